/*
 * Dialog click handler that removes one ShortcutEntity from the setup activity's shortcut folder
 * adapter. It then refreshes the list and its empty-state text and records the entity in the
 * activity's deleted items.
 */
package tile.shortcutfolder;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import shortcutlist.ShortcutFolderAdapter;

import com.evrelix.telreno.app.ui.shortcutfolder.ShortcutFolderSetupActivity;
import com.evrelix.telreno.app.ui.shortcutfolder.widget.ShortcutFolder;

import data.ShortcutEntity;

import kotlin.jvm.internal.Intrinsics;

public final class ShortcutDeleteListener implements DialogInterface.OnClickListener {

    public final ShortcutFolderSetupActivity activity;
    public final ShortcutEntity entity;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        ShortcutFolderSetupActivity activity = this.activity;
        ShortcutEntity entity = this.entity;
        
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Intrinsics.checkNotNullParameter(entity, "$entity");
        // The button index i is never read, so whichever dialog button is wired to this listener
        // performs the delete.
        Intrinsics.checkNotNullParameter(dialogInterface, "dialog");
        ShortcutFolder shortcutFolder = activity.shortcutFolder;
        if (shortcutFolder != null) {
            ShortcutFolderAdapter adapter = shortcutFolder.getAdapter();
            // List.remove uses equals and drops only the first matching item; if none matches, the
            // list is unchanged.
            adapter.items.remove(entity);
            // Tell the adapter's observers that its data changed
            adapter.notifyDataSetChanged();
            TextView emptyText = shortcutFolder.emptyText;
            if (emptyText == null) {
                Intrinsics.throwUninitializedPropertyAccessException("emptyText");
                throw null;
            }
            // The empty text shows only at zero items: removing the last of one item leaves a
            // count of 0 and makes it VISIBLE.
            emptyText.setVisibility(shortcutFolder.getAdapter().getItemCount() > 0 ? View.GONE : View.VISIBLE);
            // The entity is kept in the activity's deleted-items collection after it leaves the
            // adapter.
            activity.getDeletedItems().add(entity);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("shortcutFolder");
            throw null;
        }
    }

    public ShortcutDeleteListener(ShortcutFolderSetupActivity shortcutFolderSetupActivity, ShortcutEntity shortcutEntity) {
        this.activity = shortcutFolderSetupActivity;
        this.entity = shortcutEntity;
    }

}
