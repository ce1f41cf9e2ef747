/*
 * Single cloud sprite that picks its frame and its place on screen at random. newPos lays out four
 * columns and three rows sized by the cloud's own content size, then takes a column from the cloud
 * number and a row at random. About one draw in three hides the cloud. The base point set through
 * setCameraPos is kept apart from the drawn position.
 */
package jp.zalleno.android.niwatori.gameobject;

import java.util.ArrayList;
import java.util.Random;

import jp.zalleno.android.niwatori.CKDirector;
import jp.zalleno.android.niwatori.CKSprite;

import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

/**
 * 雲スプライトクラス.<br/>
 * 雲の移動処理を発生させる.<br/>
 */
public class CloudSprite extends CKSprite {

	ArrayList<String> _files;
	CGPoint _cameraPos;
	int _type;
	
	public CloudSprite() {
		CCSpriteFrameCache frameCache = CCSpriteFrameCache.sharedSpriteFrameCache();
		
		_files = new ArrayList<String>(3);
		_files.add("Cloud1-hd.png");
		_files.add("Cloud2-hd.png");
		_files.add("Cloud3-hd.png");
		
		// nextInt(2)+1 starts the cloud on frame 1 or 2.
		CCSpriteFrame frame = frameCache.getSpriteFrame(_files.get(new Random().nextInt(2)+1));
		setDisplayFrame(frame);
	}
	
	/**
	 * スプライトを差し替える
	 */
	public void newSprict(int type) {
		CCSpriteFrameCache frameCache = CCSpriteFrameCache.sharedSpriteFrameCache(); 
		CCSpriteFrame frame = frameCache.getSpriteFrame(_files.get(type));
		
		setDisplayFrame(frame);
	}
	
	/** カメラ座標をセット*/
	public void setCameraPos(float x, float y) {

		if (_cameraPos == null) {

			_cameraPos = CGPoint.zero();
		}

		_cameraPos.x  = x;
		_cameraPos.y  = y;
	}
	
	/** カメラ座標を取得*/
	public CGPoint cameraPos() {

		return _cameraPos;
	}

	/** 雲の座標を再設定.*/ 
	public CGPoint newPos(int cloudNum) {
		CGSize size = CKDirector.winSize();            // スクリーンサイズ取得
		
		// 雲の散らばり箇所の保存用.
		float x1 = this.contentSize_.width/2;
		float x2 = this.contentSize_.width + this.contentSize_.width/2;
		float x3 = this.contentSize_.width*3 + this.contentSize_.width/2;
		float x4 = this.contentSize_.width*4 + this.contentSize_.width/2;
		
		// With content height h and screen height H, the rows come to H-h, H-1.5h and H-h.
		float y1 = size.height - this.contentSize_.height/2 - this.contentSize_.height/2;
		float y2 = size.height - this.contentSize_.height*2 + this.contentSize_.height/2;
		float y3 = size.height - this.contentSize_.height*2 + this.contentSize_.height;
		
		float[] x = {x1, x2, x3, x4};
		float[] y = {y1, y2, y3};

		// m is 1 to 3; a draw of 3 hides the cloud and parks it on row 0, so visible clouds use
		// rows 1 and 2.
		int m = new Random().nextInt(3) + 1;
		
		// 雲が来ない箇所の調整.
		this.visible_ = true;
		if (m == 3){
			m = 0;
			this.visible_ = false;
		}
		
		// cloudNum%4 cycles through the columns, so clouds 0, 4 and 8 share the first. The
		// returned point is the sprite's own position object.
		this.position_ = CGPoint.make(x[cloudNum%4], y[m]);
		
		return this.position_;
	}
}
