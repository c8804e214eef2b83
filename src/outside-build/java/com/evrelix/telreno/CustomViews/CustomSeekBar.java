/*
 * Wraps a BubbleSeekBar with a title line, so a settings screen can set range, step count and
 * start value in one call and listen for changes. onFinishInflate takes the seek bar's config
 * builder, configure writes into it, and applyConfig passes it to configBuilder.I.a.
 */
package com.evrelix.telreno.CustomViews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import c.h.a.a_2;

import com.evrelix.telreno.R;
import com.xw.repo.BubbleSeekBar;

public class CustomSeekBar extends LinearLayout {

    public TextView titleView;
    public BubbleSeekBar seekBar;

    public a_2 configBuilder;

    public CustomSeekBar(Context context) {
        this(context, null);
    }

    public CustomSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomSeekBar(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    public CustomSeekBar(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    public void applyConfig() {
        configBuilder.I.a(configBuilder);
    }
    
    public void configure(float min, float max, int sections, float def) {
        // Min is written to both a and c first; c then ends up holding def because that write
        // comes last.
        configBuilder.a = min;
        configBuilder.c = min;
        configBuilder.b = max;
        configBuilder.l = sections;
        configBuilder.c = def;

        applyConfig();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        titleView = findViewById(R.id.title);
        seekBar = findViewById(R.id.bubble_seekbar);
        configBuilder = seekBar.getConfigBuilder();
    }

    public void setOnProgressChangedListener(BubbleSeekBar.k listener) {
        seekBar.setOnProgressChangedListener(listener);
    }

    public void setTitle(int title) {
        // title is a string resource id, resolved through the view's own context.
        titleView.setText(getContext().getString(title));
    }
}
