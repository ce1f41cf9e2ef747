// Stand-in for the cocos2d-android engine (not the real library): a layer the size of the window.
// With isTouchEnabled_ set it takes the touches no targeted delegate claimed, from onEnter to
// onExit.
package org.cocos2d.layers;

import android.view.MotionEvent;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.protocols.CCTouchDelegateProtocol;

public class CCLayer extends CCNode implements CCTouchDelegateProtocol {
    protected boolean isTouchEnabled_;

    public CCLayer() {
        setContentSize(CCDirector.sharedDirector().winSize());
    }

    @Override
    public void onEnter() {
        if (isTouchEnabled_) {
            CCTouchDispatcher.sharedDispatcher().addDelegate(this, 0);
        }
        super.onEnter();
    }

    @Override
    public void onExit() {
        CCTouchDispatcher.sharedDispatcher().removeDelegate(this);
        super.onExit();
    }

    public boolean ccTouchesBegan(MotionEvent event) {
        return false;
    }

    public boolean ccTouchesMoved(MotionEvent event) {
        return false;
    }

    public boolean ccTouchesEnded(MotionEvent event) {
        return false;
    }

    public boolean ccTouchesCancelled(MotionEvent event) {
        return false;
    }
}
