/* Stand-in for Smaato's AdDimension (the ad SDK is not rebuilt here): banner formats with their size in dp. */
package com.smaato.soma;

public enum AdDimension {
    DEFAULT(320, 50), MEDIUMRECTANGLE(300, 250), LEADERBOARD(728, 90), SKYSCRAPER(120, 600),
    WIDESKYSCRAPER(160, 600), INTERSTITIAL_PORTRAIT(320, 480), INTERSTITIAL_LANDSCAPE(480, 320), NOT_SET(320, 50);

    final int width;
    final int height;

    AdDimension(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
