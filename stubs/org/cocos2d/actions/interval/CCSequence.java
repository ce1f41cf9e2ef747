// Stand-in for the cocos2d-android engine (not the real library): runs its actions in turn.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public class CCSequence extends CCIntervalAction {
    private final CCFiniteTimeAction[] actions_;
    private int current_;
    private float currentStart_;
    private boolean stopped_;

    private CCSequence(CCFiniteTimeAction[] actions, float duration) {
        super(duration);
        actions_ = actions;
    }

    public static CCSequence actions(CCFiniteTimeAction... actions) {
        float duration = 0;
        for (CCFiniteTimeAction action : actions) {
            duration += action.getDuration();
        }
        return new CCSequence(actions, duration);
    }

    @Override
    public void start(CCNode node) {
        super.start(node);
        current_ = -1;
        currentStart_ = 0;
        stopped_ = false;
    }

    @Override
    public void stop() {
        stopped_ = true;
        if (current_ >= 0) {
            actions_[current_].stop();
        }
    }

    @Override
    public void update(float t) {
        float now = t * duration;
        if (current_ < 0) {
            current_ = 0;
            actions_[0].start(target);
        }
        while (!stopped_ && current_ < actions_.length - 1
                && now >= currentStart_ + actions_[current_].getDuration()) {
            actions_[current_].update(1);
            actions_[current_].stop();
            currentStart_ += actions_[current_].getDuration();
            current_++;
            actions_[current_].start(target);
        }
        CCFiniteTimeAction action = actions_[current_];
        if (!stopped_) {
            float d = action.getDuration();
            action.update(d > 0 ? Math.min(1, (now - currentStart_) / d) : 1);
        }
    }
}
