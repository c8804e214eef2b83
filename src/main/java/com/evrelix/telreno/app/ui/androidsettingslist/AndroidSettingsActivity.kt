package com.evrelix.telreno.app.ui.androidsettingslist

import android.content.Context
import android.content.Intent
import app.shortcut.ActivityKey
import com.evrelix.telreno.app.ui.activitylist.ActivityListActivity
import android.os.Bundle
import android.view.Menu
import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evrelix.dropdowntipslist.DropDownList
import com.evrelix.telreno.R
import com.evrelix.telreno.app.controller.ads.InterstitialManager
import databinding.ActivityAndroidSettingsListBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import prefs.PreferenceUtils
import app.migration.ActivityTracker
import app.migration.AppInstallTime
import base.BaseActivity
import sorting.ItemComparator
import settings.SettingsAdapter
import settings.SettingsItem
import java.util.LinkedList
import java.util.Locale

class AndroidSettingsActivity: BaseActivity(), SearchView.OnQueryTextListener {

    lateinit var binding: ActivityAndroidSettingsListBinding

    lateinit var adapter: SettingsAdapter

    var loadJob: Job? = null

    override fun onSupportNavigateUp(): Boolean {
        // The toolbar's up arrow behaves exactly like back.
        onBackPressedDispatcher.onBackPressed()
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // ActivityTracker.applyTheme runs before super.onCreate so it takes effect before the
        // base activity sets itself up.
        ActivityTracker.applyTheme(this)
        super.onCreate(savedInstanceState)
        binding = ActivityAndroidSettingsListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        ActivityTracker.setupEdgeToEdge(
            binding.rootCoord,
            listOf(binding.toolbar),
            listOf(binding.recyclerview), onApplyInsets = null
        )
        setSupportActionBar(binding.toolbar)
        // CHANGING is enabled so size changes inside contentHolder animate as well, not just
        // children being added or removed.
        binding.contentHolder.layoutTransition.enableTransitionType(android.animation.LayoutTransition.CHANGING)
        val itemClick = object : SettingsAdapter.ItemClickListener {
            override fun onItemClick(item: SettingsItem) {
                // The chosen screen goes back as the activity list returns an activity, so the editor
                // makes it an activity tile (type 5). Item 1 is the running services screen.
                if (item.id == 1) {
                    setResult(RESULT_OK, Intent(ActivityListActivity.ACTION_ACTIVITY_SELECTED)
                        .putExtra(ActivityListActivity.EXTRA_ACTIVITY_NAME,
                            ActivityKey("com.android.settings", "com.android.settings.Settings\$RunningServicesActivity")))
                }
                finish()
            }
        }
        // The layout manager is set right away so the RecyclerView can lay out once the adapter
        // arrives.
        binding.recyclerview.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // Build the list in the background, then attach it on the main thread, unless the screen
        // is destroyed first
        loadJob = GlobalScope.launch(Dispatchers.Main) {
            val task = GlobalScope.async { getItems(this@AndroidSettingsActivity) }
            // adapter is lateinit and only assigned here, once getItems has finished on a
            // background dispatcher; until then filterItems has nothing to filter.
            adapter = SettingsAdapter(task.await(), itemClick)
            binding.recyclerview.adapter = adapter
            binding.progressBar.visibility = View.GONE
        }
        initDropDownList()

        // One InterstitialManager is shared across activities and created only on first use. The
        // personalized flag defaults to true when the cached preference is missing.
        if (InterstitialManager.instance == null) {
            InterstitialManager.instance = InterstitialManager(this,
                "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",
                PreferenceUtils.getDefaultPreferences(this).getBoolean("personalized_ads_cached", true)
            )
        }
        // The shared instance follows this screen too, as in the editor.
        InterstitialManager.instance!!.attach(this)
        InterstitialManager.instance!!.showAd(this)
    }

    private fun initDropDownList() {
        val dropDownList = binding.dropDownList

        val installTime = AppInstallTime.getAppInstallTime(this)

        val tips: MutableList<DropDownList.Item> = LinkedList()

        // Each tip gets its own key string, so the tips stay distinct in the preferences given to
        // the drop-down list.
        tips.add(DropDownList.Item(
            getString(R.string.long_press_open),
            getString(R.string.long_press_open_item_desc)
        ).apply { usePreference(installTime, 0, "android_settings_long_press_open") })

        tips.add(DropDownList.Item(
            getString(R.string.tip_search_activities_suggestion),
            getString(R.string.tip_search_activities_suggestion_desc)
        ).apply { usePreference(installTime, 0, "android_settings_search_in_activities") })



        dropDownList.apply {
            setPreferences(PreferenceUtils.getDefaultPreferences(this@AndroidSettingsActivity))

            setItems(tips)
        }
    }

    fun getItems(ctx: Context): MutableList<SettingsItem> {
        return mutableListOf(
            SettingsItem(
                ctx.getString(R.string.setting_running_services),
                R.drawable.ic_settings,
                1
            )
        ).apply {
            // The list is sorted with ItemComparator before it reaches the adapter. Display order
            // follows that comparator, not insertion order.
            sortWith(ItemComparator)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        loadJob?.cancel()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.search, menu)
        val searchViewItem = menu.findItem(R.id.action_search)
        val searchView = searchViewItem.actionView as SearchView

        searchView.setOnQueryTextListener(this)

        return true
    }

    override fun onQueryTextSubmit(query: String): Boolean {
        filterItems(query)
        return true
    }

    /**
     * Filters on every keystroke. Returning true marks the event as handled.
     */
    override fun onQueryTextChange(query: String): Boolean {
        filterItems(query)
        return true
    }

    /**
     * Rebuilds filteredItems from allItems on every call, so earlier filters never narrow later
     * ones. An empty query restores the full list. Matching is a case-insensitive substring test
     * on the title, using the default locale. Before the background load has finished there is
     * nothing to filter.
     */
    fun filterItems(search: String) {
        if (!::adapter.isInitialized) return
        adapter.run {
            filteredItems.clear()

            if (search.isEmpty()) {
                filteredItems.addAll(allItems)
            } else {
                val locale = Locale.getDefault()
                val searchLower = search.lowercase(locale)
                for (item in allItems) {
                    val titleLower = item.title.lowercase(locale)

                    if (titleLower.contains(searchLower)) {
                        filteredItems.add(item)
                    }
                }
            }

            notifyDataSetChanged()
        }
    }

}
