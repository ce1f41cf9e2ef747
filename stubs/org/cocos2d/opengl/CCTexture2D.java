// Stand-in for the cocos2d-android engine (not the real library): a texture reduced to its
// size; images from the assets are measured, not drawn.
package org.cocos2d.opengl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.CGSize;

public class CCTexture2D {
    private static final Map<String, CCTexture2D> assets_ = new HashMap<String, CCTexture2D>();
    private final CGSize size_;

    public CCTexture2D(float width, float height) {
        size_ = CGSize.make(width, height);
    }

    public static CCTexture2D fromAsset(String path) {
        CCTexture2D texture = assets_.get(path);
        if (texture == null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try {
                InputStream in = CCDirector.sharedDirector().getActivity().getAssets().open(path);
                try {
                    BitmapFactory.decodeStream(in, null, options);
                } finally {
                    in.close();
                }
            } catch (IOException e) {
                throw new RuntimeException("cannot read " + path, e);
            }
            texture = new CCTexture2D(options.outWidth, options.outHeight);
            assets_.put(path, texture);
        }
        return texture;
    }

    /**
     * Empty in this stub; in cocos2d-android this call sets the pixel format that later textures
     * are made with.
     */
    public static void setDefaultAlphaPixelFormat(Bitmap.Config format) {
    }

    public CGSize getContentSize() {
        return CGSize.make(size_.width, size_.height);
    }

    /**
     * Does nothing here; cocos2d-android deletes the GL texture.
     */
    public void releaseTexture(GL10 gl) {
    }
}
