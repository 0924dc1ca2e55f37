/*
 * Shows short toasts from any thread by posting them to the main looper of the context given on
 * first use. The singleton keeps that first context, and any context passed to a later getInstance
 * call is ignored.
 */
package rmkj.app.dailyshanxi.util;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

public class ToastManager {

	private static ToastManager instance;
	private Context mContext;
	
	private ToastManager(Context context) {
		this.mContext = context;
	}
	public static ToastManager getInstance(Context context){
		if( instance == null ){
			instance = new ToastManager(context);
		}
		return instance;
	}
	public void show(String toastMsg) {
		// A new Handler on the main looper is made for each call, so show can be called from
		// background threads while the toast is created on the UI thread.
		new Handler(this.mContext.getMainLooper())
				.post(new ToastRunnable(toastMsg));
	}

	private class ToastRunnable implements Runnable {

		public String toastMsg;

		public ToastRunnable(String toastMsg) {
			this.toastMsg = toastMsg;
		}

		@Override
		public void run() {
			// Building the toast with the application context keeps it from depending on any one
			// activity.
			Toast.makeText(mContext.getApplicationContext(), toastMsg,
					Toast.LENGTH_SHORT).show();
		}
	}
}
