/*
 * A layer base type whose subclasses must be able to restart their background music.
 */
package jp.zalleno.android.niwatori;

import org.cocos2d.layers.CCLayer;

public abstract class CKLayer extends CCLayer {
	public abstract void restartBgm();
}
