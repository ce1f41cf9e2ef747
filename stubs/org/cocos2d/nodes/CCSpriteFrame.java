// Stand-in for the cocos2d-android engine (not the real library): a named rectangle of a sprite
// sheet's texture.
package org.cocos2d.nodes;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGRect;

public class CCSpriteFrame {
    private final CCTexture2D texture_;
    private final CGRect rect_;

    CCSpriteFrame(CCTexture2D texture, CGRect rect) {
        texture_ = texture;
        rect_ = rect;
    }

    public CCTexture2D getTexture() {
        return texture_;
    }

    public CGRect getRect() {
        return rect_;
    }
}
