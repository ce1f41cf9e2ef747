// Stand-in for the adynamic ad SDK (not the real library): the ad view is an empty FrameLayout;
// nothing is fetched.
package jp.maru.android.adynamic;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class AD {
    public static String ADPROVIDER_URL;

    private final FrameLayout view_;

    public AD(Context context) {
        view_ = new FrameLayout(context);
    }

    public View getADView() {
        return view_;
    }

    public void onInactivate() {
    }

    public void destroy() {
    }
}
