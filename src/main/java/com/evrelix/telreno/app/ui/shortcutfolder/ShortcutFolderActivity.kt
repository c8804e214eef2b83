/*
 * Shows a folder of shortcuts as an overlay screen for the tile key passed in the "extra_tile_key"
 * extra. Both onCreate and onNewIntent read that key and pass it to setupFolderItems. That method
 * loads the folder settings and its items from the Room database off the main thread, then applies
 * them on the main thread. Tapping an item turns its stored intent URI into launch data, launches
 * it and closes the screen. Tapping the background root view also closes the screen.
 */
package com.evrelix.telreno.app.ui.shortcutfolder

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import app.ui.animation.AnimatorUpdateHandler
import com.evrelix.telreno.R
import com.evrelix.telreno.app.ui.shortcutfolder.widget.ShortcutFolder
import com.evrelix.telreno.databinding.ActivityShortcutFolderBinding
import com.evrelix.telreno.room.AppDatabase
import data.ShortcutEntity
import tile.shortcutfolder.ShortcutFolderInsetsListener
import java.net.URISyntaxException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import app.shortcut.LaunchDataFactory
import app.shortcut.LaunchDataFactory.LaunchData
import app.migration.ActivityTracker
import util.ActivityUtils
import util.ErrorLogger

class ShortcutFolderActivity: AppCompatActivity(), View.OnClickListener, ShortcutFolder.OnItemClickListener {

    lateinit var binding: ActivityShortcutFolderBinding
    lateinit var shortcutFolder: ShortcutFolder

    override fun onCreate(savedInstanceState: Bundle?) {
        val tileKey = intent.getStringExtra("extra_tile_key")

        // With a missing or empty key, super.onCreate is still called before finishing, because an
        // Activity must always call through to it.
        if (tileKey == null || tileKey.isEmpty()) {
            super.onCreate(savedInstanceState)
            finish()
            ErrorLogger.logException(Exception("tileKey is empty in ShortcutFolderActivity onCreate"))
            return
        }

        // The theme is applied before super.onCreate and setContentView so the window picks it up.
        ActivityTracker.applyTheme(this)

        super.onCreate(savedInstanceState)

        binding = ActivityShortcutFolderBinding.inflate(layoutInflater).also { setContentView(it.root) }

        // 24dp converted to pixels for this display, so at density 2.0 the spacing is 48px.
        val spacing = ActivityUtils.dpToPx(this, 24f).toInt()
        binding.root.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        ViewCompat.setOnApplyWindowInsetsListener(binding.root, ShortcutFolderInsetsListener(this, spacing))
        binding.root.setOnClickListener(this)
        shortcutFolder = binding.shortcutFolder.root.also {
            it.setItemClickListener(this)
            it.setScrollingEnabled(true)
        }

        setupFolderItems(tileKey)
    }

    override public fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        // Replacing the stored intent means later getIntent calls see the newest key.
        setIntent(intent)

        val tileKey = intent.getStringExtra("extra_tile_key")

        if (tileKey == null || tileKey.isEmpty()) {
            finish()
            return
        }

        setupFolderItems(tileKey)
    }

    fun setupFolderItems(tileKey: String) {
        GlobalScope.launch(Dispatchers.Main) {
            val db = AppDatabase.getDatabase(this@ShortcutFolderActivity)

            // Each query runs in its own GlobalScope.async and is awaited here, so the launch
            // block resumes on the main dispatcher before touching any views.
            val shortcutFolderInfoResult = GlobalScope.async { db.getShortcutFolderDao().getFolder(tileKey) }.await()

            // When no folder row exists, layout and colours are left as they are, but the items
            // are still loaded below. A stored position of 4, for example, puts the folder at the
            // bottom left, and any unmapped position centres it.
            shortcutFolderInfoResult?.let { shortcutFolderInfo ->

                val gravity = when (shortcutFolderInfo.position) {
                    1 -> Gravity.CENTER_HORIZONTAL or Gravity.TOP
                    2 -> Gravity.CENTER
                    3 -> Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
                    4 -> Gravity.LEFT or Gravity.BOTTOM
                    5 -> Gravity.RIGHT or Gravity.BOTTOM
                    else -> Gravity.CENTER
                }

                (shortcutFolder.layoutParams as FrameLayout.LayoutParams).gravity = gravity

                shortcutFolder.apply {
                    setBackgroundColor(shortcutFolderInfo.color)
                }

                // background
                ValueAnimator.ofObject(ArgbEvaluator(), (binding.root.background as? ColorDrawable)?.color!!,
                    shortcutFolderInfo.backgroundColor)
                    .apply {
                        // Fades the root background over 400ms from its current colour to the
                        // stored background colour. The start colour is read from the root's
                        // ColorDrawable, so that background must be a plain colour drawable.
                        duration = 400L
                        addUpdateListener(AnimatorUpdateHandler(this@ShortcutFolderActivity))
                        start()
                    }
            }

            // The items are loaded only after the folder settings step has finished.
            shortcutFolder.setItems(GlobalScope.async { db.getShortcutFolderItemDao().getItems(tileKey) }.await())
        }
    }

    /**
     * If the stored URI fails to parse, or no launch data is built, the error is logged and the
     * screen stays open. Otherwise the screen always finishes, even when the intent type is
     * neither broadcast nor activity or the activity start throws.
     */
    override fun onItemClick(shortcut: ShortcutEntity) {
        val intentUri = shortcut.path
        var intent: Intent? = null

        try {
            intent = Intent.parseUri(intentUri, Intent.URI_ALLOW_UNSAFE)
        } catch (e: URISyntaxException) {
            ErrorLogger.logException(e)
        }

        if (intent == null) { return }

        val launchData = LaunchDataFactory.createLaunchData(this, intent, shortcut.type, shortcut.name)
        if (launchData == null) {
            ErrorLogger.logException(Exception("launchData == null"))
            return
        }

        when (launchData.intentType) {
            LaunchData.IntentType.BROADCAST -> sendBroadcast(launchData.intent)
            LaunchData.IntentType.ACTIVITY -> try {
                startActivity(launchData.intent)
            } catch (err: Exception) {
                ErrorLogger.logException(err)
            }
            else -> { }
        }

        finish()
    }

    override fun onClick(v: View) {

        when (v.id) {
            // Only taps on the root view are handled, and they close the folder.
            R.id.root -> finish()
        }
    }
}
