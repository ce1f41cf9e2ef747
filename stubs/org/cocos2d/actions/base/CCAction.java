// Stand-in for the cocos2d-android engine (not the real library): an action run on a node; it
// may be run again, and then starts over.
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

public abstract class CCAction {
    protected CCNode target;
    private int tag_ = -1;

    public void start(CCNode node) {
        target = node;
    }

    /**
     * Here stop leaves target set, while cocos2d's stop clears it.
     */
    public void stop() {
    }

    public abstract void step(float dt);

    public abstract boolean isDone();

    public void setTag(int tag) {
        tag_ = tag;
    }

    public int getTag() {
        return tag_;
    }
}
