/*
 * Backs a numbered Quick Settings tile with a user-configured shortcut. Each concrete subclass
 * fixes its slot through tileCount, and the service loads the matching entry from
 * CustomTileRepository, paints the tile and fires the stored intent on a tap. Every lifecycle
 * callback first calls initTileCount, so the slot index is set before any lookup. onStartListening
 * and onClick go through updateTileState, which loads the tile off the main thread, caches
 * customTile and launchIntent, updates qsTile and broadcasts the tile bundle. onClick skips the
 * reload when a tile is already cached and launches at once, while onStopListening, onTileRemoved
 * and onDestroy cancel any running update job.
 */
package app.telreno.tile

import android.content.Intent
import android.graphics.drawable.Icon
import android.os.IBinder
import android.service.quicksettings.Tile
import android.service.quicksettings.TileService
import android.widget.Toast
import app.adapter.CustomTile
import util.ErrorLogger
import app.shortcut.HapticFeedback
import app.shortcut.LaunchDataFactory
import app.shortcut.LaunchDataFactory.LaunchData.IntentType as LaunchIntentType
import manager.CustomTileRepository
import com.evrelix.telreno.R
import com.evrelix.telreno.managers.TileBroadcastManager
import com.evrelix.telreno.tiles.QsTile1
import com.evrelix.telreno.tiles.QsTile10
import com.evrelix.telreno.tiles.QsTile11
import com.evrelix.telreno.tiles.QsTile12
import com.evrelix.telreno.tiles.QsTile13
import com.evrelix.telreno.tiles.QsTile14
import com.evrelix.telreno.tiles.QsTile15
import com.evrelix.telreno.tiles.QsTile16
import com.evrelix.telreno.tiles.QsTile17
import com.evrelix.telreno.tiles.QsTile18
import com.evrelix.telreno.tiles.QsTile19
import com.evrelix.telreno.tiles.QsTile2
import com.evrelix.telreno.tiles.QsTile20
import com.evrelix.telreno.tiles.QsTile21
import com.evrelix.telreno.tiles.QsTile22
import com.evrelix.telreno.tiles.QsTile23
import com.evrelix.telreno.tiles.QsTile24
import com.evrelix.telreno.tiles.QsTile25
import com.evrelix.telreno.tiles.QsTile26
import com.evrelix.telreno.tiles.QsTile27
import com.evrelix.telreno.tiles.QsTile28
import com.evrelix.telreno.tiles.QsTile29
import com.evrelix.telreno.tiles.QsTile3
import com.evrelix.telreno.tiles.QsTile30
import com.evrelix.telreno.tiles.QsTile4
import com.evrelix.telreno.tiles.QsTile5
import com.evrelix.telreno.tiles.QsTile6
import com.evrelix.telreno.tiles.QsTile7
import com.evrelix.telreno.tiles.QsTile8
import com.evrelix.telreno.tiles.QsTile9
import java.net.URISyntaxException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * Subclasses supply only tileCount; all state below belongs to one service instance and is filled
 * lazily by the lifecycle callbacks.
 */
abstract class ShortcutTileService : TileService() {

    companion object {

        /**
         * Maps a 0-based slot index to its concrete tile service class, for example 4 to QsTile5;
         * any index outside 0 to 29 returns null.
         */
        @JvmStatic
        fun tileClassFor(tileIndex: Int): Class<*>? {
            return when (tileIndex) {
                0 -> QsTile1::class.java
                1 -> QsTile2::class.java
                2 -> QsTile3::class.java
                3 -> QsTile4::class.java
                4 -> QsTile5::class.java
                5 -> QsTile6::class.java
                6 -> QsTile7::class.java
                7 -> QsTile8::class.java
                8 -> QsTile9::class.java
                9 -> QsTile10::class.java
                10 -> QsTile11::class.java
                11 -> QsTile12::class.java
                12 -> QsTile13::class.java
                13 -> QsTile14::class.java
                14 -> QsTile15::class.java
                15 -> QsTile16::class.java
                16 -> QsTile17::class.java
                17 -> QsTile18::class.java
                18 -> QsTile19::class.java
                19 -> QsTile20::class.java
                20 -> QsTile21::class.java
                21 -> QsTile22::class.java
                22 -> QsTile23::class.java
                23 -> QsTile24::class.java
                24 -> QsTile25::class.java
                25 -> QsTile26::class.java
                26 -> QsTile27::class.java
                27 -> QsTile28::class.java
                28 -> QsTile29::class.java
                29 -> QsTile30::class.java
                else -> null
            }
        }

    }

