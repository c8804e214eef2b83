/*
 * A donation entry that builds itself in the constructor: it inflates donate_item into this
 * layout, reads its icon and title from XML attributes, and keeps the icon, title and price views,
 * so the setters work right after construction.
 */
package com.evrelix.telreno.app.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrelix.telreno.R;

public class DonateItem extends LinearLayout {
    public ImageView icon;
    public TextView title;
    public TextView price;

    public DonateItem(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // With this as root, the layout's children are attached here and the returned view is this
        // layout.
        View root = LinearLayout.inflate(context, R.layout.donate_item, this);
        // Index 0 is the icon and index 1 is the title, in the order of R.styleable.DonateItem.
        // An attribute left out gives null.
        TypedArray array = this.getContext().obtainStyledAttributes(attrs, R.styleable.DonateItem);
        Drawable iconDrawable = array.getDrawable(0);
        String titleText = array.getString(1);
        // Recycled once both values are read; the price has no attribute and stays empty until
        // setPrice.
        array.recycle();
        this.icon = (ImageView) root.findViewById(R.id.icon);
        this.title = (TextView) root.findViewById(R.id.title);
        this.price = (TextView) root.findViewById(R.id.price);
        this.icon.setImageDrawable(iconDrawable);
        this.title.setText(titleText);
    }

    public void setPrice(String text) {
        this.price.setText(text);
    }

    public void setTitle(String text) {
        this.title.setText(text);
    }
}
