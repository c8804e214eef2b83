/*
 * Copies a switch's checked state into one flag of the edited tile's entity, reached through
 * EditTileActivity.mCustomTileView. The switchId given at construction picks the flag, so one
 * instance is built per switch. Some cases also refresh the preview right away, while others only
 * store the value.
 */
package w7;

import android.widget.CompoundButton;

import com.evrelix.telreno.app.customtile.CustomTileView;
import com.evrelix.telreno.app.ui.edittile.EditTileActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * One listener class serves four switches, chosen by switchId in the editor's order: 0 show
 * enabled, 1 vibrate, 2 use coloured icon, and any other value close the panel on tap.
 */
public final class TileSettingsCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final int switchId;
    public final EditTileActivity activity;

    public TileSettingsCheckedListener(EditTileActivity activity, int switchId) {
        // switchId is fixed per instance; changing which switch sets which flag means changing the
        // number passed here and the cases below together.
        this.switchId = switchId;
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, final boolean isChecked) {
        // Each case re-reads mCustomTileView, which must be set before any switch fires; every
        // case ends in a return or at the end of the switch, so none falls through into another.
        switch (this.switchId) {
            case 0:
                EditTileActivity activity = this.activity;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                CustomTileView customTileView = activity.mCustomTileView;
                if (customTileView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mCustomTileView");
                    throw null;
                }
                // The entity flag is set before the view is told; e.g. checking the switch stores
                // true and then passes true to setShowEnabled.
                customTileView.getMCustomTile().tileEntity.showAsEnabled = isChecked;
                CustomTileView customTileView1 = activity.mCustomTileView;
                if (customTileView1 != null) {
                    customTileView1.setShowEnabled(isChecked);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("mCustomTileView");
                    throw null;
                }
                return;
            case 1:
                EditTileActivity activity2 = this.activity;
                Intrinsics.checkNotNullParameter(activity2, "this$0");
                CustomTileView customTileView2 = activity2.mCustomTileView;
                if (customTileView2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mCustomTileView");
                    throw null;
                }
                // Only stored; this case changes nothing in the preview.
                customTileView2.getMCustomTile().tileEntity.vibrateOnTouch = isChecked;
                return;
            case 2:
                EditTileActivity activity3 = this.activity;
                Intrinsics.checkNotNullParameter(activity3, "this$0");
                CustomTileView customTileView3 = activity3.mCustomTileView;
                if (customTileView3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mCustomTileView");
                    throw null;
                }
                customTileView3.getMCustomTile().tileEntity.useColoredIcon = isChecked;
                CustomTileView customTileView4 = activity3.mCustomTileView;
                if (customTileView4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mCustomTileView");
                    throw null;
                }
                // The flag is set first, then three refreshes run in order: the tile view's icon
                // colour, then the activity's icon grid tint, then its icon tint.
                customTileView4.updateIconColor();
                activity3.updateIconGridTint();
                activity3.updateIconTint();
                return;
            // Any id other than 0 to 2, negative ones included, lands here and sets close on tap.
            default:
                EditTileActivity activity4 = this.activity;
                Intrinsics.checkNotNullParameter(activity4, "this$0");
                CustomTileView customTileView5 = activity4.mCustomTileView;
                if (customTileView5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mCustomTileView");
                    throw null;
                }
                // Like vibration, only stored, with no preview refresh.
                customTileView5.getMCustomTile().tileEntity.closeQsPanelOnTap = isChecked;
        }
    }
}
