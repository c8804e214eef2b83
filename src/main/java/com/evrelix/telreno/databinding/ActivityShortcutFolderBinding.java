/*
 * Binds activity_shortcut_folder: the root and container frames plus the included folder view. The
 * folder view is wrapped in the nested binding class declared in
 * ActivityShortcutFolderSetupBinding, so both screens share one type for it. inflate supplies a
 * parentless tree whose root must be a FrameLayout.
 */
package com.evrelix.telreno.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.evrelix.telreno.R;

/** View binding of activity_shortcut_folder. */
public final class ActivityShortcutFolderBinding {
    public final FrameLayout root;
    public final FrameLayout container;
    public final ActivityShortcutFolderSetupBinding.ShortcutFolderBinding shortcutFolder;

    public ActivityShortcutFolderBinding(View root) {
        this.root = (FrameLayout) root;
        this.container = root.findViewById(R.id.container);
        this.shortcutFolder = new ActivityShortcutFolderSetupBinding.ShortcutFolderBinding(root.findViewById(R.id.shortcut_folder));
    }

    public static ActivityShortcutFolderBinding inflate(LayoutInflater inflater) {
        return new ActivityShortcutFolderBinding(inflater.inflate(R.layout.activity_shortcut_folder, null));
    }
}
