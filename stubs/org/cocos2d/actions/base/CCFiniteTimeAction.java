// Stand-in for the cocos2d-android engine (not the real library): an action with a duration.
// update(t) sets its effect at the share t (0 to 1) of that duration.
package org.cocos2d.actions.base;

public abstract class CCFiniteTimeAction extends CCAction {
    protected float duration;

    public float getDuration() {
        return duration;
    }

    public void update(float t) {
    }
}
