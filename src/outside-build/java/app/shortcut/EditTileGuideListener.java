package app.shortcut;

import com.evrelix.telreno.app.ui.edittile.EditTileActivity;

import guideview.GuideSequence;
import guideview.GuideTarget;
import intrinsics.KotlinIntrinsics;

/**
 * Marks the edit-tile guide shown only when the whole sequence finishes; cancelling records
 * nothing.
 */
public final class EditTileGuideListener implements GuideSequence.Listener {
    public final GuideHelper guide;
    public final GuideTarget target;
    public final EditTileActivity activity;

    @Override
    public void onSequenceFinish() {
        GuideHelper.setGuideShown(this.guide, "guide_key_edit_tile_activity");
    }

    @Override
    public void onSequenceCanceled(GuideTarget lastTarget) {
        KotlinIntrinsics.checkNotNullParameter(lastTarget, "lastTarget");
    }

    @Override
    public void onSequenceStep(GuideTarget lastTarget, boolean z) {
        KotlinIntrinsics.checkNotNullParameter(lastTarget, "lastTarget");
        // Sets up the app list only when the given target step is completed with the flag set.
        if (z && lastTarget == this.target) {
            this.activity.setupAppList();
        }
    }

    public EditTileGuideListener(GuideHelper guideHelper, GuideTarget guideTarget, EditTileActivity editTileActivity) {
        this.guide = guideHelper;
        this.target = guideTarget;
        this.activity = editTileActivity;
    }
}
