/*
 * Long-press handler for a child row that launches the activity named by the bound ChildData
 * through the shared click listener.
 */
package app.ui.animation;

import android.view.View;

import com.evrelix.telreno.app.ui.activitylist.ActivityListActivity;

import app.shortcut.ActivityKey;
import kotlin.jvm.internal.Intrinsics;

public final class ChildLongClickListener implements View.OnLongClickListener {
	public final ActivityListActivity.ActivityClickListener activityClickListener;
	public final ChildData childData;
	
	public ChildLongClickListener(ActivityListActivity.ActivityClickListener activityClickListener, ChildData childData) {
		this.activityClickListener = activityClickListener;
		this.childData = childData;
	}
	
	@Override
	public final boolean onLongClick(View view) {
		Intrinsics.checkNotNullParameter(activityClickListener, "$activityClickListener");
		Intrinsics.checkNotNullParameter(childData, "$childData");
		
		activityClickListener.launch(new ActivityKey(childData.packageName, childData.activityName));
		// Returning true consumes the long press, so Android does not also deliver a normal click
		// for it.
		return true;
	}
}
