// Stand-in for the ScoreCenter service (not the real library): keeps the scores posted under
// each board in memory; show logs a board's kept scores, best first.
package jp.maru.scorecenter;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScoreCenter {
    private static final String TAG = "ScoreCenter";
    private static final ScoreCenter instance_ = new ScoreCenter();
    private final Map<String, List<Long>> boards_ = new HashMap<String, List<Long>>();

    public static ScoreCenter getInstance() {
        return instance_;
    }

    public void initialize(Context context) {
    }

    public void setLogEnable(boolean enable) {
    }

    public void setKeepViewCacheEnable(boolean enable) {
    }

    public void hello() {
        Log.i(TAG, "hello");
    }

    public void postScore(String board, String score) {
        List<Long> scores = boards_.get(board);
        if (scores == null) {
            scores = new ArrayList<Long>();
            boards_.put(board, scores);
        }
        scores.add(Long.valueOf(score));
    }

    public void show(String board) {
        List<Long> scores = new ArrayList<Long>();
        if (boards_.containsKey(board)) {
            scores.addAll(boards_.get(board));
        }
        Collections.sort(scores, Collections.reverseOrder());
        Log.i(TAG, board + ": " + scores);
    }
}
