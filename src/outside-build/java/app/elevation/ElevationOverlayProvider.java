/*
 * Reads elevation overlay settings from the context's theme once, at construction, passing false
 * and 0 as fallbacks for the flag and the colours. The display density is captured as well. All
 * fields are final, so a theme change needs a new instance.
 */
package app.elevation;

import android.content.Context;

import com.evrelix.telreno.R;

import attrs.AttributeUtils;
import checks.ResultChecks;

public class ElevationOverlayProvider {
    /**
     * Math.round gives the long 5 here, which is cast to the int 5.
     */
    public static final int ELEVATION_DP = (int) Math.round(5.1000000000000005);
    public final boolean elevationOverlayEnabled;
    public final int elevationOverlayColor;
    public final int elevationOverlayAccentColor;
    public final int surfaceColor;
    public final float displayDensity;

    public ElevationOverlayProvider(Context context) {
        this.elevationOverlayEnabled = AttributeUtils.resolveBoolean(context, R.attr.elevationOverlayEnabled, false);
        this.elevationOverlayColor = ResultChecks.resolveColor(context, R.attr.elevationOverlayColor, 0);
        this.elevationOverlayAccentColor = ResultChecks.resolveColor(context, R.attr.elevationOverlayAccentColor, 0);
        this.surfaceColor = ResultChecks.resolveColor(context, R.attr.colorSurface, 0);
        this.displayDensity = context.getResources().getDisplayMetrics().density;
    }
}
