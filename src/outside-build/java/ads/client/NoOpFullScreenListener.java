/*
 * Loader builder whose setters discard their input, except setListenerHolder, which keeps the
 * holder. build returns a NoOpLoaderInstance made from this builder.
 */
package ads.client;

public final class NoOpFullScreenListener extends FullScreenContentCallbackBase {
    /**
     * Null until setListenerHolder is called; build does not check whether it has been set.
     */
    public ListenerHolder listener;

    @Override
    public final LoaderInstance build() {
        return new NoOpLoaderInstance(this);
    }

    @Override
    public final void addKeyedListener(String str, KeyedListener keyedListener, KeyedClickListener keyedClickListener) {}

    @Override
    public final void setSettings(LoaderSettings loaderSettings) {}

    @Override
    public final void setOptions(LoaderOptions loaderOptions) {}

    @Override
    public final void setListenerHolder(ListenerHolder listenerHolder) {
        this.listener = listenerHolder;
    }
}
