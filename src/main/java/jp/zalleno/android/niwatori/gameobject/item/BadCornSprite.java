/*
 * Builds a hidden item sprite that shows the Corn2-hd.png frame; because it implements Shake,
 * ItemHolder gives it an endless rocking rotation.
 */
package jp.zalleno.android.niwatori.gameobject.item;

import org.cocos2d.nodes.CCSpriteFrameCache;

public class BadCornSprite extends ItemSprite implements Shake{

	/**
	 * コンストラクタ
	 */
	public BadCornSprite() {
		super();

		CCSpriteFrameCache frameCache = CCSpriteFrameCache
				.sharedSpriteFrameCache();

		this.setDisplayFrame(frameCache.getSpriteFrame("Corn2-hd.png"));
		this.setVisible(false);
	}

}
