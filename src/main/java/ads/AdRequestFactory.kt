/*
 * Builds AdMob ad requests from an AdProfileModel and broadcasts ad events within the app.
 * buildAdRequest creates a builder and hands it to fillAdRequest. fillAdRequest may report a
 * waterfall stats event, adds an "npa" network extra for the AdMob adapter when two configuration
 * checks pass, and then adds comma-separated keywords. sendAdEvent is independent and only sends a
 * package-scoped broadcast.
 */
package ads

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.calldorado.CalldoradoApplication
import com.calldorado.ad.data_models.AdProfileModel
import com.calldorado.stats.StatsReceiver
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdRequest

object AdRequestFactory {
    @JvmStatic
    fun buildAdRequest(context: Context, adProfileModel: AdProfileModel): AdRequest {
        val adRequestBuilder = AdRequest.Builder()
        fillAdRequest(context, adRequestBuilder, adProfileModel)
        return adRequestBuilder.build()
    }

    @JvmStatic
    fun fillAdRequest(
        context: Context,
        adRequestBuilder: AdRequest.Builder,
        adProfileModel: AdProfileModel
    ) {
        try {
            // The configuration object is read once here and reused by both checks below.
            val configs = CalldoradoApplication.PSl(context).aph()

            if (!configs.Eog().cve()) {
                StatsReceiver.broadCastWaterfallEventProvider(
                    context, adProfileModel,
                    "ad_dfp_npa_requested",
                    adProfileModel.ueM()
                )
            }
            if (CalldoradoApplication.PSl(context).G5t()
                && !configs.bza().CSf()
            ) {
                val b = Bundle()
                b.putString("npa", "1")
                adRequestBuilder.addNetworkExtrasBundle(AdMobAdapter::class.java, b)
            }

            updateAdKeywords(context)
            // Keywords are refreshed before they are read. The string is then split on every
            // comma, so "a,b,c" adds three keywords in that order, and a null or empty string adds
            // none.
            val keywords = getAdKeywords(context)
            if (keywords != null && keywords.isNotEmpty()) {
                val k = keywords.split(",".toRegex()).toTypedArray()

                for (keyword in k) {
                    adRequestBuilder.addKeyword(keyword)
                }
            }
        } catch (e: Exception) {
            // Extras and keywords are optional; the request is used as built so far
        }
    }

    /**
     * Broadcasts [adEvent] to receivers in this app's package.
     */
    @JvmStatic
    fun sendAdEvent(context: Context, adEvent: String) {
        val intent = Intent()
        intent.setPackage(context.packageName)
        intent.action = "com.sdk.event.ad"
        // Receivers get the event name from the "adEvent" extra of the "com.sdk.event.ad" action.
        intent.putExtra("adEvent", adEvent)
        context.sendBroadcast(intent)
    }
}
