package com.calldorado.data;

/**
 * For one ad provider: how much of the after-call ad is covered at first (a fraction of its
 * height) and after how many seconds the cover goes.
 */
public class AdOverlay {
    private final String providerName;
    private final int timeToDismiss;
    private final double percentageToCover;

    public AdOverlay(String providerName, int timeToDismiss, double percentageToCover) {
        this.providerName = providerName;
        this.timeToDismiss = timeToDismiss;
        this.percentageToCover = percentageToCover;
    }

    public String getProviderName() { return providerName; }

    public int getTimeToDismiss() { return timeToDismiss; }

    public double getPercentageToCover() { return percentageToCover; }
}
