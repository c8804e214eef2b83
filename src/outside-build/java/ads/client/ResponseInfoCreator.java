/*
 * Rebuilds a ResponseInfoParcel from the tagged-field layout that ResponseInfoParcel.writeToParcel
 * produces. It reads headers until reaching the object end given by validateHeader and routes each
 * header by field id. Id 1 is the error code, 2 and 3 are the two strings, 4 is a nested response
 * info read through the same creator, and 5 is a binder. Unknown ids are skipped, so parcels with
 * extra fields still parse. Fields that are absent keep their defaults of 0 or null.
 */
package ads.client;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import parcel.ParcelReader;

public final class ResponseInfoCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int i) {
        return new ResponseInfoParcel[i];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Marks where this object's data ends. The loop stops there, so a following object in the
        // same parcel is not consumed.
        int n = ParcelReader.validateHeader(parcel);
        String str = null;
        String str2 = null;
        int i = 0;
        IBinder iBinder = null;
        ResponseInfoParcel responseInfoParcel = null;
        while (parcel.dataPosition() < n) {
            int header = parcel.readInt();
            // Casting to char keeps the low 16 bits, which hold the field id. For header 262145,
            // which is 0x00040001, this gives 1.
            int fieldId = (char) header;
            if (fieldId == 1) {
                i = ParcelReader.readInt(parcel, header);
            } else if (fieldId == 2) {
                str = ParcelReader.readString(parcel, header);
            } else if (fieldId == 3) {
                str2 = ParcelReader.readString(parcel, header);
            } else if (fieldId == 4) {
                // Recursing through CREATOR lets a chain of nested responses of any depth be read
                // back.
                responseInfoParcel = ParcelReader.readParcelable(parcel, header, ResponseInfoParcel.CREATOR);
            } else if (fieldId != 5) {
                ParcelReader.skipField(parcel, header);
            } else {
                iBinder = ParcelReader.readBinder(parcel, header);
            }
        }
        // Runs after the loop to check the read position against the object end.
        ParcelReader.ensureEnd(parcel, n);
        return new ResponseInfoParcel(i, str, str2, responseInfoParcel, iBinder);
    }
}
