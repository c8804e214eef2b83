/*
 * Checks that a colour preference shows a premium badge for a free user and that a click on it
 * opens the premium screen. The fragment is hosted in a plain AppCompatActivity and fed premium
 * states through ShortcutFolderObserver.onChanged. Passing true must then remove the badge from
 * the same row.
 */
package com.evrelix.telreno.app.ui.premium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;

import a1.ShortcutFolderObserver;

import com.evrelix.telreno.AppTest;
import com.evrelix.telreno.R;
import com.evrelix.telreno.app.ui.premium.overlay.ColorPreferenceCompatOverlay;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class PremiumOverlayTest extends AppTest {

    /** A minimal preference screen with one colour preference, inflated with the activity as the folder settings do. */
    public static class Host extends PreferenceFragmentCompat {
        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(requireContext());
            // The preference gets the activity, not the fragment's context.
            ColorPreferenceCompatOverlay colour = new ColorPreferenceCompatOverlay(requireActivity());
            colour.setKey("key_shortcut_folder_color");
            colour.setTitle("Folder colour");
            screen.addPreference(colour);
            setPreferenceScreen(screen);
        }
    }

    @Test
    public void aFreeUsersLockedColourOpensThePremiumScreenAndPremiumRemovesTheBadge() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Applies the preference theme so the fragment's preference rows inflate.
        activity.getTheme().applyStyle(R.style.PreferenceThemeOverlay, true);
        Host host = new Host();
        // commitNow attaches the fragment at once, so its list exists before the observer is
        // created.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, host).commitNow();
        ShortcutFolderObserver premium = new ShortcutFolderObserver(host);
        // Passing false marks the user as free, which should add the badge.
        premium.onChanged(false);
        // Running the main looper's queued work lets the list lay out its single row.
        shadowOf(Looper.getMainLooper()).idle();

        View row = host.getListView().getChildAt(0);
        assertNotNull(row.findViewById(R.id.premium_overlay_widget));
        // A click on the locked row must start the premium screen for a result with request code
        // 4321.
        row.performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PurchasePremiumActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(4321, started.requestCode);

        // Passing true removes the badge from the same row view, with no new layout pass.
        premium.onChanged(true);
        assertNull(row.findViewById(R.id.premium_overlay_widget));
    }
}
