/*
 * Finds what the player sprite touches on a fixed 25-column by 10-row map grid. move records each
 * node in the cell given by its position divided by the block size, and keeps a per-column record
 * of obstacles. update runs the checks in a fixed order: enemies, holes, items, then blocks by
 * jump state. It reports hits to the OnContactListener and returns early after an enemy or hole
 * hit. setPlayer and setOnContactListener must be called before update does anything, and init
 * must run first because _enemies starts null.
 */
package jp.zalleno.android.niwatori.contact;

import java.util.ArrayList;

import jp.zalleno.android.niwatori.CKDirector;
import jp.zalleno.android.niwatori.MainActivity;
import jp.zalleno.android.niwatori.gameobject.PlayerSprite;
import jp.zalleno.android.niwatori.gameobject.enemy.ChildSprite;
import jp.zalleno.android.niwatori.gameobject.enemy.EnemySprite;
import jp.zalleno.android.niwatori.gameobject.item.ItemSprite;
import jp.zalleno.android.niwatori.gameobject.obstacle.DogSprite;
import jp.zalleno.android.niwatori.gameobject.obstacle.HoleSprite;
import jp.zalleno.android.niwatori.gameobject.obstacle.ObstacleSprite;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

/**
 * あたり判定クラス
 *
 */
public class Contact {
	
	public static final int PLAYER_DEFAULT_POSITION_Y = 2;
	public static final int OBJECT_TYPE_BLOCK = 1;
	public static final int OBJECT_TYPE_ITEM = 2;

	/**
	 * getNode and getHorizonalNode match no branch for this value, so the lookup stays in the
	 * player's own cell or column.
	 */
	public static final int HITDIRECTION_THISPOINT=0;
	
	/** 衝突動作が右 */
	public static final int HITDIRECTION_RIGHT=1;
	/** 衝突動作が右上 */
	public static final int HITDIRECTION_UPPER_RIGHT=2;
	/** 衝突動作が右下 */
	public static final int HITDIRECTION_LOWWER_RIGHT=3;
	/** 衝突動作が下 */
	public static final int HITDIRECTION_LOW=4;
	/** 衝突動作が左 */
	public static final int HITDIRECTION_LEFT=5;
	/** 衝突動作が左下 */
	public static final int HITDIRECTION_LOWWER_LEFT=6;
	/** 衝突動作が上 */
	public static final int HITDIRECTION_UP=7;
	
	/**
	 * The order in which update probes the cells around the player for items; the first ItemSprite
	 * found is the only one reported that frame.
	 */
	private static final int[] ITEM_DIRECTIONS = new int[]{
		HITDIRECTION_RIGHT, HITDIRECTION_THISPOINT, HITDIRECTION_LOW, HITDIRECTION_LEFT, HITDIRECTION_UP, HITDIRECTION_UPPER_RIGHT, HITDIRECTION_LOWWER_LEFT, HITDIRECTION_LOWWER_RIGHT
	};
	
	public static final int AREACHECK_START_POSITON_X = 12;
	
	private static Contact _instance;
	
	/**
	 * Cell size in pixels; a position maps to a cell by floor division, e.g. x = 100 gives column
	 * floor(100 / 45) = 2.
	 */
	public static float _blockW=45;
	public static float _blockH=45;
	
	PlayerSprite _playerSprite;
	/**
	 * Indexed [column][row], one array of HEIGHT cells for each of the WIDTH columns; a cell holds
	 * the last node moved into it.
	 */
	CCNode[][] _workMapData={
			new CCNode[HEIGHT],new CCNode[HEIGHT],new CCNode[HEIGHT],new CCNode[HEIGHT],new CCNode[HEIGHT],new CCNode[HEIGHT],
			new CCNode[HEIGHT],new CCNode[HEIGHT],new CCNode[HEIGHT],new CCNode[HEIGHT],new CCNode[HEIGHT],new CCNode[HEIGHT],
			new CCNode[HEIGHT],new CCNode[HEIGHT],new CCNode[HEIGHT],new CCNode[HEIGHT],new CCNode[HEIGHT],new CCNode[HEIGHT],
			new CCNode[HEIGHT],new CCNode[HEIGHT],new CCNode[HEIGHT],new CCNode[HEIGHT],new CCNode[HEIGHT],new CCNode[HEIGHT],
			new CCNode[HEIGHT]
			
	};
	public static final int HEIGHT = 10;
	public static final int WIDTH = 25;
	
