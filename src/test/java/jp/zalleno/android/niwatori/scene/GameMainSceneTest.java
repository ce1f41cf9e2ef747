/*
 * Plays whole games through the real scenes, input and director. game() waits for the splash,
 * replaces the running scene with a new GameMainScene and returns its layer once the director runs
 * it. Tests then trim the shared obstacle maps with keepOnly, so that only one kind of obstacle
 * can enter. Input is touched at the on-screen controls and time advances in 1/60 s ticks through
 * play, so speeds are compared per tick. Several checks rely on the score and stamina gauge being
 * drawn before the tick's step.
 */
package jp.zalleno.android.niwatori.scene;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.transitions.CCFadeTransition;
import org.junit.Test;

import jp.zalleno.android.niwatori.GameTest;
import jp.zalleno.android.niwatori.MainActivity;
import jp.zalleno.android.niwatori.R;
import jp.zalleno.android.niwatori.Share;
import jp.zalleno.android.niwatori.gameobject.BackgroundLayer;
import jp.zalleno.android.niwatori.gameobject.GroundLayer;
import jp.zalleno.android.niwatori.gameobject.PlayerSprite;
import jp.zalleno.android.niwatori.gameobject.ReportLayer;
import jp.zalleno.android.niwatori.gameobject.ScoreLayer;
import jp.zalleno.android.niwatori.gameobject.enemy.EnemyLayer;
import jp.zalleno.android.niwatori.gameobject.item.BadCornSprite;
import jp.zalleno.android.niwatori.gameobject.item.ChickSprite;
import jp.zalleno.android.niwatori.gameobject.item.CornSprite;
import jp.zalleno.android.niwatori.gameobject.item.EggSprite;
import jp.zalleno.android.niwatori.gameobject.item.FrySprite;
import jp.zalleno.android.niwatori.gameobject.item.ItemSprite;
import jp.zalleno.android.niwatori.gameobject.obstacle.BoxSprite;
import jp.zalleno.android.niwatori.gameobject.obstacle.DogSprite;
import jp.zalleno.android.niwatori.gameobject.obstacle.HoleSprite;
import jp.zalleno.android.niwatori.gameobject.obstacle.ObstacleHolder;
import jp.zalleno.android.niwatori.gameobject.obstacle.ObstacleLayer;
import jp.zalleno.android.niwatori.gameobject.obstacle.ObstacleSprite;

public class GameMainSceneTest extends GameTest {
	// The controls' centres, in GL coordinates of the 1200x720 view.
	static final float JUMP_X = 1066, JUMP_Y = 120, HIGH_X = 857, HIGH_Y = 90, PAD_X = 270, PAD_Y = 112.5f;

	/** Runs a new game, once the splash has set the speed tier. */
	public static GameMainScene game() {
		// The splash must set Share's tier first, since the new game reads its scroll and jump
		// speeds from Share.
		afterSplash();
		CCScene scene = GameMainScene.scene();
		CCDirector.sharedDirector().replaceScene(scene);
		// Returns only once the director is running the new scene, so the layer read next is the
		// live game.
		playUntil(() -> CCDirector.sharedDirector().getRunningScene() == scene, 0.1);
		return (GameMainScene) layer();
	}

	public static PlayerSprite chicken(GameMainScene game) {
		return TitleSceneTest.chicken(game, GameMainScene.PLAYER_LAYER_TAG);
	}

	public static ScoreLayer score(GameMainScene game) {
		return (ScoreLayer) game.getChildByTag(ScoreLayer.TAG);
	}

	/** Plays on until the world scrolls: READY and GO are over and the chicken has passed mid-screen. */
	static void untilScrolling() {
		playUntil(() -> GameMainScene.scrollSpeed > 0, 4);
	}

	/** Leaves in the maps only the obstacles of one kind. */
	public static void keepOnly(Class<?> kind) {
		for (int i = 0; i < ObstacleHolder.size(); i++) {
			// Removing sprites from the lists ObstacleHolder returns changes what every later pick
			// lays out.
			ObstacleHolder.get(i).removeIf(sprite -> !kind.isInstance(sprite));
		}
	}

	void press(float x, float y) {
		touch(ACTION_DOWN, x, y);
		// The button is held for exactly one tick between down and up.
		play(1 / 60.0);
		touch(ACTION_UP, x, y);
	}

