/*
 * A small working replacement for the SlidingMenu library, which no registry serves. It takes the
 * activity's content into itself and places a left menu (setMenu) and a right menu
 * (setSecondaryMenu) beside it: showing a menu slides the content aside to uncover it, and a tap
 * on the uncovered content slides it back.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

public class SlidingMenu extends RelativeLayout {
	public static final int SLIDING_WINDOW = 0;
	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_NONE = 2;
	public static final int LEFT_RIGHT = 2;

	private final FrameLayout content;
	private View menu;
	private View secondaryMenu;
	private int behindOffset;
	private int mode;
	private int touchModeAbove = TOUCHMODE_MARGIN;
	private float behindScrollScale;
	private float fadeDegree;
	private int shadowWidth;
	private int shadowDrawable;

	public SlidingMenu(Context context) {
		super(context);
		content = new FrameLayout(context) {
			@Override
			public boolean onInterceptTouchEvent(MotionEvent ev) {
				if (isMenuShowing() || isSecondaryMenuShowing()) {
					if (ev.getAction() == MotionEvent.ACTION_UP)
						showContent();
					return true;
				}
				return super.onInterceptTouchEvent(ev);
			}

			@Override
			public boolean onTouchEvent(MotionEvent ev) {
				return isMenuShowing() || isSecondaryMenuShowing() || super.onTouchEvent(ev);
			}
		};
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * The scroll scale, fade degree, shadow, mode-independent touch mode and shadow drawable are
	 * only stored and never read. So, unlike SlidingMenu, there is no parallax, fade, shadow or
	 * edge swipe that opens a menu.
	 */
	public void setBehindScrollScale(float f) {
		behindScrollScale = f;
	}

	public void setFadeDegree(float f) {
		fadeDegree = f;
	}

	/** The width of content that stays in sight beside an open menu. */
	public void setBehindOffset(int i) {
		behindOffset = i;
		if (menu != null)
			menu.getLayoutParams().width = menuWidth();
		if (secondaryMenu != null)
			secondaryMenu.getLayoutParams().width = menuWidth();
		requestLayout();
	}

	public void setShadowWidth(int pixels) {
		shadowWidth = pixels;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setShadowDrawable(int resId) {
		shadowDrawable = resId;
	}

	public void setTouchModeAbove(int i) {
		touchModeAbove = i;
	}

	/** Moves the activity's window content into this menu (SLIDING_WINDOW). */
	public void attachToActivity(Activity activity, int slideStyle) {
		// slideStyle is ignored: the decor view's first child is always moved, as with
		// SLIDING_WINDOW.
		ViewGroup parent = (ViewGroup) activity.getWindow().getDecorView();
		View above = parent.getChildAt(0);
		parent.removeView(above);
		content.addView(above);
		parent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setMenu(int res) {
		menu = addBehind(res, ALIGN_PARENT_LEFT);
	}

	public void setSecondaryMenu(int res) {
		secondaryMenu = addBehind(res, ALIGN_PARENT_RIGHT);
	}

	/** The menus go in before the content, so that they lie under it and are searched first. */
	private View addBehind(int res, int side) {
		View view = LayoutInflater.from(getContext()).inflate(res, this, false);
		LayoutParams params = new LayoutParams(menuWidth(), LayoutParams.MATCH_PARENT);
		params.addRule(side);
		view.setVisibility(View.INVISIBLE);
		addView(view, 0, params);
		return view;
	}

	private int menuWidth() {
		int width = getResources().getDisplayMetrics().widthPixels - behindOffset;
		return width > 0 ? width : LayoutParams.MATCH_PARENT;
	}

	public View getMenu() {
		return menu;
	}

	public View getSecondaryMenu() {
		return secondaryMenu;
	}

	public boolean isMenuShowing() {
		return menu != null && menu.getVisibility() == View.VISIBLE;
	}

	public boolean isSecondaryMenuShowing() {
		return secondaryMenu != null && secondaryMenu.getVisibility() == View.VISIBLE;
	}

	public void showMenu() {
		show(menu, secondaryMenu, 1);
	}

	public void showSecondaryMenu() {
		if (mode == LEFT_RIGHT)
			show(secondaryMenu, menu, -1);
	}

	public void showContent() {
		show(null, null, 0);
	}

	public void toggle() {
		if (isMenuShowing() || isSecondaryMenuShowing())
			showContent();
		else
			showMenu();
	}

	private void show(View shown, View hidden, int direction) {
		if (menu != null)
			menu.setVisibility(menu == shown ? View.VISIBLE : View.INVISIBLE);
		if (secondaryMenu != null)
			secondaryMenu.setVisibility(secondaryMenu == shown ? View.VISIBLE : View.INVISIBLE);
		int width = shown == null ? 0 : shown.getLayoutParams().width;
		// The content moves aside at once, where SlidingMenu scrolls it with an animation.
		content.setTranslationX(direction * (width > 0 ? width : getWidth()));
	}
}
