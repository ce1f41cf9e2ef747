/*
 * Keeps a table of top scores in SQLite through one shared, lazily created SQLiteOpenHelper used
 * by static methods. insert() reads the current ranking with list(), empties the table with
 * delete(), adjusts the list in memory and writes every entry back in one transaction. list()
 * always returns at least RANK_NUM values, padding with 0, so once a score is saved the table
 * holds RANK_NUM rows, zero-valued ones included. delete() uses the shared helper without calling
 * init(), so init() must already have run; insert() and list() call it themselves.
 */
package jp.zalleno.android.niwatori.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import jp.zalleno.android.niwatori.MainActivity;

/**
 * スコアを管理するクラス.<br/>
 * DBには上位RANK_NUM件のスコアを持つ.<br/>
 *
 */
public class DbScores extends SQLiteOpenHelper {

	/** 保存してるスコアの数 */
	public static final int RANK_NUM = 5;

	/** データベース名. */
	private static final String DB_NAME = "chikensgreatescape.db";
	/**
	 * Shared helper, null until init() creates it; every static method goes through it.
	 */
	private static DbScores _helper;

	public static void init() {
		if (_helper == null) {
			_helper = new DbScores(MainActivity.getContext());
		}
	}

	/**
	 * コンストラクタ.
	 * @param context コンテキスト.
	 */
	private DbScores(Context context) {
		// Version 1 with an empty onUpgrade, so raising this number leaves the existing table as
		// it is.
		super(context, DB_NAME, null, 1);
	}

	/**
	 * データベースが作成されていない場合に呼び出される.
	 * @param db データベース
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.beginTransaction();
		try {
			StringBuilder builder = new StringBuilder();
			builder.append("create table record (");								// TABLE作成
			builder.append("score integer");										// スコア
			builder.append(", insert_date text");									// 挿入日時
			builder.append(");");

			db.execSQL(builder.toString());
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * データベースのバージョンが変更された場合に呼び出される.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// なにもしない.
	}

	/**
	 * ゲーム結果をDBに残す.<br/>
	 * DBにはスコアが高い順に残す.<br/>
	 * RANK_NUM分しか残さない.<br/>
	 * 残さなかった場合は0を返す.残した場合は1を返す.<br/>
	 */
	public static int insert(int score, String insertDate) {
		// ベストRANK_NUM以内ならいれとく
		int rtn = 0;
		init();
		ArrayList<Integer> scores = list();
		// Empties the table in its own transaction, separate from the inserts below.
		delete();
		if (scores.size() < RANK_NUM) {
			// ベストn以内ならアリアリ
			rtn = 1;
			scores.add(score);
		} else {
			// list() pads to RANK_NUM and sorts high to low, so the last slot holds the lowest
			// kept score. For example, [90,80,70,0,0] with score 50 gives 0 < 50, so the last slot
			// becomes 50 and 1 is returned. A score equal to the lowest is not kept.
			int minScore = scores.get(RANK_NUM-1);
			if (minScore < score) {
				// ベストnにのってるので、一番下のスコアを、今回の登録スコアに変更
				rtn = 1;
				scores.set(RANK_NUM-1, score);
			}
		}
		
		// insert実装
		SQLiteDatabase db = _helper.getReadableDatabase();
		db.beginTransaction();
		ContentValues values = new ContentValues();
		try {
			// Every row, old ones included, is written with this call's insertDate; row order does
			// not matter because list() sorts on read.
			for(int i=0, length=scores.size(); i< length; i++) {
				values.put("score", scores.get(i));
				values.put("insert_date", insertDate);
				db.insert("record", null, values);
				values.clear();
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		
		return rtn;
	}

	/**
	 * DB内のレコードを全削除する.<br/>
	 */
	public static void delete() {
		SQLiteDatabase db = _helper.getReadableDatabase();
		db.beginTransaction();
		try {
			db.execSQL("delete from record");									// delete実装用SQL発行
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * スコアを高い順にリスト化してList<Integer>で返す.
	 */
	public static ArrayList<Integer> list() {
		init();
		SQLiteDatabase db = _helper.getReadableDatabase();

		ArrayList<Integer> rtn = new ArrayList<Integer>();
		Cursor c = null;
		try {
			// The limit of 5 matches RANK_NUM; equal scores are ordered by the newer insert_date
			// first.
			c = db.rawQuery("select * from record order by score desc, insert_date desc limit 5", null);		// rawQueryで検索SQL発行
			// SELECTの結果取得.
			c.moveToFirst();
			while (!c.isAfterLast()) {
				rtn.add(c.getInt(c.getColumnIndex("score")));
				c.moveToNext();
			}
		} finally {
			if (c != null) {
				c.close();
				c = null;
			}
		}
		
		// Pads with 0 up to RANK_NUM so callers can read indexes 0 to RANK_NUM-1 even when the
		// table is empty.
		while (rtn.size() < RANK_NUM) {
			rtn.add(0);
		}

		return rtn;
	}
}
