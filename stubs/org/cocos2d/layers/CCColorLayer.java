// Stand-in for the cocos2d-android engine (not the real library): a layer filled with one colour.
package org.cocos2d.layers;

import org.cocos2d.types.ccColor4B;

public class CCColorLayer extends CCLayer {
    private ccColor4B color_;

    public static CCColorLayer node(ccColor4B color) {
        CCColorLayer layer = new CCColorLayer();
        layer.color_ = color;
        layer.setOpacity(color.a);
        return layer;
    }
}
