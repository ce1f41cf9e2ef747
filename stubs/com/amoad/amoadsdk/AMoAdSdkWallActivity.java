// Stand-in for the AMoAd ad SDK (not the real library): the app wall, a plain empty Activity.
package com.amoad.amoadsdk;

import android.app.Activity;

public class AMoAdSdkWallActivity extends Activity {
}
