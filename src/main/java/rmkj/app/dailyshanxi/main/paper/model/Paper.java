/*
 * Holds one issue's data: text and date fields, an audio reference, and two ordered lists, one of
 * Page and one of Ad. Each list has the same set of methods: append or insert, read or replace by
 * index with a bounds check, remove, clear, and bulk replace from an array. The int rank and
 * double size each pair with a flag that the setter turns on and the delete method turns off. The
 * other fields are plain get/set.
 */
package rmkj.app.dailyshanxi.main.paper.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 期
 */
public class Paper extends BaseType implements java.io.Serializable {
	/**
	 * Starts as an empty ArrayList; the full constructor and set_pageList replace it with the
	 * caller's own list object, not a copy.
	 */
	private List<Page> _pageList = new ArrayList<Page>();
	// 排序
	private int _rank;
	// keeps track of state for field: _rank
	private boolean _has_rank;
	/**
	 * A double, so fractional values are kept; _has_size tells a set value from the default 0.0.
	 */
	private double _size;
	// keeps track of state for field: _size
	private boolean _has_size;

	private String _name;
	// 期号
	private String _publishNo;
	// 发行日
	private java.util.Date _publishDate;
	// 下载路径
	private String _downloadURL;
	// 期首页封面大图
	private String _paperImage;
	// 期描述
	private String _desc;
	// 背景音乐
	private Audio _bgMusic;

	/**
	 * Ordered ad list, same handling as _pageList; the full constructor can replace it with the
	 * caller's list.
	 */
	private List<Ad> _adList = new ArrayList<Ad>();

	public Paper() {
		super();
	}

	/**
	 * The flags are taken as given, so has_rank can be false while rank holds a value; setRank and
	 * setSize, by contrast, always turn the flag on.
	 */
	public Paper(int rank, boolean has_rank, double size, boolean has_size,
			String name, String publishNo, java.util.Date publishDate,
			String downloadURL, List<Page> _pageList, String paperImage,
			List<Ad> _adList, String desc, Audio bgMusic) {
		super();
		_rank = rank;
		_has_rank = has_rank;
		_size = size;
		_has_size = has_size;
		_name = name;
		_publishNo = publishNo;
		_publishDate = publishDate;
		_downloadURL = downloadURL;
		// The list is stored by reference, so later changes made through the caller's variable
		// show up in this Paper and the other way round.
		this._pageList = _pageList;
		_paperImage = paperImage;
		this._adList = _adList;
		_desc = desc;
		_bgMusic = bgMusic;
	}

	public List<Page> get_pageList() {
		// Returns the live list, not a copy; adding to it changes this Paper.
		return _pageList;
	}

	public void set_pageList(List<Page> _pageList) {
		this._pageList = _pageList;
	}

	@Override
	public String toString() {
		return "Paper [rank=" + _rank + ", _has_rank=" + _has_rank + ", _size="
				+ _size + ", _has_size=" + _has_size + ", _name=" + _name
				+ ", _publishNo=" + _publishNo + ", _publishDate="
				+ _publishDate + ", _downloadURL=" + _downloadURL
				+ ", _pageList=" + _pageList + ", _paperImage=" + _paperImage
				+ ", _adList=" + _adList + ", _desc=" + _desc + ", _bgMusic="
				+ _bgMusic + "]";
	}

	
	public void addAd(Ad vAd) throws java.lang.IndexOutOfBoundsException {
		_adList.add(vAd);
	}

	public void addAd(int index, Ad vAd)
			throws java.lang.IndexOutOfBoundsException {
		// Index may range from 0 to size inclusive, where index == size appends; ArrayList throws
		// IndexOutOfBoundsException outside that range.
		_adList.add(index, vAd);
	}

	public void addPage(Page vPage) throws java.lang.IndexOutOfBoundsException {
		_pageList.add(vPage);
	}

