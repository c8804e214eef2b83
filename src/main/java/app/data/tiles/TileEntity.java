/*
 * Holds one row of the tiles table as a mutable value object; Room maps each field to the column
 * named in its ColumnInfo, with key as the primary key. The main constructor rejects null for key,
 * name, clickIntentUri and packageName. A second constructor fills chosen fields with fixed
 * defaults according to a bit mask, and copy merges an existing tile with new values using another
 * mask. equals, hashCode and toString all cover the same eleven fields, so two tiles with equal
 * fields behave the same in hashed collections.
 */
package app.data.tiles;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import java.io.Serializable;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

@Entity(tableName = "tiles")
public final class TileEntity implements Serializable {
    /**
     * Final, so a tile's identity cannot change after construction; a different key needs a new
     * object, for example through copy with bit 1 clear.
     */
    @PrimaryKey @NonNull @ColumnInfo(name = "key") public final String key;
    /**
     * The remaining fields are public and mutable. Changing one changes hashCode, so a tile must
     * not be mutated while it is a key in a hash-based set or map.
     */
    @NonNull @ColumnInfo(name = "name") public String name;
    @ColumnInfo(name = "show_as_enabled") public boolean showAsEnabled;
    @ColumnInfo(name = "active_local") public boolean isActiveLocal;
    @ColumnInfo(name = "type") public int tileType;
    @NonNull @ColumnInfo(name = "on_click_uri") public String clickIntentUri;
    @ColumnInfo(name = "vibrate_on_touch") public boolean vibrateOnTouch;
    @ColumnInfo(name = "use_colored_icon") public boolean useColoredIcon;
    @NonNull @ColumnInfo(name = "package_name") public String packageName;
    @ColumnInfo(name = "position") public int position;
    @ColumnInfo(name = "close_qs_panel_on_tap") public boolean closeQsPanelOnTap;

    public final void setName(String name) {
        // Rejects null by throwing, keeping name non-null as equals and hashCode expect.
        Intrinsics.checkNotNullParameter(name, "<set-?>");
        this.name = name;
    }

    public TileEntity(String key, String name, boolean showAsEnabled, boolean isActiveLocal, int tileType, String clickIntentUri, boolean vibrateOnTouch, boolean useColoredIcon, String packageName, int position, boolean closeQsPanelOnTap) {
        // These four checks throw on a null reference before any field is set; the primitive
        // fields need no check.
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(clickIntentUri, "clickIntentUri");
        Intrinsics.checkNotNullParameter(packageName, "packageName");

        this.key = key;
        this.name = name;
        this.showAsEnabled = showAsEnabled;
        this.isActiveLocal = isActiveLocal;
        this.tileType = tileType;
        this.clickIntentUri = clickIntentUri;
        this.vibrateOnTouch = vibrateOnTouch;
        this.useColoredIcon = useColoredIcon;
        this.packageName = packageName;
        this.position = position;
        this.closeQsPanelOnTap = closeQsPanelOnTap;
    }

    @Ignore
    public TileEntity(String key, String name, boolean showAsEnabled, boolean isActiveLocal, int tileType, String clickIntentUri, boolean vibrateOnTouch, boolean useColoredIcon, String packageName, int position, boolean closeQsPanelOnTap, int mask) {
        this(
                key,
                (mask & 2) != 0 ? "?" : name,
                (mask & 4) != 0 ? true : showAsEnabled,
                (mask & 8) != 0 ? true : isActiveLocal,
                (mask & 16) != 0 ? 0 : tileType,
                (mask & 32) != 0 ? "" : clickIntentUri,
                (mask & 64) != 0 ? false : vibrateOnTouch,
                (mask & 128) != 0 ? false : useColoredIcon,
                (mask & 256) != 0 ? "" : packageName,
                (mask & 512) != 0 ? -1 : position,
                (mask & 1024) != 0 ? true : closeQsPanelOnTap
        );
    }

