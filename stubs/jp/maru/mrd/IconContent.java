// Stand-in for the mrd icon ad SDK (not the real library): one icon and its title.
package jp.maru.mrd;

import android.graphics.Bitmap;

public class IconContent {
    private final Bitmap icon_;
    private final String title_;

    public IconContent(Bitmap icon, String title) {
        icon_ = icon;
        title_ = title;
    }

    public Bitmap getIcon() {
        return icon_;
    }

    public String getTitle() {
        return title_;
    }
}
