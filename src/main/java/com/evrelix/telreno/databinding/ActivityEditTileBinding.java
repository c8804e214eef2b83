/*
 * Gives typed access to the views of activity_edit_tile. inflate builds the tree without a parent
 * and passes its root to the constructor, which casts it to CoordinatorLayout and looks up each
 * child by id. The included tile layout gets its own nested binding, built from the view found
 * under custom_tile. That binding then looks up the icon within that sub-tree only.
 */
package com.evrelix.telreno.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.evrelix.telreno.R;
import com.evrelix.telreno.app.customtile.CustomTileView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/** View binding of activity_edit_tile. */
public final class ActivityEditTileBinding {
    public final CoordinatorLayout root;
    public final CoordinatorLayout rootCoord;
    public final Toolbar toolbar;
    public final LinearLayout content;
    public final FloatingActionButton fab;
    public final LinearLayout exViewList;
    public final CustomTileBinding customTile;

    public ActivityEditTileBinding(View root) {
        this.root = (CoordinatorLayout) root;
        this.rootCoord = root.findViewById(R.id.root_coord);
        this.toolbar = root.findViewById(R.id.toolbar);
        this.content = root.findViewById(R.id.content);
        this.fab = root.findViewById(R.id.fab);
        this.exViewList = root.findViewById(R.id.ex_view_list);
        // The generic findViewById result is taken as a CustomTileView; if custom_tile is absent,
        // the nested constructor receives null and throws NullPointerException on its own lookup.
        this.customTile = new CustomTileBinding(root.findViewById(R.id.custom_tile));
    }

    public static ActivityEditTileBinding inflate(LayoutInflater inflater) {
        return new ActivityEditTileBinding(inflater.inflate(R.layout.activity_edit_tile, null));
    }

    /** The included custom_tile_view. */
    public static final class CustomTileBinding {
        public final CustomTileView root;
        public final ImageView tileIcon;

        /**
         * The lookup starts at the included view, so a tile_icon elsewhere on the screen is not
         * picked up.
         */
        public CustomTileBinding(CustomTileView root) {
            this.root = root;
            this.tileIcon = root.findViewById(R.id.tile_icon);
        }
    }
}
