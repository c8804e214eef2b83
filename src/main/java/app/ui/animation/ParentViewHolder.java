/*
 * Row holder for a parent entry that shows or hides its nested children list by changing that
 * list's height. Expand measures the list's full content height and then either animates from zero
 * up to it or sets it at once; collapse goes from the current measured height down to zero. Both
 * also swap the arrow icon and write the new state into the ParentData, which the adapter reads on
 * the next bind.
 */
package app.ui.animation;

import android.animation.ValueAnimator;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.evrelix.telreno.R;

import kotlin.jvm.internal.Intrinsics;

public final class ParentViewHolder extends RecyclerView.ViewHolder {
	public static final int TYPE_PARENT = 0;
	
	public ConstraintLayout headerLayout;
	public ImageView expandArrow;
	public ImageView iconView;
	public TextView textView;
	public TextView childCountView;
	public RecyclerView childrenRecyclerView;
	
	/**
	 * Runs a 300 ms integer animation between the two heights, and each intermediate value goes to
	 * the update handler created with this holder.
	 */
	public final void animateChildrenHeight(int from, int to) {
		ValueAnimator heightAnimator = ValueAnimator.ofInt(from, to);
		heightAnimator.setDuration(300L);
		heightAnimator.addUpdateListener(new AnimatorUpdateHandler(this));
		heightAnimator.start();
	}
	
	public final void collapse(ParentData parentData, boolean animate) {
		Intrinsics.checkNotNullParameter(parentData, "parentData");
		this.expandArrow.setImageResource(R.drawable.ic_arrow_down);
		parentData.expanded = false;
		if (animate) {
			// Starts from the measured height so the closing animation begins at the list's
			// current size.
			this.animateChildrenHeight(this.childrenRecyclerView.getMeasuredHeight(), 0);
		} else {
			// The height of 0 takes effect only after requestLayout triggers a new layout pass.
			this.childrenRecyclerView.getLayoutParams().height = 0;
			this.childrenRecyclerView.requestLayout();
		}
	}
	
	public final void expand(ParentData parentData, boolean animate) {
		Intrinsics.checkNotNullParameter(parentData, "parentData");
		// Measures first so the full content height is known before the height is set: at the
		// list's own width, with the height left open.
		this.childrenRecyclerView.measure(View.MeasureSpec.makeMeasureSpec(this.childrenRecyclerView.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		this.expandArrow.setImageResource(R.drawable.ic_arrow_up);
		parentData.expanded = true;
		if (animate) {
			// Uses the height measured just above, so measuring must come before animating;
			// without it the value would be whatever the last measure pass left.
			this.animateChildrenHeight(0, this.childrenRecyclerView.getMeasuredHeight());
		} else {
			this.childrenRecyclerView.getLayoutParams().height = this.childrenRecyclerView.getMeasuredHeight();
			this.childrenRecyclerView.requestLayout();
		}
	}
	
	public ParentViewHolder(View itemView) {
		super(itemView);
		
		View view = itemView.findViewById(R.id.parent_header);
		Intrinsics.checkNotNullExpressionValue(view, "itemView.findViewById(R.id.parent_header)");
		headerLayout = (ConstraintLayout) view;
		View view2 = itemView.findViewById(R.id.expand_arrow);
		Intrinsics.checkNotNullExpressionValue(view2, "itemView.findViewById(R.id.expand_arrow)");
		expandArrow = (ImageView) view2;
		View view3 = itemView.findViewById(R.id.icon);
		Intrinsics.checkNotNullExpressionValue(view3, "itemView.findViewById(R.id.icon)");
		iconView = (ImageView) view3;
		View view4 = itemView.findViewById(R.id.text);
		Intrinsics.checkNotNullExpressionValue(view4, "itemView.findViewById(R.id.text)");
		textView = (TextView) view4;
		View view5 = itemView.findViewById(R.id.num_children);
		Intrinsics.checkNotNullExpressionValue(view5, "itemView.findViewById(R.id.num_children)");
		childCountView = (TextView) view5;
		View view6 = itemView.findViewById(R.id.children_recyclerview);
		Intrinsics.checkNotNullExpressionValue(view6, "itemView.findViewById(R.id.children_recyclerview)");
		childrenRecyclerView = (RecyclerView) view6;
	}
}
