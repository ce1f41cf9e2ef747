/*
 * Caches the director's window size on the first call and returns that same object on every later
 * call.
 */
package jp.zalleno.android.niwatori;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.CGSize;

public class CKDirector {

	private static CGSize _winSize;
	
	public static CGSize winSize()
	{
		if(_winSize == null)
		{
			_winSize = CCDirector.sharedDirector().winSize();
		}
		
		return _winSize;
	}
}
