// Stand-in for the cocos2d-android engine (not the real library): the macro it is called for.
package org.cocos2d.config;

public class ccMacros {
    public static float CC_DEGREES_TO_RADIANS(float degrees) {
        return (float) Math.toRadians(degrees);
    }
}
