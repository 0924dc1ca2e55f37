/*
 * Turns the download service's broadcasts into listener calls. The extras carry an event type, the
 * bean, a percentage and a message, and the type selects the callback. The constants are shared
 * with Lib_DownloadService, which fills the same extras.
 */
package zsx.lib.base.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 接收 Lib_DownloadService 发出的 "DownloadBookReceiver" 广播, 转给 OnDownloadListener。
 */
public class Lib_DownloadReceiver extends BroadcastReceiver {
	public static final String ACTION = "DownloadBookReceiver";
	static final String EXTRA_TYPE = "type", EXTRA_DATA = "data", EXTRA_PROGRESS = "progress", EXTRA_MESSAGE = "message";
	static final int START = 1, LOAD = 2, COMPLETE = 3, ERROR = 4;

	public interface OnDownloadListener {
		void onDownloadStart(String key, Lib_DownloadBean data);

		void onDownloadLoad(String key, Lib_DownloadBean data, int progress);

		void onDownloadComplete(String key, Lib_DownloadBean data);

		void onDownloadError(String key, String message, Lib_DownloadBean data);
	}

	private final OnDownloadListener listener;

	public Lib_DownloadReceiver(OnDownloadListener listener) {
		this.listener = listener;
	}

	@Override
	public void onReceive(Context c, Intent i) {
		Lib_DownloadBean data = (Lib_DownloadBean) i.getSerializableExtra(EXTRA_DATA);
		// A broadcast without a bean is dropped, since every callback needs its key.
		if (data == null)
			return;
		// A missing type reads as 0, which matches no case, so the broadcast is ignored.
		switch (i.getIntExtra(EXTRA_TYPE, 0)) {
		case START:
			listener.onDownloadStart(data.getKey(), data);
			break;
		case LOAD:
			listener.onDownloadLoad(data.getKey(), data, i.getIntExtra(EXTRA_PROGRESS, 0));
			break;
		case COMPLETE:
			listener.onDownloadComplete(data.getKey(), data);
			break;
		case ERROR:
			listener.onDownloadError(data.getKey(), i.getStringExtra(EXTRA_MESSAGE), data);
			break;
		}
	}
}
