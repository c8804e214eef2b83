package app.shortcut;

import android.app.Activity;

import guideview.GuideSequence;
import guideview.GuideTarget;
import kotlin.jvm.internal.Intrinsics;
import util.ActivityUtils;

/**
 * Records each after-save guide step separately, so each is marked shown as soon as its own step
 * passes even if the sequence is later abandoned.
 */
public final class TileSaveGuideListener implements GuideSequence.Listener {
    public final Activity activity;
    public final GuideTarget editTarget;
    public final GuideHelper guide;
    public final GuideTarget helpTarget;
    public final GuideTarget tileTarget;

    @Override
    public void onSequenceCanceled(GuideTarget lastTarget) {
        Intrinsics.checkNotNullParameter(lastTarget, "lastTarget");
    }

    @Override
    public void onSequenceFinish() {
    }

    @Override
    public void onSequenceStep(GuideTarget lastTarget, boolean z) {
        Intrinsics.checkNotNullParameter(lastTarget, "lastTarget");
        if (lastTarget == this.tileTarget) {
            GuideHelper.setGuideShown(this.guide, "guide_key_main_activity_after_tile_save_tile_click");
        } else if (lastTarget == this.editTarget) {
            GuideHelper.setGuideShown(this.guide, "guide_key_main_activity_after_tile_save_edit_qs");
        } else if (lastTarget == this.helpTarget) {
            GuideHelper.setGuideShown(this.guide, "guide_key_main_activity_after_tile_save_help");
            // The FAQ page opens only when the help step ends with the flag set.
            if (z) {
                ActivityUtils.openUrl(this.activity, "https://developer.example/apps/tile-shortcuts/faq/");
            }
        }
    }

    public TileSaveGuideListener(GuideTarget guideTarget, GuideHelper guideHelper, GuideTarget guideTarget2, GuideTarget guideTarget3, Activity activity2) {
        this.tileTarget = guideTarget;
        this.guide = guideHelper;
        this.editTarget = guideTarget2;
        this.helpTarget = guideTarget3;
        this.activity = activity2;
    }
}
