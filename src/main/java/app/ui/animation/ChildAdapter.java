/*
 * Feeds a RecyclerView with one row per ChildData, each inflated from the dropdown child layout
 * and filled with the child's name and icon. Taps go to a ClickDispatcher and long presses to a
 * ChildLongClickListener, both built from the same activity click listener and the bound child.
 */
package app.ui.animation;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evrelix.telreno.R;
import com.evrelix.telreno.app.ui.activitylist.ActivityListActivity;

import java.util.LinkedList;

import app.picker.ClickDispatcher;
import kotlin.jvm.internal.Intrinsics;

public final class ChildAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	/**
	 * Held by reference rather than copied, so the adapter always reads the caller's live list;
	 * edits to it need a notify call before they show.
	 */
	public final LinkedList<ChildData> childItems;
	public final ActivityListActivity.ActivityClickListener activityClickListener;
	
	public ChildAdapter(LinkedList<ChildData> listDatas, ActivityListActivity.ActivityClickListener activityClickListener) {
		Intrinsics.checkNotNullParameter(listDatas, "listDatas");
		childItems = listDatas;
		this.activityClickListener = activityClickListener;
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		Intrinsics.checkNotNullParameter(parent, "parent");
		View view = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.recyclerview_dropdown_child, parent, false);
		Intrinsics.checkNotNullExpressionValue(view, "from(parent.context)\n   …own_child, parent, false)");
		return new ChildViewHolder(view);
	}
	
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		Intrinsics.checkNotNullParameter(holder, "holder");
		
		if (!(holder instanceof ChildViewHolder)) return;
		
		Object obj = childItems.get(position);
		Intrinsics.checkNotNullExpressionValue(obj, "listDatas[position]");
		ChildData child = (ChildData) obj;
		
		ChildViewHolder vh = (ChildViewHolder) holder;
		vh.textView.setText(child.activityName);
		vh.iconView.setImageDrawable(child.icon);
		// Both listeners are replaced on every bind because holders are recycled, and a kept
		// listener would act on the previous child.
		vh.itemView.setOnClickListener(new ClickDispatcher(activityClickListener, child));
		vh.itemView.setOnLongClickListener(new ChildLongClickListener(activityClickListener, child));
	}
	
	@Override
	public int getItemCount() { return childItems.size(); }
}
