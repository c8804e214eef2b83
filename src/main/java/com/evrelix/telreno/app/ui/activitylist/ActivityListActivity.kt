/*
 * Shows the installed apps as a list of packages, each holding its exported activities, and lets
 * the user open one or return it to the caller. onCreate builds the views, scans and sorts
 * packages in a background coroutine and hands the result to a ParentAdapter on the main thread.
 * The search bar sends each query to filterActivities, which rebuilds the adapter's parents from
 * its parentsCopy. The click listener given to the adapter either starts an activity or finishes
 * this screen with that activity as its result.
 */
package com.evrelix.telreno.app.ui.activitylist

import android.animation.LayoutTransition
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import base.BaseActivity
import com.evrelix.dropdowntipslist.DropDownList
import com.evrelix.telreno.R
import com.evrelix.telreno.app.controller.ads.InterstitialManager
import com.evrelix.telreno.databinding.ActivityActivityListBinding
import app.ui.animation.ChildData
import app.ui.animation.ParentAdapter
import app.ui.animation.ParentData
import app.migration.ActivityTracker
import app.migration.AppInstallTime
import java.util.Collections
import java.util.LinkedList
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import prefs.PreferenceUtils
import app.shortcut.ActivityKey
import sorting.ActivityLabelComparator

class ActivityListActivity : BaseActivity(), SearchView.OnQueryTextListener {

    private lateinit var binding: ActivityActivityListBinding

    private lateinit var parentAdapter: ParentAdapter

    /**
     * Keys a caller reads from the result Intent that select sets.
     */
    companion object {
        const val EXTRA_ACTIVITY_NAME = "extra_activity_name"
        const val ACTION_ACTIVITY_SELECTED = "activity_selected"
    }

    /**
     * Row callbacks passed to the adapter: launch opens the activity, select returns it to whoever
     * started this screen.
     */
    interface ActivityClickListener {
        fun launch(activityKey: ActivityKey)
        fun select(activityKey: ActivityKey)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is applied before super.onCreate so it is in effect when the base class and
        // the layout inflation run.
        ActivityTracker.applyTheme(this)
        super.onCreate(savedInstanceState)

        // Content
        binding = ActivityActivityListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val rootCoord: ViewGroup = findViewById(R.id.root_coord)
        ActivityTracker.setupEdgeToEdge(
            rootCoord,
            listOf(binding.toolbar),
            listOf(binding.recyclerview), onApplyInsets = null)

        // Toolbar
        setSupportActionBar(binding.toolbar)

        // Animations
        binding.contentHolder.layoutTransition.enableTransitionType(LayoutTransition.CHANGING)

