/*
 * Binds a folder's shortcut entities to ShortcutFolderItem views. The public items list is the
 * adapter's data, and ShortcutTouchCallback also reorders it in place. On bind, each view gets an
 * icon chosen by the entity's type, the entity's name, the adapter's current title colour, and a
 * ClickDispatcher built from the adapter and the entity.
 */
package shortcutlist;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evrelix.telreno.R;
import com.evrelix.telreno.app.ui.shortcutfolder.widget.ShortcutFolder;
import com.evrelix.telreno.app.ui.shortcutfolder.widget.ShortcutFolderItem;

import java.io.File;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import app.picker.ClickDispatcher;
import app.shortcut.InstalledAppsLoader;
import app.shortcut.TileIconFiles;
import data.ShortcutEntity;

/**
 * The items of a shortcut folder, each shown as a ShortcutFolderItem; a tap goes to itemClickListener.
 */
public final class ShortcutFolderAdapter extends RecyclerView.Adapter<ShortcutFolderAdapter.ViewHolder> {
    /**
     * ShortcutTouchCallback swaps entries here and rewrites their positions; any direct change
     * must be followed by a matching notify call.
     */
    public final List<ShortcutEntity> items = new ArrayList<>();
    public int titleColor = Color.WHITE;
    public ShortcutFolder.OnItemClickListener itemClickListener;

    public final void add(ShortcutEntity item) {
        items.add(item);
        // The new item's index is size − 1 after adding, so a third item is announced at index 2.
        notifyItemInserted(items.size() - 1);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder((ShortcutFolderItem) LayoutInflater.from(parent.getContext()).inflate(R.layout.shortcut_folder_item, parent, false));
    }

    /** Apps and activities show their app's icon, URLs and shortcuts their saved icon file, intents their app's icon if any. */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ShortcutEntity item = items.get(position);
        ShortcutFolderItem view = holder.item;
        Drawable icon = null;
        // Types 1 and 3 read a PNG under the files dir. TileIconFiles gives its path from the
        // entity's path, parsed as an intent URI, and its tile key.
        if (item.getType() == 1 || item.getType() == 3) {
            // A path that is not a valid intent URI is caught and leaves icon null, so the row
            // shows the fallback instead of failing the bind.
            try {
                File file = new File(view.getContext().getFilesDir(), TileIconFiles.getIconPath(Intent.parseUri(item.getPath(), 0), item.getTileKey()));
                // A missing file also leaves icon null.
                if (file.exists()) icon = new BitmapDrawable(view.getResources(), BitmapFactory.decodeFile(file.getPath()));
            } catch (URISyntaxException ignored) {
            }
        } else if (!item.getPackageName().isEmpty()) {
            // Any other type takes the installed app's icon by package name, and an empty package
            // name skips the lookup.
            icon = InstalledAppsLoader.getAppIcon(item.getPackageName(), view.getContext());
        }
        // Every row gets an image: whatever left icon null falls back to the question-mark
        // drawable.
        if (icon == null) icon = ContextCompat.getDrawable(view.getContext(), R.drawable.ic_question_mark);
        view.setImage(icon);
        view.setTitle(item.getName());
        // titleColor is read at bind time, so a change reaches a row only when it is rebound or
        // recoloured by the folder.
        view.setTitleColor(titleColor);
        view.setOnClickListener(new ClickDispatcher(this, item));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public final ShortcutFolderItem item;

        public ViewHolder(ShortcutFolderItem item) {
            super(item);
            this.item = item;
        }
    }
}
