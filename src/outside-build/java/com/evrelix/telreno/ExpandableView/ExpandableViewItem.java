/*
 * A constraint layout used as one row of an ExpandableView, with a helper that gives it full width
 * and a chosen height.
 */
package com.evrelix.telreno.ExpandableView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

public class ExpandableViewItem extends ConstraintLayout {
    
    public ExpandableViewItem(Context context) {
        super(context);
        initViews(context);
    }

    public ExpandableViewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ExpandableViewItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public void initViews(Context context) {

    }

    public void setItemHeight(int height) {
        // ExpandableView passes its collapsed height for the main row and WRAP_CONTENT for child
        // rows; these FrameLayout params are converted when the row is added to the LinearLayout
        // list.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                height);
        setLayoutParams(params);
    }
}
