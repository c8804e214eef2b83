/*
 * Tile preview showing a name and an icon, tinted by enabled state. After inflation it finds its
 * child views, reads the background colours from resources and starts with a blank CustomTile
 * under a random UUID. setCustomTile copies a tile's name, enabled flag and both icons into the
 * view. The icon setters mark hasBeenModified, which callers read and reset. Getters for the
 * late-set fields throw if they are used before those fields are set.
 */
package com.evrelix.telreno.app.customtile;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrelix.telreno.R;

import androidx.core.content.ContextCompat;

import app.data.tiles.TileEntity;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.UUID;

import app.adapter.CustomTile;

public final class CustomTileView extends LinearLayout {
    public boolean hasBeenModified;

    public CustomTile mCustomTile;
    /**
     * Background colours are loaded in onFinishInflate; icon colours stay 0 until
     * setIconEnabledColor or setIconDisabledColor sets them.
     */
    public int mDisabledBackgroundColor;
    public int mDisabledIconColor;
    public int mEnabledBackgroundColor;
    public int mEnabledIconColor;
    public ImageView mIconIv;
    public TextView mNameTv;

    public CustomTileView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0, 0);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(context, "context");
        new LinkedHashMap();
    }

    public final void updateIconColor() {
        // Picks the icon colour from the tile's showAsEnabled; setIconColor then drops the tint
        // for coloured icons.
        setIconColor(ColorStateList.valueOf(getMCustomTile().tileEntity.showAsEnabled ? this.mEnabledIconColor : this.mDisabledIconColor));
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        View iconView = findViewById(R.id.tile_icon);
        Intrinsics.checkNotNullExpressionValue(iconView, "findViewById(R.id.tile_icon)");
        setMIconIv((ImageView) iconView);
        View nameView = findViewById(R.id.tile_name);
        Intrinsics.checkNotNullExpressionValue(nameView, "findViewById(R.id.tile_name)");
        setMNameTv((TextView) nameView);

        this.mEnabledBackgroundColor = ContextCompat.getColor(getContext(), R.color.tileColorBackgroundEnabled);
        this.mDisabledBackgroundColor = ContextCompat.getColor(getContext(), R.color.tileColorBackgroundDisabled);

        String uuid = UUID.randomUUID().toString();
        Intrinsics.checkNotNullExpressionValue(uuid, "randomUUID().toString()");
        // Gives the view a tile with a fresh random UUID before any setCustomTile, so
        // getMCustomTile does not throw; the other constructor arguments are fixed values.
        setMCustomTile(new CustomTile(new TileEntity(uuid, null, false, false, 0, null, false, false, null, 0, false, 2046)));
    }

    public final void setCustomTile(CustomTile customTile) {
        Intrinsics.checkNotNullParameter(customTile, "customTile");
        // The tile is stored first because setShowEnabled and the icon setters read and write
        // through getMCustomTile.
        setMCustomTile(customTile);
        setName(getMCustomTile().tileEntity.name);
        setShowEnabled(getMCustomTile().tileEntity.showAsEnabled);
        // Both icon setters set hasBeenModified, so after setCustomTile it is always true until
        // setHasBeenModified(false).
        setOriginalIcon(getMCustomTile().originalIcon);
        setSelectedIcon(getMCustomTile().selectedIcon);
    }

    public final void setIconColor(ColorStateList colorStateList) {
        // A null tint list shows the bitmap in its own colours.
        if (getMCustomTile().tileEntity.useColoredIcon) {
            getMIconIv().setImageTintList(null);
        } else {
            getMIconIv().setImageTintList(colorStateList);
        }
    }

    public final void setMCustomTile(CustomTile customTile) {
        Intrinsics.checkNotNullParameter(customTile, "<set-?>");
        this.mCustomTile = customTile;
    }

    public final void setIconDisabledColor(int color) {
        this.mDisabledIconColor = color;
    }

    public final void setIconEnabledColor(int color) {
        this.mEnabledIconColor = color;
    }

    public final void setMIconIv(ImageView imageView) {
        Intrinsics.checkNotNullParameter(imageView, "<set-?>");
        this.mIconIv = imageView;
    }

    public final void setMNameTv(TextView textView) {
        Intrinsics.checkNotNullParameter(textView, "<set-?>");
        this.mNameTv = textView;
    }

    public final void setName(String name) {
        getMNameTv().setText(name);
    }

    public final void setShowEnabled(boolean enabled) {
        ImageView imageView;
        int color;
        if (enabled) {
            imageView = getMIconIv();
            color = this.mEnabledBackgroundColor;
        } else {
            imageView = getMIconIv();
            color = this.mDisabledBackgroundColor;
        }

        // The background tint follows the enabled state; updateIconColor then picks the matching
        // icon tint.
        imageView.setBackgroundTintList(ColorStateList.valueOf(color));
        updateIconColor();
    }

    /**
     * The original icon is stored only on the tile and is not displayed; setSelectedIcon displays
     * its bitmap.
     */
    public final void setOriginalIcon(Bitmap bitmap) {
        getMCustomTile().originalIcon = bitmap;
        this.hasBeenModified = true;
    }

    public final void setSelectedIcon(Bitmap bitmap) {
        getMIconIv().setImageBitmap(bitmap);
        getMCustomTile().selectedIcon = bitmap;
        this.hasBeenModified = true;
    }

    public final boolean getHasBeenModified() {
        return this.hasBeenModified;
    }

    public final void setHasBeenModified(boolean modified) {
        this.hasBeenModified = modified;
    }

    public final CustomTile getMCustomTile() {
        CustomTile customTile = this.mCustomTile;
        if (customTile != null) {
            return customTile;
        }
        // Throws if the tile is read before onFinishInflate or setMCustomTile; the throw after it
        // cannot be reached.
        Intrinsics.throwUninitializedPropertyAccessException("mCustomTile");
        throw null;
    }

    public final int getMDisabledBackgroundColor() {
        return this.mDisabledBackgroundColor;
    }

    public final int getMDisabledIconColor() {
        return this.mDisabledIconColor;
    }

    public final int getMEnabledBackgroundColor() {
        return this.mEnabledBackgroundColor;
    }

    public final int getMEnabledIconColor() {
        return this.mEnabledIconColor;
    }

    public final ImageView getMIconIv() {
        ImageView imageView = this.mIconIv;
        if (imageView != null) {
            return imageView;
        }
        // Set in onFinishInflate; any earlier access throws here.
        Intrinsics.throwUninitializedPropertyAccessException("mIconIv");
        throw null;
    }

    public final TextView getMNameTv() {
        TextView textView = this.mNameTv;
        if (textView != null) {
            return textView;
        }
        // Set in onFinishInflate; setName before inflation finishes throws here.
        Intrinsics.throwUninitializedPropertyAccessException("mNameTv");
        throw null;
    }

    public final void setMDisabledBackgroundColor(int color) {
        this.mDisabledBackgroundColor = color;
    }

    public final void setMDisabledIconColor(int color) {
        this.mDisabledIconColor = color;
    }

    public final void setMEnabledBackgroundColor(int color) {
        this.mEnabledBackgroundColor = color;
    }

    public final void setMEnabledIconColor(int color) {
        this.mEnabledIconColor = color;
    }
}
