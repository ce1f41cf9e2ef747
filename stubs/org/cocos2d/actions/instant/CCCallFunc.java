// Stand-in for the cocos2d-android engine (not the real library): calls target.selector() by
// reflection.
package org.cocos2d.actions.instant;

import org.cocos2d.actions.CCTimer;

public class CCCallFunc extends CCInstantAction {
    private final Object target_;
    private final String selector_;

    private CCCallFunc(Object target, String selector) {
        target_ = target;
        selector_ = selector;
    }

    public static CCCallFunc action(Object target, String selector) {
        return new CCCallFunc(target, selector);
    }

    @Override
    protected void execute() {
        CCTimer.perform(target_, selector_);
    }
}
