/*
 * Feeds a RecyclerView with one collapsible row per ParentData, each holding a nested list of that
 * parent's children. Binding fills the header with name, icon and child count, attaches a fresh
 * ChildAdapter for the children, sends header taps to a ClickDispatcher given the holder and data,
 * and restores the stored expanded state without animation. The expanded flag lives in ParentData,
 * so it survives holder recycling.
 */
package app.ui.animation;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrelix.telreno.R;
import com.evrelix.telreno.app.ui.activitylist.ActivityListActivity;

import java.util.Iterator;
import java.util.LinkedList;

import app.picker.ClickDispatcher;
import kotlin.jvm.internal.Intrinsics;

public final class ParentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	public final LinkedList<ParentData> parents;
	public LinkedList<ParentData> parentsCopy;
	public final ActivityListActivity.ActivityClickListener activityClickListener;
	
	// Copies the list, giving each parent its own copy of its children list
	public final LinkedList<ParentData> copyParents(LinkedList<ParentData> parents) {
		// The ChildData objects are shared with the originals; only the lists and the expanded
		// flag are independent, so toggling an original leaves its copy unchanged. Two parents
		// with three children each yield two new ParentData, each with its own three-element list.
		LinkedList tempList = new LinkedList();
		Iterator iterator = parents.iterator();
		
		while (iterator.hasNext()) {
			ParentData p = (ParentData) iterator.next();
			tempList.add(new ParentData(p.packageName, p.appName, p.icon, new LinkedList(p.children), p.expanded));
		}
		
		return tempList;
	}
	
	public ParentAdapter(LinkedList<ParentData> listDatas, ActivityListActivity.ActivityClickListener activityClickListener) {
		Intrinsics.checkNotNullParameter(listDatas, "listDatas");
		Intrinsics.checkNotNullParameter(activityClickListener, "activityClickListener");
		
		// Kept by reference, so getItemCount and binding read the caller's live list.
		parents = listDatas;
		this.activityClickListener = activityClickListener;
		parentsCopy = new LinkedList();
		parentsCopy = copyParents(parents);
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		Intrinsics.checkNotNullParameter(parent, "parent");
		View view = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.recyclerview_dropdown_parent, parent, false);
		Intrinsics.checkNotNullExpressionValue(view, "from(parent.context)\n   …wn_parent, parent, false)");
		return new ParentViewHolder(view);
	}
	
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		Intrinsics.checkNotNullParameter(holder, "holder");
		if (!(holder instanceof ParentViewHolder)) return;
		
		Object obj = parents.get(position);
		Intrinsics.checkNotNullExpressionValue(obj, "listDatas[position]");
		ParentData parent = (ParentData) obj;
		ParentViewHolder vh = (ParentViewHolder) holder;
		vh.textView.setText(parent.appName);
		vh.iconView.setImageDrawable(parent.icon);
		vh.childCountView.setText(String.valueOf(parent.children.size()));
		final ActivityListActivity.ActivityClickListener activityClickListener = this.activityClickListener;
		Intrinsics.checkNotNullParameter(activityClickListener, "activityClickListener");
		// A new layout manager and child adapter are set on every bind because a recycled holder
		// may still carry the previous parent's children.
		vh.childrenRecyclerView.setLayoutManager(new LinearLayoutManager(vh.itemView.getContext()));
		ChildAdapter childAdapter = new ChildAdapter(parent.children, activityClickListener);
		vh.childrenRecyclerView.setAdapter(childAdapter);
		vh.headerLayout.setOnClickListener(new ClickDispatcher(vh, parent));
		// Applied instantly rather than animated, so a row scrolled back into view already appears
		// open or closed.
		if (parent.expanded) {
			vh.expand(parent, false);
		} else {
			vh.collapse(parent, false);
		}
	}
	
	@Override
	public int getItemCount() { return parents.size(); }
}
