package com.evrelix.telreno.app.ui.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.Toolbar;

/**
 * Toolbar that treats a touch press as a click, so the whole bar can act as one button.
 */
public class MyToolbarDiscrete extends Toolbar {
    public MyToolbarDiscrete(Context context, AttributeSet attrs) {
        super(context, attrs, com.evrelix.telreno.R.attr.toolbarStyle);
    }

    // Only a press (first or additional pointer down) counts as a click; other events are not consumed.
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled;
        // The action is read without the pointer index. The
        // click fires on press, not on release, and moves and ups are not consumed.
        if (event.getActionMasked() != MotionEvent.ACTION_DOWN && event.getActionMasked() != MotionEvent.ACTION_POINTER_DOWN) {
            handled = false;
        } else {
            handled = this.performClick();
        }

        return handled;
    }
}
