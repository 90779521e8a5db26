/* Stand-in for Smaato's AdSettings (the ad SDK is not rebuilt here): ids and format of a banner request. */
package com.smaato.soma;

public class AdSettings {
    private long adspaceId;
    private long publisherId;
    private AdDimension adDimension = AdDimension.DEFAULT;

    public void setAdspaceId(long adspaceId) { this.adspaceId = adspaceId; }

    public long getAdspaceId() { return adspaceId; }

    public void setPublisherId(long publisherId) { this.publisherId = publisherId; }

    public void setAdDimension(AdDimension adDimension) { this.adDimension = adDimension; }

    public int getBannerWidth() { return adDimension.width; }

    public int getBannerHeight() { return adDimension.height; }
}
