/*
 * Client-side binder proxy for the settings manager. Each method packs its arguments into a parcel
 * from obtainData and sends it under a fixed transaction code. Only getVersionString reads a reply
 * back. The other methods return nothing to their caller.
 */
package ads.client;

import android.os.IBinder;
import android.os.Parcel;

import dynamic.ObjectWrapper;

public final class MobileAdsSettingsProxy extends ProxyBase implements SettingsManager {
    public MobileAdsSettingsProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.client.IMobileAdsSettingManager", 0);
    }

    @Override
    public final String getVersionString() {
        // Code 9 answers with a string. The reply is recycled only after the string has been read
        // from it, because reading a recycled parcel is invalid.
        Parcel reply = sendTransactionForReply(9, obtainData());
        String readString = reply.readString();
        reply.recycle();
        return readString;
    }

    @Override
    public final void setWrapper(String str, ObjectWrapper objectWrapper) {
        Parcel data = obtainData();
        data.writeString(null);
        // The wrapper travels as a binder interface so that it can cross the process boundary.
        ParcelHelper.writeInterface(data, objectWrapper);
        sendTransaction(6, data);
    }

    @Override
    public final void initialize() {
        sendTransaction(1, obtainData());
    }

    @Override
    public final void setListener(SettingsListener settingsListener) {
        Parcel data = obtainData();
        // The listener is sent as a binder under code 11.
        ParcelHelper.writeInterface(data, settingsListener);
        sendTransaction(11, data);
    }
}
