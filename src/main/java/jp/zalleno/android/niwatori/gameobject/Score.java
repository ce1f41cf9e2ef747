/*
 * Defines plain holders for the record of a run. GameOver counts each way a run ended, and
 * GameScore counts collected items along with the total. Both are inner, non-static classes, so
 * they can only be created through a Score instance, and initFlag marks when their values may be
 * used.
 */
package jp.zalleno.android.niwatori.gameobject;

public class Score {
    private GameOver _gameOver;
    private GameScore _gameScore;

    /*
     * Scoreを格納する為のキー
     */
    public static final String SCORE_KEY = "SCORE";
    public static final String GAMEOVER_KEY = "GAMEOVER";

    /**
     * ゲームオーバーの内容を格納するクラス
     *
     */
    public class GameOver {
        // 犬に捕まった場合
        public int dog;

        // 子供にぶつかった場合
        public int child;

        // 穴に落ちた場合
        public int fail;

        // 干渉
        public int intervene;

        // ネコで飛んだ場合
        public int cat;

        // initFlagがtrue場合のみ値を有効とする
        public boolean initFlag;
    }

    public class GameScore {
        // ヒヨコバッグを獲得した数
        public int chick;

        // 卵を獲得した数
        public int egg;

        // とうもろこしを獲得した数
        public int corn;

        // 揚げ物を食べた数
        public int fry;

        // 腐食品を食べた数
        public int courruption;

        // 合計のスコア
        public int totalScore;

        // initFlagがtrue場合のみ値を有効とする
        public boolean initFlag;
    }

    public void ScoreRoad() {}
}
