/*
 * Lets the user pick a preset icon, either from tabs with one tab per asset folder, or from a flat
 * list filtered by a search query. Each folder gets a PresetIconCategoryFragment, stored in
 * categoryFragmentMap under the folder name. The pager adapter reads that map and rewrites it when
 * the FragmentManager hands back restored fragments. A click in either view returns the icon as a
 * bitmap and finishes. An interstitial ad is shown on every creation.
 */
package com.evrelix.telreno.app.ui.preseticonpicker

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.ViewModelProvider
import base.BaseActivity
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.evrelix.telreno.R
import com.evrelix.telreno.app.controller.ads.InterstitialManager
import com.evrelix.telreno.databinding.ActivityPresetIconPickerBinding
import app.migration.ActivityTracker
import iconlist.PresetIcon
import iconlist.PresetIconAdapter
import iconlist.SpacingItemDecoration
import iconpicker.PresetIconCategoryFragment
import iconpicker.PresetIconPickerViewModel
import iconpicker.PresetIconPickerViewModelFactory
import maps.IndexedMap
import graphics.BitmapUtils
import prefs.PreferenceUtils
import java.util.LinkedList
import java.util.Locale

class PresetIconPickerActivity : BaseActivity(), SearchView.OnQueryTextListener {

    private val viewModel: PresetIconPickerViewModel by lazy {
        ViewModelProvider(this, PresetIconPickerViewModelFactory(this)).get(PresetIconPickerViewModel::class.java)
    }
    private lateinit var binding: ActivityPresetIconPickerBinding
    private lateinit var adapter: PresetIconAdapter

    /**
     * getItem reads this map by keyList position, so its key order has to match the categories
     * array that supplies tab titles and names.
     */
    private val categoryFragmentMap = IndexedMap<String, PresetIconCategoryFragment>()

    override fun onSupportNavigateUp(): Boolean {
        onBackPressedDispatcher.onBackPressed()
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is applied before super.onCreate and before inflation so that the inflated
        // views pick it up.
        ActivityTracker.applyTheme(this)

        super.onCreate(savedInstanceState)
        binding = ActivityPresetIconPickerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)

        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.setDisplayShowTitleEnabled(false)

        // Each entry under material_design_icons is treated as one category folder; its position
        // becomes the tab position.
        val categories = assets.list("material_design_icons")!!
        val categoryNames = LinkedList<String>()

        val iconListener = object : PresetIconAdapter.OnIconClickListener {
            override fun onIconClick(icon: PresetIcon) {
                // The result carries a Bitmap made from the icon drawable, and the picker closes
                // right away.
                setResult(RESULT_OK, Intent().putExtra("com.example.telreno.EXTRA_BITMAP", BitmapUtils.drawableToBitmap(icon.image)))
                finish()
            }
        }

        for (category in categories) {
            // categoryNames is filled in the same order as categories, so index i gives tab i's
            // title.
            categoryNames.add(viewModel.getCategoryTitle(category))

            val frag = PresetIconCategoryFragment().apply {
                arguments = Bundle().apply {
                    // The FragmentManager keeps arguments when it recreates a fragment, unlike the
                    // categoryName property set next.
                    putString("category_name", category)
                }

                category.also {
                    categoryName = it
                }

                setOnIconClickListener(iconListener)
            }
            categoryFragmentMap[category] = frag
        }

        binding.viewPager.adapter = PresetIconPagerAdapter(
            supportFragmentManager,
            categoryNames,
            categories,
            iconListener
        )
        binding.tabs.setupWithViewPager(binding.viewPager)

        viewModel.getFinishEvent().observe(this) {
            if (it) finish()
        }

        val rootCoord: ViewGroup = binding.rootCoord
        val topViews = listOf(binding.toolbar)
        val bottomViews = listOf(binding.recyclerview)
        // Pads the bottom of each category list by the system bar inset; fragments whose view does
        // not exist yet have a null recyclerView and are skipped.
        val insetsCallback = ActivityTracker.InsetsListener { insets ->
                categoryFragmentMap.values.forEach { iconPicker ->
                    iconPicker.recyclerView?.let {
                        ActivityTracker.applyPadding(it, insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom, bottom = true)
                    }
                }
        }
        // Draw behind the system bars and pad the views from the window insets instead
        ActivityTracker.setupEdgeToEdge(rootCoord, topViews, bottomViews, null, insetsCallback)

