// Stand-in for the cocos2d-android engine (not the real library): hides its node.
package org.cocos2d.actions.instant;

public class CCHide extends CCInstantAction {
    public static CCHide action() {
        return new CCHide();
    }

    @Override
    protected void execute() {
        target.setVisible(false);
    }
}
