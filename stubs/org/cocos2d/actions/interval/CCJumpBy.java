// Stand-in for the cocos2d-android engine (not the real library): moves its node by an offset
// in the given number of parabolic jumps.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class CCJumpBy extends CCIntervalAction {
    private final CGPoint delta_;
    private final float height_;
    private final int jumps_;
    private CGPoint startPosition_;

    private CCJumpBy(float duration, CGPoint delta, float height, int jumps) {
        super(duration);
        delta_ = CGPoint.make(delta.x, delta.y);
        height_ = height;
        jumps_ = jumps;
    }

    public static CCJumpBy action(float duration, CGPoint delta, float height, int jumps) {
        return new CCJumpBy(duration, delta, height, jumps);
    }

    @Override
    public void start(CCNode node) {
        super.start(node);
        startPosition_ = node.getPosition();
    }

    @Override
    public void update(float t) {
        float frac = (t * jumps_) % 1.0f;
        float y = height_ * 4 * frac * (1 - frac) + delta_.y * t;
        target.setPosition(startPosition_.x + delta_.x * t, startPosition_.y + y);
    }
}