	/** Plays as a player would, jumping whatever comes near; each tick the check runs. */
	void jumpEverything(GameMainScene game, double seconds, Runnable check) {
		PlayerSprite chicken = chicken(game);
		for (double t = 0; t < seconds; t += 1 / 60.0) {
			for (CCNode sprite : game.getChildByTag(GameMainScene.OBSTACLE_LAYER_TAG).getChildren()) {
				float ahead = sprite.getPosition().x - chicken.getPosition().x;
				// Taps the jump button at most once per tick, when an obstacle is between 0 and
				// 130 units ahead and the jump state is 1.
				if (sprite instanceof ObstacleSprite && chicken.jumpState() == 1 && ahead > 0 && ahead < 130) {
					touch(ACTION_DOWN, JUMP_X, JUMP_Y);
					touch(ACTION_UP, JUMP_X, JUMP_Y);
					break;
				}
			}
			play(1 / 60.0);
			check.run();
		}
	}

	@Test
	public void startJumpsTheChickenFadesTheTitleAndLoadsTheGame() {
		TitleScene title = TitleSceneTest.title();
		play(1);
		PlayerSprite chicken = TitleSceneTest.chicken(title, 200);
		tap(300, 82.5f);
		assertTrue(played(R.raw.button));
		assertEquals(PlayerSprite.JUMP_STATUS_JUMP, chicken.jumpState());
		// 0.6 s after the tap, the title nodes checked here have faded to opacity 0.
		play(0.6);
		assertEquals(0, title.getChildByTag(30).getOpacity());
		assertEquals(0, title.getChildByTag(10).getChildByTag(1).getOpacity());
		assertEquals(0, title.getChildByTag(10).getChildByTag(2).getOpacity());
		playUntil(() -> CCDirector.sharedDirector().getRunningScene() instanceof LoadingScene, 3);
		// The loading scene holds for at least 2.9 s more, then hands over to the game within
		// another 0.2 s.
		play(2.9);
		assertTrue(CCDirector.sharedDirector().getRunningScene() instanceof LoadingScene);
		playUntil(() -> layer() instanceof GameMainScene, 0.2);
	}

	@Test
	public void readyGoThenTheWorldScrollsAndTheMapsEnterOneAfterAnother() {
		GameMainScene game = game();
		PlayerSprite chicken = chicken(game);
		// Without items the score stays under 1000, where no cat or child comes.
		keepOnly(ObstacleSprite.class);
		assertTrue(game._startlabel.getVisible());
		// READY shows first; within 0.6 s GO is added and READY removed, and within 0.5 s more GO
		// hides, all before anything scrolls.
		playUntil(() -> game._go.getParent() == game, 0.6);
		assertNull(game._startlabel.getParent());
		playUntil(() -> !game._go.getVisible(), 0.5);
		assertEquals(0, GameMainScene.scrollSpeed, 0);
		untilScrolling();
		// The tolerance of two steps allows for the tick in which scrolling began, and from then
		// on the scroll runs at the tier's base speed.
		assertEquals(600, chicken.getPosition().x, 2 * Share.BASE_SPEED_X);
		assertEquals(Share.BASE_SPEED_X, GameMainScene.scrollSpeed, 0);

		CCNode obstacles = game.getChildByTag(GameMainScene.OBSTACLE_LAYER_TAG);
		List<Integer> maps = new ArrayList<Integer>();
		Set<CCNode> before = new HashSet<CCNode>();
		jumpEverything(game, 16, () -> {
			Set<Integer> entered = new HashSet<Integer>();
			for (CCNode sprite : obstacles.getChildren()) {
				// Obstacles not present on the previous tick are new arrivals; they must enter
				// beyond the right edge, and all of them from one map.
				if (sprite instanceof ObstacleSprite && !before.contains(sprite)) {
					assertTrue(sprite.getPosition().x > 1200);
					for (int i = 0; i < ObstacleHolder.size(); i++) {
						if (ObstacleHolder.get(i).contains(sprite)) {
							entered.add(i);
						}
					}
				}
			}
			assertTrue(entered.size() <= 1);
			maps.addAll(entered);
			before.clear();
			before.addAll(obstacles.getChildren());
		});
		assertFalse(game._gameoverFlag);
		// Sixteen seconds must bring at least four map entries from at least two maps, with the
		// chicken still running.
		assertTrue(maps.toString(), maps.size() >= 4 && new HashSet<Integer>(maps).size() >= 2);

		ScoreLayer score = score(game);
		// The score is counted before the tick's step, so it may lag the distance by one.
		assertEquals((int) chicken.cameraPosX() / 10 + score.bonus(), score.score(), 1);
		String digits = String.format("%06d", score.score());
		for (int i = 0; i < 6; i++) {
			assertTrue(shows(score.getChildByTag(ScoreLayer.SCORE_DIGIT_NUM_1 + i), "num" + digits.charAt(i) + "-hd.png"));
		}
	}

