/*
 * Cat enemy sprite with a two-frame walk animation and its own speed-based movement. init gives it
 * a rightward speed and an off-screen start. update moves it in camera coordinates and applies an
 * upward speed that decays by one per call. It hides the cat past either screen edge. While the
 * cat is hidden, update counts calls on a counter shared by all instances before bringing it back
 * from the left.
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

public class CatSprite extends EnemySprite implements Fall{
	public static final int TAG = 100;
	
	ArrayList<CCSpriteFrame> _frames;
	CCRepeatForever _repeat;
	
	private CGPoint _speed;
	
	/**
	 * Static, so every CatSprite shares one count.
	 */
	static int cnt = 0;
	
	public CatSprite(){
		 CCSpriteFrame frame = CCSpriteFrameCache.sharedSpriteFrameCache().getSpriteFrame("cat1-hd.png");
		 super.init();
		 this.setDisplayFrame(frame);
		 this._cause = "Cat";
	}
	
	public void init(){
		_speed = new CGPoint();
		_speed.x = 7.0f;
		_speed.y = 0;
		float y = 80.0f;
		position_ = CGPoint.make(-32.0f, y + contentSize_.height/2.0f);
		// _cameraPos and position_ now refer to the same CGPoint object until either is
		// reassigned.
		_cameraPos = position_;
		
		visible_ = false;
	}
	
	public void setAnimation(){
		// The frames and the repeat action are built once and reused on every later call.
		if(_frames == null){
			CCSpriteFrameCache frameCache = CCSpriteFrameCache.sharedSpriteFrameCache();
			_frames = new ArrayList<CCSpriteFrame>(2);
			_frames.add(frameCache.getSpriteFrame("cat1-hd.png"));
			_frames.add(frameCache.getSpriteFrame("cat2-hd.png"));
		}
		
		if(_repeat == null){
			CCAnimation cat_animation = CCAnimation.animation("Cat", 0.2f, _frames);
			CCAnimate cat_animate = CCAnimate.action(cat_animation);
			_repeat = CCRepeatForever.action(cat_animate);
		}

		runAction(_repeat);
	}
	
	public void update(float delta, CGPoint position) 
	{
		if(position.x != 0){
			if(visible_ )
			{
				CGSize s = CKDirector.winSize();
				double edge = -24.0;
				double offset = 24.0;
				_cameraPos.x =_cameraPos.x +  _speed.x;
				CGPoint pos = position_;
				pos.x = _cameraPos.x-position.x ;
				
				//重力
				if(_speed.y > 0){
					// A vertical speed of 3 raises the cat by 3, 2 and 1 over three calls, then
					// stays at zero.
					_cameraPos.y = _cameraPos.y + _speed.y;
					_speed.y = _speed.y - 1;
					
					//落下の限界値
					if(_speed.y < 0){
						_speed.y = 0;
					}
				}

				pos.y = _cameraPos.y  - position.y;
		
				// Hidden once more than 24 past the right edge or 24 past the left.
				if(pos.x > s.width + offset || pos.x < edge){
					visible_ = false;
					stopAllActions();
				}
				changeDirection();
				
				position_ = pos;
			}else{
				cnt++;
				// Reappears after 301 hidden calls, at x -32, with its speed made rightward.
				if(cnt > 300){
					cnt = 0;
					setOpacity(255);
					visible_= true;
					flipX_ = false;

					_cameraPos.x = position.x;
					this.position_ = CGPoint.make(-32.0f, position_.y);
					if(_speed.x < 0){
						_speed.x = _speed.x * -1;
					}
					
					setAnimation();
				}
			}
		}
		
		
	}
	
	public void changeDirection(){
	}
	
	public float cameraPosY(){
		return _cameraPos.y;
	}
	
	/**
	 * カメラ座標をセットする 
	 */
	@Override
	public void setCameraPos(float x, float y){
		if(_cameraPos == null) _cameraPos = CGPoint.zero();
		_cameraPos.x = x;
		_cameraPos.y = y;
	}
	
	/**
	 * スピードをセット 
	 */
	public void setSpeedUpX(float x){
		// Grows the speed's size and keeps its sign: -7 with 2 gives -9, and zero stays zero.
		if(_speed.x > 0) _speed.x += x;
		if(_speed.x < 0) _speed.x -= x;
	}
	
	public void setSpeedY(float y){
		// Adds to the vertical speed rather than replacing it.
		_speed.y += y;
	}
	
	public void setSpeedDirection(){
		_speed.x = _speed.x * -1;
	}
	
	public void setSpeedX(float x){
		_speed.x = x;
	}
	
	public CGPoint speed(){
		return _speed;
	}
}
