/*
 * Binds activity_shortcut_folder_setup: final fields for the toolbar, floating button, scrolling
 * column and folder background, plus two nested wrappers for the included folder view and the
 * type-button row. inflate builds the tree with no parent, and the constructor fills every field
 * from it once. ActivityShortcutFolderBinding also uses the nested ShortcutFolderBinding, so a
 * change to its fields affects both screens.
 */
package com.evrelix.telreno.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.evrelix.telreno.R;
import com.evrelix.telreno.app.ui.shortcutfolder.widget.ShortcutFolder;
import com.evrelix.telreno.app.ui.widgets.TileTypeButtons;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/** View binding of activity_shortcut_folder_setup. */
public final class ActivityShortcutFolderSetupBinding {
    public final CoordinatorLayout root;
    public final CoordinatorLayout rootCoord;
    public final Toolbar toolbar;
    public final FloatingActionButton fab;
    public final LinearLayout scrollChild;
    public final View shortcutFolderBackground;
    public final ShortcutFolderBinding shortcutFolder;
    public final ButtonsBinding buttons;

    public ActivityShortcutFolderSetupBinding(View root) {
        this.root = (CoordinatorLayout) root;
        // root and rootCoord are the same inflated view, so either name reaches the same
        // CoordinatorLayout.
        this.rootCoord = (CoordinatorLayout) root;
        this.toolbar = root.findViewById(R.id.toolbar);
        this.fab = root.findViewById(R.id.fab);
        this.scrollChild = root.findViewById(R.id.scroll_child);
        this.shortcutFolderBackground = root.findViewById(R.id.shortcut_folder_background);
        // The generic findViewById result is taken as a ShortcutFolder. Each nested binding only
        // stores the view it is given, so a missing include leaves that wrapper holding null
        // rather than failing.
        this.shortcutFolder = new ShortcutFolderBinding(root.findViewById(R.id.shortcut_folder));
        this.buttons = new ButtonsBinding(root.findViewById(R.id.buttons));
    }

    public static ActivityShortcutFolderSetupBinding inflate(LayoutInflater inflater) {
        return new ActivityShortcutFolderSetupBinding(inflater.inflate(R.layout.activity_shortcut_folder_setup, null));
    }

    /** The included shortcut_folder. */
    public static final class ShortcutFolderBinding {
        public final ShortcutFolder root;

        public ShortcutFolderBinding(ShortcutFolder root) {
            this.root = root;
        }
    }

    /** The included tile_type_buttons. */
    public static final class ButtonsBinding {
        public final TileTypeButtons root;

        public ButtonsBinding(TileTypeButtons root) {
            this.root = root;
        }
    }
}
