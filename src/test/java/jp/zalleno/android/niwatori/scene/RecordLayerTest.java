/*
 * Tests the records screen reached by RECORD on the title. The title fades while its chicken runs
 * off, and the records chicken walks in beside five score boards. A one-off rank-in banner may
 * drop in, ScoreCenter opens the posted board, and BACK sends everything away to a title that
 * works again.
 */
package jp.zalleno.android.niwatori.scene;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import jp.zalleno.android.niwatori.GameTest;
import jp.zalleno.android.niwatori.R;
import jp.zalleno.android.niwatori.db.DbScores;
import jp.zalleno.android.niwatori.gameobject.PlayerSprite;
import jp.zalleno.android.niwatori.gameobject.ScoreLayer;
import jp.maru.scorecenter.ScoreCenter;

public class RecordLayerTest extends GameTest {
	/**
	 * Screen points of the BACK button and the ScoreCenter button on the records screen.
	 */
	static final float BACK_X = 135, BACK_Y = 55, CENTER_X = 137, CENTER_Y = 480;

	/** Taps RECORD on the title and plays until the records screen runs. */
	RecordLayer records() {
		TitleSceneTest.title();
		play(1);
		// (900, 82.5) is RECORD on the title menu; START sits at (300, 82.5).
		tap(900, 82.5f);
		playUntil(() -> layer() instanceof RecordScene, 3);
		return (RecordLayer) layer().getChildren().get(0);
	}

	static PlayerSprite chicken(RecordLayer records) {
		return TitleSceneTest.chicken(records, RecordLayer.PLAYER_LAYER_TAG);
	}

	@Test
	public void recordFadesTheTitleAndRunsTheChickenOffIntoTheRecords() {
		TitleScene title = TitleSceneTest.title();
		play(1);
		tap(900, 82.5f);
		assertTrue(played(R.raw.button));
		play(0.6);
		// After 0.6 s the logo (tag 30) and the RECORD item (menu tag 10, item 2) have faded to
		// opacity 0.
		assertEquals(0, title.getChildByTag(30).getOpacity());
		assertEquals(0, title.getChildByTag(10).getChildByTag(2).getOpacity());
		PlayerSprite chicken = TitleSceneTest.chicken(title, 200);
		playUntil(() -> layer() instanceof RecordScene, 3);
		assertTrue(chicken.getPosition().x < 0);
		// Popping the records scene brings back the same title instance, so the records scene was
		// pushed over the title rather than replacing it.
		CCDirector.sharedDirector().popScene();
		playUntil(() -> layer() == title, 0.1);
	}

	@Test
	public void theChickenWalksInAndFiveBoardsShowTheBestScoresWithCrownsOnTheFirstThree() {
		DbScores.init();
		for (int score : new int[] { 300, 100, 500 }) {
			// The scores are inserted out of order. The boards must list them high to low, with
			// the two unused places as zero: 000500, 000300, 000100, 000000, 000000.
			DbScores.insert(score, "2026/12/15 10:00:00");
		}
		RecordLayer records = records();
		PlayerSprite chicken = chicken(records);
		String[] shown = { "000500", "000300", "000100", "000000", "000000" };
		for (int i = 0; i < 5; i++) {
			CCNode board = records.getChildByTag(RecordLayer.SCORE_BOARD + i);
			CCNode score = board.getChildByTag(RecordLayer.SCORE_LAYER + i);
			for (int d = 0; d < 6; d++) {
				assertTrue(shows(score.getChildByTag(ScoreLayer.SCORE_DIGIT_NUM_1 + d), "num" + shown[i].charAt(d) + "-hd.png"));
			}
			assertEquals(i < 3, board.getChildByTag(RecordLayer.RANK_ICON_TAG + i) != null);
		}
		// The chicken starts left of the screen, is in view by 1.1 s with the RecordChicken frame,
		// and then stands still.
		assertTrue(chicken.getPosition().x < 0);
		play(1.1);
		float x = chicken.getPosition().x;
		assertTrue(x > 0);
		assertTrue(shows(chicken, "RecordChicken-hd.png"));
		play(0.5);
		assertEquals(x, chicken.getPosition().x, 0);
		assertNull(records.getChildByTag(RecordLayer.RANKIN_TAG));
	}

