/*
 * Binds activity_main. inflate builds the tree without a parent. The constructor then finds the
 * navigation view and passes the view with id content to ContentBinding, so that binding's fields
 * are searched only within that sub-tree.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;

import com.evrelix.telreno.R;
import com.google.android.material.navigation.NavigationView;

/** View binding of activity_main. */
public final class MainBinding {
    public final View root;
    public final NavigationView navigationView;
    public final ContentBinding content;

    public MainBinding(View root) {
        this.root = root;
        this.navigationView = root.findViewById(R.id.navigation_view);
        this.content = new ContentBinding(root.findViewById(R.id.content));
    }

    public static MainBinding inflate(LayoutInflater inflater) {
        return new MainBinding(inflater.inflate(R.layout.activity_main, null));
    }
}
