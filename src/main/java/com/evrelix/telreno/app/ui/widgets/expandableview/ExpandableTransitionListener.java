/*
 * Scrolls an ExpandableView into view once the animated layout change of its item list ends, if
 * expand() or collapse() set its transitioning flag. The scroll happens only when the view sits in
 * a LinearLayout whose parent is a ScrollView.
 */
package com.evrelix.telreno.app.ui.widgets.expandableview;

import android.animation.LayoutTransition;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class ExpandableTransitionListener implements LayoutTransition.TransitionListener {
    private final ExpandableView expandableView;

    public ExpandableTransitionListener(ExpandableView expandableView) {
        this.expandableView = expandableView;
    }

    @Override
    public void startTransition(LayoutTransition layoutTransition, ViewGroup viewGroup, View view, int i) {
        // Do nothing
    }

    @Override
    public void endTransition(LayoutTransition layoutTransition, ViewGroup viewGroup, View view, int i) {
        // Every endTransition clears the flag, so only the first transition to finish after a
        // toggle scrolls; later callbacks for the same change find it false.
        if (expandableView.transitioning) {
            // Scroll the enclosing ScrollView to the top of this view
            ViewGroup parent = (ViewGroup) expandableView.getParent();
            if (parent instanceof LinearLayout) {
                ViewGroup grandparent = (ViewGroup) parent.getParent();
                if (grandparent instanceof ScrollView) {
                    ((ScrollView) grandparent).smoothScrollTo(0, expandableView.getTop());
                }
            }
        }
        expandableView.transitioning = false;
    }
}
