/*
 * Builds the scenery layer: a sky sprite centred on screen, a flat colour strip along the bottom,
 * and three BackgroundSprite panels tiled left to right. Each update call slides the panels left
 * by _scroll. Once a panel leaves the left edge, it gets a random image and is moved behind the
 * other two, so the strip loops. setScrollX and setSpeedUp change the per-frame step that update
 * reads.
 */
package jp.zalleno.android.niwatori.gameobject;

import java.util.Random;

import jp.zalleno.android.niwatori.CKDirector;
import jp.zalleno.android.niwatori.CKSprite;
import jp.zalleno.android.niwatori.MainActivity;
import jp.zalleno.android.niwatori.contact.Contact;

import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor4B;

/**
 * 背景レイヤーのクラス.<br/>
 * 背景ファイルのループと、背景色を作成する.<br/>
 */
public class BackgroundLayer extends CCLayer {
	/**
	 * Used as child tags: this one marks the bottom colour layer, and GRADIENT_TOP marks the sky
	 * sprite.
	 */
	private static final int GRADIENT_DOWN = 200;
	private static final int GRADIENT_TOP = 150;
	private float _gap = 0;
	// スクロールスピード
	private float _scroll = 0;
	// ランダムで背景をセットする
	private Random _random;
	// 背景の高さ
	private float _posHeight = 0;

	private static final int BACKGROUND_SPRITE_TAG = 100;

	public BackgroundLayer() {
		CGSize size = CKDirector.winSize();
		
		_scroll = MainActivity.scaledX(0.5f);
		// Height of the bottom colour strip; a screen 800 high gives about 177.8.
		_posHeight = size.height/4.5f;

		CCSprite sky = CKSprite.sprite("images/sky.png");
		sky.setPosition(CGPoint.ccp(size.width/2, size.height/2 ) );
		
		sky.setTag(GRADIENT_TOP);
		addChild(sky);

		_random = new Random();

		// 下半分の背景色.
		CCColorLayer layerGround = CCColorLayer.node(ccColor4B.ccc4(181, 203, 231,  255));
		addChild(layerGround);
		layerGround.setContentSize(CGSize.make(size.width, _posHeight));
		layerGround.setPosition(CGPoint.ccp(0,0));
		layerGround.setTag(GRADIENT_DOWN);
		addChild(layerGround);

		// 背景.
		for (int i=0; i<3; i++) {
			BackgroundSprite backgroundSprite = new BackgroundSprite();

			// Panel i sits at x = w/2 + i*w, so with w 480 the centres are 240, 720 and 1200; y
			// rests two blocks up plus a scaled 15.
			backgroundSprite.setPosition(CGPoint.ccp(backgroundSprite.getContentSizeW()/2 + i*backgroundSprite.getContentSizeW(), backgroundSprite.getContentSizeH()/2 + Contact._blockH*2 + MainActivity.scaledY(15)));
			// The starting position is stored as the panel's base point, and update adds its
			// vertical offset to this point rather than to the current position.
			backgroundSprite.setCameraPos(backgroundSprite.getPosition().x, backgroundSprite.getPosition().y);

			backgroundSprite.setTag(BACKGROUND_SPRITE_TAG + i);
			addChild(backgroundSprite);
		}
	}
	
	public void setGradient(){
	}
	
	public void setScrollX(float scroll) {
		_scroll = scroll;
	}
	
	public float scroll() {
		return _scroll;
	}

	// シーン毎のupdate.
	public void update(float delta, CGPoint cameraPos) {
		for (int i=0; i<3; i++) {
			
			float oldY = 0;
			
			// While the camera is below zero, panel i is drawn (i+1)*0.9 above its base point, so
			// panel 0 rises 0.9 and panel 2 rises 2.7. The lift does not build up over frames
			// because the base point is left unchanged.
			if(cameraPos.y < 0){
				oldY = -( (float)(i+1) )*0.9f;
			}
			
			BackgroundSprite backgroundSprite = (BackgroundSprite)getChildByTag(BACKGROUND_SPRITE_TAG + i);
			CGPoint spriteCameraPos = backgroundSprite.cameraPos();
			float newX = backgroundSprite.getCkPositon().x - _scroll;
			float newY = spriteCameraPos.y - oldY;
			backgroundSprite.setPosition(newX, newY);
			// Wraps once the panel has passed the left edge by about half its width, with _scroll
			// allowed for. The random index, 1 to 3, picks the new frame, and the panel is placed
			// at 2.5 widths, just right of the other two.
			if (newX < -(backgroundSprite.getContentSizeW()/2 - _scroll)) {
				int ran = _random.nextInt(3)+1;
				backgroundSprite.newSprict(ran);
				backgroundSprite.setTag(BACKGROUND_SPRITE_TAG + i);

				newX = backgroundSprite.getContentSizeW()*2 + backgroundSprite.getContentSizeW()/2;
				
				newY = backgroundSprite.getContentSizeH()/2 + Contact._blockH*2;
				// Image 3 sits a scaled 15 lower than the other images.
				if(ran != 3){
					newY += MainActivity.scaledY(15);
				}
				backgroundSprite.setPosition(newX, newY);
				backgroundSprite.setCameraPos(newX, newY);
			}
		}
	}
	
	public void setSpeedUp( float speedUp ) {
		// Grows the step away from zero in its current direction: 0.5 with speedUp 0.1 becomes
		// 0.6, -0.5 becomes -0.6, and 0 stays 0.
		if( this._scroll > 0.0f ) {
			this._scroll += speedUp;
		}
		if( this._scroll < 0.0f ) {
			this._scroll -= speedUp;
		}
	}
}
