/*
 * Drives a Contact directly, outside any running game, with the test itself as listener: each
 * report becomes a string in hits, and assertions compare those strings. Nodes reach the map
 * through place, which positions them and files them under those coordinates, and mapInit empties
 * the map between cases. The chicken's spot (306, 203) lies in column 4 and row 2 because 306 / 68
 * ≈ 4.5 and 203 / 68 ≈ 2.99.
 */
package jp.zalleno.android.niwatori.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.junit.Before;
import org.junit.Test;

import jp.zalleno.android.niwatori.GameTest;
import jp.zalleno.android.niwatori.gameobject.PlayerSprite;
import jp.zalleno.android.niwatori.gameobject.enemy.CatSprite;
import jp.zalleno.android.niwatori.gameobject.enemy.ChildSprite;
import jp.zalleno.android.niwatori.gameobject.enemy.EnemySprite;
import jp.zalleno.android.niwatori.gameobject.item.CornSprite;
import jp.zalleno.android.niwatori.gameobject.item.ItemSprite;
import jp.zalleno.android.niwatori.gameobject.obstacle.BoxSprite;
import jp.zalleno.android.niwatori.gameobject.obstacle.DogSprite;
import jp.zalleno.android.niwatori.gameobject.obstacle.HoleSprite;
import jp.zalleno.android.niwatori.gameobject.obstacle.ObstacleSprite;
import jp.zalleno.android.niwatori.scene.TitleSceneTest;

/** Cells are 68 wide and high; the chicken stands in column 4, row 2. */
public class ContactTest extends GameTest implements OnContactListener {
	Contact contact;
	PlayerSprite player;
	/**
	 * Each listener call appends one entry: the enemy's cause or the obstacle's class name
	 * followed by the direction, or just item; onTheBlock and heightControl add nothing.
	 */
	List<String> hits = new ArrayList<String>();

	public void onContactEnemy(PlayerSprite p, EnemySprite enemy, int direction) {
		hits.add(enemy.getCause() + " " + direction);
	}

	public void onContactItem(PlayerSprite p, ItemSprite item) {
		hits.add("item");
	}

	public void onContactObstacle(PlayerSprite p, ObstacleSprite obstacle, int direction) {
		hits.add(obstacle.getClass().getSimpleName() + " " + direction);
	}

	public void onTheBlock(PlayerSprite p, ObstacleSprite obstacle) {
	}

	public void heightControl(PlayerSprite p, ObstacleSprite obstacle) {
	}

	@Before
	public void standTheChicken() {
		TitleSceneTest.title();
		contact = Contact.getInstance();
		contact.init();
		contact.mapInit();
		contact.setOnContactListener(this);
		player = new PlayerSprite();
		player.setPosition(306, 203);
		contact.setPlayer(player);
	}

	CCNode place(CCNode node, float x, float y) {
		node.setPosition(x, y);
		contact.move(node, x, y);
		return node;
	}

