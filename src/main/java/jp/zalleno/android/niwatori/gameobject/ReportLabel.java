/*
 * Wraps an image sprite as a child and shows it for a counted number of updates. setShowCnt loads
 * the count, each update keeps the image's top inside the window and counts down, and the image is
 * hidden once the count passes zero.
 */
package jp.zalleno.android.niwatori.gameobject;

import javax.microedition.khronos.opengles.GL10;

import jp.zalleno.android.niwatori.CKDirector;
import jp.zalleno.android.niwatori.CKSprite;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class ReportLabel extends CCSprite {

    public ReportLabel(String imageFilePath) {
        //ラベルを画像にする
        _sprite = CKSprite.sprite(imageFilePath);
        // The image starts hidden. setShowCnt does not show it, so setVisible(true) has to be
        // called as well.
        _sprite.setVisible(false);
        addChild(_sprite);
    }

    //表示停止時間
    void setShowCnt(int cnt) {
        _showCnt = cnt;
    }

    @Override
    // 直接描画しないため、ここではdrawしちゃだめ。
    public void draw(GL10 gl10) {
    }

    public void update(float dt) {
        if (_showCnt < 0)
            return;

        CGSize size = CKDirector.winSize();
        CGPoint pos = _sprite.getPosition();
        CGSize spriteSize = _sprite.getContentSize();

        if (pos.y > size.height - (spriteSize.height / 2.0f)) {
            pos.y = size.height - spriteSize.height / 2.0f;
            _sprite.setPosition(pos);
        }

        _showCnt--;
        // A count of n keeps the image up for n+1 updates; for example, 2 goes to 1, then 0, then
        // -1, which hides it. At -1, update does nothing until the count is set again.
        if (_showCnt < 0) {
            _sprite.setVisible(false);
            _showCnt = -1;
        }
    }

    @Override
    public void setVisible(boolean visible) {
        visible_ = visible;
        _sprite.setVisible(visible);
    }

    CCSprite _sprite;
    int _showCnt;

}
