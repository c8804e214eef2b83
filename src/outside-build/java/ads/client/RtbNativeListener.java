/*
 * Binder interface for receiving one response-info result, implemented here by
 * NativeCallbackProxy.
 */
package ads.client;

import android.os.IInterface;

public interface RtbNativeListener extends IInterface {
    void onResult(ResponseInfoParcel responseInfoParcel);
}
