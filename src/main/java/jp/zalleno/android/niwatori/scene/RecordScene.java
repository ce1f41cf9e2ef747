/*
 * Wraps RecordLayer in a scene: scene() builds a CCScene holding a RecordScene, whose constructor
 * requests garbage collection and then adds a new RecordLayer.
 */
package jp.zalleno.android.niwatori.scene;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;

public class RecordScene extends CCLayer {
    public static CCScene scene() {

        CCScene scene = CCScene.node();
        CCLayer layer = new RecordScene();
        scene.addChild( layer );
        
        return scene;
    }

    public RecordScene() {
        System.gc();
        RecordLayer recordLayer = new RecordLayer();
        addChild( recordLayer );
    }

}
