// Stand-in for the cocos2d-android engine (not the real library): a fade that shows nothing. It
// waits its duration, then its scene arrives; until then the director keeps the leaving scene
// ticking and holds back touches.
package org.cocos2d.transitions;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.ccColor3B;

public class CCFadeTransition extends CCScene {
    private CCScene inScene_;
    private float duration_;

    /**
     * The colour is unused here; cocos2d-android fades through it.
     */
    public static CCFadeTransition transition(float duration, CCScene scene, ccColor3B color) {
        CCFadeTransition transition = new CCFadeTransition();
        transition.duration_ = duration;
        transition.inScene_ = scene;
        return transition;
    }

    @Override
    public void onEnter() {
        super.onEnter();
        schedule("finish", duration_);
    }

    public void finish(float dt) {
        unschedule("finish");
        CCDirector.sharedDirector().replaceScene(inScene_);
    }
}
