// Stand-in for the cocos2d-android engine (not the real library): an action that runs over its
// duration, from its first step.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public abstract class CCIntervalAction extends CCFiniteTimeAction {
    private float elapsed_;
    private boolean firstTick_;

    protected CCIntervalAction(float duration) {
        this.duration = duration;
    }

    @Override
    public void start(CCNode node) {
        super.start(node);
        elapsed_ = 0;
        firstTick_ = true;
    }

    @Override
    public void step(float dt) {
        if (firstTick_) {
            firstTick_ = false;
        } else {
            elapsed_ += dt;
        }
        update(Math.min(1, elapsed_ / Math.max(duration, Float.MIN_NORMAL)));
    }

    @Override
    public boolean isDone() {
        return elapsed_ >= duration;
    }

    public float getElapsed() {
        return elapsed_;
    }
}
