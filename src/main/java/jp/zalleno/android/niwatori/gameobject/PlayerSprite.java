/*
 * Drives the player chicken. It plays a two-frame running loop, moves a world-space camera point
 * by its own speed on each update, and turns that point into a screen position relative to a base
 * point the caller passes in. Jumps and special jumps spend stamina and set an upward speed, which
 * update then pulls back with gravity down to the fall floor. Stamina also drains by one on every
 * update and is refilled through staminaPlus. setGameOverAnimation plays one of four ending
 * motions and sets a flag; after that, update, jump, specialJump and setAnimation do nothing.
 */
package jp.zalleno.android.niwatori.gameobject;

import java.util.ArrayList;

import jp.zalleno.android.niwatori.CKDirector;
import jp.zalleno.android.niwatori.CKSoundPool;
import jp.zalleno.android.niwatori.CKSprite;
import jp.zalleno.android.niwatori.MainActivity;
import jp.zalleno.android.niwatori.R;
import jp.zalleno.android.niwatori.Share;
import jp.zalleno.android.niwatori.contact.Contact;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCBlink;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCMoveBy;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCRotateBy;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class PlayerSprite extends CKSprite {
    //タグ
    static public final int STOP_JUMP_TAG = 1;
    //ステータス
    static public final int JUMP_STATUS_LANDING = 1;
    static public final int JUMP_STATUS_JUMP = 2;
    static public final int JUMP_STATUS_HIGHJUMP = 3;
    static public final int JUMP_STATUS_SPECIALJUMP = 4;

    //ゲームオーバーの種類
    public static final int GAME_END_TYPE_HIT_DOG = 1;      // 犬に追いつかれた
    public static final int GAME_END_TYPE_HIT_CATCHILD = 2; // 障害物に衝突
    public static final int GAME_END_TYPE_HOLE = 3;         // 穴に落ちた
    public static final int GAME_END_TYPE_INTERVERNE = 4;   // 干渉

    /**
     * Cached looping run animation. setAnimation builds it only while it is null, so
     * setAnimationSpeed must replace it for a new frame duration to take effect.
     */
    private CCRepeatForever _repeat;
    private ArrayList<CCSpriteFrame> _aniFrames;
    private CCAnimation _animation;
    public boolean _block;
    /**
     * Amount added to the camera point on each update. y is clamped below at
     * Share.FALL_VELOCITYMAX and forced to 0 while the player is landed.
     */
    CGPoint _playerSpeed;//スピード変化
    /**
     * World position of the player. update subtracts the base point it is given to get the screen
     * position, and both jump methods add to y directly.
     */
    CGPoint _cameraPos;//回りの背景に合わせる（コピー）位置

    /**
     * Holds one of the JUMP_STATUS values. jump() increments it, so the order of those constants
     * (landing, jump, high jump) is what turns a second tap into the higher state.
     */
    int _jumpState;//ジャンプ状態
    /**
     * Static, so every instance shares it and each playerInit overwrites it. update uses it as the
     * lowest screen y while the player is landed.
     */
    static public float _baseViewPosY;//ジャンプするための基準座標

    float _playerStamina;//スタミナ
    static public final float STAMINA_MAX = 2500f;//スタミナの最大値

    boolean _gameoverFlag;//ゲームオーバか
    boolean _titleFlag;
    float _animationSpeed;

    public PlayerSprite() {
        CCSpriteFrame frame = CCSpriteFrameCache.sharedSpriteFrameCache().getSpriteFrame("Chicken1-hd.png");

        // Must be set before setAnimation, which builds the run loop with this frame duration.
        _animationSpeed = MainActivity.scaledX(0.3f);

        setDisplayFrame(frame);
        setAnimation();
        playerInit();
    }

    public void setAnimation() {
        setAnimation(true);
    }

    public void setAnimationUnReset(){
        setAnimation(false);
    }

    /**
     * Returns at once after game over, so the run loop never replaces an ending motion. With reset
     * false, the loop is started without stopping any actions already running.
     */
    public void setAnimation(boolean reset) {
        if(_gameoverFlag){
            return;
        }

        // Frames are loaded once and kept, so setAnimationSpeed can rebuild the loop from them
        // later.
        if (_aniFrames == null || _aniFrames.isEmpty()) {

            CCSpriteFrameCache frameCache = CCSpriteFrameCache.sharedSpriteFrameCache();
            _aniFrames = new ArrayList<CCSpriteFrame>(2);
            _aniFrames.add(frameCache.getSpriteFrame("Chicken1-hd.png"));
            _aniFrames.add(frameCache.getSpriteFrame("Chicken2-hd.png"));
        }

        if (_repeat == null) {
            _animation = CCAnimation.animation("Chicken", _animationSpeed, _aniFrames);
            CCAnimate animate = CCAnimate.action(_animation);
            _repeat = CCRepeatForever.action(animate);
        }

        if(reset) {
            stopAllActions();
        }
        runAction(_repeat);
    }

    public void playerInit() {
        CGSize size = CKDirector.winSize();
        // The base line is three block heights up, minus one. x is one eighteenth of the window
        // width, for example 60 on a 1080-wide window.
        _baseViewPosY = Contact._blockH * 3.0f - 1.0f;
        setPosition(CGPoint.make(size.width / 18.0f, _baseViewPosY));

        _playerSpeed = new CGPoint();
        _playerSpeed.x = Share.BASE_SPEED_X;
        _playerSpeed.y = Share.FALL_VELOCITYMAX;
        // The camera point starts from the sprite's initial position, and speed starts at the base
        // run speed with y at the fall floor.
        _cameraPos = getPosition();

        _jumpState = JUMP_STATUS_LANDING;

        _playerStamina = STAMINA_MAX;
        _gameoverFlag = false;
    }

    public void jump() {
        // A jump is refused during a high or special jump, after game over, or when already
        // airborne with no stamina. From landing, a jump is allowed even with zero stamina.
        if (_jumpState == JUMP_STATUS_HIGHJUMP ||			// 大ジャンプ中
                _jumpState == JUMP_STATUS_SPECIALJUMP ||		// 特別ジャンプ中
                ((_jumpState == JUMP_STATUS_JUMP) && (_playerStamina == 0.0f)) ||	// ジャンプ中かつスタミナ0
                _gameoverFlag == true)									// ゲームオーバー
        {
            return;
        }

        if(!_titleFlag){
            CKSoundPool.effect(R.raw.jump_2);
        }

        // The upward speed is the negated fall floor. With no stamina, a further scaled 0.3 is
        // taken off it.
        _playerSpeed.y = Share.FALL_VELOCITYMAX * -1;
        if (_playerStamina == 0.0f) {
            _playerSpeed.y -= MainActivity.scaledY(0.3f);
        }
        // LANDING becomes JUMP and JUMP becomes HIGHJUMP. A tap from the ground gives JUMP, a
        // second tap in the air gives HIGHJUMP, and after that jump() refuses until the state is
        // written back.
        _jumpState++;
        // Jumping from landing at zero stamina leaves -1 here. The next update decrements again
        // and then clamps the value to 0.
        _playerStamina--;
        // Lifts the player by a scaled 10 at once, on top of the speed that update applies.
        _cameraPos.y += MainActivity.scaledY(10.0f);

        CCSpriteFrame frame = CCSpriteFrameCache.sharedSpriteFrameCache().getSpriteFrame("Chicken3-hd.png");
        setDisplayFrame(frame);
        // Stopping all actions halts the run loop so the jump frame stays shown. setAnimation has
        // to run again to resume the running motion.
        stopAllActions();
    }

    public void specialJump() {
        // A special jump costs 625 stamina, a quarter of STAMINA_MAX. Unlike jump(), it is allowed
        // from the high jump state and from landing, but not while already in a special jump.
        if (_jumpState == JUMP_STATUS_SPECIALJUMP || (_playerStamina < 625.0f)
                || _gameoverFlag == true) {
            return;
        }
        CKSoundPool.effect(R.raw.hijump);

        // The upward speed is a scaled 7 stronger than a normal jump's.
        _playerSpeed.y = Share.FALL_VELOCITYMAX * -1 + MainActivity.scaledY(7.0f);
        _jumpState = JUMP_STATUS_SPECIALJUMP;
        _playerStamina -= 625.0f;
        _cameraPos.y += MainActivity.scaledY(10.0f);

        CCSpriteFrame frame = CCSpriteFrameCache.sharedSpriteFrameCache().getSpriteFrame("Chicken3-hd.png");
        setDisplayFrame(frame);
        stopAllActions();
    }

    /**
     * Only a landed player switches to the airborne JUMP state here, so a jump() that follows goes
     * straight to HIGHJUMP.
     */
    public void fall() {
        if (_jumpState == JUMP_STATUS_LANDING) {
            _jumpState = JUMP_STATUS_JUMP;
        }
    }

    public float cameraPosX() {
        return _cameraPos.x;
    }

    public float cameraPosY() {
        return _cameraPos.y;
    }

    public void setCameraX(float x) {
        _cameraPos.x = x;
    }

    public void setCameraY(float y) {
        _cameraPos.y = y;
    }

    public float playerStamina() {
        return _playerStamina;
    }

    /**
     * Capped at STAMINA_MAX. A negative x is not clamped here; the next update clamps it to 0.
     */
    public void staminaPlus(float x) {
        _playerStamina += x;
        if (_playerStamina > STAMINA_MAX) {
            _playerStamina = STAMINA_MAX;
        }
    }

    /**
     * Capped at Share.SPEED_MAX. setSpeedX writes the speed with no cap.
     */
    public void playerSpeedUpX(float x) {
        _playerSpeed.x += x;
        if (_playerSpeed.x > Share.SPEED_MAX) {
            _playerSpeed.x = Share.SPEED_MAX;
        }
    }

    public void setSpeedX(float x) {
        _playerSpeed.x = x;
    }

    public void setPlayerSpeedY(float y) {
        _playerSpeed.y = y;
    }

    /**
     * Returns the field itself, so changes the caller makes alter the player's motion.
     */
    public CGPoint playerSpeed() {
        return _playerSpeed;
    }

    public void setAnimationSpeed(float speed) {
        // Durations at or below 0.01 become 0.03. The rebuilt loop is not started here; it runs on
        // the next setAnimation call.
        _animationSpeed = speed <= 0.01?0.03f:speed;
        _animation = CCAnimation.animation("Chicken", _animationSpeed, _aniFrames);
        CCAnimate animate = CCAnimate.action(_animation);
        _repeat = CCRepeatForever.action(animate);
    }

    public float animationSpeed() {
        return _animationSpeed;
    }

    public void setTitleFlag(boolean flag){
        _titleFlag =flag;
    }

    /**
     * Writes the jump state with no checks. update and jump() read it on their next call.
     */
    public void setJumpFlag(int flag){
        _jumpState = flag;
    }

    public int jumpState(){
        return _jumpState;
    }

    public float baseViewPosY(){
        return _baseViewPosY;
    }

    // ゲームオーバのモーションをセット
    public void setGameOverAnimation(int type, int dir) {
        // Only the first call has any effect, and the flag is set after the switch even for an
        // unknown type. The off-screen target defaults to just past the top-right corner: a
        // 1280x720 window and a 64x64 sprite give (1312, 784), and a hit from the right gives
        // (-64, 816).
        if (_gameoverFlag == false) {
            // 画面の大きさを取得
            CGSize size = CKDirector.winSize();

            // 画面外の座標を算出
            CGPoint screenOutPoint = CGPoint.ccp(
                    size.width + (getContentSizeW() / 2),
                    size.height + getContentSizeH() );

            // A hit from the right sends the sprite off the left edge and half a height higher.
            if (dir == Contact.HITDIRECTION_RIGHT) {
                // 逆方向に行く場合は画面の左端に飛ばす
                screenOutPoint = CGPoint.ccp(
                        -(getContentSizeW()),
                        screenOutPoint.y + (getContentSizeH() / 2) );
            }

            // 成績用スプライトの取得
            CCSpriteFrame frame
                    = CCSpriteFrameCache.sharedSpriteFrameCache().getSpriteFrame("RecordChicken-hd.png");

            switch (type) {
                case GAME_END_TYPE_HIT_DOG:
                {
                    stopAllActions();

                    // 少し滑ってから屈むアクション
                    CCRotateBy goFall = CCRotateBy.action(0.4f, 90.0f);

                    // sequenceで連結
                    CCSequence sq = CCSequence.actions(CCDelayTime.action(0.3f),
                            CCMoveBy.action(0.2f, CGPoint.ccp(4.0f ,-4.0f)), goFall,
                            CCBlink.action(12.0f, 20));

                    runAction(sq);
                    // The record frame is shown at once rather than after the delay, because the
                    // sequence only schedules the motion.
                    setDisplayFrame(frame);

                    break;
                }

                case GAME_END_TYPE_HIT_CATCHILD:
                {
                    // 指定した座標まで移動
                    CCAction ani = CCMoveTo.action(2.0f, screenOutPoint);

                    // Existing actions are not stopped in this case, so the move and the endless
                    // spin (one turn every 0.4 s) run alongside anything already running.
                    runAction(ani);

                    CCRotateBy action = CCRotateBy.action(0.4f, 360.f);
                    CCRepeatForever repeat = CCRepeatForever.action(action);
                    runAction(repeat);

                }
                break;

                case GAME_END_TYPE_HOLE:
                {
                    // 少し待ってから落下音を鳴らす
                    CCSequence sq = CCSequence.actions(CCDelayTime.action(1.4f),
                            CCCallFunc.action(this, "FallEnd"));

                    // CCCallFunc finds FallEnd by its name, so renaming that method silences the
                    // falling sound. This case changes neither the frame nor the position.
                    runAction(sq);

                    break;
                }

                case GAME_END_TYPE_INTERVERNE:
                {
                    stopAllActions();
                    setDisplayFrame(frame);
                    // Writes the node fields directly rather than through setters. The sprite is
                    // stretched 2.5 times vertically and placed at the left edge, a scaled 80 plus
                    // 1.75 content heights up.
                    scaleY_ = 2.5f;
                    position_ = CGPoint.ccp(0.0f, MainActivity.scaledY(80.0f) + (contentSize_.height * 3.5f / 2.0f));
                    runAction(CCBlink.action(12.0f, 20));
                    break;
                }
                default:
                    break;
            }
            _gameoverFlag = true;
        }
    }

    public void FallEnd(){
        CKSoundPool.effect(R.raw.falldobon_2);
    }

    /**
     * Meant to be called once per frame with the scroll base point. Movement is added per call and
     * dt is not used, so the speed follows the update rate.
     */
    public void update(float dt, CGPoint basePos) {
        if (_gameoverFlag == true) {
            return;
        }

        CGSize size = CKDirector.winSize();
        float minX;
        minX = getContentSizeW() / 2;

        _cameraPos.x += _playerSpeed.x;

        CGPoint playerViewPos = getCkPositon();
        playerViewPos.x = _cameraPos.x - basePos.x;
        // Both horizontal clamps are skipped in title mode. The left clamp keeps the sprite's left
        // edge at 0 and pulls the camera point back: with width 64, base x 1000 and camera x 1010,
        // view x is 10, which is clamped to 32, and camera x becomes 1032.
        if (playerViewPos.x <= minX && !_titleFlag) {
            //スプライトの座標が回りの背景Rectの中にいない場合を調べる
            playerViewPos.x = minX;//マイナス座標等にいきます、キャラクタはいつも画面の中に
            _cameraPos.x = basePos.x + getContentSizeW() / 2;
        }

        // The right clamp keeps the sprite's right edge at the window width and moves the camera
        // point to match.
        if (playerViewPos.x + getContentSizeW() / 2 > size.width && !_titleFlag) {
            playerViewPos.x = size.width - getContentSizeW() / 2;
            _cameraPos.x = playerViewPos.x + basePos.x ;
        }

        // Gravity applies only while airborne. A landed player still passes the floor check, but
        // its speed is then forced to zero.
        if (_jumpState != JUMP_STATUS_LANDING) {
            _playerSpeed.y -= Share.FALL_DEC_VALUE; //落下
        }

        // 落下速度が最大落下速度よりも早い場合は落下速度を修正
        if (_playerSpeed.y < Share.FALL_VELOCITYMAX) {
            _playerSpeed.y = Share.FALL_VELOCITYMAX;
        }

        if (_jumpState == JUMP_STATUS_LANDING) {
            _playerSpeed.y = 0.0f;
        }

        _cameraPos.y += _playerSpeed.y;

        playerViewPos.y = _cameraPos.y - basePos.y;
        // Keeps a landed player from sinking below the base line. While airborne, no floor is
        // applied here.
        if (_jumpState == JUMP_STATUS_LANDING && playerViewPos.y <= _baseViewPosY) {
            playerViewPos.y = _baseViewPosY;
        }

        setPosition(playerViewPos);

        // Drains one point per update, so a full 2500 lasts 2500 updates without pickups or jumps.
        _playerStamina--;
        if (_playerStamina < 0.0f) {
            _playerStamina = 0.0f;
        }
    }
}