	public void addPage(int index, Page vPage)
			throws java.lang.IndexOutOfBoundsException {
		_pageList.add(index, vPage);
	}

	
	/**
	 * Only the flag is cleared; getRank still returns the last stored value.
	 */
	public void deleteRank() {
		this._has_rank = false;
	}

	
	public void deleteSize() {
		this._has_size = false;
	}

	
	public java.util.Enumeration<Ad> enumerateAd() {
		// Wraps an iterator over the live list, so changing the list while enumerating can throw
		// ConcurrentModificationException.
		return java.util.Collections.enumeration(_adList);
	}

	
	public java.util.Enumeration<Page> enumeratePage() {
		return java.util.Collections.enumeration(_pageList);
	}

	
	public Ad getAd(int index) throws java.lang.IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index >= _adList.size()) {
			// On an empty list the message reads range [0..-1], because size() - 1 is -1.
			throw new IndexOutOfBoundsException("getAd: Index value '" + index
					+ "' not in range [0.." + (_adList.size() - 1) + "]");
		}

		return _adList.get(index);
	}

	
	public Ad[] getAd() {
		// Passing a zero-length array lets toArray allocate a new Ad[] of the list's size; the
		// array is new, but its elements are the same objects.
		Ad[] mArray = new Ad[0];
		return _adList.toArray(mArray);
	}

	
	public int getAdCount() {
		return _adList.size();
	}

	
	public Audio getBgMusic() {
		return this._bgMusic;
	}

	
	public String getDesc() {
		return this._desc;
	}

	
	public String getDownloadURL() {
		return this._downloadURL;
	}

	
	public String getName() {
		return this._name;
	}

	
	public Page getPage(int index) throws java.lang.IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index >= _pageList.size()) {
			throw new IndexOutOfBoundsException("getPage: Index value '"
					+ index + "' not in range [0.."
					+ (_pageList.size() - 1) + "]");
		}

		return _pageList.get(index);
	}

	
	public Page[] getPage() {
		Page[] mArray = new Page[0];
		return _pageList.toArray(mArray);
	}

	
	public int getPageCount() {
		return _pageList.size();
	}

	
	public String getPaperImage() {
		return this._paperImage;
	}

	
	public java.util.Date getPublishDate() {
		return this._publishDate;
	}

	
	public String getPublishNo() {
		return this._publishNo;
	}

	
	public int getRank() {
		return this._rank;
	}

	/**
	 * Returns the value of field 'size'.
	 * 
	 * @return the value of field 'Size'.
	 */
	public double getSize() {
		return this._size;
	}

	/**
	 * Method hasRank
	 * 
	 * @return true if the rank has been set
	 */
	public boolean hasRank() {
		return this._has_rank;
	}

	/**
	 * Method hasSize
	 * 
	 * @return true if the size has been set
	 */
	public boolean hasSize() {
		return this._has_size;
	}

	/**
	 * Method iterateAd
	 * 
	 * @return an Iterator over all possible elements in this collection
	 */
	public java.util.Iterator<Ad> iterateAd() {
		return _adList.iterator();
	}

	/**
	 * Method iteratePage
	 * 
	 * @return an Iterator over all possible elements in this collection
	 */
	public java.util.Iterator<Page> iteratePage() {
		return _pageList.iterator();
	}

	/**
	 * Method removeAd
	 * 
	 * @param vAd
	 * @return true if the object was removed from the collection.
	 */
	public boolean removeAd(Ad vAd) {
		// Removes only the first element equal to vAd by equals; returns false and leaves the list
		// unchanged if none matches.
		boolean removed = _adList.remove(vAd);
		return removed;
	}

	/**
	 * Method removeAdAt
	 * 
	 * @param index
	 * @return the element removed from the collection
	 */
	public Ad removeAdAt(int index) {
		// ArrayList.remove(int) does its own bounds check and throws without the custom message
		// used by getAd.
		Object obj = _adList.remove(index);
		return (Ad) obj;
	}

	
	public void removeAllAd() {
		_adList.clear();
	}

	
	public void removeAllPage() {
		_pageList.clear();
	}

	
	public boolean removePage(Page vPage) {
		boolean removed = _pageList.remove(vPage);
		return removed;
	}

	
	public Page removePageAt(int index) {
		Object obj = _pageList.remove(index);
		return (Page) obj;
	}

	
	public void setAd(int index, Ad vAd)
			throws java.lang.IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index >= _adList.size()) {
			throw new IndexOutOfBoundsException("setAd: Index value '" + index
					+ "' not in range [0.." + (_adList.size() - 1) + "]");
		}

		// Replaces in place; size and the order of other elements are unchanged.
		_adList.set(index, vAd);
	}

	
	public void setAd(Ad[] vAdArray) {
		// -- copy array
		_adList.clear();

		// The list is cleared before the loop, so the old ads are gone even if the array holds
		// nulls; null elements are added as is.
		for (int i = 0; i < vAdArray.length; i++) {
			_adList.add(vAdArray[i]);
		}
	}

	
	public void setBgMusic(Audio bgMusic) {
		this._bgMusic = bgMusic;
	}

	
	public void setDesc(String desc) {
		this._desc = desc;
	}

	
	public void setDownloadURL(String downloadURL) {
		this._downloadURL = downloadURL;
	}

	
	public void setName(String name) {
		this._name = name;
	}

	
	public void setPage(int index, Page vPage)
			throws java.lang.IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index >= _pageList.size()) {
			throw new IndexOutOfBoundsException("setPage: Index value '" + index
					+ "' not in range [0.." + (_pageList.size() - 1) + "]");
		}

		_pageList.set(index, vPage);
	}

	
	public void setPage(Page[] vPageArray) {
		// -- copy array
		_pageList.clear();

		for (int i = 0; i < vPageArray.length; i++) {
			_pageList.add(vPageArray[i]);
		}
	}

	
	public void setPaperImage(String paperImage) {
		this._paperImage = paperImage;
	}

	
	public void setPublishDate(java.util.Date publishDate) {
		this._publishDate = publishDate;
	}

	
	public void setPublishNo(String publishNo) {
		this._publishNo = publishNo;
	}

	
	/**
	 * Setting any value, 0 included, marks rank as present.
	 */
	public void setRank(int rank) {
		this._rank = rank;
		this._has_rank = true;
	}

	
	public void setSize(double size) {
		this._size = size;
		this._has_size = true;
	}

}
