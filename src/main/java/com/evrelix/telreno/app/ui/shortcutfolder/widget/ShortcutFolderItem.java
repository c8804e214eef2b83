/*
 * One entry of a shortcut folder: an image and a title found by id when inflation finishes, with
 * setters that write straight to those child views, so they only work after onFinishInflate.
 */
package com.evrelix.telreno.app.ui.shortcutfolder.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrelix.telreno.R;

public final class ShortcutFolderItem extends LinearLayout {
    public ImageView image;
    public TextView title;

    public ShortcutFolderItem(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        this.image = this.findViewById(R.id.image);
        this.title = this.findViewById(R.id.title);
    }

    public final void setImage(Drawable drawable) {
        this.image.setImageDrawable(drawable);
    }

    public final void setTitle(String text) {
        this.title.setText(text);
    }

    /**
     * ShortcutFolder calls this for each bound item when its title colour changes.
     */
    public final void setTitleColor(int color) {
        this.title.setTextColor(color);
    }
}
