/*
 * Tracks the three-step guide shown after a tile is saved and records each step under its own
 * preference key as the user moves past it, so progress is kept per step. Steps are matched by
 * reference against the tile, edit and help targets given to the constructor. Only the help step
 * has an action: it opens the help page when the user tapped the target.
 */
package app.shortcut;

import android.app.Activity;

import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetSequence;
import kotlin.jvm.internal.Intrinsics;
import util.ActivityUtils;

public final class TileSaveGuideListener implements TapTargetSequence.Listener {
    /** The help (FAQ) page. */
    public static final String HELP_URL = "https://developer.example/apps/tile-shortcuts/faq/";
    public final Activity activity;
    public final TapTarget editTarget;
    public final GuideHelper guide;
    public final TapTarget helpTarget;
    public final TapTarget tileTarget;

    @Override
    public void onSequenceCanceled(TapTarget lastTarget) {
        Intrinsics.checkNotNullParameter(lastTarget, "lastTarget");
    }

    @Override
    public void onSequenceFinish() {
    }

    @Override
    public void onSequenceStep(TapTarget lastTarget, boolean z) {
        Intrinsics.checkNotNullParameter(lastTarget, "lastTarget");
        if (lastTarget == this.tileTarget) {
            GuideHelper.setGuideShown(this.guide, "guide_key_main_activity_after_tile_save_tile_click");
        } else if (lastTarget == this.editTarget) {
            GuideHelper.setGuideShown(this.guide, "guide_key_main_activity_after_tile_save_edit_qs");
        } else if (lastTarget == this.helpTarget) {
            GuideHelper.setGuideShown(this.guide, "guide_key_main_activity_after_tile_save_help");
            if (z) {
                ActivityUtils.openUrl(this.activity, HELP_URL);
            }
        }
    }

    /**
     * Arguments come as tile target, helper, edit target, help target, activity; swapping the
     * targets would mark the wrong keys.
     */
    public TileSaveGuideListener(TapTarget guideTarget, GuideHelper guideHelper, TapTarget guideTarget2, TapTarget guideTarget3, Activity activity2) {
        this.tileTarget = guideTarget;
        this.guide = guideHelper;
        this.editTarget = guideTarget2;
        this.helpTarget = guideTarget3;
        this.activity = activity2;
    }
}
