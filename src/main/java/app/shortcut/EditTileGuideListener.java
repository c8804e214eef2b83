/*
 * Listens to the edit-tile guide sequence. Finishing the sequence records the guide as shown, and
 * tapping the app-button target opens the app list. That target is compared by identity with the
 * one GuideHelper.showFirstPreview passed in.
 */
package app.shortcut;

import com.evrelix.telreno.app.ui.edittile.EditTileActivity;

import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetSequence;
import kotlin.jvm.internal.Intrinsics;

public final class EditTileGuideListener implements TapTargetSequence.Listener {
    public final GuideHelper guide;
    public final TapTarget target;
    public final EditTileActivity activity;

    @Override
    public void onSequenceFinish() {
        GuideHelper.setGuideShown(this.guide, "guide_key_edit_tile_activity");
    }

    @Override
    public void onSequenceCanceled(TapTarget lastTarget) {
        Intrinsics.checkNotNullParameter(lastTarget, "lastTarget");
    }

    @Override
    public void onSequenceStep(TapTarget lastTarget, boolean z) {
        Intrinsics.checkNotNullParameter(lastTarget, "lastTarget");
        // The boolean is true when the user tapped the target itself; other ways of leaving the
        // step do not open the list.
        if (z && lastTarget == this.target) {
            this.activity.setupAppList();
        }
    }

    public EditTileGuideListener(GuideHelper guideHelper, TapTarget guideTarget, EditTileActivity editTileActivity) {
        this.guide = guideHelper;
        this.target = guideTarget;
        this.activity = editTileActivity;
    }
}
