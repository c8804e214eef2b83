/*
 * Shows the icons of one category as a wrapping grid. onCreate reads the category name and the
 * spacing; onViewCreated builds the adapter and RecyclerView and then observes the shared
 * iconCategories. Each update finds this category's icons by name and passes them to showIcons,
 * which fills the adapter and hides the progress bar. A click listener may be set at any point; it
 * is kept and also given to the adapter once that exists.
 */
package iconpicker

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.evrelix.telreno.R
import iconlist.PresetIcon
import iconlist.PresetIconAdapter
import iconlist.SpacingItemDecoration
import java.util.LinkedList

/**
 * Shows the preset icons of one category, read from the activity-scoped PresetIconPickerViewModel.
 */
class PresetIconCategoryFragment : Fragment() {

    /**
     * Scoped to the activity, so every category fragment shares one loaded map; it is first used
     * in onViewCreated.
     */
    private val viewModel by lazy {
        ViewModelProvider(requireActivity(), PresetIconPickerViewModelFactory(requireActivity())).get(PresetIconPickerViewModel::class.java)
    }

    /**
     * The fragment must be created with a "category_name" argument; it is the key looked up in the
     * view model's map.
     */
    lateinit var categoryName: String
    var recyclerView: RecyclerView? = null
    private lateinit var progressBar: ProgressBar

    private var adapter: PresetIconAdapter? = null

    /**
     * Pixel values from dimension resources, cut down to Int, and passed to the decoration as a
     * horizontal and vertical pair, twice.
     */
    private var iconSpacingVert = 0
    private var iconSpacingHorz = 0

    private var iconClickListener: PresetIconAdapter.OnIconClickListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (arguments != null) {
            categoryName = requireArguments().getString("category_name")!!
        }

        iconSpacingVert = resources.getDimension(R.dimen.preset_icons_spacing_vert).toInt()
        iconSpacingHorz = resources.getDimension(R.dimen.preset_icons_spacing_horz).toInt()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        progressBar = view.findViewById(R.id.progress_bar)

        // Uses the listener stored so far; setOnIconClickListener updates the adapter too if it is
        // called later.
        adapter = PresetIconAdapter(LinkedList(), iconClickListener)
        recyclerView = view.findViewById(R.id.recyclerview)
        recyclerView!!.addItemDecoration(SpacingItemDecoration(
            iconSpacingHorz, iconSpacingVert,
            iconSpacingHorz, iconSpacingVert
        ))

        // Wrapping with space-evenly justification lays the icons out in rows that fill the width.
        recyclerView!!.layoutManager = FlexboxLayoutManager(requireContext()).also {
            it.flexWrap = FlexWrap.WRAP
            it.justifyContent = JustifyContent.SPACE_EVENLY
        }

        recyclerView!!.adapter = adapter

        // Until the categories are loaded an empty list is shown and the progress bar stays
        // visible.
        viewModel.iconCategories.observe(viewLifecycleOwner) { iconCategories ->
            var icons: LinkedList<PresetIcon>? = null
            // A name missing from the map gives null, which falls back to an empty list.
            if (iconCategories != null) {
                icons = iconCategories[categoryName]?.iconData
            }
            showIcons(icons ?: LinkedList())
        }
    }

    /**
     * Safe to call before the view exists: the listener is stored and handed to the adapter in
     * onViewCreated.
     */
    fun setOnIconClickListener(iconClickListener: PresetIconAdapter.OnIconClickListener?) {
        this.iconClickListener = iconClickListener
        adapter?.iconClickListener = iconClickListener
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.preset_icons_view, container, false)
    }

    fun showIcons(iconCategories: LinkedList<PresetIcon>) {
        // Before onViewCreated the adapter is null and this does nothing.
        adapter?.let {
            // A category with no icons keeps the progress bar showing even after loading has
            // finished.
            if (iconCategories.isNotEmpty()) {
                progressBar.visibility = View.GONE
            }

            it.setData(iconCategories)
        }
    }

}
