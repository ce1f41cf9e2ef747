/*
 * Loads obstacle maps from the files in the assets folder obstacles and builds, for each map, a
 * list of hidden sprites placed past the right screen edge. Each file is a grid of comma-separated
 * type codes, one line per row. hold() transposes each grid into columns, then walks each column
 * bottom-up and creates a cardboard, box, item placeholder, hole or dog sprite for each code.
 * hold() must run before get() or size(). get(at) returns the sprite list of the at-th map, in the
 * order the asset listing returned the files.
 */
package jp.zalleno.android.niwatori.gameobject.obstacle;

import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import jp.zalleno.android.niwatori.CKDirector;
import jp.zalleno.android.niwatori.CKSprite;
import jp.zalleno.android.niwatori.MainActivity;
import jp.zalleno.android.niwatori.contact.Contact;
import jp.zalleno.android.niwatori.gameobject.item.DummySprite;
import jp.zalleno.android.niwatori.gameobject.item.ItemSprite;

import org.cocos2d.types.CGSize;

/** 障害物リスト */
public class ObstacleHolder {
	/** 種類 :空 */
	public static final int TYPE_EMPTY = 0;
	/** 種類 :地面 */
	public static final int TYPE_GROUND = 1;
	/** 種類 :段ボール */
	public static final int TYPE_CARBOARD = 2;
	/** 種類 :箱 */
	public static final int TYPE_BOX = 3;
	/** 種類 :アイテム */
	public static final int TYPE_ITEM = 4;
	/** 種類 :ホール */
	public static final int TYPE_HOLE = 5;
	/** 種類 :犬 */
	public static final int TYPE_DOG = 6;

	/** マップ */
	private static ArrayList<ArrayList<ArrayList<Integer>>> _maps;

	/** スプライト */
	private static ArrayList<ArrayList<CKSprite>> _sprites;

	public static ArrayList<CKSprite> get(int at) {
		return _sprites.get(at);
	}

	/** スプライトリスト数 */
	public static int size() {
		return _sprites.size();
	}

