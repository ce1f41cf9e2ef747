package jp.zalleno.android.niwatori.gameobject.enemy;

/** 穴に落下する敵を示すインターフェース
 */
interface Fall {
}
