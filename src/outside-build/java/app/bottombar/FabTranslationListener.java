/*
 * Callback on a FloatingActionButton that first sets the button's horizontal translation from
 * bar.E(offset), then calls fab.o with a nested callback and true. The nested callback's b calls
 * BottomAppBar.x on the same bar. The offset is fixed at construction.
 */
package app.bottombar;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class FabTranslationListener extends FloatingActionButton.a_2 {
    public final BottomAppBar bar;
    public final int offset;

    public FabTranslationListener(BottomAppBar bar, int offset) {
        this.bar = bar;
        this.offset = offset;
    }

    @Override
    public void a(FloatingActionButton fab) {
        fab.setTranslationX(bar.E(offset));
        fab.o(
                new FloatingActionButton.a_2() {
                    @Override
                    public void b(FloatingActionButton fab) {
                        BottomAppBar.x(bar);
                    }
                },
                true);
    }
}
