package ads;

import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * This callback forwards full-screen events of the owner's interstitial as stats events.
 */
class ContentCallback extends FullScreenContentCallback {
    final LoadCallback loadCallback;

    ContentCallback(LoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // Cancelling here stops the pending impression event for an ad closed within the timer
        // window.
        if (loadCallback.owner.timeoutTimer != null) {
            loadCallback.owner.timeoutTimer.cancel();
        }
        loadCallback.owner.sendAdEvent(loadCallback.context, "ad_interstitial_closed", "dfp", (loadCallback.owner.model == null ? "" : loadCallback.owner.model.getAdunitID()), loadCallback.owner.model.getStatsTag());
        super.onAdDismissedFullScreenContent();
    }

    @Override
    public void onAdShowedFullScreenContent() {
        loadCallback.owner.sendAdEvent(loadCallback.context, "ad_interstitial_displayed", "dfp", (loadCallback.owner.model == null ? "" : loadCallback.owner.model.getAdunitID()), loadCallback.owner.model.getStatsTag());
        super.onAdShowedFullScreenContent();
    }
}
