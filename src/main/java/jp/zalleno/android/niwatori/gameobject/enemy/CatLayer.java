/*
 * Moves one cat enemy rightward across the screen and spawns it at random from the left edge.
 * EnemyLayer.update calls updateSprite while the cat is visible and not in a hole. updateSprite
 * moves the cat, asks Contact what lies in its path, and turns the cat round and fades it out when
 * it meets an obstacle. appearSprite resets the cat and registers it with Contact.
 */
package jp.zalleno.android.niwatori.gameobject.enemy;

import jp.zalleno.android.niwatori.CKDirector;
import jp.zalleno.android.niwatori.MainActivity;
import jp.zalleno.android.niwatori.contact.Contact;
import jp.zalleno.android.niwatori.gameobject.obstacle.HoleSprite;
import jp.zalleno.android.niwatori.gameobject.obstacle.ObstacleSprite;

import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class CatLayer extends EnemyLayer{
	CatSprite _catSprite = new CatSprite();
	private boolean _fadeOut;
	
	public CatLayer(){
		float x = 0;
		// Two block heights above a scaled base line; this y is also stored as the default that
		// appearSprite returns the cat to.
		float y = MainActivity.scaledY(38.0f) + Contact._blockH *2.0f;
		_catSprite.setDirection(EnemySprite.MOVEDIRECTION_RIGHT);
		_catSprite.setPosition(x, y);
		_catSprite.setCameraPos(x, y);
		_catSprite.setAnimation();
		_catSprite.setDefaultX(x);
		_catSprite.setDefaultY(y);
		_catSprite.setVisible(false);
		this.addChild(_catSprite);
		
		_fadeOut = false;
	}
	
	/**
	 * スプライトの状態更新 
	 */
	@Override
	public void updateSprite(float delta, CGPoint cameraPos) {
		if(_catSprite.getVisible()){
			CGSize winSize = CKDirector.winSize();
			Contact contact = Contact.getInstance();
			float cy = 0;
			if(cameraPos.y < 0){
				//セッティングアジャスト
				cy = MainActivity.scaledY(-0.9f);
			}
			CGPoint ckP = _catSprite.getCkPositon();
			CGPoint cp = _catSprite.cameraPos();
			float x = ckP.x;
			float y = 0;
			if(_catSprite.direction()){
				//右方向
				x = ckP.x + _scroll * 1.5f;
				// Moves 1.5 × _scroll per call, e.g. 6 with a scroll of 4; once half its width
				// past the right edge it is hidden, its actions stop and this update ends.
				if(x > winSize.width + _catSprite.getContentSizeW()/2.0f){
					_catSprite.setVisible(false);
					_catSprite.stopAllActions();
					return;
				}
			}else if(_catSprite.direction() == false){
				//左方向
				x = ckP.x - _scroll * 1.5f;
				// After an obstacle turns it round, the cat walks left at the same rate until it
				// passes the left edge.
				if(x < -_catSprite.getContentSizeW()/2.0f){
					_catSprite.setVisible(false);
					_catSprite.stopAllActions();
					return;
				}
			}
			//重力を加味
			y = cp.y - cy - cameraPos.y - _gravity;
			// appearSprite resets _gravity to zero, and EnemyLayer raises it only while the cat is
			// in a hole.
			_catSprite.setPosition(x, y);
			
			int direction = Contact.HITDIRECTION_THISPOINT;
			if(_catSprite.direction()){
				direction = Contact.HITDIRECTION_RIGHT;
			}else if(_catSprite.direction() == false){
				direction = Contact.HITDIRECTION_LEFT;
			}
			
			//当たり判定
			if(_fadeOut == false){
				// Looks up the next column in its direction first and falls back to its own
				// column when that finds nothing.
				CCNode node = contact.getHorizonalNode(x, direction);
				if(node == null){
					node = contact.getHorizonalNode(x, Contact.HITDIRECTION_THISPOINT);
				}
				if(node != null && node instanceof HoleSprite){
					// From the next update EnemyLayer drops the cat instead of calling this
					// method.
					_hole = true;
				}else if(node != null && node instanceof ObstacleSprite){
					// The cat reverses, leaves Contact's enemy list and fades over one second;
					// _fadeOut skips hit checks for the rest of this run.
					_catSprite.setDirection(!_catSprite.direction());
					_catSprite.setFlipX(true);
					contact.removeEnemy(_catSprite);
					_catSprite.runAction(CCFadeOut.action(1.0f));
					_fadeOut = true;
				}
			}	
		}
	}

	/**
	 * オプションの表示 
	 */
	 @Override
	public boolean appearSprite() {
			boolean result = true;
			// nextInt(100) gives 0 to 99, so a spawn happens on about one call in a hundred, and
			// only while the cat is hidden.
			int rand = _random.nextInt(100);
			if(rand == 1 && !_catSprite.getVisible()){
				Contact contact = Contact.getInstance();
				_catSprite.setVisible(true);
				_catSprite.setOpacity(255);
				_catSprite.setFlipX(false);
				_fadeOut = false;
				_catSprite.returnDefaultPosition();
				_catSprite.setDirection(EnemySprite.MOVEDIRECTION_RIGHT);
				_gravity = 0;
				// Clears any fade or walk action left from the previous run before the walk
				// animation starts again.
				_catSprite.stopAllActions();
				_catSprite.setAnimation();
				contact.addEnemy(_catSprite);	
			}else{
				result = false;
			}
			return result;
	}

	@Override
	protected EnemySprite sprite() {
		return _catSprite;
	}
}
