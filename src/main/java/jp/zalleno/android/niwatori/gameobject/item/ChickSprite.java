/*
 * Builds the chick item sprite with a heart child sprite that bobs above it forever. The chick
 * does not implement Shake, so ItemHolder does not rock it. The heart's offset depends on the
 * screen height relative to MainActivity.BASE_H, and the whole sprite starts hidden until a caller
 * shows it.
 */
package jp.zalleno.android.niwatori.gameobject.item;

import jp.zalleno.android.niwatori.CKDirector;
import jp.zalleno.android.niwatori.MainActivity;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.instant.CCHide;
import org.cocos2d.actions.instant.CCShow;
import org.cocos2d.actions.interval.CCMoveBy;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

/**
 * アイテム表示用スプライトクラス（ひかるひよこ）
 *
 */
public class ChickSprite extends ItemSprite {
	/**
	 * コンストラクタ
	 */
	public ChickSprite() {
		super();
		CGSize size = CKDirector.winSize();

		CCSpriteFrameCache frameCache = CCSpriteFrameCache
				.sharedSpriteFrameCache();

		// スプライトにテクスチャ設定
		this.setDisplayFrame(frameCache.getSpriteFrame("Chick-hd.png"));

		// dispScale is 0 when the screen height equals BASE_H and 1 when it is twice that, which
		// gives an adjustHeight of 40. On shorter screens it is negative, which lifts the heart
		// instead of lowering it.
		float dispScale = ((size.height / MainActivity.BASE_H) -1);

		// ハートにテクスチャ設定
		float adjustHeight = 40.0f * dispScale;

		CCSprite heart = CCSprite.sprite(frameCache
				.getSpriteFrame("ChickHeart-hd.png"));
		// The position is in this sprite's space. The heart is centred at x 0, and its top sits
		// adjustHeight below this sprite's top edge.
		heart.setPosition(0.0f, this.getBoundingBox().size.height
				- heart.getBoundingBox().size.height / 2.0f - adjustHeight);

		// アニメーションで上下移動させる。
		CCMoveBy flow = CCMoveBy.action(0.5f,
				CGPoint.ccp(0, MainActivity.scaledY(15.0f)));
		CCMoveBy down = CCMoveBy.action(0.5f,
				CGPoint.ccp(0, -MainActivity.scaledY(15.0f)));

		// シーケンスで上下動 + 消える
		CCSequence seq = CCSequence.actions(flow, CCHide.action(), down,
				CCShow.action());
		// In each cycle the heart rises scaledY(15) over 0.5 s while visible, hides, sinks back
		// over 0.5 s unseen, and then shows again, so its rest position never drifts.
		CCRepeatForever repeat = CCRepeatForever.action(seq);
		heart.runAction(repeat);
		// As a child, the heart moves and hides together with the chick.
		this.addChild(heart);

		// 最初は表示しない。
		this.setVisible(false);
	}
}
