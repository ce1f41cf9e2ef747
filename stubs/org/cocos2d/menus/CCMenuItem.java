// Stand-in for the cocos2d-android engine (not the real library): a menu entry that, activated
// while enabled, calls target.selector(item) by reflection.
package org.cocos2d.menus;

import org.cocos2d.actions.CCTimer;
import org.cocos2d.nodes.CCNode;

public class CCMenuItem extends CCNode {
    private final Object target_;
    private final String selector_;
    private boolean isEnabled_ = true;

    protected CCMenuItem(Object target, String selector) {
        target_ = target;
        selector_ = selector;
        anchorPoint_.set(0.5f, 0.5f);
    }

    public void activate() {
        if (isEnabled_) {
            CCTimer.perform(target_, selector_, this);
        }
    }

    /**
     * selected and unselected keep no state here, while in cocos2d they set the item's selected
     * flag.
     */
    public void selected() {
    }

    public void unselected() {
    }

    public void setIsEnabled(boolean enabled) {
        isEnabled_ = enabled;
    }

    public boolean isEnabled() {
        return isEnabled_;
    }
}
