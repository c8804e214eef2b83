/*
 * Wraps a font callback so a successful load updates a TextPaint before the inner callback is
 * told. Failures pass straight through.
 */
package app.textappearance;

import android.graphics.Typeface;
import android.text.TextPaint;

public class PaintFontCallback extends FontResultCallback {
    public final FontResultCallback callback;
    public final TextPaint paint;
    public final TextAppearance appearance;

    public PaintFontCallback(TextAppearance appearance, TextPaint paint, FontResultCallback callback) {
        this.appearance = appearance;
        this.paint = paint;
        this.callback = callback;
    }
    @Override
    public void onFontLoadFailed(int reason) {
        // The paint is left untouched on failure and keeps whatever typeface it already had.
        callback.onFontLoadFailed(reason);
    }

    @Override
    public void onFontLoaded(Typeface typeface, boolean synchronous) {
        // The paint is updated before forwarding, so the inner callback sees a paint that already
        // carries the new typeface.
        this.appearance.applyTypefaceToPaint(this.paint, typeface);
        this.callback.onFontLoaded(typeface, synchronous);
    }
}
