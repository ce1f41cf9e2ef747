/*
 * Builds and runs the title screen: a scrolling background, clouds and ground, a player that runs
 * across them, a start button and a record button, optional rank-in chicks, and up to four icon
 * ads. Each frame, update works out a camera offset from the player and passes it to every layer,
 * snaps the player to the ground when it lands, and wraps it back to the left once it leaves the
 * right edge. A button tap sets _page and clears _cameraFlag, so the camera stops and the player
 * runs off the screen; the next wrap then replaces or pushes the chosen scene. Icon ads arrive
 * asynchronously through the IconHandler callbacks, each into one of four slots numbered 0 to 3,
 * and the loader starts and stops with the scene's enter, pause, resume and exit.
 */
package jp.zalleno.android.niwatori.scene;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;

import com.amoad.amoadsdk.AMoAdSdkWallActivity;

import java.util.Locale;

import jp.zalleno.android.niwatori.CKDirector;
import jp.zalleno.android.niwatori.CKLayer;
import jp.zalleno.android.niwatori.CKSoundPool;
import jp.zalleno.android.niwatori.CKSprite;
import jp.zalleno.android.niwatori.MainActivity;
import jp.zalleno.android.niwatori.R;
import jp.zalleno.android.niwatori.Share;
import jp.zalleno.android.niwatori.gameobject.BackgroundLayer;
import jp.zalleno.android.niwatori.gameobject.CloudLayer;
import jp.zalleno.android.niwatori.gameobject.GroundLayer;
import jp.zalleno.android.niwatori.gameobject.PlayerLayer;
import jp.zalleno.android.niwatori.gameobject.PlayerSprite;
import jp.maru.android.appnotifier.AppNotifier;
import jp.maru.mrd.IconContent;
import jp.maru.mrd.IconHandler;
import jp.maru.mrd.IconLoader;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.instant.CCHide;
import org.cocos2d.actions.instant.CCShow;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCJumpBy;
import org.cocos2d.actions.interval.CCMoveBy;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class TitleScene extends CKLayer implements IconHandler<Integer> {

 private static final int TITLE_IMAGE_TAG = 30;
 public static final int TITLE_BUTTON_INVALID = 0;
 public static final int TITLE_BUTTON_TITLE = 1;
 public static final int TITLE_BUTTON_RECORD = 2;
 public static final int TITLE_BUTTON_MAX = 3;
 public static final int TITLE_PAGE_INVALID = 0;
 public static final int TITLE_PAGE_TITLE = 1;
 public static final int TITLE_PAGE_RECORD = 2;
 public static final int TITLE_PAGE_GAME = 3;
 public static final int TITLE_PAGE_MAX = 4;
 /**
  * The constructor sets this to a quarter of the window height, so a 720-pixel-high window gives
  * 180; update treats the player as landed once its bottom edge reaches that height.
  */
 private float _posHeight; // 着地判定の高さ

 private static final int SCENE_TAG_GAMEMAIN = 1;
 private static final int SCENE_TAG_RECORD = 2;
 private static final int SCENE_MENU_TAG = 10;
 private static final int BUTTON_TAG_START = 0;
 private static final int BUTTON_TAG_RECORD = 50;
 /**
  * Tags of this layer's direct children, which update, menuInit and moveMenu look up each frame; a
  * tag that matches no child makes the lookup return no node.
  */
 private static final int GROUND_LAYER_TAG = 250;
 private static final int PLAYER_LAYER_TAG = 200;
 private static final int BACKGROUND_LAYER_TAG = 400;
 private static final int CLOUD_LAYER_TAG = 350;
 private static final int RANKIN_MARK = 500;
 private static final int HEART_MARK = 600;
 /**
  * True while the title is idle; while it is set, update makes cameraX follow the player, and
  * sceneChange accepts a tap only then and clears it.
  */
 boolean _cameraFlag;
 /**
  * Holds one of the TITLE_PAGE values; update reads it when the player wraps to decide which scene
  * comes next, if any.
  */
 int _page;

 /**
  * Number of icon ad slots; it sizes _iconAdMenus, matches the four handler ids registered in
  * onEnter, and spaces the tag ranges below.
  */
 private static final int ICONAD_LIMIT = 4;
 private static final int ICONAD_APP_ID = 4;

 private static final int TAG_AD_ICON_BASE = 9999;
 /**
  * With a base of 9999 and four slots, icon menus use tags 9999 to 10002 and their name labels use
  * 10003 to 10006.
  */
 private static final int TAG_AD_NAME_BASE = TAG_AD_ICON_BASE + ICONAD_LIMIT;
 private static final int Z_ORDER_AD_ICON_BASE = 9999;
 private static final int Z_ORDER_AD_NAME_BASE = TAG_AD_ICON_BASE + ICONAD_LIMIT;

 /**
  * BGM再生用インスタンス
  */
 public static MediaPlayer _bgm;

 private static final int AD_TAG_BASE = 1000;
 private static final int AD_Z_ORDER_BASE = 1000;
 private static final int AD_NAME_TAG_BASE = 3000;
 private static final int AD_NAME_Z_ORDER_BASE = 3000;
 private static final int AD_NAME_BACK_TAG_BASE = 2000;

 private final String _MEDIA_CODE = "niwatori_android";
 private IconLoader<Integer> _iconLoader;

 /**
  * Holds the current icon menu for each slot, or null when the slot is empty; clearIconAdContent
  * checks it to know whether that slot's nodes must be removed.
  */
 final private CCMenu[] _iconAdMenus = new CCMenu[ICONAD_LIMIT];

 /**
  * シーンを取得
  */
 public static CCScene scene() {
  // Wraps a fresh TitleScene in a scene, so the director can run, replace or push it.
  final CCScene scene = CCScene.node();
  final CCLayer layer = new TitleScene();
  scene.addChild(layer);
  return scene;
 }

 public TitleScene() {
  // Requests a collection and drops all cached frames before loading this scene's four atlases;
  // every getSpriteFrame call below needs its atlas loaded first.
  System.gc();
  final CCSpriteFrameCache cache = CCSpriteFrameCache.sharedSpriteFrameCache();
  cache.removeAllSpriteFrames();
  cache.addSpriteFrames("images/Title-hd.plist");
  cache.addSpriteFrames("images/BackGround-hd.plist");
  cache.addSpriteFrames("images/Charcter-hd.plist");
  cache.addSpriteFrames("images/GameSceneObject-hd.plist");
  final CCSpriteFrameCache frameCache = CCSpriteFrameCache.sharedSpriteFrameCache();
  final CGSize size = CKDirector.winSize();

  final BackgroundLayer backgroundLayer = new BackgroundLayer();
  backgroundLayer.setTag(BACKGROUND_LAYER_TAG);
  addChild(backgroundLayer);

  final CloudLayer cloudLayer = new CloudLayer();
  cloudLayer.setTag(CLOUD_LAYER_TAG);
  addChild(cloudLayer);

  final GroundLayer groundLayer = new GroundLayer();
  groundLayer.setTag(GROUND_LAYER_TAG);
  addChild(groundLayer);

  CCSpriteFrame frame;

  final Locale locale = Locale.getDefault();
  final String titleString;
  // Only the exact Japan locale, Japanese language with country Japan, gets the Japanese title
  // image; any other locale, including Japanese with no country, gets the English one.
  if(locale.equals(Locale.JAPAN)) titleString = "TitleJp-hd.png";
  else titleString = "TitleEn-hd.png";
  frame = frameCache.getSpriteFrame(titleString);
  final CCSprite titleImage = CKSprite.sprite(frame);
  titleImage.setPosition(
    CGPoint.ccp(size.width / 2, size.height / 2));
  titleImage.setTag(TITLE_IMAGE_TAG);
  addChild(titleImage);

  CCSprite normalSprite;
  CCSprite selectedSprite;

  frame = frameCache.getSpriteFrame("start-hd.png");
  normalSprite = CCSprite.sprite(frame);
  normalSprite.setTag(BUTTON_TAG_START);
  selectedSprite = CCSprite.sprite(frame);
  selectedSprite.setColor(ccColor3B.ccGREEN);
  final CCMenuItemSprite start =
   CCMenuItemSprite.item(normalSprite, selectedSprite, this,
    "sceneChange");
  // Scales the button by the ratio of the window to the base design size; a window twice the base
  // width draws the button twice as wide.
  start.setScaleX(size.width / MainActivity.BASE_W);
  start.setScaleY(size.height / MainActivity.BASE_H);
  // The position is relative to the menu, which is placed at the window's centre; the two buttons
  // sit scaledX(200) to the left and to the right of it.
  start.setPosition(
    CGPoint.ccp(
      -MainActivity.scaledX(200),
      MainActivity.scaledY(15)));
  // The tag tells sceneChange which button was tapped, because both items call the same selector.
  start.setTag(SCENE_TAG_GAMEMAIN);

  frame = frameCache.getSpriteFrame("record-hd.png");
  normalSprite = CCSprite.sprite(frame);
  selectedSprite = CCSprite.sprite(frame);
  normalSprite.setPosition(CGPoint.ccp(0, 0));
  selectedSprite.setPosition(CGPoint.ccp(0, 0));
  selectedSprite.setColor(ccColor3B.ccGREEN);
  final CCMenuItemSprite record =
   CCMenuItemSprite.item(normalSprite, selectedSprite, this,
    "sceneChange");
  record.setScaleX(size.width / MainActivity.BASE_W);
  record.setScaleY(size.height / MainActivity.BASE_H);
  record.setPosition(
    CGPoint.ccp(
      MainActivity.scaledX(200), 
      MainActivity.scaledY(15)));
  record.setTag(SCENE_TAG_RECORD);

  final CCMenu sceneMenu =
   CCMenu.menu(start, record);
  sceneMenu.setPosition(
    CGPoint.make(size.width / 2, MainActivity.scaledY(30)));
  sceneMenu.setTag(SCENE_MENU_TAG);
  addChild(sceneMenu);

  // キャラクターの設定
  PlayerLayer playerLayer = new PlayerLayer();
  playerLayer.setTag(PLAYER_LAYER_TAG);
  PlayerSprite playerSprite = playerLayer.player();
  playerSprite.setPosition(CGPoint.
    ccp(playerSprite.getPosition().x, playerSprite.getPosition().y));
  playerSprite.setPlayerSpeedY(0);
  playerSprite.setTitleFlag(true);
  playerSprite.setJumpFlag(PlayerSprite.JUMP_STATUS_LANDING);
  // Z-order 1000 draws the player above the background, cloud and ground layers, which were added
  // without an explicit z-order.
  addChild(playerLayer, 1000);

  int rankNum;
  rankNum = RecordLayer.rankInNum();

  // The chicks appear only when RecordLayer.rankInNum() returns exactly 1.
  if(rankNum == 1) {
   frame = frameCache.getSpriteFrame("Chick-hd.png"); 
   for(int i = 0; i < 3; i++) {
    final CCSprite rankinMark = CKSprite.sprite(frame);
    // The three chicks start a fifth of the width to the right of centre, scaledX(32) apart, at
    // the player's base view height.
    rankinMark.setPosition(size.width / 2 + size.width / 5
      + i * MainActivity.scaledX(32), playerLayer.player().baseViewPosY());
    rankinMark.setTag(RANKIN_MARK + i);

    CCJumpBy repeatjump = CCJumpBy.action(
      1f,
      CGPoint.ccp(0, 0), MainActivity.scaledY(10), 1);
    // The delays are 1.7, 2.7 and 3.7 seconds for i = 0, 1 and 2, so the chicks hop out of step;
    // each hop stays in place and rises scaledY(10).
    CCSequence repeatSequence = CCSequence.actions(
      CCDelayTime.action(1.2f + (0.5f + i)), repeatjump);
    CCRepeatForever markRepeat = CCRepeatForever.action(repeatSequence);
    rankinMark.runAction(markRepeat);

    addChild(rankinMark);

      // Lowers the heart on taller screens: a window 1.5 times BASE_H high gives (1.5 - 1) × 40 =
      // 20, and a window exactly BASE_H high gives 0.
      float offset = (size.height / MainActivity.BASE_H - 1) * 40;

      CGSize spriteSize = rankinMark.getBoundingBox().size;

      CCSprite chickHeart = CKSprite.sprite(
        frameCache.getSpriteFrame("ChickHeart-hd.png"));
      // The position is relative to the chick, because the heart is added as its child; x = 0 puts
      // the heart at the chick's left edge until update flips it.
      chickHeart.setPosition(0,
        spriteSize.height - chickHeart.getBoundingBox().size.height / 2 - offset);

      CCMoveBy flow =  CCMoveBy.action(0.5f, 
        CGPoint.ccp(0,  MainActivity.scaledY(15)));
      CCMoveBy down =  CCMoveBy.action(0.5f, 
        CGPoint.ccp(0, -MainActivity.scaledY(15)));

      // Each cycle floats the heart up, hides it, drops it back while hidden and shows it again,
      // so it is only seen while rising.
      CCSequence heartSequence = CCSequence.actions(flow, CCHide.action(), down, CCShow.action()); 
      CCRepeatForever repeat = CCRepeatForever.action(heartSequence); 
      chickHeart.runAction(repeat);
      chickHeart.setTag(HEART_MARK + i);
      rankinMark.addChild(chickHeart);
   }
  }

  _cameraFlag = true;
  // _changeFlag is static and is reset here; if an earlier page choice had left it true, update
  // would never move this instance's player.
  _changeFlag = false;
  _page = TITLE_PAGE_TITLE;
  scheduleUpdate();
  isTouchEnabled_ = true;
  _posHeight =  size.height / 4;
 }

 /**
  * The horizontal camera offset, shared through a static field and passed to the player and every
  * layer; update's clamp keeps it at 0 or above.
  */
 static float cameraX = 0;
 /**
  * The score is static, and sceneChange zeroes it on every title button tap.
  */
 static int nowGameScore = 0;

 /**
  * While this is true, update skips the player's movement and the landing step; the background
  * layers keep updating.
  */
 static boolean _changeFlag;
 /** ムービーシーン遷移フラグ */
 static boolean _movieFlag;

 /** ゲーム中の現在のスコアを得る */
 public static int nowGameScore() {
  return nowGameScore;
 }

 /** ゲーム中の現在のスコアを設定する */
 public static void setNowGameScore(int score) {
  nowGameScore = score;
 }

 /** シーンチェンジの可否を設定する */
 public static void setChangeFlag(boolean changeFlag) {
  _changeFlag = changeFlag;
 }

 public void onEnter() {

  super.onEnter();

  final Context context = CCDirector.sharedDirector()
   .getActivity().getApplicationContext();
  // Creates the icon loader on the Android UI thread, once per instance, with handler ids 0 to 3
  // matching the four slots; later entries only restart loading.
  CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
    public void run() {
     if(_iconLoader == null) {
      _iconLoader =
       new IconLoader(_MEDIA_CODE, context);
      _iconLoader.putIconHandler(0, TitleScene.this);
      _iconLoader.putIconHandler(1, TitleScene.this);
      _iconLoader.putIconHandler(2, TitleScene.this);
      _iconLoader.putIconHandler(3, TitleScene.this);
     }
     _iconLoader.startLoading();
    }
   });

 }

 public void onEnterTransitionDidFinish() {
  // Runs on every entry, including a return from the pushed record scene; it restores the menu
  // that moveMenu faded out and places the player half its width off the left edge at base speed,
  // with the camera matching.
  PlayerLayer player = (PlayerLayer) getChildByTag(PLAYER_LAYER_TAG);
  PlayerSprite playerSprite = player.player();
  playerSprite.setSpeedX(Share.BASE_SPEED_X);
  _cameraFlag = true;
  _page = TITLE_PAGE_TITLE;
  menuInit();
  playerSprite.setPosition(CGPoint.ccp(-playerSprite.getContentSize().width / 2, 
    playerSprite.getContentSize().height));
  playerSprite.setCameraX(-playerSprite.getContentSize().width / 2);
  playerSprite.setTitleFlag(true);

  try {
   // Starts the opening music only when none is playing, so a return from the record scene keeps
   // the track running; any exception from the sound code is ignored and the scene carries on.
   if(_bgm == null || !_bgm.isPlaying()) {
    _bgm = CKSoundPool.bgmOpening(true);
   }
  } catch (Exception e) {
  }

  CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
    public void run() {
     AppNotifier.show(CCDirector.sharedDirector().getActivity());
    }
  });

  super.onEnterTransitionDidFinish();
 }

 public void onPause() {
  // Stops loading on pause and restarts it on resume; both do nothing before onEnter has created
  // the loader.
  if(_iconLoader != null) {
   _iconLoader.stopLoading();
  }
 }

 public void onResume() {
  if(_iconLoader != null) {
   _iconLoader.startLoading();
  }
 }

 public void restartBgm() {
  // Always stops the pool's music, but starts a new opening track only when _bgm already held a
  // player.
  CKSoundPool.stopBgm();
  if(_bgm != null) {
   _bgm.stop();
   _bgm = CKSoundPool.bgmOpening(true);
  }
 }

 public void onExit() { 
  super.onExit();
  System.out.println("############ EXIT ############");
  // Stopping and clearing happen only if the loader exists; clearing removes every slot's icon and
  // label, so the next entry starts with empty slots.
  if(_iconLoader != null) {
   _iconLoader.stopLoading();
   for(int pos = 0; pos < ICONAD_LIMIT; pos++){
    clearIconAdContent(pos);
   }
  }
 }

 public void update(float dt) {
  final CGSize size = CKDirector.winSize();
  PlayerLayer player = (PlayerLayer) getChildByTag(PLAYER_LAYER_TAG);
  PlayerSprite playerSprite = player.player();
  // The camera aims to keep the player at the window's horizontal centre.
  float playerPos = size.width / 2;

  if (_cameraFlag) {
   // For example, a 1280-wide window with cameraPosX 500 gives cameraX = 500 - 640 = -140, which
   // the clamp below turns into 0, so the view only scrolls once the player passes the centre.
   cameraX = playerSprite.cameraPosX() - playerPos;
  }

  if(cameraX < 0) {
   cameraX = 0;
  }

  if(!_changeFlag) {
   playerSprite.update(dt,CGPoint.ccp(cameraX, 0));
   // Landing test: the player's bottom edge, its centre y minus half its height, is at or below
   // _posHeight.
   if((playerSprite.getPosition().y - (playerSprite.getContentSize().height / 2) <=  _posHeight)) {
    playerSprite.setCameraY(playerSprite.baseViewPosY());
    playerSprite.setPosition(CGPoint.ccp(playerSprite.getPosition().x, 
      playerSprite.baseViewPosY()));
    // The sound and animation run only on the change into landing, not on every frame the player
    // spends on the ground.
    if(playerSprite.jumpState() != PlayerSprite.JUMP_STATUS_LANDING) {
     CKSoundPool.effect(R.raw.loading);
     playerSprite.setAnimation();
    }
    playerSprite.setJumpFlag(PlayerSprite.JUMP_STATUS_LANDING);
    // A tap sets the speed to 0; this restores 10 at the next landing, so the player keeps running
    // to the right edge, where the page change happens.
    if(playerSprite.playerSpeed().x == 0) {
     playerSprite.setSpeedX(10.0f);
    }
   }
  }

  BackgroundLayer backGround = (BackgroundLayer) getChildByTag(BACKGROUND_LAYER_TAG);
  backGround.update(dt, CGPoint.ccp(cameraX, 0));
  CloudLayer cloudLayer = (CloudLayer) getChildByTag(CLOUD_LAYER_TAG);
  cloudLayer.update(dt, CGPoint.ccp(cameraX, 0));
  GroundLayer groundLayer = (GroundLayer) getChildByTag(GROUND_LAYER_TAG);
  groundLayer.update(dt, CGPoint.ccp(cameraX, 0));

  // Starts the ground layer once the player passes the window's centre, and calls start again on
  // every later frame.
  if(playerSprite.getPosition().x > size.width / 2) {
   groundLayer.start();
  }

  for(int i = 0; i < 3; i++) {
   CCSprite rankinMark = (CCSprite) getChildByTag(RANKIN_MARK + i);
   if(rankinMark != null) {
    // Each chick turns to face the player once the player passes it, and its heart moves to the
    // chick's right edge and flips with it; nothing in this scene turns them back.
    if(rankinMark.getPosition().x < playerSprite.getPosition().x) {
     rankinMark.setFlipX(true);
     CGSize spriteSize = rankinMark.getBoundingBox().size;

     float offset = (size.height / MainActivity.BASE_H - 1) * 40;
     CCSprite chickHeart = (CCSprite) rankinMark.getChildByTag(HEART_MARK + i);
     chickHeart.setPosition(
      spriteSize.width,
      spriteSize.height - chickHeart.getBoundingBox().size.height / 2 - offset);
     chickHeart.setFlipX(true);
    }
   }
  }

  // Wraps once the player is past the right edge by more than its own width.
  if(playerSprite.getPosition().x > size.width + playerSprite.getContentSize().width) {
   for(int i = 0; i < 3; i++) {
    CCSprite rankinMark = (CCSprite) getChildByTag(RANKIN_MARK + i);
    if(rankinMark != null)
     rankinMark.setVisible(false);
   }

   playerSprite.setPosition(
    CGPoint.ccp(-playerSprite.getContentSize().width / 2,
     playerSprite.getPosition().y));
   playerSprite.setCameraX(-playerSprite.getContentSize().width / 2);
   cameraX = 0;

   // While _page is still TITLE_PAGE_TITLE the player just loops; the game page replaces this
   // scene through LoadingScene, and the record page pushes RecordScene, so popping it returns
   // here and onEnterTransitionDidFinish runs again.
   if(_page == TITLE_PAGE_GAME) {
    CCDirector.sharedDirector().replaceScene(
      LoadingScene.scene(LoadingScene.TARGET_SCENE_GAMEMAIN_SCENE));
   } else if(_page == TITLE_PAGE_RECORD) {
    CCDirector.sharedDirector().pushScene(RecordScene.scene());
   }
   cameraX = 0;
   // Set only when a page was chosen. Player updates then stop until setChangeFlag(false) or a
   // new TitleScene.
   _changeFlag = _page != TITLE_PAGE_TITLE;
  }
 }

 /**
  * Menu callback shared by both buttons, which picks its branch by the item's tag; taps are
  * ignored while _movieFlag is set or once a page is chosen, because the first accepted tap clears
  * _cameraFlag.
  */
 public void sceneChange( Object sender ) {
  CCMenuItemSprite item = (CCMenuItemSprite)sender;
  nowGameScore = 0;
  switch ( item.getTag() ) {
   case SCENE_TAG_GAMEMAIN:
    if (_cameraFlag && !_movieFlag) {
     _page = TITLE_PAGE_GAME;
     _cameraFlag = false;
     nowGameScore = 0;
     CKSoundPool.effect(R.raw.button);
     PlayerLayer player = (PlayerLayer) getChildByTag(PLAYER_LAYER_TAG);
     PlayerSprite playerSprite = player.player();
     // The start button jumps and stops horizontal speed; the landing step in update brings the
     // speed back, while the record button only stops it.
     playerSprite.jump();
     playerSprite.setSpeedX(0);

     moveMenu();
    }
    break;
   case SCENE_TAG_RECORD:
    if (_cameraFlag && !_movieFlag) {
     CKSoundPool.effect(R.raw.button);
     _page = TITLE_PAGE_RECORD;
     PlayerLayer player = (PlayerLayer) getChildByTag(PLAYER_LAYER_TAG);
     PlayerSprite playerSprite = player.player();
     _cameraFlag = false;
     moveMenu();
     playerSprite.setSpeedX(0);
    }
    break;
  }
 }

 /**
  * Undoes moveMenu by putting the menu and title image back at their resting positions, with the
  * title raised by a third of its height, and setting opacity 255.
  */
 public void menuInit() {
  final CGSize size = CKDirector.winSize();

  final CCMenu sceneMenu = (CCMenu) getChildByTag(SCENE_MENU_TAG);
  sceneMenu.setPosition(CGPoint.make(size.width / 2, MainActivity.scaledY(40)));

  CCSprite titleImage = (CCSprite) getChildByTag(TITLE_IMAGE_TAG);
  titleImage.setPosition(CGPoint.ccp(size.width / 2, 
    size.height / 2 + titleImage.getBoundingBox().size.height / 3));
  sceneMenu.setOpacity(255);
  titleImage.setOpacity(255);
 }

 public void moveMenu() {
  // The title slides up 40 while the menu slides down 40, all fading over 0.5 seconds; each move
  // and fade runs as a separate action at the same time.
  getChildByTag(TITLE_IMAGE_TAG).runAction(
   CCMoveBy.action(0.5f, CGPoint.ccp(0, 40)));
  getChildByTag(TITLE_IMAGE_TAG).runAction(CCFadeOut.action(0.5f));
  getChildByTag(SCENE_MENU_TAG).runAction(
   CCMoveBy.action(0.5f, CGPoint.ccp(0, -40)));
  getChildByTag(SCENE_MENU_TAG).getChildByTag(SCENE_TAG_GAMEMAIN).runAction(CCFadeOut.action(0.5f));
  getChildByTag(SCENE_MENU_TAG).getChildByTag(SCENE_TAG_RECORD).runAction(CCFadeOut.action(0.5f));
  if(_iconLoader != null) {
   _iconLoader.startLoading();
  }
 }

 public void iconLoaderDidReceiveContent(IconLoader<Integer> loader,Integer id,IconContent content){
  // Called for slot ids 0 to 3; the assert is checked only when assertions are enabled. The slot's
  // old nodes are dropped, and the new menu and label are added under tags id plus each base.
  assert (id >= 0 && id < _iconAdMenus.length):"Invalid id";

  clearIconAdContent(id);

  CCNode [] data = createIconAdCCMenu(content, id);

  CCMenu menu = (CCMenu)data[0];
  CCLabel label = (CCLabel)data[1];
  removeChildByTag(id+TAG_AD_ICON_BASE, true);
  removeChildByTag(id+TAG_AD_NAME_BASE, true);
  addChild(menu, id+Z_ORDER_AD_ICON_BASE, id+TAG_AD_ICON_BASE);
  addChild(label, id+Z_ORDER_AD_NAME_BASE, id+TAG_AD_NAME_BASE);

  _iconAdMenus[id] = menu;

 }

 /**
  * Both the failure and clear callbacks empty the slot; for an empty slot they do nothing.
  */
 public void iconLoaderDidFailToLoad(IconLoader<Integer>loader,Integer id){
  clearIconAdContent(id);
 }
 public void iconLoaderClearContent(IconLoader<Integer>loader,Integer id){
  clearIconAdContent(id);
 }

 private void clearIconAdContent(int id){
  // Removal happens only when the array holds a menu for the slot; passing true as the cleanup
  // flag also stops the removed nodes' actions.
  if(_iconAdMenus[id]!=null){
   removeChildByTag(id + TAG_AD_ICON_BASE, true);
   removeChildByTag(id + TAG_AD_NAME_BASE, true);
   _iconAdMenus[id] = null;
  }
 }

 /**
  * Selector for icon taps, which reads the title that createIconAdCCMenu stored as user data; one
  * fixed title shows gfAppController, another starts the ad wall activity, and any other title
  * passes the slot id, stored as the item's tag, to the loader.
  */
 public void iconAdCCMenuActionNoGuard(Object sender) {
  final CCNode item = (CCNode)sender;
  final String title = (String)item.getUserData();
  final Activity activity = CCDirector.sharedDirector().getActivity();

  if (title.equals("おすすめゲーム")) {
   MainActivity.gfAppController.show(activity);
  } else if (title.equals("おすすめアプリ")) {
   Intent intent = new Intent(activity, AMoAdSdkWallActivity.class);        
   activity.startActivity(intent);
  } else {
   _iconLoader.processTouch(item.getTag());
  }
 }

 private CCNode [] createIconAdCCMenu(IconContent content, int id){
  CGSize winsize = CCDirector.sharedDirector().winSizeRef();
  float scale = 1f;
  float spriteWidth;
  float spriteHeight;
  // Uses the larger of the width and height ratios, times 0.8; for example, ratios of 1.5 and 1.25
  // give a scale of 1.2.
  float maxRate = Math.max(winsize.width / MainActivity.BASE_W, winsize.height / MainActivity.BASE_H);
  scale = (float)(maxRate * 0.8);

  CCSprite sprite = CCSprite.sprite(content.getIcon(), null);
  CCSprite selectedSprite = CCSprite.sprite(content.getIcon(), null);
  // The pressed state is drawn 10% taller, so a press shows on the icon.
  selectedSprite.setScaleY(selectedSprite.getScaleY() + 0.1f);
  CCMenuItemSprite back =
   CCMenuItemSprite.item(
     sprite,
     selectedSprite,
     this,
     "iconAdCCMenuActionNoGuard");
  back.setTag(id);
  back.setUserData(content.getTitle());
  back.setScale(scale);

  CCLabel label = CCLabel.makeLabel(content.getTitle(), "DroidSans", MainActivity.convert2ScaledY(20));
  label.setColor(ccColor3B.ccBLACK);
  label.setAnchorPoint(0.5f, 0.5f);

  CCMenu menu = CCMenu.menu(back);

  spriteWidth = MainActivity.convert2ScaledX(90);
  spriteHeight = back.getContentSizeRef().width * scale;

  // Slots 0 and 1 form a left column at convert2ScaledX(90) from the left edge, and slots 2 and 3
  // sit the same distance from the right; even slots sit spriteHeight above centre and odd slots
  // half that below, with the label centred under the icon, half the icon height plus the scaled
  // half label height lower; any other id keeps the default positions.
  switch(id) {
   case 0:
    menu.setPosition(spriteWidth, winsize.height/2+spriteHeight);
    label.setPosition(menu.getPositionRef().x, menu.getPositionRef().y - spriteHeight / 2 - MainActivity.scaledY(label.getContentSizeRef().height / 2));
    break;
   case 1:
    menu.setPosition(spriteWidth, winsize.height/2-spriteHeight/2);
    label.setPosition(menu.getPositionRef().x, menu.getPositionRef().y - spriteHeight / 2 - MainActivity.scaledY(label.getContentSizeRef().height / 2));
    break;
   case 2:
    menu.setPosition(winsize.width - spriteWidth, winsize.height/2+spriteHeight);
    label.setPosition(menu.getPositionRef().x, menu.getPositionRef().y - spriteHeight / 2 - MainActivity.scaledY(label.getContentSizeRef().height / 2));
    break;
   case 3:
    menu.setPosition(winsize.width - spriteWidth, winsize.height/2-spriteHeight/2);
    label.setPosition(menu.getPositionRef().x, menu.getPositionRef().y - spriteHeight / 2 - MainActivity.scaledY(label.getContentSizeRef().height / 2));
    break;
   default:
  break;
  }

  // Returns the menu first and the label second, the order in which iconLoaderDidReceiveContent
  // reads them.
  return new CCNode [] {menu,label};
 }
}