    /**
     * 1-based slot number set by each subclass; initTileCount turns it into tileIndex.
     */
    abstract val tileCount: Int

    /**
     * Stays 0 until initTileCount runs, so a lookup made before that would read slot 0.
     */
    var tileIndex: Int = 0

    /**
     * Parsed from the loaded tile's clickIntentUri during updateTileState and read by launchTile;
     * it is null when parsing failed.
     */
    var launchIntent: Intent? = null

    /**
     * Result of the last repository lookup. Null means nothing has loaded yet or no shortcut is
     * stored for this slot, and it decides between the placeholder and custom look and whether
     * onClick reloads first.
     */
    var customTile: CustomTile? = null
    /**
     * Taken from the shared CustomTileRepository.instance on the first update, creating that
     * instance if it is absent.
     */
    var customTileRepo: CustomTileRepository? = null

    /**
     * Together with lastUpdateTime this throttles refreshes in updateTileState.
     */
    var updating = false
    /**
     * Lets initTileCount do its work only once per service instance.
     */
    var initialized = false

    var lastUpdateTime: Long = 0
    /**
     * Only the most recent update coroutine is kept, so cancelUpdate acts on that one alone.
     */
    var updateJob: Job? = null

    /**
     * Created on the first broadcast and reused afterwards.
     */
    var broadcastManager: TileBroadcastManager? = null

    /**
     * The index is set before the system binds, so callbacks arriving through the binder already
     * see the right slot.
     */
    override fun onBind(intent: Intent): IBinder? {
        initTileCount()
        return super.onBind(intent)
    }

    override fun onClick() {
        super.onClick()
        initTileCount()

        // With nothing cached, the tap reloads and launches when loading ends; otherwise it
        // launches with the customTile and launchIntent from the last refresh.
        if (customTile == null) {
            updateTileState(true)
        } else {
            launchTile()
        }
    }

    override fun onStartListening() {
        super.onStartListening()
        initTileCount()

        // Passing false means a refresh when the panel shows only updates the look and never
        // launches.
        updateTileState(false)
    }

    override fun onStopListening() {
        super.onStopListening()
        initTileCount()
        // Stops a pending load, and the launch tied to it, once the panel is hidden.
        cancelUpdate()
    }

    override fun onTileAdded() {
        super.onTileAdded()
        initTileCount()
    }

    override fun onDestroy() {
        super.onDestroy()
        cancelUpdate()
    }

    override fun onTileRemoved() {
        super.onTileRemoved()
        cancelUpdate()
    }

    fun initTileCount() {
        // Every lifecycle entry point calls this because any of them can be the first call on a
        // fresh instance; the flag turns later calls into no-ops.
        if (initialized) return
        initialized = true

        // tileCount is 1-based and tileIndex is 0-based, so a subclass with tileCount 5 loads
        // and labels tile index 4. The index drives the repository lookup, the placeholder icon
        // and the placeholder label.
        tileIndex = tileCount - 1
    }

