/*
 * Plays a freshly launched game for the number of seconds in the seconds system property (10 if
 * unset), printing each second the running scene's class and, when it has one, the class of its
 * first child.
 */
package jp.zalleno.android.niwatori;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.junit.Test;

/**
 * Starts the game under Robolectric from MainActivity and plays it for -Dseconds (10 by default),
 * printing the running scene each second: mvn -q test -Dtest=Start
 */
public class Start extends GameTest {
	@Test
	public void run() {
		int seconds = Integer.getInteger("seconds", 10);
		for (int i = 1; i <= seconds; i++) {
			play(1);
			CCNode scene = CCDirector.sharedDirector().getRunningScene();
			System.out.println(i + " s: " + scene.getClass().getSimpleName()
					+ (scene.getChildren().isEmpty() ? "" : " " + scene.getChildren().get(0).getClass().getSimpleName()));
		}
	}
}
