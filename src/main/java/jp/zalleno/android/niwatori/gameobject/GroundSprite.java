/*
 * Ground tile sprite showing the Ground-hd.png frame from the shared frame cache, with a base
 * point that GroundLayer reads and sets while scrolling.
 */
package jp.zalleno.android.niwatori.gameobject;

import jp.zalleno.android.niwatori.CKSprite;

import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.types.CGPoint;

/**
 * 地面スプライト.<br/>
 */
public class GroundSprite extends CKSprite {
	CGPoint _cameraPos;
	int _type;

	public GroundSprite() {
		CCSpriteFrameCache frameCache = CCSpriteFrameCache.sharedSpriteFrameCache();  

		CCSpriteFrame frame = frameCache.getSpriteFrame("Ground-hd.png");
		setDisplayFrame(frame);
	}

	/**
	 * カメラ座標をセット.
	 */
	public void setCameraPos(float x, float y) {
		// Created once and then mutated, so callers holding the point from cameraPos() see later
		// changes.
		if (_cameraPos == null) {
			_cameraPos = CGPoint.zero();
		}
		this._cameraPos.x = x;
		this._cameraPos.y = y;
	}

	/**
	 * カメラ座標を取得.
	 */
	public  CGPoint cameraPos() {
		return _cameraPos;
	}

	/**
	 * Sets the same frame again, so a recycled tile looks unchanged.
	 */
	public void newSprict() {
		CCSpriteFrameCache frameCache = CCSpriteFrameCache.sharedSpriteFrameCache(); 
		CCSpriteFrame frame = frameCache.getSpriteFrame("Ground-hd.png");
		setDisplayFrame(frame);
	}
}
