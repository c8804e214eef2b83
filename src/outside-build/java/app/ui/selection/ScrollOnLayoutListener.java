/*
 * A one-shot layout listener for single-choice lists. After the recycler view's first layout, it
 * reads startIndex and lastVisibleIndex from the layout manager. It then works out an index that
 * puts the selection near the middle of that range. Finally it posts a call that requests focus on
 * the recycler view and calls g0 with that index.
 */
package app.ui.selection;

import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

public class ScrollOnLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final SelectionController controller;

    public ScrollOnLayoutListener(SelectionController controller) {
        this.controller = controller;
    }

    @Override
    public void onGlobalLayout() {
        // The listener unregisters itself before any early return, so it runs once per
        // registration.
        controller.recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        // Only single-choice lists scroll to their selection
        if (controller.mode != 2) {
            return;
        }

        int selectedIndex = controller.settings.selectedIndex;

        // A negative selectedIndex means nothing is selected, so there is nothing to move to.
        if (selectedIndex < 0) {
            return;
        }

        final int startIndex;
        final int lastVisibleIndex;
        if (controller.settings.layoutManager instanceof LinearLayoutManager) {
            startIndex = ((LinearLayoutManager) controller.settings.layoutManager)
                    .f1();
            lastVisibleIndex = ((LinearLayoutManager) controller.settings.layoutManager)
                    .d1();
        } else if (controller.settings.layoutManager instanceof GridLayoutManager) {
            startIndex = ((GridLayoutManager) controller.settings.layoutManager)
                    .f1();
            lastVisibleIndex = ((GridLayoutManager) controller.settings.layoutManager)
                    .d1();
        } else {
            // Any other layout manager type fails loudly here instead of being skipped.
            throw new IllegalStateException("Unsupported layout manager type: "
                    + controller.settings.layoutManager.getClass().getName());
        }

        // No request is made when the selection is at or before startIndex.
        if (startIndex < selectedIndex) {
            // Centres the selection: `startIndex` 2, `lastVisibleIndex` 8 and selection 20 give
            // 20 - (6 / 2) = 17.
            final int requestIndex =
                    selectedIndex - ((lastVisibleIndex - startIndex) / 2);
            // The result is clamped to 0: with startIndex 0, lastVisibleIndex 10 and selection 3,
            // the formula gives 3 - 5 = -2, which becomes 0.
            final int finalRequestIndex = requestIndex < 0 ? 0 : requestIndex;
            // The call is posted, so it runs after the current layout pass finishes rather than
            // during it.
            controller.recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    controller.recyclerView.requestFocus();
                    controller.recyclerView.g0(finalRequestIndex);
                }
            });
        }
    }
}
