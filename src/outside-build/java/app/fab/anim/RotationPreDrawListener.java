/*
 * Before each draw, copies the rotation of fab.w into fab.p and calls fab.v() only when the value
 * changed.
 */
package app.fab.anim;

import android.view.ViewTreeObserver;

public class RotationPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final com.google.android.material.floatingactionbutton.d_2 fab;

    public RotationPreDrawListener(com.google.android.material.floatingactionbutton.d_2 fab) {
        this.fab = fab;
    }

    @Override
    public boolean onPreDraw() {
        float currentRotation = fab.w.getRotation();
        if (fab.p != currentRotation) {
            fab.p = currentRotation;
            fab.v();
        }
        // Returning true lets the pending draw proceed rather than cancelling it.
        return true;
    }
}
