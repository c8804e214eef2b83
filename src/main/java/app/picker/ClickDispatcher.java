package app.picker;

import android.view.View;

import com.evrelix.telreno.app.ui.donate.DonateActivity;
import com.evrelix.telreno.app.ui.shortcutfolder.widget.ShortcutFolder;

import viewmodels.DonateViewModel;

import data.ShortcutEntity;

import shortcutlist.ShortcutFolderAdapter;

/**
 * Click listener shared by several lists; {@code type} selects the action and
 * {@code target} and {@code data} hold what that action works on.
 */
public final class ClickDispatcher implements View.OnClickListener {
    public final int type;
    public final Object target;
    public final Object data;

    // Types 0-3 and 5 (app list, activity list, expandable parent, settings and icon clicks) come
    // back from the first commit with their classes.
    @Override
    public final void onClick(View view) {
        switch (type) {
            // Type values come only from the constructors below; each case casts target and data
            // to the types its constructor took.
            case 4:
                {
                    DonateActivity activity = (DonateActivity) target;
                    String sku = (String) data;
                    DonateViewModel viewModel = activity.viewModel;
                    viewModel.repository.launchPurchase(activity, sku);
                    return;
                }
            // Type 6 lands here, and so would any value not handled above.
            default:
                {
                    ShortcutFolderAdapter folderAdapter = (ShortcutFolderAdapter) target;
                    ShortcutEntity entity = (ShortcutEntity) data;
                    ShortcutFolder.OnItemClickListener folderListener = folderAdapter.itemClickListener;
                    // A folder adapter may have no listener set, in which case the click is
                    // ignored.
                    if (folderListener != null) {
                        folderListener.onItemClick(entity);
                    }
                    return;
                }
        }
    }

    public ClickDispatcher(DonateActivity target, String data) {
        type = 4;
        this.target = target;
        this.data = data;
    }

    /**
     * Type 6 is reached through the default branch of onClick.
     */
    public ClickDispatcher(ShortcutFolderAdapter target, ShortcutEntity data) {
        type = 6;
        this.target = target;
        this.data = data;
    }
}
