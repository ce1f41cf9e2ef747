/*
 * Checks the score table kept by DbScores, which starts as five zeros once GameTest has cleared
 * the cached helper before the test.
 */
package jp.zalleno.android.niwatori.db;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

import jp.zalleno.android.niwatori.GameTest;

public class DbScoresTest extends GameTest {
	private static final String DATE = "2026/12/15 10:00:00";

	@Test
	public void keepsTheBestFiveBestFirst() {
		assertEquals(Arrays.asList(0, 0, 0, 0, 0), DbScores.list());
		for (int score : new int[] { 300, 100, 500, 200, 400 }) {
			assertEquals(1, DbScores.insert(score, DATE));
		}
		assertEquals(Arrays.asList(500, 400, 300, 200, 100), DbScores.list());

		// insert returns 1 when a score enters the best five, pushing out the lowest, and 0 when
		// it is below all five.
		assertEquals(0, DbScores.insert(50, DATE));
		assertEquals(Arrays.asList(500, 400, 300, 200, 100), DbScores.list());

		assertEquals(1, DbScores.insert(250, DATE));
		assertEquals(Arrays.asList(500, 400, 300, 250, 200), DbScores.list());
	}
}
