// Stand-in for the cocos2d-android engine (not the real library): a point or vector.
package org.cocos2d.types;

public class CGPoint {
    public float x;
    public float y;

    public CGPoint() {
    }

    public static CGPoint ccp(float x, float y) {
        return make(x, y);
    }

    public static CGPoint make(float x, float y) {
        CGPoint p = new CGPoint();
        p.set(x, y);
        return p;
    }

    public static CGPoint zero() {
        return new CGPoint();
    }

    public static CGPoint getZero() {
        return zero();
    }

    public static CGPoint ccpMult(CGPoint p, float s) {
        return make(p.x * s, p.y * s);
    }

    public static CGPoint ccpSub(CGPoint a, CGPoint b) {
        return make(a.x - b.x, a.y - b.y);
    }

    public void set(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
