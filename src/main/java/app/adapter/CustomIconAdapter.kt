/*
 * Supplies one view per pending icon. Each position reuses or inflates a CustomIcon view, then
 * either shows a bitmap it already has or starts an asynchronous IconLoader that reports back
 * through CustomIconCallback. Every view that getView returns is appended to icons, so
 * cancelIconLoads can later stop any load still running.
 */
package app.adapter

import android.content.Context
import android.os.AsyncTask
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.FrameLayout
import com.evrelix.telreno.R
import com.evrelix.telreno.app.customtile.CustomIcon
import com.evrelix.telreno.app.customtile.CustomIconCallback
import icons.IconLoader
import java.util.LinkedList

class CustomIconAdapter(
    val context: Context?,
    val pendingIcons: LinkedList<CustomIcon.PendingIcon>
) : BaseAdapter() {

    var icons: ArrayList<CustomIcon> = ArrayList()

    /**
     * Goes over every view handed out so far and cancels its loader. Views that never started a
     * load have no loader and are skipped.
     */
    fun cancelIconLoads() {
        for (i in icons) {
            if (i.iconLoader != null) i.iconLoader!!.cancel(true)
        }
    }

    override fun getView(i: Int, view_: View?, parent: ViewGroup): View {
        var view = view_ as CustomIcon?
        val pendingIcon = pendingIcons[i]

        if (view == null) {
            // The view is inflated without a parent, so its layout params are set here. They give
            // full width and a height taken from custom_icon_size, truncated to whole pixels, so
            // 48.6px becomes 48.
            view = LayoutInflater.from(context).inflate(R.layout.custom_tile_icon, null) as CustomIcon
            view.layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, context!!.resources.
                    getDimension(R.dimen.custom_icon_size).toInt())
        }
        // A recycled view stops the load of its earlier position and shows progress until this
        // position's icon is set.
        view.iconLoader?.cancel(true)
        view.hasIcon = false
        view.iconView.visibility = View.GONE
        view.progressBar.visibility = View.VISIBLE
        // With neither a bitmap nor a source, the view keeps its progress bar and no icon. With a
        // source, the progress bar stays until the callback delivers the image.
        if (pendingIcon.bitmap != null) {
            view.icon = pendingIcon.bitmap!!
            view.hasIcon = true
        } else if (pendingIcon.source != null) {
            view.iconLoader = IconLoader(pendingIcon.source,
                    CustomIconCallback(view))
            // Using the thread pool executor lets several icons load in parallel, rather than one
            // after another on AsyncTask's default serial executor.
            view.iconLoader!!.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        }
        // Shows the bitmap set just above.
        if (view.hasIcon) {
            view.setIcon(view.getIcon())
        }
        icons.add(view)
        return view
    }

    override fun getCount(): Int {
        return pendingIcons.size
    }

    override fun getItem(i: Int): Any? {
        return null
    }

    override fun getItemId(i: Int): Long {
        return 0
    }
}