	/**
	 * The floor most recently found under the landing player in update.
	 */
	CCNode _underBlock;
	
	/**
	 * Per column, the last ObstacleSprite (or dog) moved into it, whatever its row; existHole,
	 * getHorizonalNode and correct read it.
	 */
	CCNode[] _horizonal = new CCNode[WIDTH];

	OnContactListener _onContactListener;

	private ArrayList<EnemySprite> _enemies;
	
	private Contact() {
	}
	
	/**
	 * Created on first call and shared by every caller after that.
	 */
	public static Contact getInstance() {
		
		if (_instance==null) {
			_instance=new Contact();
		}
		return _instance;
	}
	
	/**
	 * 初期化
	 */
	public void init() {
		_enemies=new ArrayList<EnemySprite>();
	}
	
	/**
	 * 初期化
	 */
	public void mapInit() {
		// move overwrites cells but never clears the cell a node has left, so the whole grid must
		// be emptied here before a new map is laid out.
		for (int _workMapDataX=0; _workMapDataX < WIDTH; _workMapDataX++) {
			for (int _workMapDataY=0; _workMapDataY < HEIGHT; _workMapDataY++) {
				_workMapData[_workMapDataX][_workMapDataY]=null;
			}
			_horizonal[_workMapDataX]=null;
		}
	}
	/**
	 * 主人公の設定
	 * @param playerSprite
	 */
	public void setPlayer(PlayerSprite playerSprite) {
		_playerSprite=playerSprite;
	}
	
	/**
	 * 当たり判定のリスナーの設定
	 * @param onContactListener
	 */
	public void setOnContactListener(OnContactListener onContactListener) {
		_onContactListener=onContactListener;
	}
	
	/**
	 * マップ上のオブジェクトの移動
	 */
	public void move(CCNode node,float posX,float posY) {
		// Dogs take a wider footprint than other nodes, so they are written by moveDog.
		if (node instanceof DogSprite ) {
			moveDog(node, posX, posY);
		} else {
			int workMapDataX= (int) Math.floor(posX/_blockW);
			int workMapDataY= (int) Math.floor(posY/_blockH);
			// An off-grid column is ignored entirely, but an off-grid row still records an
			// obstacle in its column; e.g. posY = -10 gives row -1, so no cell is set but
			// _horizonal still is.
			if (0 <= workMapDataX && workMapDataX < WIDTH) {
				if (0 <= workMapDataY && workMapDataY < HEIGHT) {
					_workMapData[workMapDataX][workMapDataY]=node;
				}
				if (node instanceof ObstacleSprite) {
					_horizonal[workMapDataX]=node;
				}
			}
		}
	}
	
	/**
	 * Writes the dog into its own cell, the cells above and below, and the same three rows of the
	 * next column, covering 2 columns by 3 rows. Neighbours that fall off the grid are skipped
	 * through the caught exceptions.
	 */
	private void moveDog(CCNode node,float posX,float posY) {
		int workMapDataX= (int) Math.floor(posX/_blockW);
		int workMapDataY= (int) Math.floor(posY/_blockH);
		if (0 <= workMapDataX && workMapDataX < WIDTH) {
			if (0 <= workMapDataY) {
				_workMapData[workMapDataX][workMapDataY]=node;
				try {
					_workMapData[workMapDataX][workMapDataY-1]=node;
				} catch (IndexOutOfBoundsException e) {
					//範囲外は無視する
				}
				try {
					_workMapData[workMapDataX][workMapDataY+1]=node;
				} catch (IndexOutOfBoundsException e) {
					//範囲外は無視する
				}
				
				try {
					_workMapData[workMapDataX+1][workMapDataY]=node;
				} catch (IndexOutOfBoundsException e) {
					//範囲外は無視する
				}
				
				try {
					_workMapData[workMapDataX+1][workMapDataY-1]=node;
				} catch (IndexOutOfBoundsException e) {
					//範囲外は無視する
				}
				
				try {
					_workMapData[workMapDataX+1][workMapDataY+1]=node;
				} catch (IndexOutOfBoundsException e) {
					//範囲外は無視する
				}
			}
			// The dog marks both its columns as ground; column 24 + 1 falls off the array and is
			// ignored.
			try {
				_horizonal[workMapDataX]=node;
			} catch (IndexOutOfBoundsException e) {
				//範囲外は無視する
			}
			try {
				_horizonal[workMapDataX+1]=node;
			} catch (IndexOutOfBoundsException e) {
				//範囲外は無視する
			}
		}
		
	}
	
