/*
 * Scatters ten CloudSprite objects over the upper screen and drifts them left by a fixed 0.3 on
 * each update call. A cloud that moves fully off the left edge gets a random frame and a fresh
 * slot from newPos, shifted one screen width to the right.
 */
package jp.zalleno.android.niwatori.gameobject;

import java.util.Random;

import jp.zalleno.android.niwatori.CKDirector;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

/**
 * 雲レイヤークラス.<br/>
 * ランダムで雲のスプライトを生成.<br/>
 */
public class CloudLayer extends CCLayer {
	
	private static final int CLOUD_SPRITE_TAG = 50;
	private static final int CLOUD_MAX = 10;
	private Random _random = new Random();
	
	public CloudLayer() {
		
		for (int i=0; i<CLOUD_MAX; i++) {
			CloudSprite cloudSprite = new CloudSprite();
			
			// _random.nextInt(2) picks frame index 0 or 1.
			cloudSprite.newSprict(_random.nextInt(2));
			cloudSprite.newPos(i);
			cloudSprite.setCameraPos(cloudSprite.getPosition().x, cloudSprite.getPosition().y); 
			
			cloudSprite.setTag(CLOUD_SPRITE_TAG + i);
			addChild(cloudSprite);
		}
	}

	// シーン毎のupdate.
	public void update(float delta, CGPoint cameraPos) {
		
		CGSize size = CKDirector.winSize();
		float scrollX = 0.3f;
		
		for (int i=0; i<CLOUD_MAX; i++) {
			
			float oldY = 0;
			
			if(cameraPos.y < 0){
				// While the camera is below zero, cloud i sits (i+1)*0.5 above its base point,
				// e.g. 5 for cloud 9; base points are not changed, so the lift stays constant.
				oldY = -( (float)(i+1) )*0.5f;
			}
			
			CloudSprite cloudSprite = (CloudSprite)getChildByTag(CLOUD_SPRITE_TAG + i);
			CGPoint spriteCameraPos = cloudSprite.cameraPos();

			float newX = cloudSprite.getCkPositon().x - scrollX;
			float newY = spriteCameraPos.y - oldY;
			cloudSprite.setPosition(newX, newY);
			
			if (newX < -cloudSprite.getContentSizeW()) {
				cloudSprite.newSprict(_random.nextInt(2));
				CGPoint newPos = cloudSprite.newPos(i);
				cloudSprite.setTag(CLOUD_SPRITE_TAG + i);

				// newPos also resets visibility, so a recycled cloud may come back hidden.
				newX = newPos.x + size.width;
				cloudSprite.setPosition(newX, newPos.y);
				cloudSprite.setCameraPos(newX, newPos.y);
			}
		}
	}
}
