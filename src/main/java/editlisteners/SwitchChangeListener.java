/*
 * Listens to one switch of the advanced icon editor; which selects the outline flag it writes
 * before a redraw is started.
 */
package editlisteners;

import android.widget.CompoundButton;

import com.evrelix.telreno.app.ui.advancededit.AdvancedEditTileActivity;

/**
 * The edge (0) and cutout (1) switches: a change is an unsaved change and redraws the icon.
 */
public final class SwitchChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final AdvancedEditTileActivity activity;
    public final int which;

    public SwitchChangeListener(AdvancedEditTileActivity activity, int which) {
        this.activity = activity;
        this.which = which;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Any value other than 0 writes cutout, so 1 and 2 both act as the cutout switch.
        if (which == 0) {
            activity.mOutlineParams.edge = isChecked;
        } else {
            activity.mOutlineParams.cutout = isChecked;
        }
        // Every toggle, including one back to the earlier state, marks the edit unsaved and starts
        // a new outline render.
        activity.mHasUnsavedChanges = true;
        activity.startOutlineTask();
    }
}
