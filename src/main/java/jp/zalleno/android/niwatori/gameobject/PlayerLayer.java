/*
 * Holds the player sprite under a fixed tag and scales it by the ratio of window size to
 * MainActivity.BASE_W and BASE_H, so it keeps its proportion to the screen; player() fetches it
 * back by that tag.
 */
package jp.zalleno.android.niwatori.gameobject;

import jp.zalleno.android.niwatori.CKDirector;
import jp.zalleno.android.niwatori.MainActivity;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.types.CGSize;

public class PlayerLayer extends CCLayer{	
private static final int PLAYER_TAG = 300;

	
	public PlayerLayer() {
		CGSize size = CKDirector.winSize();            // スクリーンサイズ取得
		
		// プレイヤー.
		PlayerSprite playerSprite = new PlayerSprite();
		playerSprite.setTag(PLAYER_TAG);
		playerSprite.setScaleX(size.width/MainActivity.BASE_W);
		playerSprite.setScaleY(size.height/MainActivity.BASE_H);
		addChild(playerSprite);
	}
	
	public PlayerSprite player() {
		return (PlayerSprite)getChildByTag(PLAYER_TAG);
	}
}