	/**
	 * Returns the column's ground entry only when it is a HoleSprite; an off-grid x or any other
	 * node gives null.
	 */
	public CCNode existHole(float posX) {
		
		int workMapDataX= (int) Math.floor(posX/_blockW);
		
		CCNode node=null;
		
		if (0 <= workMapDataX && workMapDataX < WIDTH) {
			try {
				node = _horizonal[workMapDataX];
			} catch (ArrayIndexOutOfBoundsException e) {

			}
			if (node instanceof HoleSprite) {
				
			} else {
				node = null;
			}
		}
		
		return node;
	}

	/**
	 * マップ上の指定地点の衝突オブジェクトを返す。
	 * @param point
	 * @param direction
	 * @return
	 */
	public CCNode getNode(final CGPoint point,final int direction,boolean abount) {
		// Always looks up with about false, whatever abount holds.
		return getNode(point.x, point.y, direction, false);
	}

	public CCNode getNode(final CGPoint point,final int direction) {
		return getNode(point, direction, false);
	}
	
	public CCNode getNode(final float posX,final float posY,final int direction) {
		return getNode(posX, posY, direction, false);
	}

	/**
	 * Shifts the cell under the point by one step in the given direction and reads it. For
	 * example, posX = 100, posY = 50 and RIGHT give column 2 + 1 = 3, row 1. With about false, the
	 * node is kept only if its bounding box intersects the player's.
	 */
	public CCNode getNode(final float posX,final float posY,final int direction,boolean about) {
		
		int workMapDataX= (int) Math.floor(posX/_blockW);
		int workMapDataY= (int) Math.floor(posY/_blockH);

		CCNode node;
		
		if(direction==HITDIRECTION_RIGHT){
			workMapDataX++;
			
		} else if(direction==HITDIRECTION_UPPER_RIGHT){
			workMapDataX++;
			workMapDataY++;
			
		} else if(direction==HITDIRECTION_LOWWER_RIGHT){
			workMapDataX++;
			workMapDataY--;
			
		} else if(direction==HITDIRECTION_LOW){
			workMapDataY--;
			
		} else if(direction==HITDIRECTION_LEFT){
			workMapDataX--;
			
		} else if(direction==HITDIRECTION_UP){
			workMapDataY++;
			
		} else if(direction==HITDIRECTION_LOWWER_LEFT){
			workMapDataX--;
			workMapDataY--;
			
		}
		
		// A target cell off the grid yields null rather than an exception.
		if (0 <= workMapDataX && workMapDataX < WIDTH && 0 <= workMapDataY && workMapDataY < HEIGHT) {
			node = _workMapData[workMapDataX][workMapDataY];
			if (!about) {
				// A dog to the right is returned even without overlap, so its wide footprint is
				// reported before the boxes meet.
				if (direction==HITDIRECTION_RIGHT && node instanceof DogSprite) {
					
				} else if (node == null || !CGRect.intersects(_playerSprite.getBoundingBox(), node.getBoundingBox())) {
					node = null;
				}
			}
		} else {
			node = null;
		}

		return node;
	}

	/**
	 * マップ上の指定の位置の地面を返す。
	 * @param posX
	 * @param direction
	 * @return
	 */
	public CCNode getHorizonalNode(final float posX,final int direction) {
		
		int workMapDataX= (int) Math.floor(posX/_blockW);
		
		if(direction==HITDIRECTION_RIGHT){
			workMapDataX++;
			
		} else if(direction==HITDIRECTION_LEFT){
			workMapDataX--;
		} 

		// No type check: whatever the column holds is returned, and an off-grid column gives null.
		return (0 <= workMapDataX && workMapDataX < WIDTH) ?  _horizonal[workMapDataX] : null;
	}
	
	/**
	 * 主人公の下にブロックないかを返す。
	 * @param posX
	 * @param posY
	 * @return
	 */
	public CCNode onTheBlock(final float posX,final float posY) {
		
		CCNode ret=null;
		
		int workMapDataX= (int) Math.floor((posX)/_blockW);
		int workMapDataY= (int) Math.floor((posY/_blockH));
		
		CCNode node;
		
		try {
			// Reads the cell one row below; row 0 or a negative column throws here and the method
			// returns null. Callers in update do their own overlap test.
			node = _workMapData[workMapDataX][workMapDataY-1];
		} catch (ArrayIndexOutOfBoundsException e) {
			return ret;
		}
		
		if (node!=null && node instanceof ObstacleSprite) {
			ret=node;
		}
		
		return ret;
	}
	
