/*
 * Sprite for one background panel, drawn from frames in the shared CCSpriteFrameCache, that keeps
 * its own base point apart from its display position. The owning layer reads and rewrites that
 * base point through setCameraPos and cameraPos, and newSprict swaps the frame when the panel is
 * recycled.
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
 * 背景用スプライト。<br/>
 */
public class BackgroundSprite extends CKSprite {
	CGPoint _cameraPos;
	ArrayList<String> _files;
	
	public BackgroundSprite() {
		// ランダムでスプライト画像の決定.
		CCSpriteFrameCache frameCache = CCSpriteFrameCache.sharedSpriteFrameCache(); 
		
		_files = new ArrayList<String>(4);
		_files.add("BackGround1-hd.png");
		_files.add("BackGround2-hd.png");
		_files.add("BackGround3-hd.png");
		_files.add("BackGround4-hd.png");
		
		// 背景画像セット
		CCSpriteFrame frame = frameCache.getSpriteFrame(_files.get(new Random().nextInt(3)+1));
		setDisplayFrame(frame);
	}
	
	/** スプライト再割り当て.*/ 
	public void newSprict(int type) {
		CCSpriteFrameCache frameCache = CCSpriteFrameCache.sharedSpriteFrameCache(); 
		CCSpriteFrame frame = frameCache.getSpriteFrame(_files.get(type));
		setDisplayFrame(frame);
	}
		
	/** カメラ座標をセット*/
	public void setCameraPos(float x, float y) {
		// The point is created once and then mutated, so the object returned by cameraPos()
		// reflects later calls.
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
	
	/** 背景スクロール処理.*/ 
	public void update(final CGPoint cameraPos) {
		CGSize size = CKDirector.winSize();            // スクリーンサイズ取得
		CGPoint pos = this.position_;				// 自分のスプライト座標取得
		// Places the panel at its base point minus the camera position. If it falls half a width
		// past the left edge, it jumps to just past the right screen edge, and the base point is
		// moved to match.
		pos.x = _cameraPos.x - cameraPos.x; 
		pos.y = _cameraPos.y - cameraPos.y; 
		
		if (pos.x <= -this.contentSize_.width/2) {
			pos.x = size.width + this.contentSize_.width/2;
			_cameraPos.x = pos.x + cameraPos.x;
		}
		this.position_ = pos;
	}
}
