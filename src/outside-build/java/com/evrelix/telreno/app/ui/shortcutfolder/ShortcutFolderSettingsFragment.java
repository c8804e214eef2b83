package com.evrelix.telreno.app.ui.shortcutfolder;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.o0_2;
import androidx.lifecycle.k0_2;
import androidx.lifecycle.l0_2;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;

import a1.ShortcutFolderObserver;

import tile.shortcutfolder.BillingViewModel;

import com.evrelix.telreno.R;

import d.j_2;

import app.util.arrays.q_2;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import l8.PreferenceUtils;

/**
 * Preferences for the shortcut folder; the billing view model is scoped to the hosting activity so
 * it is shared with it.
 */
public final class ShortcutFolderSettingsFragment extends androidx.preference.b_2 {

    public Map<Integer, View> _$_findViewCache = new LinkedHashMap<>();
    /**
     * The store and factory both come from the activity, so every fragment in it gets the same
     * instance.
     */
    public final v8.f_2 viewModel = o0_2.a(this, q_2.a(BillingViewModel.class), new d9.a_2() {
        @Override
        public Object b() {
            l0_2 viewModelStore = S().n();
            return viewModelStore;
        }
    }, new d9.a_2() {
        @Override
        public Object b() {
            k0_2.b_2 defaultViewModelProviderFactory = S().x();
            return defaultViewModelProviderFactory;
        }
    });

    public static final Companion Companion = new Companion(null);

    @Override
    public void C(Bundle bundle) {
        super.C(bundle);
        ((BillingViewModel) viewModel.getValue()).loadSkuDetails("premium").d(this, new ShortcutFolderObserver(this));
    }

    @Override
    public void F() {
        super.F();
        // Drops cached views when the view is destroyed so no stale references outlive it.
        this._$_findViewCache.clear();
    }

    @Override
    public void M(View view, Bundle bundle) {
        super.M(view, bundle);
        // Mode 2 disables the overscroll glow, and nested scrolling is off so the list does not
        // scroll with a parent.
        k0.setOverScrollMode(2);
        k0.setNestedScrollingEnabled(false);
    }

    @Override
    public void e0(Bundle bundle, String str) {
        // The preference manager exists only after super.onCreate; calling earlier throws.
        androidx.preference.e_2 pSetting = this.j0;
        if (pSetting == null) {
            throw new RuntimeException("This should be called after super.onCreate.");
        }
        Context context = U();
        // Edits are batched while inflating; the pending editor is applied once and batching is
        // switched off afterwards.
        pSetting.e = true;
        y0.e_2 inflater = new y0.e_2(context, pSetting);
        XmlResourceParser parser = context.getResources().getXml(R.xml.pref_folder_setup);
        Preference inflated;
        try {
            inflated = inflater.c(parser, null);
        } finally {
            // The XML parser is closed even when inflation throws.
            parser.close();
        }
        PreferenceScreen inflate = (PreferenceScreen) inflated;
        inflate.w(pSetting);
        SharedPreferences.Editor editor = pSetting.d;
        if (editor != null) {
            editor.apply();
        }
        pSetting.e = false;
        Preference preference = inflate;
        // With a root key, that preference becomes the shown screen; it must be a PreferenceScreen
        // or an exception is thrown.
        if (str != null) {
            Preference findPreference = inflate.L(str);
            boolean z = findPreference instanceof PreferenceScreen;
            preference = findPreference;
            if (!z) {
                throw new IllegalArgumentException(j_2.a("Preference object with key ", str, " is not a PreferenceScreen"));
            }
        }
        PreferenceScreen preferenceScreen = (PreferenceScreen) preference;
        androidx.preference.e_2 manager = this.j0;
        PreferenceGroup current = manager.g;
        boolean changed = false;
        // The previous screen is detached only when a different one is set, so setting the same
        // screen again does nothing.
        if (preferenceScreen != current) {
            if (current != null) {
                current.z();
            }
            manager.g = preferenceScreen;
            changed = true;
        }
        // Binding is posted as a single message; the hasMessages check keeps repeated changes from
        // queuing duplicates.
        if (changed && preferenceScreen != null) {
            l0 = true;
            if (m0 && !o0.hasMessages(1)) {
                o0.obtainMessage(1).sendToTarget();
            }
        }
    }

    public static final class Companion {
        public /* synthetic */ Companion(e9.f_2 $constructor_marker) {
        }

        /**
         * Maps the stored position key to 1 top center, 2 middle center, 3 bottom center, 4 bottom
         * left, 5 bottom right; any unknown value falls back to 2.
         */
        public final int getFolderPosition(Context context) {
            String string = PreferenceUtils.getPreferences(context).getString(context.getString(R.string.key_shortcut_folder_position), context.getString(R.string.default_shortcut_folder_position));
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

        /**
         * Returns the saved color, or the default color resource resolved for this context when
         * none is stored.
         */
        public final int getFolderColor(Context context) {
            SharedPreferences preferences = PreferenceUtils.getPreferences(context);
            int i = R.string.key_shortcut_folder_color;
            int i2 = R.color.default_shortcut_folder_color;
            String key = context.getString(i);
            Object obj = z.a_2.a;
            return preferences.getInt(key, z.a_2.c_2.a(context, i2));
        }

        /**
         * Returns the saved background color, or the default background color resource when none
         * is stored.
         */
        public final int getFolderBackgroundColor(Context context) {
            SharedPreferences preferences = PreferenceUtils.getPreferences(context);
            int i = R.string.key_shortcut_folder_background_color;
            int i2 = R.color.default_shortcut_folder_background_color;
            String key = context.getString(i);
            Object obj = z.a_2.a;
            return preferences.getInt(key, z.a_2.c_2.a(context, i2));
        }
    }
}
