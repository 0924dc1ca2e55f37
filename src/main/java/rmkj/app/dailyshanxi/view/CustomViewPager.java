/*
 * Reports a tap on a ViewPager. The down position is recorded, and an up event within the platform
 * touch slop on both axes calls the registered listener before ViewPager handles the event as
 * usual.
 */
package rmkj.app.dailyshanxi.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 头图翻页: 在 ViewPager 上轻点 (按下后没有滑动就抬起) 时通知 OnSingleTouchListener.
 */
public class CustomViewPager extends ViewPager {
	private OnSingleTouchListener onSingleTouchListener;
	private float downX, downY;
	private final int touchSlop;

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_UP:
			// Both axes must move less than touchSlop; with a 16 px slop, lifting 10 px right and
			// 3 px down counts as a tap.
			if (onSingleTouchListener != null && Math.abs(ev.getX() - downX) < touchSlop
					&& Math.abs(ev.getY() - downY) < touchSlop) {
				onSingleTouchListener.onSingleTouch();
			}
			break;
		}
		// Every event still reaches ViewPager, so taps and swipes keep their normal paging
		// behaviour.
		return super.onTouchEvent(ev);
	}

	public void setOnSingleTouchListener(OnSingleTouchListener listener) {
		onSingleTouchListener = listener;
	}

	public interface OnSingleTouchListener {
		void onSingleTouch();
	}
}
