/*
 * Receives binder transactions for the full-screen content callback and turns each transaction
 * code into a call on the listener held by FullScreenCallbackHolder. Codes 1 to 4 map to
 * failed-to-show, shown, dismissed and impression, and code 5 is accepted with no action. Every
 * handled code writes a no-exception reply and returns true. Unknown codes return false without
 * touching the reply.
 */
package ads.client;

import android.os.Parcel;

import api.FullScreenContentListener;

public abstract class FullScreenCallbackStub extends StubBase implements FullScreenContentCallback {
    public FullScreenCallbackStub() {
        super("com.google.android.gms.ads.internal.client.IFullScreenContentCallback");
    }

    /**
     * Each case reads the listener field afresh and checks it for null, so a holder built with a
     * null listener still answers every known code.
     */
    @Override
    public final boolean dispatchTransaction(int i, Parcel parcel, Parcel parcel2, int i2) {
        FullScreenContentListener fullScreenContentListener;

        switch (i) {
            case 1:
                // Code 1 carries a typed response-info parcel, which is read before the null
                // check, so the data parcel is consumed even when nobody listens. It is then
                // converted to adapter info for the listener.
                ResponseInfoParcel parcelable = ParcelHelper.readTyped(parcel, ResponseInfoParcel.CREATOR);

                fullScreenContentListener = ((FullScreenCallbackHolder) this).listener;
                if (fullScreenContentListener != null) {
                    fullScreenContentListener.onFailedToShow(parcelable.toAdapterInfo());
                }
                break;

            case 2:
                fullScreenContentListener = ((FullScreenCallbackHolder) this).listener;
                if (fullScreenContentListener != null) {
                    fullScreenContentListener.onShown();
                }
                break;

            case 3:
                fullScreenContentListener = ((FullScreenCallbackHolder) this).listener;
                if (fullScreenContentListener != null) {
                    fullScreenContentListener.onDismissed();
                }
                break;

            case 4:
                fullScreenContentListener = ((FullScreenCallbackHolder) this).listener;
                if (fullScreenContentListener != null) {
                    fullScreenContentListener.onImpression();
                    break;
                }
                break;

            case 5:
                break;

            default:
                return false;
        }

        // Reached only for codes 1 to 5; the default branch returns before any reply is written.
        parcel2.writeNoException();
        return true;
    }

}
