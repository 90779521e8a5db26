/*
 * Requests a Google Mobile Ads native ad and renders it into a LinearLayout that cve() exposes
 * from construction onward. Eog(context) calls loadAd only when aph.U7r() is true; otherwise it
 * reports a forced no-fill to cve_2. loadAd builds an AdLoader whose native callback runs the
 * companion's onNativeAdLoaded and whose AdListener is a NativeAdListener. onNativeAdLoaded stores
 * the ad and calls renderNativeAd, which inflates a data-bound layout, fills and registers the
 * asset views, tints them from a primary color and swaps the result into the container. The
 * no-argument Eog marks the loader destroyed, so an ad that arrives afterwards is destroyed rather
 * than shown.
 */
package ads

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.StateListDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.annotation.ColorInt
import androidx.core.graphics.ColorUtils
import androidx.databinding.DataBindingUtil
import com.calldorado.CalldoradoApplication
import com.calldorado.ad.data_models.AdProfileModel
import com.calldorado.android.R
import com.calldorado.android.databinding.CdoNativeAdLayout2Binding
import com.calldorado.util.CustomizationUtil
import com.calldorado.util.ViewUtil
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions

@SuppressLint("PrivateResourceIdCheck")
class NativeAdLoader(context: Context, adProfileModel: AdProfileModel) :
    com.calldorado.ad.Eog(context, adProfileModel) {

    /**
     * DFP native ad
     */
    private var nativeAd: NativeAd? = null

    /**
     * Set only by the no-argument Eog, and read in onNativeAdLoaded to drop ads that arrive after
     * teardown.
     */
    private var destroyed = false

    /**
     * Native ad container
     */
    private val container = LinearLayout(context)

    /**
     * Runs after setNativeAd. Each asset view is both filled and assigned to the matching
     * NativeAdView slot, so the SDK tracks interaction on it.
     */
    private fun renderNativeAd() {
        AdLog.log(
            BIDDING_AD_LOADER,
            "displayNativeAd: parent = $container, native = $nativeAd, provider = ${nativeAd?.responseInfo?.mediationAdapterClassName}"
        )

        val inflater: LayoutInflater =
            container.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflated without a parent and not attached; the container adds the root at the end.
        val binding = DataBindingUtil.inflate<CdoNativeAdLayout2Binding>(
            inflater, R.layout.cdo_native_ad_layout_2, null, false
        )

        // Falls back to black if any link in the safe-call chain is null.
        val primaryColor =
            CalldoradoApplication.PSl(OMS)?.AID()?.meh(OMS) ?: Color.BLACK

        // White text is used when its contrast ratio against the primary color exceeds 1.5. A
        // black primary gives 21, so the text is white; a white primary gives 1.0, so the text is
        // black.
        val secondaryColor =
            if (ColorUtils.calculateContrast(Color.WHITE, primaryColor) > 1.5) Color.WHITE else Color.BLACK

        binding.nativeTemplate1TitleTv.text = nativeAd?.headline
        binding.nativeTemplateRoot.headlineView = binding.nativeTemplate1TitleTv

        // A null or empty advertiser hides the sponsored view and leaves the advertiser slot
        // unregistered.
        val hasSponsoredText = nativeAd?.advertiser?.isNotEmpty() == true

        if (hasSponsoredText) {
            binding.nativeTemplate1SponsoredTv.text = nativeAd?.advertiser
            binding.nativeTemplateRoot.advertiserView = binding.nativeTemplate1SponsoredTv
        } else {
            binding.nativeTemplate1SponsoredTv.visibility = View.GONE
        }

        binding.nativeTemplate1BodyTv.text = nativeAd?.body
        binding.nativeTemplateRoot.bodyView = binding.nativeTemplate1BodyTv

        binding.nativeTemplate1CtaBtn.text = nativeAd?.callToAction
        binding.nativeTemplate1CtaBtn.setTextColor(secondaryColor)

        binding.nativeTemplate1CtaBtn.background =
            createBackground(
                primaryColor,
                CustomizationUtil.manipulateColor(primaryColor, 0.7f)
            )
        binding.nativeTemplateRoot.callToActionView = binding.nativeTemplate1CtaBtn

        val mediaViewResources = nativeAd?.mediaContent

        // The media view is registered only when the ad supplies media content.
        if (mediaViewResources != null) {
            binding.nativeTemplate1Media.mediaContent = mediaViewResources
            binding.nativeTemplateRoot.mediaView = binding.nativeTemplate1Media
        }

        ViewUtil.changeDrawableColor(
            binding.nativeTemplateDfpAttributionTv.background,
            primaryColor
        )
        binding.nativeTemplateDfpAttributionTv.setTextColor(secondaryColor)

        // For ads whose mediation adapter class name matches the AdMob adapter, the top spacer
        // view is removed.
        if (nativeAd?.responseInfo?.mediationAdapterClassName == "com.google.ads.mediation.admob.AdMobAdapter") {
            AdLog.log(BIDDING_AD_LOADER, "buildNativeLayout: DFP layout")
            binding.nativeTemplateTopSpaceView.visibility = View.GONE
        }

        // Binding comes after every asset view is assigned, so the root knows all of them when it
        // receives the ad.
        nativeAd?.let { binding.nativeTemplateRoot.setNativeAd(it) }

        // Clearing first keeps exactly one rendered layout in the container if rendering runs
        // again.
        container.removeAllViews()
        container.addView(binding.root)
    }

    fun isDestroyed(): Boolean {
        return destroyed
    }

    fun setNativeAd(ad: NativeAd) {
        nativeAd = ad
    }

    fun loadAd() {
        AdLog.log(BIDDING_AD_LOADER, "load: started")

        // When aph.Eog(OMS) is true, a fixed unit ID string is used instead of aph.PSl(). The
        // AdChoices icon is placed top-left.
        val adLoader = AdLoader.Builder(
            OMS,
            if (aph.Eog(OMS)) "ca-app-pub-3940256099942544/2247696110" else aph.PSl()
        )
            .forNativeAd { ad -> onNativeAdLoaded(this, ad) }
            .withAdListener(NativeAdListener(OMS, this))
            .withNativeAdOptions(
                NativeAdOptions.Builder()
                    .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_LEFT)
                    .build()
            )
            .build()

        // An exception from loadAd is only logged, so the caller never sees it.
        try {
            AdLog.log(BIDDING_AD_LOADER, "LOADE NOW")
            adLoader.loadAd(buildAdRequest(OMS, aph))
        } catch (e: Exception) {
            AdLog.log(
                BIDDING_AD_LOADER,
                "load: Error occurred while trying to load"
            )
        }
    }

    override fun cve(): ViewGroup {
        return container
    }

    /**
     * The "ad_requested" event is sent after loadAd and carries aph.hashCode() rather than this
     * loader's hash.
     */
    override fun Eog(context: Context?) {
        if (aph.U7r()) {
            loadAd()

            if (CalldoradoApplication.PSl(context).aph().Eog()
                    .T30()
            ) {
                Eog(
                    AdEvent(
                        "dfp_open_bidding",
                        "ad_requested",
                        null,
                        null,
                        aph.PSl(),
                        aph.hashCode()
                    )
                )
            }
        } else {
            cve_2.Eog("Force no fill")
        }
    }

    override fun Eog() {
        // The flag is set before the current ad is released, so any ad delivered later is
        // destroyed in onNativeAdLoaded.
        destroyed = true

        nativeAd?.destroy()
    }


    /**
     * Always true because the container exists from construction.
     */
    override fun x2g() = true

    companion object {
        private const val BIDDING_AD_LOADER = "BiddingAdLoader"

        /**
         * The order matters: check destroyed, store the ad, then render, since renderNativeAd
         * reads the stored ad.
         */
        private fun onNativeAdLoaded(
            nativeAdLoader: NativeAdLoader,
            nativeAd: NativeAd
        ) {

            if (nativeAdLoader.isDestroyed()) {
                nativeAd.destroy()
                return
            }

            nativeAdLoader.setNativeAd(nativeAd)

            nativeAdLoader.renderNativeAd()

        }
    }

    private fun createBackground(
        @ColorInt normal: Int,
        @ColorInt pressed: Int
    ): StateListDrawable {
        // StateListDrawable uses the first entry whose state set matches. The empty set matches
        // every state, so the pressed entry must come before it.
        val drawable = StateListDrawable()
        drawable.addState(intArrayOf(android.R.attr.state_pressed), ColorDrawable(pressed)) // pressed first
        drawable.addState(intArrayOf(), ColorDrawable(normal)) // default
        return drawable
    }

}
