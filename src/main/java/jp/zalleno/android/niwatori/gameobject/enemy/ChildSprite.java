/*
 * Child enemy sprite with a three-frame run animation and its own speed-based movement. It keeps a
 * private _cameraPos that hides the inherited field, so cameraPos and setCameraPos here use that
 * point. update moves the child by its speed and hides it past a screen edge. While it is hidden,
 * update waits on a counter shared by all instances, then restores the speed from a stored basic
 * speed.
 */
package jp.zalleno.android.niwatori.gameobject.enemy;

import java.util.ArrayList;

import jp.zalleno.android.niwatori.CKDirector;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class ChildSprite extends EnemySprite implements Fall{
	public static final int TAG = 200;
	
	ArrayList<CCSpriteFrame> _frames;
	CCRepeatForever _repeat;
	
	private CGPoint _speed;
	private CGPoint _basicSpeed;
	/**
	 * Hides EnemySprite's field of the same name; code holding an EnemySprite reaches it through
	 * the overridden cameraPos().
	 */
	private CGPoint _cameraPos;
	
	int _entryCnt;
	
	static int cnt = 0;
	
	public ChildSprite(){
		 CCSpriteFrame frame = CCSpriteFrameCache.sharedSpriteFrameCache().getSpriteFrame("Child1-hd.png");
		 super.init();
		 this.setDisplayFrame(frame);
		 this._cause = "Child";
	}
	
	public void init(){
		_speed = new CGPoint();
		_speed.x = -4.0f;
		_speed.y = 0;
		_basicSpeed = CGPoint.make(-4.0f, 0);
		float y = 80.0f;
		position_ = CGPoint.make(520, 40 + y);
		// _cameraPos and position_ now refer to the same CGPoint object.
		_cameraPos = position_;
		
		visible_ = false;
	}
	
	public void setAnimation(){
		if(_frames == null){
			CCSpriteFrameCache frameCache = CCSpriteFrameCache.sharedSpriteFrameCache();
			_frames = new ArrayList<CCSpriteFrame>(3);
			_frames.add(frameCache.getSpriteFrame("Child1-hd.png"));
			_frames.add(frameCache.getSpriteFrame("Child2-hd.png"));
			_frames.add(frameCache.getSpriteFrame("Child3-hd.png"));
		}
		
		if(_repeat == null){
			CCAnimation child_animation = CCAnimation.animation("Child", 0.2f, _frames);
			CCAnimate child_animate = CCAnimate.action(child_animation);
			_repeat = CCRepeatForever.action(child_animate);
		}

		runAction(_repeat);
	}
	
	public void update(float delta, CGPoint position) 
	{	
		if(position.x != 0){
			if(visible_)
			{
				CGSize s = CKDirector.winSize();
				float edge = -4f;
				float offset = 40f;
				_cameraPos.x =_cameraPos.x +  _speed.x;
				_cameraPos.y =_cameraPos.y +  _speed.y;
				CGPoint pos = position_;
				pos.x = _cameraPos.x-position.x ;
				pos.y = _cameraPos.y - position.y;
		
				// Hidden once more than 4 past the left edge or 40 past the right.
				if(pos.x < edge || pos.x > s.width + offset){
					visible_ = false;
					stopAllActions();
				}
				
				position_ = pos;
			}else{
				cnt++;

				// Reappears after 501 hidden calls, 520 to the right of the given x at height 120,
				// drawn flipped.
				if(cnt > 500){
					cnt = 0;
					setOpacity(255);
					visible_= true;
					flipX_ = true;
					_cameraPos.x = position.x + 520;
					_cameraPos.y = 30 + 90;
					this.position_ = CGPoint.make(520, 90 + 30);
					// A copy, so later setSpeedX or setSpeedY calls leave basicSpeed() as it is.
					_speed = CGPoint.make(_basicSpeed.x, _basicSpeed.y);
					
					setAnimation();
				}
			}
		}
	}

	public void start(){
		if(cnt != 0){
		}
	}
	
	public CGPoint cameraPos(){
		return _cameraPos;
	}
	
	/**
	 * カメラ座標をセットする 
	 */
	@Override
	public void setCameraPos(float x, float y){
		// Writes into the existing point, so _cameraPos must already be set, as init does.
		_cameraPos.x = x;
		_cameraPos.y = y;
	}
	
	/**
	 * スピードをセット 
	 */
	public void setSpeedX(float x){
		_speed.x = x;
	}
	
	public void setSpeedY(float y){
		// Replaces the vertical speed, whereas CatSprite's version adds to it.
		_speed.y = y;
	}
	
	public void setSpeedDirection(){
		_speed.x = _speed.x * -1;
	}
	
	public CGPoint speed(){
		return _speed;
	}
	
	public void setBasicSpeed(CGPoint speed){
		// Keeps the caller's point itself, so later changes to it alter the speed restored on each
		// spawn.
		_basicSpeed = speed;
	}
	
	public CGPoint basicSpeed(){
		return _basicSpeed;
	}
}
