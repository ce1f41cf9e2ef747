// Stand-in for the AppNotifier SDK (not the real library): no notice is shown, only logged.
package jp.maru.android.appnotifier;

import android.app.Activity;
import android.util.Log;

public class AppNotifier {
    public static void preload(Activity activity) {
        Log.i("AppNotifier", "preload (no notice)");
    }

    public static void show(Activity activity) {
        Log.i("AppNotifier", "show (no notice)");
    }
}
