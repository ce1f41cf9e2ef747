// Stand-in for the cocos2d-android engine (not the real library): moves its node to a point.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class CCMoveTo extends CCIntervalAction {
    private final CGPoint endPosition_;
    private CGPoint startPosition_;
    protected CGPoint delta_;

    protected CCMoveTo(float duration, CGPoint position) {
        super(duration);
        endPosition_ = CGPoint.make(position.x, position.y);
    }

    public static CCMoveTo action(float duration, CGPoint position) {
        return new CCMoveTo(duration, position);
    }

    @Override
    public void start(CCNode node) {
        super.start(node);
        startPosition_ = node.getPosition();
        delta_ = CGPoint.ccpSub(endPosition_, startPosition_);
    }

    @Override
    public void update(float t) {
        target.setPosition(startPosition_.x + delta_.x * t, startPosition_.y + delta_.y * t);
    }
}
