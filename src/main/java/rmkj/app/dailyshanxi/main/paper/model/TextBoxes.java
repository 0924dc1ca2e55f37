package rmkj.app.dailyshanxi.main.paper.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 文本框集
 */
public class TextBoxes implements java.io.Serializable {
	private List<TextBox> _textBoxList = new ArrayList<TextBox>();

	public TextBoxes() {
		super();
	}

	/**
	 * @param vTextBox
	 * @throws java.lang.IndexOutOfBoundsException
	 */
	public void addTextBox(TextBox vTextBox)
			throws java.lang.IndexOutOfBoundsException {
		_textBoxList.add(vTextBox);
	}

	/**
	 * @param index
	 * @param vTextBox
	 * @throws java.lang.IndexOutOfBoundsException
	 */
	public void addTextBox(int index, TextBox vTextBox)
			throws java.lang.IndexOutOfBoundsException {
		_textBoxList.add(index, vTextBox);
	}

	/**
	 * Method enumerateTextBox
	 * 
	 * @return an Enumeration over all possible elements of this collection
	 */
	public java.util.Enumeration<TextBox> enumerateTextBox() {
		return java.util.Collections.enumeration(_textBoxList);
	}

	/**
	 * @param index
	 * @throws java.lang.IndexOutOfBoundsException
	 */
	public TextBox getTextBox(int index)
			throws java.lang.IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index >= _textBoxList.size()) {
			throw new IndexOutOfBoundsException("getTextBox: Index value '"
					+ index + "' not in range [0.."
					+ (_textBoxList.size() - 1) + "]");
		}

		return _textBoxList.get(index);
	}

	/**
	 * Returns a new array; the boxes inside it are the same objects as in the list.
	 */
	public TextBox[] getTextBox() {
		TextBox[] mArray = new TextBox[0];
		return _textBoxList.toArray(mArray);
	}

	public int getTextBoxCount() {
		return _textBoxList.size();
	}

	public java.util.Iterator<TextBox> iterateTextBox() {
		return _textBoxList.iterator();
	}

	public void removeAllTextBox() {
		_textBoxList.clear();
	}

	/**
	 * @param vTextBox
	 */
	public boolean removeTextBox(TextBox vTextBox) {
		boolean removed = _textBoxList.remove(vTextBox);
		return removed;
	}

	/**
	 * @param index
	 */
	public TextBox removeTextBoxAt(int index) {
		Object obj = _textBoxList.remove(index);
		return (TextBox) obj;
	}

	/**
	 * @param index
	 * @param vTextBox
	 * @throws java.lang.IndexOutOfBoundsException
	 */
	public void setTextBox(int index, TextBox vTextBox)
			throws java.lang.IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index >= _textBoxList.size()) {
			throw new IndexOutOfBoundsException("setTextBox: Index value '"
					+ index + "' not in range [0.."
					+ (_textBoxList.size() - 1) + "]");
		}

		_textBoxList.set(index, vTextBox);
	}

	/**
	 * @param vTextBoxArray
	 */
	public void setTextBox(TextBox[] vTextBoxArray) {
		// -- copy array
		_textBoxList.clear();

		for (int i = 0; i < vTextBoxArray.length; i++) {
			_textBoxList.add(vTextBoxArray[i]);
		}
	}

}
