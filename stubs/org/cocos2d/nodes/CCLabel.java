// Stand-in for the cocos2d-android engine (not the real library): a text label whose texture
// is sized by its text in the given font and size, as the host's Paint measures it.
package org.cocos2d.nodes;

import android.graphics.Paint;
import android.graphics.Typeface;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.ccBlendFunc;

public class CCLabel extends CCSprite {
    private final Paint paint_ = new Paint();
    private ccBlendFunc blendFunc_ = new ccBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

    private CCLabel(String fontName, float fontSize) {
        paint_.setTypeface(Typeface.create(fontName, Typeface.NORMAL));
        paint_.setTextSize(fontSize);
    }

    public static CCLabel makeLabel(String string, String fontName, float fontSize) {
        CCLabel label = new CCLabel(fontName, fontSize);
        label.setString(string);
        return label;
    }

    /**
     * Only the label's size is set here; cocos2d-android also draws the text into the texture's
     * bitmap.
     */
    public void setString(String string) {
        Paint.FontMetrics metrics = paint_.getFontMetrics();
        setTexture(new CCTexture2D((float) Math.ceil(paint_.measureText(string)),
                (float) Math.ceil(metrics.descent - metrics.ascent)));
    }

    public void setBlendFunc(ccBlendFunc blendFunc) {
        blendFunc_ = blendFunc;
    }

    public ccBlendFunc getBlendFunc() {
        return blendFunc_;
    }
}
