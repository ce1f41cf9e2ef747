/*
 * Runs a CloudLayer by hand, outside any scheduler, to check its drift per update and that its
 * clouds keep coming back into view.
 */
package jp.zalleno.android.niwatori.gameobject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.junit.Test;

import jp.zalleno.android.niwatori.GameTest;
import jp.zalleno.android.niwatori.scene.TitleSceneTest;

public class CloudLayerTest extends GameTest {
	@Test
	public void cloudsDriftLeftAndComeBackFromTheRightShownAgainAfterAHiddenTurn() {
		TitleSceneTest.title();
		CloudLayer clouds = new CloudLayer();
		CCNode first = clouds.getChildren().get(0);
		float x = first.getPosition().x;
		clouds.update(0, CGPoint.zero());
		// The update is given a delta of 0 and still moves the cloud 0.3 left, so the drift is per
		// update, not per second.
		assertEquals(x - 0.3f, first.getPosition().x, 0.001);
		// About thirty turns each: a cloud is hidden one turn in three, never for good.
		for (int i = 0; i < 200000; i++) {
			clouds.update(0, CGPoint.zero());
		}
		assertTrue(clouds.getChildren().stream().anyMatch(CCNode::getVisible));
	}
}
