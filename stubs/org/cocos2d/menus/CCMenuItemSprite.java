// Stand-in for the cocos2d-android engine (not the real library): a menu entry shown by its
// normal sprite, and by its selected sprite while pressed.
package org.cocos2d.menus;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;

public class CCMenuItemSprite extends CCMenuItem {
    private final CCSprite normalImage_;
    private final CCSprite selectedImage_;

    protected CCMenuItemSprite(CCSprite normal, CCSprite selected, Object target, String selector) {
        super(target, selector);
        normalImage_ = normal;
        selectedImage_ = selected;
        setContentSize(normal.getContentSize());
        addChild(normal);
        addChild(selected);
        selected.setVisible(false);
    }

    public static CCMenuItemSprite item(CCSprite normal, CCSprite selected, Object target, String selector) {
        return new CCMenuItemSprite(normal, selected, target, selector);
    }

    @Override
    public void selected() {
        super.selected();
        normalImage_.setVisible(false);
        selectedImage_.setVisible(true);
    }

    @Override
    public void unselected() {
        super.unselected();
        normalImage_.setVisible(true);
        selectedImage_.setVisible(false);
    }

    @Override
    public void setOpacity(int opacity) {
        super.setOpacity(opacity);
        for (CCNode image : getChildren()) {
            image.setOpacity(opacity);
        }
    }
}
