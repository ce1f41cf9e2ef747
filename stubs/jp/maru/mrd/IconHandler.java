// Stand-in for the mrd icon ad SDK (not the real library): what the loader tells each slot.
package jp.maru.mrd;

public interface IconHandler<T> {
    void iconLoaderDidReceiveContent(IconLoader<T> loader, T id, IconContent content);

    void iconLoaderDidFailToLoad(IconLoader<T> loader, T id);

    void iconLoaderClearContent(IconLoader<T> loader, T id);
}
