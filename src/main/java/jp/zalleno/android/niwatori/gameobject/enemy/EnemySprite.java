/*
 * Base for enemy sprites: a default spawn point, a camera-space position, a direction flag and the
 * cause string given for a death.
 */
package jp.zalleno.android.niwatori.gameobject.enemy;

import jp.zalleno.android.niwatori.CKSprite;

import org.cocos2d.types.CGPoint;

public abstract  class EnemySprite extends CKSprite{
	/**
	 * Direction is a boolean: false means left and true means right.
	 */
	public static final boolean MOVEDIRECTION_LEFT = false;
	public static final boolean MOVEDIRECTION_RIGHT = true;
	
	protected float _defaultX;
	protected float _defaultY;
	protected CGPoint _cameraPos;
	protected boolean _direction;
	protected String _cause;	//死亡理由
	
	public void returnDefaultPosition(){
		// Sets only the screen position; _cameraPos is left unchanged.
		position_ = CGPoint.ccp(_defaultX, _defaultY);
	}
	
	public float defaultX(){
		return _defaultX;
	}
	
	public void setDefaultX(float x){
		_defaultX = x;
	}
	
	public float defaultY(){
		return _defaultY;
	}
	
	public void setDefaultY(float y){
		_defaultY = y;
	}
	
	/**
	 * カメラ座標をセットする 
	 */
	public void setCameraPos(float x, float y){
		// Created on first use, then updated in place.
		if(_cameraPos == null) _cameraPos = CGPoint.zero();
		_cameraPos.x = x;
		_cameraPos.y = y;
	}
	
	public CGPoint cameraPos(){
		return _cameraPos;
	}
	
	public boolean direction(){
		return _direction;
	}
	
	public void setDirection(boolean direction){
		_direction = direction;
	}
	
	public void setCause(String cause){
		_cause = cause;
	}
	
	public String getCause(){
		return _cause;
	}
}
