/*
 * Checks the splash scene. Its first tick creates the sound pool and the score store, and near 3 s
 * it picks speed and fall tiers from the frame rate before the title runs.
 */
package jp.zalleno.android.niwatori.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.cocos2d.nodes.CCDirector;
import org.junit.Test;

import jp.zalleno.android.niwatori.CKSoundPool;
import jp.zalleno.android.niwatori.GameTest;
import jp.zalleno.android.niwatori.MainActivity;
import jp.zalleno.android.niwatori.R;
import jp.zalleno.android.niwatori.Share;
import jp.zalleno.android.niwatori.db.DbScores;

public class SplashSceneTest extends GameTest {
	@Test
	public void firstTickSetsUpSoundAndStoreThenTheTierIsPickedAndTheTitleRuns() throws Exception {
		// Read by reflection: neither static exists before the first 0.02 s tick.
		assertNull(getStatic(CKSoundPool.class, "_pool"));
		assertNull(getStatic(DbScores.class, "_helper"));
		play(0.02);
		assertNotNull(getStatic(DbScores.class, "_helper"));
		CKSoundPool.effect(R.raw.button);
		assertTrue(played(R.raw.button));

		Share.BASE_SPEED_X = Share.BASE_SPEED_X_30;
		Share.FALL_VELOCITYMAX = Share.FALL_VELOCITYMAX_30;
		play(2.9);
		// The preset 30 tier is still untouched at 2.92 s, so the tier has not been picked by
		// then.
		assertEquals(Share.BASE_SPEED_X_30, Share.BASE_SPEED_X, 0);
		playUntil(() -> layer() instanceof TitleScene, 0.2);
		assertTiers(Share.BASE_SPEED_X_50, Share.FALL_VELOCITYMAX_50, 1.5f);
	}

	@Test
	public void slowerFrameRatesPickTheirTiers() {
		CCDirector.sharedDirector().setAnimationInterval(1 / 30.0);
		playUntil(() -> layer() instanceof TitleScene, 3.2);
		// At 30 fps the 30 tier and a fall decrement of 3.5 are picked. 45 fps gives the 40 tier
		// and 2.5, and the default rate gives 50 and 1.5.
		assertTiers(Share.BASE_SPEED_X_30, Share.FALL_VELOCITYMAX_30, 3.5f);

		CCDirector.sharedDirector().setAnimationInterval(1 / 45.0);
		CCDirector.sharedDirector().replaceScene(SplashScene.scene());
		playUntil(() -> layer() instanceof SplashScene, 0.1);
		playUntil(() -> layer() instanceof TitleScene, 3.2);
		assertTiers(Share.BASE_SPEED_X_40, Share.FALL_VELOCITYMAX_40, 2.5f);
	}

	static void assertTiers(float speed, float fall, float dec) {
		assertEquals(speed, Share.BASE_SPEED_X, 0);
		assertEquals(fall, Share.FALL_VELOCITYMAX, 0);
		// The decrement is scaled in y, and SPEED_MAX is the base speed plus 4 scaled in x.
		assertEquals(MainActivity.scaledY(dec), Share.FALL_DEC_VALUE, 0);
		assertEquals(speed + MainActivity.scaledX(4), Share.SPEED_MAX, 0);
	}
}
