/*
 * Keeps a fixed pool of item sprites, MAX of each of the five item types, in lists keyed by the
 * ItemSprite type codes. hold() must run before newSprite(). newSprite() picks a type at random
 * and hands out the first sprite in that type's list that is still hidden, so visibility is what
 * marks a sprite as free. No sprites are created after hold(), so a caller gets null once every
 * sprite of the chosen type is visible.
 */
package jp.zalleno.android.niwatori.gameobject.item;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.interval.CCRotateBy;
import org.cocos2d.actions.interval.CCSequence;

public class ItemHolder {

	public static final int MAX = 10;

	private static HashMap<Integer, ArrayList<ItemSprite>> _items;
	
	private static Random _random;

	public static void hold() {
		_items = new HashMap<Integer, ArrayList<ItemSprite>>();

		ArrayList<ItemSprite> corns = new ArrayList<ItemSprite>(MAX);
		ArrayList<ItemSprite> badCorns = new ArrayList<ItemSprite>(MAX);
		ArrayList<ItemSprite> chicks = new ArrayList<ItemSprite>(MAX);
		ArrayList<ItemSprite> fries = new ArrayList<ItemSprite>(MAX);
		ArrayList<ItemSprite> eggs = new ArrayList<ItemSprite>(MAX);
		int[] types = new int[] { ItemSprite.ITEM_TYPE_BADCORN,
				ItemSprite.ITEM_TYPE_CHICK, ItemSprite.ITEM_TYPE_CORN,
				ItemSprite.ITEM_TYPE_EGG, ItemSprite.ITEM_TYPE_FRY };
		// The outer loop runs MAX times and the inner loop makes one sprite of each type per pass,
		// so hold() builds 50 sprites.
		for (int i = 0; i < MAX; i++) {
			// 各アイテム種別を1つづつ作成
			int length = types.length;
			for (int j = 0; j < length; j++) {
				ItemSprite aItem = null;
				switch (types[j]) {
				case ItemSprite.ITEM_TYPE_BADCORN:
					aItem = new BadCornSprite();
					badCorns.add(aItem);
					break;
				case ItemSprite.ITEM_TYPE_CORN:
					aItem = new CornSprite();
					corns.add(aItem);
					break;
				case ItemSprite.ITEM_TYPE_CHICK:
					aItem = new ChickSprite();
					chicks.add(aItem);
					break;

				case ItemSprite.ITEM_TYPE_EGG:
					aItem = new EggSprite();
					eggs.add(aItem);

					break;
				case ItemSprite.ITEM_TYPE_FRY:
					aItem = new FrySprite();
					fries.add(aItem);

					break;

				default:
					break;
				}
				
				// Every type except the chick implements Shake, and each of those sprites rocks
				// forever: it turns 10 degrees over 0.2 s, then turns back.
				if (aItem instanceof Shake) {
					CCRotateBy shake = CCRotateBy.action(0.2f, 10.0f);
					CCSequence seq = CCSequence.actions(shake, shake.reverse());
							
					CCRepeatForever rep = CCRepeatForever.action(seq);
					aItem.runAction(rep);
				}
			}
		}

		_random = new Random();
		
		_items.put(ItemSprite.ITEM_TYPE_CORN, corns);
		_items.put(ItemSprite.ITEM_TYPE_BADCORN, badCorns);
		_items.put(ItemSprite.ITEM_TYPE_CHICK, chicks);
		_items.put(ItemSprite.ITEM_TYPE_EGG, eggs);
		_items.put(ItemSprite.ITEM_TYPE_FRY, fries);

	}

	public static ItemSprite newSprite() {
		// nextInt(5) + 1 yields 1 to 5, which are exactly the five type keys, so the lookup always
		// finds a list.
		int type = _random.nextInt(5) + 1;
		
		return get(_items.get(type));
		
	}
	
	/**
	 * Returns the first hidden sprite, or null if the list is empty or every sprite in it is
	 * visible.
	 */
	private static ItemSprite get(ArrayList<ItemSprite> items) {
		ItemSprite aItem = null;
		int length = items.size();
		for (int i = 0; i < length; i++) {
			 aItem = items.get(i);
			if (aItem.getVisible() ==false) {
				break;
			}
			aItem = null;
		}
		return aItem;
	}


}
