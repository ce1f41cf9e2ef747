// Stand-in for the cocos2d-android engine (not the real library): the director. Once a scene
// runs, it ticks on the main thread every animation interval (a Handler posting itself, dt taken
// from SystemClock): scene changes asked for take effect at the start of the next tick, then the
// running scene's tree is ticked. Nothing is drawn; gl stays null.
package org.cocos2d.nodes;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCScene;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class CCDirector {
    public static GL10 gl;

    private static final CCDirector shared_ = new CCDirector();

    private Handler handler_;
    private final Runnable tick_ = new Runnable() {
        public void run() {
            mainLoop();
        }
    };
    private final CGSize screenSize_ = CGSize.make(0, 0);
    private final ArrayList<CCScene> scenesStack_ = new ArrayList<CCScene>();
    private View view_;
    private double interval_ = 1 / 60.0;
    private boolean animating_;
    private long lastTick_;
    private double nextTick_;
    private CCScene runningScene_;
    private CCScene nextScene_;
    private CCScene outScene_;

    public static CCDirector sharedDirector() {
        return shared_;
    }

    // A new view starts the director afresh.
    public void attachInView(View view) {
        stopAnimation();
        handler_ = new Handler(Looper.getMainLooper());
        view_ = view;
        scenesStack_.clear();
        runningScene_ = null;
        nextScene_ = null;
        outScene_ = null;
        CCTouchDispatcher.sharedDispatcher().removeAllDelegates();
    }

    public Activity getActivity() {
        return (Activity) view_.getContext();
    }

    /**
     * Does nothing in this stub; in cocos2d-android this call sets the device orientation.
     */
    public void setDeviceOrientation(int orientation) {
    }

    /**
     * Empty here, so no frame rate is ever shown; cocos2d-android draws a frame-rate counter while
     * this is true.
     */
    public void setDisplayFPS(boolean display) {
    }

    public void setAnimationInterval(double interval) {
        interval_ = interval;
    }

    public void setScreenSize(float width, float height) {
        screenSize_.width = width;
        screenSize_.height = height;
    }

    public CGSize winSize() {
        return CGSize.make(screenSize_.width, screenSize_.height);
    }

    public CGSize winSizeRef() {
        return screenSize_;
    }

    public CGPoint convertToGL(CGPoint viewPoint) {
        return CGPoint.ccp(viewPoint.x, screenSize_.height - viewPoint.y);
    }

    public CCScene getRunningScene() {
        return runningScene_;
    }

    public void runWithScene(CCScene scene) {
        pushScene(scene);
        startAnimation();
    }

    public void replaceScene(CCScene scene) {
        if (!scenesStack_.isEmpty()) {
            scenesStack_.remove(scenesStack_.size() - 1);
        }
        pushScene(scene);
    }

    public void pushScene(CCScene scene) {
        scenesStack_.add(scene);
        nextScene_ = scene;
    }

    public void popScene() {
        scenesStack_.remove(scenesStack_.size() - 1);
        if (scenesStack_.isEmpty()) {
            end();
        } else {
            nextScene_ = scenesStack_.get(scenesStack_.size() - 1);
        }
    }

    public void pause() {
        stopAnimation();
    }

    public void resume() {
        startAnimation();
    }

    public void end() {
        stopAnimation();
        if (outScene_ != null) {
            outScene_.onExit();
        }
        if (runningScene_ != null) {
            runningScene_.onExit();
        }
        scenesStack_.clear();
        runningScene_ = null;
        nextScene_ = null;
        outScene_ = null;
    }

    private void startAnimation() {
        if (!animating_) {
            animating_ = true;
            lastTick_ = SystemClock.uptimeMillis();
            nextTick_ = lastTick_;
            postNextTick();
        }
    }

    private void stopAnimation() {
        animating_ = false;
        if (handler_ != null) {
            handler_.removeCallbacks(tick_);
        }
    }

    private void postNextTick() {
        nextTick_ += interval_ * 1000;
        handler_.postAtTime(tick_, (long) Math.ceil(nextTick_));
    }

    /**
     * In this stub a Handler on the main thread drives each tick; cocos2d-android drives its loop
     * from the GL thread's frame callback and draws the scene there.
     */
    private void mainLoop() {
        long now = SystemClock.uptimeMillis();
        float dt = (now - lastTick_) / 1000f;
        lastTick_ = now;
        if (nextTick_ < now) {
            nextTick_ = now;
        }
        postNextTick();
        if (nextScene_ != null) {
            setNextScene();
        }
        if (outScene_ != null) {
            CCNode.tick(outScene_, dt);
        }
        if (runningScene_ != null) {
            CCNode.tick(runningScene_, dt);
        }
    }

    // A fade transition keeps the leaving scene ticking, without touches, until its scene arrives.
    private void setNextScene() {
        CCScene next = nextScene_;
        nextScene_ = null;
        boolean toTransition = next instanceof CCFadeTransition;
        if (outScene_ != null) {
            outScene_.onExit();
            outScene_ = null;
        }
        if (runningScene_ != null) {
            if (toTransition) {
                outScene_ = runningScene_;
            } else {
                runningScene_.onExit();
            }
        }
        CCTouchDispatcher.sharedDispatcher().setDispatchEvents(!toTransition);
        runningScene_ = next;
        next.onEnter();
        next.onEnterTransitionDidFinish();
    }
}
