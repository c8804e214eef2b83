/*
 * Toggles an ExpandableView when tapped: it does nothing while the view's expandable flag is
 * false, and otherwise calls expand() if the view is collapsed and collapse() if it is not.
 */
package com.evrelix.telreno.app.ui.widgets.expandableview;

import android.view.View;

public class ExpandableClickListener implements View.OnClickListener {
    private final ExpandableView expandableView;

    public ExpandableClickListener(ExpandableView expandableView) {
        this.expandableView = expandableView;
    }

    @Override
    public void onClick(View v) {
        if (!expandableView.expandable) {
            return;
        }

        if (expandableView.collapsed) {
            expandableView.expand();
        } else {
            expandableView.collapse();
        }
    }
}
