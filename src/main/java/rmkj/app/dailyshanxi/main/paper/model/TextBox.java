package rmkj.app.dailyshanxi.main.paper.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 文本框
 */
public class TextBox extends BaseType implements java.io.Serializable {
	private List<Point> _pointList = new ArrayList<Point>();
	private int _x;

	// keeps track of state for field: _x
	private boolean _has_x;

	/**
	 * Note the field order: the _has_y flag is declared below _w and _h.
	 */
	private int _y;
	private int _w;
	private int _h;

	// keeps track of state for field: _y
	private boolean _has_y;

	// keeps track of state for field: _w
	private boolean _has_w;

	// keeps track of state for field: _h
	private boolean _has_h;

	private boolean _isImage;

	// keeps track of state for field: _isImage
	private boolean _has_isImage;

	private Article _article;

	public TextBox() {
		super();
	}

	/**
	 * Same field as getArticle and setArticle; both pairs read and write _article.
	 */
	public Article get_article() {
		return _article;
	}

	public void set_article(Article _article) {
		this._article = _article;
	}

	/**
	 * Returns the live list; the setter stores the caller's list without copying, and null breaks
	 * every point method.
	 */
	public List<Point> get_pointList() {
		return _pointList;
	}

	public void set_pointList(List<Point> _pointList) {
		this._pointList = _pointList;
	}

	/**
	 * @param vPoint
	 * @throws java.lang.IndexOutOfBoundsException
	 */
	public void addPoint(Point vPoint) throws java.lang.IndexOutOfBoundsException {
		_pointList.add(vPoint);
	}

	/**
	 * @param index
	 * @param vPoint
	 * @throws java.lang.IndexOutOfBoundsException
	 */
	public void addPoint(int index, Point vPoint) throws java.lang.IndexOutOfBoundsException {
		_pointList.add(index, vPoint);
	}

	/**
	 * Method deleteH
	 */
	public void deleteH() {
		this._has_h = false;
	}

	/**
	 * Method deleteIsImage
	 */
	public void deleteIsImage() {
		this._has_isImage = false;
	}

	/**
	 * Method deleteW
	 */
	public void deleteW() {
		this._has_w = false;
	}

	/**
	 * Method deleteX
	 */
	public void deleteX() {
		this._has_x = false;
	}

	/**
	 * Method deleteY
	 */
	public void deleteY() {
		this._has_y = false;
	}

	/**
	 * Method enumeratePoint
	 * 
	 * @return an Enumeration over all possible elements of this collection
	 */
	public java.util.Enumeration<Point> enumeratePoint() {
		return java.util.Collections.enumeration(_pointList);
	}

	/**
	 * Returns the value of field 'article'.
	 * 
	 * @return the value of field 'Article'.
	 */
	public Article getArticle() {
		return this._article;
	}

	/**
	 * Returns the value of field 'h'.
	 * 
	 * @return the value of field 'H'.
	 */
	public int getH() {
		return this._h;
	}

	/**
	 * Returns the value of field 'isImage'.
	 * 
	 * @return the value of field 'IsImage'.
	 */
	public boolean getIsImage() {
		return this._isImage;
	}

