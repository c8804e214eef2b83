/*
 * Settings for loading ads across a set of networks and formats, passed between components as a
 * Parcelable. The main constructor requires at least one network and starts with no formats. The
 * parcel constructor reads the fields in the same order writeToParcel writes them, so both sides
 * must change together when a field is added, removed or moved. Formats travel as enum ordinals,
 * so reordering the AdFormat constants changes how stored values are read back.
 */
package app.ads;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashSet;

public class AdConfig implements Parcelable {

    public String name = null;

    public boolean autoLoad = false;
    public boolean debug = false;
    public boolean hasConsent = false;

    public AdNetwork[] networks;

    public boolean autoRefresh = false;
    public boolean retryOnFail = false;
    public boolean preloadAll = false;
    public AdFormat[] formats;

    public boolean showBanner = false;
    public boolean logEvents = false;

    public int cacheTime = 0;
    public boolean testMode = false;

    public ArrayList<String> tags = new ArrayList<>();

    public boolean enabled = true;

    public AdSettings settings = new AdSettings();

    /**
     * The defaults are 3000 and 5000 milliseconds; the parcel path overwrites both.
     */
    public int timeoutMs = 3000;
    public int maxTimeoutMs = 5000;

    public AdConfig(AdNetwork... adNetworks) {
        // A varargs call with no arguments gives an empty array, which is rejected here. The
        // parcel constructor does not repeat this check.
        if (adNetworks.length == 0) {
            throw new RuntimeException("At least one ad network must be provided, otherwise this setup does not make any sense.");
        }

        networks = adNetworks;
        formats = new AdFormat[0];
    }

    /**
     * Returns true as soon as one network is enabled, and false when none are.
     */
    public final boolean hasEnabledNetwork() {
        for (AdNetwork network : networks) {
            if (network.enabled) return true;
        }
        return false;
    }

    /**
     * The set removes duplicates, so two networks sharing a name give one entry.
     */
    public HashSet<String> getNetworkNames() {
        HashSet<String> names = new HashSet<>();
        for (AdNetwork network : networks) {
            names.add(network.name);
        }
        return names;
    }

    /*
    Parcelable stuff
     */

    public AdConfig(Parcel in) {
        name = in.readString();
        autoLoad = in.readByte() == 1;
        debug = in.readByte() == 1;
        hasConsent = in.readByte() == 1;
        // Networks come back as a Parcelable array and are copied one by one into an AdNetwork
        // array.
        Parcelable[] parcelableNetworks = in.readParcelableArray(AdNetwork.class.getClassLoader());
        networks = new AdNetwork[parcelableNetworks.length];
        for (int i = 0; i < parcelableNetworks.length; i++) {
            networks[i] = (AdNetwork) parcelableNetworks[i];
        }
        autoRefresh = in.readByte() == 1;
        retryOnFail = in.readByte() == 1;
        preloadAll = in.readByte() == 1;
        int formatsLength = in.readInt();
        formats = new AdFormat[formatsLength];
        int[] formatsInt = new int[formatsLength];
        // The int array is read only when the count is non-zero, matching the write side, which
        // skips it for an empty array.
        if (formatsLength > 0) {
            in.readIntArray(formatsInt);
        }
        for (int i = 0; i < formatsLength; i++) {
            // Each ordinal is mapped back through values(), and an ordinal with no matching
            // constant throws ArrayIndexOutOfBoundsException. For example, a count of 2 followed
            // by ordinals 0 and 1 gives the first two constants.
            formats[i] = AdFormat.values()[formatsInt[i]];
        }
        showBanner = in.readByte() == 1;
        logEvents = in.readByte() == 1;
        cacheTime = in.readInt();
        testMode = in.readByte() == 1;
        // Entries are appended to the list created by the field initializer.
        in.readStringList(tags);
        timeoutMs = in.readInt();
        maxTimeoutMs = in.readInt();
        enabled = in.readByte() == 1;
        settings = in.readParcelable(AdSettings.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(autoLoad ? 1 : 0);
        dest.writeInt(debug ? 1 : 0);
        dest.writeInt(hasConsent ? 1 : 0);
        dest.writeParcelableArray(networks, 0);
        dest.writeByte((byte) (autoRefresh ? 1 : 0));
        dest.writeByte((byte) (retryOnFail ? 1 : 0));
        dest.writeByte((byte) (preloadAll ? 1 : 0));
        // The length is written even when it is zero, so the reader knows whether an int array
        // follows.
        dest.writeInt(formats.length);
        if (formats.length > 0) {
            int[] formatsInt = new int[formats.length];
            for (int i = 0; i < formats.length; i++) {
                formatsInt[i] = formats[i].ordinal();
            }
            dest.writeIntArray(formatsInt);
        }
        dest.writeByte((byte) (showBanner ? 1 : 0));
        dest.writeByte((byte) (logEvents ? 1 : 0));
        dest.writeInt(cacheTime);
        dest.writeByte((byte) (testMode ? 1 : 0));
        dest.writeStringList(tags);
        dest.writeInt(timeoutMs);
        dest.writeInt(maxTimeoutMs);
        dest.writeByte((byte) (enabled ? 1 : 0));
        dest.writeParcelable(settings, 0);
    }

    public static final Creator<AdConfig> CREATOR = new Creator<AdConfig>() {
        @Override
        public AdConfig createFromParcel(Parcel in) {
            return new AdConfig(in);
        }

        @Override
        public AdConfig[] newArray(int size) {
            return new AdConfig[size];
        }
    };
}
