package app.shortcut;

import com.evrelix.telreno.app.ui.home.MainActivity;

import guideview.GuideView;
import kotlin.jvm.internal.Intrinsics;

/**
 * Tapping the highlighted target both dismisses the guide and opens tile creation; any dismissal
 * records the guide as shown.
 */
public final class MainActivityGuideListener extends GuideView.Listener {
    public final MainActivity activity;
    public final GuideHelper guide;

    @Override
    public void onTargetClick(GuideView view) {
        Intrinsics.checkNotNullParameter(view, "view");
        view.dismiss(true);
        this.activity.openCreateTile();
    }

    @Override
    public void onTargetDismissed(GuideView guideView, boolean z) {
        GuideHelper.setGuideShown(this.guide, "guide_key_main_activity_fab");
    }

    public MainActivityGuideListener(MainActivity mainActivity, GuideHelper guideHelper) {
        this.activity = mainActivity;
        this.guide = guideHelper;
    }
}
