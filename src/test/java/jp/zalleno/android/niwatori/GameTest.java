package jp.zalleno.android.niwatori;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.lang.reflect.Field;
import java.time.Duration;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import jp.zalleno.android.niwatori.db.DbScores;

/**
 * Starts the game as a new process would: MainActivity built by Robolectric on a 1280x720
 * display (robolectric.properties), with the host's media info. Time passes by playing the main
 * Looper forward; touches go to the game view at places given in GL coordinates.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
	protected MainActivity activity;

	@Before
	public void launch() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		Field helper = DbScores.class.getDeclaredField("_helper");
		helper.setAccessible(true);
		helper.set(null, null);
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	protected static void play(double seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.round(seconds * 1000)));
	}

	/** The running scene's first layer. */
	protected static CCNode layer() {
		return CCDirector.sharedDirector().getRunningScene().getChildren().get(0);
	}

	protected void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, CCDirector.sharedDirector().winSize().height - y, 0);
		activity._glSurfaceView.dispatchTouchEvent(event);
		event.recycle();
	}

	protected void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}
}
