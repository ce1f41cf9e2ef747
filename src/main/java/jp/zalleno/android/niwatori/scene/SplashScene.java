/*
 * Shows a centred splash image for three seconds while measuring the frame rate, then sets the
 * game's speed values in Share to match and switches to the title scene. Each update advances a
 * timer that calls stop after three seconds, adds a frame-rate sample about every 0.1 s to a
 * static list, and on the first update initializes the sound pool and score database. stop
 * averages the samples and picks one of three speed sets. onExit frees the splash texture.
 */
package jp.zalleno.android.niwatori.scene;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.ArrayList;

import jp.zalleno.android.niwatori.CKDirector;
import jp.zalleno.android.niwatori.CKSoundPool;
import jp.zalleno.android.niwatori.MainActivity;
import jp.zalleno.android.niwatori.R;
import jp.zalleno.android.niwatori.Share;
import jp.zalleno.android.niwatori.db.DbScores;

import org.cocos2d.actions.CCTimer;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGSize;

public class SplashScene extends CCLayer
{
	boolean dataInitialized;
	
	private enum TAG
	{
		SPLASH
	}
	
	public static CCScene scene()
	{
		final CCScene scene = CCScene.node();
		// 開始シーン
		final CCLayer layer = new SplashScene();
		scene.addChild(layer);
		return scene;
	}
	
	
	public SplashScene()
	{
		System.gc();
		CKDirector.winSize();
		CGSize winsize = CCDirector.sharedDirector().winSizeRef();
		// スプラッシュ画像も初期化ついでに最初だけJAVAでロードしてしまう
		Bitmap bmp = BitmapFactory.decodeResource(CCDirector.sharedDirector().getActivity().getResources(), R.drawable.splash);
		CCSprite splash = new CCSprite(bmp, "splash");
		splash.setPosition(winsize.width / 2, winsize.height / 2);
		splash.setTag(TAG.SPLASH.ordinal());
		addChild(splash);

		dataInitialized = false;

		// The list is static but replaced here, so each new splash starts with no samples.
		fpsList = new ArrayList<String>();
		scheduleUpdate();
	}

	private CCTimer timer;
	private int frames = 0;
	private float accumDt = 0.0f;
	private float frameRate = 0.0f;
	private static ArrayList<String> fpsList;
	float averageFps;
	 
	// ゲームサイクルの開始部分
	 public void update(float delta)
	 {
		 // 3秒後に stop を呼ぶ
		 if(null == timer)
		 {
			 // The timer finds its callback by the name "stop", so renaming stop breaks the scene
			 // change.
			 timer = new CCTimer(this, "stop", 3.0f);
		 }
		 timer.update(delta);
		 
		 {
			 ++this.frames;
			 this.accumDt += delta;
			 if (this.accumDt > 0.1f) {
			     this.frameRate = this.frames / this.accumDt;
			     // 計算したらリセット
			     this.frames = 0;
				 this.accumDt = 0.0f;
				 int fi = (int)this.frameRate;
				 // Keeps one decimal digit, not rounded: a rate of 58.73 gives fi 58 and f 7,
				 // stored as "58.7" and parsed back in stop.
				 int f = (int)((this.frameRate - (float)fi)*10);
				 fpsList.add(fi + "." + f);
			 }
		 }
		// The flag makes this one-time setup run only on the first update.
		if(!dataInitialized)
		{
			CKSoundPool.pool();
			DbScores.init();
			dataInitialized = true;
		}
	 }
	 
	
	
	public void stop(float dt)
	{
		unscheduleAllSelectors();
		unscheduleUpdate();
		// check fps 
		float sum = 0.0f;
		int size = fpsList.size();
		for(int i = 0; i < size; ++i)
		{
			sum += Float.valueOf(fpsList.get(i));
		}
		// With no samples this is 0/0, which is NaN. Both range tests then fail, so the 50 fps
		// values are used.
		averageFps = sum / (float)fpsList.size();
		if(0.0f < averageFps && averageFps < 40.0f)
		{
			// 30fps
			Share.BASE_SPEED_X = Share.BASE_SPEED_X_30;
			Share.FALL_VELOCITYMAX = Share.FALL_VELOCITYMAX_30;
			Share.FALL_DEC_VALUE = MainActivity.scaledY(3.5f);
		}
		else if(40.0f < averageFps && averageFps < 50.0f)
		{
			// 40fps
			Share.BASE_SPEED_X = Share.BASE_SPEED_X_40;
			Share.FALL_VELOCITYMAX = Share.FALL_VELOCITYMAX_40;
			Share.FALL_DEC_VALUE = MainActivity.scaledY(2.5f);
		}
		else
		{
			Share.BASE_SPEED_X = Share.BASE_SPEED_X_50;
			Share.FALL_VELOCITYMAX = Share.FALL_VELOCITYMAX_50;
			Share.FALL_DEC_VALUE = MainActivity.scaledY(1.5f);
		}
		// スピードマックスの更新
		Share.SPEED_MAX = Share.BASE_SPEED_X + MainActivity.scaledX(4.0f);
		
		// title画面に遷移
		CCDirector.sharedDirector().replaceScene(TitleScene.scene());
	}
	
	@Override
	public void onExit()
	{
		// Finds the sprite by its tag and casts it, so the SPLASH child must still be attached
		// here.
		super.onExit();
		((CCSprite)getChildByTag(TAG.SPLASH.ordinal())).getTexture().releaseTexture(CCDirector.gl);
	}
}
