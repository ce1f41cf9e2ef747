/*
 * Intermediate scene shown between other scenes. For any target but game over it shows a backdrop
 * with a player running in, clouds, ground and a blinking loading label for a fixed pseudo-load
 * time, while sampling the frame rate. stop() then averages the samples to pick the scroll and
 * fall constants in Share, and the switch to the target follows through update2 and replaceScene.
 * For game over it shows plain black and switches on the first update.
 */
package jp.zalleno.android.niwatori.scene;

import java.util.ArrayList;

import jp.zalleno.android.niwatori.CKDirector;
import jp.zalleno.android.niwatori.CKSoundPool;
import jp.zalleno.android.niwatori.CKSprite;
import jp.zalleno.android.niwatori.MainActivity;
import jp.zalleno.android.niwatori.Share;
import jp.zalleno.android.niwatori.gameobject.BackgroundLayer;
import jp.zalleno.android.niwatori.gameobject.CloudLayer;
import jp.zalleno.android.niwatori.gameobject.GroundLayer;
import jp.zalleno.android.niwatori.gameobject.PlayerLayer;
import jp.zalleno.android.niwatori.gameobject.PlayerSprite;

import org.cocos2d.actions.CCTimer;
import org.cocos2d.actions.interval.CCBlink;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor4B;

/**
 * ロードシーン
 * 
 *
 */
public class LoadingScene	extends CCScene	{

	//===========================================================
	// CONST
	//===========================================================
	public static final int TARGET_SCENE_INVALID		= 0;
	/**
	 * Target ids passed to scene() and read by replaceScene(). An id without a case there, such as
	 * TARGET_SCENE_INVALID or TARGET_SCENE_MAX, leaves this scene in place.
	 */
	public static final int TARGET_SCENE_TITLE_SCENE	= 1;
	public static final int TARGET_SCENE_GAMEMAIN_SCENE	= 2;
	public static final int TARGET_SCENE_RECORD_SCENE	= 3;
	public static final int TARGET_SCENE_GAMEOVER_SCENE	= 4;
	public static final int TARGET_SCENE_MAX			= 5;
	/**
	 * Child tags; the cloud, label and dots tags are looked up again in update() and stop().
	 */
	public static final int BACKGROUND_LAYER_TAG = 150;
	public static final int CLOUD_LAYER_TAG = 200;
	public static final int PLAYER_LAYER_TAG = 100;
	public static final int LOADING_LABEL_TAG = 10;
	public static final int LOADING_DOTS_TAG = 20;
	
	//===========================================================
	// MEMBER
	//===========================================================
	/* 遷移先シーン */
	int _targetScene;
	
	// Sec.
	private float frameRate_;
		
	/** frames drawn during one frame */
	private int frames_;
	
	/** acumulative seconds of the time elapsed for the fps counter */
	private float accumDt_;
	/**
	 * Seconds before the timer calls stop(): 1, or 3 for the game main scene.
	 */
	private int _loadingTime;
	private CCTimer timer;
	/**
	 * Frame-rate samples stored as strings with one decimal; the list is recreated on every
	 * init().
	 */
	private static ArrayList<String> _fpsLst;
	float _averageFps;

	//===========================================================
	// FUNCTION
	//===========================================================
	public static CCScene scene(int targetScene){
		return new LoadingScene().init(targetScene);
	}
	
