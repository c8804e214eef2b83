package tile.shortcutfolder;

import android.view.View;
import android.widget.FrameLayout;

import com.evrelix.telreno.app.ui.shortcutfolder.ShortcutFolderActivity;

import databinding.ShortcutFolderBinding;

import i0.d0_2;
import i0.n_2;

import l4.y3_2;

/**
 * Applies window insets to the folder container so content clears system bars while keeping a
 * fixed margin on every side.
 */
public final class ShortcutFolderInsetsListener implements n_2 {

    public final ShortcutFolderActivity activity;
    public final int padding;

    @Override
    public final d0_2 a(View view, d0_2 windowInsetsCompat) {
        ShortcutFolderActivity activity = this.activity;
        int padding = this.padding;

        int i = ShortcutFolderActivity.DEFAULT_VALUE;
        y3_2.e(activity, "this$0");
        ShortcutFolderBinding binding = activity.binding;
        // The binding must be set before insets arrive; a null binding ends in the y3_2.j call and
        // then throws.
        if (binding != null) {
            // Each side gets its inset plus the fixed padding
            ((FrameLayout) binding.container).setPadding(padding + windowInsetsCompat.c(), padding + windowInsetsCompat.e(), padding + windowInsetsCompat.d(), padding + windowInsetsCompat.b());
            // Returns the insets consumed, so child views see none of them.
            return windowInsetsCompat.a();
        }
        y3_2.j("binding");
        throw null;
    }

    public ShortcutFolderInsetsListener(ShortcutFolderActivity shortcutFolderActivity, int i) {
        this.activity = shortcutFolderActivity;
        this.padding = i;
    }

}
