/*
 * Parcelable pair of strings, written as tagged fields 1 and 2 inside an object header and read
 * back by StringPairCreator.
 */
package ads.client;

import android.os.Parcel;
import android.os.Parcelable;

import parcel.ParcelableBase;
import writer.ParcelWriter;

public final class StringPairParcel extends ParcelableBase {
    public static final Parcelable.Creator<StringPairParcel> CREATOR = new StringPairCreator();

    public final String first;

    public final String second;

    public StringPairParcel(String str, String str2) {
        this.first = str;
        this.second = str2;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // Both field writes must lie between this call and finishObjectHeader, which closes the
        // object using the returned start.
        int start = ParcelWriter.beginObjectHeader(parcel, 20293);
        // Ids 1 and 2 must stay in step with the ids StringPairCreator checks; otherwise the value
        // is skipped on read and comes back null.
        ParcelWriter.writeString(parcel, 1, this.first, false);
        ParcelWriter.writeString(parcel, 2, this.second, false);
        ParcelWriter.finishObjectHeader(parcel, start);
    }
}
