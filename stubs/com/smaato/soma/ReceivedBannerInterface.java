/* Stand-in for Smaato's ReceivedBannerInterface (the ad SDK is not rebuilt here): the outcome of one banner request. */
package com.smaato.soma;

import com.smaato.soma.bannerutilities.constant.BannerStatus;

public interface ReceivedBannerInterface {
    BannerStatus getStatus();

    String getErrorMessage();
}
