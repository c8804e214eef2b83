/*
 * Window insets listener for ShortcutFolderActivity that pads the binding's container by each
 * system window inset plus a fixed padding, then consumes those insets.
 */
package tile.shortcutfolder;

import android.view.View;

import com.evrelix.telreno.app.ui.shortcutfolder.ShortcutFolderActivity;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.evrelix.telreno.databinding.ActivityShortcutFolderBinding;

import kotlin.jvm.internal.Intrinsics;

public final class ShortcutFolderInsetsListener implements OnApplyWindowInsetsListener {

    public final ShortcutFolderActivity activity;
    /**
     * Extra padding added to every side, in pixels because setPadding takes pixels.
     */
    public final int padding;

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        ShortcutFolderActivity activity = this.activity;
        // For example, a padding of 16 with a top inset of 63 gives a top padding of 79; the other
        // sides add their own insets the same way.
        int padding = this.padding;

        Intrinsics.checkNotNullParameter(activity, "this$0");
        ActivityShortcutFolderBinding binding = activity.binding;
        // The binding must be set before insets arrive; a null binding ends in the
        // throwUninitializedPropertyAccessException call and then throws.
        if (binding != null) {
            // Each side gets its inset plus the fixed padding
            binding.container.setPadding(padding + windowInsetsCompat.getSystemWindowInsetLeft(), padding + windowInsetsCompat.getSystemWindowInsetTop(), padding + windowInsetsCompat.getSystemWindowInsetRight(), padding + windowInsetsCompat.getSystemWindowInsetBottom());
            // Consuming returns insets whose system window insets are zero, so views that receive
            // the result do not pad for them again.
            return windowInsetsCompat.consumeSystemWindowInsets();
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }

    /**
     * The int argument becomes the fixed padding for all four sides.
     */
    public ShortcutFolderInsetsListener(ShortcutFolderActivity shortcutFolderActivity, int i) {
        this.activity = shortcutFolderActivity;
        this.padding = i;
    }

}
