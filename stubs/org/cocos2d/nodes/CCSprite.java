// Stand-in for the cocos2d-android engine (not the real library): a sprite, sized by its frame,
// image file or bitmap and centred on its position. It keeps colour, flip and texture; nothing
// is drawn.
package org.cocos2d.nodes;

import android.graphics.Bitmap;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.ccColor3B;

public class CCSprite extends CCNode {
    protected boolean flipX_;
    private ccColor3B color_ = ccColor3B.ccWHITE;
    private CCTexture2D texture_;
    private CCSpriteFrame displayedFrame_;

    public CCSprite() {
        init();
    }

    /**
     * The key is ignored here; cocos2d-android caches the bitmap's texture under it.
     */
    public CCSprite(Bitmap image, String key) {
        this();
        setTexture(new CCTexture2D(image.getWidth(), image.getHeight()));
    }

    protected void init() {
        anchorPoint_.set(0.5f, 0.5f);
    }

    public static CCSprite sprite(CCSpriteFrame frame) {
        CCSprite sprite = new CCSprite();
        sprite.setDisplayFrame(frame);
        return sprite;
    }

    public static CCSprite sprite(String path) {
        CCSprite sprite = new CCSprite();
        sprite.setTexture(CCTexture2D.fromAsset(path));
        return sprite;
    }

    public static CCSprite sprite(Bitmap image, String key) {
        return new CCSprite(image, key);
    }

    public void setDisplayFrame(CCSpriteFrame frame) {
        displayedFrame_ = frame;
        texture_ = frame.getTexture();
        contentSize_.width = frame.getRect().size.width;
        contentSize_.height = frame.getRect().size.height;
    }

    public CCSpriteFrame displayedFrame() {
        return displayedFrame_;
    }

    protected void setTexture(CCTexture2D texture) {
        texture_ = texture;
        setContentSize(texture.getContentSize());
    }

    public CCTexture2D getTexture() {
        return texture_;
    }

    /**
     * The colour is only stored here; cocos2d-android tints the sprite with it when drawing.
     */
    public void setColor(ccColor3B color) {
        color_ = ccColor3B.ccc3(color.r, color.g, color.b);
    }

    public ccColor3B getColor() {
        return ccColor3B.ccc3(color_.r, color_.g, color_.b);
    }

    public void setFlipX(boolean flipX) {
        flipX_ = flipX;
    }

    public boolean getFlipX() {
        return flipX_;
    }
}
