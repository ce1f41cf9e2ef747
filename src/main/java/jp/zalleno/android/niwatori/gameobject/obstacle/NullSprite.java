/*
 * Holds one lazily created sprite: the first getInstance call builds it, and every later call
 * returns that same object.
 */
package jp.zalleno.android.niwatori.gameobject.obstacle;

import jp.zalleno.android.niwatori.CKSprite;

public class NullSprite extends CKSprite{
	private NullSprite() {
		super();
	}
	
	private static NullSprite _instance;
	
	static NullSprite getInstance() {
		if (_instance == null) {
			_instance = new NullSprite();
		}
		
		return _instance;
	}
}
