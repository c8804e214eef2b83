/*
 * Finishes a menu animation on a BottomAppBar: unless the animation was canceled, it rebuilds the
 * menu when o0 is nonzero and then positions the menu view through MenuLayoutRunnable.
 */
package app.bottombar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import androidx.appcompat.widget.ActionMenuView;

import com.google.android.material.bottomappbar.BottomAppBar;

public class MenuRefreshListener extends AnimatorListenerAdapter {
    public final BottomAppBar bar;
    public final ActionMenuView menuView;
    public final int menuPosition;
    public final boolean animate;
    public boolean canceled;

    public MenuRefreshListener(
            final BottomAppBar bar, ActionMenuView menuView, int menuPosition, boolean animate) {
        this.bar = bar;
        this.menuView = menuView;
        this.menuPosition = menuPosition;
        this.animate = animate;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // Animator also calls onAnimationEnd after a cancel, so this flag stops that end from
        // acting; nothing resets it, so any later end on this instance is ignored too.
        canceled = true;
    }

    @Override
    public void onAnimationEnd(Animator a) {
        if (!canceled) {
            // o0 is zeroed before the menu is cleared and n gets its old value; e.g. o0 = 5 leaves
            // o0 at 0, clears the menu and calls n(5), while o0 = 0 skips all three.
            boolean replacingMenu = bar.o0 != 0;
            final int oldNavigationIconRes = bar.o0;
            if (replacingMenu) {
                bar.o0 = 0;
                bar.getMenu().clear();
                bar.n(oldNavigationIconRes);
            }

            MenuLayoutRunnable layoutRunnable = new MenuLayoutRunnable(bar, menuView, menuPosition, animate);
            // A freshly inflated menu is laid out on the next frame
            if (replacingMenu) {
                menuView.post(layoutRunnable);
            } else {
                layoutRunnable.run();
            }
        }
    }
}
