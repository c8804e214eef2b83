/*
 * Holds three fixed int arrays of attribute ids for the color picker, each kept in ascending
 * order.
 */
package app.colorpicker;

/** Attribute id arrays used by the color picker views. */
public final class ColorPickerAttrs {
    /**
     * Code that reads these by position depends on this order, so inserting or reordering values
     * shifts later indexes; some values recur across arrays, such as this first one, third in
     * PRESET_ATTRS.
     */
    public static final int[] PANEL_ATTRS =
            new int[] {
                    2130968952,
                    2130968954,
                    2130968961,
            };

    public static final int[] PRESET_ATTRS =
            new int[] {
                    2130968950,
                    2130968951,
                    2130968952,
                    2130968962,
            };

    public static final int[] ALPHA_ATTRS =
            new int[] {
                    2130968948,
                    2130968949,
                    2130968953,
                    2130968954,
                    2130968955,
                    2130968956,
                    2130968957,
                    2130968958,
                    2130968959,
                    2130968960,
            };
}
