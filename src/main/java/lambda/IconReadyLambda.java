package lambda;

import com.evrelix.telreno.app.customtile.CustomIcon;

/**
 * Ready callback of an icon-grid cell; CustomIcon reads the edit screen it was made by.
 */
public final class IconReadyLambda implements CustomIcon.OnReadyCallback {
    /**
     * Untyped, so nothing checks at compile time that an edit screen is passed.
     */
    public final Object captured;

    public IconReadyLambda(Object captured) {
        this.captured = captured;
    }
}
