/*
 * Implements the ad loader service so that almost every operation does nothing or returns null.
 * Two methods differ. setListenerHolder keeps the holder it is given. loadAd logs that the
 * required services are missing or out of date, posts a ReinitTask built from this loader to the
 * main handler, and returns false. Getters such as getAdSize, getAdUnitId and getResponseInfo
 * return null, so callers must handle null rather than expect defaults.
 */
package ads.client;

import dynamic.ObjectWrapper;
import tasks.ReinitTask;

public final class NoOpAdLoader extends ServiceStubBase {
    /**
     * Null until setListenerHolder is called; public so code holding this loader can read it.
     */
    public ListenerHolder listener;

    @Override
    public final void setFullScreenContentCallback(FullScreenContentCallback fullScreenContentCallback) {}

    @Override
    public final void setImmersiveMode(boolean z) {}

    @Override
    public final void setWrappedView(ObjectWrapper objectWrapper) {}

    @Override
    public final void setListenerHolder(ListenerHolder listenerHolder) {
        this.listener = listenerHolder;
    }

    @Override
    public final void destroy() {}

    @Override
    public final ObjectWrapper getWrappedView() {
        return null;
    }

    @Override
    public final AdSizeParcel getAdSize() {
        return null;
    }

    @Override
    public final VideoController getVideoController() {
        return null;
    }

    @Override
    public final boolean loadAd(AdRequestParcel adRequestParcel) {
        AdsLog.logError("This app is using a lightweight version of the Google Mobile Ads SDK that requires the latest Google Play services to be installed, but Google Play services is either missing or out of date.");
        AdsHelper.mainHandler.post(new ReinitTask(this));
        return false;
    }

    /**
     * Unlike loadAd, this variant neither logs nor posts a task, and the callback is never
     * invoked.
     */
    @Override
    public final void loadAdWithCallback(AdRequestParcel adRequestParcel, LoadCallback loadCallback) {}

    @Override
    public final void setVideoOptions(VideoOptionsParcel videoOptionsParcel) {}

    @Override
    public final void resume() {}

    @Override
    public final void setClickListener(AdClickListener adClickListener) {}

    @Override
    public final String getAdUnitId() {
        return null;
    }

    @Override
    public final ResponseInfoInterface getResponseInfo() {
        return null;
    }

    @Override
    public final void setAdSize(AdSizeParcel adSizeParcel) {}

    @Override
    public final void pause() {}

    @Override
    public final void setAppEventListener(AppEventListener appEventListener) {}

    @Override
    public final void setManualImpressionsEnabled(boolean z) {}

    @Override
    public final void setPaidEventListener(PaidEventListener paidEventListener) {}
}
