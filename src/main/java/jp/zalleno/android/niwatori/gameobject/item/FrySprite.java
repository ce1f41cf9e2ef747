/*
 * Builds a hidden item sprite that shows the Fry-hd.png frame; because it implements Shake,
 * ItemHolder gives it an endless rocking rotation.
 */
package jp.zalleno.android.niwatori.gameobject.item;

import org.cocos2d.nodes.CCSpriteFrameCache;

public class FrySprite extends ItemSprite implements Shake{

	/**
	 * コンストラクタ
	 */
	public FrySprite() {
		super();

		CCSpriteFrameCache frameCache = CCSpriteFrameCache
				.sharedSpriteFrameCache();

		this.setDisplayFrame(frameCache.getSpriteFrame("Fry-hd.png"));
		this.setVisible(false);
	}
}
