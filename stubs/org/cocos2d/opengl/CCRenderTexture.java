// Stand-in for the cocos2d-android engine (not the real library): an off-screen texture of the
// given size; what is visited between begin and end would be drawn into it.
package org.cocos2d.opengl;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGSize;

public class CCRenderTexture extends CCNode {
    public static CCRenderTexture renderTexture(int width, int height) {
        CCRenderTexture texture = new CCRenderTexture();
        texture.setContentSize(CGSize.make(width, height));
        return texture;
    }

    /**
     * Empty here; in cocos2d-android this call binds the texture's framebuffer so that later
     * visits draw into it.
     */
    public void begin() {
    }

    public void end() {
    }
}
