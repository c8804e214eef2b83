/*
 * Holds one row's icon and title views, found by id once when the holder is built, so that each
 * bind reuses them.
 */
package app.picker;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrelix.telreno.R;

import kotlin.jvm.internal.Intrinsics;

public final class AppViewHolder extends RecyclerView.ViewHolder {

    public ImageView iconView;
    public TextView titleView;

    public AppViewHolder(View itemView) {
        super(itemView);
        View imageView = itemView.findViewById(R.id.imageView);
                // Throws at construction if the inflated layout lacks either id, instead of
                // failing later during bind.
                Intrinsics.checkNotNullExpressionValue(imageView, "itemView.findViewById(R.id.imageView)");
        this.iconView = (ImageView)imageView;
        View textView = itemView.findViewById(R.id.textView);
                Intrinsics.checkNotNullExpressionValue(textView, "itemView.findViewById(R.id.textView)");
        this.titleView = (TextView)textView;
    }

}
