// Stand-in for the cocos2d-android engine (not the real library): frames shown one after
// another, each for the same delay.
package org.cocos2d.nodes;

import java.util.ArrayList;
import java.util.List;

public class CCAnimation {
    private final float delay_;
    private final List<CCSpriteFrame> frames_;

    private CCAnimation(float delay, List<CCSpriteFrame> frames) {
        delay_ = delay;
        frames_ = new ArrayList<CCSpriteFrame>(frames);
    }

    /**
     * The name is dropped in this stub, while cocos2d-android keeps it on the animation.
     */
    public static CCAnimation animation(String name, float delay, ArrayList<CCSpriteFrame> frames) {
        return new CCAnimation(delay, frames);
    }

    public float getDelay() {
        return delay_;
    }

    public List<CCSpriteFrame> frames() {
        return frames_;
    }
}
