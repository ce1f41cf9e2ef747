// Stand-in for the cocos2d-android engine (not the real library): hides its node.
package org.cocos2d.actions.instant;

public class CCHide extends CCInstantAction {
    public static CCHide action() {
        return new CCHide();
    }

    public static CCHide action_2() {
        return action();
    }

    @Override
    protected void execute() {
        target.setVisible(false);
    }
}
