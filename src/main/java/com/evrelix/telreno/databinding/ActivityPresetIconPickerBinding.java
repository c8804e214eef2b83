/*
 * Collects the views of activity_preset_icon_picker (toolbar, tabs, pager and a list) as final
 * fields, set once from an inflated tree. inflate creates the tree with no parent, and the
 * constructor casts its root to CoordinatorLayout. It then finds each remaining view by id;
 * rootCoord is looked up by its own id rather than reusing root.
 */
package com.evrelix.telreno.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evrelix.telreno.R;
import com.google.android.material.tabs.TabLayout;

/** View binding of activity_preset_icon_picker. */
public final class ActivityPresetIconPickerBinding {
    public final CoordinatorLayout root;
    public final CoordinatorLayout rootCoord;
    public final Toolbar toolbar;
    public final TabLayout tabs;
    public final ViewPager viewPager;
    public final RecyclerView recyclerview;

    /**
     * A child id not present in this layout leaves its field null; a root of another class throws
     * ClassCastException.
     */
    public ActivityPresetIconPickerBinding(View root) {
        this.root = (CoordinatorLayout) root;
        this.rootCoord = root.findViewById(R.id.root_coord);
        this.toolbar = root.findViewById(R.id.toolbar);
        this.tabs = root.findViewById(R.id.tabs);
        this.viewPager = root.findViewById(R.id.view_pager);
        this.recyclerview = root.findViewById(R.id.recyclerview);
    }

    public static ActivityPresetIconPickerBinding inflate(LayoutInflater inflater) {
        return new ActivityPresetIconPickerBinding(inflater.inflate(R.layout.activity_preset_icon_picker, null));
    }
}
