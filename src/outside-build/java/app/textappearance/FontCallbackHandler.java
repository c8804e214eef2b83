/*
 * Delivers a loaded or fallback typeface to an owner's TypefaceState exactly once. When it
 * applies, it marks the state's registered callback stale, so later results reaching that callback
 * are dropped. The state refreshes only when the typeface really changes.
 */
package app.textappearance;

import android.graphics.Typeface;

import textlayout.TypefaceHolder;
import textlayout.TypefaceState;

public final class FontCallbackHandler extends FontResultCallback {
    /**
     * Set once a result should be ignored. It is never cleared, so it is one-way.
     */
    public boolean stale;
    public final Typeface typeface;
    public final TypefaceOwner owner;

    /**
     * The owner must be a TypefaceHolder, otherwise the cast throws. If state.fontCallback is this
     * handler, it becomes stale after the first apply.
     */
    public final void applyTypeface(Typeface newTypeface) {
        if (this.stale) {
            return;
        }

        TypefaceHolder holder = (TypefaceHolder) owner;
        TypefaceState state = holder.state;
        FontCallbackHandler handler = state.fontCallback;
        if (handler != null) {
            handler.stale = true;
        }

        boolean updated = false;
        if (state.typeface != newTypeface) {
            state.typeface = newTypeface;
            updated = true;
        }

        if (updated) {
            state.refresh();
        }
    }
    public FontCallbackHandler(TypefaceOwner owner, Typeface typeface) {
        this.typeface = typeface;
        this.owner = owner;
    }

    @Override
    public void onFontLoadFailed(int reason) {
        // On failure, the fallback typeface given at construction is applied instead.
        applyTypeface(this.typeface);
    }

    @Override
    public void onFontLoaded(Typeface typeface, boolean synchronous) {
        applyTypeface(typeface);
    }

    public interface TypefaceOwner {
    }
}