	@Test
	public void staminaDrainsOneATickAndTheGaugeShrinksWithIt() {
		GameMainScene game = game();
		PlayerSprite chicken = chicken(game);
		// Starts on a multiple of 50 below the maximum, because the gauge moves in steps of 50:
		// over the next 51 ticks it shows the starting stamina for 50 ticks and that value less 50
		// on the 51st, scaled by 1.5 at full.
		playUntil(() -> chicken.playerStamina() % 50 == 0 && chicken.playerStamina() < PlayerSprite.STAMINA_MAX, 2);
		float stamina = chicken.playerStamina();
		// The gauge is drawn before the tick's drain, at the window's scale (1.5) when full.
		for (int i = 1; i <= 51; i++) {
			play(1 / 60.0);
			assertEquals(stamina - i, chicken.playerStamina(), 0);
			float shown = i <= 50 ? stamina : stamina - 50;
			assertEquals(shown / PlayerSprite.STAMINA_MAX * 1.5f, game._staminaBar.getScaleX(), 1e-5);
		}
	}

	@Test
	public void aSpeedUpRaisesTheScrollTheChickenAndEveryMovingLayerByOneStep() {
		GameMainScene game = game();
		PlayerSprite chicken = chicken(game);
		untilScrolling();
		GroundLayer ground = (GroundLayer) game.getChildByTag(GameMainScene.GROUND_LAYER_TAG);
		BackgroundLayer back = (BackgroundLayer) game.getChildByTag(GameMainScene.BACKGROUND_LAYER_TAG);
		ObstacleLayer obstacles = (ObstacleLayer) game.getChildByTag(GameMainScene.OBSTACLE_LAYER_TAG);
		EnemyLayer cats = (EnemyLayer) game.getChildByTag(GameMainScene.CAT_LAYER_TAG);
		EnemyLayer children = (EnemyLayer) game.getChildByTag(GameMainScene.CHILD_LAYER_TAG);
		float[] speeds = { GameMainScene.scrollSpeed, chicken.playerSpeed().x, ground.getScroll(), back.scroll(),
				obstacles.scroll(), cats.scroll(), children.scroll() };
		// Half a second without a bonus leaves the scroll speed unchanged and plays no speed-up
		// sound.
		play(0.5);
		assertEquals(speeds[0], GameMainScene.scrollSpeed, 0);
		assertFalse(played(R.raw.speedup_1));

		// A 1000 bonus brings the speed-up on the very next tick, with its sound and label.
		score(game).setBonusPlus(1000);
		play(1 / 60.0);
		assertTrue(played(R.raw.speedup_1));
		assertTrue(game.getChildByTag(GameMainScene.REPORT_LABEL_LAYER).getChildByTag(ReportLayer.SPEED_UP_LABEL).getVisible());
		// Every moving part rises by the same step, 0.16 + 0.12 / 19 ≈ 0.1663.
		float up = 0.16f + 0.12f / 19;
		float[] now = { GameMainScene.scrollSpeed, chicken.playerSpeed().x, ground.getScroll(), back.scroll(),
				obstacles.scroll(), cats.scroll(), children.scroll() };
		for (int i = 0; i < speeds.length; i++) {
			assertEquals(speeds[i] + up, now[i], 1e-5);
		}
	}

	@Test
	public void theJumpButtonJumpsOnceAPressAndAgainOnceInTheAir() {
		GameMainScene game = game();
		PlayerSprite chicken = chicken(game);
		playUntil(() -> !game._startlabel.getVisible(), 1);
		touch(ACTION_DOWN, JUMP_X, JUMP_Y);
		play(1 / 60.0);
		assertEquals(PlayerSprite.JUMP_STATUS_JUMP, chicken.jumpState());
		assertTrue(played(R.raw.jump_2));
		float rising = chicken.playerSpeed().y;
		play(0.1);
		touch(ACTION_UP, JUMP_X, JUMP_Y);
		assertTrue(chicken.playerSpeed().y < rising);

		press(JUMP_X, JUMP_Y);
		assertEquals(PlayerSprite.JUMP_STATUS_HIGHJUMP, chicken.jumpState());
		assertTrue(played(R.raw.jump_2));
		// The high jump resets the speed to the full jump speed, and one tick of gravity has
		// already taken FALL_DEC_VALUE off it.
		assertEquals(-Share.FALL_VELOCITYMAX - Share.FALL_DEC_VALUE, chicken.playerSpeed().y, 1e-4);
		play(0.1);
		float falling = chicken.playerSpeed().y;
		press(JUMP_X, JUMP_Y);
		assertEquals(PlayerSprite.JUMP_STATUS_HIGHJUMP, chicken.jumpState());
		// A third press in the air is ignored: only gravity changes the speed, and no sound plays.
		assertEquals(falling - Share.FALL_DEC_VALUE, chicken.playerSpeed().y, 1e-4);
		assertFalse(played(R.raw.jump_2));
	}

