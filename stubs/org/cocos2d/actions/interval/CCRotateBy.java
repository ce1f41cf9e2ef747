// Stand-in for the cocos2d-android engine (not the real library): turns its node by an angle.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;

public class CCRotateBy extends CCIntervalAction {
    private final float angle_;
    private float startAngle_;

    private CCRotateBy(float duration, float angle) {
        super(duration);
        angle_ = angle;
    }

    public static CCRotateBy action(float duration, float angle) {
        return new CCRotateBy(duration, angle);
    }

    public CCRotateBy reverse() {
        return new CCRotateBy(duration, -angle_);
    }

    @Override
    public void start(CCNode node) {
        super.start(node);
        startAngle_ = node.getRotation();
    }

    @Override
    public void update(float t) {
        target.setRotation(startAngle_ + angle_ * t);
    }
}
