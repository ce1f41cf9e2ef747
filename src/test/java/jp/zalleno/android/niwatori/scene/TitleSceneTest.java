/*
 * Tests the title scene. The locale picks the logo, the chicken runs in while clouds, hills and
 * ground scroll, and chicks stand by after a ranked game. Served ad icons fill four slots whose
 * taps open different targets. title() and chicken() are shared with other scene tests to reach
 * the title and its running chicken.
 */
package jp.zalleno.android.niwatori.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;

import com.amoad.amoadsdk.AMoAdSdkWallActivity;

import java.util.Locale;

import org.cocos2d.nodes.CCNode;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import jp.zalleno.android.niwatori.GameTest;
import jp.zalleno.android.niwatori.Share;
import jp.zalleno.android.niwatori.gameobject.GroundLayer;
import jp.zalleno.android.niwatori.gameobject.PlayerLayer;
import jp.zalleno.android.niwatori.gameobject.PlayerSprite;
import jp.maru.mrd.IconContent;
import jp.maru.mrd.IconLoader;

public class TitleSceneTest extends GameTest {
	public static TitleScene title() {
		playUntil(() -> layer() instanceof TitleScene, 3.2);
		return (TitleScene) layer();
	}

	public static PlayerSprite chicken(CCNode scene, int tag) {
		// The tag names a PlayerLayer, and its player() is the sprite that moves.
		return ((PlayerLayer) scene.getChildByTag(tag)).player();
	}

	@Test
	public void theChickenRunsInAndKeepsRunningWhileTheWorldScrolls() {
		TitleScene title = title();
		assertTrue(shows(title.getChildByTag(30), "TitleEn-hd.png"));
		assertTrue(TitleScene._bgm.isPlaying());
		CCNode menu = title.getChildByTag(10);
		CCNode start = menu.getChildByTag(1);
		CCNode record = menu.getChildByTag(2);
		assertTrue(start.getVisible() && record.getVisible());
		assertTrue(start.getPosition().x < record.getPosition().x);
		assertNull(title.getChildByTag(500));

		PlayerSprite chicken = chicken(title, 200);
		assertTrue(chicken.getPosition().x < 0);
		CCNode cloud = title.getChildByTag(350).getChildByTag(50);
		CCNode hill = title.getChildByTag(400).getChildByTag(100);
		CCNode tile = title.getChildByTag(250).getChildByTag(303);
		float cloudX = cloud.getPosition().x;
		float hillX = hill.getPosition().x;
		float tileX = tile.getPosition().x;

		play(3);
		assertEquals(chicken.baseViewPosY(), chicken.getPosition().y, 0);
		// After 3 s the chicken has stopped near x 600, within one BASE_SPEED_X step, and a second
		// later it has moved no further. Meanwhile the ground scrolls at BASE_SPEED_X and the
		// clouds and hills drift left.
		assertEquals(600, chicken.getPosition().x, Share.BASE_SPEED_X);
		float x = chicken.getPosition().x;
		play(1);
		assertEquals(x, chicken.getPosition().x, Share.BASE_SPEED_X);
		assertEquals(Share.BASE_SPEED_X, ((GroundLayer) title.getChildByTag(250)).getScroll(), 0);
		assertNotEquals(tileX, tile.getPosition().x);
		assertTrue(cloud.getPosition().x < cloudX);
		assertTrue(hill.getPosition().x < hillX);
	}

	@Test
	public void theJapaneseLocaleGetsTheJapaneseTitle() {
		Locale locale = Locale.getDefault();
		Locale.setDefault(Locale.JAPAN);
		try {
			assertTrue(shows(title().getChildByTag(30), "TitleJp-hd.png"));
		} finally {
			// Restores the default so that later tests keep their locale.
			Locale.setDefault(locale);
		}
	}

	@Test
	public void afterARankedGameThreeChicksWithHeartsStandByThePath() {
		RecordLayer.setRankInNum(1);
		TitleScene title = title();
		for (int i = 0; i < 3; i++) {
			CCNode chick = title.getChildByTag(500 + i);
			assertTrue(shows(chick, "Chick-hd.png"));
			assertEquals(chicken(title, 200).baseViewPosY(), chick.getPosition().y, 0);
			// Chicks are tags 500 to 502. Each stands on the chicken's base line with a heart
			// child tagged 600 + i.
			assertNotNull(chick.getChildByTag(600 + i));
		}
	}

	@Test
	public void servedIconsStandInTheirSlotsAndATapOpensWhatItsTitleNames() {
		Bitmap icon = Bitmap.createBitmap(57, 57, Bitmap.Config.ARGB_8888);
		String[] titles = { "おすすめゲーム", "おすすめアプリ", "Puzzle", "Race" };
		for (int i = 0; i < 4; i++) {
			// Icons are served before the title is built; the finally block serves null to clear
			// them for later tests.
			IconLoader.serve(i, new IconContent(icon, titles[i]));
		}
		try {
			TitleScene title = title();
			CCNode[] icons = new CCNode[4];
			for (int i = 0; i < 4; i++) {
				// Slot i uses tag 9999 + i for the icon and 10003 + i for its name, which sits
				// straight below it.
				icons[i] = title.getChildByTag(9999 + i);
				CCNode name = title.getChildByTag(10003 + i);
				assertEquals(titles[i], icons[i].getChildren().get(0).getUserData());
				assertEquals(icons[i].getPosition().x, name.getPosition().x, 0);
				assertTrue(name.getPosition().y < icons[i].getPosition().y);
				// Slots 0 and 1 sit left of x 600, and slots 2 and 3 right of it; slots 0 and 2
				// share the upper row.
				assertEquals(i < 2, icons[i].getPosition().x < 600);
			}
			assertTrue(icons[0].getPosition().y > icons[1].getPosition().y);
			assertEquals(icons[0].getPosition().y, icons[2].getPosition().y, 0);

			// Slot 0 logs through GameFeat, slot 1 starts the AMoAd wall activity, and slot 2 is
			// reported to IconLoader.
			tap(icons[0].getPosition().x, icons[0].getPosition().y);
			assertTrue(ShadowLog.getLogsForTag("GameFeat").size() == 1);
			tap(icons[1].getPosition().x, icons[1].getPosition().y);
			assertEquals(AMoAdSdkWallActivity.class.getName(),
					shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
			tap(icons[2].getPosition().x, icons[2].getPosition().y);
			assertEquals("click on icon 2", ShadowLog.getLogsForTag("IconLoader").get(0).msg);

			title.iconLoaderDidFailToLoad(null, 3);
			// A failed load for slot 3 removes icon 10002 and name 10006; clearing slot 2 removes
			// icon 10001.
			assertNull(title.getChildByTag(10002));
			assertNull(title.getChildByTag(10006));
			title.iconLoaderClearContent(null, 2);
			assertNull(title.getChildByTag(10001));
			tap(300, 82.5f);
			playUntil(() -> !(layer() instanceof TitleScene), 3);
			// Leaving the title removes the remaining icons and names.
			assertNull(title.getChildByTag(9999));
			assertNull(title.getChildByTag(10000));
			assertNull(title.getChildByTag(10003));
		} finally {
			for (int i = 0; i < 4; i++) {
				IconLoader.serve(i, null);
			}
		}
	}
}
