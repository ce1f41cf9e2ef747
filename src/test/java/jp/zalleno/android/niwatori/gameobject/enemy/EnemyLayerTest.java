/*
 * Runs a game with every map sprite removed and the enemy layers' random sources replaced, the
 * tested layer's to always come and the other's never, so only the enemy under test can end the
 * run.
 */
package jp.zalleno.android.niwatori.gameobject.enemy;

import static org.junit.Assert.assertFalse;

import java.util.Random;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.transitions.CCFadeTransition;
import org.junit.Test;

import jp.zalleno.android.niwatori.GameTest;
import jp.zalleno.android.niwatori.R;
import jp.zalleno.android.niwatori.scene.GameMainScene;
import jp.zalleno.android.niwatori.scene.GameMainSceneTest;

public class EnemyLayerTest extends GameTest {
	/** A chance that always or never comes. */
	static Random chance(boolean comes) {
		return new Random() {
			@Override
			public int nextInt(int bound) {
				// Every nextInt(int) draw returns 1 or 0 whatever its bound.
				return comes ? 1 : 0;
			}
		};
	}

	void comesOnlyPast1000AndEndsTheRunOnTouch(int tag, int other, int sound) {
		GameMainScene game = GameMainSceneTest.game();
		GameMainSceneTest.keepOnly(Void.class);
		EnemyLayer enemies = (EnemyLayer) game.getChildByTag(tag);
		enemies._random = chance(true);
		((EnemyLayer) game.getChildByTag(other))._random = chance(false);
		play(3);
		// Three seconds in, the score is still below 1000, so even a certain chance keeps the
		// enemy hidden.
		assertFalse(enemies.sprite().getVisible());
		// The 1000 bonus lifts the score past 1000: the enemy then shows within 0.1 s, its sound
		// plays within 2 s, and a fade transition starts within 2 s more.
		GameMainSceneTest.score(game).setBonusPlus(1000);
		playUntil(() -> enemies.sprite().getVisible(), 0.1);
		playUntil(() -> played(sound), 2);
		playUntil(() -> CCDirector.sharedDirector().getRunningScene() instanceof CCFadeTransition, 2);
	}

	@Test
	public void catsComeOnlyOnceTheScorePasses1000AndEndTheRunOnTouch() {
		comesOnlyPast1000AndEndsTheRunOnTouch(GameMainScene.CAT_LAYER_TAG, GameMainScene.CHILD_LAYER_TAG, R.raw.cat);
	}

	@Test
	public void childrenComeOnlyOnceTheScorePasses1000AndEndTheRunOnTouch() {
		comesOnlyPast1000AndEndsTheRunOnTouch(GameMainScene.CHILD_LAYER_TAG, GameMainScene.CAT_LAYER_TAG, R.raw.child_1);
	}
}
