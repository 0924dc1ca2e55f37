/*
 * Newspaper article model that holds three title strings, the body content, a promoted flag and
 * five ordered lists of Image, Audio, Video, Ad and Rank items. The promoted flag is paired with a
 * second boolean that records whether a value was ever set, so callers can tell an explicit false
 * from no value. Each list has the same accessor set: append or insert, range-checked indexed get
 * and set, array copy, count, live Iterator or Enumeration, removal by value or position, clear,
 * and replacement from an array. The no-argument constructor starts every list empty, while the
 * full constructor stores the lists it is given.
 */
package rmkj.app.dailyshanxi.main.paper.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

public class Article extends BaseType implements Serializable {

	private String _title;

	private String _leadingTitle;

	private String _subTitle;

	/**
	 * keeps track of state for field: _isPromoted
	 */
	private boolean _has_isPromoted;

	private boolean _isPromoted;

	private String _content;

	/**
	 * The inline initialisers only apply to the no-argument constructor path and are then replaced
	 * by the full constructor's assignments.
	 */
	private List<Image> _imageList = new ArrayList<Image>();

	private List<Audio> _audioList = new ArrayList<Audio>();

	private List<Video> _videoList = new ArrayList<Video>();

	private List<Ad> _adList = new ArrayList<Ad>();

	private List<Rank> _rankList = new ArrayList<Rank>();

	public Article() {
		super();
	}

	/**
	 * The parameter order puts _isPromoted before _has_isPromoted, which is the reverse of the
	 * field order, so arguments must be passed by position with care.
	 */
	public Article(String _title, String _leadingTitle, String _subTitle,
			boolean _isPromoted, boolean _has_isPromoted, String _content,
			List<Image> _imageList, List<Audio> _audioList,
			List<Video> _videoList, List<Ad> _adList, List<Rank> _rankList) {
		this._title = _title;
		this._leadingTitle = _leadingTitle;
		this._subTitle = _subTitle;
		this._isPromoted = _isPromoted;
		this._has_isPromoted = _has_isPromoted;
		this._content = _content;
		// The caller's list objects are stored as references, so later changes through either side
		// are seen by both. A null argument leaves that list null, and its accessors then throw
		// NullPointerException.
		this._imageList = _imageList;
		this._audioList = _audioList;
		this._videoList = _videoList;
		this._adList = _adList;
		this._rankList = _rankList;
	}

	@Override
	public String toString() {
		return "Article [_title=" + _title + ", _leadingTitle=" + _leadingTitle
				+ ", _subTitle=" + _subTitle + ", _isPromoted=" + _isPromoted
				+ ", _has_isPromoted=" + _has_isPromoted + ", _content="
				+ _content + ", _imageList=" + _imageList + ", _audioList="
				+ _audioList + ", _videoList=" + _videoList + ", _adList="
				+ _adList + ", _rankList=" + _rankList + "]";
	}


	public void addAd(Ad vAd) throws IndexOutOfBoundsException {
		_adList.add(vAd);
	}

	/**
	 * Inserts at index and shifts later ads right. ArrayList accepts any index from 0 to the size.
	 */
	public void addAd(int index, Ad vAd) throws IndexOutOfBoundsException {
		_adList.add(index, vAd);
	}

	public void addAudio(Audio vAudio) throws IndexOutOfBoundsException {
		_audioList.add(vAudio);
	}

	public void addAudio(int index, Audio vAudio)
			throws IndexOutOfBoundsException {
		_audioList.add(index, vAudio);
	}

	public void addImage(Image vImage) throws IndexOutOfBoundsException {
		_imageList.add(vImage);
	}

	public void addImage(int index, Image vImage)
			throws IndexOutOfBoundsException {
		_imageList.add(index, vImage);
	}

	public void addRank(Rank vRank) throws IndexOutOfBoundsException {
		_rankList.add(vRank);
	}

	public void addRank(int index, Rank vRank) throws IndexOutOfBoundsException {
		_rankList.add(index, vRank);
	}

	public void addVideo(Video vVideo) throws IndexOutOfBoundsException {
		_videoList.add(vVideo);
	}

	public void addVideo(int index, Video vVideo)
			throws IndexOutOfBoundsException {
		_videoList.add(index, vVideo);
	}

	/**
	 * Only the presence marker is reset. getIsPromoted and isIsPromoted still return the old
	 * value, so callers that care should check hasIsPromoted first.
	 */
	public void deleteIsPromoted() {
		this._has_isPromoted = false;
	}

	public Enumeration<Ad> enumerateAd() {
		return Collections.enumeration(_adList);
	}

	public Enumeration<Audio> enumerateAudio() {
		return Collections.enumeration(_audioList);
	}

	public Enumeration<Image> enumerateImage() {
		return Collections.enumeration(_imageList);
	}

