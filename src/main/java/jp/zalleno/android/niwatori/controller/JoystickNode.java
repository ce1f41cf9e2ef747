/*
 * A left/right touch pad. A touch within a square around its origin picks a side from its x
 * offset, sets that side's active flag, and turns the offset into a velocity. The pad is
 * registered at priority 2 behind the buttons and swallows the touches it claims. Each side's
 * sprites live in the parent and are swapped by update. Ending or cancelling a touch clears both
 * flags and resets the velocity to zero.
 */
package jp.zalleno.android.niwatori.controller;

import android.view.MotionEvent;

import jp.zalleno.android.niwatori.MainActivity;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.protocols.CCTouchDelegateProtocol;
import org.cocos2d.types.CGPoint;

public class JoystickNode extends CCNode implements CCTouchDelegateProtocol {

	boolean _status = true;
	boolean _activeL = false;
	boolean _activeR = false;
	CGPoint _velocity = CGPoint.zero();

	private CCNode _defaultL;
	private CCNode _activatedL;
	private CCNode _pressedL;
	private CCNode _defaultR;
	private CCNode _activatedR;
	private CCNode _pressedR;

	@Override
	public void onEnterTransitionDidFinish() {
		// Priority 2 runs after the buttons, so a touch one of them swallowed never arrives here.
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, 2, true);
	}

	@Override
	public void onExit() {
		CCTouchDispatcher.sharedDispatcher().removeDelegate(this);
	}

	public CCNode getDefaultR() {
		return _defaultR;
	}

	public CCNode getActivatedR() {
		return _activatedR;
	}

	public CCNode getPressedR() {
		return _pressedR;
	}

	public void setDefaultR(CCSprite triangle) {
		_defaultR = triangle;
		_defaultR.setVisible(true);
		getParent().addChild(_defaultR);
	}

	public void setActivatedR(CCSprite triangle) {
		_activatedR = triangle;
		getParent().addChild(_activatedR);
	}

	public void setPressedR(CCSprite triangle) {
		_pressedR = triangle;
		_pressedR.setVisible(false);
		getParent().addChild(_pressedR);
	}

	// 左側
	public CCNode getDefaultL() {
		return _defaultL;
	}

	public CCNode getActivatedL() {
		return _activatedL;
	}

	public CCNode getPressedL() {
		return _pressedL;
	}

	public void setDefaultL(CCSprite triangle) {
		_defaultL = triangle;
		_defaultL.setVisible(true);
		getParent().addChild(_defaultL);
	}

	public void setActivatedL(CCSprite triangle) {
		_activatedL = triangle;
		getParent().addChild(_activatedL);
	}

	public void setPressedL(CCSprite triangle) {
		_pressedL = triangle;
		_pressedL.setVisible(false);
		getParent().addChild(_pressedL);
	}

	// 左右共通
	public boolean ccTouchesBegan(MotionEvent event) {

		// Defaults to claimed, so a touch inside the box is swallowed even in the dead zone.
		boolean touchHandled = true;

		// Convert the location from the view to OpenGl coordinate
		CGPoint location = CCDirector.sharedDirector().convertToGL(
				CGPoint.ccp(event.getX(), event.getY()));
		// Convert the location from world to layer space
		location = convertToNodeSpace(location);

		// Touch start accepts a 150-unit box, wider than the 100-unit box used while moving.
		float radius = MainActivity.scaledX(150);
		// Loose check if within the button
		if ((location.x < -radius) || (location.x > radius)
				|| (location.y < -radius) || (location.y > radius)) {

			touchHandled = false;
		} else {
			// Offsets within ±scaledX(10) of the centre match neither branch, so flags and
			// velocity keep their previous values.
			if (location.x > MainActivity.scaledX(10)) {
				_activeR = true;
				_activeL = false;
				updateVelocity(location);
			} else if (-MainActivity.scaledX(10) > location.x) {
				_activeR = false;
				_activeL = true;
				updateVelocity(location);
			}
		}
		return touchHandled;
	}

	public boolean ccTouchesCancelled(MotionEvent event) {
		return ccTouchesEnded(event);
	}

	public boolean ccTouchesEnded(MotionEvent event) {

		if (_activeL) {
			_activeL = false;
		}
		if (_activeR) {
			_activeR = false;
		}
		// Both flags are false by now, so updateVelocity takes its zero branch and ignores this
		// argument.
		updateVelocity(CGPoint.getZero());
		return true;
	}

	public boolean ccTouchesMoved(MotionEvent event) {

		boolean touchHandled = true;
		// Convert the location from the view to OpenGl coordinate
		CGPoint location = CCDirector.sharedDirector().convertToGL(
				CGPoint.ccp(event.getX(), event.getY()));
		// Convert the location from world to layer space
		location = convertToNodeSpace(location);
		// A drag outside this box returns false without touching the flags, so the last side and
		// velocity persist.
		float radius = MainActivity.scaledX(100);
		// Loose check if within the button
		if ((location.x < -radius) || (location.x > radius)
				|| (location.y < -radius) || (location.y > radius)) {
			touchHandled = false;
		} else {

			if (location.x > MainActivity.scaledX(10)) {
				_activeR = true;
				_activeL = false;
				updateVelocity(location);
			} else if (-MainActivity.scaledX(10) > location.x) {
				_activeR = false;
				_activeL = true;
				updateVelocity(location);
			}
		}
		return touchHandled;
	}

	public void update(float dt) {
		if (_status) {
			// All four side sprites must have been set before the first update.
			_pressedL.setVisible(_activeL);
			_defaultL.setVisible(!_activeL);
			_pressedR.setVisible(_activeR);
			_defaultR.setVisible(!_activeR);

		}

	}

	public void updateVelocity(CGPoint location) {

		if (_activeL || _activeR) {
			// The velocity keeps both axes although only x picks the side. If scaledX(70) is 70, a
			// touch at (140,-35) gives (2,-0.5).
			_velocity.x = location.x / MainActivity.scaledX(70);
			_velocity.y = location.y / MainActivity.scaledX(70);
		} else {
			// The active branch mutates the same point that verocity hands out, whereas this
			// replaces it with a new zero point.
			_velocity = CGPoint.zero();
		}
	}

	/**
	 * Returns the live object, not a copy.
	 */
	public CGPoint verocity() {
		return _velocity;
	}
}
