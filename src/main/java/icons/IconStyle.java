package icons;

import android.graphics.Bitmap;

/**
 * Describes one styled variant of a tile icon; IconLoader renders it.
 */
public final class IconStyle {
    /** The icon alone. */
    public static final int PLAIN = 2;
    /** The icon on a filled rounded square. */
    public static final int BACKGROUND = 3;
    /** The icon cut out of a filled circle. */
    public static final int CUTOUT = 6;

    /**
     * IconLoader.render reads these public fields directly. The setters only chain.
     */
    public static final class Builder {
        /**
         * Used as the output size only when size is 0. Values below 1 give 1.
         */
        public int width;
        public Bitmap bitmap;
        public boolean monochrome;
        /**
         * Any value other than BACKGROUND or CUTOUT renders as plain.
         */
        public int style = PLAIN;
        /**
         * Fraction of the output side that the icon spans. BACKGROUND and CUTOUT multiply it by
         * 0.7.
         */
        public float scale = 1f;
        /**
         * Clips the whole output, shape included, to a circle.
         */
        public boolean round;
        /** Output size in pixels; 0 keeps width. */
        public int size;

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }

        public Builder setMonochrome(boolean monochrome) {
            this.monochrome = monochrome;
            return this;
        }

        public Builder setStyle(int style) {
            this.style = style;
            return this;
        }

        public Builder setScale(float scale) {
            this.scale = scale;
            return this;
        }

        public Builder setRound(boolean round) {
            this.round = round;
            return this;
        }

        public Builder setSize(int size) {
            this.size = size;
            return this;
        }
    }
}