    /**
     * Runs on the main thread, from onClick or at the end of an update. A tap on an unconfigured
     * slot that reloads and still finds nothing ends here in a logged error and a toast.
     */
    fun launchTile() {
        val tile = customTile
        if (tile == null) {
            ErrorLogger.log(Exception("mCustomTile == null"))
            showErrorToast()
            return
        }

        // Vibration comes before the launch data is built, so it fires even when the launch later
        // fails; HapticFeedback is one shared instance, created on first use.
        if (tile.tileEntity.vibrateOnTouch) {
            if (HapticFeedback.instance == null) {
                HapticFeedback.instance = HapticFeedback(applicationContext)
            }
            HapticFeedback.instance?.vibrate(null)
        }

        val intent = launchIntent
        // launchIntent may be null here, for example after a URI parse failure; a null result from
        // LaunchDataFactory is logged and reported with the toast.
        val launchData = LaunchDataFactory.createLaunchData(this, intent, customTile!!.tileEntity.tileType, customTile!!.tileEntity.key)
        if (launchData != null) {
            when (launchData.intentType) {
                LaunchIntentType.BROADCAST -> {
                    sendBroadcast(launchData.intent)
                    // For a broadcast target, the panel is closed by a separate
                    // ACTION_CLOSE_SYSTEM_DIALOGS broadcast sent after the target one.
                    if (customTile!!.tileEntity.closeQsPanelOnTap) {
                        sendBroadcast(Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
                    }
                }
                LaunchIntentType.ACTIVITY -> {
                    // Any exception from starting the activity is logged and shown as the error
                    // toast instead of escaping the click handler.
                    try {
                        if (customTile!!.tileEntity.closeQsPanelOnTap) {
                            startActivityAndCollapse(launchData.intent)
                        } else {
                            startActivity(launchData.intent)
                        }
                    } catch (e: Exception) {
                        ErrorLogger.log(e)
                        showErrorToast()
                    }
                }
            }
        } else {
            ErrorLogger.log(Exception("launchData == null"))
            showErrorToast()
        }
    }

    fun updateTileState(launchAfterUpdate: Boolean) {
        // A refresh that does not launch is dropped while updating is set and the last start was
        // under 1000 ms ago. Example: a refresh at t=0 runs, one at t=400 is dropped and one at
        // t=1200 runs. Calls with launchAfterUpdate true always pass this guard.
        if (updating && !launchAfterUpdate && System.currentTimeMillis() - lastUpdateTime < 1000) {
            return
        }

        updating = true
        lastUpdateTime = System.currentTimeMillis()

        // Runs on the main thread, so qsTile and the fields are touched there; the repository call
        // is moved off it by the async block below.
        updateJob = GlobalScope.launch(Dispatchers.Main) {

            // GlobalScope.async with no dispatcher runs on Dispatchers.Default and is not a child
            // of updateJob. Cancelling the job makes await throw and skips the rest, but the
            // lookup itself keeps running.
            customTile = GlobalScope.async {
                if (customTileRepo == null) {
                    if (CustomTileRepository.instance == null) {
                        CustomTileRepository.instance = CustomTileRepository(applicationContext)
                    }
                    customTileRepo = CustomTileRepository.instance
                }

                customTileRepo!!.getTile(tileIndex)
            }.await()

            var icon: Icon? = null
            var label: String?
            var state: Int
            // Placeholder branch: a slot with no stored tile is shown inactive, with its number
            // icon and a default label.
            if (customTile == null) {
                state = Tile.STATE_INACTIVE
                // Example: tileIndex 2 gives number_three, and an index past 29 falls to
                // ic_question_mark.
                icon = Icon.createWithResource(this@ShortcutTileService, when (tileIndex) {
                    0 -> R.drawable.number_one
                    1 -> R.drawable.number_two
                    2 -> R.drawable.number_three
                    3 -> R.drawable.number_four
                    4 -> R.drawable.number_five
                    5 -> R.drawable.number_six
                    6 -> R.drawable.number_seven
                    7 -> R.drawable.number_eight
                    8 -> R.drawable.number_nine
                    9 -> R.drawable.number_ten
                    10 -> R.drawable.number_eleven
                    11 -> R.drawable.number_twelve
                    12 -> R.drawable.number_thirteen
                    13 -> R.drawable.number_fourteen
                    14 -> R.drawable.number_fifteen
                    15 -> R.drawable.number_sixteen
                    16 -> R.drawable.number_seventeen
                    17 -> R.drawable.number_eighteen
                    18 -> R.drawable.number_nineteen
                    19 -> R.drawable.number_twenty
                    20 -> R.drawable.number_twentyone
                    21 -> R.drawable.number_twentytwo
                    22 -> R.drawable.number_twentythree
                    23 -> R.drawable.number_twentyfour
                    24 -> R.drawable.number_twentyfive
                    25 -> R.drawable.number_twentysix
                    26 -> R.drawable.number_twentyseven
                    27 -> R.drawable.number_twentyeight
                    28 -> R.drawable.number_twentynine
                    29 -> R.drawable.number_thirty
                    else -> R.drawable.ic_question_mark
                })
                // Index 0 has no branch and shares the else case with out-of-range indexes, so
                // both get tile_1; index 4 gets tile_5.
                label = getString(when (tileIndex) {
                    1 -> R.string.tile_2
                    2 -> R.string.tile_3
                    3 -> R.string.tile_4
                    4 -> R.string.tile_5
                    5 -> R.string.tile_6
                    6 -> R.string.tile_7
                    7 -> R.string.tile_8
                    8 -> R.string.tile_9
                    9 -> R.string.tile_10
                    10 -> R.string.tile_11
                    11 -> R.string.tile_12
                    12 -> R.string.tile_13
                    13 -> R.string.tile_14
                    14 -> R.string.tile_15
                    15 -> R.string.tile_16
                    16 -> R.string.tile_17
                    17 -> R.string.tile_18
                    18 -> R.string.tile_19
                    19 -> R.string.tile_20
                    20 -> R.string.tile_21
                    21 -> R.string.tile_22
                    22 -> R.string.tile_23
                    23 -> R.string.tile_24
                    24 -> R.string.tile_25
                    25 -> R.string.tile_26
                    26 -> R.string.tile_27
                    27 -> R.string.tile_28
                    28 -> R.string.tile_29
                    29 -> R.string.tile_30
                    else -> R.string.tile_1
                })
            } else {
                // icon stays null in this branch, so the bitmap icon below is used.
                state = if (customTile!!.tileEntity.showAsEnabled) Tile.STATE_ACTIVE else Tile.STATE_INACTIVE
                label = customTile!!.tileEntity.name

                val intentUri = customTile!!.tileEntity.clickIntentUri
                var intent: Intent? = null
                try {
                    intent = Intent.parseUri(intentUri, Intent.URI_ALLOW_UNSAFE)
                } catch (e: URISyntaxException) {
                    // On a bad URI the error is only logged; launchIntent becomes null and is
                    // handed to LaunchDataFactory as null on the next tap.
                    ErrorLogger.log(e)
                }

                launchIntent = intent
            }

            // qsTile can be null outside the listening window and the setters can throw. Each of
            // these errors is only logged, the tile keeps its previous look, and the broadcast and
            // launch below still run.
            try {
                qsTile.state = state
                // A tile whose icon file is missing has no bitmap: the error is logged as above.
                qsTile.icon = icon ?: Icon.createWithBitmap(customTile!!.selectedIcon)
                qsTile.label = label
                qsTile.updateTile()
            } catch (e: NullPointerException) {
                ErrorLogger.log(e)
            } catch (e: IllegalArgumentException) {
                ErrorLogger.log(e)
            } catch (e: IllegalStateException) {
                ErrorLogger.log(e)
            }

            // Broadcast the loaded custom tile
            if (customTile != null) {
                if (broadcastManager == null) broadcastManager = TileBroadcastManager()

                broadcastManager!!.sendTileUpdate(customTile!!.toBundle(this@ShortcutTileService), false, this@ShortcutTileService)
            }

            if (launchAfterUpdate) {
                // Runs after the tile is painted, so a tap on a slot that turned out to be
                // unconfigured reaches launchTile with customTile null and shows the error toast.
                launchTile()
            }
        }
    }

    /**
     * Cancel an update (and therefore tile launch) if in progress
     */
    fun cancelUpdate() {
        // Cancellation takes effect only at await. Once the lookup has returned, the remaining
        // steps, the launch included, have no suspension point and run to completion.
        if (updateJob?.isActive == true) {
            updateJob!!.cancel()
        }
    }

    fun showErrorToast() {
        // Used by every failing path in launchTile, with the service itself as the context.
        Toast.makeText(this, R.string.generic_error_message, Toast.LENGTH_SHORT).show()
    }

}