    /**
     * Each field is chosen independently. Where a bit is clear, a null passed for key, name,
     * clickIntentUri or packageName reaches the main constructor and throws. For example, mask
     * 1535 (2047 minus 512) copies every field of tile but takes position from the argument.
     */
    public static TileEntity copy(TileEntity tile, String key, String name, boolean showAsEnabled, boolean isActiveLocal, int tileType, String clickIntentUri, boolean vibrateOnTouch, boolean useColoredIcon, String packageName, int position, boolean closeQsPanelOnTap, int mask) {
        // A set bit takes the field from tile and a clear bit takes the argument. For example mask
        // 2047 returns a field-for-field copy of tile.
        Objects.requireNonNull(tile);
        return new TileEntity(
                (mask & 1) != 0 ? tile.key : key,
                (mask & 2) != 0 ? tile.name : name,
                (mask & 4) != 0 ? tile.showAsEnabled : showAsEnabled,
                (mask & 8) != 0 ? tile.isActiveLocal : isActiveLocal,
                (mask & 16) != 0 ? tile.tileType : tileType,
                (mask & 32) != 0 ? tile.clickIntentUri : clickIntentUri,
                (mask & 64) != 0 ? tile.vibrateOnTouch : vibrateOnTouch,
                (mask & 128) != 0 ? tile.useColoredIcon : useColoredIcon,
                (mask & 256) != 0 ? tile.packageName : packageName,
                (mask & 512) != 0 ? tile.position : position,
                (mask & 1024) != 0 ? tile.closeQsPanelOnTap : closeQsPanelOnTap
        );
    }

    /** A field-for-field copy (the data-class copy() with no arguments). */
    public TileEntity copy() {
        // All eleven bits are set, so every placeholder argument, including the nulls, is ignored.
        return copy(this, null, null, false, false, 0, null, false, false, null, 0, false, 2047);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        // instanceof also rejects null.
        if (!(other instanceof TileEntity)) return false;

        TileEntity that = (TileEntity) other;

        // areEqual is null-safe and compares strings by content.
        if (!Intrinsics.areEqual(key, that.key)) return false;
        if (!Intrinsics.areEqual(name, that.name)) return false;
        if (showAsEnabled != that.showAsEnabled) return false;
        if (isActiveLocal != that.isActiveLocal) return false;
        if (tileType != that.tileType) return false;
        if (!Intrinsics.areEqual(clickIntentUri, that.clickIntentUri)) return false;
        if (vibrateOnTouch != that.vibrateOnTouch) return false;
        if (useColoredIcon != that.useColoredIcon) return false;
        if (!Intrinsics.areEqual(packageName, that.packageName)) return false;
        if (position != that.position) return false;
        if (closeQsPanelOnTap != that.closeQsPanelOnTap) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // A 31-multiplier fold over the fields in the same order as equals, with booleans counting
        // as 1 or 0. It calls hashCode on the four strings directly, which the constructor and
        // setName keep non-null.
        int result = key.hashCode();
        result = 31 * result + name.hashCode();
        result = 31 * result + (showAsEnabled ? 1 : 0);
        result = 31 * result + (isActiveLocal ? 1 : 0);
        result = 31 * result + Integer.hashCode(tileType);
        result = 31 * result + clickIntentUri.hashCode();
        result = 31 * result + (vibrateOnTouch ? 1 : 0);
        result = 31 * result + (useColoredIcon ? 1 : 0);
        result = 31 * result + packageName.hashCode();
        result = 31 * result + Integer.hashCode(position);
        result = 31 * result + (closeQsPanelOnTap ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "TileEntity(" +
                "key=" + key +
                ", name=" + name +
                ", showAsEnabled=" + showAsEnabled +
                ", isActiveLocal=" + isActiveLocal +
                ", tileType=" + tileType +
                ", clickIntentUri=" + clickIntentUri +
                ", vibrateOnTouch=" + vibrateOnTouch +
                ", useColoredIcon=" + useColoredIcon +
                ", packageName=" + packageName +
                ", position=" + position +
                ", closeQsPanelOnTap=" + closeQsPanelOnTap +
                ")";
    }
}
