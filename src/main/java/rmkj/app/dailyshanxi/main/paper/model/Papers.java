package rmkj.app.dailyshanxi.main.paper.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 报纸
 */
public class Papers implements java.io.Serializable {

	private List<Paper> _paperList = new ArrayList<Paper>();

	public Papers() {
		super();
	}



	/**
	 * @param vPaper
	 * @throws java.lang.IndexOutOfBoundsException
	 */
	public void addPaper(Paper vPaper)
			throws java.lang.IndexOutOfBoundsException {
		_paperList.add(vPaper);
	}

	/**
	 * @param index
	 * @param vPaper
	 * @throws java.lang.IndexOutOfBoundsException
	 */
	public void addPaper(int index, Paper vPaper)
			throws java.lang.IndexOutOfBoundsException {
		_paperList.add(index, vPaper);
	}

	/**
	 * Method enumeratePaper
	 * 
	 * @return an Enumeration over all possible elements of this collection
	 */
	public java.util.Enumeration<Paper> enumeratePaper() {
		return java.util.Collections.enumeration(_paperList);
	}

	/**
	 * @param index
	 * @throws java.lang.IndexOutOfBoundsException
	 */
	public Paper getPaper(int index) throws java.lang.IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index >= _paperList.size()) {
			throw new IndexOutOfBoundsException("getPaper: Index value '"
					+ index + "' not in range [0.."
					+ (_paperList.size() - 1) + "]");
		}

		return _paperList.get(index);
	}

	/**
	 * A new array each call; later changes to the list do not show in it.
	 */
	public Paper[] getPaper() {
		Paper[] mArray = new Paper[0];
		return _paperList.toArray(mArray);
	}

	public int getPaperCount() {
		return _paperList.size();
	}

	public java.util.Iterator<Paper> iteratePaper() {
		return _paperList.iterator();
	}

	public void removeAllPaper() {
		_paperList.clear();
	}

	/**
	 * @param vPaper
	 */
	public boolean removePaper(Paper vPaper) {
		boolean removed = _paperList.remove(vPaper);
		return removed;
	}

	/**
	 * @param index
	 */
	public Paper removePaperAt(int index) {
		Object obj = _paperList.remove(index);
		return (Paper) obj;
	}

	/**
	 * @param index
	 * @param vPaper
	 * @throws java.lang.IndexOutOfBoundsException
	 */
	public void setPaper(int index, Paper vPaper)
			throws java.lang.IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index >= _paperList.size()) {
			throw new IndexOutOfBoundsException("setPaper: Index value '"
					+ index + "' not in range [0.."
					+ (_paperList.size() - 1) + "]");
		}

		_paperList.set(index, vPaper);
	}

	/**
	 * @param vPaperArray
	 */
	public void setPaper(Paper[] vPaperArray) {
		// -- copy array
		_paperList.clear();

		for (int i = 0; i < vPaperArray.length; i++) {
			_paperList.add(vPaperArray[i]);
		}
	}

}