	/**
	 * 読み込み
	 */
	public static void hold() {		
		CGSize size = CKDirector.winSize();
		AssetManager as = MainActivity.getContext().getResources().getAssets();

		try {
			_maps = new ArrayList<ArrayList<ArrayList<Integer>>>();
			// Every entry in the obstacles folder is treated as a map file.
			String[] pathList = as.list("obstacles");
			_sprites = new ArrayList<ArrayList<CKSprite>>(pathList.length);

			int pathLen = pathList.length;
			for (int i = 0; i < pathLen; i++) {
				String fileName = pathList[i];

				// ファイルの各行（可変長）
				ArrayList<ArrayList<Integer>> heights = new ArrayList<ArrayList<Integer>>();

				// 列ごとに並べ替えたリスト
				ArrayList<ArrayList<Integer>> retuList = new ArrayList<ArrayList<Integer>>();

				InputStream is = null;
				BufferedReader br = null;
				try {
					is = as.open("obstacles/" + fileName);
					br = new BufferedReader(new InputStreamReader(is));

					String str;

					// Each line becomes one row. Any cell that is not a plain integer throws
					// NumberFormatException, and that includes an empty line, since splitting it
					// yields one empty cell.
					while ((str = br.readLine()) != null) {
						ArrayList<Integer> widths;
						String[] tmp = str.split(",");
						widths = new ArrayList<Integer>(tmp.length);
						int tmpL = tmp.length;
						for (int ii = 0; ii < tmpL; ii++) {
							Integer type = Integer.parseInt(tmp[ii]);
							widths.add(type);
						}

						heights.add(widths);
					}
					// 行と列を入れ替える（最も短い行で打ち切り）
					int k = 0;
					boolean flg = false;

					int heightSize = heights.size();
					// Builds column k from cell k of every row. If any row is too short, the
					// partial column is dropped and the loop ends, so rows of lengths 5 and 4 give
					// 4 columns. An empty file ends the loop at once with no columns.
					while (true) {
						ArrayList<Integer> aRetu = new ArrayList<Integer>();
						for (int j = 0; j < heightSize; j++) {

							try {
								ArrayList<Integer> aWidth = heights.get(j);
								aRetu.add(aWidth.get(k));
							} catch (IndexOutOfBoundsException e) {
								flg = true;
								break;
							}
						}

						if (flg == true || heightSize == 0) {
							break;
						}

						retuList.add(aRetu);
						k++;
					}

				} finally {
					// Closes the raw stream and then the reader, ignoring any failure to close.
					try {
						if (is != null) {
							is.close();
						}
						if (br != null) {
							br.close();
						}
					} catch (Exception e) {
					}
				}
				_maps.add(retuList);
			}

		} catch (Exception e) {

		}

		// Any exception above, such as a bad number or an unreadable asset, silently stops loading
		// the remaining files. Maps already added are still turned into sprites below, and if the
		// listing itself fails, no sprite lists are built.
		int mapCount = _maps.size();

		for (int i = 0; i < mapCount; i++) {

			ArrayList<ArrayList<Integer>> columns = _maps.get(i);
			ArrayList<CKSprite> aNodes = new ArrayList<CKSprite>(columns.size());

			int columnCount = columns.size();
			for (int h = 0; h < columnCount; h++) {
				ArrayList<Integer> aRetu = columns.get(h);
				// Column h sits h blocks to the right of a point scaledX(50) past the screen's
				// right edge, e.g. column 2 sits at width + scaledX(50) + 2 * _blockW.
				float defX = size.width + MainActivity.scaledX(50.0f) + h * Contact._blockW;

				// Because w counts down, the last file line lands at defY 0 and the first line
				// highest. With 3 rows, w = 3 reads index 2 at height 0, and w = 1 reads index 0
				// at 2 * _blockH.
				for (int w = aRetu.size(); w > 0; w--) {
					// 下の段から順に高さを求める
					float defY = (aRetu.size() - w) * Contact._blockH;

					int type = aRetu.get(w - 1).intValue();
					switch (type) {
					// Empty and ground cells create no sprite, and neither do unknown codes in the
					// default branch, but each of them still takes up its row height.
					case TYPE_EMPTY:
					case TYPE_GROUND:
						break;
					case TYPE_CARBOARD: {
						CardBoardSprite sprite = CardBoardSprite.getInstance();
						// The sprite is centred in its block row and raised by scaledY(12); the
						// box case uses the same offset.
						sprite.setPosition(defX, defY + Contact._blockH / 2.0f
								+ MainActivity.scaledY(12.0f));
						sprite.setCameraPos(sprite.getPosition().x, sprite
								.getPosition().y);
						// Every sprite starts hidden, and its default coordinates are recorded
						// after placement, so they match where it was placed.
						sprite.setVisible(false);
						sprite.setDefaultX(sprite.getPosition().x);
						sprite.setDefaultY(sprite.getPosition().y);

						aNodes.add(sprite);
					}
						break;
					case TYPE_BOX: {
						BoxSprite sprite = BoxSprite.getInstance();
						sprite.setPosition(defX, defY + Contact._blockH / 2.0f
								+ MainActivity.scaledY(12.0f));
						sprite.setCameraPos(sprite.getPosition().x, sprite
								.getPosition().y);
						sprite.setVisible(false);
						sprite.setDefaultX(sprite.getPosition().x);
						sprite.setDefaultY(sprite.getPosition().y);

						aNodes.add(sprite);
					}
						break;
					case TYPE_ITEM: {
						ItemSprite sprite = new DummySprite();
						// The item placeholder sits one block higher than a box in the same cell
						// would, and is raised by scaledY(15) instead of scaledY(12).
						sprite.setPosition(defX,
								Contact._blockH + defY + Contact._blockH / 2.0f
										+ MainActivity.scaledY(15.0f));
						sprite.setCameraPos(sprite.getPosition().x, sprite
								.getPosition().y);
						sprite.setVisible(false);
						sprite.setDefaultX(sprite.getPosition().x);
						sprite.setDefaultY(sprite.getPosition().y);

						aNodes.add(sprite);
					}
						break;
					case TYPE_HOLE: {
						HoleSprite sprite = new HoleSprite();
						// A hole is placed at its row's base height with no centring offset.
						sprite.setPosition(defX, defY);
						sprite.setCameraPos(sprite.getPosition().x, sprite
								.getPosition().y);
						sprite.setVisible(false);
						sprite.setDefaultX(sprite.getPosition().x);
						sprite.setDefaultY(sprite.getPosition().y);

						aNodes.add(sprite);
					}
						break;
					case TYPE_DOG: {
						DogSprite sprite = new DogSprite();
						// A dog is placed scaledY(65) above its row's base height.
						sprite.setPosition(defX, MainActivity.scaledY(65.0f)
								+ defY);
						sprite.setCameraPos(sprite.getPosition().x, sprite
								.getPosition().y);
						sprite.setVisible(false);
						sprite.setDefaultX(sprite.getPosition().x);
						sprite.setDefaultY(sprite.getPosition().y);

						aNodes.add(sprite);
					}
						break;
					default:
					}
				}
			}

			// Each map's list holds its sprites column by column from the left, and bottom-up
			// within a column. Cells without sprites add nothing, so list indexes do not match
			// grid positions.
			_sprites.add(aNodes);
		}

	}
}
