/*
 * Holds one constant array of twelve attribute ids, kept in ascending order as grouped
 * styled-attribute lookups expect.
 */
package app.util.attrs;

public final class ThemeAttrs {
    // Styleable attribute ids
    public static final int[] ATTRS = new int[] {
            16842948,
            16842987,
            16842993,
            2130969085,
            2130969086,
            2130969087,
            2130969088,
            2130969089,
            2130969238,
            2130969598,
            2130969655,
            2130969670
    };
}
