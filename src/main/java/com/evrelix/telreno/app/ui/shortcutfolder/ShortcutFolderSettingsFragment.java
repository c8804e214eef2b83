/*
 * Settings screen for the shortcut folder, inflated from pref_folder_setup, plus static readers
 * that other code can call for the folder's position and colours from default preferences.
 * onCreate shares a BillingViewModel with the host activity and observes the "premium" SKU details
 * through a ShortcutFolderObserver bound to this fragment. The static helpers turn stored
 * preference values into an int position code or ARGB colour ints, each falling back to a resource
 * default.
 */
package com.evrelix.telreno.app.ui.shortcutfolder;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceFragmentCompat;

import a1.ShortcutFolderObserver;

import tile.shortcutfolder.BillingViewModel;

import com.evrelix.telreno.R;

import java.util.Objects;

import prefs.PreferenceUtils;

public final class ShortcutFolderSettingsFragment extends PreferenceFragmentCompat {

    public BillingViewModel viewModel;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Scoped to the activity, so other fragments of that activity get the same view model.
        viewModel = new ViewModelProvider(requireActivity()).get(BillingViewModel.class);
        // The fragment itself, not its view lifecycle, owns this observation, so it lasts until
        // the fragment is destroyed.
        viewModel.loadSkuDetails("premium").observe(this, new ShortcutFolderObserver(this));
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // OVER_SCROLL_NEVER disables the overscroll glow, and nested scrolling is off so the list
        // does not scroll with a parent.
        getListView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Nested scrolling is switched off so the list does not scroll together with a parent.
        getListView().setNestedScrollingEnabled(false);
    }

    @Override
    public void onCreatePreferences(Bundle bundle, String str) {
        // The root key str lets the fragment show only a sub-screen of the XML.
        setPreferencesFromResource(R.xml.pref_folder_setup, str);
    }

        /**
         * Maps the stored position key to a code: top center 1, middle center 2, bottom center 3,
         * bottom left 4, bottom right 5. Any unknown value also gives 2; for example a stale
         * "left" string returns 2.
         */
        public static int getFolderPosition(Context context) {
            String string = PreferenceUtils.getDefaultPreferences(context).getString(context.getString(R.string.key_shortcut_folder_position), context.getString(R.string.default_shortcut_folder_position));
            // Throws NullPointerException if the read value is null.
            Objects.requireNonNull(string);
            if (string.equals(context.getString(R.string.key_shortcut_folder_position_top_center))) {
                return 1;
            }
            if (string.equals(context.getString(R.string.key_shortcut_folder_position_middle_center))) {
                return 2;
            }
            if (string.equals(context.getString(R.string.key_shortcut_folder_position_bottom_center))) {
                return 3;
            }
            if (string.equals(context.getString(R.string.key_shortcut_folder_position_bottom_left))) {
                return 4;
            }
            return string.equals(context.getString(R.string.key_shortcut_folder_position_bottom_right)) ? 5 : 2;
        }

        public static int getFolderColor(Context context) {
            SharedPreferences preferences = PreferenceUtils.getDefaultPreferences(context);
            String key = context.getString(R.string.key_shortcut_folder_color);
            // Colour is stored as an int; the default is resolved through ContextCompat from the
            // resource colour.
            return preferences.getInt(key, ContextCompat.getColor(context, R.color.default_shortcut_folder_color));
        }

        public static int getFolderBackgroundColor(Context context) {
            SharedPreferences preferences = PreferenceUtils.getDefaultPreferences(context);
            String key = context.getString(R.string.key_shortcut_folder_background_color);
            // Same scheme as getFolderColor, using the background colour key and its own default
            // colour.
            return preferences.getInt(key, ContextCompat.getColor(context, R.color.default_shortcut_folder_background_color));
        }
}
