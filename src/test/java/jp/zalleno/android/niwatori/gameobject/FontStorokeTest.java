/*
 * Checks that FontStoroke.create derives the outline texture's size and position from the label it
 * outlines. The label must come back with the position, color, blend function and visibility it
 * had before, since drawing the outline goes through it.
 */
package jp.zalleno.android.niwatori.gameobject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.opengl.CCRenderTexture;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccBlendFunc;
import org.cocos2d.types.ccColor3B;
import org.junit.Test;

import jp.zalleno.android.niwatori.GameTest;

public class FontStorokeTest extends GameTest {
	@Test
	public void theOutlineTextureIsTwiceTheSizeLargerAtTheLabelLessItsAnchorOffsetAndTheLabelIsLeftAsItWas() {
		CCLabel label = CCLabel.makeLabel("SCORE 120", FontStoroke.GAME_LABEL_FONT, 30);
		label.setAnchorPoint(0, 0);
		label.setPosition(100, 50);
		label.setColor(ccColor3B.ccc3(10, 20, 30));
		label.setVisible(false);
		ccBlendFunc blend = label.getBlendFunc();
		CGSize text = label.getTexture().getContentSize();

		CCRenderTexture outline = FontStoroke.create(label, 3, ccColor3B.ccBLACK);
		// The stroke of 3 adds 3 on each side, so a text 90 wide gives a texture 96 wide.
		assertEquals(text.width + 6, outline.getContentSize().width, 0);
		assertEquals(text.height + 6, outline.getContentSize().height, 0);
		// With anchor (0, 0) the text spans from 100 to 100 + width, and the outline is centred on
		// that span: a text 90 wide puts it at x 145.
		assertEquals(100 + text.width / 2, outline.getPosition().x, 1e-4);
		assertEquals(50 + text.height / 2, outline.getPosition().y, 1e-4);

		assertEquals(100, label.getPosition().x, 0);
		assertEquals(50, label.getPosition().y, 0);
		assertEquals(20, label.getColor().g);
		assertSame(blend, label.getBlendFunc());
		assertFalse(label.getVisible());
	}
}
