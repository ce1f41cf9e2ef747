// Stand-in for the cocos2d-android engine (not the real library): a menu, a targeted touch
// delegate ahead of all others from onEnter to onExit. A press inside an enabled, visible item
// selects it; a release on it activates it.
package org.cocos2d.menus;

import android.view.MotionEvent;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class CCMenu extends CCLayer {
    private CCMenuItem selectedItem_;

    public static CCMenu menu(CCMenuItem... items) {
        CCMenu menu = new CCMenu();
        CGSize size = CCDirector.sharedDirector().winSize();
        menu.setPosition(size.width / 2, size.height / 2);
        for (int i = 0; i < items.length; i++) {
            menu.addChild(items[i], i);
        }
        return menu;
    }

    public void alignItemsHorizontally(float padding) {
        float width = -padding;
        for (CCNode item : getChildren()) {
            width += item.getContentSize().width * item.getScaleX() + padding;
        }
        float x = -width / 2;
        for (CCNode item : getChildren()) {
            float w = item.getContentSize().width * item.getScaleX();
            item.setPosition(x + w / 2, 0);
            x += w + padding;
        }
    }

    @Override
    public void setOpacity(int opacity) {
        super.setOpacity(opacity);
        for (CCNode item : getChildren()) {
            item.setOpacity(opacity);
        }
    }

    @Override
    public void onEnter() {
        super.onEnter();
        CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, Integer.MIN_VALUE, true);
    }

    @Override
    public boolean ccTouchesBegan(MotionEvent event) {
        // A press while another is held replaces the selection here, while cocos2d's menu ignores
        // new presses as long as it is tracking one.
        selectedItem_ = visible_ ? itemForTouch(event) : null;
        if (selectedItem_ == null) {
            return false;
        }
        selectedItem_.selected();
        return true;
    }

    @Override
    public boolean ccTouchesMoved(MotionEvent event) {
        CCMenuItem item = itemForTouch(event);
        if (item != selectedItem_) {
            if (selectedItem_ != null) {
                selectedItem_.unselected();
            }
            selectedItem_ = item;
            if (item != null) {
                item.selected();
            }
        }
        return true;
    }

    @Override
    public boolean ccTouchesEnded(MotionEvent event) {
        CCMenuItem item = selectedItem_;
        selectedItem_ = null;
        if (item != null) {
            item.unselected();
            item.activate();
        }
        return true;
    }

    @Override
    public boolean ccTouchesCancelled(MotionEvent event) {
        if (selectedItem_ != null) {
            selectedItem_.unselected();
        }
        selectedItem_ = null;
        return true;
    }

    private CCMenuItem itemForTouch(MotionEvent event) {
        int index = event.getActionIndex();
        CGPoint location = convertToNodeSpace(CCDirector.sharedDirector().convertToGL(
                CGPoint.ccp(event.getX(index), event.getY(index))));
        for (CCNode child : getChildren()) {
            CCMenuItem item = (CCMenuItem) child;
            if (item.getVisible() && item.isEnabled() && CGRect.containsPoint(item.getBoundingBox(), location)) {
                return item;
            }
        }
        return null;
    }
}
