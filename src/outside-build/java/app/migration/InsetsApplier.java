/*
 * Applies window insets to groups of views held at construction. Top views and the root get top
 * padding. The root also gets right padding. Bottom-edge lists get margins. Floating views get
 * bottom padding, except floating action buttons, which get a bottom margin with extra space.
 * After the views are adjusted, an optional listener sees the same insets, and the consumed result
 * is returned.
 */
package app.migration;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;

import insets.ApplyInsetsListener;
import insets.WindowInsetsWrapper;

import java.util.List;

import checks.KotlinIntrinsics;
import util.ActivityUtils;

/**
 * Each list may be null and is then skipped. The root view must be non-null.
 */
public final class InsetsApplier implements ApplyInsetsListener {
    public final List topViews;
    public final List bottomViews;
    public final ViewGroup rootView;
    public final List floatingViews;
    public final ActivityTracker.InsetsListener listener;

    @Override
    public final WindowInsetsWrapper onApplyWindowInsets(View view, WindowInsetsWrapper abstractWindowInsetsCompat) {
        Iterable topViewList = topViews;
        Iterable bottomViewList = bottomViews;
        ViewGroup rootView = this.rootView;
        Iterable floatingViewList = floatingViews;
        ActivityTracker.InsetsListener insetsListener = listener;
        KotlinIntrinsics.checkParameterNotNull(rootView, "$rootView");
        if (topViewList != null) {
            for (Object obj : topViewList) {
                // Each top view is padded by the top inset.
                ActivityTracker.Companion.applyPadding$default(ActivityTracker.companion, (View) obj, abstractWindowInsetsCompat.getTopInset(), true, false, false, false, false, 60);
            }
        }

        if (bottomViewList != null) {
            for (Object obj : bottomViewList) {
                ActivityTracker.Companion.applyMargins$default(ActivityTracker.companion, (View) obj, abstractWindowInsetsCompat.getLeftInset(), false, true, false, false, false, 58);
            }
        }

        // The root receives two separate padding calls: one with the top inset and one with the
        // right inset.
        ActivityTracker.Companion.applyPadding$default(ActivityTracker.companion, rootView, abstractWindowInsetsCompat.getTopInset(), true, false, false, false, false, 60);
        ActivityTracker.Companion.applyPadding$default(ActivityTracker.companion, rootView, abstractWindowInsetsCompat.getRightInset(), false, false, true, false, false, 54);
        if (floatingViewList != null) {
            for (Object obj : floatingViewList) {
                View view_ = (View) obj;
                // Scrolling lists and navigation views take the bottom inset as padding, so their
                // content can scroll clear of the bottom edge.
                if ((view_ instanceof RecyclerView) || (view_ instanceof NavigationView)) {
                    ActivityTracker.Companion.applyPadding$default(ActivityTracker.companion, view_, abstractWindowInsetsCompat.getBottomInset(), false, false, false, true, false, 46);
                } else if (view_ instanceof FloatingActionButton) {
                    // Floating action buttons are moved up by a margin of the bottom inset plus
                    // ActivityUtils.dpToPx(context, 16), keeping a fixed gap above the bottom
                    // inset.
                    ActivityTracker.Companion.applyMargins$default(ActivityTracker.companion, view_, abstractWindowInsetsCompat.getBottomInset() + ActivityUtils.dpToPx(((FloatingActionButton) view_).getContext(), 16), false, false, false, true, false, 46);
                } else {
                    ActivityTracker.Companion.applyPadding$default(ActivityTracker.companion, view_, abstractWindowInsetsCompat.getBottomInset(), false, false, false, true, false, 46);
                }
            }
        }

        // The listener is told after every view is adjusted, so it sees the final layout inputs.
        if (insetsListener != null) {
            insetsListener.onApplyInsets(abstractWindowInsetsCompat);
        }
        // The result of consume() is returned instead of the incoming insets.
        return abstractWindowInsetsCompat.consume();
    }

    public InsetsApplier(List topViewList, List bottomViewList, ViewGroup rootView, List floatingViewList, ActivityTracker.InsetsListener insetsListener) {
        this.topViews = topViewList;
        this.bottomViews = bottomViewList;
        this.rootView = rootView;
        this.floatingViews = floatingViewList;
        this.listener = insetsListener;
    }
}
