/*
 * Holds the views of activity_android_settings_list as final fields, so the screen finds each one
 * only once. inflate builds the tree with no parent. The constructor casts its root to
 * CoordinatorLayout and looks up the toolbar, list, content holder, progress bar and drop-down
 * list by id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.evrelix.dropdowntipslist.DropDownList;
import com.evrelix.telreno.R;

/** View binding of activity_android_settings_list. */
public final class ActivityAndroidSettingsListBinding {
    public final CoordinatorLayout root;
    public final CoordinatorLayout rootCoord;
    public final Toolbar toolbar;
    public final RecyclerView recyclerview;
    public final LinearLayout contentHolder;
    public final ProgressBar progressBar;
    public final DropDownList dropDownList;

    public ActivityAndroidSettingsListBinding(View root) {
        this.root = (CoordinatorLayout) root;
        // rootCoord is an alias of root, not a separate lookup, so both always refer to the same
        // view.
        this.rootCoord = this.root;
        this.toolbar = root.findViewById(R.id.toolbar);
        this.recyclerview = root.findViewById(R.id.recyclerview);
        this.contentHolder = root.findViewById(R.id.content_holder);
        this.progressBar = root.findViewById(R.id.progress_bar);
        this.dropDownList = root.findViewById(R.id.drop_down_list);
    }

    public static ActivityAndroidSettingsListBinding inflate(LayoutInflater inflater) {
        return new ActivityAndroidSettingsListBinding(inflater.inflate(R.layout.activity_android_settings_list, null));
    }
}
