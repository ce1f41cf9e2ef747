/*
 * Scrolls and recycles obstacle, item and hole sprites. appear() adds a random group from
 * ObstacleHolder once the newest sprite has moved left of the right screen edge. update() moves
 * each active sprite left by the scroll amount, sets its y from its camera position relative to
 * the view, and reports the move to Contact. Sprites more than two block widths off the left edge
 * are queued in _disableList and are detached on the next appear().
 */
package jp.zalleno.android.niwatori.gameobject.obstacle;

import java.util.ArrayList;
import java.util.Random;

import jp.zalleno.android.niwatori.CKDirector;
import jp.zalleno.android.niwatori.CKSprite;
import jp.zalleno.android.niwatori.Share;
import jp.zalleno.android.niwatori.contact.Contact;
import jp.zalleno.android.niwatori.gameobject.item.ItemHolder;
import jp.zalleno.android.niwatori.gameobject.item.ItemSprite;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

/**
 * 障害物レイヤ
 * 
 *
 */
public class ObstacleLayer	extends CCLayer{

//============================================================
	/* 障害物SpriteのList */
	SpriteList _spritList = new SpriteList();

	/* 不要になった障害物SpriteのList */
	SpriteList _disableList = new SpriteList();

	private Random _random = new Random();
	private int _lastInt;
	
	/**
	 * X方向のスクロール比率
	 */
	private float	_scroll;
	
	public ObstacleLayer(){
		// 初期設定
		_scroll = Share.BASE_SPEED_X;
	}
	
	public float scroll(){
		return _scroll;
	}
	public void setScrollSpeedX(float value){
		_scroll = value;
	}

	/**
	 * Grows the scroll's magnitude in its current direction: 5 with value 1 becomes 6, -5 becomes
	 * -6, and 0 stays 0.
	 */
	public void setSpeedUp(float value){
		if(_scroll > 0){
			_scroll += value;
		}
		if(_scroll < 0){
			_scroll -= value;
		}
	}
	
	/**
	 * 更新処理
	 * 
	 * @param dt
	 * @param vPos	ビューの実座標
	 */
	public void update(float dt, CGPoint vPos){
		if(!_spritList.isEmpty()){
			float	bkX = 0;
			float	x = 0;
			float	y = 0;
			Contact contact = Contact.getInstance();
			
			int listSize = _spritList.size();
			for(int i = 0; i < listSize; i++){
				CKSprite	aSprite = _spritList.get(i);
				if(aSprite != null && !_disableList.contains(aSprite)){
					// 画面外にいるか否か
					bkX	= aSprite.getCkPositon().x;
					// Moves by the scroll amount on each call, not scaled by dt: x=100 with scroll
					// 5 becomes 95.
					x	= bkX - scroll();
					
					// 画面外の場合
					if(x < -Contact._blockW * 2){
						// The sprite stays in _spritList until appear() purges it; items are
						// hidden at once.
						_disableList.add(aSprite);
						if(aSprite instanceof ItemSprite){
							aSprite.setVisible(false);
						}
					}
					else{
						y = 0;
						// A sprite of none of the three types gets y 0.
						if(aSprite instanceof ObstacleSprite){
							y = ((ObstacleSprite)aSprite).cameraPos().y - vPos.y - y;
						}
						else if(aSprite instanceof ItemSprite){
							y = ((ItemSprite)aSprite).cameraPos().y - vPos.y - y;
						}
						else if(aSprite instanceof HoleSprite){
							y = ((HoleSprite)aSprite).cameraPos().y - vPos.y - y;
						}
						aSprite.setPosition(x, y);
						contact.move(aSprite, x, y);
					}
				}
			}
		}
	}
	
	
	/**
	 * 直前と異なるランダムの乱数を取得
	 */
	private int nextInt(int bound){
		int num = 0;
		
		if(ObstacleHolder.size() == 1){
			num = 0;
		}
		else{
			num = _random.nextInt(bound);
			// Draws again until the index differs from the last one: with bound 3 and last 1, a
			// draw of 1 is repeated until 0 or 2 comes up.
			if(num == _lastInt){
				num = nextInt(bound);
			}
			_lastInt = num;
		}
		
		return num;
	}

	/**
	 * 必要であれば障害物を登場させる
	 */
	public void appear(){
		CGSize windowSize = CKDirector.winSize();

		// 出現した障害物の中でもっとも右側にいるスプライトの位置が、画面端に達していた場合
		CKSprite lastSprite = _spritList.get(_spritList.size() - 1);
		// On an empty list get(-1) returns null, so the first call spawns a group. Otherwise a
		// group comes only once the newest sprite's x is below the window width minus one block.
		if(lastSprite == null || windowSize.width - Contact._blockW  > lastSprite.getCkPositon().x){
			
			// 不要になったスプライトをレイヤとリストから外す
			int listSize = _disableList.size();
			for(int i = 0; i < listSize; i++){
				removeChild(_disableList.get(i), false);
				// Dropping it from _spritList lets the contains() test below place the same
				// instance again.
				_spritList.remove(_disableList.get(i));
			}
			
			// 使用済リストを削除
			_disableList.clear();
			
			// 出現させる障害物をランダムで決める
			int ran = nextInt(ObstacleHolder.size());
			
			// 障害物の数だけ繰り返す
			ArrayList<CKSprite> sprites = ObstacleHolder.get(ran);
			int spriteSize = sprites.size();
			for(int i = 0; i < spriteSize; i++){
				CKSprite aSprite = sprites.get(i);
				aSprite.setVisible(true);
				if(!_spritList.contains(aSprite)){
					// 新規に障害物をレイヤに追加
					if(aSprite instanceof ObstacleSprite){
						ObstacleSprite	newSprite = (ObstacleSprite)aSprite;
						newSprite.setPosition(newSprite.defaultX(), newSprite.defaultY());
						
						// リストに加える
						_spritList.add(newSprite);
						addChild(newSprite);
					}
					else if(aSprite instanceof ItemSprite){
						ItemSprite	newSprite = (ItemSprite)aSprite;
						// Only the template's default position is used. The sprite that is added
						// comes from ItemHolder, and the item is skipped when that returns null.
						float newPosX = newSprite.defaultX();
						float newPosY = newSprite.defaultY();
						newSprite = ItemHolder.newSprite();
						if(newSprite != null){
							newSprite.setVisible(true);
							newSprite.setPosition(newPosX, newPosY);
							newSprite.setCameraPos(newPosX, newPosY);
							
							// リストに加える
							_spritList.add(newSprite);
							addChild(newSprite);
						}
					}
					else if(aSprite instanceof HoleSprite){
						HoleSprite	newSprite = (HoleSprite)aSprite;
						newSprite.setPosition(newSprite.defaultX(), newSprite.defaultY());
						
						// リストに加える
						_spritList.add(newSprite);
						addChild(newSprite);
					}
					
					// Flagを出現しているようにしておく
					_spritList.setVisiblity(true);
				}
			}
			
		}
		
	}

}
