/*
 * Gives each test a freshly launched game and helpers to run it. launch clears statics that would
 * otherwise carry a database helper, window size and sound pool over from the previous test, then
 * builds the activity. Time passes only through play, which idles the main Looper, and playUntil
 * steps it in 10 ms slices under a time limit. State is read through the director's running scene,
 * or through private statics reached by reflection.
 */
package jp.zalleno.android.niwatori;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;

import jp.zalleno.android.niwatori.db.DbScores;
import jp.zalleno.android.niwatori.scene.RecordLayer;
import jp.zalleno.android.niwatori.scene.SplashScene;

/**
 * Starts the game as a new process would: MainActivity built by Robolectric on a 1280x720
 * display (robolectric.properties), with the host's media info and the music volume turned up. Time passes by playing the main
 * Looper forward; touches go to the game view at places given in GL coordinates.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
	protected ActivityController<MainActivity> controller;
	protected MainActivity activity;

	@Before
	public void launch() throws Exception {
		// An hour long: the host's player schedules each loop's end twice over, so loops must not come.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
		// These statics must be null before setup, so the activity built there fills them again
		// for this test.
		setStatic(DbScores.class, "_helper", null);
		setStatic(CKDirector.class, "_winSize", null);
		setStatic(CKSoundPool.class, "_pool", null);
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		RecordLayer.setRankInNum(0);
		AudioManager audio = activity.getSystemService(AudioManager.class);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
	}

	protected static Object getStatic(Class<?> type, String name) {
		try {
			Field field = type.getDeclaredField(name);
			field.setAccessible(true);
			return field.get(null);
		} catch (ReflectiveOperationException e) {
			// Reflection failures become assertion failures, so callers need not declare checked
			// exceptions.
			throw new AssertionError(e);
		}
	}

	protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	/** Whether the sound pool played this effect since the last call. */
	protected static boolean played(int effect) {
		ShadowSoundPool pool = shadowOf((SoundPool) getStatic(CKSoundPool.class, "_pool"));
		// Checking clears the record, so a second call for the same effect returns false unless
		// the effect played again in between.
		boolean played = pool.wasResourcePlayed(effect);
		pool.clearPlayed();
		return played;
	}

	protected static boolean shows(CCNode sprite, String frame) {
		return ((CCSprite) sprite).displayedFrame() == CCSpriteFrameCache.sharedSpriteFrameCache().getSpriteFrame(frame);
	}

	protected static void play(double seconds) {
		// Durations round to whole milliseconds: a 1/60 s tick becomes 17 ms, so sixty such ticks
		// play 1.02 s.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.round(seconds * 1000)));
	}

	/** Plays until the splash has set the speed tier and handed over. */
	protected static void afterSplash() {
		playUntil(() -> layer() != null && !(layer() instanceof SplashScene), 3.2);
	}

	/** Plays until the condition holds, for at most the given seconds. */
	protected static void playUntil(BooleanSupplier condition, double seconds) {
		// The condition is tested before each 10 ms step, so one that already holds plays nothing,
		// and the assertion fails once t reaches the limit, after about seconds × 100 steps.
		for (double t = 0; !condition.getAsBoolean(); t += 0.01) {
			assertTrue("not within " + seconds + " s", t < seconds);
			play(0.01);
		}
	}

	/** The running scene's first layer, if any. */
	protected static CCNode layer() {
		CCNode scene = CCDirector.sharedDirector().getRunningScene();
		// Null both when no scene is running and when the running scene has no children yet.
		return scene == null || scene.getChildren().isEmpty() ? null : scene.getChildren().get(0);
	}

	protected void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// GL y grows upward and view y grows downward, so y is flipped against the window height
		// while x is used as given: at 720 high, GL y 120 becomes view y 600.
		MotionEvent event = MotionEvent.obtain(now, now, action, x, CCDirector.sharedDirector().winSize().height - y, 0);
		activity._glSurfaceView.dispatchTouchEvent(event);
		event.recycle();
	}

	protected void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}
}
