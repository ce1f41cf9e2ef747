/*
 * Checks the three obstacle maps a new game loads into ObstacleHolder and how ObstacleLayer picks
 * among them. Map sprites are laid out off the right edge of the 1200-wide view, one cell width
 * per column, with heights built from the cell height.
 */
package jp.zalleno.android.niwatori.gameobject.obstacle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.cocos2d.nodes.CCNode;
import org.junit.Test;

import jp.zalleno.android.niwatori.CKSprite;
import jp.zalleno.android.niwatori.GameTest;
import jp.zalleno.android.niwatori.MainActivity;
import jp.zalleno.android.niwatori.contact.Contact;
import jp.zalleno.android.niwatori.gameobject.item.DummySprite;
import jp.zalleno.android.niwatori.scene.GameMainSceneTest;

public class ObstacleHolderTest extends GameTest {
	static void assertCell(CKSprite sprite, Class<?> type, int column, float y) {
		assertEquals(type, sprite.getClass());
		// Column 3, for example, sits at 1200 + scaledX(50) + 3 × 68.
		assertEquals(1200 + MainActivity.scaledX(50) + column * Contact._blockW, sprite.getPosition().x, 1e-3);
		assertEquals(y, sprite.getPosition().y, 1e-3);
	}

	@Test
	public void eachMapIsReadRowByRowIntoColumnsFromTheGroundLineUp() {
		GameMainSceneTest.game();
		assertEquals(3, ObstacleHolder.size());
		float h = Contact._blockH;
		// A box's centre is half a cell plus scaledY(12) above its row's floor and an item's is a
		// cell and a half plus scaledY(15), so a box in row 2 is at 2 × 68 + 34 + scaledY(12).
		float box = h / 2 + MainActivity.scaledY(12);
		float item = h + h / 2 + MainActivity.scaledY(15);

		List<CKSprite> first = ObstacleHolder.get(0);
		assertEquals(5, first.size());
		assertCell(first.get(0), BoxSprite.class, 3, 2 * h + box);
		assertCell(first.get(1), BoxSprite.class, 3, 3 * h + box);
		assertCell(first.get(2), DummySprite.class, 3, 4 * h + item);
		assertCell(first.get(3), CardBoardSprite.class, 6, 2 * h + box);
		assertCell(first.get(4), DummySprite.class, 8, h + item);

		List<CKSprite> second = ObstacleHolder.get(1);
		assertEquals(3, second.size());
		// Unlike a box, a hole sits at y 0, and a dog sits one cell up plus scaledY(65).
		assertCell(second.get(0), HoleSprite.class, 3, 0);
		assertCell(second.get(1), DummySprite.class, 5, 2 * h + item);
		assertCell(second.get(2), DogSprite.class, 7, h + MainActivity.scaledY(65));
	}

	@Test
	public void theNextMapIsNeverTheOneBefore() {
		GameMainSceneTest.game();
		ObstacleLayer layer = new ObstacleLayer();
		List<Integer> picks = new ArrayList<Integer>();
		for (int n = 0; n < 30; n++) {
			layer.appear();
			for (int i = 0; i < ObstacleHolder.size(); i++) {
				if (layer._spritList.contains(ObstacleHolder.get(i).get(0))) {
					picks.add(i);
				}
			}
			for (CCNode sprite : new ArrayList<CCNode>(layer.getChildren())) {
				sprite.setPosition(0, 0);
				layer._disableList.add((CKSprite) sprite);
			}
		}
		// Each appear is matched to exactly one map through that map's first sprite.
		assertEquals(30, picks.size());
		assertEquals(3, new HashSet<Integer>(picks).size());
		for (int i = 1; i < picks.size(); i++) {
			assertNotEquals(picks.get(i - 1), picks.get(i));
		}
	}
}
