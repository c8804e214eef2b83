package editlisteners;

import com.evrelix.telreno.app.ui.advancededit.AdvancedEditTileActivity;
import com.xw.repo.BubbleSeekBar;

/**
 * The threshold slider (colour distance from the background that counts as the icon): a new value is an unsaved change and redraws the icon.
 */
public final class ThresholdChangeListener implements BubbleSeekBar.OnProgressChangedListener {
    public final AdvancedEditTileActivity activity;

    public ThresholdChangeListener(AdvancedEditTileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
        // Only integer steps are stored, taken from progress.
        activity.mOutlineParams.threshold = progress;
        // This is set even when the change came from code, because fromUser is not checked.
        activity.mHasUnsavedChanges = true;
        activity.startOutlineTask();
    }
}
