// Stand-in for the GameFeat ad SDK (not the real library): keeps its activity and logs that the
// game list would open.
package jp.basicinc.gamefeat.android.sdk.controller;

import android.app.Activity;
import android.util.Log;

public class GameFeatAppController {
    private Activity activity_;

    public void activateGF(Activity activity, boolean a, boolean b, boolean c) {
        activity_ = activity;
    }

    public void show(Activity activity) {
        Log.i("GameFeat", "the game list would open over " + activity.getClass().getSimpleName());
    }
}
