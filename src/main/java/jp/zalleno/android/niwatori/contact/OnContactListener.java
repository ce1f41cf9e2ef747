/*
 * Callbacks through which Contact reports what the player touched. Direction arguments are
 * Contact's HITDIRECTION values, onTheBlock gives the floor being stood on, and heightControl
 * receives the ground recorded for the player's column.
 */
package jp.zalleno.android.niwatori.contact;

import jp.zalleno.android.niwatori.gameobject.PlayerSprite;
import jp.zalleno.android.niwatori.gameobject.enemy.EnemySprite;
import jp.zalleno.android.niwatori.gameobject.item.ItemSprite;
import jp.zalleno.android.niwatori.gameobject.obstacle.ObstacleSprite;

/**
 * Contactから送られてくる当たり判定の情報を受けて処理を実行するリスナー。
 *
 */
public interface OnContactListener {
	
	void onContactEnemy(PlayerSprite player,EnemySprite enemy,int direction);
	void onContactItem(PlayerSprite player,ItemSprite item);
	void onContactObstacle(PlayerSprite player,ObstacleSprite obstacle,int direction);
	
	/**
	 * 主人公が乗っている床を通知する。
	 * @param player 
	 * @param obstacle 
	 */
	public void onTheBlock(PlayerSprite player,ObstacleSprite obstacle);
	void heightControl(PlayerSprite player,ObstacleSprite obstacle);
}
