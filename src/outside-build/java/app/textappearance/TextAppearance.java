/*
 * Holds text appearance values read once from a style resource and applies them to a TextPaint.
 * Fonts resolve in three ways: from an already-available font resource at once, through an async
 * FontLoader request with callbacks, or from a family name or typeface index. fontLoaded guards
 * resolveFont and loadFont against repeating work. The paint helpers set color, shadow, size,
 * spacing and any synthetic bold or italic the chosen typeface lacks.
 */
package app.textappearance;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.Log;
import android.util.TypedValue;

import fonts.FontLoader;
import styleable.StyleableAttrs;

public class TextAppearance {

    public final int textStyle;
    public float textSize;
    public final String fontFamilyName;
    public final int fontId;
    public ColorStateList textColor;
    public final ColorStateList shadowColor;
    public final float shadowDx;
    public final float shadowDy;
    public final float shadowRadius;
    public Typeface typeface;
    public final int typefaceIndex;
    public final boolean hasLetterSpacing;
    public final float letterSpacing;
    /**
     * Once true, resolveFont returns the cached typeface and loadFont reports it at once instead
     * of loading again.
     */
    public boolean fontLoaded;

    public TextAppearance(Context context, int resId) {
        this.fontLoaded = false;
        TypedArray array = context.obtainStyledAttributes(resId, StyleableAttrs.TEXT_APPEARANCE);
        // Attribute indices refer to positions in StyleableAttrs.TEXT_APPEARANCE, not to resource
        // ids.
        this.textSize = array.getDimension(0, 0);

        this.textColor = AttributeReader.resolveColorStateList(context, array, 3);
        AttributeReader.resolveColorStateList(context, array, 4);
        AttributeReader.resolveColorStateList(context, array, 5);

        this.textStyle = array.getInt(2, 0);
        this.typefaceIndex = array.getInt(1, 1);

        int fontIndex = 10;
        // Index 12 wins when present. Otherwise the font comes from index 10, so a style defining
        // both uses 12.
        if (array.hasValue(12)) {
            fontIndex = 12;
        }

        this.fontId = array.getResourceId(fontIndex, 0);
        this.fontFamilyName = array.getString(fontIndex);
        array.getBoolean(14, false);

        this.shadowColor = AttributeReader.resolveColorStateList(context, array, 6);
        this.shadowDx = array.getFloat(7, 0);
        this.shadowDy = array.getFloat(8, 0);
        this.shadowRadius = array.getFloat(9, 0);
        // The array is recycled only after every read. Reads after recycle would be invalid.
        array.recycle();

        // Letter spacing is read from a separate attribute set. hasLetterSpacing records whether
        // it was given, so an explicit 0 can still be applied.
        TypedArray letterSpacingArray = context.obtainStyledAttributes(resId, StyleableAttrs.LETTER_SPACING);
        this.hasLetterSpacing = letterSpacingArray.hasValue(0);
        this.letterSpacing = letterSpacingArray.getFloat(0, 0);
        letterSpacingArray.recycle();
    }

    /**
     * The callback is always invoked. It fires synchronously when fontId is 0 or the font is
     * already resolved, and otherwise fires through FontLoader or the error branches below.
     */
    public void loadFont(Context context, FontResultCallback callback) {
        if (isFontResourceAvailable(context)) {
            resolveFont(context);
        } else {
            applyDefaultTypeface();
        }

        int fontId = this.fontId;

        // With no font resource there is nothing to load, so the default typeface chosen above is
        // final.
        if (fontId == 0) {
            fontLoaded = true;
        }

        if (fontLoaded) {
            callback.onFontLoaded(typeface, true);
            return;
        }

        FontLoader.FontCallback callbackWithCS = new FontLoader.FontCallback() {
            @Override
            public void onFailed(int reason) {
                fontLoaded = true;
                callback.onFontLoadFailed(reason);
            }

            @Override
            public void onRetrieved(Typeface newTypeface) {
                // The loaded font is restyled with textStyle before being stored and reported,
                // with synchronous=false.
                typeface = Typeface.create(newTypeface, textStyle);
                fontLoaded = true;
                callback.onFontLoaded(typeface, false);
            }
        };

        try {
            ThreadLocal<TypedValue> tempValue = FontLoader.tempTypedValue;
            if (context.isRestricted()) {
                // Restricted contexts cannot load resources, so the callback fails asynchronously
                // with reason -4.
                callbackWithCS.failAsync(-4, null);
            } else {
                TypedValue value = new TypedValue();
                FontLoader.loadFont(context, fontId, value, 0, callbackWithCS, null, false, false);
            }
        } catch (Resources.NotFoundException e) {
            // A missing font resource reports reason 1. Other exceptions are logged and report -3.
            // Both set fontLoaded so later calls stop retrying.
            this.fontLoaded = true;
            callback.onFontLoadFailed(1);
        } catch (Exception e) {
            Log.d("TextAppearance", "Error loading font " + this.fontFamilyName, e);
            this.fontLoaded = true;
            callback.onFontLoadFailed(-3);
        }
    }

