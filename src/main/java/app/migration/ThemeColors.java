/*
 * Resolves two tile icon colors from theme attributes, using one resolveAttribute pattern for
 * each.
 */
package app.migration;

import android.content.res.Resources;
import android.util.TypedValue;

import com.evrelix.telreno.R;

public final class ThemeColors {
    public static final int getTileIconDisabledColor(Resources.Theme theme) {
        TypedValue outValue1 = new TypedValue();
        int attrRes = R.attr.colorTileIconDisabled;
        // Passing true follows attribute references down to the final value. If the attribute is
        // missing, the fresh TypedValue keeps its default data of 0.
        theme.resolveAttribute(attrRes, outValue1, true);
        return outValue1.data;
    }
    public static final int getTileIconEnabledColor(Resources.Theme theme) {
        TypedValue outValue = new TypedValue();
        int attrRes = R.attr.colorTileIconEnabled;
        theme.resolveAttribute(attrRes, outValue, true);
        return outValue.data;
    }
}
