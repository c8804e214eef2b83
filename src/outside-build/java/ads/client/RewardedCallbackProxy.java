/*
 * Binder proxy for the rewarded callback interface. onResult writes the response info as a typed
 * parcelable and sends it under transaction code 4.
 */
package ads.client;

import android.os.IBinder;
import android.os.Parcel;

public final class RewardedCallbackProxy extends ProxyBase implements RewardedListener {
    public RewardedCallbackProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.mediation.client.rtb.IRewardedCallback", 0);
    }

    @Override
    public final void onResult(ResponseInfoParcel responseInfoParcel) {
        Parcel data = obtainData();
        ParcelHelper.writeTyped(data, responseInfoParcel);
        sendTransaction(4, data);
    }
}
