/*
 * Builds a hole obstacle from Hole-hd.png and stretches it vertically by adding 0.25 to its
 * current Y scale, e.g. from 1.0 to 1.25.
 */
package jp.zalleno.android.niwatori.gameobject.obstacle;

import org.cocos2d.nodes.CCSpriteFrameCache;

public class HoleSprite extends ObstacleSprite {

	public HoleSprite() {
		super();
		
		CCSpriteFrameCache frameCache =CCSpriteFrameCache.sharedSpriteFrameCache();
		this.setDisplayFrame(frameCache.getSpriteFrame("Hole-hd.png"));
		this.setScaleY(this.getScaleY() + 0.25f);
	}
}
