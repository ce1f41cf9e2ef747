/*
 * Runs the ground strip: three GroundSprite tiles scroll left and loop, and two more stay fixed at
 * the left, drawn beneath them. Scrolling is off until start() sets the step to
 * Share.BASE_SPEED_X; setSpeedUp or setScrollX change it after that. Each update call moves all
 * five tiles against the camera's vertical position. It also recycles a scrolling tile to the
 * right once it leaves the left edge.
 */
package jp.zalleno.android.niwatori.gameobject;

import jp.zalleno.android.niwatori.CKDirector;
import jp.zalleno.android.niwatori.Share;
import jp.zalleno.android.niwatori.contact.Contact;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

/**
 * 地面のレイヤークラス.<br/>
 * 横方向のスクロールを計算.<br/>
 */
public class GroundLayer extends CCLayer {

	private float _scroll = 0;
	private static final int GROUND_SPRITE_TAG = 303;
	private float _posHeight = 0.0f;
	private float _childHeight = 0.0f;

	public GroundLayer() {
		CGSize size = CKDirector.winSize();            // スクリーンサイズ取得

		_scroll = 0.0f;
		// One eighth of the screen height below zero, used only for childHeight(); a tile 100 high
		// on a screen 800 high gives 0.
		_posHeight = -(size.height/8);

		// 地面(スクロールする).
		for (int i=0; i<3; i++) {
			GroundSprite groundSprite = new GroundSprite();
			_childHeight = groundSprite.getContentSize().height + _posHeight;
			groundSprite.setPosition(CGPoint.ccp(groundSprite.getContentSizeW()/2 + i*groundSprite.getContentSizeW(), Contact._blockH));
			groundSprite.setCameraPos(groundSprite.getPosition().x, groundSprite.getPosition().y);
			
			groundSprite.setTag(GROUND_SPRITE_TAG + i);
			// Z order 10 keeps the scrolling tiles above the two fixed ones, which are added with
			// the default order.
			addChild(groundSprite, 10);
		}
		
		// 地面(スクロールしない).
		int tmp = 0;
		// Tags 306 and 307 sit at 0.5w and 1.5w and never scroll.
		for (int i=3; i<5; i++) {
			GroundSprite groundSprite = new GroundSprite();
			groundSprite.setPosition(CGPoint.ccp(groundSprite.getContentSizeW()/2 + tmp*groundSprite.getContentSizeW(), Contact._blockH));
			tmp++;
			groundSprite.setCameraPos(groundSprite.getPosition().x, groundSprite.getPosition().y);
			
			groundSprite.setTag(GROUND_SPRITE_TAG + i);
			addChild(groundSprite);
		}
	}

	public void setGradient() {
	}

	public void setScrollX(float scroll) {
		this._scroll = scroll;
	}

	public float getScroll() {
		return this._scroll;
	}

	// シーン毎のupdate.
	public void update(float delta, CGPoint cameraPos) {
		for (int i=0; i<5; i++) {
			float oldY = 0;
			if(cameraPos.y < 0){
				oldY = -( (float)(i+1) )*0.9f;
			}
			GroundSprite groundSprite = (GroundSprite)getChildByTag(GROUND_SPRITE_TAG + i);
			CGPoint spriteCameraPos = groundSprite.cameraPos();

			// The tile moves opposite to the camera: base y minus camera y, lifted by (i+1)*0.9
			// while the camera is below zero.
			float newY = spriteCameraPos.y - oldY - cameraPos.y;
			float newX = groundSprite.getCkPositon().x;
			
			if(i<3){
				newX -= _scroll;
				
				// Once a tile is half a width past the left edge, it moves to 2.5w, right of the
				// other two, and its base y returns to Contact._blockH.
				if (newX < -(groundSprite.getContentSizeW()/2)) {
					groundSprite.newSprict();
					groundSprite.setTag(GROUND_SPRITE_TAG + i);

					newX = groundSprite.getContentSizeW()*2 + groundSprite.getContentSizeW()/2;
					newY  = Contact._blockH;
					groundSprite.setPosition(newX, newY);
					groundSprite.setCameraPos(newX, newY);
				}
			}
			groundSprite.setPosition(newX, newY);
		}
	}
	
	public void start() {
		_scroll = Share.BASE_SPEED_X;
	}

	public float childHeight() {
		return _childHeight;
	}
	
	public void setSpeedUp( final float speedUp ) {
		// As in the background layer, the step grows away from zero in its current sign, and a
		// zero step stays zero until start() runs.
		if( this._scroll > 0.0f ) {
			this._scroll += speedUp;
		}
		if( this._scroll < 0.0f ) {
			this._scroll -= speedUp;
		}
	}

}
