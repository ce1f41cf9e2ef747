/*
 * Builds a cardboard obstacle from CardBoard-hd.png. The constructor is private, so getInstance
 * creates each one, returning a new sprite on every call.
 */
package jp.zalleno.android.niwatori.gameobject.obstacle;

import org.cocos2d.nodes.CCSpriteFrameCache;

public class CardBoardSprite extends ObstacleSprite {

	private CardBoardSprite() {
		super();

		CCSpriteFrameCache frameCache = CCSpriteFrameCache
				.sharedSpriteFrameCache();

		this.setDisplayFrame(frameCache.getSpriteFrame("CardBoard-hd.png"));
	}

	public static CardBoardSprite getInstance() {
		return new CardBoardSprite();
	}
}
