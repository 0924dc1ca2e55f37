/*
 * Serializable container for an ordered list of advertisement strings. It offers the same accessor
 * set used by the other models: append or insert, range-checked get and set, an array copy, a
 * count, iteration, removal, and replacement from an array.
 */
package rmkj.app.dailyshanxi.main.paper.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

public class Ads implements Serializable {

	/**
	 * Starts empty and is never reassigned, so every accessor can use it directly.
	 */
	private List<String> _adList = new ArrayList<String>();

	public Ads() {
		super();
	}

	public void addAd(String vAd) throws IndexOutOfBoundsException {
		_adList.add(vAd);
	}

	public void addAd(int index, String vAd) throws IndexOutOfBoundsException {
		_adList.add(index, vAd);
	}

	public Enumeration<String> enumerateAd() {
		return Collections.enumeration(_adList);
	}

	/**
	 * An index of -1 or any index equal to or above the count throws. With three ads the message
	 * reports "[0..2]".
	 */
	public String getAd(int index) throws IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index >= _adList.size()) {
			throw new IndexOutOfBoundsException("getAd: Index value '" + index + "' not in range [0.." + (_adList.size() - 1) + "]");
		}

		return _adList.get(index);
	}

	public String[] getAd() {
		int size = _adList.size();
		String[] mArray = new String[size];
		return _adList.toArray(mArray);
	}

	public int getAdCount() {
		return _adList.size();
	}

	public Iterator<String> iterateAd() {
		return _adList.iterator();
	}

	/**
	 * Uses String.equals, so it removes the first entry with the same text, even when that entry
	 * is a different object.
	 */
	public boolean removeAd(String vAd) {
		boolean removed = _adList.remove(vAd);
		return removed;
	}

	public String removeAdAt(int index) {
		Object obj = _adList.remove(index);
		return (String) obj;
	}

	public void removeAllAd() {
		_adList.clear();
	}

	public void setAd(int index, String vAd) throws IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index >= _adList.size()) {
			throw new IndexOutOfBoundsException("setAd: Index value '" + index + "' not in range [0.." + (_adList.size() - 1) + "]");
		}

		_adList.set(index, vAd);
	}

	/**
	 * Clears first and then copies every element in order. A zero-length array leaves the list
	 * empty.
	 */
	public void setAd(String[] adArray) {
		// Clear the current list
		_adList.clear();

		for (int i = 0; i < adArray.length; i++) {
			_adList.add(adArray[i]);
		}
	}

}
