package rmkj.app.dailyshanxi.main.paper.model;

import java.io.Serializable;

/**
 * 坐标
 */
public class Point implements Serializable {
	private int _x;

	// keeps track of state for field: _x
	private boolean _has_x;

	private int _y;

	// keeps track of state for field: _y
	private boolean _has_y;
	/**
	 * No presence flag; an unset value reads as 0.
	 */
	private int rigth_x;
	private int rigth_y;

	public Point() {
		super();
	}

	/**
	 * The constructors assign fields directly, so hasX and hasY stay false even when values are
	 * given; only setX and setY set the flags.
	 */
	public Point(int x, int y) {
		super();
		_x = x;
		_y = y;
	}

	public Point(int x, int y, int rigth_x, int rigth_y) {
		super();
		_x = x;
		_y = y;
		this.rigth_x = rigth_x;
		this.rigth_y = rigth_y;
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

	public int getRigth_x() {
		return rigth_x;
	}

	public void setRigth_x(int rigth_x) {
		this.rigth_x = rigth_x;
	}

	public int getRigth_y() {
		return rigth_y;
	}

	public void setRigth_y(int rigth_y) {
		this.rigth_y = rigth_y;
	}

}
