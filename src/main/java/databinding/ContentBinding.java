/*
 * Wraps the content_main views: the toolbar, the two grids active_grid and inactive_grid, and the
 * anchor button. It has no inflate of its own; MainBinding builds it from the view found under
 * content, and every field is looked up inside that view.
 */
package databinding;

import android.view.View;
import android.widget.GridView;

import androidx.appcompat.widget.Toolbar;

import com.evrelix.telreno.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/** View binding of content_main. */
public final class ContentBinding {
    public final View root;
    public final Toolbar toolbar;
    public final GridView activeGrid;
    public final GridView inactiveGrid;
    public final FloatingActionButton anchorView;

    public ContentBinding(View root) {
        this.root = root;
        this.toolbar = root.findViewById(R.id.toolbar);
        this.activeGrid = root.findViewById(R.id.active_grid);
        this.inactiveGrid = root.findViewById(R.id.inactive_grid);
        this.anchorView = root.findViewById(R.id.anchor_view);
    }
}
