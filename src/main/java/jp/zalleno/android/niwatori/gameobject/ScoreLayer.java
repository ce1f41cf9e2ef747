/*
 * Shows a six-digit score made of ScoreSprite digits, followed by a meter sign. The score is the
 * mileage (a tenth of the distance passed to updateScore) plus a bonus, and spriteScore writes it
 * into the digit sprites by tag. The no-argument constructor builds the in-game display with a
 * logo and scaled sprites; the point constructor builds an unscaled row with no logo. changeScale
 * and changePos look up SCORE_LOGO and SCORE_METER, which only the no-argument constructor
 * assigns.
 */
package jp.zalleno.android.niwatori.gameobject;

import jp.zalleno.android.niwatori.CKDirector;
import jp.zalleno.android.niwatori.CKSprite;
import jp.zalleno.android.niwatori.MainActivity;

import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class ScoreLayer extends CCLayer {
    /**
     * Digit tags run from 150 to 155, left to right, so the leftmost sprite shows the
     * hundred-thousands place.
     */
    public static final int SCORE_DIGIT_NUM_1 = 150;
    public static final int SCORE_METER = 200;
    public static final int SCORE_LOGO = 250;//ロゴ
    public static final int TAG = 35;

    public ScoreLayer(){
        CGSize size = CKDirector.winSize();
        CCSpriteFrame frame =  CCSpriteFrameCache.sharedSpriteFrameCache().getSpriteFrame("Score-hd.png");
        CCSprite logo = CKSprite.sprite(frame);
        logo.setPosition(CGPoint.ccp(10.0f+ logo.getContentSize().width / 2.0f,
                    size.height - 50.0f - 12.0f));
        logo.setTag(SCORE_LOGO);
        addChild(logo);

        //数字
        for(int i = 0; i < ScoreSprite.SCORE_MAX_DIGIT; ++i){
            ScoreSprite sprite = new ScoreSprite(true);
            sprite.setTag(i + SCORE_DIGIT_NUM_1);
            sprite.setPosition(CGPoint.ccp(
                    MainActivity.scaledX(100.0f)+ i * MainActivity.scaledX
                            (24.0f), size.height - MainActivity.scaledY(62.0f)));
            addChild(sprite);
        }

        //メートル
        ScoreSprite sprite = new ScoreSprite(true);

        // The meter sign takes slot 6, right after the six digits: a scaled 100 plus six times a
        // scaled 24. Frame index 10 is the meter image.
        sprite.setPosition(CGPoint.ccp(MainActivity.scaledX(100.0f)+ 6 * MainActivity.scaledX
                (24.0f), size.height - MainActivity.scaledY(62.0f)));
        sprite.newSprite(10);
        sprite.setTag(SCORE_METER);
        addChild(sprite);
    }

    public void changeScale(float num)
    {
        getChildByTag(SCORE_LOGO).setScale(num);
        for(int i = 0; i < ScoreSprite.SCORE_MAX_DIGIT; ++i){
            getChildByTag(i + SCORE_DIGIT_NUM_1).setScale(num);
        }
        getChildByTag(SCORE_METER).setScale(num);
    }

    /**
     * With cntW 24, the digits land at scorePos.x plus 0 through 120 and the meter at plus 144.
     */
    public void changePos(CGPoint logoPos, CGPoint scorePos, int cntW)
    {
        getChildByTag(SCORE_LOGO).setPosition(logoPos);

        for(int i = 0; i < ScoreSprite.SCORE_MAX_DIGIT; ++i){
            getChildByTag(i + SCORE_DIGIT_NUM_1).setPosition(CGPoint.ccp(scorePos.x + i * cntW,
                    scorePos.y));
        }

        getChildByTag(SCORE_METER).setPosition(CGPoint.ccp(scorePos.x + (ScoreSprite.SCORE_MAX_DIGIT * cntW),
                        scorePos.y));
    }

    /**
     * Spacing uses each sprite's own width, and the meter sits half a width further out. No tag is
     * set on the meter here.
     */
    public ScoreLayer(CGPoint pos){
        //数字
        for(int i = 0; i < ScoreSprite.SCORE_MAX_DIGIT; ++i){
            ScoreSprite sprite = new ScoreSprite(false);
            sprite.setTag(i + SCORE_DIGIT_NUM_1);
            sprite.setPosition(CGPoint.ccp(pos.x + i * sprite.getContentSizeW(),pos.y));
            addChild(sprite);
        }

        //メートル
        ScoreSprite sprite = new ScoreSprite(false);
        sprite.setPosition(CGPoint.ccp(pos.x + ScoreSprite.SCORE_MAX_DIGIT * sprite.getContentSizeW()
                        + sprite.getContentSizeW() / 2.0f, pos.y));
        sprite.newSprite(10);
        addChild(sprite);
    }

    public void startRecordAction() {
        // スコアをフェードアウトさせる
        for (int cnt = 0; cnt < ScoreSprite.SCORE_MAX_DIGIT; ++cnt) {
            // Only the digits fade out, over 0.6 s; the logo and meter stay.
            getChildByTag(cnt + SCORE_DIGIT_NUM_1).runAction(CCFadeOut.action(0.6f));
        }
    }

    //ここにスコアの計算を
    int _mileage;//走行距離
    int _score;
    int _bonus;

    public void setMileage(int mileage){
        this._mileage = mileage;
    }

    public void setBonus(int bonus){
        this._bonus = bonus;
    }

    /**
     * Adds to the bonus. The score only changes on the next setScore() or updateScore.
     */
    public void setBonusPlus(int bonus){
        this._bonus += bonus;
    }

    public void setScore(int num){
        this._score = num;
    }

    public void setScore(){
        this._score = this._mileage + this._bonus;
    }

    public int mileage(){
        return this._mileage;
    }

    public int score(){
        return this._score;
    }

    public int bonus(){
        return this._bonus;
    }

    //数字設置
    public void setStringScore(){
        CGSize size = CKDirector.winSize();
        // Needs a CCLabel child tagged TAG to be added first. The label is placed flush with the
        // top-left corner.
        CCLabel label = (CCLabel) getChildByTag(TAG);
        label.setString("SCORE " + this._score);
        label.setPosition(CGPoint.make(label.getContentSize().width/2.0f , size.height- label.getContentSize().height/2.0f));
    }

    public void scoreMAX(){
        for(int i = 0; i < ScoreSprite.SCORE_MAX_DIGIT; ++i){
            ScoreSprite sprite = (ScoreSprite)getChildByTag(i+ SCORE_DIGIT_NUM_1);
            sprite.newSprite(9);
        }
    }

    public void spriteScore(){
        spriteScore(false);
    }

    public void spriteScore(boolean reset){
        //スコア設置
        if(_score>999999) {
            scoreMAX();
        }else {
            int tmp = 0;
            int score = _score;
            // For example, 4213 gives 0, 0, 4, 2, 1, 3, with leading zeros shown. The score must
            // not be negative, because each digit is used as a frame index.
            int digit = 100000;

            // digit reaches 0 after six divisions by ten, so both loop bounds stop at the same
            // point.
            for (int i = 0; i < ScoreSprite.SCORE_MAX_DIGIT && digit != 0; ++i) {
                ScoreSprite sprite = (ScoreSprite) getChildByTag(i + SCORE_DIGIT_NUM_1);

                //上の位から数値を抽出
                tmp = score / digit;
                sprite.newSprite(tmp, reset);
                score %= digit;

                digit /= 10;
            }
        }
    }

    public void updateScore(float x){
        // The distance is truncated before dividing: 1234.7 gives a mileage of 123, and with a
        // bonus of 50 the score becomes 173.
        int score = ((int)x) / 10;
        setMileage(score);
        setScore();
        // Without reset, ScoreSprite.newSprite skips digits that have not changed.
        spriteScore();
    }
}
