/*
 * Shared driver for the single enemy sprite of each layer. update handles falling into holes for
 * sprites marked Fall. It hands every other visible frame to the subclass's updateSprite. appear
 * asks the subclass to spawn and clears the hole flag when it does. _scroll, _gravity and _hole
 * are the state that subclasses read and write.
 */
package jp.zalleno.android.niwatori.gameobject.enemy;

import java.util.Random;

import jp.zalleno.android.niwatori.MainActivity;
import jp.zalleno.android.niwatori.Share;
import jp.zalleno.android.niwatori.contact.Contact;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public abstract class EnemyLayer extends CCLayer{
	protected float _scroll;	//スクロール
	protected float _gravity;	//重力
	protected boolean _hole;	//穴の中
	protected Random _random;
	
	public EnemyLayer(){
		_scroll = Share.BASE_SPEED_X;
		_gravity = 0;
		_hole = false;
		_random = new Random();
	}
	
	public float scroll(){
		return _scroll;
	}
	
	public void setScrollSpeedX(float speed){
		_scroll = speed;
	}
	
	public float gravity(){
		return _gravity;
	}
	
	public void setGravity(float g){
		_gravity = g;
	}
	
	/**
	 * オプションの出現
	 */
	public void appear(){
		if(appearSprite()){
			_hole = false;
		}
	}
	
	/**
	 * スピードの変更 
	 */
	public void setSpeedUp(float speed){
		// Grows the speed's size and keeps its sign; a zero speed is left unchanged.
		if(_scroll > 0) _scroll += speed;
		if(_scroll < 0) _scroll -= speed;
	}
	
	/**
	 *  敵の領域で移動させるスプライトの状態更新 
	 */
	public void update(float delta, CGPoint cameraPos) {	
		EnemySprite sprite = sprite();
		CGPoint ckP = sprite.getCkPositon();
		if(sprite.getVisible() == true){
			// The hole flag stays set until appear succeeds, so this search runs only until a hole
			// is found.
			if(_hole == false && sprite instanceof Fall){
				Contact contact = Contact.getInstance();
				CCNode holeNode = contact.existHole(ckP.x);
				_hole = holeNode != null;
				if(sprite._direction == EnemySprite.MOVEDIRECTION_LEFT){
					if(!_hole){
						//左方向に進むときは少し左側の穴も判定
						float offset = MainActivity.scaledX(10);
						holeNode = contact.existHole(ckP.x - offset);
						_hole = holeNode != null;
					}
				}else{
					if(_hole == false){
						//右方向に進むときは少し右側の穴も判定
						float offset = MainActivity.scaledX(10);
						holeNode = contact.existHole(ckP.x + offset);
						_hole = holeNode != null;
					}
				}
			}
			
			
			if(_hole == true){
				//穴にいる敵を落としていく
				float g =  -MainActivity.scaledY(10.0f);
				// g is negative, so _gravity grows by scaledY(10) each call; after three calls the
				// sprite sits 30 scaled units below its camera height.
				_gravity = _gravity - g;
				
				float y = 0;
				float cy = 0;
				if(cameraPos.y < 0){
					//セッティングアジャスト
					cy = MainActivity.scaledY(-0.9f);
				}
				CGPoint cp = sprite.cameraPos();
				y = cp.y - cy - cameraPos.y - _gravity;
				float x = ckP.x;
				// Left movers keep drifting at twice the scroll speed; right movers fall straight
				// down.
				if(sprite._direction == EnemySprite.MOVEDIRECTION_LEFT){
					x -= _scroll * 2.0f;
				}
				sprite.setPosition(CGPoint.ccp(x, y));
				
				// Hidden once its y drops below zero.
				if(sprite.getCkPositon().y < 0){
					sprite.setVisible(false);
				}
			}else{
				updateSprite(delta, cameraPos);
			}
		}
	}
	
	
	protected abstract boolean appearSprite();
	protected abstract EnemySprite sprite();
	protected abstract void updateSprite(float delta, CGPoint position);

}
