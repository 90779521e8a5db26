/* Stand-in for Smaato's BannerStatus (the ad SDK is not rebuilt here). */
package com.smaato.soma.bannerutilities.constant;

public enum BannerStatus { SUCCESS, ERROR }
