/*
 * Sprite base class and factory helpers that scale graphics laid out for the 800x480 base size to
 * the real window size. X and Y use separate factors taken from CKDirector.winSize(). Subclasses
 * apply the scale in their constructor. The static sprite() overloads build plain CCSprite
 * instances and apply either the window scale or a given one. Content width and height are read
 * from the bounding box once and then kept.
 */
package jp.zalleno.android.niwatori;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public abstract class CKSprite extends CCSprite {

	private CGRect _boundingBox;
	private float _contentSizeW;
	private float _contentSizeH;

	public CKSprite() {
		super();
		
		CGSize winSize = CKDirector.winSize();
		// The division is done in floating point, so a 1200x720 window gives factors of 1.5 and
		// 1.5.
		setScaleX(winSize.width / MainActivity.BASE_W);
		setScaleY(winSize.height / MainActivity.BASE_H);		
	}
	
	@Override
	public CGPoint getPosition()
	{
		return super.getPosition();
	}	
	
	public CGPoint getCkPositon()
	{
		return position_;
	}	
	
	public float getContentSizeW() {
		
		if(_boundingBox == null)
		{
			_boundingBox = getBoundingBox();
		}
		
		// A stored value of zero counts as not yet read, so a zero width is looked up again from
		// the stored box on each call.
		if(_contentSizeW == 0)
		{
			_contentSizeW = _boundingBox.size.width;
		}	
		
		return _contentSizeW;
	}

	public float getContentSizeH() {
		
		if(_boundingBox == null)
		{
			_boundingBox = getBoundingBox();
		}
		
		if(_contentSizeH == 0)
		{
			_contentSizeH = _boundingBox.size.height;
		}
		
		return _contentSizeH;
	}
	
	public static CCSprite sprite(CCSpriteFrame spriteFrame) {
		CGSize winSize = CKDirector.winSize();
		// This uses the same window-based factors as the constructor, so factory sprites and
		// subclass sprites scale alike.
		return sprite(spriteFrame, winSize.width / MainActivity.BASE_W, winSize.height / MainActivity.BASE_H);
	}
	
	public static CCSprite sprite(CCSpriteFrame spriteFrame, float scaleX, float scaleY) {
		CCSprite ccSprite = CCSprite.sprite(spriteFrame);
		ccSprite.setScaleX(scaleX);
		ccSprite.setScaleY(scaleY);
		return ccSprite;
	}	
	
	public static CCSprite sprite(String fileName) {
		CGSize winSize = CKDirector.winSize();		
		return sprite(fileName, winSize.width / MainActivity.BASE_W, winSize.height / MainActivity.BASE_H);
	}
	
	public static CCSprite sprite(String fileName, float scaleX, float scaleY) {
		CCSprite ccSprite = CCSprite.sprite(fileName);
		ccSprite.setScaleX(scaleX);
		ccSprite.setScaleY(scaleY);
		return ccSprite;
	}
}
