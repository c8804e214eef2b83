/*
 * Handles the single main-screen guide target. Tapping it closes the guide and opens tile
 * creation, and any dismissal records the guide key so the guide is not shown again.
 */
package app.shortcut;

import com.evrelix.telreno.app.ui.home.MainActivity;

import com.getkeepsafe.taptargetview.TapTargetView;
import kotlin.jvm.internal.Intrinsics;

public final class MainActivityGuideListener extends TapTargetView.Listener {
    public final MainActivity activity;
    public final GuideHelper guide;

    @Override
    public void onTargetClick(TapTargetView view) {
        Intrinsics.checkNotNullParameter(view, "view");
        // Dismisses first so the guide overlay is gone before the create-tile screen opens.
        view.dismiss(true);
        this.activity.openCreateTile();
    }

    @Override
    public void onTargetDismissed(TapTargetView guideView, boolean z) {
        GuideHelper.setGuideShown(this.guide, "guide_key_main_activity_fab");
    }

    public MainActivityGuideListener(MainActivity mainActivity, GuideHelper guideHelper) {
        this.activity = mainActivity;
        this.guide = guideHelper;
    }
}
