/*
 * Stores radius, colour, alpha, line width and centre for a circle node; the constructor only
 * keeps them and draw renders nothing.
 */
package jp.zalleno.android.niwatori.controller;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class CircleNode extends CCNode{
	float _red;
	float _green;
	float _blue;
	float _alfa;
	float _radius;
	float _lineWidth;
	CGPoint _center;
	public CircleNode(float radius, float red, float green, float blue, float alfa,  float lineWidth, CGPoint center){
		_radius = radius;
		_red = red;
		_green = green;
		_blue = blue;
		_alfa = alfa;
		_lineWidth = lineWidth;
		_center = center;
	}

	@Override
	public void draw(GL10 gl) {

	}

}
