/*
 * Hosts the game. It fits the screen to a landscape area no wider than 5:3 and lays out the
 * cocos2d GL view with an ad view over its top-left corner. It then starts the shared director
 * with the splash scene. It also works out the scale factors from the 800x480 base layout, which
 * the rest of the game reads through static getters. The context, scale factors and block size are
 * static and are filled in by onCreate, so other classes may use getContext() and the scaling
 * methods only after it has run. Lifecycle callbacks pause and resume the director, stop the
 * music, ask the front layer to restart its music on resume, and end the process on destroy.
 */
package jp.zalleno.android.niwatori;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.amoad.amoadsdk.AMoAdSdk;

import jp.basicinc.gamefeat.android.sdk.controller.GameFeatAppController;
import jp.beyond.bead.Bead;
import jp.zalleno.android.niwatori.contact.Contact;
import jp.zalleno.android.niwatori.scene.SplashScene;
import jp.zalleno.android.niwatori.scene.TitleScene;
import jp.maru.android.adynamic.AD;
import jp.maru.android.appnotifier.AppNotifier;
import jp.maru.scorecenter.ScoreCenter;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.cocos2d.opengl.CCTexture2D;

public class MainActivity extends Activity {

	static public GameFeatAppController gfAppController;
	protected CCGLSurfaceView _glSurfaceView;
	CCScene scene;
	private Bead bead;
	private AD _Ad;
	
	public static final int BASE_W = 800;
	public static final int BASE_H = 480;
	
	public static Context _context;
	private static float _scaleW;
	private static float _scaleH;
	private static int _newWidth;
	private static int _newHeight;
	
	/**
	 * Stores a landscape size in _newWidth and _newHeight, always treating the larger side as the
	 * width.
	 */
	private void initWinSize() {
		// 画面サイズを取得 /
		WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
		Display disp = wm.getDefaultDisplay();
		int width = disp.getWidth();
		int height = disp.getHeight();
		 
		// Swapping keeps a portrait report landscape; for example, 720x1280 becomes 1280x720.
		if(height > width) {
			width = disp.getHeight();
			height = disp.getWidth();		
		}

		// 横幅を高さの5:3までに切り詰める
		float maxWidth = ((height / 3) * 5);
		// height / 3 is integer division. A height of 720 gives 1200, so a 1280-wide screen loses 80.
		// Screens narrower than 5:3 keep their width.
		float diff = width - maxWidth;
		if(diff > 0){
			width -= (int)diff;
		}
		 
		_newWidth = width;
		_newHeight = height;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
  		// アプリノーティファイア準備処理
		AppNotifier.preload(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// This must come before the layout below, because both containers are sized from _newWidth
		// and _newHeight.
		initWinSize();
		
		// スコアセンター接続
        ScoreCenter sc = ScoreCenter.getInstance();
        sc.initialize(getApplicationContext());
        sc.setLogEnable(false);
        sc.setKeepViewCacheEnable(true);
        sc.hello();

		_glSurfaceView = new CCGLSurfaceView(this);
		LinearLayout linear_layout = new LinearLayout(this);
		LinearLayout.LayoutParams linear_params;
		// The linear layout centres the frame, so a width trimmed by initWinSize leaves equal
		// margins on both sides.
		linear_params = new LinearLayout.LayoutParams(_newWidth, _newHeight);
		linear_params.gravity = Gravity.CENTER;
		linear_layout.setGravity(Gravity.CENTER);

		FrameLayout frame_layout = new FrameLayout(this);
		LinearLayout.LayoutParams frame_params;
		frame_params = new LinearLayout.LayoutParams(_newWidth, _newHeight);
		frame_params.gravity = Gravity.CENTER;
		frame_layout.setLayoutParams(frame_params);

		linear_layout.setLayoutParams(linear_params);

		AD.ADPROVIDER_URL = "http://adynamic.maru.jp/niwatori_android.txt";
        _Ad = new AD(this);
        FrameLayout admaruLayout = (FrameLayout) _Ad.getADView();
        // The ad view is at least half the width and a quarter of the height, and its layout
        // height is a third of the height. For 1200x720 that gives 600, 180 and 240.
        admaruLayout.setMinimumWidth(_newWidth / 2);
        admaruLayout.setMinimumHeight(_newHeight / 4);
		FrameLayout.LayoutParams admaruLayout_params;
        admaruLayout_params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, _newHeight / 3);
        admaruLayout_params.gravity = Gravity.LEFT | Gravity.TOP;
        admaruLayout.setLayoutParams(admaruLayout_params);
        
		frame_layout.addView(_glSurfaceView);
		// The ad view is added after the GL view, so the frame draws it on top.
		frame_layout.addView(admaruLayout);
		linear_layout.addView(frame_layout);

		setContentView(linear_layout);
		
		bead = Bead.createExitInstance("YOUR_BEAD_SID",
				Bead.ContentsOrientation.Landscape);
		// 終了時広告を事前に読み込む
		bead.requestAd(this);
		// 起動管理
		AMoAdSdk.sendUUID(this);
		
		// The float cast avoids integer division: 1200 / 800 gives 1.5 rather than 1.
		_scaleW = (float) _newWidth / BASE_W;
		_scaleH = (float) _newHeight / BASE_H;		
		
		// Resetting to 45 first keeps the result based on the base size even if onCreate runs
		// again. At a scale of 1.5, Math.round(67.5) gives 68.
		Contact._blockW = 45;
		Contact._blockH = 45;
		Contact._blockW = Math.round(Contact._blockW * _scaleW);
		Contact._blockH = Math.round(Contact._blockH * _scaleH);		
		
		// CKSoundPool reads this through getContext(), so it must be set before any sound call.
		_context = getApplicationContext();
		CCDirector.sharedDirector().attachInView(_glSurfaceView);

		CCTexture2D.setDefaultAlphaPixelFormat(Bitmap.Config.ARGB_8888);

		CCDirector.sharedDirector().setDeviceOrientation(2);

		CCDirector.sharedDirector().setDisplayFPS(false);

		// Targets 60 frames per second.
		CCDirector.sharedDirector().setAnimationInterval((float) 1 / 60);

		// The director gets the trimmed size, matching the size of the layout.
		CCDirector.sharedDirector().setScreenSize(_newWidth, _newHeight);

		CCScene scene = SplashScene.scene();
		CCDirector.sharedDirector().runWithScene(scene);

		gfAppController = new GameFeatAppController();
		gfAppController.activateGF(this, false, false, false);

	}

