/* Stand-in for Facebook Audience Network's NativeAdBase (the ad SDK is not rebuilt here): texts and cover image of a native ad. */
package com.facebook.ads;

public abstract class NativeAdBase extends BaseAd<NativeAdListener> {
    NativeAdBase(String placementId) {
        super(placementId);
    }

    public abstract String getAdvertiserName();

    public abstract String getAdBodyText();

    public abstract String getAdCallToAction();

    public abstract Image getAdCoverImage();

    /** Size of an ad image in pixels. */
    public static class Image {
        private final int width;
        private final int height;

        public Image(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() { return width; }

        public int getHeight() { return height; }
    }
}
