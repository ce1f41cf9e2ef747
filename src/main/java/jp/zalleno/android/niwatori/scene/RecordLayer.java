/*
 * Builds the ranking screen and runs its exit animation. The constructor loads five sprite sheets
 * and stacks the background, cloud, ground and player layers. It then adds five score boards from
 * DbScores (medals on the first three), a back button, a leaderboard button, a bouncing chick with
 * a heart and, if rankInNum is nonzero, a dropping "rank in" banner. Later callbacks find these
 * nodes again through the tag constants. Pressing back calls actionRecordObject to clear the
 * boards and playerAction to send the player off screen, whose sequence ends in backTitlte popping
 * the scene. Touches on the visible banner dim it and then hide it.
 */
package jp.zalleno.android.niwatori.scene;

import android.view.MotionEvent;

import java.util.ArrayList;

import jp.zalleno.android.niwatori.CKDirector;
import jp.zalleno.android.niwatori.CKSoundPool;
import jp.zalleno.android.niwatori.CKSprite;
import jp.zalleno.android.niwatori.MainActivity;
import jp.zalleno.android.niwatori.R;
import jp.zalleno.android.niwatori.db.DbScores;
import jp.zalleno.android.niwatori.gameobject.BackgroundLayer;
import jp.zalleno.android.niwatori.gameobject.CloudLayer;
import jp.zalleno.android.niwatori.gameobject.GroundLayer;
import jp.zalleno.android.niwatori.gameobject.PlayerLayer;
import jp.zalleno.android.niwatori.gameobject.PlayerSprite;
import jp.zalleno.android.niwatori.gameobject.ScoreLayer;
import jp.maru.scorecenter.ScoreCenter;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.instant.CCHide;
import org.cocos2d.actions.instant.CCShow;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCJumpBy;
import org.cocos2d.actions.interval.CCMoveBy;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class RecordLayer extends CCLayer {

    /**
     * Tags used with getChildByTag. Boards use SCORE_BOARD+i (500..504), score layers
     * SCORE_LAYER+i (750..754) and medals RANK_ICON_TAG+i (800..802); these ranges stay clear of
     * the other tag values.
     */
    public static final int CLOUD_LAYER_TAG     = 200;
    public static final int GROUND_LAYER_TAG    = 250;
    public static final int PLAYER_LAYER_TAG    = 300;
    public static final int RANK_TAG            = 50;
    public static final int RANK_ICON_TAG       = 800;
    public static final int BACK_MENU_TAG       = 150;
    public static final int SCOREBOARD_MENU_TAG = 450;
    public static final int SCORE_BOARD         = 500;
    public static final int SCORE_LAYER         = 750;
    public static final int CHICK_TAG           = 550;
    public static final int CHICK_HEART_TAG     = 600;
    public static final int RANKIN_TAG          = 650; 
    public static final int COLOR_RANKIN_TAG    = 700; 
    public static final int BUTTON_TAG_BACK     = 100; 
    public static final int BUTTON_TAG_SCOREBOARD = 400;
    /**
     * Static, so it is set through setRankInNum before a RecordLayer is built; the constructor
     * reads it to decide on the banner and then resets it to 0.
     */
    private static int rankInNum                = 0;
    /**
     * X position where the walking player comes to rest, scaled from the base layout to the
     * screen.
     */
    private final static float PLAYER_SET_POS_X  = MainActivity.scaledX( 100.f );

	/**
	 * Set once back has been handled; it stops a second press and makes changePlayerSprite do
	 * nothing.
	 */
	boolean _changeFlag;
	
	public RecordLayer() {
	    
	    CGSize size = CKDirector.winSize();
	    CCSpriteFrameCache sharedSpriteFrameCache = CCSpriteFrameCache.sharedSpriteFrameCache();
	    
	    // Empties the shared frame cache before loading the five sheets, so every frame name used
	    // below is looked up in these sheets.
	    sharedSpriteFrameCache.removeAllSpriteFrames();
	    
	    sharedSpriteFrameCache.addSpriteFrames( "images/BackGround-hd.plist" );
        sharedSpriteFrameCache.addSpriteFrames( "images/Charcter-hd.plist" );
        sharedSpriteFrameCache.addSpriteFrames( "images/GameOver-hd.plist" );
        sharedSpriteFrameCache.addSpriteFrames( "images/GameSceneObject-hd.plist" );
        sharedSpriteFrameCache.addSpriteFrames( "images/Record-hd.plist" );
        
        //背景
	    BackgroundLayer backgroundLayer = new BackgroundLayer();
        addChild( backgroundLayer );
        
        //雲
        CloudLayer cloudLayer = new CloudLayer();
        cloudLayer.setTag( CLOUD_LAYER_TAG );
        addChild( cloudLayer );
        
        //地面
        GroundLayer groundLayer = new GroundLayer();
        groundLayer.setTag( GROUND_LAYER_TAG );
        addChild( groundLayer );
        
        //プレイヤー
        PlayerLayer playerLayer = new PlayerLayer();
        PlayerSprite player     = playerLayer.player();
        // Starts the player fully off the left edge (x equals minus its width) at its usual ground
        // height.
        player.setPosition( -player.getContentSizeW(), player.baseViewPosY() );
        // The distance is width + PLAYER_SET_POS_X, so the walk ends at x = PLAYER_SET_POS_X; e.g.
        // width 80 and offset 100 go from -80 to 100 in 1 s, after which changePlayerSprite is
        // called by name.
        CGPoint movepos         = CGPoint.make( player.getContentSizeW() + PLAYER_SET_POS_X, 0 );
        CCMoveTo move           = CCMoveBy.action( 1, movepos );
        CCCallFunc func         = CCCallFunc.action( this, "changePlayerSprite" );
        CCSequence sequence     = CCSequence.actions( move, func );
        player.runAction( sequence );
        playerLayer.setTag( PLAYER_LAYER_TAG );
        addChild( playerLayer, 10 );
        
        //DBからランキング情報の取り出し
        ArrayList<Integer> scores = DbScores.list();
        float fadeTime   = 1.f;
        float startDelayTime = 0.5f;
        
        //ボタンメニュー(もどる)
        CCSpriteFrameCache   frameChache  = CCSpriteFrameCache.sharedSpriteFrameCache();
        CCSpriteFrame        backFrame    = frameChache.spriteFrameByName( "BackButton-hd.png" );
        CCSprite             backImage    = CCSprite.sprite( backFrame );
        CCSprite             selectedImage = CCSprite.sprite( backFrame );
        // The pressed image is the same frame tinted green, which gives the tap its visual
        // feedback.
        selectedImage.setColor( ccColor3B.ccGREEN );
        
        CCMenuItemSprite back = CCMenuItemSprite.item( backImage, selectedImage, this, "pushButton" );
        back.setTag( BUTTON_TAG_BACK );
        // The 1 s fade starts at once while the item is hidden; the show after 0.5 s reveals it
        // halfway through the fade.
        back.setVisible( false );
        back.runAction( CCFadeIn.action( fadeTime ) );
        // Scales by the ratio of the real window to the base design size, as the other screen
        // elements do.
        back.setScaleX( size.width/MainActivity.BASE_W );
        back.setScaleY( size.height/MainActivity.BASE_H );
        CCDelayTime delay        = CCDelayTime.action( startDelayTime );
        CCShow      show         = CCShow.action();
        CCSequence  showSequence = CCSequence.actions( delay, show );
        back.runAction( showSequence );
        
        CCMenu ccMenuBack = CCMenu.menu( back );
        // Places the menu so the button sits a scaled margin in from the bottom-left corner,
        // offset by half its own size.
        ccMenuBack.setPosition( backImage.getContentSize().width / 2 + MainActivity.scaledX( 50 ),
                backImage.getContentSize().height / 2 + MainActivity.scaledY( 20 ) );
        ccMenuBack.setTag( BACK_MENU_TAG );
        addChild( ccMenuBack );
        ccMenuBack.alignItemsHorizontally( MainActivity.scaledX( 50 ) );
        
        // Set only while drawing the first-place medal and then reused for every score, so all
        // five scores sit at the same offset inside their boards.
        float rankIconPosX = 0; 
        float rankIconPosY = 0;
        //ランキング表 5位まで
        for ( int i = 0; i < 5; i++ ) {
            
            CCSprite rankBoard = CKSprite.sprite( frameChache.getSpriteFrame( "Board-hd.png" ) );
            CGRect   rectBoard = rankBoard.getBoundingBox();
            
            float rankBoardWidth  = rectBoard.size.width;
            float rankBoardHeight = rectBoard.size.height;
            
            // X is the centre plus a quarter board width (w/2 - w/4). Y starts 1.75 board heights
            // below the top and steps down one height plus a 2-unit gap per row; e.g. height 100
            // on a 640 screen gives 465 for row 0 and 363 for row 1.
            rankBoard.setPosition( size.width/2+rankBoardWidth/2-rankBoardWidth/4,
                    size.height - rankBoardHeight * 2 +
                    rankBoardHeight / 4 - i * ( rankBoardHeight + MainActivity.scaledY( 2 ) ) );

            rankBoard.setVisible( false );
            rankBoard.runAction( CCFadeIn.action( fadeTime ) );
            CCSequence rankAction = CCSequence.actions( CCDelayTime.action( startDelayTime ), CCShow.action() );
            rankBoard.runAction( rankAction );
            rankBoard.setTag( SCORE_BOARD + i );
            addChild( rankBoard );
            
            //ランキング冠
            if( i < 3 ){
            
                // Builds the names ChickenMark1 to ChickenMark3, one per medal place.
                String spritename = "ChickenMark" + ( i + 1 ) + "-hd.png";
                CCSprite rankNobel = CCSprite.sprite( frameChache.getSpriteFrame( spritename ) );
    
                CGSize nobelSize  = rankNobel.getBoundingBox().size;
                float imageW      = nobelSize.width;
                // Coordinates are local to the board because the icon is added as the board's
                // child; the default height is three quarters of the icon height.
                float imageH      = nobelSize.height / 2 + nobelSize.height / 4;
                
                // First place moves a quarter icon left and down: with a 40x40 icon it sits at
                // (30, 20), and the score anchor becomes (70, 20), one icon width to its right.
                // Third place is raised to the full icon height, and second stays at (40, 30).
                if( i == 0 ){ //1位追加処理
                    imageW -= nobelSize.width / 4;
                    imageH -= nobelSize.height / 4;
                    rankIconPosX = imageW + nobelSize.width;
                    rankIconPosY = imageH;
                }else if( i == 2 ){
                    imageH += nobelSize.height / 4;
                }
                rankNobel.setPosition( imageW, imageH );
                
                rankNobel.setVisible( false );
                rankNobel.runAction( CCFadeIn.action( fadeTime ) );
                CCSequence nobelAction = CCSequence.actions( CCDelayTime.action( startDelayTime ), CCShow.action() );
                rankNobel.runAction( nobelAction );
                rankNobel.setTag( RANK_ICON_TAG + i );
                rankBoard.addChild( rankNobel, 10 );
                
            }
           
            //スコアは1位の冠の位置を基準に配置
            ScoreLayer scoreLayer = new ScoreLayer( CGPoint.ccp( rankIconPosX, rankIconPosY ) );

            // Children of the board, so each score moves and fades with its board when
            // actionRecordObject runs.
            scoreLayer.setScore( scores.get( i ) );
            scoreLayer.spriteScore( true );
            scoreLayer.setTag( SCORE_LAYER + i );
            rankBoard.addChild( scoreLayer, 9 );

        }
        
        //とり
        CCSprite chick = CKSprite.sprite( frameChache.getSpriteFrame( "Chick-hd.png" ),
                size.width/MainActivity.BASE_W - 0.1f, size.height/MainActivity.BASE_H - 0.1f );
        chick.setPosition( MainActivity.scaledX( 200 ), player.baseViewPosY() - MainActivity.scaledY( 3 ) );
        chick.setTag( CHICK_TAG );
        
        float jumpHeight = MainActivity.scaledY( 10 );
        // A jump with zero displacement bounces in place; each cycle waits 1 s and then jumps for
        // 1 s, forever.
        CCJumpBy chickJump = CCJumpBy.action( 1.0f, CGPoint.ccp( 0, 0 ), jumpHeight, 1 );
        CCDelayTime chickJumpDelay = CCDelayTime.action( 1f );
        CCSequence sequenceChickJump = CCSequence.actions( chickJumpDelay, chickJump );
        
        CCRepeatForever repeatChickAction = CCRepeatForever.action( sequenceChickJump );
        chick.runAction( repeatChickAction );
        addChild( chick );
        
        CGSize   chickSize = chick.getBoundingBox().size;
        
        //とりのハート
        CCSprite chickHeart = CKSprite.sprite( frameChache.getSpriteFrame( "ChickHeart-hd.png" ) );
        // Places the heart at the chick's top-left corner; actionChick moves it to the top-right
        // when the chick is flipped.
        chickHeart.setPosition( chick.getPosition().x - chickSize.width / 2,
                chick.getPosition().y + chickSize.height / 2 );
        
        float duration = 0.5f;
        CCMoveBy straightFlow = CCMoveBy.action( duration, CGPoint.ccp( 0, MainActivity.scaledY( 15 ) ) );
        CCMoveBy straightDown = CCMoveBy.action( duration, CGPoint.ccp( 0, -MainActivity.scaledY( 15 ) ) );
        
        // The heart rises 15 scaled units in 0.5 s, hides, drops back unseen and reappears, so it
        // only ever appears to float upward.
        CCSequence sequenceHeart = CCSequence.actions ( straightFlow, CCHide.action(), straightDown, CCShow.action() );
        CCRepeatForever repeat = CCRepeatForever.action( sequenceHeart );
        
        chickHeart.runAction( repeat );
        chickHeart.setTag( CHICK_HEART_TAG );
        addChild( chickHeart );
        
        if( rankInNum != 0 ){
            //ランクIN表示(影)
            CCSprite rankInLabelColor = CCSprite.sprite( frameChache.getSpriteFrame( "RankIn-hd.png" ) );
            // Both banner copies start one screen height above centre and move down by size.height
            // in 1 s to land at the centre, then bounce once.
            rankInLabelColor.setPosition( size.width/2, size.height/2 + size.height );
            CCMoveBy    moveDown = CCMoveBy.action( 1.f, CGPoint.ccp( 0, -size.height ) );
            CCJumpBy    jump     = CCJumpBy.action( 1.0f, CGPoint.ccp( 0, 0 ), MainActivity.scaledY( 20 ), 1 );
            CCSequence  call     = CCSequence.actions( moveDown, jump );
            rankInLabelColor.runAction( call );
            // The black copy is scaled 0.1 larger and added first at the same z order, so it draws
            // behind the white copy as a shadow.
            rankInLabelColor.setColor( ccColor3B.ccc3( 0, 0, 0 ) );
            rankInLabelColor.setTag( COLOR_RANKIN_TAG );
            rankInLabelColor.setScaleX( size.width/MainActivity.BASE_W + 0.1f );
            rankInLabelColor.setScaleY( size.height/MainActivity.BASE_H + 0.1f );
            addChild( rankInLabelColor, 10 );
            
            //ランクIN表示
            CCSprite rankInLabel = CKSprite.sprite( frameChache.getSpriteFrame( "RankIn-hd.png" ) );
            rankInLabel.setPosition( size.width/2, size.height/2 + size.height );
            moveDown = CCMoveBy.action( 1.f, CGPoint.ccp( 0, -size.height ) );
            jump     = CCJumpBy.action( 1.0f, CGPoint.ccp( 0, 0 ), MainActivity.scaledY( 20 ), 1 );
            call     = CCSequence.actions( moveDown, jump );
            rankInLabel.runAction( call );
            rankInLabel.setTag( RANKIN_TAG );
            addChild( rankInLabel, 10 );
        }
        
        // Loaded from its own image file rather than from the frame cache, so it is unaffected by
        // the cache reset above.
        CCSprite scoreBoardSenter = CKSprite.sprite( "images/score_senter.png" );
        CCSprite selectScoreBoardSenter = CKSprite.sprite( "images/score_senter.png" );
        selectScoreBoardSenter.setColor( ccColor3B.ccGREEN );
        float scoreBoardSenterChangeX = 0.25f;
        float scoreBoardSenterChangeY = 0.25f;
        // Both the normal and the pressed images get the same scale reduction, so the button keeps
        // its size when pressed.
        scoreBoardSenter.setScaleX( scoreBoardSenter.getScaleX() - MainActivity.scaledX( scoreBoardSenterChangeX ) );
        scoreBoardSenter.setScaleY( scoreBoardSenter.getScaleY() - MainActivity.scaledY( scoreBoardSenterChangeY ) );
        selectScoreBoardSenter.setScaleX( selectScoreBoardSenter.getScaleX() - MainActivity.scaledX( scoreBoardSenterChangeX ) );
        selectScoreBoardSenter.setScaleY( selectScoreBoardSenter.getScaleY() - MainActivity.scaledY( scoreBoardSenterChangeY ) );
        CGSize win = CCDirector.sharedDirector().winSizeRef();
        
        // Tapping this item calls netRankClick by name.
        CCMenuItemSprite scoreBoardSenterMenu = CCMenuItemImage.item( scoreBoardSenter, selectScoreBoardSenter, this, "netRankClick" );
        scoreBoardSenterMenu.setTag( BUTTON_TAG_SCOREBOARD );
        scoreBoardSenterMenu.setVisible( false );
        scoreBoardSenterMenu.runAction( CCFadeIn.action( fadeTime ) );
        
        // With the anchor at left-middle, x is the button's left edge and y is two thirds up the
        // screen; the menu sits at (0, 0), so these are layer coordinates.
        scoreBoardSenterMenu.setAnchorPoint( 0, 0.5f );
        scoreBoardSenterMenu.setPosition( MainActivity.scaledX( 25 ), win.height - win.height / 3 );
        delay        = CCDelayTime.action( startDelayTime );
        show         = CCShow.action();
        showSequence = CCSequence.actions( delay, show );
        scoreBoardSenterMenu.runAction( showSequence );
        
        CCMenu ccNetRankMenu = CCMenu.menu( scoreBoardSenterMenu );
        ccNetRankMenu.setPosition( 0, 0 );
        ccNetRankMenu.setTag( SCOREBOARD_MENU_TAG );
        addChild( ccNetRankMenu );

        // Clears the request so a later RecordLayer shows no banner unless setRankInNum is called
        // again.
        rankInNum = 0;
        // Enables the touch callbacks below, and scheduleUpdate makes update(dt) run every frame.
        isTouchEnabled_ = true;
        scheduleUpdate();
    }
	
    /**
     * Last step of the playerAction sequence: clears the carried-over score and returns to the
     * scene underneath.
     */
    public void backTitlte(){
        TitleScene.setNowGameScore( 0 );
        CCDirector.sharedDirector().popScene();
    }
    
	public void playSoundJump(){
	}
	
    public void playSoundLoading(){
        // Queued in playerAction just before the player runs off screen.
        CKSoundPool.effect( R.raw.loading );
    }
	
    /*
     * プレイヤーアクション
     */
    public void playerAction(){
        // Switches the player to a jump frame, jumps 100 scaled units in 0.6 s, restarts its
        // animation, plays the loading sound, runs right by screen width plus its current x over 2
        // s, and finally calls backTitlte. With width 960 and x 100 it moves 1060 units, ending
        // well past the right edge.
        CGSize size = CKDirector.winSize();
        PlayerLayer playerLayer = ( PlayerLayer ) getChildByTag( PLAYER_LAYER_TAG );
        PlayerSprite player     = playerLayer.player();
        CCSpriteFrameCache sharedSpriteFrameCache = CCSpriteFrameCache.sharedSpriteFrameCache();
        CCSpriteFrame spriteFrame   = sharedSpriteFrameCache.getSpriteFrame( "Chicken3-hd.png" );
        player.setDisplayFrame( spriteFrame );
        CCCallFunc jumpSE        = CCCallFunc.action( this, "playSoundJump" );
        float      jumpHeight = MainActivity.scaledY( 100 );
        CCJumpBy jump            = CCJumpBy.action( 0.6f, CGPoint.ccp( 0, 0 ), jumpHeight, 1 );
        CCCallFunc func          = CCCallFunc.action( player, "setAnimationUnReset" );
        CCCallFunc seLoadingFunc = CCCallFunc.action( this, "playSoundLoading" );
        CCMoveTo   move          = CCMoveBy.action( 2.f, CGPoint.ccp( size.width + player.getPosition().x, 0 ) );
        CCCallFunc gotoTitleFunc = CCCallFunc.action( this, "backTitlte" );
        CCSequence sequence      = CCSequence.actions( jumpSE, jump, func, seLoadingFunc, move, gotoTitleFunc );
        player.runAction( sequence );
   }
	
	
    /*
     * ボタン押下
     */
    public void pushButton( Object sender ) {
        
        // The sender is the tapped menu item, and its tag picks the action in the switch.
        CCMenuItemSprite menuItem = ( CCMenuItemSprite )sender;
        
        if ( !_changeFlag ) {
            // Disables the item so further taps are ignored, and hides both banner copies if
            // present.
            menuItem.setIsEnabled( false );
            CCNode rankInLabel  = getChildByTag( RANKIN_TAG );
            CCNode rankInColor  = getChildByTag( COLOR_RANKIN_TAG );
            if( rankInLabel != null ) rankInLabel.setVisible( false );
            if( rankInColor != null ) rankInColor.setVisible( false );
            switch ( menuItem.getTag() ) {
                //もどる
                case BUTTON_TAG_BACK:
                    if( !_changeFlag ){
                        CKSoundPool.effect( R.raw.buttonback );
                        // Starts the board exit and the player exit together; the player's
                        // sequence leaves the scene about 2.6 s later.
                        actionRecordObject();
                        playerAction();
                        TitleScene.setChangeFlag( false );
                        _changeFlag = true;
                    }
                    break;
            }
        }
    }
    
    /*
     * ノベルの名前を移動
     */
    public void moveRankNobel(){
        // Slides each label tagged RANK_TAG+i left by one screen width over 2 s, first moving any
        // label at x <= 0 one width to the right; the back menu slides with them.
        CGSize size   = CKDirector.winSize();
        CGPoint moveBy = CGPoint.ccp( -size.width, 0 );
        for ( int i = 0; i < 5; i++ ) {
            CCLabel rankNobel    = ( CCLabel ) getChildByTag( RANK_TAG + i );
            if( rankNobel.getPosition().x <= 0 ){
                rankNobel.setPosition( rankNobel.getPosition().x + size.width, rankNobel.getPosition().y );
            }
            CCMoveBy move   = CCMoveBy.action( 2.f, moveBy );
            rankNobel.runAction( move );
        }
        CCNode backButton = getChildByTag( BACK_MENU_TAG );
        CCMoveBy backMove = CCMoveBy.action( 2.f, moveBy );
        backButton.runAction( backMove );
    }

    /*
     * ノベルの名前ポジションリセット
     */
    public void recordSceneInit(){
        // Shifts each label tagged RANK_TAG+i one screen width to the left, keeping its y.
        CGSize size   = CKDirector.winSize();
        for ( int i = 0; i < 5; i++ ) {
            CCLabel rankNobel    = ( CCLabel ) getChildByTag( RANK_TAG + i );
            CGPoint nobelPos     = rankNobel.getPosition();
            nobelPos             = CGPoint.ccp( -size.width + nobelPos.x, nobelPos.y );
            rankNobel.setPosition( nobelPos );
        }
    }
	
	/**
	 * 更新処理
	 * @param dt
	 */
	public void update( float dt ) {
        
       // Advances the cloud layer each frame with a zero offset.
       CloudLayer cloudLayer = ( CloudLayer ) getChildByTag( CLOUD_LAYER_TAG );
       cloudLayer.update( dt, CGPoint.ccp( 0, 0 ) );
       
   }
	
    /**
     * タッチ開始処理
     * @param event
     * @return true:処理あり false:処理なし
     */
    @Override
    public boolean ccTouchesBegan ( MotionEvent event ) {
        
        // A visible banner turns grey (0x80) and the button sound plays; every branch returns
        // false.
        CCSprite rankInLabel = ( CCSprite ) getChildByTag( RANKIN_TAG );
        
        if( rankInLabel != null ){
            if( rankInLabel.getVisible() ){
                rankInLabel.setColor( ccColor3B.ccc3( 0x80, 0x80, 0x80 ) );
            }else{
                return false;
            }
        }else{
            return false;
        }
        
        CKSoundPool.effect( R.raw.button );
        
        return false;
        
    }

    /**
     * タッチ移動処理
     * @param event
     * @return true:処理あり false:処理なし
     */
    @Override
    public boolean ccTouchesMoved ( MotionEvent event ) {
        
        // Keeps the banner grey while a finger moves over it, and likewise always returns false.
        CCSprite rankInLabel = ( CCSprite ) getChildByTag( RANKIN_TAG );
        
        if( rankInLabel != null ){
            if( rankInLabel.getVisible() ){
                rankInLabel.setColor( ccColor3B.ccc3( 0x80, 0x80, 0x80 ) );
            }else{
                return false;
            }
        }else{
            return false;
        }
        return false;
        
    }

    /**
     * タッチ終了処理
     * @param event
     * @return true:処理あり false:処理なし
     */
    @Override
    public boolean ccTouchesEnded ( MotionEvent event ) {
        
        // Only when both banner and shadow are visible: restores white, hides both and passes the
        // event to the superclass; otherwise returns false.
        CCSprite rankInLabel  = ( CCSprite ) getChildByTag( RANKIN_TAG );
        CCSprite rankInColor  = ( CCSprite ) getChildByTag( COLOR_RANKIN_TAG );
        if( rankInLabel != null && rankInLabel.getVisible() ){
            if( rankInColor != null && rankInColor.getVisible() ){
                rankInLabel.setColor( ccColor3B.ccc3( 0xff, 0xff, 0xff ) );
                rankInLabel.setVisible( false );
                rankInColor.setVisible( false );
            }else{
                return false;
            }
        }else{
            return false;
        }
    
        return super.ccTouchesEnded( event );
    }
    
    /**
     * タッチ終了(キャンセル)処理
     * @param event
     * @return true:処理あり false:処理なし
     */
    @Override
    public boolean ccTouchesCancelled ( MotionEvent event ) {
        
        return false;
        
    }
    
    public static void setRankInNum( int num ){
        // Must be called before the RecordLayer is built, because the constructor reads the value
        // once and then clears it.
        rankInNum = num;
    }
    
    public static int rankInNum(){
        return rankInNum;
    }
    
    /*
     * とりアクション設定
     */
    public void actionChick(){

        // Turns the chick around and moves the heart to its top-right corner. stopAllActions is
        // needed first, because the old loop's moves would otherwise continue from the new
        // position alongside the new loop.
        CCSprite chick = ( CCSprite ) getChildByTag( CHICK_TAG );
        chick.setFlipX( true );
        
        //とりのハート
        CCSprite   chickHeart = ( CCSprite ) getChildByTag( CHICK_HEART_TAG );
        
        CGSize     chickSize  = chick.getBoundingBox().size;
        chickHeart.setPosition( chick.getPosition().x + chickSize.width / 2,
                chick.getPosition().y + chickSize.height / 2 );
        chickHeart.setFlipX( true );
        
        chickHeart.stopAllActions();
        
        float duration = 0.5f;
        CCMoveBy straightFlow    = CCMoveBy.action( duration, CGPoint.ccp( 0, MainActivity.scaledY( 15 ) ) );
        CCMoveBy straightDown    = CCMoveBy.action( duration, CGPoint.ccp( 0, -MainActivity.scaledY( 15 ) ) );
        CCSequence  sequenceHeart = CCSequence.actions ( straightFlow, CCHide.action(), straightDown, CCShow.action() );
        CCRepeatForever repeat    = CCRepeatForever.action( sequenceHeart );
        
        chickHeart.runAction( repeat );
        
    }
    
    public void actionRecordObject(){
        CGSize size  = CKDirector.winSize();
        for ( int i = 0; i < 5; i++ ) {
            // Each board moves to just past the right edge (screen width plus half its width) over
            // 1.2 s while fading out in 0.6 s.
            CCSprite scoreBoard = ( CCSprite ) getChildByTag( SCORE_BOARD + i );
            float boardWidth   = scoreBoard.getContentSize().width;
            CGPoint board_pos   = scoreBoard.getPosition();
            CCMoveTo boardMove  = CCMoveTo.action( 1.2f, CGPoint.ccp( size.width + boardWidth/2, board_pos.y ) );
            scoreBoard.runAction( boardMove );
            CCFadeOut boardFade = CCFadeOut.action( 0.6f );
            scoreBoard.runAction( boardFade );
            
            //ランキング冠
            if( i < 3 ){
            
                CCNode nobelLayer = scoreBoard.getChildByTag( RANK_ICON_TAG + i );
                nobelLayer.runAction( CCFadeOut.action( 0.6f ) );
            
            }
            // The score layer is found through its board because it was added as the board's
            // child, not the layer's.
            ScoreLayer scoreLayer = ( ScoreLayer ) getChildByTag( SCORE_BOARD + i ).getChildByTag( SCORE_LAYER + i );
            scoreLayer.startRecordAction();
            
            CCNode backButton = getChildByTag( BACK_MENU_TAG );
            CCNode backButtonLayer = backButton.getChildByTag( BUTTON_TAG_BACK );
            backButtonLayer.runAction( CCFadeOut.action( 0.6f ) );
            
            CCNode scoreBoardButton = getChildByTag( SCOREBOARD_MENU_TAG );
            CCNode scoreBoardButtonLayer = scoreBoardButton.getChildByTag( BUTTON_TAG_SCOREBOARD );
            scoreBoardButtonLayer.runAction( CCFadeOut.action( 0.6f ) );
            
            // After 0.8 s the chick calls actionChick, so it turns around while the boards are
            // still sliding out.
            CCDelayTime delay   = CCDelayTime.action( 0.8f );
            CCCallFunc func     = CCCallFunc.action( this, "actionChick" );
            CCSequence sequence = CCSequence.actions( delay, func );
            CCNode chick = getChildByTag( CHICK_TAG );
            chick.runAction( sequence );
        }
    }
    
    /*
     * プレイヤーの動きをリセットする
     */
    public void changePlayerSprite(){
        // Called at the end of the walk-in: shows the record frame and stops any remaining player
        // actions, unless back has already sent the player off.
        if ( _changeFlag ) return;
        PlayerLayer playerLayer = ( PlayerLayer ) getChildByTag( PLAYER_LAYER_TAG );
        PlayerSprite player     = playerLayer.player();
        CCSpriteFrameCache sharedSpriteFrameCache = CCSpriteFrameCache.sharedSpriteFrameCache();
        CCSpriteFrame spriteFrame = sharedSpriteFrameCache.getSpriteFrame( "RecordChicken-hd.png" );
        // The frame comes from the Record sheet loaded in the constructor.
        player.setDisplayFrame( spriteFrame );
        player.stopAllActions();
    }

public void netRankClick( Object o ){
        
        // Opens the ScoreCenter leaderboard registered under this key.
        ScoreCenter.getInstance().show("niwatori_mode1");
        
    }
    
}