    /**
     * True only for a nonzero fontId in an unrestricted context where FontLoader returns a font
     * with no callback supplied.
     */
    public final boolean isFontResourceAvailable(Context context) {
        if (this.fontId != 0) {
            ThreadLocal<TypedValue> tempValue = FontLoader.tempTypedValue;
            if (!context.isRestricted()) {
                return FontLoader.loadFont(context, this.fontId, new TypedValue(), 0, null, null, false, true) != null;
            }
        }
        return false;
    }


    /**
     * If the font is available now, the paint is updated synchronously and no callback is made.
     * Otherwise the paint gets the default typeface first and is updated again through
     * PaintFontCallback when loading ends.
     */
    public void updatePaintFont(Context context, TextPaint paint, FontResultCallback callback) {
        if (isFontResourceAvailable(context)) {
            Typeface typeface2 = this.resolveFont(context);
            applyTypefaceToPaint(paint, typeface2);
            return;
        }

        this.applyDefaultTypeface();
        this.applyTypefaceToPaint(paint, this.typeface);
        loadFont(context, new PaintFontCallback(this, paint, callback));
    }

    /**
     * A typeface from the family name takes priority. If there is none, index 1 gives sans serif,
     * 2 serif, 3 monospace, and anything else the default. For example, index 3 with textStyle
     * BOLD yields a bold monospace typeface.
     */
    public final void applyDefaultTypeface() {
        Typeface defaultTypeface = null;
        if (this.typeface == null && this.fontFamilyName != null) {
            this.typeface = Typeface.create(this.fontFamilyName, this.textStyle);
        }

        if (this.typeface == null) {
            switch (this.typefaceIndex) {
                case 1: {
                    defaultTypeface = Typeface.SANS_SERIF;
                    break;
                }
                case 2: {
                    defaultTypeface = Typeface.SERIF;
                    break;
                }
                case 3: {
                    defaultTypeface = Typeface.MONOSPACE;
                    break;
                }
                default: {
                    defaultTypeface = Typeface.DEFAULT;
                    break;
                }
            }
            this.typeface = Typeface.create(defaultTypeface, this.textStyle);
        }

    }

    public Typeface resolveFont(Context context) {
        // The cached typeface is returned even if it came from the fallback, so the font is
        // fetched at most once per instance.
        if (this.fontLoaded) {
            return this.typeface;
        }

        if (!context.isRestricted()) {
            try {
                this.typeface = FontLoader.getFont(context, this.fontId);
                if (this.typeface != null) {
                    this.typeface = Typeface.create(this.typeface, this.textStyle);
                }
            } catch (UnsupportedOperationException | Resources.NotFoundException e) {
                // falls back to the default typeface below
            } catch (Exception e) {
                Log.d("TextAppearance", "Error loading font " + this.fontFamilyName, e);
            }
        }

        // Runs even after a successful load. It only fills in a typeface when the fetch left it
        // null.
        applyDefaultTypeface();
        fontLoaded = true;

        return this.typeface;
    }

    public void updatePaint(Context context, TextPaint paint, FontResultCallback callback) {
        updatePaintFont(context, paint, callback);

        ColorStateList textColor = this.textColor;
        // Colors are picked for the paint's drawable state, using the list's default color. A
        // missing text color falls back to black and a missing shadow color to 0.
        paint.setColor(textColor != null ? textColor.getColorForState(paint.drawableState, textColor.getDefaultColor()) : Color.BLACK);

        paint.setShadowLayer(
                shadowRadius,
                shadowDx,
                shadowDy,
                shadowColor != null ? shadowColor.getColorForState(paint.drawableState, shadowColor.getDefaultColor()) : 0
        );
    }

    public void applyTypefaceToPaint(TextPaint paint, Typeface newTypeface) {
        paint.setTypeface(newTypeface);
        // Only styles requested but absent from the typeface are faked. For example, textStyle
        // BOLD|ITALIC (3) on a bold typeface (1) leaves 2, giving a -0.25 skew and no fake bold.
        int style = this.textStyle & ~newTypeface.getStyle();
        boolean bold = (style & Typeface.BOLD) != 0;
        paint.setFakeBoldText(bold);
        boolean italic = (style & Typeface.ITALIC) != 0;
        paint.setTextSkewX(italic ? -0.25F : 0.0F);
        paint.setTextSize(this.textSize);
        if (this.hasLetterSpacing) {
            paint.setLetterSpacing(this.letterSpacing);
        }
    }
}
