/*
 * Runs the main play screen of a side-scrolling runner. The constructor loads sprite sheets,
 * resets the shared scroll state, builds the tagged child layers and the stamina gauge, registers
 * this layer as the Contact singleton's listener, and schedules update. Each frame, update waits
 * until the Ready label's start action has ended. It then advances the camera, steps the ground,
 * obstacle, enemy, cloud, controller and score layers, applies jump and joystick input, raises the
 * speed at score thresholds and runs the collision check. The OnContactListener callbacks
 * reposition the player or call setGameOver, which acts once, shakes the layer and then calls
 * gameEnd to fade to the game over screen. screenCamera, scrollSpeed and speedCheck are static, so
 * each new scene resets them.
 */
package jp.zalleno.android.niwatori.scene;

import android.media.MediaPlayer;
import android.view.MotionEvent;

import jp.zalleno.android.niwatori.CKDirector;
import jp.zalleno.android.niwatori.CKLayer;
import jp.zalleno.android.niwatori.CKSoundPool;
import jp.zalleno.android.niwatori.CKSprite;
import jp.zalleno.android.niwatori.MainActivity;
import jp.zalleno.android.niwatori.R;
import jp.zalleno.android.niwatori.Share;
import jp.zalleno.android.niwatori.contact.Contact;
import jp.zalleno.android.niwatori.contact.OnContactListener;
import jp.zalleno.android.niwatori.controller.ControllerLayer;
import jp.zalleno.android.niwatori.gameobject.BackgroundLayer;
import jp.zalleno.android.niwatori.gameobject.CloudLayer;
import jp.zalleno.android.niwatori.gameobject.GroundLayer;
import jp.zalleno.android.niwatori.gameobject.PlayerLayer;
import jp.zalleno.android.niwatori.gameobject.PlayerSprite;
import jp.zalleno.android.niwatori.gameobject.ReportLayer;
import jp.zalleno.android.niwatori.gameobject.Score;
import jp.zalleno.android.niwatori.gameobject.ScoreLayer;
import jp.zalleno.android.niwatori.gameobject.enemy.CatLayer;
import jp.zalleno.android.niwatori.gameobject.enemy.ChildLayer;
import jp.zalleno.android.niwatori.gameobject.enemy.EnemySprite;
import jp.zalleno.android.niwatori.gameobject.item.BadCornSprite;
import jp.zalleno.android.niwatori.gameobject.item.ChickSprite;
import jp.zalleno.android.niwatori.gameobject.item.CornSprite;
import jp.zalleno.android.niwatori.gameobject.item.EggSprite;
import jp.zalleno.android.niwatori.gameobject.item.FrySprite;
import jp.zalleno.android.niwatori.gameobject.item.ItemHolder;
import jp.zalleno.android.niwatori.gameobject.item.ItemSprite;
import jp.zalleno.android.niwatori.gameobject.obstacle.BoxSprite;
import jp.zalleno.android.niwatori.gameobject.obstacle.CardBoardSprite;
import jp.zalleno.android.niwatori.gameobject.obstacle.DogSprite;
import jp.zalleno.android.niwatori.gameobject.obstacle.HoleSprite;
import jp.zalleno.android.niwatori.gameobject.obstacle.ObstacleHolder;
import jp.zalleno.android.niwatori.gameobject.obstacle.ObstacleLayer;
import jp.zalleno.android.niwatori.gameobject.obstacle.ObstacleSprite;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.instant.CCHide;
import org.cocos2d.actions.interval.CCBlink;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCMoveBy;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.protocols.CCTouchDelegateProtocol;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

/**
 * ゲームメイン Layer
 * @comment プレー画面に必要な要素をレイヤに追加する。
 */
public class GameMainScene extends CKLayer implements CCTouchDelegateProtocol,OnContactListener {

	// マップチップレイヤ
	public static final int 	MAPCHIP_LAYER_TAG			= 300 ;
	/**
	 * Tags are used only to find layers again through getChildByTag; draw order is passed
	 * separately to addChild. The values defined here are all distinct: for example obstacle is
	 * 800, dog 1000, cat 1100 and child 1200.
	 */
	public static final int 	CLOUD_LAYER					= MAPCHIP_LAYER_TAG + 50 ;
	// 得点表示レイヤー
	public static final int	REPORT_LABEL_LAYER		= MAPCHIP_LAYER_TAG + 100 ;
	// プレイヤーレイヤ
	public static final int 	PLAYER_LAYER_TAG			= MAPCHIP_LAYER_TAG + 200 ;
	// 背景レイヤ
	public static final int 	BACKGROUND_LAYER_TAG		= MAPCHIP_LAYER_TAG + 300 ;
	// 地面レイヤ
	public static final int 	GROUND_LAYER_TAG			= BACKGROUND_LAYER_TAG + 50 ;
	// コントローラレイヤー
	public static final int GAMECONTROLLER_LAYER		= MAPCHIP_LAYER_TAG + 150 ;
	// 妨害物レイヤ
	public static final int 	OBSTACLE_LAYER_TAG		= GROUND_LAYER_TAG + 150 ;
	// 段ボールレイヤ
	public static final int 	CARBORD_LAYER_TAG		= OBSTACLE_LAYER_TAG + 100 ;
	// アイテムレイヤ
	public static final int 	ITEM_LAYER_TAG			= OBSTACLE_LAYER_TAG + 500 ;
	// 穴レイヤ
	public static final int 	HOLE_LAYER_TAG			= OBSTACLE_LAYER_TAG + 600 ;
	// 敵レイヤ 
	// ネコレイヤー
	public static final int CAT_LAYER_TAG			= OBSTACLE_LAYER_TAG + 300 ;
	// 犬レイヤー
	public static final int DOG_LAYER_TAG   		= OBSTACLE_LAYER_TAG + 200 ;
	// 子供レイヤー
	public static final int CHILD_LAYER_TAG    		= OBSTACLE_LAYER_TAG + 400 ;

