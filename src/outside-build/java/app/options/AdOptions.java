/*
 * An options holder that copies every Builder field once at construction, so changing the builder
 * afterwards leaves a built AdOptions unchanged. The Builder has no setters or build method; its
 * public fields are assigned directly and the builder is passed to the constructor. Unset fields
 * give false, 0, 1 for adChoicesPlacement, and null videoOptions.
 */
package app.options;

import ads.VideoSettings;

public final class AdOptions {

    public final boolean requestMultipleImages;

    public final int imageOrientation;

    public final boolean returnUrlsForImageAssets;

    public final int adChoicesPlacement;

    public final VideoSettings videoOptions;

    public final boolean startMuted;

    public AdOptions(Builder builder) {
        requestMultipleImages = builder.requestMultipleImages;
        imageOrientation = builder.imageOrientation;
        returnUrlsForImageAssets = builder.returnUrlsForImageAssets;
        adChoicesPlacement = builder.adChoicesPlacement;
        videoOptions = builder.videoOptions;
        startMuted = builder.startMuted;
    }

    /** Builder for {@link AdOptions} */
    public static final class Builder {

        public boolean requestMultipleImages = false;

        public int imageOrientation = 0;

        public boolean returnUrlsForImageAssets = false;

        public int adChoicesPlacement = 1;

        public VideoSettings videoOptions;

        public boolean startMuted = false;
    }
}
