/*
 * Static logging helpers that forward to Android's Log with a "TAG:"-prefixed tag, every call
 * gated on the public, mutable DEBUG flag, so setting it false silences them all.
 */
package rmkj.lib.log;

import android.util.Log;

public class LogUtil {

    public static boolean DEBUG = true;
    private static final String TAG = "TAG:";

    public static void e(Object o, String str) {
        if (DEBUG)
            Log.e(TAG + o.getClass().getSimpleName(), str);
    }

    public static void e(String tag, String str) {
        if (DEBUG)
            Log.e(TAG + tag, str);
    }

    public static void e(Throwable e) {
        if (DEBUG) {
            // A throwable with a null message is dropped entirely, stack trace included.
            if (e.getMessage() != null)
                Log.e(TAG, "", e);
        }
    }

    public static void d(String tag, String str) {
        if (DEBUG)
            Log.d(TAG + tag, str);
    }

    public static void d(Object o, String str) {
        if (DEBUG)
            Log.d(TAG + o.getClass().getSimpleName(), str);
    }
}
