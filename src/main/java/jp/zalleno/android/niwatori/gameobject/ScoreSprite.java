/*
 * A single digit sprite that shows 0 to 9, or a meter sign at index 10, by switching frames taken
 * from the shared sprite frame cache. With scale true, it stretches to the window relative to
 * BASE_W and BASE_H.
 */
package jp.zalleno.android.niwatori.gameobject;

import java.util.ArrayList;

import jp.zalleno.android.niwatori.CKDirector;
import jp.zalleno.android.niwatori.CKSprite;
import jp.zalleno.android.niwatori.MainActivity;

import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.types.CGSize;

public class ScoreSprite extends CKSprite {
    public static final int SCORE_MAX_DIGIT = 6;//数字桁数

    int _num;
    ArrayList<String> _files;
    ArrayList<CCSpriteFrame> _frames;

    public ScoreSprite(boolean scale){
        CCSpriteFrameCache frameCache =  CCSpriteFrameCache.sharedSpriteFrameCache();

        // The order matters: newSprite uses the number itself as the index, so 0 to 9 must stay in
        // order and 10 is the meter.
        _files = new ArrayList<String>(11);
        _files.add("num0-hd.png");
        _files.add("num1-hd.png");
        _files.add("num2-hd.png");
        _files.add("num3-hd.png");
        _files.add("num4-hd.png");
        _files.add("num5-hd.png");
        _files.add("num6-hd.png");
        _files.add("num7-hd.png");
        _files.add("num8-hd.png");
        _files.add("num9-hd.png");
        _files.add("meter-hd.png");

        _frames = new ArrayList<CCSpriteFrame>(11);
        int max = _files.size();
        for(int i = 0; i < max; ++i){
            _frames.add(frameCache.getSpriteFrame(_files.get(i)));
        }

        setDisplayFrame(_frames.get(0));

        if(scale){
            CGSize size = CKDirector.winSize();
            setScaleX(size.width/MainActivity.BASE_W);
            setScaleY(size.height/MainActivity.BASE_H);
        }
    }

    public void newSprite(int num){
        newSprite(num, false);
    }

    /**
     * num must be 0 to 10. Without reset, repeating the current number is skipped, except on tags
     * 154 and 155, which are the last two digit slots in ScoreLayer. _num starts at 0 to match the
     * frame shown by the constructor.
     */
    public void newSprite(int num, boolean reset){
        if(!reset) {
            int tag = getTag();
            if (tag != 155 && tag != 154 && _num == num) return;
        }

        CCSpriteFrameCache frameCache =  CCSpriteFrameCache.sharedSpriteFrameCache();
        CCSpriteFrame frame = _frames.get(num);
        // A frame that was missing from the cache at construction is looked up again here.
        if(frame == null)
            frame = frameCache.getSpriteFrame(_files.get(num));
        setDisplayFrame(frame);
        _num = num;
    }

}
