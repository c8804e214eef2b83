package a1;

import androidx.lifecycle.Observer;
import androidx.preference.PreferenceFragmentCompat;

import com.evrelix.telreno.app.ui.premium.overlay.PremiumOverlay;

/** Locks the fragment's premium preferences while premium is not purchased, and unlocks them once it is. */
public final class ShortcutFolderObserver implements Observer<Boolean> {
    public final PreferenceFragmentCompat fragment;

    public ShortcutFolderObserver(PreferenceFragmentCompat fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Boolean purchased) {
        // The lock is the negation of purchased, so it applies while not purchased. A null value
        // would throw when unboxed.
        PremiumOverlay.OverlayPreferenceUpdater.INSTANCE.applyLockToGroup(!purchased, fragment.getPreferenceScreen());
    }
}
