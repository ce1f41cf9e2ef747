// Stand-in for the cocos2d-android engine (not the real library): the scene graph node. It keeps
// its children, its place, size, scale and anchor (which bounding boxes follow), the actions run
// on it and the update and selectors that the director calls on each tick. Nothing is drawn.
package org.cocos2d.nodes;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.actions.CCTimer;
import org.cocos2d.actions.base.CCAction;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class CCNode {
    protected CGPoint position_ = CGPoint.zero();
    protected CGPoint anchorPoint_ = CGPoint.zero();
    protected CGSize contentSize_ = CGSize.make(0, 0);
    protected float scaleX_ = 1;
    protected float scaleY_ = 1;
    protected float rotation_;
    protected boolean visible_ = true;
    protected int opacity_ = 255;

    private int tag_ = -1;
    private int zOrder_;
    private Object userData_;
    private CCNode parent_;
    private final List<CCNode> children_ = new ArrayList<CCNode>();
    private boolean running_;
    private boolean updateScheduled_;
    private final Map<String, CCTimer> timers_ = new LinkedHashMap<String, CCTimer>();
    private final List<CCAction> actions_ = new ArrayList<CCAction>();

    // Children, kept in z order; a node already added is moved, not refused.
    public CCNode addChild(CCNode child) {
        return addChild(child, child.zOrder_, child.tag_);
    }

    public CCNode addChild(CCNode child, int z) {
        return addChild(child, z, child.tag_);
    }

    /**
     * cocos2d-android asserts that the child has no parent yet, while this stub takes the child
     * from its old parent.
     */
    public CCNode addChild(CCNode child, int z, int tag) {
        if (child.parent_ != null) {
            child.parent_.children_.remove(child);
        }
        child.zOrder_ = z;
        child.tag_ = tag;
        child.parent_ = this;
        int at = children_.size();
        while (at > 0 && children_.get(at - 1).zOrder_ > z) {
            at--;
        }
        children_.add(at, child);
        if (running_ && !child.running_) {
            child.onEnter();
        }
        return this;
    }

    public void removeChild(CCNode child, boolean cleanup) {
        if (child == null || !children_.remove(child)) {
            return;
        }
        if (child.running_) {
            child.onExit();
        }
        if (cleanup) {
            child.cleanup();
        }
        child.parent_ = null;
    }

    public void removeChildByTag(int tag, boolean cleanup) {
        removeChild(getChildByTag(tag), cleanup);
    }

    public CCNode getChildByTag(int tag) {
        for (CCNode child : children_) {
            if (child.tag_ == tag) {
                return child;
            }
        }
        return null;
    }

    public List<CCNode> getChildren() {
        return children_;
    }

    public CCNode getParent() {
        return parent_;
    }

    public void cleanup() {
        stopAllActions();
        unscheduleAllSelectors();
        unscheduleUpdate();
        for (CCNode child : new ArrayList<CCNode>(children_)) {
            child.cleanup();
        }
    }

    // Life cycle: the director passes these down the whole tree.
    public void onEnter() {
        for (CCNode child : new ArrayList<CCNode>(children_)) {
            child.onEnter();
        }
        running_ = true;
    }

    public void onEnterTransitionDidFinish() {
        for (CCNode child : new ArrayList<CCNode>(children_)) {
            child.onEnterTransitionDidFinish();
        }
    }

    public void onExit() {
        running_ = false;
        for (CCNode child : new ArrayList<CCNode>(children_)) {
            child.onExit();
        }
    }

    // Scheduling: the director calls update, then the selectors, then the actions of each
    // running node of the running scene.
    public void update(float dt) {
    }

    public void scheduleUpdate() {
        updateScheduled_ = true;
    }

    public void unscheduleUpdate() {
        updateScheduled_ = false;
    }

    public void schedule(String selector) {
        schedule(selector, 0);
    }

    public void schedule(String selector, float interval) {
        CCTimer timer = timers_.get(selector);
        if (timer == null) {
            timers_.put(selector, new CCTimer(this, selector, interval));
        } else {
            timer.setInterval(interval);
        }
    }

    public void unschedule(String selector) {
        timers_.remove(selector);
    }

    public void unscheduleAllSelectors() {
        timers_.clear();
    }

    void collect(List<CCNode> nodes) {
        nodes.add(this);
        for (CCNode child : children_) {
            child.collect(nodes);
        }
    }

    static void tick(CCNode root, float dt) {
        List<CCNode> nodes = new ArrayList<CCNode>();
        root.collect(nodes);
        for (CCNode node : nodes) {
            if (node.running_ && node.updateScheduled_) {
                node.update(dt);
            }
        }
        for (CCNode node : nodes) {
            for (Map.Entry<String, CCTimer> e : new ArrayList<Map.Entry<String, CCTimer>>(node.timers_.entrySet())) {
                if (node.running_ && node.timers_.get(e.getKey()) == e.getValue()) {
                    e.getValue().update(dt);
                }
            }
        }
        for (CCNode node : nodes) {
            for (CCAction action : new ArrayList<CCAction>(node.actions_)) {
                if (node.running_ && node.actions_.contains(action)) {
                    action.step(dt);
                    if (action.isDone() && node.actions_.remove(action)) {
                        action.stop();
                    }
                }
            }
        }
    }

    // Actions: running one that already runs starts it over.
    public CCAction runAction(CCAction action) {
        actions_.remove(action);
        actions_.add(action);
        action.start(this);
        return action;
    }

    public void stopAllActions() {
        for (CCAction action : new ArrayList<CCAction>(actions_)) {
            action.stop();
        }
        actions_.clear();
    }

    public CCAction getAction(int tag) {
        for (CCAction action : actions_) {
            if (action.getTag() == tag) {
                return action;
            }
        }
        return null;
    }

    // Geometry.
    public void setPosition(CGPoint position) {
        position_.set(position.x, position.y);
    }

    public void setPosition(float x, float y) {
        position_.set(x, y);
    }

    public CGPoint getPosition() {
        return CGPoint.make(position_.x, position_.y);
    }

    public CGPoint getPositionRef() {
        return position_;
    }

    public void setAnchorPoint(float x, float y) {
        anchorPoint_.set(x, y);
    }

    public CGPoint getAnchorPoint() {
        return CGPoint.make(anchorPoint_.x, anchorPoint_.y);
    }

    public void setContentSize(CGSize size) {
        contentSize_ = CGSize.make(size.width, size.height);
    }

    public CGSize getContentSize() {
        return CGSize.make(contentSize_.width, contentSize_.height);
    }

    public CGSize getContentSizeRef() {
        return contentSize_;
    }

    public void setScale(float scale) {
        scaleX_ = scale;
        scaleY_ = scale;
    }

    public void setScaleX(float scale) {
        scaleX_ = scale;
    }

    public void setScaleY(float scale) {
        scaleY_ = scale;
    }

    public float getScaleX() {
        return scaleX_;
    }

    public float getScaleY() {
        return scaleY_;
    }

    public void setRotation(float rotation) {
        rotation_ = rotation;
    }

    public float getRotation() {
        return rotation_;
    }

    /**
     * Rotation is not applied here; cocos2d-android takes the box through the node's full
     * transform, so a rotated node gets a larger box there.
     */
    public CGRect getBoundingBox() {
        float w = contentSize_.width * Math.abs(scaleX_);
        float h = contentSize_.height * Math.abs(scaleY_);
        return CGRect.make(position_.x - anchorPoint_.x * w, position_.y - anchorPoint_.y * h, w, h);
    }

    /**
     * Only the positions up the parent chain are subtracted here; cocos2d-android's node transform
     * also applies scale, rotation and anchor.
     */
    public CGPoint convertToNodeSpace(CGPoint world) {
        CGPoint p = CGPoint.make(world.x, world.y);
        for (CCNode n = this; n != null; n = n.parent_) {
            p.x -= n.position_.x;
            p.y -= n.position_.y;
        }
        return p;
    }

    // Plain state.
    public void setTag(int tag) {
        tag_ = tag;
    }

    public int getTag() {
        return tag_;
    }

    public void setVisible(boolean visible) {
        visible_ = visible;
    }

    public boolean getVisible() {
        return visible_;
    }

    public void setOpacity(int opacity) {
        opacity_ = opacity;
    }

    public int getOpacity() {
        return opacity_;
    }

    public void setUserData(Object data) {
        userData_ = data;
    }

    public Object getUserData() {
        return userData_;
    }

    // Nothing is drawn; visit walks the visible tree as a renderer would.
    public void visit(GL10 gl) {
        if (!visible_) {
            return;
        }
        draw(gl);
        for (CCNode child : new ArrayList<CCNode>(children_)) {
            child.visit(gl);
        }
    }

    public void draw(GL10 gl) {
    }
}
