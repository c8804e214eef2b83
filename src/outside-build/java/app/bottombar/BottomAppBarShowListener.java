/*
 * Same pattern as the hide listener but clearing j0: start increments n0, and end calls
 * BottomAppBar.x and then clears j0, which also runs after a cancel.
 */
package app.bottombar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.bottomappbar.BottomAppBar;

public class BottomAppBarShowListener extends AnimatorListenerAdapter {
    public final BottomAppBar bar;

    public BottomAppBarShowListener(BottomAppBar bar) {
        this.bar = bar;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        bar.n0++;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        BottomAppBar.x(bar);
        bar.j0 = null;
    }
}
