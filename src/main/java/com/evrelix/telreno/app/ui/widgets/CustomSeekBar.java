/*
 * Pairs a title with a BubbleSeekBar: onFinishInflate finds both and keeps the seek bar's own
 * config builder, which applyConfig later edits and builds to reconfigure the bar.
 */
package com.evrelix.telreno.app.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrelix.telreno.R;
import com.xw.repo.BubbleConfigBuilder;
import com.xw.repo.BubbleSeekBar;

public class CustomSeekBar extends LinearLayout {
    public TextView title;
    public BubbleSeekBar bubbleSeekBar;
    public BubbleConfigBuilder configBuilder;

    public CustomSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs, 0, 0);
    }

    // Updates the builder values and pushes the whole configuration into the seek bar.
    public void applyConfig(float min, float max, int sectionCount, float progress) {
        // Builder values not named here keep whatever the builder already held.
        this.configBuilder.min(min).max(max).sectionCount(sectionCount).progress(progress).build();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        this.title = this.findViewById(R.id.title);
        this.bubbleSeekBar = this.findViewById(R.id.bubble_seekbar);
        // Fetched once here, so calling applyConfig before inflation finishes throws.
        this.configBuilder = this.bubbleSeekBar.getConfigBuilder();
    }

    public void setOnProgressChangedListener(BubbleSeekBar.OnProgressChangedListener listener) {
        bubbleSeekBar.setOnProgressChangedListener(listener);
    }

    /**
     * Takes a string resource id, resolved against this view's context.
     */
    public void setTitle(int titleRes) {
        this.title.setText(this.getContext().getString(titleRes));
    }
}