	// デバックモード
	static final boolean DEBUG = false;
	
	/**
	 * Counts speed-ups so far and drives the size of each increase in update; it starts at 0 as a
	 * Java int field.
	 */
	int		_speedLevel; // 難易度レベル
	int		_totalScore;
	/**
	 * The shared Contact singleton, initialised in the constructor; update calls mapInit on it at
	 * the start of every frame and update(dt, camera) near the end.
	 */
	Contact _contact; 
	/**
	 * Each flag is set true only in the frame whose update called jump or specialJump; the next
	 * frame's else branch clears it. The stamina bar is also redrawn in any frame where either
	 * flag is true.
	 */
	static boolean 	jumpButtonFlag 			= false;
	static boolean 	hightJumpButtonFlag 	= false;
    
	static int _hitNum				= -1;
	/**
	 * Static scroll offset shared with every layer that receives it in update; x grows by
	 * scrollSpeed per frame, and y follows the player.
	 */
	static CGPoint screenCamera;
	/**
	 * Pixels added to screenCamera.x per frame; it stays 0 until the player passes mid-screen and
	 * then grows with each speed-up.
	 */
	public static float scrollSpeed;
	/**
	 * The score at which the last speed-up happened; the next one fires once the score exceeds
	 * this plus the current speed-up step.
	 */
	static int speedCheck;
	
	/**
	 * Set once by setGameOver; from then on most per-frame updates, input and collision handling
	 * are skipped.
	 */
	boolean _gameoverFlag;
	CCLabel _gameoverLabel;
	CCLabel _gameoverCause;
	CCSprite _startlabel, _go;
	/**
	 * True while the player is falling into a hole; it turns joystick movement and the landing
	 * snap off until the player leaves the screen or rises back above the base height.
	 */
	boolean _hole;
	/**
	 * Built on the first setGameOver call and kept for reuse.
	 */
	CCSequence _gameOverSeq;
	// プレイヤーの地面の高さ
	float _groundPosY;
	/**
	 * Score holders built as inner-class instances, each from its own new Score; gameEnd copies
	 * the final score into _gameScore.
	 */
	Score.GameScore 	_gameScore;
	Score.GameOver	_gameOver;
	boolean					_running;
	/**
	 * Cleared when a right-side obstacle contact occurs and set again on jumps, landings and other
	 * contacts; it is not read in this class.
	 */
	boolean					_stickEnable;
	/**
	 * Counts right-side contacts with cardboard or boxes so the bump sound plays only on every
	 * twelfth one.
	 */
	int						_soundCnt;
	
	CCSprite _staminaBar;
	/**
	 * Where the full-length bar is centred; drawStamina shifts the bar from here so that it
	 * shrinks toward its left end.
	 */
	CGPoint _staminaBarBasePos;
	CGSize  _staminaBarBaseSize;
	
