package jp.zalleno.android.niwatori.gameobject.obstacle;

import java.util.ArrayList;

import jp.zalleno.android.niwatori.CKSprite;

public class SpriteList {

	/**
	 * 出現しているスプライトの情報を保持<br>
	 */
	ArrayList<CKSprite>	_sprites = new ArrayList<CKSprite>();

	/**
	 * 現在出現しているか否か
	 */
	boolean _visiblity = false;
	
	

	/**
	 * リスト内にスプライトを追加するか否かを決める
	 * 
	 * @param sprite
	 * @param uniqueFlag
	 */
	public void add(CKSprite sprite, boolean uniqueFlag){
		// A duplicate is rejected only when uniqueFlag is set. contains() compares with equals.
		if(!(uniqueFlag && _sprites.contains(sprite))){
			_sprites.add(sprite);
		}
	}

	/**
	 * リストにスプライトを追加
	 * 
	 * @param sprite
	 */
	public void add(CKSprite sprite){
		// The plain add always rejects duplicates.
		add(sprite, true);
	}
	
	/**
	 * 現在リスト内に登録してある連なるブロックが出現状態か否か
	 * @return
	 */
	public boolean visiblity(){
		return _visiblity;
	}

	/**
	 * リストの出現状態を設定する
	 * @param flag
	 */
	public void setVisiblity(boolean flag){
		// This flag is kept separately from the visibility of the sprites in the list.
		_visiblity = flag;
	}

	/**
	 * リストのサイズを返す
	 * @return
	 */
	public int size(){
		return _sprites.size();
	}

	/**
	 * リスト内のスプライトを取得
	 * @param i
	 * @return
	 */
	public CKSprite get(int i){
		// An out-of-range index returns null instead of throwing. ObstacleLayer.appear relies on
		// this when it calls get(-1) on an empty list.
		CKSprite sprite = null;
		try{
			sprite = _sprites.get(i);
		}catch(IndexOutOfBoundsException e){
		}
		return sprite;
	}
	
	/**
	 * 指定したスプライトをリストから削除
	 * @param sprite
	 */
	public void remove(CKSprite sprite){
		_sprites.remove(sprite);
	}

	/**
	 * 指定したスプライトをリストから削除
	 * @param i
	 */
	public void remove(int i){
		// An out-of-range index is ignored.
		try{
			_sprites.remove(i);
		}catch(IndexOutOfBoundsException e){
		}
	}

	/**
	 * リストが空かどうかを返す
	 * @return
	 */
	public boolean isEmpty(){
		return _sprites.isEmpty();
	}

	/**
	 * リスト内の要素を全て削除
	 */
	public void clear(){
		_sprites.clear();
	}

	/**
	 * リスト内に指定したスプライトが存在するか否かを返す
	 * @param sprite
	 * @return
	 */
	public boolean contains(CKSprite sprite){
		return _sprites.contains(sprite);
	}

}
