/*
 * Moves one child enemy in from the right edge toward the left at twice the layer's scroll speed.
 * EnemyLayer.update passes frames to updateSprite while the child is visible and not in a hole.
 * updateSprite moves the child and checks Contact for a hole or obstacle in its path. On an
 * obstacle it turns the child round and fades it out. appearSprite sometimes resets the child to
 * its default spot and registers it with Contact.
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

public class ChildLayer extends EnemyLayer{

	
	ChildSprite _childSprite;
	
	private boolean _fadeOut;
	
	public ChildLayer(){
		CGSize s = CKDirector.winSize();
		_childSprite = new ChildSprite();
		
		// Half its width past the right edge, just out of sight; this x is also the default the
		// child returns to on each spawn.
		float x =  s.width + _childSprite.getContentSizeW()/2.0f ;
		float y = MainActivity.scaledY(68.0f) + Contact._blockH *2.0f;
		_childSprite.setDirection(EnemySprite.MOVEDIRECTION_LEFT);
		_childSprite.setPosition(x, y);
		_childSprite.setCameraPos(x, y);
		_childSprite.setAnimation();
		_childSprite.setDefaultX(x);
		_childSprite.setDefaultY(y);
		_childSprite.setVisible(false);
		this.addChild(_childSprite);
		
		_fadeOut = false;
	}
	
	/**
	 * スプライトの状態更新 
	 */
	@Override
	public void updateSprite(float delta, CGPoint cameraPos) {
		if(_childSprite.getVisible()){
			CGSize winSize = CKDirector.winSize();
			Contact contact = Contact.getInstance();
			float cy = 0;
			if(cameraPos.y < 0){
				//セッティングアジャスト
				cy = MainActivity.scaledY(-0.9f);
			}
			CGPoint ckP = _childSprite.getCkPositon();
			CGPoint cp = _childSprite.cameraPos();
			float x = ckP.x;
			float y = 0;
			
			if(_childSprite.direction()){
				//右方向
				x = ckP.x + _scroll;
				// After turning back, the child moves right at the plain scroll speed and is
				// hidden once half its width past the right edge.
				if(x > winSize.width + _childSprite.getContentSizeW()/2.0f){
					_childSprite.setVisible(false);
					_childSprite.stopAllActions();
					return;
				}
			}else if(_childSprite.direction() == false){
				//左方向
				x = ckP.x - _scroll * 2.0f;
				// Moving left covers 2 × _scroll per call, e.g. 8 with a scroll of 4, the same
				// drift EnemyLayer keeps while the child falls; it is hidden half its width past
				// the left edge.
				if(x < -_childSprite.getContentSizeW()/2.0f){
					_childSprite.setVisible(false);
					_childSprite.stopAllActions();
					return;
				}
			}
			// Unlike the cat, the child has no _gravity term in its height.
			y = cp.y - cy - cameraPos.y;
			_childSprite.setPosition(x, y);
			
			
			int direction = Contact.HITDIRECTION_THISPOINT;
			if(_childSprite.direction()){
				direction = Contact.HITDIRECTION_RIGHT;
			}else if(_childSprite.direction() == false){
				direction = Contact.HITDIRECTION_LEFT;
			}

			//当たり判定
			if(_fadeOut == false){
				// The next column in its direction first, then its own column when nothing is found.
				CCNode node = contact.getHorizonalNode(x, direction);
				if(node == null){
					node = contact.getHorizonalNode(x, Contact.HITDIRECTION_THISPOINT);
				}
				if(node != null && node instanceof HoleSprite){
					_hole = true;
				}else if(node != null && node instanceof ObstacleSprite){
					_childSprite.setDirection(!_childSprite.direction());
					// Toggles the current flip and fades over half a second; _fadeOut ends hit
					// checks for the rest of this run.
					_childSprite.setFlipX(!_childSprite.getFlipX());
					contact.removeEnemy(_childSprite);
					_childSprite.runAction(CCFadeOut.action(.5f));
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
			int rand = _random.nextInt(100);
			// About one call in a hundred, and only while the child is hidden.
			if(rand == 1 && !_childSprite.getVisible()){
				Contact contact = Contact.getInstance();
				_childSprite.setVisible(true);
				_childSprite.setOpacity(255);
				_childSprite.setFlipX(false);
				_childSprite.returnDefaultPosition();
				_fadeOut = false;
				_childSprite.setDirection(EnemySprite.MOVEDIRECTION_LEFT);
				_childSprite.stopAllActions();
				_childSprite.setAnimation();
				_gravity = 0;
				contact.addEnemy(_childSprite);	
			}else{
				result = false;
			}
			return result;
	}

	@Override
	protected EnemySprite sprite() {
		return _childSprite;
	}
}
