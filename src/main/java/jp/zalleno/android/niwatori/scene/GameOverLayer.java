/*
 * Builds the game-over screen. It reloads the sprite-frame cache, shows a background, drops and
 * bounces a banner, and displays the score set earlier through setLastScore. It stores that score
 * in DbScores with a timestamp, passes the returned rank to RecordLayer and posts it through
 * ScoreCenter. A touch while the banner is still moving snaps it to its resting point; a touch
 * once it rests there leads to the loading scene for the title.
 */
package jp.zalleno.android.niwatori.scene;

import android.view.MotionEvent;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import jp.zalleno.android.niwatori.CKDirector;
import jp.zalleno.android.niwatori.CKSprite;
import jp.zalleno.android.niwatori.MainActivity;
import jp.zalleno.android.niwatori.db.DbScores;
import jp.zalleno.android.niwatori.gameobject.ScoreLayer;
import jp.maru.scorecenter.ScoreCenter;

import org.cocos2d.actions.interval.CCJumpBy;
import org.cocos2d.actions.interval.CCMoveBy;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

/**
 * ゲームオーバーレイヤ
 * 
 *
 */
public class GameOverLayer extends CCLayer {

	public static final int GAMEOVER_TAG = 100;
	/**
	 * Static so the game can set it before constructing this layer; the constructor reads it once.
	 */
	private static int _lastScore;
	private static final String DATE_FORMAT = "yyyy/MM/dd HH:mm:ss"; 
	
	
	public GameOverLayer(){
		/* キャッシュ情報のクリア */
		CCSpriteFrameCache frameCache= CCSpriteFrameCache.sharedSpriteFrameCache();
		// Clearing first drops the previous scene's frames; the named frames below are looked up
		// from these three atlases.
		frameCache.removeAllSpriteFrames();
		frameCache.addSpriteFrames("images/Charcter-hd.plist");
		frameCache.addSpriteFrames("images/GameOver-hd.plist");
		frameCache.addSpriteFrames("images/GameSceneObject-hd.plist");
		CGSize windowSize = CKDirector.winSize();
		
		// レイヤの背景画像
		CCSpriteFrame f = frameCache.getSpriteFrame("GameOverBack-hd.png");
		CCSprite back = CKSprite.sprite(f);
		back.setPosition(CGPoint.ccp(windowSize.width / 2, windowSize.height / 2));
		addChild(back);
		
		// GameOverテキスト
		CCSprite go = CKSprite.sprite(frameCache.getSpriteFrame("GameOver-hd.png"));
		go.setPosition(CGPoint.ccp(windowSize.width / 2, windowSize.height));
		// The banner starts at the top edge and moves by -height/2 + scaledY(30): with height 480
		// and scaledY(30)=30 it ends at 270, the point the touch handler checks for. The jump then
		// returns to that same point.
		CCMoveBy down  = CCMoveBy.action(1, CGPoint.ccp(0, -windowSize.height / 2 + MainActivity.scaledY(30)));
		CCJumpBy  jump = CCJumpBy.action(1, CGPoint.ccp(0, 0), MainActivity.scaledY(20), 1);
		CCSequence seq = CCSequence.actions(down, jump);
		go.setTag(GAMEOVER_TAG);
		go.runAction(seq);
		addChild(go);
		
		// スコアの取得
		ScoreLayer score = new ScoreLayer();
		score.setScore(_lastScore);
		score.spriteScore(true);
		// A screen as wide as BASE_W gives scale 1.5.
		score.changeScale(0.5f + (windowSize.width / MainActivity.BASE_W));
		
		score.changePos(
			CGPoint.ccp(windowSize.width / 4, windowSize.height / 4),
			CGPoint.ccp(windowSize.width / 4 + MainActivity.scaledX(100), windowSize.height / 4),
			(int)MainActivity.scaledX(55));
		
		addChild(score);
		
		// スコアをDBに登録
		Calendar current = Calendar.getInstance();
		SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT);
		int rank = DbScores.insert(_lastScore, dateFormat.format(current.getTime()));
		
		//登録結果からユーザーの記録順位を設定
		RecordLayer.setRankInNum(rank);
		
		// スコアセンターに投稿
		ScoreCenter.getInstance().postScore("niwatori_mode1", String.valueOf(_lastScore));		
		// Enables touch delivery so ccTouchesBegan is called.
		isTouchEnabled_ = true;
	}
	
	/**
	 * 結果スコアをセットする
	 * @param score
	 */
	public static void setLastScore(int score){
		_lastScore = score;
	}
	
	public boolean ccTouchesBegan(MotionEvent event){
		boolean ret = true;
		CGSize size = CKDirector.winSize();
		CCSprite sp = (CCSprite)this.getChildByTag(GAMEOVER_TAG);
		float sp_y = sp.getPosition().y;
		// Exact float comparison against the banner's resting y; any other y means the drop is
		// still running.
		if(sp_y != (size.height / 2) + MainActivity.scaledY(30)){
			sp.setPosition(CGPoint.ccp(size.width / 2, (size.height / 2) + MainActivity.scaledY(30)));
			sp.stopAllActions();
		}else{
			/* 待機画面へ */
			CCScene scene = LoadingScene.scene(LoadingScene.TARGET_SCENE_TITLE_SCENE);
			CCDirector.sharedDirector().replaceScene(CCFadeTransition.transition(2.0f, scene, ccColor3B.ccBLACK));
			// Returns without passing the touch to the superclass.
			return ret;
		}
		
		ret = super.ccTouchesBegan( event );
		return ret;
	}

}
