/*
 * Shows a dialog of launchable apps and starts whichever entry the user taps, with a separate
 * loading dialog for while the list is prepared. AppListLoader supplies each entry's launch check,
 * label and icon; showAppPicker wraps the kept entries in ListItemData for an AppListAdapter.
 * ItemPickListener either starts the tapped item and notifies the SelectionHandler, or shows the
 * host's locked-feature popup. The picker dialog is built once and then reused.
 */
package app.picker

import android.app.Activity
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import app.popup.ActionCallback
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.loading.LoadingDialog
import app.shortcut.AppListLoader
import com.evrelix.telreno.R

class AppPicker(private val host: PickerHost,
                private val infoProvider: AppListLoader,
                private val selectionListener: SelectionHandler?) {

    /**
     * Captured once at construction; the host is not asked for its activity again.
     */
    private var activity: Activity = host.getActivity()
    private var dialog: AlertDialog? = null
    private var loadingDialog: LoadingDialog? = null

    /**
     * Does nothing when there is no loading dialog or it is already closed; an
     * IllegalArgumentException from dismissing is printed and swallowed.
     */
    fun dismissLoading() {
        if (loadingDialog != null && (loadingDialog!!.dialog as AlertDialog).isShowing) {
            try {
                loadingDialog!!.dismiss()
            } catch (someoneThoughtImSmarterThanThis: IllegalArgumentException) {
                someoneThoughtImSmarterThanThis.printStackTrace()
            }
        }
    }

    fun showAppPicker (apps: List<Any>,
                       anchor: View,
                       checkForLock: Boolean,
                       requestCode: Int) {

        // Once built, the dialog is reused as is, so the apps, anchor, checkForLock and
        // requestCode passed on later calls have no effect.
        if (dialog != null) {
            dismissLoading()
            dialog!!.show()
            return
        }

        val dialogView = LayoutInflater.from(activity)
            .inflate(R.layout.app_list_recycler, null) as RecyclerView
        val adapterItems = ArrayList<AppListAdapter.ListItem>()
        // Only entries with a launch intent, a non-empty label and an icon are listed
        for (info in apps) {
            if (!infoProvider.hasLaunchIntent(info)) {
                continue
            }
            val icon = infoProvider.getIcon(info)
            val name = infoProvider.getLabel(info)
            if (name.isEmpty() || icon == null) continue
            adapterItems.add(ListItemData(name, icon, info))
        }

        // Holds this picker so a tap can reach the host, loader, listener and dialog.
        val clickListener = ItemPickListener(checkForLock, this, anchor, requestCode)
        val adapter = AppListAdapter(adapterItems, clickListener)

        dialogView.layoutManager = LinearLayoutManager(activity)
        dialogView.adapter = adapter

        dismissLoading()
        val builder = AlertDialog.Builder(activity)
            .setTitle(activity.getString(R.string.select_an_app))
            .setNegativeButton(activity.getString(android.R.string.cancel), DismissListener.INSTANCE)
            .setView(dialogView)

        // Stored before show, so a show that throws BadTokenException or IllegalStateException
        // still leaves the dialog cached for the next call.
        dialog = builder.create()
        try {
            dialog?.show()
        } catch (exception: WindowManager.BadTokenException) {
            exception.printStackTrace()
        } catch (exception: IllegalStateException) {
            exception.printStackTrace()
        }
    }

    fun showLoading() {
        // Repeated calls while one is visible do not stack dialogs; otherwise a new LoadingDialog
        // replaces the old one.
        if (loadingDialog != null && (loadingDialog!!.dialog as AlertDialog).isShowing) return
        loadingDialog = LoadingDialog(activity, null, activity.getString(R.string.loading_apps), true)
        (loadingDialog!!.dialog as AlertDialog).show()
    }

    class ItemPickListener (
        private val checkForLock: Boolean,
        private val picker: AppPicker,
        private val anchor: View,
        private val requestCode: Int
    ) : AppListAdapter.ItemClickListener {

        override fun onItemClick(item: AppListAdapter.ListItem) {
            // For example checkForLock=true with isSelectionLocked()=false takes the popup branch;
            // checkForLock=false always starts the item.
            if (!checkForLock || picker.host.isSelectionLocked()) {
                // The cast holds because showAppPicker adds only ListItemData; the order is start,
                // notify, then close.
                picker.infoProvider.startItem(picker.activity, item as ListItemData, requestCode)
                picker.selectionListener?.onPicked(item)
                try {
                    // Non-null here because this listener is attached only to the adapter of the
                    // dialog that showAppPicker stored.
                    picker.dialog!!.dismiss()
                } catch (someoneThoughtImSmarterThanThis: IllegalArgumentException) {
                    someoneThoughtImSmarterThanThis.printStackTrace()
                }
            } else {
                try {
                    picker.dialog!!.dismiss()
                } catch (someoneThoughtImSmarterThanThis: IllegalArgumentException) {
                    someoneThoughtImSmarterThanThis.printStackTrace()
                }
                // When the lock check fails, nothing is started and the listener is not told; the
                // feature-locked popup shows at the anchor instead.
                picker.host.showFeatureLockedPopup(anchor, ActionCallback.PopupBuilder.POS_RIGHT)
            }
        }
    }

    data class ListItemData(
        private val title: String,
        private val icon: Drawable,
        val info: Any) : AppListAdapter.ListItem() {
        override fun getIcon(): Drawable { return icon }
        override fun getTitle(): String { return title }
    }

    interface SelectionHandler {
        fun onPicked(item: AppListAdapter.ListItem)
    }

    interface PickerHost {
        fun isSelectionLocked(): Boolean
        fun getActivity(): Activity
        fun showFeatureLockedPopup(anchor: View, anchorBias: Int)
    }
}
