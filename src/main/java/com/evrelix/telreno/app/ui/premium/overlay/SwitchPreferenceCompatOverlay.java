/*
 * Switch preference with the same premium overlay behaviour: it keeps an OverlayData, delegates
 * attribute reading, locking and row wrapping to PremiumOverlayHelper, and lets the helper
 * intercept clicks. Default OverlayData is assigned in the constructor before readAttributes so
 * the helper always finds an object. Only the two-argument constructor exists, so it can be
 * created from XML or with explicit attributes.
 */
package com.evrelix.telreno.app.ui.premium.overlay;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.SwitchPreferenceCompat;

import androidx.preference.PreferenceViewHolder;

public final class SwitchPreferenceCompatOverlay extends SwitchPreferenceCompat implements PremiumOverlay {

    public PremiumOverlay.OverlayData overlayData;

    @Override
    public PremiumOverlay.OverlayData getOverlayData() {
        return this.overlayData;
    }

    @Override
    public void setOverlayData(PremiumOverlay.OverlayData data) {
        this.overlayData = data;
    }

    public SwitchPreferenceCompatOverlay(Context c, AttributeSet attributeSet) {
        super(c, attributeSet);
        // Must precede readAttributes, which works on this object's overlay data.
        this.overlayData = new PremiumOverlay.OverlayData(false, null, PremiumOverlay.OverlayType.CORNER);
        readAttributes(c, attributeSet);
    }

    @Override
    public void readAttributes(Context context, AttributeSet attributeSet) {
        PremiumOverlay.PremiumOverlayHelper.readAttributes(this, context, attributeSet);
    }

    @Override
    public void applyLockState(boolean z) {
        // Lock state is stored through the helper rather than in a field of this class.
        PremiumOverlay.PremiumOverlayHelper.setLocked(this, z);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        // Called after super so the switch row is fully bound before it is wrapped.
        PremiumOverlay.PremiumOverlayHelper.wrapRootView(this, holder);
    }

    @Override
    public void onClick() {
        Context context = getContext();
        // The cast needs an Activity context; a true result means the helper handled the click and
        // the switch stays unchanged.
        if (PremiumOverlay.PremiumOverlayHelper.showPurchaseIfLocked(this, (Activity) context)) {
            return;
        }
        // Otherwise the switch toggles as usual: the change listener is asked before the checked
        // state is inverted and persisted.
        super.onClick();
    }
}