	public void update(float dt,CGPoint worldPosition) {

		// Nothing is checked until a player and a listener are set.
		if (_playerSprite==null || _onContactListener==null || _workMapData==null) {
			return;
		}
		
		CCNode contactNode;

		CGPoint playerWorldPosition = _playerSprite.getPosition();
		
		// 敵との当たり判定
		int length = _enemies.size();
		for (int i=0; i < length; i++) {
			EnemySprite enemy = null;
			// 敵は常に流動するため、イテレータを使用せずジックリ探す
			try {
				enemy = _enemies.get(i);
			} catch (IndexOutOfBoundsException e) {
				// When the list has shrunk, length is refreshed so the loop condition ends the
				// scan on the next pass instead of failing.
				length = _enemies.size();
				continue;
			}
			// Only fully opaque, visible enemies whose box contains the player's position point
			// count; the first such hit ends the whole update.
			if (enemy.getOpacity() == 255 && enemy.getVisible() && CGRect.containsPoint(enemy.getBoundingBox(), playerWorldPosition)) {
				int direction = HITDIRECTION_LEFT;
				// A ChildSprite is reported as a hit from the right, and every other enemy as a
				// hit from the left.
				if (enemy instanceof ChildSprite) {
					direction = HITDIRECTION_RIGHT;
				}
				_onContactListener.onContactEnemy(_playerSprite, enemy, direction);
				return;
			}
		}
		
		// 穴との当たり判定
		CGSize size=CKDirector.winSize();
		// Holes are only checked while the player is in the lower half of the window.
		if (size.height / 2f > playerWorldPosition.y) {
			// Probes the player's centre column, then its right edge and its left edge, each half
			// the sprite width away.
			CCNode holeNode = existHole(playerWorldPosition.x);
			if (holeNode==null) {
				holeNode = existHole(playerWorldPosition.x+_playerSprite.getContentSizeW()/2);
			}
			if (holeNode==null) {
				holeNode = existHole(playerWorldPosition.x-_playerSprite.getContentSizeW()/2);
			}
			if (holeNode!=null) {
				float holeCenterX = holeNode.getPositionRef().x;
				CGRect playerRect = _playerSprite.getBoundingBox();
				float pointX = playerRect.origin.x;
				float endPointX = playerRect.origin.x + playerRect.size.width;
				CGRect holeRect = holeNode.getBoundingBox();
				CGSize holeSize = holeRect.size;
				float pointX2 = holeRect.origin.x;
				float endPointX2 = holeRect.origin.x + holeSize.width;
				
				// The player's box is moved down by a third of its height, so a hole counts when
				// the feet are just above it.
				if (CGRect.intersects(CGRect.make(playerRect.origin.x, playerRect.origin.y-playerRect.size.height/3, playerRect.size.width, playerRect.size.height), holeRect)) {
					
					// 穴入りこんで、体が真ん中を超えたら失敗
					if (playerWorldPosition.x>=holeCenterX) {
						// Past the hole centre, the player falls when the hole's right edge minus
						// the player's left edge exceeds width / 1.5; e.g. with width 30 it must
						// exceed 20.
						if (endPointX2 - pointX > playerRect.size.width/1.5f) {
							// existHole returns only HoleSprite nodes, so this cast holds.
							_onContactListener.onContactObstacle(_playerSprite, (HoleSprite)holeNode, HITDIRECTION_LOW);
							return;
						}
					} else {
						// endPointX - pointX2 > width reduces to the player's left edge being
						// right of the hole's left edge, i.e. the whole body is inside from the
						// left.
						if (endPointX - pointX2 > playerRect.size.width) {
							_onContactListener.onContactObstacle(_playerSprite, (HoleSprite)holeNode, HITDIRECTION_LOW);
							return;
						}
					}
				}
			}
		}
		{
			// アイテムとの当たり判定
			for (int dir : ITEM_DIRECTIONS) {
				// The x is shifted back by the player's horizontal speed before each lookup; an
				// item hit does not return, so the block checks still run.
				contactNode = getNode(playerWorldPosition.x - _playerSprite.playerSpeed().x, playerWorldPosition.y, dir);
				if (contactNode != null && contactNode instanceof ItemSprite)  {
					this._onContactListener.onContactItem(_playerSprite, (ItemSprite)contactNode);
					break;
				}
			}
		}
		
		// ブロックとの当たり判定
		{
			int jampFlag = _playerSprite.jumpState();
			int direction;
			if (jampFlag == PlayerSprite.JUMP_STATUS_LANDING) {
				// Tries several screen-scaled offsets around the feet until one cell below holds
				// an obstacle.
				contactNode=onTheBlock(playerWorldPosition.x, playerWorldPosition.y);
				if (contactNode==null) {
					contactNode=onTheBlock(playerWorldPosition.x+MainActivity.scaledX(10), playerWorldPosition.y);
				}
				if (contactNode==null) {
					contactNode=onTheBlock(playerWorldPosition.x-MainActivity.scaledX(10), playerWorldPosition.y);
				}
				if (contactNode==null) {
					contactNode=onTheBlock(playerWorldPosition.x+MainActivity.scaledX(15), playerWorldPosition.y);
				}
				if (contactNode==null) {
					contactNode=onTheBlock(playerWorldPosition.x, playerWorldPosition.y-MainActivity.scaledY(10));
				}
				if (contactNode==null) {
					contactNode=onTheBlock(playerWorldPosition.x+MainActivity.scaledX(10), playerWorldPosition.y-MainActivity.scaledX(10));
				}
				if (contactNode!=null) {
					CGPoint position = _playerSprite.getCkPositon();
					// The candidate is dropped unless it overlaps a player-sized box moved down by
					// half the player's height.
					if (!CGRect.intersects(contactNode.getBoundingBox(), CGRect.make(position.x, position.y-_playerSprite.getContentSizeH()/2, _playerSprite.getContentSizeW(), _playerSprite.getContentSizeH()))) {
						contactNode=null;
					}
				}
				// While standing on a floor, also looks right at the same height and 10 scaled
				// units lower for a wall.
				if (contactNode != null) {
					_underBlock = contactNode;
					_onContactListener.onTheBlock(_playerSprite, (ObstacleSprite)contactNode);
					direction = HITDIRECTION_RIGHT;
					contactNode=getNode(playerWorldPosition.x, playerWorldPosition.y, direction);
					if (contactNode==null) {
						contactNode=getNode(playerWorldPosition.x, playerWorldPosition.y-MainActivity.scaledY(10), direction);
					}
					if (contactNode==null) {
						contactNode=getNode(playerWorldPosition.x+MainActivity.scaledX(10), playerWorldPosition.y-MainActivity.scaledY(10), direction);
					}
					if (contactNode != null && contactNode instanceof ObstacleSprite) {
						_onContactListener.onContactObstacle(_playerSprite, (ObstacleSprite) contactNode, direction);
					}
					return;
				}
				// With no floor and the player above the base height, the player is switched to
				// jumping and nothing else is checked.
				if (playerWorldPosition.y > _playerSprite.baseViewPosY()) {
					// 足場がなく基準位置より上にいる場合はジャンプ状態を切り替える
					_playerSprite.setJumpFlag(PlayerSprite.JUMP_STATUS_JUMP);
					return;
				}
				// On the base ground, control falls through to the shared right-side check at the
				// end.
				direction = HITDIRECTION_RIGHT;
			} else {
				float playerDtY = _playerSprite.playerSpeed().y;
				// Rising: the upper-right cell is tried first and the right cell only if it holds
				// no obstacle.
				if (playerDtY > 0) {
					// 上昇
					direction = HITDIRECTION_UPPER_RIGHT;
					contactNode=getNode(playerWorldPosition, direction);
					if (contactNode==null) {
						contactNode=getNode(playerWorldPosition.x+MainActivity.scaledX(15), playerWorldPosition.y, direction);
					}
					if (contactNode != null && contactNode instanceof ObstacleSprite) {
						_onContactListener.onContactObstacle(_playerSprite, (ObstacleSprite) contactNode, direction);
					} else {
						direction = HITDIRECTION_RIGHT;
						contactNode=getNode(playerWorldPosition, direction);
						if (contactNode==null) {
							contactNode=getNode(playerWorldPosition.x+MainActivity.scaledX(15), playerWorldPosition.y, direction);
						}
						if (contactNode != null && contactNode instanceof ObstacleSprite) {
							_onContactListener.onContactObstacle(_playerSprite, (ObstacleSprite) contactNode, direction);
						}
					}
					// An obstacle to the lower right ends the frame before the lower right-side
					// wall check.
					direction = HITDIRECTION_LOWWER_RIGHT;
					contactNode=getNode(playerWorldPosition, direction);
					if (contactNode != null && contactNode instanceof ObstacleSprite) {
						return;
					}
					direction = HITDIRECTION_RIGHT;
					contactNode=getNode(playerWorldPosition.x, playerWorldPosition.y-MainActivity.scaledX(10), direction);
					if (contactNode != null && contactNode instanceof ObstacleSprite) {
						_onContactListener.onContactObstacle(_playerSprite, (ObstacleSprite) contactNode, direction);
						return;
					}
				} else {
					// 落下
					contactNode=getNode(playerWorldPosition, HITDIRECTION_RIGHT);
					if (contactNode != null && contactNode instanceof ObstacleSprite) {
						_onContactListener.onContactObstacle(_playerSprite, (ObstacleSprite) contactNode, HITDIRECTION_RIGHT);
					}
					contactNode=getNode(playerWorldPosition, HITDIRECTION_LOW);
					if (contactNode == null) {
						contactNode=getNode(playerWorldPosition.x - MainActivity.scaledX(10), playerWorldPosition.y, HITDIRECTION_LOW);
					}
					if (contactNode == null) {
						contactNode=getNode(playerWorldPosition.x - _playerSprite.getContentSizeW(), playerWorldPosition.y, HITDIRECTION_LOW);
					}
					if (contactNode!=null) {
						CGPoint position = _playerSprite.getCkPositon();
						if (!CGRect.intersects(contactNode.getBoundingBox(), CGRect.make(position.x, position.y-_playerSprite.getContentSizeH()/2, _playerSprite.getContentSizeW(), _playerSprite.getContentSizeH()))) {
							contactNode=null;
						}
					}
					if (contactNode != null && contactNode instanceof ObstacleSprite) {
						_onContactListener.onContactObstacle(_playerSprite, (ObstacleSprite) contactNode, HITDIRECTION_LOW);
					} else {
						contactNode = getNode(playerWorldPosition, HITDIRECTION_LOWWER_RIGHT);
						if (contactNode == null) {
							contactNode=getNode(playerWorldPosition.x+MainActivity.scaledX(10), playerWorldPosition.y, HITDIRECTION_LOW);
						}
						if (contactNode != null && contactNode instanceof ObstacleSprite) {
							CGPoint playerOrigin = _playerSprite.getBoundingBox().origin;
							CGPoint obstacleOrigin = contactNode.getBoundingBox().origin;
							int dir = HITDIRECTION_LOWWER_RIGHT;
							// Reports LOW when the player's right edge reaches more than a third
							// of its width past the obstacle's left edge. For example, with width
							// 30 an overlap of 12 gives LOW and 8 gives LOWWER_RIGHT.
							if (playerOrigin.x+_playerSprite.getContentSizeW() - obstacleOrigin.x > _playerSprite.getContentSizeW()/3) {
								dir = HITDIRECTION_LOW;
							}
							_onContactListener.onContactObstacle(_playerSprite, (ObstacleSprite) contactNode, dir);
						}
					}
					contactNode=getNode(playerWorldPosition, HITDIRECTION_LEFT);
					if (contactNode != null && contactNode instanceof ObstacleSprite) {
						_onContactListener.onContactObstacle(_playerSprite, (ObstacleSprite) contactNode, HITDIRECTION_LEFT);
					}
					return;
				}
			}
			// Shared right-side wall check for the landing state on the base ground.
			contactNode=getNode(playerWorldPosition.x, playerWorldPosition.y, direction);
			if (contactNode==null) {
				contactNode=getNode(playerWorldPosition.x+MainActivity.scaledX(10), playerWorldPosition.y, direction);
			}
			if (contactNode != null && contactNode instanceof ObstacleSprite) {
				_onContactListener.onContactObstacle(_playerSprite, (ObstacleSprite) contactNode, direction);
			}
		}
	}

	public void correct(float dt, CGPoint worldPosition) {
		// Passes the ground entry of the player's own column to heightControl; an empty column
		// passes null.
		_onContactListener.heightControl(_playerSprite, (ObstacleSprite)getHorizonalNode(_playerSprite.getCkPositon().x, HITDIRECTION_THISPOINT));
	}
	
	/*
	 * 敵の追加
	 */
	public void addEnemy(EnemySprite enemy) {
		// init must have run first, or _enemies is still null.
		_enemies.add(enemy);
	}
	
	/*
	 * 敵の削除
	 */
	public void removeEnemy(EnemySprite enemy) {
		_enemies.remove(enemy);
	}
}
