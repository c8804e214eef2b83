/*
 * Sets an ActionMenuView's horizontal translation to what bar.D returns for the stored view,
 * position and flag; as a Runnable, MenuRefreshListener can run it at once or post it to the view.
 */
package app.bottombar;

import androidx.appcompat.widget.ActionMenuView;

import com.google.android.material.bottomappbar.BottomAppBar;

public class MenuLayoutRunnable implements Runnable {
    public final BottomAppBar bar;
    public final ActionMenuView menuView;
    public final int position;
    public final boolean animate;

    public MenuLayoutRunnable(BottomAppBar bar, ActionMenuView menuView, int position, boolean animate) {
        this.bar = bar;
        this.menuView = menuView;
        this.position = position;
        this.animate = animate;
    }

    @Override
    public void run() {
        menuView.setTranslationX(bar.D(menuView, position, animate));
    }
}
