/*
 * Reads colors and drawables from styled attribute arrays. It prefers a referenced resource loaded
 * through shared helpers, then falls back to the array's own value. It also offers font-scale
 * thresholds for large text.
 */
package app.textappearance;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.TintTypedArray;

import drawables.DrawableResources;
import app.util.res.ResourceHolder;

public class AttributeReader {
    /**
     * When the attribute holds a resource id, ResourceHolder is tried first. If there is no id,
     * the id is 0, or the helper returns null, array.getColorStateList reads the value directly.
     * That fallback covers inline color literals and returns null when the attribute is absent.
     */
    public static ColorStateList resolveColorStateList(Context context, TypedArray array, int index) {
        ColorStateList colorStateList = null;
        if (array.hasValue(index)) {
            int resourceId = array.getResourceId(index, 0);
            if (resourceId != 0) {
                colorStateList = ResourceHolder.getColorStateList(context, resourceId);
                if (colorStateList != null) {
                    return colorStateList;
                }
            }
        }
        return array.getColorStateList(index);
    }
    public static ColorStateList resolveTintColorStateList(Context context, TintTypedArray tintTypedArray, int index) {
        ColorStateList colorStateList = null;

        // The lookup uses the wrapper's underlying TypedArray, but the fallback goes through the
        // wrapper's getColorStateList.
        TypedArray array = tintTypedArray.b;

        if (array.hasValue(index)) {
            int resourceId = array.getResourceId(index, 0);
            if (resourceId != 0) {
                colorStateList = ResourceHolder.getColorStateList(context, resourceId);
                if (colorStateList != null) {
                    return colorStateList;
                }
            }
        }
        return tintTypedArray.getColorStateList(index);
    }

    /**
     * Uses the same resource-first order as the color readers, loading through DrawableResources
     * before array.getDrawable.
     */
    public static Drawable resolveDrawable(Context context, TypedArray array, int index) {
        Drawable drawable = null;

        if (array.hasValue(index)) {
            int resourceId = array.getResourceId(index, 0);
            if (resourceId != 0) {
                drawable = DrawableResources.getDrawable(context, resourceId);
                if (drawable != null) {
                    return drawable;
                }
            }
        }
        return array.getDrawable(index);
    }

    public static boolean isLargeText(Context context) {
        // A font scale of 1.3 or more counts as large. For example, 1.15 returns false and 1.3
        // returns true.
        return context.getResources().getConfiguration().fontScale >= 1.3f;
    }

    public static boolean isExtraLargeText(Context context) {
        // Only scales of 2.0 and above count as extra large, so 1.5 is large but not extra large.
        return context.getResources().getConfiguration().fontScale >= 2.0f;
    }
}
