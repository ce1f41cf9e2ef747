// Stand-in for the cocos2d-android engine (not the real library): moves its node by an offset.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class CCMoveBy extends CCMoveTo {
    private final CGPoint by_;

    private CCMoveBy(float duration, CGPoint by) {
        super(duration, by);
        by_ = CGPoint.make(by.x, by.y);
    }

    public static CCMoveBy action(float duration, CGPoint by) {
        return new CCMoveBy(duration, by);
    }

    @Override
    public void start(CCNode node) {
        super.start(node);
        delta_ = by_;
    }
}
