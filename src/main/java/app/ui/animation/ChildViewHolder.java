/*
 * Row holder for one child entry that resolves its icon and label views once, when the row is
 * created.
 */
package app.ui.animation;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrelix.telreno.R;

import kotlin.jvm.internal.Intrinsics;

public final class ChildViewHolder extends RecyclerView.ViewHolder {
	public static final int TYPE_CHILD = 0;
	
	public ImageView iconView;
	public TextView textView;
	
	public ChildViewHolder(View itemView) {
		super(itemView);
		
		// Each lookup is checked, so a layout lacking the icon or text id fails here rather than
		// at bind time.
		View view = itemView.findViewById(R.id.icon);
		Intrinsics.checkNotNullExpressionValue(view, "itemView.findViewById(R.id.icon)");
		iconView = (ImageView) view;
		
		View view2 = itemView.findViewById(R.id.text);
		Intrinsics.checkNotNullExpressionValue(view2, "itemView.findViewById(R.id.text)");
		textView = (TextView) view2;
	}
}