	/**
	 * The cache is emptied before the four sheets are added, so frames left over from an earlier
	 * scene do not stay registered. The holders are filled after the sheets are loaded.
	 */
	public GameMainScene(){
		System.gc();
		// スプライトフレームキャッシュから登録したアニメーションを開放する
		CCSpriteFrameCache frameCache = CCSpriteFrameCache.sharedSpriteFrameCache();
		frameCache.removeAllSpriteFrames();
		// スプライトフレームのキャッシュにアニメーションファイルを追加してアニメーションを連結する
		frameCache.addSpriteFrames("images/BackGround-hd.plist");
		frameCache.addSpriteFrames("images/Charcter-hd.plist");
		frameCache.addSpriteFrames("images/GameOver-hd.plist");
		frameCache.addSpriteFrames("images/GameSceneObject-hd.plist");
		
		// 登録したアニメーションをホルダーに入れて静的に固定する
		ObstacleHolder.hold();
		ItemHolder.hold();
		
		CGSize winSize = CKDirector.winSize();
		// These statics would otherwise keep the camera position and speed from a previous game.
		speedCheck = 0;
		scrollSpeed = 0; // 静的な値を初期化
		screenCamera = CGPoint.zero(); // カメラを(0,0)に戻す
		
		// 初期化処理 
		_contact = Contact.getInstance();
		// Registering this layer as the listener routes every collision the singleton detects into
		// the onContact methods below.
		_contact.init();
		_contact.setOnContactListener(this);
		
		// 背景を設置
		BackgroundLayer back = new BackgroundLayer();
		back.setTag(BACKGROUND_LAYER_TAG);
		this.addChild(back);
		
		// 雲を設置
		CloudLayer cloud = new CloudLayer();
		cloud.setTag(CLOUD_LAYER);
		this.addChild(cloud);
		
		// 地面を置く
		GroundLayer ground = new GroundLayer();
		ground.setTag(GROUND_LAYER_TAG);
		this.addChild(ground);
		
		
		// 妨害物を置く
		ObstacleLayer obstacle = new ObstacleLayer();
		obstacle.setTag(OBSTACLE_LAYER_TAG);
		this.addChild(obstacle, 6);

		// プレイヤーを置く
		PlayerLayer player = new PlayerLayer();
		player.setTag(PLAYER_LAYER_TAG);
		this.addChild(player, 10);
		
		// 当たり判定用プレイヤーをセットする
		_contact.setPlayer(player.player());
		PlayerSprite playerCKSprite = player.player();
		// The player's starting y becomes the ground line that update uses to snap a falling
		// player back to landing.
		_groundPosY = playerCKSprite.getCkPositon().y;
		
		// ネコを置く
		CatLayer cat = new CatLayer();
		cat.setTag(CAT_LAYER_TAG);
		this.addChild(cat, 8);
		
		// 子供を置く
		ChildLayer child = new ChildLayer();
		child.setTag(CHILD_LAYER_TAG);
		this.addChild(child, 8);
		
		// コントローラーを置く
		ControllerLayer controller = new ControllerLayer();
		controller.setTag(GAMECONTROLLER_LAYER);
		this.addChild(controller, 11);
		
		ScoreLayer score = new ScoreLayer();
		// Where the score digits are placed, in the upper-right area of the screen.
		int space = (int) MainActivity.scaledX(37);
		score.changePos(CGPoint.ccp(
				winSize.width - winSize.width / 3 - MainActivity.scaledX( 80 ) ,
				winSize.height - winSize.height / 4
				),
				CGPoint.ccp(
				winSize.width - winSize.width / 3,
				winSize.height - winSize.height / 4
				),
				space
				);
		score.setTag(ScoreLayer.TAG);
		this.addChild(score, 5);
		
		
		// スタミナゲージを置く
		CCSprite staminaGage;
		CCSpriteFrameCache cache = CCSpriteFrameCache.sharedSpriteFrameCache();
		staminaGage = CKSprite.sprite(cache.getSpriteFrame("staminaFrame-hd.png"));
		staminaGage.setPosition(CGPoint.make(
				winSize.width - (winSize.width / 5),
				winSize.height - (winSize.height / 4) - MainActivity.scaledY( 40 )
				));
		this.addChild(staminaGage , 5);
		
		_staminaBar = CKSprite.sprite(cache.getSpriteFrame("staminaGauge-hd.png"));
        // The bar sits 9.5 scaled units right of the frame's centre; its unscaled size is kept for
        // the arithmetic in drawStamina.
        _staminaBarBasePos = CGPoint.make(staminaGage.getPosition().x + MainActivity.scaledX( 9.5f ), staminaGage.getPosition().y );
        _staminaBarBaseSize = _staminaBar.getContentSize();
        _staminaBar.setPosition(_staminaBarBasePos.x, _staminaBarBasePos.y);
		this.addChild(_staminaBar , 5);

		_gameoverFlag = false;
		_hole = false;
		_startlabel = CKSprite.sprite("images/Ready_180x60.png");
		_startlabel.setPosition(winSize.width / 2, winSize.height / 2);
		// The move targets the label's own position, so it holds the Ready label still for 0.5 s
		// before calling stringChange. Tag 1 is how update detects that this start sequence has
		// finished.
		CCMoveTo leftAct = CCMoveTo.action(0.5f, CGPoint.make(winSize.width / 2, winSize.height / 2));
		CCCallFunc callFunc = CCCallFunc.action(this, "stringChange");
		CCSequence seq = CCSequence.actions(leftAct, callFunc, CCDelayTime.action(0.35f));
		seq.setTag(1);
		_startlabel.runAction(seq);
		_go = CKSprite.sprite("images/GO_180x60.png");
		_go.setPosition(winSize.width / 2, winSize.height / 2);
		
		this.addChild(_startlabel, 20);
		
		CCSprite dot = CKSprite.sprite("images/dot2_150x30.png");
		// Places the dots just right of the Ready label and half their height lower; they blink
		// three times in 0.5 s and are then hidden.
		dot.setPosition(_startlabel.getPosition().x + _startlabel.getBoundingBox().size.width / 2 + dot.getBoundingBox().size.width/2, _startlabel.getPosition().y - dot.getBoundingBox().size.height/2);
		this.addChild(dot, 10);
		CCBlink blink = CCBlink.action(0.5f, 3);
		CCHide hide = CCHide.action();
		CCSequence ss = CCSequence.actions(blink, hide);
		dot.runAction(ss);
		
		this.addChild(dot);
		
		// レポートラヴェルを追加
		ReportLayer report = new ReportLayer();
		report.setTag(REPORT_LABEL_LAYER);
		this.addChild(report, 20);
	
		_gameScore = (new Score()).new GameScore();
		_gameOver = (new Score()).new GameOver();

		// From here update runs every frame, but play logic stays gated until the Ready label is
		// hidden.
		scheduleUpdate();
		_running = true;
		_stickEnable = true;
		_soundCnt = 0;
		isTouchEnabled_ = true;
	}