	public Enumeration<Rank> enumerateRank() {
		return Collections.enumeration(_rankList);
	}

	public Enumeration<Video> enumerateVideo() {
		return Collections.enumeration(_videoList);
	}

	/**
	 * The explicit check gives a message naming the method and the valid range. With two ads,
	 * index 2 reports "[0..1]".
	 */
	public Ad getAd(int index) throws IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index >= _adList.size()) {
			throw new IndexOutOfBoundsException("getAd: Index value '" + index
					+ "' not in range [0.." + (_adList.size() - 1) + "]");
		}

		return _adList.get(index);
	}

	/**
	 * Returns a new array filled from the list, so reordering the array does not affect the
	 * article.
	 */
	public Ad[] getAd() {
		int size = _adList.size();
		Ad[] mArray = new Ad[size];
		return _adList.toArray(mArray);
	}

	public int getAdCount() {
		return _adList.size();
	}

	public Audio getAudio(int index) throws IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index >= _audioList.size()) {
			throw new IndexOutOfBoundsException("getAudio: Index value '"
					+ index + "' not in range [0.."
					+ (_audioList.size() - 1) + "]");
		}

		return _audioList.get(index);
	}

	public Audio[] getAudio() {
		int size = _audioList.size();
		Audio[] mArray = new Audio[size];
		return _audioList.toArray(mArray);
	}

	public int getAudioCount() {
		return _audioList.size();
	}

	public String getContent() {
		return this._content;
	}

	public Image getImage(int index) throws IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index >= _imageList.size()) {
			throw new IndexOutOfBoundsException("getImage: Index value '"
					+ index + "' not in range [0.."
					+ (_imageList.size() - 1) + "]");
		}

		return _imageList.get(index);
	}

	public Image[] getImage() {
		int size = _imageList.size();
		Image[] mArray = new Image[size];
		return _imageList.toArray(mArray);
	}

	public int getImageCount() {
		return _imageList.size();
	}

	/**
	 * Returns the stored value even when hasIsPromoted is false. On a new instance this is Java's
	 * default, false.
	 */
	public boolean getIsPromoted() {
		return this._isPromoted;
	}

	public String getLeadingTitle() {
		return this._leadingTitle;
	}

	public Rank getRank(int index) throws IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index >= _rankList.size()) {
			throw new IndexOutOfBoundsException("getRank: Index value '"
					+ index + "' not in range [0.."
					+ (_rankList.size() - 1) + "]");
		}

		return _rankList.get(index);
	}

	public Rank[] getRank() {
		int size = _rankList.size();
		Rank[] mArray = new Rank[size];
		return _rankList.toArray(mArray);
	}

	public int getRankCount() {
		return _rankList.size();
	}

	public String getSubTitle() {
		return this._subTitle;
	}

	public String getTitle() {
		return this._title;
	}

	public Video getVideo(int index) throws IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index >= _videoList.size()) {
			throw new IndexOutOfBoundsException("getVideo: Index value '"
					+ index + "' not in range [0.."
					+ (_videoList.size() - 1) + "]");
		}

		return _videoList.get(index);
	}

	public Video[] getVideo() {
		int size = _videoList.size();
		Video[] mArray = new Video[size];
		return _videoList.toArray(mArray);
	}

	public int getVideoCount() {
		return _videoList.size();
	}

	/**
	 * This is the only way to tell "promoted = false was set" from "never set", because both read
	 * false through the getters.
	 */
	public boolean hasIsPromoted() {
		return this._has_isPromoted;
	}

	public boolean isIsPromoted() {
		return this._isPromoted;
	}

	/**
	 * The iterator is live, so its remove deletes from the article's ad list.
	 */
	public Iterator<Ad> iterateAd() {
		return _adList.iterator();
	}

	public Iterator<Audio> iterateAudio() {
		return _audioList.iterator();
	}

	public Iterator<Image> iterateImage() {
		return _imageList.iterator();
	}

	public Iterator<Rank> iterateRank() {
		return _rankList.iterator();
	}

	public Iterator<Video> iterateVideo() {
		return _videoList.iterator();
	}

	public boolean removeAd(Ad vAd) {
		boolean removed = _adList.remove(vAd);
		return removed;
	}

	/**
	 * A bad index throws ArrayList's own exception here, because this method does no explicit
	 * range check.
	 */
	public Ad removeAdAt(int index) {
		Object obj = _adList.remove(index);
		return (Ad) obj;
	}

	public void removeAllAd() {
		_adList.clear();
	}

	public void removeAllAudio() {
		_audioList.clear();
	}

	public void removeAllImage() {
		_imageList.clear();
	}

	public void removeAllRank() {
		_rankList.clear();
	}

	public void removeAllVideo() {
		_videoList.clear();
	}

	public boolean removeAudio(Audio vAudio) {
		boolean removed = _audioList.remove(vAudio);
		return removed;
	}

	public Audio removeAudioAt(int index) {
		Object obj = _audioList.remove(index);
		return (Audio) obj;
	}

	public boolean removeImage(Image vImage) {
		boolean removed = _imageList.remove(vImage);
		return removed;
	}

	public Image removeImageAt(int index) {
		Object obj = _imageList.remove(index);
		return (Image) obj;
	}

	/**
	 * Removal uses Rank.equals and only takes out the first match.
	 */
	public boolean removeRank(Rank vRank) {
		boolean removed = _rankList.remove(vRank);
		return removed;
	}

	public Rank removeRankAt(int index) {
		Object obj = _rankList.remove(index);
		return (Rank) obj;
	}

	public boolean removeVideo(Video vVideo) {
		boolean removed = _videoList.remove(vVideo);
		return removed;
	}

	public Video removeVideoAt(int index) {
		Object obj = _videoList.remove(index);
		return (Video) obj;
	}

	/**
	 * The range check runs before set, so an out-of-range index throws and leaves the list
	 * unchanged.
	 */
	public void setAd(int index, Ad vAd) throws IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index >= _adList.size()) {
			throw new IndexOutOfBoundsException("setAd: Index value '" + index
					+ "' not in range [0.." + (_adList.size() - 1) + "]");
		}

		_adList.set(index, vAd);
	}

	/**
	 * Clearing happens before the array is read, so a null array throws with the ad list already
	 * emptied.
	 */
	public void setAd(Ad[] adArray) {
		// Clear the current list
		_adList.clear();

		for (int i = 0; i < adArray.length; i++) {
			_adList.add(adArray[i]);
		}
	}

	public void setAudio(int index, Audio vAudio)
			throws IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index >= _audioList.size()) {
			throw new IndexOutOfBoundsException("setAudio: Index value '"
					+ index + "' not in range [0.."
					+ (_audioList.size() - 1) + "]");
		}

		_audioList.set(index, vAudio);
	}

	public void setAudio(Audio[] audioArray) {
		// Clear the current list
		_audioList.clear();

		for (int i = 0; i < audioArray.length; i++) {
			_audioList.add(audioArray[i]);
		}
	}

	public void setContent(String content) {
		this._content = content;
	}

	public void setImage(int index, Image vImage)
			throws IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index >= _imageList.size()) {
			throw new IndexOutOfBoundsException("setImage: Index value '"
					+ index + "' not in range [0.."
					+ (_imageList.size() - 1) + "]");
		}

		_imageList.set(index, vImage);
	}

	public void setImage(Image[] imageArray) {
		// Clear the current list
		_imageList.clear();

		for (int i = 0; i < imageArray.length; i++) {
			_imageList.add(imageArray[i]);
		}
	}

	/**
	 * Setting the value always marks it present. This is the only method that makes hasIsPromoted
	 * return true, apart from the full constructor.
	 */
	public void setIsPromoted(boolean isPromoted) {
		this._isPromoted = isPromoted;
		this._has_isPromoted = true;
	}
	

	public void setLeadingTitle(String leadingTitle) {
		this._leadingTitle = leadingTitle;
	}

	/**
	 * The range is 0 to count minus 1, so set cannot be used to append. Use addRank for that.
	 */
	public void setRank(int index, Rank vRank)
			throws IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index >= _rankList.size()) {
			throw new IndexOutOfBoundsException("setRank: Index value '" + index
					+ "' not in range [0.." + (_rankList.size() - 1) + "]");
		}

		_rankList.set(index, vRank);
	}

	/**
	 * Replaces all ranks with the array contents in array order. For example, {r1, r2} leaves a
	 * count of 2.
	 */
	public void setRank(Rank[] rankArray) {
		// Clear the current list
		_rankList.clear();

		for (int i = 0; i < rankArray.length; i++) {
			_rankList.add(rankArray[i]);
		}
	}

	public void setSubTitle(String subTitle) {
		this._subTitle = subTitle;
	}

	public void setTitle(String title) {
		this._title = title;
	}

	/**
	 * Replacing in place keeps the other videos at their current positions.
	 */
	public void setVideo(int index, Video vVideo)
			throws IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index >= _videoList.size()) {
			throw new IndexOutOfBoundsException("setVideo: Index value '"
					+ index + "' not in range [0.."
					+ (_videoList.size() - 1) + "]");
		}

		_videoList.set(index, vVideo);
	}

	/**
	 * The same clear-then-copy replacement as the other array setters, applied to the video list.
	 */
	public void setVideo(Video[] videoArray) {
		// Clear the current list
		_videoList.clear();

		for (int i = 0; i < videoArray.length; i++) {
			_videoList.add(videoArray[i]);
		}
	}

}