	@Test
	public void afterARankedGameTheRankInBannerDropsInOnceGreysWhilePressedAndHidesOnRelease() {
		RecordLayer.setRankInNum(1);
		RecordLayer records = records();
		// Opening the records screen uses up the rank-in count and sets it back to 0, which is why
		// reopening at the end shows no banner.
		assertEquals(0, RecordLayer.rankInNum());
		CCSprite banner = (CCSprite) records.getChildByTag(RecordLayer.RANKIN_TAG);
		CCNode shadow = records.getChildByTag(RecordLayer.COLOR_RANKIN_TAG);
		float y = banner.getPosition().y;
		play(1);
		assertTrue(banner.getPosition().y < y);

		touch(ACTION_DOWN, 600, 300);
		// While pressed, the banner is tinted so that its red channel is 0x80; release hides both
		// it and its shadow.
		assertEquals(0x80, banner.getColor().r);
		assertTrue(played(R.raw.button));
		touch(ACTION_UP, 600, 300);
		assertFalse(banner.getVisible());
		assertFalse(shadow.getVisible());

		tap(BACK_X, BACK_Y);
		playUntil(() -> layer() instanceof TitleScene, 3);
		assertNull(records().getChildByTag(RecordLayer.RANKIN_TAG));
	}

	@Test
	public void scoreCenterOpensTheBoardTheGamePostsTo() {
		ScoreCenter.getInstance().postScore("niwatori_mode1", "300");
		ScoreCenter.getInstance().postScore("niwatori_mode1", "900");
		records();
		play(0.6);
		tap(CENTER_X, CENTER_Y);
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("ScoreCenter");
		String shown = logs.get(logs.size() - 1).msg;
		// The last ScoreCenter log line is the board, and 900 must come before 300 although it was
		// posted second.
		assertTrue(shown, shown.startsWith("niwatori_mode1: [") && shown.indexOf("900") < shown.indexOf("300"));
	}

	@Test
	public void backSendsEverythingAwayAndReturnsToATitleWhoseStartWorksAgain() {
		// Even when pressed while the chicken still walks in.
		records();
		play(0.6);
		tap(BACK_X, BACK_Y);
		playUntil(() -> layer() instanceof TitleScene, 3);

		RecordLayer records = records();
		PlayerSprite chicken = chicken(records);
		CCMenuItem back = (CCMenuItem) records.getChildByTag(RecordLayer.BACK_MENU_TAG).getChildByTag(RecordLayer.BUTTON_TAG_BACK);
		play(1.1);
		tap(BACK_X, BACK_Y);
		assertTrue(played(R.raw.buttonback));
		// After one press the button is disabled, so the second tap plays no back sound.
		assertFalse(back.isEnabled());
		tap(BACK_X, BACK_Y);
		assertFalse(played(R.raw.buttonback));
		play(0.1);
		assertTrue(shows(chicken, "Chicken3-hd.png"));
		assertTrue(chicken.getPosition().y > chicken.baseViewPosY());
		play(0.8);
		assertTrue(((CCSprite) records.getChildByTag(RecordLayer.CHICK_TAG)).getFlipX());
		for (int i = 0; i < 5; i++) {
			CCNode board = records.getChildByTag(RecordLayer.SCORE_BOARD + i);
			assertEquals(0, board.getOpacity());
			// By 0.9 s after the press the chick sprite is flipped, and every board has faded out
			// and slid right past x 800, along with the crown and the back button.
			assertTrue(board.getPosition().x > 800);
		}
		assertEquals(0, records.getChildByTag(RecordLayer.SCORE_BOARD).getChildByTag(RecordLayer.RANK_ICON_TAG).getOpacity());
		assertEquals(0, back.getOpacity());

		playUntil(() -> layer() instanceof TitleScene, 2);
		// Back on the title, the chicken has run past x 1200, and START and the logo are at full
		// opacity.
		assertTrue(chicken.getPosition().x > 1200);
		TitleScene title = (TitleScene) layer();
		assertEquals(255, title.getChildByTag(10).getChildByTag(1).getOpacity());
		assertEquals(255, title.getChildByTag(30).getOpacity());
		play(0.5);
		tap(300, 82.5f);
		assertTrue(played(R.raw.button));
		playUntil(() -> CCDirector.sharedDirector().getRunningScene() instanceof LoadingScene, 3);
	}
}