	public static float scaledX(float x)
	{
		return _scaleW * x;
	}
	public static float scaledY(float y)
	{
		return _scaleH * y;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onPause() {
		super.onPause();
		CCDirector.sharedDirector().pause();

		try {
			CCScene runningScene = CCDirector.sharedDirector().getRunningScene();
			if(runningScene != null) {
				// Treats the scene's first child as its layer. Any exception here, such as an
				// empty child list, is swallowed so that pausing carries on.
				CCNode layer = runningScene.getChildren().get(0);
				TitleScene titleScene;			
				if(layer instanceof TitleScene){
					titleScene = (TitleScene)layer;
					titleScene.onPause();
				}						
			}
		} catch (Exception e) {
		}

		// Music stops on pause as well as on stop.
		CKSoundPool.stopBgm();
	}

	@Override
	public void onResume() {
		super.onResume();
		CCDirector.sharedDirector().resume();
		
		// The size is worked out again and passed to the director on every resume.
		initWinSize();
		CCDirector.sharedDirector().setScreenSize(_newWidth, _newHeight);

		CCScene runningScene = CCDirector.sharedDirector().getRunningScene();
		if(runningScene != null) {
			CCNode layer = runningScene.getChildren().get(0);
			
			if(layer != null){
				try{
					// If the first child is not a CKLayer, this throws ClassCastException, which
					// is caught. In that case neither the music restart nor the title resume runs.
					CKLayer ckLayer = (CKLayer)layer;
					ckLayer.restartBgm();
				
					TitleScene titleScene;
					if(layer instanceof TitleScene){
						titleScene = (TitleScene)layer;
						titleScene.onResume();
					}
				}catch(ClassCastException e){
				}
				
			}
		}
	}

	@Override
	public void onStop() {
		super.onStop();

		CKSoundPool.stopBgm();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 破棄処理
        if(_Ad != null) {
        	_Ad.onInactivate();
            _Ad.destroy();
        }
		bead.endAd();
		CCDirector.sharedDirector().end();
		CKSoundPool.stopBgm();
		CKSoundPool.release();

		// Ends the whole process after cleanup, so static state such as the sound pool and scale
		// factors is not carried into the next launch.
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	
	// 戻るボタンで終了時広告を表示する
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	boolean result;
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:					// 戻るボタンを押した場合
				if(bead != null)
				{
					bead.showAd(this);
				}
				// Returning true consumes Back, so the default Back handling does not run and only
				// the exit ad is shown.
				result = true;							// イベント終了
				break;
			default:
				result = super.onKeyDown(keyCode, event);		// スーパークラスの処理
				break;
		}
		return result;
	}                                          

	/**
	 * app contextを返します
	 * 
	 * @return context
	 */
	public static Context getContext() {

		return _context;

	}

	//拡大率を掛けたX座標を返します
	public static float convert2ScaledX(float x) {
		// Gives the same result as scaledX. Both read factors set in onCreate, which are 0 until
		// it runs.
		return _scaleW * x;
	}
	//拡大率を掛けたY座標を返します
	public static float convert2ScaledY(float y) {
		return _scaleH * y;
	}	
}
