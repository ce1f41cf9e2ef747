/*
 * Stores colour, alpha, line width, a vertex array and a separate point count for a polygon node;
 * the constructor keeps the caller's array reference, and draw and getRect have empty bodies.
 */
package jp.zalleno.android.niwatori.controller;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class PolyNode extends CCNode{
	float _red;
	float _green;
	float _blue;
	float _alfa;
	float _lineWidth;
	CGPoint[] _vertices;
	int _numberOfPoints;

	public PolyNode(float red, float green, float blue, float alfa,  float lineWidth, CGPoint[] vertices, int numberOfPoints){
		_red = red;
		_green = green;
		_blue = blue;
		_alfa = alfa;
		_lineWidth = lineWidth;
		_vertices = vertices;
		_numberOfPoints = numberOfPoints;
	}

	@Override
	public void draw(GL10 gl) {

	}

	public void getRect() {

	}
}
