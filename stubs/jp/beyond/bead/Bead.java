// Stand-in for the Bead exit ad SDK (not the real library): showAd shows a plain exit dialog with
// no ad; its confirm button finishes the activity and its cancel closes it.
package jp.beyond.bead;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class Bead {
    public enum ContentsOrientation {
        Portrait, Landscape
    }

    private AlertDialog dialog_;

    public static Bead createExitInstance(String sid, ContentsOrientation orientation) {
        return new Bead();
    }

    /**
     * Loads nothing in this stub, unlike the SDK, whose requestAd fetches the exit ad that showAd
     * later displays.
     */
    public void requestAd(Activity activity) {
    }

    public void showAd(final Activity activity) {
        dialog_ = new AlertDialog.Builder(activity)
                .setMessage("Quit?")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    public void endAd() {
        if (dialog_ != null) {
            dialog_.dismiss();
        }
    }
}
