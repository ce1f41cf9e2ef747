// Stand-in for the cocos2d-android engine (not the real library): the image menu entry, made
// through CCMenuItemSprite's factory.
package org.cocos2d.menus;

import org.cocos2d.nodes.CCSprite;

public class CCMenuItemImage extends CCMenuItemSprite {
    protected CCMenuItemImage(CCSprite normal, CCSprite selected, Object target, String selector) {
        super(normal, selected, target, selector);
    }
}
