package com.evrelix.telreno.app.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrelix.telreno.R;
import com.xw.repo.BubbleSeekBar;

import m8.a_2;

/**
 * Labelled BubbleSeekBar whose range, sections and progress are set through the bar's config
 * builder.
 */
public class CustomSeekBar extends LinearLayout {
    public TextView title;
    public BubbleSeekBar bubbleSeekBar;
    public a_2 configBuilder;

    public CustomSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs, 0, 0);
    }

    // Updates the builder values and pushes the whole configuration into the seek bar.
    public void applyConfig(float min, float max, int sectionCount, float progress) {
        a_2 config = this.configBuilder;
        // The builder field c is first set to min and then overwritten with progress, so the final
        // value is progress.
        config.a = min;
        config.c = min;
        config.b = max;
        config.l = sectionCount;
        config.c = progress;
        // Every builder field is copied into the bar, so fields not set here keep their earlier
        // builder values.
        BubbleSeekBar bar = config.I;
        bar.n = config.a;
        bar.o = config.b;
        bar.p = config.c;
        bar.q = config.d;
        bar.r_3 = config.e;
        bar.s = config.f;
        bar.t = config.g;
        bar.u = config.h;
        bar.v = config.i;
        bar.w = config.j;
        bar.x = config.k;
        bar.y = config.l;
        bar.z_3 = config.m;
        bar.A = config.n;
        bar.B = config.o;
        bar.C = config.p;
        bar.D = config.q;
        bar.E = config.r;
        bar.F = config.s;
        bar.G = config.t;
        bar.H = config.u;
        bar.I = config.v;
        bar.J = config.w;
        bar.N = config.x;
        bar.K = config.y;
        bar.L = config.z;
        bar.M = config.A;
        bar.S = config.B;
        bar.T = config.C;
        bar.U = config.D;
        bar.O = config.E;
        bar.P = config.F;
        bar.Q = config.G;
        bar.R = config.H;
        // The bar is recalculated only after all fields are copied, so no half-updated config is
        // drawn.
        bar.h();
        bar.e();
        BubbleSeekBar.k_2 listener = bar.j0;
        // The progress listener is told of the new value with fromUser false, through both
        // callbacks, so listeners can tell a config change from a user drag.
        if (listener != null) {
            listener.a(bar, bar.getProgress(), bar.getProgressFloat(), false);
            bar.j0.b(bar, bar.getProgress(), bar.getProgressFloat(), false);
        }

        bar.y0 = null;
        bar.requestLayout();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        this.title = (TextView) this.findViewById(R.id.title);
        View seekBarView = this.findViewById(R.id.bubble_seekbar);
        this.bubbleSeekBar = (BubbleSeekBar) seekBarView;
        // The builder is taken once after inflation, so applyConfig must not be called before
        // onFinishInflate.
        this.configBuilder = this.bubbleSeekBar.getConfigBuilder();
    }

    public void setOnProgressChangedListener(BubbleSeekBar.k_2 listener) {
        bubbleSeekBar.setOnProgressChangedListener(listener);
    }

    public void setTitle(int titleRes) {
        this.title.setText(this.getContext().getString(titleRes));
    }
}
