/*
 * A circular touch button: once its entry transition finishes it registers with the cocos2d touch
 * dispatcher, tests each touch against a radius around its own origin, and sets a pressed flag
 * (_active) plus a value flag. Its state sprites are added to the parent node, so the button needs
 * a parent before the setters run. A plain button is released by a scheduled limiter call. A
 * holdable button is released on touch end. A toggleable button flips its value on each press.
 * update shows the pressed or default sprite from _active every tick.
 */
package jp.zalleno.android.niwatori.controller;

import android.view.MotionEvent;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.protocols.CCTouchDelegateProtocol;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class ButtonNode extends CCLayer implements CCTouchDelegateProtocol {

	/**
	 * Gates the sprite swap in update.
	 */
	boolean _status = true;
	boolean _active = false;
	boolean _value = false;
	boolean _isHoldable = false;
	boolean _isToggleable = false;

	private float _radius;
	/**
	 * Cached square of _radius so the hit test needs no square root; setRadius keeps the two in
	 * step.
	 */
	private float _radiusSq;
	CGPoint _center;
	CGRect _bounds;
	/**
	 * Delay handed to schedule before limiter releases a plain one-shot press.
	 */
	float _rateLimit;

	private CCNode _default;
	private CCNode _activated;
	private CCNode _pressed;
	public String name;

	public CCNode getDefault() {
		return _default;
	}

	public CCNode getActivated() {
		return _activated;
	}

	public CCNode getPressed() {
		return _pressed;
	}

	/**
	 * The sprite becomes a sibling of the button in the parent, so its position is in parent
	 * space.
	 */
	public void setDefault(CCSprite circle) {
		_default = circle;
		_default.setVisible(true);
		getParent().addChild(_default);
	}

	public void setActivated(CCSprite circle) {
		_activated = circle;
		getParent().addChild(_activated);
	}

	public void setPressed(CCSprite circle) {
		_pressed = circle;
		_pressed.setVisible(false);
		getParent().addChild(_pressed);
	}

	@Override
	public void onEnterTransitionDidFinish() {
		// Priority 1 is dispatched before the joystick's priority 2, and swallowing means a touch
		// this button claims never reaches it.
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, 1, true);
	}

	@Override
	public void onExit() {
		CCTouchDispatcher.sharedDispatcher().removeDelegate(this);
	}

	// メソッド

	// 連打禁止
	public void limiter(float dt) {
		_value = false;
		this.unschedule("limiter");
		_active = false;

	}

	public float getRadius() {

		return _radius;
	}

	public void setRadius(float radius) {

		_radius = radius;
		_radiusSq = _radius * _radius;
	}

	public boolean isActive() {

		return _active;
	}

	public boolean ccTouchesBegan(MotionEvent event) {
		boolean touchHandled = false;
		// While pressed, new touches are refused, so a one-shot press cannot retrigger before
		// limiter runs.
		if (!_active) {

			// Convert the location from the view to OpenGl coordinate
			float x = event.getX();
			float y = event.getY();
			// For a second finger going down, read that pointer's coordinates instead of the first
			// one's.
			if (event.getAction() == MotionEvent.ACTION_POINTER_2_DOWN) {
				x = event.getX(1);
				y = event.getY(1);
			}

			CGPoint location = CCDirector.sharedDirector().convertToGL(
					CGPoint.ccp(x, y));
			// Convert the location from world to layer space
			location = convertToNodeSpace(location);

			// Loose check if within the button so we dont have
			// to do a lot of work on the radius
			if ((location.x < -_radius) || (location.x > _radius)
					|| (location.y < -_radius) || (location.y > _radius)) {
				touchHandled = false;
			} else {
				// Check the distance
				float lengthhSq = location.x * location.x + location.y * location.y;
				// Strictly inside the circle only: with radius 70 (square 4900), a touch at
				// (50,50) passes the box test but 5000 is not below 4900.
				if (_radiusSq > lengthhSq) {

					_active = true;
					// 単発押し（一定時間後に解除）
					if (!(_isHoldable || _isToggleable)) {
						_value = true;
						this.schedule("limiter", _rateLimit);
					}
					// 押しっぱなし可能
					if (_isHoldable) {
						_value = true;
					}
					// ON/OFF状態を持つ
					if (_isToggleable) {
						// Each accepted press inverts the stored on/off state.
						_value = !_value;
					}
					touchHandled = true;
				}
			}
		}

		return touchHandled;
	}

	public boolean ccTouchesCancelled(MotionEvent event) {
		return ccTouchesEnded(event);
	}

	public boolean ccTouchesEnded(MotionEvent event) {
		boolean touchHandled = false;
		// A plain button stays active here; only limiter releases it.
		if (_active) {
			// 押しっぱなし可能
			if (_isHoldable) {
				_value = false;
			}
			// 押しっぱなし可能またはON/OFF状態を持つ
			if (_isHoldable || _isToggleable) {
				_active = false;
			}
			touchHandled = true;
		}
		return touchHandled;
	}

	public boolean ccTouchesMoved(MotionEvent event) {
		return true;
	}

	public void update(float dt) {

		if (_status) {
			// setDefault and setPressed must have been called first.
			_pressed.setVisible(_active);
			_default.setVisible(!_active);
		}

	}

}
