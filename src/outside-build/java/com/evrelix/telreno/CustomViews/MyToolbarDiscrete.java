/*
 * A toolbar that treats a touch as a click at the moment the finger goes down.
 */
package com.evrelix.telreno.CustomViews;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.Toolbar;

import com.evrelix.telreno.R;

public class MyToolbarDiscrete extends Toolbar {

    public MyToolbarDiscrete(Context context) {
        this(context, null);
    }

    public MyToolbarDiscrete(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.toolbarStyle);
    }

    public MyToolbarDiscrete(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // A click fires on press, not on release; performClick returns false when no click
        // listener runs, and the down event then goes unhandled, so the rest of that gesture is
        // not delivered here.
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN)
            return performClick();
        return false;
    }

}
