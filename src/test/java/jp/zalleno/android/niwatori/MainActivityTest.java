package jp.zalleno.android.niwatori;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import jp.zalleno.android.niwatori.contact.Contact;
import jp.zalleno.android.niwatori.scene.SplashScene;

public class MainActivityTest extends GameTest {
	@Test
	public void launchCutsTheGameViewTo5By3AndRunsTheSplash() {
		View game = activity._glSurfaceView;
		assertEquals(1200, game.getWidth());
		assertEquals(720, game.getHeight());
		assertEquals(1.5f, MainActivity.scaledX(1), 0);
		assertEquals(1.5f, MainActivity.scaledY(1), 0);
		assertEquals(68, Contact._blockW, 0);
		assertEquals(68, Contact._blockH, 0);
		assertTrue(ShadowLog.getLogsForTag("ScoreCenter").stream().anyMatch(log -> log.msg.equals("hello")));

		ViewGroup frame = (ViewGroup) game.getParent();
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
		assertEquals(960, activity._glSurfaceView.getWidth());
		assertEquals(1.2f, MainActivity.scaledX(1), 1e-6);
		assertEquals(1.5f, MainActivity.scaledY(1), 0);
	}
}
