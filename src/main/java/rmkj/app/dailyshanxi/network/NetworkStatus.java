/*
 * Holds one shared NetworkChecker, created lazily from the application context by checker() or
 * replaced by init with a given context; both call updateStatus right after building it.
 */
package rmkj.app.dailyshanxi.network;

import android.content.Context;

import com.alderel.network.guard.NetworkChecker;

import rmkj.app.dailyshanxi.AppApplication;

public class NetworkStatus {

    public static NetworkChecker checker;

    public static NetworkChecker checker() {
        if (checker == null) {
            checker = new NetworkChecker(AppApplication.getAppContext());
            checker.updateStatus();
        }
        return checker;
    }

    public static void init(Context context) {
        checker = new NetworkChecker(context);
        checker.updateStatus();
    }
}
