/*
 * Reads a StringPairParcel back from its tagged-field layout. Field 1 fills the first string,
 * field 2 the second, and any other id is skipped. Reading stops at the object end given by
 * validateHeader. A missing field leaves its string null, and fields may appear in any order.
 */
package ads.client;

import android.os.Parcel;
import android.os.Parcelable;

import parcel.ParcelReader;

public final class StringPairCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int i) {
        return new StringPairParcel[i];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int n = ParcelReader.validateHeader(parcel);
        String str = null;
        String str2 = null;
        while (parcel.dataPosition() < n) {
            int header = parcel.readInt();
            // The low 16 bits of the header hold the field id; the upper bits stay in header for
            // the reader calls.
            int fieldId = (char) header;
            if (fieldId != 1) {
                if (fieldId != 2) {
                    ParcelReader.skipField(parcel, header);
                } else {
                    str2 = ParcelReader.readString(parcel, header);
                }
            } else {
                str = ParcelReader.readString(parcel, header);
            }
        }
        // Runs after the loop to check the read position against the object end.
        ParcelReader.ensureEnd(parcel, n);
        return new StringPairParcel(str, str2);
    }
}
