/*
 * Edits one Tile model through a small preview made of an icon and a name. Each setter writes the
 * new value into customTile, updates the matching view where there is one, and mostly sets
 * hasBeenModified so the caller can tell the tile changed. onFinishInflate must run first: it
 * finds the views, reads the background colors and gives the view a fresh Tile, which
 * setCustomTile can later replace.
 */
package com.evrelix.telreno.CustomTile;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import b.h.d.a_2;

import app.tiles.shared.model.Tile;

import com.evrelix.telreno.R;

import java.util.UUID;

public class CustomTileView extends LinearLayout {

    public Context context;

    public int backgroundEnabledColor;
    public int backgroundDisabledColor;
    public int iconEnabledColor;
    /**
     * Icon tints are not read in onFinishInflate; they stay 0 until setIconEnabledColor and
     * setIconDisabledColor are called, so those calls should come before any setter that refreshes
     * the tint.
     */
    public int iconDisabledColor;

    public Tile customTile;

    public boolean hasBeenModified = false;

    public ImageView iconView;
    public TextView nameView;

    public CustomTileView(Context context) {
        this(context, null);
    }

    public CustomTileView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomTileView(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    public CustomTileView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    public void createCustomTile() {
        // A random UUID gives each new tile its own id.
        customTile = new Tile(UUID.randomUUID().toString());
    }

    public void refreshIconColor() {
        // For example, with showEnabled false the disabled tint is chosen, unless useColoredIcon
        // makes setIconColor clear the tint instead.
        int c = customTile.showEnabled ? iconEnabledColor : iconDisabledColor;
        setIconColor(ColorStateList.valueOf(c));
    }

    public Tile getCustomTile() {
        return customTile;
    }

    public boolean getHasBeenModified() {
        return hasBeenModified;
    }

    public boolean getShowEnabled() {
        return customTile.showEnabled;
    }

    public boolean getUseColoredIcon() {
        return customTile.useColoredIcon;
    }

    public boolean getVibrateOnTouch() {
        return customTile.vibrateOnTouch;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        context = getContext();

        iconView = findViewById(R.id.tile_icon);
        nameView = findViewById(R.id.tile_name);

        backgroundEnabledColor = a_2.a(context, R.color.tileColorBackgroundEnabled);
        backgroundDisabledColor = a_2.a(context, R.color.tileColorBackgroundDisabled);

        createCustomTile();
    }

    public void setCustomTile(Tile data) {
        // The tile is taken by reference, so later setters change the caller's object directly.
        // Each field is pushed through its setter to keep the views in step, and since those
        // setters mark the tile as modified, hasBeenModified is true afterwards; callers that want
        // to track only user edits can reset it with setHasBeenModified(false).
        customTile = data;
        setName(customTile.name);
        setShowEnabled(customTile.showEnabled);

        setOriginalIcon(customTile.originalIcon);
        setSelectedIcon(customTile.selectedIcon);

        hasBeenModified = true;
    }

    public void setHasBeenModified(boolean hasBeenModified) {
        this.hasBeenModified = hasBeenModified;
    }

    public void setIconColor(ColorStateList color) {
        if (customTile.useColoredIcon) {
            iconView.setImageTintList(null);
        } else {
            iconView.setImageTintList(color);
        }
    }

    public void setIconDisabledColor(int color) {
        this.iconDisabledColor = color;
    }

    public void setIconEnabledColor(int color) {
        this.iconEnabledColor = color;
    }

    public void setName(String name) {
        nameView.setText(name);
        customTile.name = name;
        hasBeenModified = true;
    }

    public void setOriginalIcon(Bitmap icon) {
        customTile.originalIcon = icon;
        hasBeenModified = true;
    }

    public void setPackageName(String packageName) {
        // Unlike the other setters, this one leaves hasBeenModified as it is.
        customTile.packageName = packageName;
    }

    public void setSelectedIcon(Bitmap icon) {
        // Only the selected icon is drawn; the original icon is stored in the tile but not shown
        // by this view.
        iconView.setImageBitmap(icon);
        customTile.selectedIcon = icon;
        hasBeenModified = true;
    }

    public void setShowEnabled(boolean showEnabled) {
        customTile.showEnabled = showEnabled;

        // The background tint is set here rather than in refreshIconColor, so setUseColoredIcon
        // changes only the icon tint and leaves the background alone.
        iconView.setBackgroundTintList(ColorStateList.valueOf(
                showEnabled ? backgroundEnabledColor : backgroundDisabledColor
        ));

        refreshIconColor();

        hasBeenModified = true;
    }

    public void setUseColoredIcon(boolean useColoredIcon) {
        customTile.useColoredIcon = useColoredIcon;
        hasBeenModified = true;

        refreshIconColor();
    }

    public void setVibrateOnTouch(boolean vibrateOnTouch) {
        customTile.vibrateOnTouch = vibrateOnTouch;
        hasBeenModified = true;
    }
}
