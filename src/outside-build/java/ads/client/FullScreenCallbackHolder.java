/*
 * Concrete full-screen callback that stores the listener the binder stub dispatches to. The
 * listener may be null, in which case dispatched events are dropped.
 */
package ads.client;

import api.FullScreenContentListener;

public final class FullScreenCallbackHolder extends FullScreenCallbackStub {
    public final FullScreenContentListener listener;

    public FullScreenCallbackHolder(FullScreenContentListener listener) {
        this.listener = listener;
    }
}
