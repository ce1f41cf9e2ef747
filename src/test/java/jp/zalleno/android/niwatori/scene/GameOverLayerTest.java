/*
 * Drives the game-over screen through the loading scene and checks what it shows, stores and
 * posts, and how two taps lead back to the title. The helper sets the last score before it
 * requests the scene, then returns the layer once the GameOverScene runs.
 */
package jp.zalleno.android.niwatori.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.util.Arrays;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.transitions.CCFadeTransition;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import jp.zalleno.android.niwatori.GameTest;
import jp.zalleno.android.niwatori.R;
import jp.zalleno.android.niwatori.db.DbScores;
import jp.zalleno.android.niwatori.gameobject.ScoreLayer;
import jp.maru.scorecenter.ScoreCenter;

public class GameOverLayerTest extends GameTest {
	public static GameOverLayer gameOver(int score) {
		afterSplash();
		GameOverLayer.setLastScore(score);
		CCDirector.sharedDirector().replaceScene(LoadingScene.scene(LoadingScene.TARGET_SCENE_GAMEOVER_SCENE));
		playUntil(() -> layer() instanceof GameOverScene, 0.1);
		// Assumes the GameOverLayer is the first child of the running GameOverScene.
		return (GameOverLayer) layer().getChildren().get(0);
	}

	@Test
	public void theScoreIsShownStoredAndPostedThenTapsGoBackToTheTitleWithTheRankInChicks() {
		GameOverLayer over = gameOver(4321);
		assertTrue(played(R.raw.gameoverlaugh_2));
		assertTrue(GameOverScene._bgm.isPlaying());
		CCNode text = over.getChildByTag(GameOverLayer.GAMEOVER_TAG);
		float y = text.getPosition().y;
		play(0.3);
		// Over 0.3 s the GAMEOVER text moves down from where it started.
		assertTrue(text.getPosition().y < y);

		ScoreLayer score = (ScoreLayer) over.getChildren().stream().filter(c -> c instanceof ScoreLayer).findFirst().get();
		for (int i = 0; i < 6; i++) {
			// 4321 padded to six digits gives "004321", so digit 0 must show num0-hd.png and digit
			// 2 must show num4-hd.png.
			assertTrue(shows(score.getChildByTag(ScoreLayer.SCORE_DIGIT_NUM_1 + i), "num" + "004321".charAt(i) + "-hd.png"));
		}
		// A fresh store lists five places, with unused ones as 0, so a single game gives [4321, 0,
		// 0, 0, 0].
		assertEquals(Arrays.asList(4321, 0, 0, 0, 0), DbScores.list());
		assertEquals(1, RecordLayer.rankInNum());
		ScoreCenter.getInstance().show("niwatori_mode1");
		assertTrue(ShadowLog.getLogsForTag("ScoreCenter").stream().anyMatch(log -> log.msg.contains("4321")));

		// The first tap only cuts the drop short. The text jumps to its final y of 405, stays
		// there, and the scene does not change; the second tap leaves.
		tap(600, 360);
		assertEquals(405, text.getPosition().y, 0);
		play(0.1);
		assertEquals(405, text.getPosition().y, 0);
		assertTrue(layer() instanceof GameOverScene);
		tap(600, 360);
		playUntil(() -> CCDirector.sharedDirector().getRunningScene() instanceof CCFadeTransition, 0.1);
		playUntil(() -> CCDirector.sharedDirector().getRunningScene() instanceof LoadingScene, 2.1);
		playUntil(() -> layer() instanceof TitleScene, 1.2);
		assertNotNull(layer().getChildByTag(500));
	}

	@Test
	public void musicThatCannotBeOpenedLeavesTheScreenSilentButWorking() {
		String music = "android.resource://" + activity.getPackageName() + "/" + R.raw.bgm_end;
		ShadowMediaPlayer.addException(DataSource.toDataSource(music), new IOException());
		gameOver(100);
		assertNull(GameOverScene._bgm);
		tap(600, 360);
		tap(600, 360);
		playUntil(() -> layer() instanceof TitleScene, 3.3);
	}

	@Test
	public void aScoreOutsideTheTopFiveIsNotKeptAndLeavesNoRankIn() {
		DbScores.init();
		for (int s = 1; s <= 5; s++) {
			DbScores.insert(s * 1000, "2026/12/15 10:00:00");
		}
		RecordLayer.setRankInNum(1);
		// The preset rank-in count of 1 shows that game over sets it back to 0 when 500 misses the
		// top five.
		gameOver(500);
		assertEquals(Arrays.asList(5000, 4000, 3000, 2000, 1000), DbScores.list());
		assertEquals(0, RecordLayer.rankInNum());
		tap(600, 360);
		tap(600, 360);
		playUntil(() -> layer() instanceof TitleScene, 3.3);
		assertNull(layer().getChildByTag(500));
	}
}
