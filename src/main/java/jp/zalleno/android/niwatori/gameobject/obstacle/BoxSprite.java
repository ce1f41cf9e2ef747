/*
 * Builds a box obstacle from Box-hd.png. The constructor is private, so getInstance creates each
 * one, returning a new sprite on every call.
 */
package jp.zalleno.android.niwatori.gameobject.obstacle;

import org.cocos2d.nodes.CCSpriteFrameCache;

public class BoxSprite extends ObstacleSprite {
	
	private BoxSprite() {
		super();

		CCSpriteFrameCache frameCache = CCSpriteFrameCache
				.sharedSpriteFrameCache();

		this.setDisplayFrame(frameCache.getSpriteFrame("Box-hd.png"));
	}
	
	public static BoxSprite getInstance() {
		return new BoxSprite();
	}

}
