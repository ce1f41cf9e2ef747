// Stand-in for the cocos2d-android engine (not the real library): restarts its action each time
// it ends, until stopped.
package org.cocos2d.actions.base;

import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.nodes.CCNode;

public class CCRepeatForever extends CCAction {
    private final CCIntervalAction other_;

    private CCRepeatForever(CCIntervalAction action) {
        other_ = action;
    }

    public static CCRepeatForever action(CCIntervalAction action) {
        return new CCRepeatForever(action);
    }

    @Override
    public void start(CCNode node) {
        super.start(node);
        other_.start(node);
    }

    @Override
    public void step(float dt) {
        other_.step(dt);
        if (other_.isDone()) {
            float over = other_.getElapsed() - other_.getDuration();
            other_.start(target);
            other_.step(0);
            other_.step(over);
        }
    }

    @Override
    public boolean isDone() {
        return false;
    }
}
