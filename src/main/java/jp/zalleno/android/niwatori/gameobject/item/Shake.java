package jp.zalleno.android.niwatori.gameobject.item;

/** 
 * 振れるアイテムのインターフェース
 * ItemSpriteと区別するためにインターフェースを利用
 *
 */
public interface Shake {

}
