package com.yy.mobile.image;

/**
 * How an image is loaded; the default loads it as it is.
 */
public class ImageConfig {
    /**
     * One shared instance, so every caller gets the same object.
     */
    private static final ImageConfig DEFAULT = new ImageConfig();

    public static ImageConfig defaultImageConfig() {
        return DEFAULT;
    }
}