	@Test
	public void eachDirectionProbesItsNeighbourCellAndOnlyOverlappingNodesCount() {
		int[][] cells = { { 5, 2 }, { 5, 3 }, { 5, 1 }, { 4, 1 }, { 3, 2 }, { 3, 1 }, { 4, 3 }, { 4, 2 } };
		int[] directions = { Contact.HITDIRECTION_RIGHT, Contact.HITDIRECTION_UPPER_RIGHT, Contact.HITDIRECTION_LOWWER_RIGHT,
				Contact.HITDIRECTION_LOW, Contact.HITDIRECTION_LEFT, Contact.HITDIRECTION_LOWWER_LEFT,
				Contact.HITDIRECTION_UP, Contact.HITDIRECTION_THISPOINT };
		for (int i = 0; i < cells.length; i++) {
			contact.mapInit();
			// The box stands at the point of its cell nearest to the chicken, so they overlap.
			float x = Math.max(cells[i][0] * 68, Math.min(306, cells[i][0] * 68 + 67));
			// Each coordinate is clamped into the cell: for cell (5, 2), x = max(340, min(306,
			// 407)) = 340 and y = max(136, min(203, 203)) = 203.
			float y = Math.max(cells[i][1] * 68, Math.min(203, cells[i][1] * 68 + 67));
			CCNode box = place(BoxSprite.getInstance(), x, y);
			for (int direction : directions) {
				assertEquals("direction " + direction, direction == directions[i] ? box : null, contact.getNode(306, 203, direction));
			}
		}

		// Apart from a dog on the right, a node that does not overlap the chicken counts only "about".
		contact.mapInit();
		CCNode far = place(BoxSprite.getInstance(), 374, 203);
		// The far box stays filed in the right-hand cell but is moved away, so the exact probe
		// misses it while the probe given true still returns it.
		far.setPosition(1000, 203);
		assertNull(contact.getNode(306, 203, Contact.HITDIRECTION_RIGHT));
		assertEquals(far, contact.getNode(306, 203, Contact.HITDIRECTION_RIGHT, true));
		CCNode dog = place(new DogSprite(), 374, 203);
		dog.setPosition(1000, 203);
		assertEquals(dog, contact.getNode(306, 203, Contact.HITDIRECTION_RIGHT));

		// Nodes above the top row are kept off the map.
		place(BoxSprite.getInstance(), 306, Contact.HEIGHT * 68);
		// A y of HEIGHT × 68 is row HEIGHT, one past the top row HEIGHT − 1 that is probed upward,
		// and that probe finds nothing.
		assertNull(contact.getNode(306, (Contact.HEIGHT - 1) * 68, Contact.HITDIRECTION_UP));
	}

	@Test
	public void theChickenFallsIntoAHoleOnlyOnceEnoughOfItIsOverTheHole() {
		CCNode hole = place(new HoleSprite(), 374, 0);
		// The hole is in column 5 (374 / 68 ≈ 5.5), so it is found from x 360, also in column 5,
		// but not from x 420, which is in column 6.
		assertEquals(hole, contact.existHole(360));
		assertNull(contact.existHole(420));
		// Past the centre more than two thirds of the chicken must be over it, before the centre all of it.
		float[][] cases = { { 426, 1 }, { 427, 0 }, { 352, 1 }, { 351, 0 } };
		for (float[] c : cases) {
			hits.clear();
			player.setPosition(c[0], 203);
			contact.update(0, CGPoint.zero());
			assertEquals("at " + c[0], c[1] == 1, hits.contains("HoleSprite " + Contact.HITDIRECTION_LOW));
		}
		place(BoxSprite.getInstance(), 374, 203);
		// With a box filed two rows up in the same column, existHole(360) no longer returns the
		// hole.
		assertNull(contact.existHole(360));
	}

	@Test
	public void itemsAroundTheChickenAndEnemiesOverItAreReported() {
		place(new CornSprite(), 374, 203);
		contact.update(0, CGPoint.zero());
		assertEquals(List.of("item"), hits);
		contact.mapInit();

		// Falling onto an item is no landing on a block.
		place(new CornSprite(), 306, 135);
		player.setJumpFlag(2);
		hits.clear();
		contact.update(0, CGPoint.zero());
		assertEquals(List.of("item"), hits);
		player.setJumpFlag(1);
		contact.mapInit();

		// Both enemies stand on the chicken, yet an invisible child and a visible cat at opacity
		// 254 give no report; the child is reported once it is shown, and the cat once its opacity
		// is 255.
		EnemySprite child = new ChildSprite();
		child.setPosition(306, 203);
		contact.addEnemy(child);
		EnemySprite cat = new CatSprite();
		cat.setPosition(306, 203);
		cat.setVisible(true);
		cat.setOpacity(254);
		contact.addEnemy(cat);
		hits.clear();
		contact.update(0, CGPoint.zero());
		assertEquals(List.of(), hits);
		child.setVisible(true);
		contact.update(0, CGPoint.zero());
		assertEquals(List.of("Child " + Contact.HITDIRECTION_RIGHT), hits);
		contact.removeEnemy(child);
		cat.setOpacity(255);
		hits.clear();
		contact.update(0, CGPoint.zero());
		// The child and the cat stood on the same point but came back with different directions,
		// so the direction is not taken from position alone.
		assertEquals(List.of("Cat " + Contact.HITDIRECTION_LEFT), hits);
	}
}