	/**
	 * Wraps a new game layer in a scene so the director can show it.
	 */
	public static CCScene scene() {
		CCScene scene = CCScene.node();
		GameMainScene layer = new GameMainScene();
		scene.addChild(layer);
		return scene;
	}
/**
 * スクリーンのカメラを返す
 * @return
 */
    public CGPoint screenCamera() {
    	// Returns the shared static point itself, so callers see later changes to it.
    	return screenCamera;
    }
/**
 * SE
 */
    public void soundRange() {
    	// Called by the delayed action that gameEnd starts.
    	CKSoundPool.effect( R.raw.gameover_range );
    }
    
/**
 * ゲーム終了処理
 */
    public void gameEnd() {

    	// スコアの取得      
		ScoreLayer scoreLayer = ( ScoreLayer ) getChildByTag( ScoreLayer.TAG );  
		// The score is read before the transition and stored both locally and in GameOverLayer,
		// which shows it on the next screen.
		_gameScore.totalScore = scoreLayer.score();

		// ゲームオーバー画面に最終スコアを設定
	    GameOverLayer.setLastScore( scoreLayer.score() );

	    // ゲームオーバーレイヤーに遷移
	    CCScene scene = LoadingScene.scene(LoadingScene.TARGET_SCENE_GAMEOVER_SCENE);
	    
	    // Plays the game-over sound 0.5 s later, while the 1 s fade to black runs.
	    runAction(CCSequence.actions(
	    		CCDelayTime.action(0.5f),
	    		CCCallFunc.action(this, "soundRange") ) );
	    
	    //遷移の効果
	    CCDirector.sharedDirector().replaceScene(
	    		CCFadeTransition.transition(1f, scene, ccColor3B.ccBLACK));
    }

	/**
	 * Static so restartBgm and onExit reach the player started here. Any exception while starting
	 * playback is swallowed and leaves the scene without music.
	 */
	public static MediaPlayer _bgm;
    @Override
    public void onEnterTransitionDidFinish() {
		try{
			_bgm = CKSoundPool.bgmPlay(true);
		}catch (Exception e) {
		}
    	super.onEnterTransitionDidFinish();
    }

