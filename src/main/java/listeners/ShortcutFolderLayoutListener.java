package listeners;

import android.view.View;

import com.evrelix.telreno.app.ui.shortcutfolder.widget.ShortcutFolder;

/** After the folder's grid lays out, its newly bound item views get the folder's title colour. */
public final class ShortcutFolderLayoutListener implements View.OnLayoutChangeListener {
    public final ShortcutFolder folder;

    public ShortcutFolderLayoutListener(ShortcutFolder folder) {
        this.folder = folder;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Runs after every layout pass, so items bound since the last pass are recoloured too.
        folder.updateItemTitleColors();
    }
}
