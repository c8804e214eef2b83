// Stand-in for com.xw.repo:bubbleseekbar's BubbleSeekBar (no registry serves it), called members only:
// a plain SeekBar over a float range, min to max in sectionCount steps, set through its config builder;
// no bubble is drawn.
package com.xw.repo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class BubbleSeekBar extends SeekBar {
    private float min;
    private float max = 100;
    private OnProgressChangedListener listener;

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int step, boolean fromUser) {
                if (listener != null) {
                    listener.onProgressChanged(BubbleSeekBar.this, Math.round(getProgressFloat()), getProgressFloat(), fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    public BubbleConfigBuilder getConfigBuilder() {
        return new BubbleConfigBuilder(this);
    }

    void config(BubbleConfigBuilder builder) {
        min = builder.min;
        max = builder.max;
        setMax(builder.sectionCount);
        setProgress(Math.round((builder.progress - min) / (max - min) * builder.sectionCount));
    }

    public float getProgressFloat() {
        return min + (max - min) * getProgress() / getMax();
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.listener = listener;
    }

    /**
     * This stub's listener has only onProgressChanged; the bubbleseekbar library's listener also
     * declares getProgressOnActionUp and getProgressOnFinally.
     */
    public interface OnProgressChangedListener {
        void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);
    }
}
