/*
 * Builds the on-screen controls: a jump button, a smaller high-jump button and a left/right pad.
 * They are placed from the window size and MainActivity scaling. Game code polls their state
 * through the accessors, and update forwards each tick so every control's sprites follow its
 * pressed state. Each control is added as a child before its sprites are set, because the setters
 * attach sprites to the control's parent.
 */
package jp.zalleno.android.niwatori.controller;

import javax.microedition.khronos.opengles.GL10;

import jp.zalleno.android.niwatori.CKDirector;
import jp.zalleno.android.niwatori.CKSprite;
import jp.zalleno.android.niwatori.MainActivity;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class ControllerLayer extends CCLayer {

	public static final int JUMP_BUTTON_TAG = 100;
	public static final int HIGHT_JUMP_BUTTON_TAG = 200;
	public static final int LEFT_JOYSTICK_TAG = 300;

	ButtonNode _jumpButton;
	ButtonNode _hightJumpButton;
	JoystickNode _leftJoystick;

	public ControllerLayer() {

		final CGSize size = CKDirector.winSize();

		// Scaled radii are truncated to whole units before use as hit radii.
		final int JUMP_BUTTON_RADIS = (int) MainActivity.scaledX(70);
		final int HIGH_JUMP_BUTTON_RADIS = (int) MainActivity.scaledX(50);

		// ジャンプボタンの追加
		_jumpButton = new ButtonNode();
		// For an 800-wide window this is x = 800 - 88.9 = 711.1, one ninth in from the right edge,
		// a sixth of the height up.
		_jumpButton.setPosition(CGPoint.ccp(size.width - size.width / 9,
				size.height / 6));
		_jumpButton.setTag(JUMP_BUTTON_TAG);
		_jumpButton.setRadius(JUMP_BUTTON_RADIS);

		final CCSprite buttonName = CKSprite.sprite("images/Jump_80x30.png");
		buttonName.setPosition(_jumpButton.getPosition());
		addChild(buttonName);

		// Must come before setDefault/setPressed, which call getParent on the button.
		addChild(_jumpButton);
		CCSprite circleW1 = CKSprite.sprite("images/circle_white.png");
		CCSprite circleB1 = CKSprite.sprite("images/circle_black.png");
		circleW1.setPosition(_jumpButton.getPosition());
		circleB1.setPosition(_jumpButton.getPosition());
		_jumpButton.setDefault(circleW1);
		_jumpButton.setPressed(circleB1);

		// ハイジャンプボタンの追加
		_hightJumpButton = new ButtonNode();
		// For an 800-wide window, x = 800 - 228.6 = 571.4, left of the jump button and slightly
		// lower.
		_hightJumpButton.setPosition(CGPoint.ccp(size.width - size.width / 3.5f,
				size.height / 8));
		_hightJumpButton.setTag(HIGHT_JUMP_BUTTON_TAG);
		_hightJumpButton.setRadius(HIGH_JUMP_BUTTON_RADIS);
		// Scale is the window-to-base ratio less 0.25, so at exactly the base size the label is
		// drawn at 0.75.
		final CCSprite hightJumpButtonName = CKSprite.sprite(
				"images/HighJump_100x30.png", size.width / MainActivity.BASE_W - 0.25f,
				size.height / MainActivity.BASE_H - 0.25f);
		hightJumpButtonName.setPosition(_hightJumpButton.getPosition());
		addChild(hightJumpButtonName);

		addChild(_hightJumpButton);
		CCSprite circleW2 = CKSprite.sprite("images/circle_white.png");
		// Reduced by 0.30 instead, so at base size these circles are drawn at 0.7, matching the
		// smaller hit radius.
		circleW2.setScaleX(size.width / MainActivity.BASE_W - 0.30f);
		circleW2.setScaleY(size.height / MainActivity.BASE_H - 0.30f);
		CCSprite circleB2 = CKSprite.sprite("images/circle_black.png");
		circleB2.setScaleX(size.width / MainActivity.BASE_W - 0.30f);
		circleB2.setScaleY(size.height / MainActivity.BASE_H - 0.30f);
		circleW2.setPosition(_hightJumpButton.getPosition());
		circleB2.setPosition(_hightJumpButton.getPosition());
		_hightJumpButton.setDefault(circleW2);
		_hightJumpButton.setPressed(circleB2);

		// 左側のタッチパネルの追加
		_leftJoystick = new JoystickNode();

		float x = MainActivity.scaledX(180);
		float y = MainActivity.scaledY(75);

		_leftJoystick.setPosition(CGPoint.ccp(x, y));
		_leftJoystick.setTag(LEFT_JOYSTICK_TAG);
		// Added before its sprites for the same parent requirement as the buttons.
		addChild(_leftJoystick);

		CCSprite triangleWL = CKSprite.sprite("images/triangle_white.png");
		CCSprite triangleBL = CKSprite.sprite("images/triangle_black.png");
		// The left arrow sits 100 scaled units left of the pad's origin. The right arrow is 150 to
		// the right of it, so 50 right of the origin.
		triangleWL.setPosition(_leftJoystick.getPosition().x - MainActivity.scaledX(100),
				_leftJoystick.getPosition().y);
		triangleBL.setPosition(_leftJoystick.getPosition().x - MainActivity.scaledX(100),
				_leftJoystick.getPosition().y);
		_leftJoystick.setDefaultL(triangleWL);
		_leftJoystick.setPressedL(triangleBL);

		CCSprite triangleWR = CKSprite.sprite("images/triangle_white.png");
		CCSprite triangleBR = CKSprite.sprite("images/triangle_black.png");
		// Mirrors the shared triangle image so it points the other way.
		triangleWR.setFlipX(true);
		triangleBR.setFlipX(true);
		triangleWR.setPosition(triangleWL.getPosition().x + MainActivity.scaledX(150),
				triangleWL.getPosition().y);
		triangleBR.setPosition(triangleBL.getPosition().x + MainActivity.scaledX(150),
				triangleBL.getPosition().y);
		_leftJoystick.setDefaultR(triangleWR);
		_leftJoystick.setPressedR(triangleBR);
	}

	public boolean jumpButtonActive() {
		return _jumpButton.isActive();
	}

	public CGPoint joyStickVelocity() {
		// Returns the joystick's live velocity point.
		return _leftJoystick.verocity();
	}

	public boolean hightJumpButtonActive() {
		return _hightJumpButton.isActive();
	}

	public void draw(GL10 gl) {

	}

	/**
	 * Drives the sprite swap of each control.
	 */
	public void update(float dt) {
		_jumpButton.update(dt);
		_hightJumpButton.update(dt);
		_leftJoystick.update(dt);
	}
}
