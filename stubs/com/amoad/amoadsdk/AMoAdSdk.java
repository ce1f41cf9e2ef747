// Stand-in for the AMoAd ad SDK (not the real library): starting the app is only logged.
package com.amoad.amoadsdk;

import android.app.Activity;
import android.util.Log;

public class AMoAdSdk {
    public static void sendUUID(Activity activity) {
        Log.i("AMoAdSdk", "launch of " + activity.getPackageName() + " (not sent)");
    }
}
