/*
 * Binder proxy for the native callback interface. onResult writes the response info as a typed
 * parcelable and sends it to the remote side under transaction code 3.
 */
package ads.client;

import android.os.IBinder;
import android.os.Parcel;

public final class NativeCallbackProxy extends ProxyBase implements RtbNativeListener {
    public NativeCallbackProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.mediation.client.rtb.INativeCallback", 0);
    }

    @Override
    public final void onResult(ResponseInfoParcel responseInfoParcel) {
        Parcel data = obtainData();
        ParcelHelper.writeTyped(data, responseInfoParcel);
        sendTransaction(3, data);
    }
}
