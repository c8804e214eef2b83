/*
 * A ConstraintLayout subclass with only the two-argument constructor, which is the one layout
 * inflation calls with XML attributes.
 */
package com.evrelix.telreno.app.ui.widgets.expandableview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

public class ExpandableViewItem extends ConstraintLayout {
    public ExpandableViewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