	@Test
	public void theHighJumpButtonJumpsHigherOnlyWith625StaminaAndTakesThem() {
		GameMainScene game = game();
		PlayerSprite chicken = chicken(game);
		playUntil(() -> !game._startlabel.getVisible(), 1);
		float stamina = chicken.playerStamina();
		press(HIGH_X, HIGH_Y);
		assertEquals(PlayerSprite.JUMP_STATUS_SPECIALJUMP, chicken.jumpState());
		assertTrue(played(R.raw.hijump));
		// 625 goes on the high jump and 1 on the tick's drain.
		assertEquals(stamina - 625 - 1, chicken.playerStamina(), 0);
		// The upward speed is scaledY(7) more than a plain jump's, less one tick of gravity.
		assertEquals(-Share.FALL_VELOCITYMAX + MainActivity.scaledY(7) - Share.FALL_DEC_VALUE, chicken.playerSpeed().y, 1e-4);

		playUntil(() -> chicken.jumpState() == PlayerSprite.JUMP_STATUS_LANDING, 3);
		// Stamina set to 624, below the 625 the high jump costs, makes the next press do nothing.
		chicken.staminaPlus(624 - chicken.playerStamina());
		press(HIGH_X, HIGH_Y);
		assertEquals(PlayerSprite.JUMP_STATUS_LANDING, chicken.jumpState());
		assertFalse(played(R.raw.hijump));
	}

	@Test
	public void holdingThePadToASideMovesTheChickenThatWay() {
		GameMainScene game = game();
		PlayerSprite chicken = chicken(game);
		// With the maps emptied, nothing blocks or ends the walk.
		keepOnly(Void.class);
		untilScrolling();
		float x = chicken.getPosition().x;
		touch(ACTION_DOWN, PAD_X + 60, PAD_Y + 30);
		play(1);
		touch(ACTION_UP, PAD_X + 60, PAD_Y + 30);
		assertTrue(chicken.getPosition().x > x + 50);

		x = chicken.getPosition().x;
		touch(ACTION_DOWN, PAD_X - 60, PAD_Y + 30);
		play(1);
		touch(ACTION_UP, PAD_X - 60, PAD_Y + 30);
		assertTrue(chicken.getPosition().x < x - 50);
	}

	@Test
	public void boxesBlockTheWayUntilTheChickenJumpsOverOrOntoThem() {
		GameMainScene game = game();
		PlayerSprite chicken = chicken(game);
		CCNode obstacles = game.getChildByTag(GameMainScene.OBSTACLE_LAYER_TAG);
		keepOnly(BoxSprite.class);
		untilScrolling();
		float x = chicken.getPosition().x;
		// Blocked by a box, the chicken is carried left with the scroll, so waiting until it has
		// lost 30 units shows the block.
		playUntil(() -> chicken.getPosition().x < x - 30, 8);
		CCNode box = obstacles.getChildren().get(0);
		assertTrue(box.getPosition().x > chicken.getPosition().x);
		press(JUMP_X, JUMP_Y);
		playUntil(() -> chicken.jumpState() == PlayerSprite.JUMP_STATUS_LANDING, 1);
		assertTrue(box.getPosition().x < chicken.getPosition().x);

		// The test then waits for the next obstacle within 200 units ahead and lands on top of it,
		// more than 100 above the chicken's base height.
		playUntil(() -> obstacles.getChildren().stream().anyMatch(next -> next.getPosition().x > chicken.getPosition().x
				&& next.getPosition().x < chicken.getPosition().x + 200), 10);
		press(JUMP_X, JUMP_Y);
		playUntil(() -> chicken.jumpState() == PlayerSprite.JUMP_STATUS_LANDING, 1);
		assertTrue(chicken.getPosition().y > chicken.baseViewPosY() + 100);
		assertFalse(game._gameoverFlag);
	}

