/* Stand-in for Smaato's AdDownloaderInterface (the ad SDK is not rebuilt here): the downloader that delivered a banner. */
package com.smaato.soma;

public interface AdDownloaderInterface {
    AdSettings getAdSettings();
}
