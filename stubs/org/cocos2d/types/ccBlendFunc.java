// Stand-in for the cocos2d-android engine (not the real library): a source and destination
// blend factor pair; nothing is drawn with it.
package org.cocos2d.types;

public class ccBlendFunc {
    public int src;
    public int dst;

    public ccBlendFunc(int src, int dst) {
        this.src = src;
        this.dst = dst;
    }
}
