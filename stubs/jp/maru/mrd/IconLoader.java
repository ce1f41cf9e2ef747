// Stand-in for the mrd icon ad SDK (not the real library): no network and no ads. startLoading
// hands each handler the content served for its id through serve(), and tells it of a failure
// where none is served.
package jp.maru.mrd;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class IconLoader<T> {
    private static final Map<Object, IconContent> served_ = new HashMap<Object, IconContent>();
    private final Map<T, IconHandler<T>> handlers_ = new LinkedHashMap<T, IconHandler<T>>();

    public IconLoader(String mediaCode, Context context) {
    }

    public static void serve(Object id, IconContent content) {
        served_.put(id, content);
    }

    public void putIconHandler(T id, IconHandler<T> handler) {
        handlers_.put(id, handler);
    }

    public void startLoading() {
        for (Map.Entry<T, IconHandler<T>> e : handlers_.entrySet()) {
            IconContent content = served_.get(e.getKey());
            if (content != null) {
                e.getValue().iconLoaderDidReceiveContent(this, e.getKey(), content);
            } else {
                e.getValue().iconLoaderDidFailToLoad(this, e.getKey());
            }
        }
    }

    public void stopLoading() {
    }

    public void processTouch(T id) {
        Log.i("IconLoader", "click on icon " + id);
    }
}
