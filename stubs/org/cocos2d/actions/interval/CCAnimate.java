// Stand-in for the cocos2d-android engine (not the real library): steps its sprite through the
// animation's frames, one per delay.
package org.cocos2d.actions.interval;

import java.util.List;

import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;

/**
 * Stopping keeps the last frame shown, while cocos2d's CCAnimate made this way restores the
 * sprite's original frame.
 */
public class CCAnimate extends CCIntervalAction {
    private final List<CCSpriteFrame> frames_;

    private CCAnimate(CCAnimation animation) {
        super(animation.getDelay() * animation.frames().size());
        frames_ = animation.frames();
    }

    public static CCAnimate action(CCAnimation animation) {
        return new CCAnimate(animation);
    }

    @Override
    public void update(float t) {
        int index = Math.min((int) (t * frames_.size()), frames_.size() - 1);
        ((CCSprite) target).setDisplayFrame(frames_.get(index));
    }
}