	@Test
	public void itemsChangeStaminaAndBonusThenVanishWithTheirSoundAndReport() {
		GameMainScene game = game();
		PlayerSprite chicken = chicken(game);
		ScoreLayer score = score(game);
		CCNode report = game.getChildByTag(GameMainScene.REPORT_LABEL_LAYER);
		untilScrolling();
		// Stamina is lowered by 1000 first so the gains of 500 are not lost to the cap.
		chicken.staminaPlus(-1000);
		// Each row gives the item, its stamina change, its bonus change, the sound it plays and
		// the report label it shows.
		Object[][] items = {
				{ new CornSprite(), 500, 250, R.raw.item_1, ReportLayer.STAMINA_AND_SCORE_LABEL },
				{ new EggSprite(), 500, 0, R.raw.item_1, ReportLayer.STAMINA_PLUS_LABEL },
				{ new ChickSprite(), 0, 250, R.raw.item_1, ReportLayer.SCORE_PLUS_LABEL },
				{ new BadCornSprite(), -250, 0, R.raw.itembad_1, ReportLayer.STAMINA_MINUS_LABEL },
				{ new FrySprite(), -200, 0, R.raw.itembad_1, ReportLayer.STAMINA_MINUS_LABEL } };
		for (Object[] row : items) {
			ItemSprite item = (ItemSprite) row[0];
			item.setVisible(true);
			float stamina = chicken.playerStamina();
			int bonus = score.bonus();
			game.onContactItem(chicken, item);
			assertEquals(stamina + (Integer) row[1], chicken.playerStamina(), 0);
			assertEquals(bonus + (Integer) row[2], score.bonus());
			assertTrue(played((Integer) row[3]));
			assertFalse(item.getVisible());
			// A taken item is hidden and moved to x −100, off the left edge.
			assertEquals(-100, item.getPosition().x, 0);
			assertTrue(report.getChildByTag((Integer) row[4]).getChildren().get(0).getVisible());
		}
		CCNode shown = report.getChildByTag(ReportLayer.STAMINA_MINUS_LABEL).getChildren().get(0);
		// The last report still shows 0.4 s later and is gone after 0.6 s.
		play(0.4);
		assertTrue(shown.getVisible());
		play(0.2);
		assertFalse(shown.getVisible());
	}

	@Test
	public void aDogCatchesAChickenOnTheGroundThenTheGameShakesAndEndsInTheGameOverScreen() {
		GameMainScene game = game();
		keepOnly(DogSprite.class);
		ScoreLayer score = score(game);
		playUntil(() -> game._gameoverFlag, 15);
		assertTrue(played(R.raw.dog_1));
		// The score at the moment of capture must stay the same until the scene fades.
		int frozen = score.score();
		float left = 0, right = 0;
		// Over 24 ticks the scene shakes more than 9 units each way and comes to rest at x 0.
		for (int i = 0; i < 24; i++) {
			play(1 / 60.0);
			left = Math.min(left, game.getPosition().x);
			right = Math.max(right, game.getPosition().x);
		}
		assertTrue(left < -9);
		assertTrue(right > 9);
		assertEquals(0, game.getPosition().x, 0);
		// After 1.35 s more the game still runs; the fade starts within 0.2 s, loading within 1.1
		// s after that, and then the game-over screen.
		play(1.35);
		assertEquals(game, layer());
		playUntil(() -> CCDirector.sharedDirector().getRunningScene() instanceof CCFadeTransition, 0.2);
		assertEquals(frozen, score.score());
		playUntil(() -> CCDirector.sharedDirector().getRunningScene() instanceof LoadingScene, 1.1);
		playUntil(() -> layer() instanceof GameOverScene, 0.1);
	}

	@Test
	public void aHoleSwallowsTheChickenAndBoxesPushingItToTheLeftEdgeEndTheGame() {
		GameMainScene game = game();
		PlayerSprite chicken = chicken(game);
		keepOnly(HoleSprite.class);
		playUntil(() -> game._gameoverFlag, 15);
		// A hole ends the run with the chicken below y 0 and the fall sound played.
		assertTrue(chicken.getPosition().y < 0);
		assertTrue(played(R.raw.fall_1));

		GameMainScene next = game();
		PlayerSprite pushed = chicken(next);
		keepOnly(BoxSprite.class);
		playUntil(() -> next._gameoverFlag, 15);
		// In a second game with only boxes, the run ends once the chicken is pushed to within its
		// own width of the left edge, with neither the dog nor the fall sound played.
		assertTrue(pushed.getPosition().x < pushed.getContentSizeW());
		assertFalse(played(R.raw.dog_1) || played(R.raw.fall_1));
	}
}
