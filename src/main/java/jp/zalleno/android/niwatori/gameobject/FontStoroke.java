/*
 * Makes an outline for a CCLabel by drawing the label 24 times in a ring into a CCRenderTexture.
 * The label's position, colour, visibility and blend function are saved, changed for the drawing
 * and then put back, so the label comes out as it went in. The ring is drawn in the given colour,
 * and the texture is positioned to line up with the label for the caller to add.
 */
package jp.zalleno.android.niwatori.gameobject;

import android.util.Log;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.config.ccMacros;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.opengl.CCRenderTexture;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccBlendFunc;
import org.cocos2d.types.ccColor3B;

public class FontStoroke extends CCNode {

	public static final String GAME_LABEL_FONT = "Helvetica-Bold";
	
	public static CCRenderTexture create( CCLabel label, float size, ccColor3B color) {
		
		// CCLabelの大きさ
		CCTexture2D tex = label.getTexture();
		int iTextureW = (int) tex.getContentSize().width;
		int iTextureH = (int) tex.getContentSize().height;
		int iSize = (int) size;
		
		// 余裕を持って大きくrendertextureをつくる
		CCRenderTexture rt = CCRenderTexture.renderTexture(2*iSize+iTextureW , 2*iSize+iTextureH);

		// origPosition also feeds oldPosition below: the label position minus the gap between the
		// anchor and the texture centre. A 100-wide label anchored at x 0 gives an offset of -50,
		// so the texture is placed 50 to the right of the label position.
		final CGPoint origPosition = label.getPosition();
		final ccColor3B origColor = label.getColor();
		final boolean origVisibility = label.getVisible();

		label.setColor(color);
		label.setVisible(true);
		final ccBlendFunc blendFunc = label.getBlendFunc();
		// Source alpha with additive destination, so overlapping copies add up instead of covering
		// each other.
		label.setBlendFunc(new ccBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE));
	
		// ふちはsize分+大きくrendertextureをつくったので、その半分の点
		final CGPoint bottom = CGPoint.ccp(
				(label.getTexture().getContentSize().width * label.getAnchorPoint().x +size), 
				(label.getTexture().getContentSize().height * label.getAnchorPoint().y +size)
		);

		// アンカーポイントによるオフセット
		final CGPoint offset = CGPoint.ccp(
				( label.getTexture().getContentSize().width * label.getAnchorPoint().x - label.getTexture().getContentSize().width/2), 
				( label.getTexture().getContentSize().height * label.getAnchorPoint().y- label.getTexture().getContentSize().height/2)
		);
		
		// 現在点とオフセットからの差分
		final CGPoint oldPosition = CGPoint.ccpSub(origPosition, offset);
		
		
		Log.e("chiken", "----------------------------------------");
		rt.begin();
		// Steps from 0 to 345 degrees by 15, giving 24 copies around the label's anchor point
		// shifted by size into the margin. sin drives x and cos drives y, so angle 0 sits size
		// above that point and 90 sits size to its right.
		for (int i=0; i<360; i+=15) {
			// bottomに回転の動径値をたす
			label.setPosition(CGPoint.ccp((float)(bottom.x + Math.sin( ccMacros.CC_DEGREES_TO_RADIANS(i) ) * size), (float)(bottom.y + Math.cos( ccMacros.CC_DEGREES_TO_RADIANS(i) ) * size)));
			label.visit(CCDirector.gl);
			Log.e("chiken", label.getPosition().x + "|" + label.getPosition().y);

		}

		rt.end();

		label.setPosition(origPosition);
		label.setColor(origColor);
		label.setBlendFunc(blendFunc);
		label.setVisible(origVisibility);

		//ふちのみができた位置に移動させとく
		rt.setPosition(oldPosition);
		
		return rt;
	}
}