	public CCScene init(int targetScene){
		System.gc();
		
		CGSize windowSize = CKDirector.winSize();
		
		/* 遷移先のシーンのID設定 */
		_targetScene = targetScene;	
		_fpsLst = new ArrayList<String>();
		_loadingTime = 1;
		if(_targetScene == TARGET_SCENE_GAMEMAIN_SCENE){
			_loadingTime = 3;
		}
		
		if(targetScene != TARGET_SCENE_GAMEOVER_SCENE){
			/* キャッシュ情報のクリア */
			CCSpriteFrameCache frameCache= CCSpriteFrameCache.sharedSpriteFrameCache();
			frameCache.removeAllSpriteFrames();
			frameCache.addSpriteFrames("images/BackGround-hd.plist");
			frameCache.addSpriteFrames("images/Charcter-hd.plist");

			// 背景レイヤを追加(背景色用)
			BackgroundLayer bg = new BackgroundLayer();
			bg.setTag(BACKGROUND_LAYER_TAG);
			this.addChild(bg);
			
			// プレイヤレイヤを追加
			if(_targetScene != TARGET_SCENE_GAMEOVER_SCENE){
				PlayerLayer player = new PlayerLayer();
				player.setTag(PLAYER_LAYER_TAG);
				PlayerSprite ps = player.player();
				ps.setSpeedX(MainActivity.scaledX(15));
				// The player starts two sprite widths left of the screen and runs in at
				// scaledX(15).
				ps.setPosition(CGPoint.ccp(-ps.getContentSize().width * 2, ps.baseViewPosY()));
				ps.setTitleFlag(true);
				this.addChild(player);
			
			}
			
			// 雲レイヤを追加
			CloudLayer cl = new CloudLayer();
			cl.setTag(CLOUD_LAYER_TAG);
			this.addChild(cl);
			
			// 山レイヤを追加
			GroundLayer ground = new GroundLayer();
			this.addChild(ground);
			
			CCSprite spr = CKSprite.sprite("images/Loading_200x60.png");
			spr.setPosition(windowSize.width / 2, windowSize.height / 2);
			spr.setTag(LOADING_LABEL_TAG);
			// The tag value is also passed as the z-order, so the label draws above the layers
			// added before it.
			addChild(spr, LOADING_LABEL_TAG);
			
			CGSize bb = spr.getBoundingBox().size;
			CCSprite dot = CKSprite.sprite("images/dot_150x30.png");
			// Places the dots just right of the label's right edge, lowered by half their own
			// height.
			dot.setPosition(spr.getPosition().x + bb.width / 2 + dot.getBoundingBox().size.width / 2, spr.getPosition().y - (dot.getBoundingBox().size.height / 2));
			// 100 blinks over 10 seconds.
			dot.runAction(CCBlink.action(10f, 100));
			dot.setTag(LOADING_DOTS_TAG);
			addChild(dot);
			
		}else{
			// ゲームオーバーの時は背景黒
			CCColorLayer cl = CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 255));
			addChild(cl);
		}

		return this;

	}

	/**
	 * シーンが開始する際のコールバックNotification<br>
	 */
	public void onEnterTransitionDidFinish(){
		// 更新処理開始
		scheduleUpdate();

		super.onEnterTransitionDidFinish();
	}
	
	/**
	 * CCDirectorからPopされる際に呼ばれるCallback通知<br>
	 */
	public void onExit(){
		// BGMの終了
		CKSoundPool.stopBgm();
		
		super.onExit();		
	}
	
	public void update(float dt){
		// The game-over target skips sampling: update stops and replaceScene is scheduled for a
		// later tick.
		if(_targetScene == TARGET_SCENE_GAMEOVER_SCENE){
			// ゲームオーバー時はロード演出無し
			unscheduleAllSelectors();
			unscheduleUpdate();
			schedule("replaceScene");			
		}else{
			((CloudLayer)getChildByTag(CLOUD_LAYER_TAG)).update(dt, CGPoint.ccp(0, 0));
			
			// 疑似ロード時間が経過したらstopを呼ぶ
			if(timer == null){
				// Created on the first update, so the pseudo-load time counts from when updates
				// begin, after the entering transition.
				timer = new CCTimer(this, "stop", _loadingTime);
			}
			timer.update(dt);

			/* 画面更新レート */
			++frames_;
			accumDt_ += dt;
		
			// Each sample covers just over 0.1 s: 7 frames in 0.116 s gives 60.34, stored as
			// "60.3".
			if ( accumDt_ > 0.1f ) {
				frameRate_ = (float) frames_ / accumDt_;
				frames_ = 0;
				accumDt_ = 0;
				int r = (int)frameRate_;
				float d = frameRate_ - r;
				_fpsLst.add(r + "." + (int)(d * 10));
			}
		}
	}
	
	/**
	 * タイマー処理
	 * @param dt
	 */
	public void stop(float dt){
		// 疑似ロードアニメーション停止
		unscheduleAllSelectors();
		unscheduleUpdate();
		
		// ロード用テキストを消す
		this.getChildByTag(LOADING_LABEL_TAG).setVisible(false);
		this.getChildByTag(LOADING_DOTS_TAG).setVisible(false);
		this.getChildByTag(LOADING_DOTS_TAG).stopAllActions();
		
		float sumFps = 0f;
		for(int i = 0, len = _fpsLst.size(); i < len; i++){
			sumFps = sumFps + Float.valueOf(_fpsLst.get(i)).floatValue();
		}
		
		// With no samples the division yields NaN, which fails both range tests and takes the last
		// branch.
		_averageFps = sumFps / _fpsLst.size();
		
		// Averages below 40 fps get the 30 set of constants, 40 up to 50 the 40 set, and anything
		// else the 50 set; for example, an average of 45.2 picks BASE_SPEED_X_40.
		if(0.0f < _averageFps && _averageFps < 40.0f){
			Share.BASE_SPEED_X = Share.BASE_SPEED_X_30;
			Share.FALL_VELOCITYMAX = Share.FALL_VELOCITYMAX_30;
			Share.FALL_DEC_VALUE = MainActivity.scaledY(3.5f);
		}
		else if(40.0f <= _averageFps && _averageFps < 50.0f){
			Share.BASE_SPEED_X = Share.BASE_SPEED_X_40;
			Share.FALL_VELOCITYMAX = Share.FALL_VELOCITYMAX_40;
			Share.FALL_DEC_VALUE = MainActivity.scaledY(2.5f);
		}
		else{
			Share.BASE_SPEED_X = Share.BASE_SPEED_X_50;
			Share.FALL_VELOCITYMAX = Share.FALL_VELOCITYMAX_50;
			Share.FALL_DEC_VALUE = MainActivity.scaledY(1.5f);
		}
		
		// The speed cap is always scaledX(4) above whichever base speed was picked.
		Share.SPEED_MAX = Share.BASE_SPEED_X + MainActivity.scaledX(4);

		// The switch is delayed through update2, which schedules replaceScene. replaceScene
		// unschedules every selector, so it runs once.
		schedule("update2");
	}
	
	/**
	 * シーン切り替えをスケジュールする
	 * @param dt
	 */
	public void update2(float dt){
		schedule("replaceScene");
	}
	
	public void replaceScene(float dt){
		unscheduleAllSelectors();
		switch(_targetScene){
		case TARGET_SCENE_TITLE_SCENE:
			CCDirector.sharedDirector().replaceScene(TitleScene.scene());
			break;
		case TARGET_SCENE_GAMEMAIN_SCENE:
			CCDirector.sharedDirector().replaceScene(GameMainScene.scene());
			break;
		case TARGET_SCENE_RECORD_SCENE:
			CCDirector.sharedDirector().replaceScene(RecordScene.scene());
			break;
		case TARGET_SCENE_GAMEOVER_SCENE:
			CCDirector.sharedDirector().replaceScene(GameOverScene.scene());
			break;
		}
	}

}
