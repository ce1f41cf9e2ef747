/*
 * Wraps GameOverLayer in a scene and plays a laugh effect when built. It starts the ending BGM
 * once the entering transition has finished and stops it on exit. The player is kept in the static
 * _bgm so restartBgm can replace it.
 */
package jp.zalleno.android.niwatori.scene;

import android.media.MediaPlayer;

import jp.zalleno.android.niwatori.CKLayer;
import jp.zalleno.android.niwatori.CKSoundPool;
import jp.zalleno.android.niwatori.R;

import org.cocos2d.layers.CCScene;

/**
 * ゲームオーバーシーン
 * 
 *
 */
public class GameOverScene	extends CKLayer	{

	public static MediaPlayer _bgm;
	
	public static CCScene scene(){
		CCScene scene = CCScene.node();
		
		CKLayer layer = new GameOverScene();		
		scene.addChild(layer);
		
		return scene;
	}

	public GameOverScene(){

		super();
		
		System.gc();
		
		GameOverLayer layer = new GameOverLayer();
		this.addChild(layer);
		
		// ゲームオーバー時の演出効果音をセット
		CKSoundPool.effect(R.raw.gameoverlaugh_2);		
	}
	
	/**
	 * シーンが開始する際のコールバックNotification<br>
	 */
	public void onEnterTransitionDidFinish(){
		// BGMの再生
		_bgm = CKSoundPool.bgmEnding(true);

		super.onEnterTransitionDidFinish();
	}
	
	/**
	 * BGMをリスタートさせる
	 */
	public void restartBgm(){
		// BGMの再生
		CKSoundPool.stopBgm();
		// Only restarts when a player already exists, so nothing plays before the first
		// onEnterTransitionDidFinish.
		if(_bgm != null){
			_bgm.stop();
			_bgm = CKSoundPool.bgmEnding(true);
		}	
	}
	
	/**
	 * CCDirectorからPopされる際に呼ばれるCallback通知<br>
	 */
	public void onExit(){
		// BGMの終了
		if(_bgm != null){
			_bgm.stop();
		}
		
		super.onExit();
	}
	
}
