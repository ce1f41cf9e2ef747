/*
 * An item sprite that adds nothing to ItemSprite; ObstacleHolder places one wherever a map cell
 * holds an item.
 */
package jp.zalleno.android.niwatori.gameobject.item;

public class DummySprite extends ItemSprite {
}
