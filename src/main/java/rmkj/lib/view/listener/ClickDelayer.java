/*
 * Click listener that drops any click arriving within delayMillis of the last accepted one,
 * measured on the uptime clock, and passes the rest to onClickDelay.
 */
package rmkj.lib.view.listener;

import android.os.SystemClock;
import android.view.View;

/**
 * 防止连续点击: 两次点击间隔不到 delayMillis 时, 后一次不处理。
 */
public abstract class ClickDelayer implements View.OnClickListener {
	private final long delayMillis;
	/**
	 * -1 means no click yet, so the first click always passes.
	 */
	private long lastClick = -1;

	public ClickDelayer(long delayMillis) {
		this.delayMillis = delayMillis;
	}

	@Override
	public void onClick(View v) {
		long now = SystemClock.uptimeMillis();
		if (lastClick >= 0 && now - lastClick < delayMillis)
			return;
		lastClick = now;
		onClickDelay(v);
	}

	public abstract void onClickDelay(View v);
}