        // The search list has its own adapter; it starts empty and is only filled by filterIcons
        // from allIcons.
        adapter = PresetIconAdapter(LinkedList(), iconListener)
        // Search looks through the icons of every category once they are loaded.
        viewModel.iconCategories.observe(this) { categories ->
            categories?.values?.forEach { adapter.allIcons.addAll(it.iconData) }
        }
        val spacingVert = resources.getDimension(R.dimen.preset_icons_spacing_vert).toInt()
        val spacingHorz = resources.getDimension(R.dimen.preset_icons_spacing_horz).toInt()

        binding.recyclerview.apply {
            addItemDecoration(SpacingItemDecoration(spacingHorz, spacingVert, spacingHorz, spacingVert))

            val manager = FlexboxLayoutManager(this@PresetIconPickerActivity)
            // Wrapping rows with even spacing let icons flow across the screen width.
            manager.flexWrap = FlexWrap.WRAP
            manager.justifyContent = JustifyContent.SPACE_EVENLY
            layoutManager = manager

            adapter = this@PresetIconPickerActivity.adapter
        }

        // The manager is created once and then reused by later pickers; the personalized flag
        // defaults to true when nothing is cached.
        if (InterstitialManager.instance == null) {
            val personalizedAds = PreferenceUtils.getDefaultPreferences(this).getBoolean("personalized_ads_cached", true)
            InterstitialManager.instance = InterstitialManager(this, "ca-app-pub-0000000000000000/0000000000", personalizedAds)
        }
        InterstitialManager.instance!!.showAd(this)
    }


    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.search, menu)
        (menu.findItem(R.id.action_search).actionView as SearchView).setOnQueryTextListener(this)
        return true
    }

    override fun onQueryTextSubmit(query: String): Boolean {
        filterIcons(query)
        return true
    }

    override fun onQueryTextChange(newText: String): Boolean {
        filterIcons(newText)
        return true
    }

    /**
     * An empty query switches back to the tabs; any other text hides them and shows the flat list.
     * Names and query are both lowercased, so "arr" matches "Arrow_back".
     */
    private fun filterIcons(filter: String) {
        if (filter.isEmpty()) {
            binding.recyclerview.visibility = View.GONE
            binding.viewPager.visibility = View.VISIBLE
            binding.tabs.visibility = View.VISIBLE
        } else {
            binding.recyclerview.visibility = View.VISIBLE
            binding.viewPager.visibility = View.GONE
            binding.tabs.visibility = View.GONE
        }

        adapter.icons.clear()
        if (filter.isEmpty()) {
            adapter.icons.addAll(adapter.allIcons)
        } else {
            val filterLower = filter.lowercase(Locale.getDefault())
            for (icon in adapter.allIcons) {
                val nameLower = icon.name.lowercase(Locale.getDefault())
                if (nameLower.contains(filterLower)) {
                    adapter.icons.add(icon)
                }
            }
        }
        // The whole list was replaced, so every row is rebound.
        adapter.notifyDataSetChanged()
    }

    /**
     * Only the visible page's fragment is resumed; neighbouring pages may be created but stay
     * paused.
     */
    private inner class PresetIconPagerAdapter(
        fragmentManager: FragmentManager,
        private val categoryTitles: List<String>,
        private val categories: Array<String>,
        private val iconListener: PresetIconAdapter.OnIconClickListener
    ) :
        FragmentPagerAdapter(fragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        /**
         * Called only when the FragmentManager has no fragment for this position yet, so it
         * returns the one built in onCreate.
         */
        override fun getItem(position: Int): Fragment =
            categoryFragmentMap[categoryFragmentMap.keyList[position]]!!

        /**
         * After recreation, the parent returns the restored fragment instead of the one from
         * onCreate. Reattaching the listener and replacing the map entry keeps clicks and insets
         * padding reaching the fragment that is actually shown.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val fragment = super.instantiateItem(container, position)

            (fragment as PresetIconCategoryFragment).also {
                val categoryName = categories[position]
                it.setOnIconClickListener(iconListener)

                categoryFragmentMap[categoryName] = it
            }

            return fragment
        }

        /**
         * The page count comes from the title list, which has one entry per category folder.
         */
        override fun getCount(): Int = categoryTitles.size

        override fun getPageTitle(position: Int): CharSequence = categoryTitles[position]
    }
}
