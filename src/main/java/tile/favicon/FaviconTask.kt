/*
 * Fetches a site's favicon off the main thread from a configurable service and hands the result to
 * a SiteIconTask on the main thread. The constructor strips the scheme from the host.
 * doInBackground puts that host into the service address, downloads the image and decodes it,
 * returning null on connection or read errors. onPostExecute dismisses the owner's progress dialog
 * and passes the site to the callback with either the decoded bitmap or a default link icon. A
 * toast is shown only when no bitmap arrived.
 */
package tile.favicon

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.AsyncTask
import androidx.core.content.ContextCompat
import app.shortcut.SiteIconTask
import com.evrelix.telreno.R
import java.io.FileNotFoundException
import java.io.IOException
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.net.URL
import app.shortcut.UrlDialogHelper
import graphics.BitmapUtils
import prefs.PreferenceUtils
import util.ActivityUtils

class FaviconTask(
    activity: Activity,
    host: String,
    @JvmField var listener: Listener?,
    @JvmField var owner: UrlDialogHelper
) : AsyncTask<Context, Void?, Bitmap?>() {
    @JvmField val timeoutMs = 3000
    /**
     * Host with the scheme removed, assigned in init before doInBackground can run.
     */
    @JvmField var website: String

    override fun doInBackground(vararg params: Context): Bitmap? {
        // The favicon service comes from a setting (R.string.favicon_url unless the preference replaces it).
        val context = params[0]
        val address = PreferenceUtils.getDefaultPreferences(context)
            .getString(context.getString(R.string.key_favicon_url), context.getString(R.string.favicon_url))!!
        val url =
            URL(String.format(address, website))
        val conn = url.openConnection() as HttpURLConnection
        // Connecting and each read are bounded; a slow read after connecting is caught below as
        // SocketTimeoutException.
        conn.connectTimeout = timeoutMs
        conn.readTimeout = timeoutMs
        var bm: Bitmap? = null
        try {
            conn.connect()
        } catch (e: IOException) {
            e.printStackTrace()
            // bm is still null here, so a failed connect takes the same fallback path as a failed
            // read.
            return bm
        }
        try {
            // decodeStream returns null for bytes that are not an image, so a non-image response
            // also gets the default icon.
            bm = BitmapFactory.decodeStream(conn.inputStream)
            conn.inputStream?.close()
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: SocketTimeoutException) {
            e.printStackTrace()
        } catch (e: IOException) {
            // An error status or a broken connection also yields null, so the default icon is used.
            e.printStackTrace()
        } finally {
            // Runs after a decode, a caught error or a normal return alike.
            conn.disconnect()
        }
        return bm
    }

    override fun onPostExecute(result: Bitmap?) {
        if (result == null) {
            listener?.let { listener ->
                val siteIconTask = listener as SiteIconTask
                // No favicon could be loaded, fall back to the generic link icon
                val defaultIcon = BitmapUtils.drawableToBitmap(
                    ContextCompat.getDrawable(siteIconTask.activity, R.drawable.ic_link)
                )
                siteIconTask.owner.progressDialog.dismiss()
                val callback = siteIconTask.callback
                // With no callback, only the dialog is dismissed.
                if (callback != null) {
                    val site = siteIconTask.site
                    site.icon = defaultIcon
                    callback.onResult(site)
                }
                ActivityUtils.showToast(siteIconTask.activity, siteIconTask.activity.getString(R.string.no_internet_purchase_pro))
            }
        } else {
            listener?.let { listener ->
                val siteIconTask = listener as SiteIconTask
                siteIconTask.owner.progressDialog.dismiss()
                val callback = siteIconTask.callback
                if (callback != null) {
                    val site = siteIconTask.site
                    site.icon = result
                    callback.onResult(site)
                }
            }
        }
    }

    override fun onPreExecute() {}

    init {
        this.website = host.replace("http://", "").replace("https://", "")
    }

    /**
     * Has no members; it serves only as the declared type of listener.
     */
    abstract class Listener
}
