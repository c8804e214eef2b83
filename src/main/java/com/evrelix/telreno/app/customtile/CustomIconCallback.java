/*
 * Forwards a bitmap from IconLoader into a CustomIcon, then marks that view as having an icon.
 */
package com.evrelix.telreno.app.customtile;

import android.graphics.Bitmap;

import icons.IconLoader;

public class CustomIconCallback extends IconLoader.Callback {
    public final CustomIcon icon;

    public CustomIconCallback(CustomIcon icon) {
        this.icon = icon;
    }

    @Override
    public void onIconLoaded(Bitmap icon) {
        this.icon.setIcon(icon);
        this.icon.hasIcon = true;
    }
}