        val activityClickListener = object: ActivityClickListener {
            override fun launch(activityKey: ActivityKey) {
                try {
                    // NEW_TASK starts the target in its own task; any exception, such as the
                    // activity being gone or protected, shows a generic toast instead of crashing.
                    startActivity(
                        Intent()
                            .setComponent(
                                ComponentName(
                                    activityKey.packageName,
                                    activityKey.activityName
                                )
                            )
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                } catch (ex: Exception) {
                    Toast.makeText(this@ActivityListActivity, R.string.generic_error_message, Toast.LENGTH_SHORT).show()
                    ex.printStackTrace()
                }
            }

            override fun select(activityKey: ActivityKey) {
                // The chosen ActivityKey goes back under EXTRA_ACTIVITY_NAME with RESULT_OK, and
                // finish closes the screen right away.
                setResult(RESULT_OK, Intent(ACTION_ACTIVITY_SELECTED)
                    .putExtra(EXTRA_ACTIVITY_NAME, activityKey))
                finish()
            }
        }

        binding.recyclerview.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        // The outer coroutine runs on Main and waits on async, which runs on GlobalScope's default
        // dispatcher, so the package scan stays off the UI thread while the adapter is set on it.
        GlobalScope.launch(Dispatchers.Main) {
            val installedActivities: LinkedList<ParentData> = GlobalScope.async {
                val pm = packageManager
                val installedPackages = packageManager.getInstalledPackages(PackageManager.GET_ACTIVITIES)
                val parents = LinkedList<ParentData>()
                for (pkg in installedPackages) {
                    // Packages that declare no activities give null here and are skipped.
                    val pkgActivities = pkg.activities ?: continue
                    val packageName = pkg.packageName
                    val pkgAppInfo: ApplicationInfo
                    val pkgAppIcon: Drawable
                    // If a package is removed between the listing and these lookups,
                    // NameNotFoundException skips it rather than failing the whole scan.
                    try {
                        pkgAppInfo = pm.getApplicationInfo(packageName, 0)
                        pkgAppIcon = pm.getApplicationIcon(packageName)
                    } catch (exception: PackageManager.NameNotFoundException) {
                        continue
                    }
                    val label = pm.getApplicationLabel(pkgAppInfo).toString()

                    val children = LinkedList<ChildData>()
                    for (info in pkgActivities) {
                        // Only exported activities are listed, since other apps' private ones
                        // cannot be started from here.
                        if (!info.exported) continue
                        children.add(
                            ChildData(
                                packageName,
                                info.name,
                                pkgAppIcon
                            )
                        )
                    }
                    // A package whose activities are all unexported is left out entirely.
                    if (children.size == 0) continue
                    parents.add(
                        ParentData(
                            packageName,
                            label,
                            pkgAppIcon,
                            children,
                            false))
                }
                // Sorting happens once, here; filtering keeps this order because it walks the
                // copies in sequence.
                Collections.sort(parents, ActivityLabelComparator)
                return@async parents
            }.await()

            // Display the list
            parentAdapter = ParentAdapter(installedActivities, activityClickListener)
            binding.recyclerview.adapter = parentAdapter
            // Hide the loading progress bar
            binding.progressBar.visibility = View.GONE
        }

        val installTime = AppInstallTime.getAppInstallTime(this)
        val items = LinkedList<DropDownList.Item>()
        val longPressItem = DropDownList.Item(
            getString(R.string.long_press_open),
            getString(R.string.long_press_open_item_desc))
        // Ties the long-press tip to the "activity_list_long_press_open" preference, passing the
        // app install time and 0.
        longPressItem.usePreference(installTime, 0, "activity_list_long_press_open")
        items.add(longPressItem)
        binding.dropDownList.setPreferences(PreferenceUtils.getDefaultPreferences(this))
        binding.dropDownList.setItems(items)

        // One InterstitialManager is created on first use and then shared by later screens, which
        // only attach to it.
        if (null == InterstitialManager.instance) {
            InterstitialManager.instance = InterstitialManager(
                this,
                "ca-app-pub-0000000000000000/0000000000",
                PreferenceUtils.getDefaultPreferences(this).getBoolean("personalized_ads_cached", true))
        }
        // The shared instance follows this screen too, as in the editor.
        InterstitialManager.instance!!.attach(this)
        InterstitialManager.instance!!.showAd(this)
    }


    // Search bar

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.search, menu)

        val searchViewItem = menu.findItem(R.id.action_search)
        val searchView = searchViewItem.actionView as SearchView
        searchView.setOnQueryTextListener(this)

        return true
    }

    override fun onQueryTextSubmit(query: String): Boolean {
        filterActivities(query)
        return true
    }

    override fun onQueryTextChange(newText: String): Boolean {
        filterActivities(newText)
        return true
    }

    fun filterActivities(query: String) {
        // Queries typed before the list has loaded are ignored.
        if (!::parentAdapter.isInitialized) return

        // The visible list is emptied and refilled from parentsCopy on every call, so each query
        // filters the full list, not the previous result.
        parentAdapter.parents.clear()

        if (query.isEmpty()) {
            parentAdapter.parents.addAll(parentAdapter.copyParents(parentAdapter.parentsCopy))
        } else {
            val locale = Locale.getDefault()
            val queryLower = query.lowercase(locale)
            // Matching is case-insensitive and uses only the activity name; for example "main"
            // keeps "com.x.MainActivity" but not a package whose label alone contains "Main".
            for (parent in parentAdapter.copyParents(parentAdapter.parentsCopy)) {
                // Each parent is collapsed first and expanded only if some child matches, so hits
                // are visible without tapping.
                parent.expanded = false

                val newChildren = LinkedList<ChildData>()
                for (child in parent.children) {
                    if (child.activityName.lowercase(locale).contains(queryLower)) {
                        newChildren.add(child)
                    }
                }

                // children and expanded are changed on the objects copyParents returns, so
                // parentsCopy stays intact only as far as those are separate objects.
                parent.children = newChildren

                if (parent.children.isNotEmpty()) {
                    parent.expanded = true
                    parentAdapter.parents.add(parent)
                }
            }

        }

        // The whole list is replaced, so a full refresh is used rather than item-level
        // notifications.
        parentAdapter.notifyDataSetChanged()
    }

    override fun onSupportNavigateUp(): Boolean {
        // The toolbar's up arrow acts like back, closing the screen without setting a result.
        onBackPressed()
        return true
    }
}