    @Override
    public void restartBgm() {
		CKSoundPool.stopBgm();
		if (_bgm != null){
			_bgm.stop();
			_bgm = CKSoundPool.bgmPlay( true );
		}
	}
    @Override
    public void onExit() {
    	if (_bgm != null){
    		_bgm.stop();
    	}

		
		super.onExit();
	}
    	
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		if (_gameoverFlag) {
			return super.ccTouchesBegan(event);
		}
		return false;
	}
	
	/**
	 * Only the first call has any effect, because _gameoverFlag is set inside. The cause string
	 * picks the sound; "Intervene" matches no branch and plays none. Report labels are hidden so
	 * that no bonus text stays on screen.
	 */
	public void setGameOver(String str) {
		if (!_gameoverFlag) {
			
	    	if(str.equals("Dog"))
	    	{
	             CKSoundPool.effect(R.raw.dog_1);
	    	}
	    	else if(str.equals("Cat"))
	    	{
	    		CKSoundPool.effect(R.raw.cat);
	    	}
	    	else if(str.equals("Child"))
	    	{
	    		CKSoundPool.effect(R.raw.child_1);
	    	}
	    	else if(str.equals("Hole"))
	    	{
	    		CKSoundPool.effect(R.raw.fall_1);
	    	}
	    	
			ScoreLayer score = (ScoreLayer) getChildByTag(ScoreLayer.TAG);
			score.spriteScore( true );

			_gameoverFlag = true;
			
			ReportLayer report = (ReportLayer) getChildByTag(REPORT_LABEL_LAYER);
			report.setVisible( ReportLayer.SPEED_UP_LABEL, false );
			report.setVisible( ReportLayer.STAMINA_PLUS_LABEL, false );
			report.setVisible( ReportLayer.STAMINA_AND_SCORE_LABEL, false );
			report.setVisible( ReportLayer.SCORE_PLUS_LABEL, false );
			report.setVisible( ReportLayer.STAMINA_MINUS_LABEL, false );
			
			if( _gameOverSeq == null ){
				// The shake moves right 10, left 20 and right 10, ending where it began after 0.3
				// s. After a further 1.5 s delay, gameEnd is called, 1.8 s in all.
				CCMoveBy moveRight = CCMoveBy.action(0.1f,
						CGPoint.ccp( 10, 0 ) );
				CCMoveBy moveLeft = CCMoveBy.action(0.1f,
						CGPoint.ccp( -20, 0 ) );
				CCMoveBy moveCenter = CCMoveBy.action(0.1f,
						CGPoint.ccp( 10, 0 ) );
				CCDelayTime delay = CCDelayTime.action(1.5f);
				CCCallFunc callFunc = CCCallFunc.action( this, "gameEnd" );
				_gameOverSeq = CCSequence.actions( moveRight, moveLeft, moveCenter, delay, callFunc );
			}
			runAction( _gameOverSeq );
		}
	}

	/**
	 * Per-frame game loop. The background stops on game over, and nothing past the start check
	 * runs until the Ready label is hidden.
	 */
	public void update(float dt) {
		_contact.mapInit();
		CGSize winSize = CKDirector.winSize();
		// プレイヤースプライトを取得
		PlayerLayer player = (PlayerLayer) getChildByTag(PLAYER_LAYER_TAG);
		PlayerSprite playerCKSprite = player.player();
		CGPoint playerPos = playerCKSprite.getCkPositon();
		BackgroundLayer back = (BackgroundLayer) getChildByTag(BACKGROUND_LAYER_TAG);

		// ゲームオーバー中は背景が動かない
		if (!_gameoverFlag) {
			back.update(dt, screenCamera);	
		}
		// The start sequence tagged 1 is gone once stringChange has removed the label, so from
		// then on the label counts as hidden and play begins.
		CCAction actCheck = _startlabel.getAction( 1 );
		if( actCheck == null ){
			_startlabel.setVisible( false );
		}
    
        if (!_startlabel.getVisible()) {
			GroundLayer ground = (GroundLayer) getChildByTag( GROUND_LAYER_TAG );
			
			if (!_gameoverFlag) {
				ground.update(dt, screenCamera);
			}

			// Advances the camera by a fixed amount per frame, not scaled by dt.
			screenCamera.x += scrollSpeed;
			
			// プレイヤーが画面中央を越えたらスクロールを開始する
			if (0 < player.player().cameraPosX() - winSize.width / 2 &&
					scrollSpeed == 0) {
				// Scrolling starts only once: the check needs scrollSpeed to be 0, and after that
				// speed-ups only add to it.
				scrollSpeed = Share.BASE_SPEED_X;
				ground.start();
			}
			ScoreLayer score = (ScoreLayer) getChildByTag(ScoreLayer.TAG);
			ReportLayer report = (ReportLayer) getChildByTag(REPORT_LABEL_LAYER);
			report.update( dt );
			
			ObstacleLayer obstacle_Layer = (ObstacleLayer) getChildByTag(OBSTACLE_LAYER_TAG); 
			
			CatLayer	cat_Layer = (CatLayer) getChildByTag(CAT_LAYER_TAG);
			ChildLayer	child_Layer = (ChildLayer) getChildByTag(CHILD_LAYER_TAG);
						
			// カメラが画面幅の半分を越えたら妨害物が登場
			if (screenCamera.x > winSize.width / 2 ) {
	
					// Obstacles start moving and appearing only after the camera has scrolled half
					// a screen width.
					if (!_gameoverFlag) {
						obstacle_Layer.update(dt, screenCamera);
						obstacle_Layer.appear();
					}
				 
			}
			
		    //スコアが1000を超えたら、NPCの登場
			if( score.score() > 1000  )
			{
				// Cats and children move once the score passes 1000, but new ones appear only on
				// frames where the player is landed.
				cat_Layer.update(dt, screenCamera);
				child_Layer.update(dt, screenCamera);
				
				if( playerCKSprite.jumpState() == PlayerSprite.JUMP_STATUS_LANDING ) 
				{
					cat_Layer.appear();
					child_Layer.appear();
				}
			}
			
			// Keeps the player somewhat below screen centre, clamped at 0. For example, on a
			// 480-high screen, 240 + 96 is subtracted: a player camera y of 400 gives 64, and 300
			// gives -36, which is clamped to 0.
			screenCamera.y = player.player().cameraPosY() - winSize.height / 2
					- winSize.height / 5;

			if( screenCamera.y < 0 ){
				screenCamera.y = 0;
			}
			
			CloudLayer cloud = (CloudLayer) getChildByTag(CLOUD_LAYER);
			cloud.update(dt, screenCamera);
			
			// ジョイスティックの更新
			ControllerLayer controller = (ControllerLayer)getChildByTag(GAMECONTROLLER_LAYER);
			controller.update(dt);
		
			// ジャンプボタン、hightジャンプボタンが離されたときはジャンプ判定をＯＮに戻す
			if( !_gameoverFlag && 
					!jumpButtonFlag && controller.jumpButtonActive() ){
				// Jumps only when the button is active and no jump was triggered in the previous
				// frame.
				playerCKSprite.jump();
				jumpButtonFlag = true;
				_stickEnable = true;
			}
			else{
				jumpButtonFlag = false;
			}
			if( !_gameoverFlag && 
					!hightJumpButtonFlag && controller.hightJumpButtonActive() ){
				playerCKSprite.specialJump();
				hightJumpButtonFlag = true;
				_stickEnable = true;
			}
			else{
				hightJumpButtonFlag = false;
			}
			if( !_gameoverFlag && !_hole ){	// 穴に落ちたときは移動判定ＯＦＦ
				CGPoint plusvector=null;
				// Joystick reach grows with scroll speed. For example, a scrollSpeed of 2 gives 30
				// scaled units; before scrolling starts, 45 scaled units is used instead.
				float p = scrollSpeed * MainActivity.scaledX(15f); 
				if (p == 0.0){
					p = MainActivity.scaledX(45f);
				}
				plusvector = CGPoint.ccpMult(controller.joyStickVelocity(),p);
				if (!_gameoverFlag && (plusvector.x != 0.0f || plusvector.y != 0.0f)) {
					Contact contact = Contact.getInstance(); // 当たり判定用のSingleton
					// Only x changes; vertical movement comes from the jump logic, not the stick.
					float newX = playerPos.x + plusvector.x * dt;
					float newY = playerPos.y;
					
					// Checks the cell to the right first, then the cell itself. Only an
					// ObstacleSprite at the target blocks the move.
					CCNode obs = contact.getNode(newX, newY,
							Contact.HITDIRECTION_RIGHT,true);
					if (obs == null) {
						obs = contact.getNode(newX, newY,
								Contact.HITDIRECTION_THISPOINT,true);
					}

					// 移動先に妨害物がなければ移動する
					if ( obs == null || !(obs instanceof ObstacleSprite) ) {
						playerCKSprite.setPosition(newX, newY);
						playerCKSprite.setCameraX(playerCKSprite.cameraPosX() + plusvector.x * dt);
					}
				}
			}	
			float playerStamina = playerCKSprite.playerStamina();	
			// The gauge is redrawn when stamina is an exact multiple of 50 or a jump started in
			// this frame; item pickups redraw it on their own.
			if( ( playerStamina % 50 ) == 0 || jumpButtonFlag || hightJumpButtonFlag ){
				// スタミナゲージの描画
				drawStamina( playerStamina );
			}

			// The score follows the player's distance along the course.
			score.updateScore(playerCKSprite.cameraPosX());
			
			
			  
		    if( playerCKSprite.playerSpeed().x < Share.SPEED_MAX && !_gameoverFlag ){
		    	int s = score.score();
		    	// The speed-up step is the player's x speed times 150. For example, at speed 4 a
		    	// speed-up fires each time the score passes speedCheck by more than 600.
		    	int speedUpLine = (int) ( playerCKSprite.playerSpeed().x * 150.0f );

		    	if ( s > speedCheck + speedUpLine ){
		    		CKSoundPool.effect( R.raw.speedup_1 );
		    		speedCheck += speedUpLine;
		    		_speedLevel ++;
		    		float up;
		    		if ( _speedLevel < 20 ){
		    			// The increase grows with level: level 1 gives 0.16 + 0.12/19 ≈ 0.166,
		    			// level 19 gives 0.28, and from level 20 on it is a flat 0.20. The same
		    			// amount is passed to the player and to every scrolling layer so they stay
		    			// in step.
		    			up = 0.16f + 0.12f / ( 20 - _speedLevel );
		    		}
		    		else{
		    			up = 0.20f;
		    		}
		    		scrollSpeed += up;
		    		playerCKSprite.playerSpeedUpX( up );
		    		playerCKSprite.stopAllActions();
		    		// Each speed-up shortens the animation interval by 0.03. The actions are
		    		// stopped first so the animation restarts at the new speed.
		    		playerCKSprite.setAnimationSpeed( playerCKSprite.animationSpeed() - 0.03f );
		    		playerCKSprite.setAnimation();
	
		    		report.setVisible( ReportLayer.SPEED_UP_LABEL, true );
		    		report.setShowCnt( ReportLayer.SPEED_UP_LABEL, 50 );
		    		
		    		ground.setSpeedUp( up );
		    		obstacle_Layer.setSpeedUp( up );
		    		cat_Layer.setSpeedUp( up );
		    		child_Layer.setSpeedUp( up );
		    		back.setSpeedUp( up );
		    	}
		    }
			// 当たり判定
			if ( !_gameoverFlag ){
				// Collision detection runs before the player update. It may fire the listener
				// callbacks that move the player or end the game in this same frame.
				_contact.update(dt, screenCamera);
			}
			// プレイヤー更新
			if ( !_gameoverFlag ){
				playerCKSprite.update(dt, screenCamera);
			}
		    
			// 地面にいたら必ずジャンプ状態は1
	        if( !_gameoverFlag ){
	        	playerPos = playerCKSprite.getCkPositon();
				// Snaps a player who has dropped to or below the starting ground line back to the
				// base height and landed state, except while falling into a hole.
				if (playerCKSprite.jumpState() != PlayerSprite.JUMP_STATUS_LANDING &&
					!_hole &&
	        		playerPos.y <= _groundPosY ){
					 playerCKSprite.setPosition(playerPos.x, PlayerSprite._baseViewPosY);
					 playerCKSprite.setJumpFlag(PlayerSprite.JUMP_STATUS_LANDING);
					 playerCKSprite.setAnimation(); // ダッシュアニメーションに戻す
					 CKSoundPool.effect( R.raw.loading );
					 _stickEnable = true;
			   }
	             
			   // 穴に落ちたら画面外に消えたかを判定
			   if( _hole ){
			       // The fall ends the game once the player's y is more than one sprite height
			       // below 0. Rising back above the base height clears the hole state instead.
			       if( -playerCKSprite.getContentSizeH() > playerPos.y ) {
			    	   setGameOver("Hole");
			    	   playerCKSprite.setGameOverAnimation( PlayerSprite.GAME_END_TYPE_HOLE, Contact.HITDIRECTION_RIGHT );
			       }
				 else if( playerPos.y > playerCKSprite.baseViewPosY() ) { 
					_hole = false; // もとに戻す
				 }
			   }
	        }
		} // if (!_startlabel.getVisible())
	}
	/**
	 * scaleX works out to scale × stamina / STAMINA_MAX, where scale is screen width over BASE_W.
	 * The position keeps the bar's left edge at baseX − width × scale / 2 for any stamina. For
	 * example, at scale 1, width 100 and half stamina, scaleX is 0.5 and posX is baseX − 25, so
	 * the left edge stays at baseX − 50.
	 */
	private void drawStamina( float stamina ){ 
		CGSize size = CKDirector.winSize();
		float scale = size.width/MainActivity.BASE_W;
        
        float   scaleX = ( 100 * scale * stamina / PlayerSprite.STAMINA_MAX ) / scale / (100f / scale);
        _staminaBar.setScaleX( scaleX );
        float now = _staminaBarBaseSize.width * scaleX;
        float posX = _staminaBarBasePos.x - (_staminaBarBaseSize.width - now)/2 - (_staminaBarBaseSize.width*scale-_staminaBarBaseSize.width)/2;
        _staminaBar.setPosition( posX, _staminaBarBasePos.y );
	}
	
	/**
	 * Called by the start sequence after its 0.5 s move. It swaps Ready for GO, which hides itself
	 * after 0.35 s.
	 */
	public void stringChange(){
		
		removeChild( _startlabel, true );
		
		CCDelayTime delay = CCDelayTime.action(0.35f);
		CCHide hide = CCHide.action();
		_go.runAction( CCSequence.actions( delay, hide ) );
		this.addChild( _go );
	}
	
	// プレイヤーのかべへの判定
	@Override
	public void onContactObstacle(PlayerSprite player,
			ObstacleSprite obstacles,
			int contactDirection) {
		Contact contact = Contact.getInstance(); // 当たり判定用のSingleton
    	CGRect obs = obstacles.getBoundingBox();
		CGPoint obsPos = obstacles.getCkPositon();
    	CGSize obsSize = obs.size;
    	CGPoint obsOrigin = obs.origin;
    	CGPoint playerPos = player.getCkPositon();
    	float newX = playerPos.x;           
    	float newY = playerPos.y;

    	_stickEnable = true;
    	
		switch( contactDirection ){
		case Contact.HITDIRECTION_RIGHT:
			_stickEnable = false;
			// Looks for a block 10 scaled units below the player; a null result means the player
			// is not standing on anything.
			CCNode b = contact.onTheBlock(playerPos.x, playerPos.y - MainActivity.scaledY(10));
			if( player.jumpState() == PlayerSprite.JUMP_STATUS_LANDING && obstacles instanceof DogSprite && b == null &&
				CGRect.containsPoint( obs, playerPos ) ) {
				setGameOver("Dog");
				player.setGameOverAnimation( PlayerSprite.GAME_END_TYPE_HIT_DOG, Contact.HITDIRECTION_RIGHT );
				return;
			}
			else if (obstacles instanceof CardBoardSprite || obstacles instanceof BoxSprite) {
				_soundCnt++;
				// Since the count is incremented first, the sound plays on every twelfth cardboard
				// or box contact.
				if (_soundCnt == 0 || (_soundCnt % 12) == 0) {
					CKSoundPool.effect(R.raw.cardboard_1);
				}
			}
			// 犬の上に乗っているときは高さを矯正
			if (b != null && obstacles instanceof DogSprite) {
				float h = obstacles.getContentSizeH();
				// The y is set from the dog's origin plus half its height, minus 30 scaled units.
				newY = obsOrigin.y + h/2 - MainActivity.scaledY(30);
				player.setPosition( playerPos.x, newY );
				player.setCameraY( screenCamera.y + newY );
			}
			// それ以外はxだけずらす
			else {
				if( obstacles instanceof BoxSprite || obstacles instanceof CardBoardSprite ) {
					float w = obstacles.getContentSizeW();
					// For example, an obstacle 90 wide pushes the player to origin.x − 60 for a
					// box or cardboard and to origin.x − 30 for a dog. For any other type, newX
					// stays at the player's x.
					newX = obsOrigin.x - (w / 1.5f);
				}
				else if(obstacles instanceof DogSprite){
					float w = obstacles.getContentSizeW();
					newX = obsOrigin.x - (w / 3);
				}
				player.setPosition( newX, playerPos.y );
				player.setCameraX( screenCamera.x + newX );
			}
			break;
		case Contact.HITDIRECTION_UPPER_RIGHT:
			if( obstacles instanceof BoxSprite || obstacles instanceof CardBoardSprite ) {
				float w = obstacles.getContentSizeW();
				newX = obsOrigin.x - (w / 1.5f);
				// Unlike a side hit, this plays the sound on every upper-right contact.
				CKSoundPool.effect( R.raw.cardboard_1 );
			}
			else if( obstacles instanceof DogSprite ){
				float w = obstacles.getContentSizeW();
				newX = obsOrigin.x - (w / 3);
			}
			player.setPosition( newX, playerPos.y );
			player.setCameraX( screenCamera.x + newX );
			break;
		case Contact.HITDIRECTION_LOWWER_RIGHT:
			if (obstacles instanceof CardBoardSprite || obstacles instanceof BoxSprite) {
				CKSoundPool.effect(R.raw.cardboard_1);
			}
			{
				float w = obstacles.getContentSizeW();
				// Applies to every obstacle type, with an extra 12 scaled units of clearance.
				newX = obsOrigin.x - (w / 1.5f) - MainActivity.scaledX(12);
			}
			player.setPosition( newX, playerPos.y );
			player.setCameraX( screenCamera.x + newX );
			break;
		case Contact.HITDIRECTION_LEFT:
			// This value is not applied to the player's position; it only feeds the x ≤ 0 check
			// below.
			newX += obstacles.getContentSizeW()/4;
			break;
		case Contact.HITDIRECTION_LOW:
			if( obstacles instanceof HoleSprite ) {
				// Falling starts, and a player right of the hole's centre is pulled onto the
				// centre so the fall lines up with the hole.
				_hole = true;
				player.fall();
				if( playerPos.x > obsPos.x ) // 穴の中心より右にいたら中心に寄せる
				{
					newX = obsPos.x;
					player.setPosition( newX, playerPos.y );
					player.setCameraX( screenCamera.x + newX );
				}
			}
			else
			{
				// ステージの高さを合わせる
				player.setAnimation();
                player.setJumpFlag(PlayerSprite.JUMP_STATUS_LANDING);				// 地面にいたら必ずジャンプ状態は１
				
				// Puts the player's centre half their height above the obstacle's top, using the
				// obstacle's camera-space y.
				newY = obstacles.cameraPos().y +
					   obsSize.height/2 +
					   player.getContentSizeH()/2;
				player.setPosition(playerPos.x, newY);
				player.setCameraY(newY);
			}
			break;
		case Contact.HITDIRECTION_LOWWER_LEFT:
			// スクリーンカメラを１戻す
			screenCamera.x -= MainActivity.scaledX( 1 );
			break;
		}
		// 足場ないのの判定
		if( newX <= 0 ) {
			// A box or cardboard that has pushed the player to the left screen edge pins them at
			// half their width and ends the game.
			if( obstacles instanceof BoxSprite || obstacles instanceof CardBoardSprite ){  
				player.setPosition( player.getContentSizeW()/2, playerPos.y );
				setGameOver("Intervene"); 
				player.setGameOverAnimation( PlayerSprite.GAME_END_TYPE_INTERVERNE, Contact.HITDIRECTION_RIGHT );
			}
		}
	}

	@Override
	public void onContactItem(PlayerSprite player, ItemSprite item) {
		ReportLayer report = (ReportLayer) getChildByTag(REPORT_LABEL_LAYER);
		report.setVisible( ReportLayer.SPEED_UP_LABEL, false );
		report.setVisible( ReportLayer.STAMINA_PLUS_LABEL, false );
		report.setVisible( ReportLayer.STAMINA_AND_SCORE_LABEL, false );
		report.setVisible( ReportLayer.SCORE_PLUS_LABEL, false );
		report.setVisible( ReportLayer.STAMINA_MINUS_LABEL, false );
	
		ScoreLayer score = (ScoreLayer) getChildByTag( ScoreLayer.TAG );
		
		// リポートスプライトの種類
		int reportNum = 0;
		// サウンドのリソースID
		int sound = 0;
		
		// アイテムの種類によっての処理
		if( item instanceof CornSprite ) {
			reportNum = ReportLayer.STAMINA_AND_SCORE_LABEL;
			player.staminaPlus( 500 );
			score.setBonusPlus( 250 );
			sound = R.raw.item_1;
		}
		else if( item instanceof EggSprite ) {
			reportNum = ReportLayer.STAMINA_PLUS_LABEL;
			player.staminaPlus( 500 );
			sound = R.raw.item_1;
		}
		else if( item instanceof ChickSprite ){
			reportNum = ReportLayer.SCORE_PLUS_LABEL;
			score.setBonusPlus( 250 );
			sound = R.raw.item_1;
		}
		// ＜悪いとうもろこし＞
		else if( item instanceof BadCornSprite ){
			reportNum = ReportLayer.STAMINA_MINUS_LABEL;
			player.staminaPlus( -250 );
			sound = R.raw.itembad_1;
		}
		// ＜ポテト＞
		else if( item instanceof FrySprite ){
			reportNum = ReportLayer.STAMINA_MINUS_LABEL;
			player.staminaPlus( -200 );
			sound = R.raw.itembad_1;
		}
		
		// Redraws the gauge here because the per-frame redraw fires only at multiples of 50.
		drawStamina( player.playerStamina() );
		CKSoundPool.effect( sound );
		report.setPosition( reportNum, item.getCkPositon() );
		report.setVisible( reportNum, true );
		report.setShowCnt( reportNum, 30 );
		
		// The item is hidden and moved off-screen at (−100, −100) so it is not collected again.
		item.setVisible( false );
		item.setPosition( -100, -100 );
	}

	@Override
	public void onContactEnemy( PlayerSprite player, EnemySprite enemy,
			int contactDirection ) {
		
		// ネコ、子供の処理
		setGameOver( enemy.getCause() );
		player.setGameOverAnimation( PlayerSprite.GAME_END_TYPE_HIT_CATCHILD, contactDirection );
	}

	@Override
	public void onTheBlock( PlayerSprite player, ObstacleSprite obstacles ) {
		// Only boxes and cardboard lift the player onto their top. Other obstacles and null leave
		// the player where they are.
		CGPoint playerPos = player.getCkPositon();
		if( obstacles != null && ( obstacles instanceof CardBoardSprite || obstacles instanceof BoxSprite ) ){
			CGRect obs = obstacles.getBoundingBox();
			CGSize obsSize = obs.size;
			float newY = obstacles.cameraPos().y +
					   obsSize.height/2 +
					   player.getContentSizeH()/2;
			player.setPosition(playerPos.x, newY);
		}
	}

	@Override
	public void heightControl( PlayerSprite player, ObstacleSprite obstacles ) {
		// 犬は高さ調整の対象外
		if( obstacles == null || obstacles instanceof DogSprite ){
			return;
		}
		CGPoint playerPos = player.getCkPositon();
		CGRect obs = obstacles.getBoundingBox();
		CGSize obsSize = obs.size;
		if( CGRect.intersects( obs, player.getBoundingBox() ) ){
			CGRect p = player.getBoundingBox();
			float p1 = p.origin.x;
			float p2 = p.origin.x + p.size.width;
			float o1 = obs.origin.x;
			float o2 = obs.origin.x + obsSize.width;
			float chk;
			// When the player's centre is at or right of the obstacle's centre, overlap is the
			// player's right edge minus the obstacle's left edge; otherwise it is the obstacle's
			// right edge minus the player's left edge.
			if( playerPos.x >= obstacles.getCkPositon().x ){
				chk = p2 - o1;
				if( chk <= p.size.width/2 ){
					return;
				}
			}
			else{
				chk = o2 - p1;
				if( chk <= p.size.width/2 ){
					return;
				}
			}
			float newY = obstacles.cameraPos().y +
					   obsSize.height/2 +
					   player.getContentSizeH()/2;
			player.setPosition( playerPos.x, newY );
			player.setJumpFlag( PlayerSprite.JUMP_STATUS_LANDING );
			
			player.setAnimation();
			player.setPlayerSpeedY( 0 );				
		}
	}
}
