// Stand-in for the cocos2d-android engine (not the real library): an action that does its work
// when it starts and is done at once.
package org.cocos2d.actions.instant;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public abstract class CCInstantAction extends CCFiniteTimeAction {
    @Override
    public void start(CCNode node) {
        super.start(node);
        execute();
    }

    protected abstract void execute();

    @Override
    public void step(float dt) {
    }

    @Override
    public boolean isDone() {
        return true;
    }
}
