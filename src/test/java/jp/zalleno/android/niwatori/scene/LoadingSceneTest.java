/*
 * Checks the loading scene aimed at the title. For about a second its label stays lit while the
 * dots blink, then both hide, the speed tier is set again and the title runs.
 */
package jp.zalleno.android.niwatori.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.junit.Test;

import jp.zalleno.android.niwatori.GameTest;
import jp.zalleno.android.niwatori.Share;

public class LoadingSceneTest extends GameTest {
	@Test
	public void loadingForTheTitleBlinksForASecondThenSetsTheTierAndRunsTheTitle() {
		TitleSceneTest.title();
		// Preset to the 30 tier, so the later switch to the 50 tier, which this frame rate gives,
		// shows when the tier is picked.
		Share.BASE_SPEED_X = Share.BASE_SPEED_X_30;
		CCDirector.sharedDirector().replaceScene(LoadingScene.scene(LoadingScene.TARGET_SCENE_TITLE_SCENE));
		playUntil(() -> CCDirector.sharedDirector().getRunningScene() instanceof LoadingScene, 0.1);
		CCNode loading = CCDirector.sharedDirector().getRunningScene();
		CCNode label = loading.getChildByTag(LoadingScene.LOADING_LABEL_TAG);
		CCNode dots = loading.getChildByTag(LoadingScene.LOADING_DOTS_TAG);
		Set<Boolean> dotsShown = new HashSet<Boolean>();
		for (int i = 0; i < 45; i++) {
			play(0.02);
			assertTrue(label.getVisible());
			dotsShown.add(dots.getVisible());
		}
		// 45 steps of 0.02 s cover 0.9 s; seeing both true and false means the dots blinked.
		assertEquals(2, dotsShown.size());
		assertEquals(Share.BASE_SPEED_X_30, Share.BASE_SPEED_X, 0);

		playUntil(() -> !label.getVisible(), 0.2);
		assertFalse(dots.getVisible());
		assertEquals(Share.BASE_SPEED_X_50, Share.BASE_SPEED_X, 0);
		playUntil(() -> layer() instanceof TitleScene, 0.1);
	}
}
