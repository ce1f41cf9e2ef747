/*
 * Holds five ReportLabel popups for speed, stamina and score changes, each found by its tag
 * constant. Callers position a label, set its count and make it visible by tag. update must run
 * every frame so each label counts down and hides itself.
 */
package jp.zalleno.android.niwatori.gameobject;

import jp.zalleno.android.niwatori.CKDirector;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class ReportLayer extends CCLayer {
    //スピードアップ文字用ラベル
    public static final int SPEED_UP_LABEL = 100;
    //スタミナ・スコアアップ文字用ラベル
    public static final int STAMINA_AND_SCORE_LABEL = 200;
    //スコアーアップ文字用ラベル
    public static final int SCORE_PLUS_LABEL = 300;
    //スタミナアップ文字用ラベル
    public static final int STAMINA_PLUS_LABEL = 400;
    //スタミナ下がる文字用ラベル
    public static final int STAMINA_MINUS_LABEL = 500;

    //ReportLabelを5つ作成する
    public ReportLayer() {

        CGSize size = CKDirector.winSize();

        // The four stamina and score labels share z-order 80 and keep the default position until
        // setPosition is called. The speed-up label is centred and drawn above them at z-order
        // 100.
        ReportLabel staAndScore = new ReportLabel("images/Stamina&ScoreUP_500x60.png");
        staAndScore.setColor(ccColor3B.ccc3(0, 0, 255));
        staAndScore.setTag(STAMINA_AND_SCORE_LABEL);
        addChild(staAndScore, 80);

        ReportLabel plusScore = new ReportLabel("images/ScoreUP_260x60.png");
        plusScore.setColor(ccColor3B.ccc3(0, 0, 255));
        plusScore.setTag(SCORE_PLUS_LABEL);
        addChild(plusScore, 80);

        ReportLabel plusStamina = new ReportLabel("images/StaminaUP_320x60.png");
        plusStamina.setColor(ccColor3B.ccc3(0, 0, 255));
        plusStamina.setTag(STAMINA_PLUS_LABEL);
        addChild(plusStamina, 80);

        ReportLabel downStamina = new ReportLabel("images/StaminaDown_400x60.png");
        downStamina.setColor(ccColor3B.ccc3(255, 0, 0));
        downStamina.setTag(STAMINA_MINUS_LABEL);
        addChild(downStamina, 80);

        ReportLabel sprLabel = new ReportLabel("images/SpeedUP_280x60.png");
        sprLabel.setPosition(CGPoint.ccp(size.width / 2.0f, size.height / 2.0f));
        sprLabel.setColor(ccColor3B.ccc3(255, 0, 0));
        sprLabel.setTag(SPEED_UP_LABEL);
        addChild(sprLabel, 100);
    }

    //表示停止時間
    public void setShowCnt(int tag, int cnt) {
        // tag must be one of the five label constants, because the result is cast to ReportLabel
        // and used at once.
        ReportLabel sprLabel = (ReportLabel) getChildByTag(tag);
        sprLabel.setShowCnt(cnt);
    }

    //新しい位置
    public void setPosition(int tag, CGPoint point) {
        ReportLabel sprLabel = (ReportLabel) getChildByTag(tag);
        // Moves the wrapper node. The on-screen clamp in ReportLabel.update checks the child
        // image's position, not this one.
        sprLabel.setPosition(point);
    }

    //情報更新
    public void update(float deltaTime) {
        // Labels are looked up by tag on every call. A label whose count is already -1 returns at
        // once.
        ReportLabel staAndScore = (ReportLabel) getChildByTag(STAMINA_AND_SCORE_LABEL);
        ReportLabel plusScore = (ReportLabel) getChildByTag(SCORE_PLUS_LABEL);
        ReportLabel plusStamina = (ReportLabel) getChildByTag(STAMINA_PLUS_LABEL);
        ReportLabel downStamina = (ReportLabel) getChildByTag(STAMINA_MINUS_LABEL);
        ReportLabel sprLabel = (ReportLabel) getChildByTag(SPEED_UP_LABEL);
        staAndScore.update(deltaTime);
        plusScore.update(deltaTime);
        plusStamina.update(deltaTime);
        downStamina.update(deltaTime);
        sprLabel.update(deltaTime);
    }

    public void setVisible(int tag, boolean visible) {
        // No cast is needed here. ReportLabel's override also shows or hides its image.
        getChildByTag(tag).setVisible(visible);
    }
}