	/**
	 * @param index
	 * @throws java.lang.IndexOutOfBoundsException
	 */
	public Point getPoint(int index) throws java.lang.IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index >= _pointList.size()) {
			throw new IndexOutOfBoundsException("getPoint: Index value '" + index + "' not in range [0.."
					+ (_pointList.size() - 1) + "]");
		}

		return _pointList.get(index);
	}

	public Point[] getPoint() {
		Point[] mArray = new Point[0];
		return _pointList.toArray(mArray);
	}

	public int getPointCount() {
		return _pointList.size();
	}

	/**
	 * Returns the value of field 'w'.
	 * 
	 * @return the value of field 'W'.
	 */
	public int getW() {
		return this._w;
	}

	/**
	 * Returns the value of field 'x'.
	 * 
	 * @return the value of field 'X'.
	 */
	public int getX() {
		return this._x;
	}

	/**
	 * Returns the value of field 'y'.
	 * 
	 * @return the value of field 'Y'.
	 */
	public int getY() {
		return this._y;
	}

	/**
	 * Method hasH
	 * 
	 * @return true if H has been set
	 */
	public boolean hasH() {
		return this._has_h;
	}

	/**
	 * Method hasIsImage
	 * 
	 * @return true if IsImage has been set
	 */
	public boolean hasIsImage() {
		return this._has_isImage;
	}

	/**
	 * Method hasW
	 * 
	 * @return true if W has been set
	 */
	public boolean hasW() {
		return this._has_w;
	}

	/**
	 * Method hasX
	 * 
	 * @return true if X has been set
	 */
	public boolean hasX() {
		return this._has_x;
	}

	/**
	 * Method hasY
	 * 
	 * @return true if Y has been set
	 */
	public boolean hasY() {
		return this._has_y;
	}

	/**
	 * Returns the value of field 'isImage'.
	 * 
	 * @return the value of field 'IsImage'.
	 */
	public boolean isIsImage() {
		return this._isImage;
	}

	/**
	 * Method iteratePoint
	 * 
	 * @return an Iterator over all possible elements in this collection
	 */
	public java.util.Iterator<Point> iteratePoint() {
		return _pointList.iterator();
	}

	/**
	 * Method removeAllPoint
	 */
	public void removeAllPoint() {
		_pointList.clear();
	}

	/**
	 * Method removePoint
	 * 
	 * @param vPoint
	 * @return true if the object was removed from the collection.
	 */
	public boolean removePoint(Point vPoint) {
		boolean removed = _pointList.remove(vPoint);
		return removed;
	}

	/**
	 * Method removePointAt
	 * 
	 * @param index
	 * @return the element removed from the collection
	 */
	public Point removePointAt(int index) {
		Object obj = _pointList.remove(index);
		return (Point) obj;
	}

	/**
	 * Sets the value of field 'article'.
	 * 
	 * @param article
	 *            the value of field 'article'.
	 */
	public void setArticle(Article article) {
		this._article = article;
	}

	/**
	 * Sets the value of field 'h'.
	 * 
	 * @param h
	 *            the value of field 'h'.
	 */
	public void setH(int h) {
		this._h = h;
		this._has_h = true;
	}

	/**
	 * Sets the value of field 'isImage'.
	 * 
	 * @param isImage
	 *            the value of field 'isImage'.
	 */
	public void setIsImage(boolean isImage) {
		this._isImage = isImage;
		this._has_isImage = true;
	}

	/**
	 * @param index
	 * @param vPoint
	 * @throws java.lang.IndexOutOfBoundsException
	 */
	public void setPoint(int index, Point vPoint) throws java.lang.IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index >= _pointList.size()) {
			throw new IndexOutOfBoundsException("setPoint: Index value '" + index + "' not in range [0.."
					+ (_pointList.size() - 1) + "]");
		}

		_pointList.set(index, vPoint);
	}

	/**
	 * @param vPointArray
	 */
	public void setPoint(Point[] vPointArray) {
		// -- copy array
		_pointList.clear();

		for (int i = 0; i < vPointArray.length; i++) {
			_pointList.add(vPointArray[i]);
		}
	}


	/**
	 * Sets the value of field 'w'.
	 * 
	 * @param w
	 *            the value of field 'w'.
	 */
	public void setW(int w) {
		this._w = w;
		this._has_w = true;
	}

	/**
	 * Sets the value of field 'x'.
	 * 
	 * @param x
	 *            the value of field 'x'.
	 */
	public void setX(int x) {
		this._x = x;
		this._has_x = true;
	}

	/**
	 * Sets the value of field 'y'.
	 * 
	 * @param y
	 *            the value of field 'y'.
	 */
	public void setY(int y) {
		this._y = y;
		this._has_y = true;
	}

}
