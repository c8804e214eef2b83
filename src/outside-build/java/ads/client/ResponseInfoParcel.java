/*
 * Parcelable record of one ad response: an error code, a response id, a mediation id, an optional
 * next response and an optional binder. It converts into two public forms, AdapterInfo and
 * ResponseInfo. It serialises itself as tagged fields 1 to 5, which ResponseInfoCreator reads
 * back. Both conversions follow nextResponse only one level deep.
 */
package ads.client;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

import api.AdapterInfo;
import api.ResponseInfo;
import api.ResponseInfoWrapper;
import parcel.ParcelableBase;
import writer.ParcelWriter;

public final class ResponseInfoParcel extends ParcelableBase {
    /**
     * Shared creator used by the callback stub and for the nested read of field 4.
     */
    public static final Parcelable.Creator<ResponseInfoParcel> CREATOR = new ResponseInfoCreator();

    public final int errorCode;

    public final String responseId;

    public final String mediationId;

    /**
     * Unlike the three fields above, this field is not final; null ends the chain.
     */
    public ResponseInfoParcel nextResponse;

    /**
     * Optional remote object; among these methods, only toResponseInfo reads it.
     */
    public IBinder binder;

    public ResponseInfoParcel(int i, String str, String str2, ResponseInfoParcel responseInfoParcel, IBinder iBinder) {
        this.errorCode = i;
        this.responseId = str;
        this.mediationId = str2;
        this.nextResponse = responseInfoParcel;
        this.binder = iBinder;
    }

    /**
     * Produces at most one nested cause, because the next response's own nextResponse is ignored.
     * A chain A to B to C yields A with cause B and no trace of C.
     */
    public final AdapterInfo toAdapterInfo() {
        AdapterInfo adapterInfo = null;
        ResponseInfoParcel responseInfoParcel = this.nextResponse;
        if (responseInfoParcel != null) {
            adapterInfo = new AdapterInfo(responseInfoParcel.errorCode, responseInfoParcel.responseId, responseInfoParcel.mediationId);
        }
        return new AdapterInfo(this.errorCode, this.responseId, this.mediationId, adapterInfo);
    }

    /**
     * Flattens the chain one level, like toAdapterInfo, and also handles the binder. The binder is
     * first asked for a local object implementing the response-info descriptor, which lets
     * in-process callers avoid IPC; otherwise it is wrapped in ResponseInfoProxy. With no binder,
     * the wrapper passed on is null.
     */
    public final ResponseInfo toResponseInfo() {
        ResponseInfoWrapper responseInfoWrapper = null;
        ResponseInfoParcel responseInfoParcel = this.nextResponse;
        AdapterInfo adapterInfo;
        if (responseInfoParcel == null) {
            adapterInfo = null;
        } else {
            adapterInfo = new AdapterInfo(responseInfoParcel.errorCode, responseInfoParcel.responseId, responseInfoParcel.mediationId);
        }
        int i = this.errorCode;
        String str = this.responseId;
        String str2 = this.mediationId;
        IBinder iBinder = this.binder;
        ResponseInfoInterface responseInfoInterface;
        if (iBinder != null) {
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.ads.internal.client.IResponseInfo");
            if (queryLocalInterface instanceof ResponseInfoInterface) {
                responseInfoInterface = (ResponseInfoInterface) queryLocalInterface;
            } else {
                responseInfoInterface = new ResponseInfoProxy(iBinder);
            }
        } else {
            responseInfoInterface = null;
        }
        if (responseInfoInterface != null) {
            responseInfoWrapper = new ResponseInfoWrapper(responseInfoInterface);
        }
        return new ResponseInfo(i, str, str2, adapterInfo, responseInfoWrapper);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // Opens the object header and returns its start position. finishObjectHeader takes that
        // position to close the object, so every field write must sit between the two calls.
        int start = ParcelWriter.beginObjectHeader(parcel, 20293);
        // Header of field 1: length 4 in the upper half, id 1 in the lower half
        parcel.writeInt(262145);
        // Written raw after the hand-built header, which is why that header's length is exactly
        // one int.
        parcel.writeInt(this.errorCode);
        // Field ids 2 to 5 must match the ids ResponseInfoCreator dispatches on. Changing one here
        // without changing the creator makes that value come back as its default.
        ParcelWriter.writeString(parcel, 2, this.responseId, false);
        ParcelWriter.writeString(parcel, 3, this.mediationId, false);
        // Passes the same flags on to the nested write, so the next response is laid out with this
        // same method.
        ParcelWriter.writeParcelable(parcel, 4, this.nextResponse, i, false);
        ParcelWriter.writeIBinder(parcel, 5, this.binder, false);
        ParcelWriter.finishObjectHeader(parcel, start);
    }
}
