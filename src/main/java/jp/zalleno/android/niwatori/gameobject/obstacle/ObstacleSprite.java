/*
 * Base for obstacle sprites; it remembers a default spawn position and a separate camera position.
 * ObstacleLayer resets a sprite to its defaults when spawning it and reads cameraPos().y on each
 * frame.
 */
package jp.zalleno.android.niwatori.gameobject.obstacle;

import jp.zalleno.android.niwatori.CKSprite;

import org.cocos2d.types.CGPoint;

/**
 * 障害物スプライトの基底クラス<br>
 * 
 *
 */
public abstract class ObstacleSprite	extends CKSprite{
	
	/* 位置情報 */
	private CGPoint _cameraPos;
	
	/* デフォルトXY座標 */
	private float _defaultX;
	private float _defaultY;
	
	public void returnDefaultPosition(){
		this.position_ = CGPoint.ccp(_defaultX, _defaultY);
	}

	/**
	 * 初期値のX座標を取得
	 * @return
	 */
	public float defaultX() {
		return _defaultX;
	}
	
	/**
	 * 初期値のX座標を設定
	 * @param defaultX
	 */
	public void setDefaultX(float defaultX) {
		this._defaultX = defaultX;
	}

	/**
	 * 初期値のY座標を取得
	 * @return
	 */
	public float defaultY() {
		return _defaultY;
	}

	/**
	 * 初期値のY座標を設定
	 * @param defaultY
	 */
	public void setDefaultY(float defaultY) {
		this._defaultY = defaultY;
	}
	
	/**
	 * 位置情報を設定
	 */
	public void setCameraPos(float x, float y){
		// The point is created on first use, so cameraPos() returns null until this is called.
		if(_cameraPos == null){
			_cameraPos = CGPoint.zero();
		}
		
		_cameraPos.x = x;
		_cameraPos.y = y;
	}
	
	/**
	 * 位置情報を取得
	 * @return
	 */
	public CGPoint cameraPos(){
		return _cameraPos;
	}
	
}
