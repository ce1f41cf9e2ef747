/*
 * Builds an obstacle that loops a four-frame dog animation. The frame list and the repeating
 * action are built once, on the first setAnimation call, and kept in fields. Calling stopAnimation
 * and then setAnimation therefore runs that same action object again.
 */
package jp.zalleno.android.niwatori.gameobject.obstacle;

import java.util.ArrayList;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteFrameCache;

public class DogSprite extends ObstacleSprite {
	ArrayList<CCSpriteFrame> _frames;
	CCRepeatForever _repeat;

	public DogSprite() {
		super();

		CCSpriteFrameCache frameCache = CCSpriteFrameCache
				.sharedSpriteFrameCache();
		this.setDisplayFrame(frameCache.getSpriteFrame("Dog1-hd.png"));

		// This must be set before setAnimation, which reads it only when it first builds the
		// action. At 0.3 s per frame, the four frames make a 1.2 s loop.
		_animationSpeed = 0.3f;
		this.setAnimation();
	}

	public void setAnimation() {
		if (this._frames == null) {
			CCSpriteFrameCache frameCache = CCSpriteFrameCache
					.sharedSpriteFrameCache();
			this._frames = new ArrayList<CCSpriteFrame>(4);
			this._frames.add(frameCache.getSpriteFrame("Dog1-hd.png"));
			this._frames.add(frameCache.getSpriteFrame("Dog2-hd.png"));
			this._frames.add(frameCache.getSpriteFrame("Dog3-hd.png"));
			this._frames.add(frameCache.getSpriteFrame("Dog4-hd.png"));

		}

		if (this._repeat == null) {
			CCAnimation anim = CCAnimation.animation("Dog", this._animationSpeed, _frames);
			CCAnimate animation = CCAnimate.action(anim);
			this._repeat = CCRepeatForever.action(animation);
		}
		
		// This runs on every call, including calls where the action already existed.
		this.runAction(this._repeat);
	}

	public void stopAnimation() {
		if (this._repeat != null) {
			this._repeat.stop();
		}
	}
	
	private float _animationSpeed;
}
