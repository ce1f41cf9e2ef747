/*
 * Checks the activity's part in running the game, starting from GameTest's launch: the size and
 * scale it gives the game view, what pause and resume stop and restart, the exit dialog on back,
 * and the teardown on destroy. Music is checked through each scene's static player.
 */
package jp.zalleno.android.niwatori;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import jp.zalleno.android.niwatori.contact.Contact;
import jp.zalleno.android.niwatori.scene.GameMainScene;
import jp.zalleno.android.niwatori.scene.GameMainSceneTest;
import jp.zalleno.android.niwatori.scene.GameOverLayerTest;
import jp.zalleno.android.niwatori.scene.GameOverScene;
import jp.zalleno.android.niwatori.scene.RecordScene;
import jp.zalleno.android.niwatori.scene.SplashScene;
import jp.zalleno.android.niwatori.scene.TitleScene;
import jp.zalleno.android.niwatori.scene.TitleSceneTest;
import jp.maru.mrd.IconContent;
import jp.maru.mrd.IconLoader;

public class MainActivityTest extends GameTest {
	@Test
	public void launchCutsTheGameViewTo5By3AndRunsTheSplash() {
		View game = activity._glSurfaceView;
		// On the 1280x720 display the view is cut to 1200 wide, the most a 5:3 shape allows at
		// height 720 (720 × 5 / 3 = 1200), and both scales come out at 1.5.
		assertEquals(1200, game.getWidth());
		assertEquals(720, game.getHeight());
		assertEquals(1.5f, MainActivity.scaledX(1), 0);
		assertEquals(1.5f, MainActivity.scaledY(1), 0);
		assertEquals(68, Contact._blockW, 0);
		assertEquals(68, Contact._blockH, 0);
		assertTrue(ShadowLog.getLogsForTag("ScoreCenter").stream().anyMatch(log -> log.msg.equals("hello")));

		ViewGroup frame = (ViewGroup) game.getParent();
		// The second child of the game's parent frame sits over the game at its top-left corner at
		// 600x240, half the game's width and a third of its height.
		View ad = frame.getChildAt(1);
		assertEquals(game, frame.getChildAt(0));
		assertEquals(0, ad.getLeft());
		assertEquals(0, ad.getTop());
		assertEquals(600, ad.getWidth());
		assertEquals(240, ad.getHeight());

		play(0.1);
		assertTrue(layer() instanceof SplashScene);
	}

	@Test
	@Config(qualifiers = "w960dp-h720dp-land")
	public void aDisplayNarrowerThan5By3KeepsItsWidth() {
		// A 960x720 display is narrower than 5:3, so the view keeps its 960 width and only the x
		// scale falls, to 1.2 (1.5 × 960 / 1200), while y stays at 1.5.
		assertEquals(960, activity._glSurfaceView.getWidth());
		assertEquals(1.2f, MainActivity.scaledX(1), 1e-6);
		assertEquals(1.5f, MainActivity.scaledY(1), 0);
	}

	@Test
	public void pauseStopsTicksMusicAndIconsAndResumeTakesTheSizeAndStartsThemAgain() {
		TitleScene title = TitleSceneTest.title();
		MediaPlayer music = TitleScene._bgm;
		CCNode cloud = title.getChildByTag(350).getChildByTag(50);
		// Pausing stops the ticks as well as the music: the cloud's x holds still over a second of
		// play, and after resume the same cloud moves left again.
		controller.pause();
		assertFalse(music.isPlaying());
		float x = cloud.getPosition().x;
		play(1);
		assertEquals(x, cloud.getPosition().x, 0);

		// An icon is served to the loader's first slot before resume so the resumed title adds its
		// icon node; the finally block empties the slot so later tests start without it.
		IconLoader.serve(0, new IconContent(android.graphics.Bitmap.createBitmap(57, 57, android.graphics.Bitmap.Config.ARGB_8888), "Puzzle"));
		RuntimeEnvironment.setQualifiers("w1000dp-h600dp-land");
		try {
			controller.resume();
			assertNotNull(title.getChildByTag(9999));
		} finally {
			IconLoader.serve(0, null);
		}
		assertEquals(1000, CCDirector.sharedDirector().winSize().width, 0);
		assertTrue(TitleScene._bgm.isPlaying());
		play(1);
		assertTrue(cloud.getPosition().x < x);
	}

	@Test
	public void resumeRestartsTheMusicOfTheGameAndTheGameOverScreenButNotOfOtherScenes() {
		GameMainSceneTest.game();
		controller.pause();
		assertFalse(GameMainScene._bgm.isPlaying());
		controller.resume();
		assertTrue(GameMainScene._bgm.isPlaying());

		GameOverLayerTest.gameOver(10);
		controller.pause();
		assertFalse(GameOverScene._bgm.isPlaying());
		controller.resume();
		assertTrue(GameOverScene._bgm.isPlaying());

		CCDirector.sharedDirector().replaceScene(RecordScene.scene());
		playUntil(() -> layer() instanceof RecordScene, 0.1);
		controller.pause();
		controller.resume();
		assertFalse(GameOverScene._bgm.isPlaying());
		assertFalse(TitleScene._bgm.isPlaying());
	}

	@Test
	public void backShowsTheExitDialogWhoseConfirmFinishesAndWhoseCancelPlaysOn() {
		// onKeyDown returns true for back, so the key is consumed and only the dialog decides
		// whether to finish.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		play(0.1);
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());
		playUntil(() -> layer() instanceof TitleScene, 3.2);

		KeyEvent a = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A);
		// Any other key gets the same answer a plain Activity gives, so back is the only key
		// handled here.
		assertEquals(Robolectric.setupActivity(Activity.class).onKeyDown(KeyEvent.KEYCODE_A, a), activity.onKeyDown(KeyEvent.KEYCODE_A, a));
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		play(0.1);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void destroyEndsTheExitAdTheDirectorAndTheMusicAndKillsTheProcess() {
		TitleSceneTest.title();
		MediaPlayer music = TitleScene._bgm;
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// Driven in the platform's order with the exit dialog still open: destroy must dismiss it,
		// drop the running scene, stop the title music and kill the process.
		controller.pause().stop().destroy();
		assertFalse(dialog.isShowing());
		assertNull(CCDirector.sharedDirector().getRunningScene());
		assertFalse(music.isPlaying());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
