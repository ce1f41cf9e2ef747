// Stand-in for the cocos2d-android engine (not the real library): reads sprite sheets in
// cocos2d's plist form (frames, each with its rect "{{x,y},{w,h}}", and metadata
// textureFileName) from the app's assets and keeps their frames by name.
package org.cocos2d.nodes;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGRect;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class CCSpriteFrameCache {
    private static final CCSpriteFrameCache shared_ = new CCSpriteFrameCache();
    private final Map<String, CCSpriteFrame> frames_ = new HashMap<String, CCSpriteFrame>();

    public static CCSpriteFrameCache sharedSpriteFrameCache() {
        return shared_;
    }

    public void addSpriteFrames(String plist) {
        Element root;
        try {
            InputStream in = CCDirector.sharedDirector().getActivity().getAssets().open(plist);
            try {
                root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            throw new RuntimeException("cannot read " + plist, e);
        }
        Element dict = next(root.getFirstChild());
        Element frames = null;
        String textureFile = null;
        for (Element key = next(dict.getFirstChild()); key != null; key = after(after(key))) {
            Element value = after(key);
            if (key.getTextContent().equals("frames")) {
                frames = value;
            } else if (key.getTextContent().equals("metadata")) {
                textureFile = valueOf(value, "textureFileName");
            }
        }
        String dir = plist.substring(0, plist.lastIndexOf('/') + 1);
        CCTexture2D texture = CCTexture2D.fromAsset(dir + textureFile);
        for (Element key = next(frames.getFirstChild()); key != null; key = after(after(key))) {
            // Only each frame's "frame" rect is read; the offset, source size and rotated flag
            // that cocos2d-android also takes from the plist are ignored here.
            String[] n = valueOf(after(key), "frame").replaceAll("[{}\\s]", "").split(",");
            CGRect rect = CGRect.make(Float.parseFloat(n[0]), Float.parseFloat(n[1]),
                    Float.parseFloat(n[2]), Float.parseFloat(n[3]));
            frames_.put(key.getTextContent(), new CCSpriteFrame(texture, rect));
        }
    }

    public void removeAllSpriteFrames() {
        frames_.clear();
    }

    public CCSpriteFrame getSpriteFrame(String name) {
        return frames_.get(name);
    }

    public CCSpriteFrame spriteFrameByName(String name) {
        return getSpriteFrame(name);
    }

    private static Element next(Node node) {
        while (node != null && !(node instanceof Element)) {
            node = node.getNextSibling();
        }
        return (Element) node;
    }

    private static Element after(Element element) {
        return next(element.getNextSibling());
    }

    private static String valueOf(Element dict, String name) {
        for (Element key = next(dict.getFirstChild()); key != null; key = after(after(key))) {
            if (key.getTextContent().equals(name)) {
                return after(key).getTextContent();
            }
        }
        return null;
    }
}
