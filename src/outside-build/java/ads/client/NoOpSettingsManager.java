/*
 * Settings manager that does nothing except on initialize. That method logs that the real manager
 * was not created and posts a ReinitTask for this object to the main handler. getVersionString
 * returns an empty string rather than null.
 */
package ads.client;

import dynamic.ObjectWrapper;
import tasks.ReinitTask;

public final class NoOpSettingsManager extends SettingsManagerBase {
    public SettingsState settings;

    @Override
    public final String getVersionString() {
        return "";
    }

    @Override
    public final void setWrapper(String str, ObjectWrapper objectWrapper) {}

    @Override
    public final void initialize() {
        AdsLog.logError("The initialization is not processed because MobileAdsSettingsManager is not created successfully.");
        AdsHelper.mainHandler.post(new ReinitTask(this));
    }

    @Override
    public final void setListener(SettingsListener settingsListener) {}
}
