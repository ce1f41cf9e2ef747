/*
 * Builds a hidden item sprite that shows the Egg-hd.png frame; because it implements Shake,
 * ItemHolder gives it an endless rocking rotation.
 */
package jp.zalleno.android.niwatori.gameobject.item;

import org.cocos2d.nodes.CCSpriteFrameCache;

public class EggSprite extends ItemSprite implements Shake{

	/**
	 * コンストラクタ
	 */
	public EggSprite() {
		super();

		CCSpriteFrameCache frameCache = CCSpriteFrameCache
				.sharedSpriteFrameCache();

		this.setDisplayFrame(frameCache.getSpriteFrame("Egg-hd.png"));
		this.setVisible(false);
	}
}
