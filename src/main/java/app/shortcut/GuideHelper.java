package app.shortcut;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.View;

import com.evrelix.telreno.R;

import guideview.GuideTarget;
import guideview.ViewGuideTarget;
import util.PreferenceUtils;

public final class GuideHelper {
    public SharedPreferences prefs;

    public GuideHelper(Context context) {
        this.prefs = PreferenceUtils.getPrefs(context);
    }

    /**
     * Builds a uniformly styled, non-cancelable target: white text on the primary-colored outer
     * circle at 90% alpha, a transparent untinted 60-radius target and no shadow.
     */
    public final GuideTarget buildTarget(View view, String str, String str2) {
        GuideTarget build = new ViewGuideTarget(view, str, str2);
        build.outerCircleColorRes = R.color.colorPrimary;
        build.outerCircleAlpha = 0.9F;
        build.targetCircleColorRes = android.R.color.white;
        build.titleTextSize = 20;
        build.descriptionTextSize = 16;
        build.titleTextColorRes = android.R.color.white;
        build.descriptionTextColorRes = android.R.color.white;
        Typeface typeface = Typeface.SANS_SERIF;
        if (typeface == null) {
            throw new IllegalArgumentException("Cannot use a null typeface");
        }
        build.titleTypeface = typeface;
        build.descriptionTypeface = typeface;
        build.dimColorRes = android.R.color.black;
        build.drawShadow = false;
        build.cancelable = false;
        build.tintTarget = false;
        build.transparentTarget = true;
        build.targetRadius = 60;
        return build;
    }

    /**
     * Writes asynchronously with apply; the flag is only ever set to true, never cleared here.
     */
    public static final void setGuideShown(GuideHelper guideHelper, String str) {
        guideHelper.prefs.edit().putBoolean(str, true).apply();
    }
}
