/*
 * Reusable row that inflates premium_feature_item into itself and fills its icon, title and
 * summary from the PremiumFeatureItem styleable attributes. Views are reached through an id-keyed
 * cache, except the summary TextView, which is also held in a field because setSummary reads it.
 * The constructor therefore has to store that field before calling setSummary. An empty or missing
 * summary hides its TextView.
 */
package com.evrelix.telreno.app.ui.premium.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.evrelix.telreno.R;

import java.util.LinkedHashMap;
import java.util.Map;

public final class PremiumFeatureItem extends FrameLayout {

    public TextView summaryTv;

    public Map<Integer, View> _$_findViewCache = new LinkedHashMap<>();

    /**
     * Caches found views by id; failed lookups are not cached and return null.
     */
    public View _$_findCachedViewById(int i) {
        Map<Integer, View> map = this._$_findViewCache;
        View view = map.get(Integer.valueOf(i));
        if (view == null) {
            View findViewById = findViewById(i);
            if (findViewById == null) {
                return null;
            }
            map.put(Integer.valueOf(i), findViewById);
            return findViewById;
        }
        return view;
    }

    public PremiumFeatureItem(Context context, AttributeSet attrs) {
        // A default style attribute of 0 means no theme default style is applied.
        super(context, attrs, 0);
        LayoutInflater.from(context).inflate(R.layout.premium_feature_item, this);

        // Indexes used below: 0 is the icon, 2 the title, 1 the summary; the array is recycled
        // once all three are read.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PremiumFeatureItem);
        setIcon(a.getDrawable(0));
        setTitle(a.getString(2));
        TextView feature_desc = (TextView) _$_findCachedViewById(R.id.feature_desc);
        // Must run before setSummary, which dereferences the field and would throw on null.
        setSummaryTv(feature_desc);
        setSummary(a.getString(1));
        a.recycle();
    }

    public final TextView getSummaryTv() {
        return this.summaryTv;
    }

    public final void setIcon(Drawable iconDrawable) {
        ((AppCompatImageView) _$_findCachedViewById(R.id.feature_icon)).setImageDrawable(iconDrawable);
    }

    public final void setSummary(String summaryText) {
        TextView textView = this.summaryTv;
        // For example null or "" gives GONE and "Faster sync" gives VISIBLE; the text is set
        // either way.
        textView.setVisibility(summaryText == null || summaryText.length() == 0 ? View.GONE : View.VISIBLE);
        textView.setText(summaryText);
    }

    public final void setSummaryTv(TextView textView) {
        this.summaryTv = textView;
    }

    public final void setTitle(String titleText) {
        ((TextView) _$_findCachedViewById(R.id.feature_title)).setText(titleText);
    }
}
