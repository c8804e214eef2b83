/*
 * Color picker preference that takes part in the premium overlay scheme by keeping an OverlayData
 * and delegating reading, locking and view wrapping to PremiumOverlayHelper. The constructor fills
 * in default OverlayData before readAttributes runs, so the helper has data to work with. Clicks
 * go to the helper first and reach the normal color preference handling only when it does not take
 * them.
 */
package com.evrelix.telreno.app.ui.premium.overlay;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.jaredrummler.android.colorpicker.ColorPreferenceCompat;

import androidx.preference.PreferenceViewHolder;

public final class ColorPreferenceCompatOverlay extends ColorPreferenceCompat implements PremiumOverlay {

    public PremiumOverlay.OverlayData overlayData;

    @Override
    public PremiumOverlay.OverlayData getOverlayData() {
        return this.overlayData;
    }

    @Override
    public void setOverlayData(PremiumOverlay.OverlayData data) {
        this.overlayData = data;
    }

    public ColorPreferenceCompatOverlay(Context c, AttributeSet attrs) {
        super(c, attrs);

        // Default data (false, null, CORNER) must exist before readAttributes below.
        this.overlayData = new PremiumOverlay.OverlayData(false, null, PremiumOverlay.OverlayType.CORNER);
        readAttributes(c, attrs);
    }

    public ColorPreferenceCompatOverlay(Context context) {
        // Passes null attributes, so the helper reads from a null AttributeSet.
        this(context, null);
    }

    @Override
    public void readAttributes(Context context, AttributeSet attributeSet) {
        PremiumOverlay.PremiumOverlayHelper.readAttributes(this, context, attributeSet);
    }

    @Override
    public void applyLockState(boolean z) {
        PremiumOverlay.PremiumOverlayHelper.setLocked(this, z);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        // Wrapping happens after super has bound the row's views.
        PremiumOverlay.PremiumOverlayHelper.wrapRootView(this, holder);
    }

    @Override
    public void onClick() {
        Context context = getContext();
        // Requires the preference's context to be an Activity; any other context fails the cast
        // with ClassCastException.
        if (PremiumOverlay.PremiumOverlayHelper.showPurchaseIfLocked(this, (Activity) context)) {
            return;
        }
        super.onClick();
    }
}
