/*
 * Advertisement model that holds a description plus three separate ordered lists of Image, Audio
 * and Video items. Each list has the same set of accessors: append or insert, indexed get and set
 * with an explicit range check, an array copy, a count, a live Iterator or Enumeration, removal by
 * value or by position, clear, and whole-list replacement from an array. The lists start empty and
 * are never null after construction, so every accessor works on a new instance. The class is
 * Serializable, so the lists and the description travel with the object when it is serialized.
 */
package rmkj.app.dailyshanxi.main.paper.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

public class Ad extends BaseType implements Serializable {
	private String _desc;

	/**
	 * Insertion order is kept and duplicates or null elements are accepted, because every add goes
	 * straight to the ArrayList.
	 */
	private List<Image> _imageList = new ArrayList<Image>();

	private List<Audio> _audioList = new ArrayList<Audio>();

	private List<Video> _videoList = new ArrayList<Video>();

	public Ad() {
		super();
	}

	public void addAudio(Audio vAudio) throws IndexOutOfBoundsException {
		_audioList.add(vAudio);
	}

	/**
	 * Inserting shifts the item at index and all later items one place right. ArrayList rejects an
	 * index below 0 or above the size, and index == size appends.
	 */
	public void addAudio(int index, Audio vAudio) throws IndexOutOfBoundsException {
		_audioList.add(index, vAudio);
	}

	public void addImage(Image vImage) throws IndexOutOfBoundsException {
		_imageList.add(vImage);
	}

	public void addImage(int index, Image vImage) throws IndexOutOfBoundsException {
		_imageList.add(index, vImage);
	}

	public void addVideo(Video vVideo) throws IndexOutOfBoundsException {
		_videoList.add(vVideo);
	}

	public void addVideo(int index, Video vVideo) throws IndexOutOfBoundsException {
		_videoList.add(index, vVideo);
	}

	/**
	 * The enumeration reads the live list, so changing the list while enumerating can make the
	 * next read fail.
	 */
	public Enumeration<Audio> enumerateAudio() {
		return Collections.enumeration(_audioList);
	}

	public Enumeration<Image> enumerateImage() {
		return Collections.enumeration(_imageList);
	}

	public Enumeration<Video> enumerateVideo() {
		return Collections.enumeration(_videoList);
	}

	/**
	 * Unlike the insert methods, this checks the range itself. On an empty list the message reads
	 * "[0..-1]", which shows that no index is valid.
	 */
	public Audio getAudio(int index) throws IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index >= _audioList.size()) {
			throw new IndexOutOfBoundsException("getAudio: Index value '" + index + "' not in range [0.." + (_audioList.size() - 1) + "]");
		}

		return _audioList.get(index);
	}

	/**
	 * toArray fills the presized array and returns it, so the caller gets a separate array.
	 * Replacing its slots does not change the list.
	 */
	public Audio[] getAudio() {
		int size = _audioList.size();
		Audio[] mArray = new Audio[size];
		return _audioList.toArray(mArray);
	}

	public int getAudioCount() {
		return _audioList.size();
	}

	public String getDesc() {
		return this._desc;
	}

	public Image getImage(int index) throws IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index >= _imageList.size()) {
			throw new IndexOutOfBoundsException("getImage: Index value '" + index + "' not in range [0.." + (_imageList.size() - 1) + "]");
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

	public Video getVideo(int index) throws IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index >= _videoList.size()) {
			throw new IndexOutOfBoundsException("getVideo: Index value '" + index + "' not in range [0.." + (_videoList.size() - 1) + "]");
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
	 * Calling remove on this iterator deletes from the Ad's own list.
	 */
	public Iterator<Audio> iterateAudio() {
		return _audioList.iterator();
	}

	public Iterator<Image> iterateImage() {
		return _imageList.iterator();
	}

	public Iterator<Video> iterateVideo() {
		return _videoList.iterator();
	}

	public void removeAllAudio() {
		_audioList.clear();
	}

	public void removeAllImage() {
		_imageList.clear();
	}

	public void removeAllVideo() {
		_videoList.clear();
	}

	/**
	 * Only the first element that equals vAudio is removed, and the result is false when there is
	 * no match.
	 */
	public boolean removeAudio(Audio vAudio) {
		boolean removed = _audioList.remove(vAudio);
		return removed;
	}

	/**
	 * ArrayList.remove(int) shifts later items left and throws its own IndexOutOfBoundsException
	 * for a bad index. The cast is safe because the list only holds Audio.
	 */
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

	public boolean removeVideo(Video vVideo) {
		boolean removed = _videoList.remove(vVideo);
		return removed;
	}

	public Video removeVideoAt(int index) {
		Object obj = _videoList.remove(index);
		return (Video) obj;
	}

	/**
	 * set replaces the item in place, so the count and the positions of the other items stay the
	 * same.
	 */
	public void setAudio(int index, Audio vAudio) throws IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index >= _audioList.size()) {
			throw new IndexOutOfBoundsException("setAudio: Index value '" + index + "' not in range [0.." + (_audioList.size() - 1) + "]");
		}

		_audioList.set(index, vAudio);
	}

	/**
	 * The list is cleared before the copy, so a null array leaves the list empty when length is
	 * read. A call with {a, b} leaves exactly a and b, in that order.
	 */
	public void setAudio(Audio[] audioArray) {
		// Clear the current list
		_audioList.clear();

		for (int i = 0; i < audioArray.length; i++) {
			_audioList.add(audioArray[i]);
		}
	}

	public void setDesc(String desc) {
		this._desc = desc;
	}

	public void setImage(int index, Image vImage) throws IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index >= _imageList.size()) {
			throw new IndexOutOfBoundsException("setImage: Index value '" + index + "' not in range [0.." + (_imageList.size() - 1) + "]");
		}

		_imageList.set(index, vImage);
	}

	/**
	 * Same replace-all behaviour as setAudio(Audio[]), applied to the image list.
	 */
	public void setImage(Image[] imageArray) {
		// Clear the current list
		_imageList.clear();

		for (int i = 0; i < imageArray.length; i++) {
			_imageList.add(imageArray[i]);
		}
	}

	public void setVideo(int index, Video vVideo) throws IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index >= _videoList.size()) {
			throw new IndexOutOfBoundsException("setVideo: Index value '" + index + "' not in range [0.." + (_videoList.size() - 1) + "]");
		}

		_videoList.set(index, vVideo);
	}

	/**
	 * Same replace-all behaviour, applied to the video list. Null slots in the array become null
	 * entries.
	 */
	public void setVideo(Video[] videoArray) {
		// Clear the current list
		_videoList.clear();

		for (int i = 0; i < videoArray.length; i++) {
			_videoList.add(videoArray[i]);
		}
	}

}
