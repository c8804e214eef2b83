package editlisteners;

import com.evrelix.telreno.app.ui.advancededit.AdvancedEditTileActivity;
import com.xw.repo.BubbleSeekBar;

/**
 * The scale slider (icon size): a new value is an unsaved change and redraws the icon.
 */
public final class ScaleChangeListener implements BubbleSeekBar.OnProgressChangedListener {
    public final AdvancedEditTileActivity activity;

    public ScaleChangeListener(AdvancedEditTileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
        // This takes the float progress, so fractional scale steps are kept.
        activity.mOutlineParams.scale = progressFloat;
        // This is marked even when the change came from code, because fromUser is not checked.
        activity.mHasUnsavedChanges = true;
        activity.startOutlineTask();
    }
}
