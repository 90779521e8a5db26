/*
 * Loads an AppLovin MAX MREC banner (300x250 dp) and reports its lifecycle through the listener
 * callbacks it implements. Eog(context) starts the load by hopping from a Default-dispatcher
 * coroutine onto the UI thread, where loadBanner builds the MaxAdView and registers this object as
 * its listener. The SDK then drives the MaxAdViewAdListener methods. Load results go to cve_2,
 * sendAdEvent and the inherited Eog overloads. Every callback also emits an AdEvent tagged
 * "applovin_open_bidding", but only when the T30() check on the application object passes. cve()
 * hands out the view once it exists, and x2g() reports whether it does.
 */
package ads

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAdView
import com.applovin.sdk.AppLovinSdkUtils
import com.calldorado.CalldoradoApplication
import com.calldorado.ad._RX
import com.calldorado.ad.data_models.AdProfileModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ApplovinBannerLoader(context: Context, adProfileModel: AdProfileModel) :
    com.calldorado.ad.Eog(context, adProfileModel), MaxAdViewAdListener {

   /**
    * Stays null until loadBanner runs with a non-empty unit ID, so before that cve() returns null
    * and x2g() returns false.
    */
   private var adView: MaxAdView? = null

   private fun loadBanner(context: Context) {

    // An empty aph.PSl() ends the load early with a failure message to cve_2, leaving adView null.
    if (aph.PSl()
            .isEmpty()) {
        cve_2.Eog("No ad unit ID for ApplovinBannerLoader")
        return
    }

    // The MREC format fixes the creative size, and the same aph.PSl() value checked above becomes
    // the unit ID.
    adView = MaxAdView(aph.PSl(), MaxAdFormat.MREC, context)
    // The listener is set before loadAd so that the callbacks of the first load reach this object.
    adView?.setListener(this)

    // dpToPx scales by screen density; at density 2.0, 300 dp becomes 600 px and 250 dp becomes
    // 500 px.
    val width = AppLovinSdkUtils.dpToPx(context, 300)
    val height = AppLovinSdkUtils.dpToPx(context, 250)

    adView?.layoutParams = FrameLayout.LayoutParams(width, height)

    // The run branch is reached only when adView is null here, because a completed loadAd call
    // yields Unit.
    adView?.loadAd() ?: run {
        cve_2.Eog("Error occurred.")
    }


    }

    override fun cve(): ViewGroup? {
        return adView
    }

    /**
     * A click records through _RX, calls super.PSl(), and then calls the inherited Eog and PSl
     * overloads with the provider tag before the optional AdEvent.
     */
    override fun onAdClicked(ad: MaxAd?) {
        _RX.Eog(CalldoradoApplication.PSl(OMS))
        super.PSl()


        Eog(
            OMS,
            aph,
            "applovin_open_bidding",
            aph?.PSl() ?: "",
            aph?.ueM()
        )

        PSl(OMS, "applovin_open_bidding")

        // Each callback gates its AdEvent on this same chain. The AdEvent carries ad.adUnitId, or
        // bza() when ad is null, plus this loader's hashCode() to tie events to one instance.
        if (CalldoradoApplication.PSl(OMS).aph().Eog()
                .T30()
        ) {
            Eog(
                AdEvent(
                    "applovin_open_bidding",
                    "ad_click",
                    null,
                    null,
                    ad?.adUnitId ?: bza(),
                    hashCode()
                )
            )
        }
    }

    override fun onAdCollapsed(ad: MaxAd?) {
        if (CalldoradoApplication.PSl(OMS).aph().Eog()
                .T30()
        ) {
            Eog(
                AdEvent(
                    "applovin_open_bidding",
                    "ad_closed",
                    null,
                    null,
                    ad?.adUnitId ?: bza(),
                    hashCode()
                )
            )
        }
    }

    override fun onAdDisplayFailed(ad: MaxAd?, error: MaxError?) {
        if (CalldoradoApplication.PSl(OMS).aph().Eog()
                .T30()
        ) {
            Eog(
                AdEvent(
                    "applovin_open_bidding",
                    "ad_impression_failed",
                    null,
                    null,
                    ad?.adUnitId ?: bza(),
                    hashCode()
                )
            )
        }
    }

    override fun onAdDisplayed(ad: MaxAd?) {
        if (CalldoradoApplication.PSl(OMS).aph().Eog()
                .T30()
        ) {
            Eog(
                AdEvent(
                    "applovin_open_bidding",
                    "ad_impression",
                    null,
                    null,
                    ad?.adUnitId ?: bza(),
                    hashCode()
                )
            )
        }
    }

    override fun onAdExpanded(ad: MaxAd?) {
        // The "onAdOpened" event is sent whether or not the T30() gate below passes.
        sendAdEvent(OMS, "onAdOpened")
        if (CalldoradoApplication.PSl(OMS).aph().Eog()
                .T30()
        ) {
            Eog(
                AdEvent(
                    "applovin_open_bidding",
                    "ad_opened",
                    null,
                    null,
                    ad?.adUnitId ?: bza(),
                    hashCode()
                )
            )
        }
    }

    override fun onAdHidden(ad: MaxAd?) {
        if (CalldoradoApplication.PSl(OMS).aph().Eog()
                .T30()
        ) {
            Eog(
                AdEvent(
                    "applovin_open_bidding",
                    "ad_hidden",
                    null,
                    null,
                    ad?.adUnitId ?: bza(),
                    hashCode()
                )
            )
        }
    }

    override fun onAdLoadFailed(adUnitId: String?, error: MaxError?) {
        // Failure is reported to cve_2 first, then logged. A code of 3 with message "x" yields
        // "onAdFailedToLoad#3#x", and a null error yields "onAdFailedToLoad#null#null".
        cve_2.Eog(error?.message)
        Eog(
            OMS,
            aph,
            "ad_failed",
            "applovin_open_bidding",
            aph?.PSl() ?: "",
            aph?.ueM()
        )
        sendAdEvent(
            OMS,
            "onAdFailedToLoad#${error?.code}#${error?.message}"
        )
        if (CalldoradoApplication.PSl(OMS).aph().Eog()
                .T30()
        ) {
            // Unlike the other callbacks, this one passes the error code, the message and the
            // adUnitId parameter directly, with no bza() fallback.
            Eog(
                AdEvent(
                    "applovin_open_bidding",
                    "ad_failed",
                    error?.code, error?.message, adUnitId, hashCode()
                )
            )
        }
    }

    override fun onAdLoaded(ad: MaxAd?) {
        // Calls the no-argument Eog on cve_2, the counterpart to the message-taking call made on
        // failure.
        cve_2?.Eog()

        Eog(
            OMS,
            aph,
            "ad_loaded",
            "applovin_open_bidding",
            aph?.PSl(),
            aph?.ueM() ?: ""
        )

        sendAdEvent(OMS, "onAdLoaded")
        if (CalldoradoApplication.PSl(OMS).aph().Eog()
                .T30()
        ) {
            Eog(
                AdEvent(
                    "applovin_open_bidding",
                    "ad_success",
                    null,
                    null,
                    ad?.adUnitId ?: bza(),
                    hashCode()
                )
            )
        }
    }


    /**
     * Becomes true as soon as a view object exists, even if its load later fails.
     */
    override fun x2g() = adView != null

    override fun Eog(context: Context) {
        // Callers can start a load from any thread, while the view itself is built on the UI
        // thread. The scope is not kept, so nothing here can cancel it.
        CoroutineScope(Dispatchers.Default).launch {
            ThreadHelper.runOnUiThread(context) { loadBanner(context) }
        }
    }
}
