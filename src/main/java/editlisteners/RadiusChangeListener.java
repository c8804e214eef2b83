package editlisteners;

import com.evrelix.telreno.app.ui.advancededit.AdvancedEditTileActivity;
import com.xw.repo.BubbleSeekBar;

/**
 * The radius slider (outline width in pixels): a new value is an unsaved change and redraws the icon.
 */
public final class RadiusChangeListener implements BubbleSeekBar.OnProgressChangedListener {
    public final AdvancedEditTileActivity activity;

    public RadiusChangeListener(AdvancedEditTileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
        // fromUser is ignored, so progress set from code also counts as an unsaved change.
        activity.mOutlineParams.radius = progress;
        activity.mHasUnsavedChanges = true;
        // A redraw is started for every progress step reported.
        activity.startOutlineTask();
    }
}
