/*
 * Checks how ScoreLayer turns distance and bonus into a score and into its six digit sprites,
 * using the score layer of a freshly started game.
 */
package jp.zalleno.android.niwatori.gameobject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import jp.zalleno.android.niwatori.GameTest;
import jp.zalleno.android.niwatori.scene.GameMainSceneTest;

public class ScoreLayerTest extends GameTest {
	void assertDigits(ScoreLayer score, String digits) {
		for (int i = 0; i < digits.length(); i++) {
			assertTrue(shows(score.getChildByTag(ScoreLayer.SCORE_DIGIT_NUM_1 + i), "num" + digits.charAt(i) + "-hd.png"));
		}
	}

	@Test
	public void theScoreIsTheMileagePlusTheBonusInSixDigitsCappedAt999999() {
		ScoreLayer score = GameMainSceneTest.score(GameMainSceneTest.game());
		score.setBonusPlus(100);
		score.updateScore(42059.9f);
		// The mileage is the distance over 10, truncated: 42059.9 gives 4205, and the 100 bonus
		// makes 4305, drawn zero-padded as 004305.
		assertEquals(4205, score.mileage());
		assertEquals(4305, score.score());
		assertDigits(score, "004305");
		score.setScore(999999);
		score.spriteScore();
		assertDigits(score, "999999");
		score.setScore(1000000);
		score.spriteScore();
		// A score over 999999 is drawn as 999999, the most six digits can show.
		assertDigits(score, "999999");
		score.setScore(120);
		score.spriteScore(true);
		assertDigits(score, "000120");
	}
}
