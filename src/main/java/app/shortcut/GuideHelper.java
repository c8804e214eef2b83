/*
 * Shows first-run guides with tap targets and remembers which ones were seen in default shared
 * preferences, one boolean key per guide. buildTarget gives every highlighted view the same look,
 * and the show methods return early when their key is already true. The edit-tile guide's key is
 * set by EditTileGuideListener only when the sequence finishes. The icon guide marks itself before
 * it starts, so it runs at most once even if interrupted.
 */
package app.shortcut;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.View;

import com.evrelix.telreno.R;

import com.evrelix.telreno.app.ui.edittile.EditTileActivity;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetSequence;
import prefs.PreferenceUtils;

public final class GuideHelper {
    public SharedPreferences prefs;

    public GuideHelper(Context context) {
        this.prefs = PreferenceUtils.getDefaultPreferences(context);
    }

    /**
     * Title and description are shown as given and colours are passed as resource ids. The target
     * is not cancelable, so tapping outside does not end the guide.
     */
    public final TapTarget buildTarget(View view, String str, String str2) {
        TapTarget build = TapTarget.forView(view, str, str2);
        build.outerCircleColor(R.color.colorPrimary);
        build.outerCircleAlpha(0.9F);
        build.targetCircleColor(android.R.color.white);
        build.titleTextSize(20);
        build.descriptionTextSize(16);
        build.titleTextColor(android.R.color.white);
        build.descriptionTextColor(android.R.color.white);
        Typeface typeface = Typeface.SANS_SERIF;
        if (typeface == null) {
            throw new IllegalArgumentException("Cannot use a null typeface");
        }
        build.titleTypeface(typeface);
        build.descriptionTypeface(typeface);
        build.dimColor(android.R.color.black);
        build.drawShadow(false);
        build.cancelable(false);
        build.tintTarget(false);
        build.transparentTarget(true);
        build.targetRadius(60);
        return build;
    }

    /** The editor's first guide: its preview, then the app button, which opens the app list. */
    public final void showFirstPreview(EditTileActivity activity, View preview, View appButton) {
        if (prefs.getBoolean("guide_key_edit_tile_activity", false)) return;
        // Kept in a variable so EditTileGuideListener can recognise this step by reference.
        TapTarget appTarget = buildTarget(appButton, activity.getString(R.string.guide_app_title), activity.getString(R.string.guide_app_description));
        new TapTargetSequence(activity)
                .targets(buildTarget(preview, activity.getString(R.string.guide_preview_title), activity.getString(R.string.guide_preview_description)), appTarget)
                .listener(new EditTileGuideListener(this, appTarget, activity)).start();
    }

    /** Once the icons of a picked target show: the icon grid, then the save button. */
    public final void showTileIconGuide(Activity activity, View iconGrid, View saveButton) {
        // Reads the same preferences that setGuideShown writes, getting false when the key was
        // never stored.
        if (prefs.getBoolean("guide_key_edit_tile_icon", false)) return;
        setGuideShown(this, "guide_key_edit_tile_icon");
        new TapTargetSequence(activity)
                .targets(buildTarget(iconGrid, activity.getString(R.string.guide_icon_title), activity.getString(R.string.guide_icon_description)),
                        buildTarget(saveButton, activity.getString(R.string.guide_save_title), activity.getString(R.string.guide_save_description)))
                .start();
    }

    public static final void setGuideShown(GuideHelper guideHelper, String str) {
        // apply updates the in-memory preferences at once and saves them to disk asynchronously.
        guideHelper.prefs.edit().putBoolean(str, true).apply();
    }
}
