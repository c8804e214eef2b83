/*
 * Turns a view click into one of six actions. Each constructor fixes the type code from its
 * argument types: 1 activity pick, 2 expand or collapse, 3 settings item, 4 purchase, 5 preset
 * icon, 6 shortcut-folder item. onClick switches on that code and casts target and data back. The
 * casts always match the types the constructor received, because the code and both fields are
 * final and set together.
 */
package app.picker;

import android.view.View;

import com.evrelix.telreno.app.ui.activitylist.ActivityListActivity;
import com.evrelix.telreno.app.ui.donate.DonateActivity;
import com.evrelix.telreno.app.ui.shortcutfolder.widget.ShortcutFolder;

import app.ui.animation.ChildData;
import app.ui.animation.ParentData;
import app.ui.animation.ParentViewHolder;

import iconlist.PresetIcon;
import iconlist.PresetIconAdapter;
import app.tiles.MainViewModel;

import data.ShortcutEntity;

import shortcutlist.ShortcutFolderAdapter;

import settings.SettingsAdapter;
import settings.SettingsItem;

import app.shortcut.ActivityKey;

/**
 * Click listener shared by several lists; {@code type} selects the action and
 * {@code target} and {@code data} hold what that action works on.
 */
public final class ClickDispatcher implements View.OnClickListener {
    public final int type;
    public final Object target;
    /**
     * Payload for the action; its runtime type depends on type.
     */
    public final Object data;

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 1:
                {
                    ActivityListActivity.ActivityClickListener activityClickListener =
                            (ActivityListActivity.ActivityClickListener) target;
                    ChildData childData = (ChildData) data;
                    // Passes the child's package and activity names to the listener, wrapped in an
                    // ActivityKey.
                    activityClickListener.select(new ActivityKey(childData.packageName, childData.activityName));
                    return;
                }
            case 2:
                {
                    // The expanded state is read from the children list's layout height, not from
                    // a stored flag.
                    ParentViewHolder holder = (ParentViewHolder) target;
                    ParentData parentData = (ParentData) data;
                    // A container with non-zero height is expanded, so the click collapses it
                    if (holder.childrenRecyclerView.getLayoutParams().height != 0) {
                        holder.collapse(parentData, true);
                    } else {
                        holder.expand(parentData, true);
                    }
                    return;
                }
            case 3:
                {
                    SettingsAdapter.ItemClickListener clickListener = (SettingsAdapter.ItemClickListener) target;
                    SettingsItem settingsItem = (SettingsItem) data;
                    clickListener.onItemClick(settingsItem);
                    return;
                }
            case 4:
                {
                    DonateActivity activity = (DonateActivity) target;
                    String sku = (String) data;
                    // The purchase goes through the activity's view model repository, with the
                    // activity and the sku string passed on.
                    MainViewModel viewModel = activity.viewModel;
                    viewModel.repository.launchPurchase(activity, sku);
                    return;
                }
            case 5:
                {
                    PresetIconAdapter iconAdapter = (PresetIconAdapter) target;
                    PresetIcon iconData = (PresetIcon) data;
                    // The listener is read from the adapter when the click happens, not when this
                    // dispatcher was made.
                    PresetIconAdapter.OnIconClickListener iconClickListener = iconAdapter.iconClickListener;
                    iconClickListener.onIconClick(iconData);
                    return;
                }
            // Reached only for type 6, the only code outside 1 to 5 that any constructor sets.
            default:
                {
                    ShortcutFolderAdapter folderAdapter = (ShortcutFolderAdapter) target;
                    ShortcutEntity entity = (ShortcutEntity) data;
                    ShortcutFolder.OnItemClickListener folderListener = folderAdapter.itemClickListener;
                    // With no listener on the adapter, the click is ignored.
                    if (folderListener != null) {
                        folderListener.onItemClick(entity);
                    }
                    return;
                }
        }
    }

    /**
     * Constructors are told apart by argument types alone; for example, a PresetIconAdapter with a
     * PresetIcon selects type 5.
     */
    public ClickDispatcher(PresetIconAdapter target, PresetIcon data) {
        type = 5;
        this.target = target;
        this.data = data;
    }

    public ClickDispatcher(ActivityListActivity.ActivityClickListener target, ChildData data) {
        type = 1;
        this.target = target;
        this.data = data;
    }

    public ClickDispatcher(DonateActivity target, String data) {
        type = 4;
        this.target = target;
        this.data = data;
    }

    public ClickDispatcher(ParentViewHolder target, ParentData data) {
        type = 2;
        this.target = target;
        this.data = data;
    }

    public ClickDispatcher(SettingsAdapter.ItemClickListener target, SettingsItem data) {
        type = 3;
        this.target = target;
        this.data = data;
    }

    public ClickDispatcher(ShortcutFolderAdapter target, ShortcutEntity data) {
        type = 6;
        this.target = target;
        this.data = data;
    }
}
