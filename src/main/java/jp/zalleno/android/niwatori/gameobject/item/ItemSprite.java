/*
 * Base for every item sprite. It defines the five item type codes 1 to 5, stores a default
 * position that returnDefaultPosition restores, and keeps a separate camera position point. The
 * two static factories build a new sprite of a random type on each call rather than drawing from
 * ItemHolder's pool. The boolean variant also places that sprite just past the right screen edge
 * at one of two heights.
 */
package jp.zalleno.android.niwatori.gameobject.item;

import java.util.Random;

import jp.zalleno.android.niwatori.CKDirector;
import jp.zalleno.android.niwatori.CKSprite;
import jp.zalleno.android.niwatori.MainActivity;
import jp.zalleno.android.niwatori.gameobject.PlayerSprite;

import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public abstract class ItemSprite extends CKSprite {

	/** アイテム種別：とうもろこし */
	public static final int ITEM_TYPE_CORN = 2;

	/** アイテム種別：とうもろこし（腐） */
	public static final int ITEM_TYPE_BADCORN = 1;

	/** アイテム種別：ひよこ */
	public static final int ITEM_TYPE_CHICK = 3;

	/** アイテム種別：卵 */
	public static final int ITEM_TYPE_EGG = 4;

	/** アイテム種別：フライ */
	public static final int ITEM_TYPE_FRY = 5;

	/** デフォルトx */
	private float _defaultX;

	/** デフォルトy */
	private float _defaultY;

	/**
	 * Null until the first setCameraPos call; after that, the same point object is updated in
	 * place.
	 */
	private CGPoint _cameraPos;

	/**
	 * デフォルト座標に戻す
	 */
	public void returnDefaultPosition() {
		// Assigns the position field directly rather than through setPosition. Both defaults are 0
		// until setDefaultX and setDefaultY are called.
		this.position_ = CGPoint.ccp(this._defaultX, this._defaultY);
	}

	/**
	 * @return the _defaultX
	 */
	public float defaultX() {
		return _defaultX;
	}

	/**
	 * @param defaultX
	 *            the _defaultX to set
	 */
	public void setDefaultX(float defaultX) {
		this._defaultX = defaultX;
	}

	/**
	 * @return the _defaultY
	 */
	public float defaultY() {
		return _defaultY;
	}

	/**
	 * @param defaultY
	 *            the _defaultY to set
	 */
	public void setDefaultY(float defaultY) {
		this._defaultY = defaultY;
	}

	public void setCameraPos(float x, float y) {
		if (_cameraPos == null) {
			_cameraPos = CGPoint.zero();
		}

		_cameraPos.x = x;
		_cameraPos.y = y;
	}

	/**
	 * Returns the shared point itself, so a caller that holds it sees later setCameraPos changes.
	 */
	public CGPoint cameraPos() {
		return _cameraPos;
	}

	/**
	 * インスタンス生成
	 */
	public static ItemSprite newSprite() {
		CKDirector.winSize();

		ItemSprite sprite = null;
		Random rand = new Random();

		// The range 1 to 5 covers every type code, so the default branch is never taken and the
		// result is never null.
		int imgNo = rand.nextInt(5) + 1;

		switch (imgNo) {

		case ItemSprite.ITEM_TYPE_BADCORN:

			sprite = new BadCornSprite();
			break;

		case ItemSprite.ITEM_TYPE_CORN:

			sprite = new CornSprite();
			break;

		case ItemSprite.ITEM_TYPE_CHICK:

			sprite = new ChickSprite();
			break;

		case ItemSprite.ITEM_TYPE_EGG:

			sprite = new EggSprite();
			break;

		case ItemSprite.ITEM_TYPE_FRY:

			sprite = new FrySprite();
			break;

		default:
			break;
		}

		return sprite;
	}

	/**
	 * インスタンス生成（画面右端の外に配置）
	 * 
	 * @param moveFlg
	 *            未使用
	 */
	public static ItemSprite newSprite(boolean moveFlg) {
		CGSize size = CKDirector.winSize();

		ItemSprite sprite = null;
		Random rand = new Random();

		int imgNo = rand.nextInt(5) + 1;

		switch (imgNo) {

		case ItemSprite.ITEM_TYPE_BADCORN:

			sprite = new BadCornSprite();
			break;

		case ItemSprite.ITEM_TYPE_CORN:

			sprite = new CornSprite();
			break;

		case ItemSprite.ITEM_TYPE_CHICK:

			sprite = new ChickSprite();
			break;

		case ItemSprite.ITEM_TYPE_EGG:

			sprite = new EggSprite();
			break;

		case ItemSprite.ITEM_TYPE_FRY:

			sprite = new FrySprite();
			break;

		}

		// 出てくる場所、y座標は半々の確率で決める
		boolean moveSelect = new Random().nextBoolean();

		// The starting height is two thirds of the screen, e.g. 480 - 160 = 320. The rest of the
		// time it is the player's base view height plus scaledY(10).
		float y = size.height - size.height / 3;
		if (moveSelect == true) {
			// 地面に跳ねるときのy座標
			y = PlayerSprite._baseViewPosY
					+ MainActivity.scaledY(10.0f);
		}

		// 座標の設定、 画面右端の外
		sprite.setPosition(CGPoint.ccp(size.width + MainActivity.scaledX(50.0f), y));
		// The camera position starts out equal to the screen position just set.
		sprite.setCameraPos(sprite.getPosition().x, sprite.getPosition().y);

		return sprite;
	}

}
