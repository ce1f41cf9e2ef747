// Stand-in for the cocos2d-android engine (not the real library): calls target.selector(float)
// by reflection once its interval has passed (0: on every update), with the time gathered.
package org.cocos2d.actions;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class CCTimer {
    private final Object target_;
    private final String selector_;
    private float interval_;
    private float elapsed_;

    public CCTimer(Object target, String selector, float interval) {
        target_ = target;
        selector_ = selector;
        interval_ = interval;
    }

    public void setInterval(float interval) {
        interval_ = interval;
    }

    public void update(float dt) {
        elapsed_ += dt;
        if (elapsed_ >= interval_) {
            float elapsed = elapsed_;
            elapsed_ = 0;
            perform(target_, selector_, elapsed);
        }
    }

    // Calls the target's public method of that name and argument count.
    public static void perform(Object target, String selector, Object... args) {
        for (Method method : target.getClass().getMethods()) {
            if (method.getName().equals(selector) && method.getParameterTypes().length == args.length) {
                try {
                    method.invoke(target, args);
                    return;
                } catch (InvocationTargetException e) {
                    if (e.getCause() instanceof RuntimeException) {
                        throw (RuntimeException) e.getCause();
                    }
                    throw new RuntimeException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        throw new IllegalArgumentException(target.getClass().getName() + " has no " + selector);
    }
}
