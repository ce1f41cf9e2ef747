// Stand-in for the cocos2d-android engine (not the real library): turns its node's visibility
// off and on the given number of times.
package org.cocos2d.actions.interval;

public class CCBlink extends CCIntervalAction {
    private final int times_;

    private CCBlink(float duration, int times) {
        super(duration);
        times_ = times;
    }

    public static CCBlink action(float duration, int times) {
        return new CCBlink(duration, times);
    }

    @Override
    public void update(float t) {
        float slice = 1.0f / times_;
        target.setVisible(t % slice > slice / 2);
    }
}
