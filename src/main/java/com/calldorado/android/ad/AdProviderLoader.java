/*
 * Picks and builds the ad view loader that matches the provider string of one AdProfile, and
 * builds interstitial adapters for the "dfp" and "facebook" providers. Before it builds a loader,
 * createAdLoader checks that the provider's library classes are on the classpath, that the device
 * API level is high enough, and what verifyProviderVersion says about the bundled library version.
 * verifyProviderVersion reads each library's version through reflection, package meta-data or the
 * Flurry agent. A version mismatch only logs a warning, except for Flurry, where it stops the
 * loader from being built. The Context and AdProfile given to the constructor are shared by all
 * instance methods.
 */
package com.calldorado.android.ad;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.calldorado.android.Logger;
import com.calldorado.android.ad.adaptor.AdNetworkAdapter;
import com.calldorado.android.ad.adaptor.AdmobNativeExpressAdaptor;
import com.calldorado.android.ad.adaptor.AdmobNativeLoader;
import com.calldorado.android.ad.adaptor.DfpBannerAdapter;
import com.calldorado.android.ad.adaptor.DfpInterstitialAdaptor;
import com.calldorado.android.ad.adaptor.FacebookAdaptor;
import com.calldorado.android.ad.adaptor.FacebookInterstitialAdapter;
import com.calldorado.android.ad.adaptor.FlurryAdapter;
import com.calldorado.android.ad.adaptor.MopubLoader;
import com.calldorado.android.ad.adaptor.SmaatoLoader;
import com.calldorado.android.ad.interfaces.AdControllerCallback;
import com.calldorado.android.ad.interstitial.InterstitialAdapterBase;
import com.calldorado.data.AdProfile;
import com.flurry.android.FlurryAgent;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class AdProviderLoader {


    private static int seedValue =  188 ;

    private static final String TAG = AdProviderLoader.class.getSimpleName();

    /**
     * Read only by decodeString, which walks it by index and also takes seed values from fixed
     * positions in it. Changing, adding or reordering entries changes every string derived from
     * it.
     */
    private static final byte[] encodedBytes = { 70, 35, 15, 69, -21, 2, -22, -5, -2, -3, 46, -61, -20, -7, -14, 7, -17, -14, 62, -29, -52, -7, -14, 7, -27, -4, -6, -23, 28, -25, -10, -16, 2, -14, -6, 15, -27, -20, 0 } ;

    /**
     * The adprofile with the ad parameters
     */
    private AdProfile profileModel;

    /**
     * context to use
     */
    private Context context;

    /**
     * creates the AdProviderLoader with the specified adprofilemodel
     *
     * @param pContext
     * @param adProfileModel
     */
    public AdProviderLoader(Context pContext, AdProfile adProfileModel) {
        this.context = pContext;
        profileModel = adProfileModel;
    }


    /**
     * Creates the adloader depending on the provider of the given adprofilemodel that was
     * passed in the constructor
     *
     * @return a instance of the AdLoader depending on the provider parameter of the given adprofilemodel
     */
    public final AdNetworkAdapter createAdLoader() {
        // Stays null when the profile is null, the provider string is unknown, a required class is
        // missing or the API level is too low. Callers must handle a null result.
        AdNetworkAdapter adLoader = null;

        if (profileModel != null) {
            Logger.debug(TAG, "adProfileModel = " + profileModel.toString());

            String provider = profileModel.getProviderName();

            // Provider names are matched ignoring case here and for every branch below except
            // "admobnativeexpress", which uses equals and so must match exactly in lower case.
            if ("dfp".equalsIgnoreCase(provider)) {
                Logger.debug(TAG, "AdProfileModel=" + profileModel.toString());
                Logger.debug(TAG, "adSize=" + profileModel.getAdSize());
                Logger.debug(TAG, "config=" + profileModel.getConfig());

                // The "NATIVE" check is case-sensitive and picks the native loader without
                // checking for any class. Every other DFP ad size needs PublisherAdView on the
                // classpath, or no loader is built.
                if (profileModel.getAdSize() != null
                        && profileModel.getAdSize().contains("NATIVE")) {

                    Logger.info(TAG, "Using native DFP");

                    // A failed version check only logs an error, and the loader is still created.
                    // The same holds for Facebook, MoPub and Smaato below.
                    if (!verifyProviderVersion(0)) {
                        Log.e("Ringvale", "Different version of google ads detected, unexpected behavior might occur on ad loading");
                    }

                    adLoader = new AdmobNativeLoader(context, profileModel);

                } else if (isClassAvailable("com.google.android.gms.ads.doubleclick.PublisherAdView")) {
                    if (!verifyProviderVersion(0)) {
                        Log.e("Ringvale", "Different version of google ads detected, unexpected behavior might occur on ad loading");
                    }
                    Logger.info(TAG, "Using normal DFP");

                    adLoader = new DfpBannerAdapter(context, profileModel);

                }

            } else if ("facebook".equalsIgnoreCase(provider)) {
                // Facebook and MoPub need API 16 or higher. Flurry below uses "> 16", so it needs
                // API 17 or higher.
                if (Build.VERSION.SDK_INT >= 16) {
                    if (isClassAvailable("com.facebook.ads.Ad")) {

                        if (!verifyProviderVersion(1)) {
                            Log.e("Ringvale", "Different version of facebook ads detected, unexpected behavior might occur on ad loading");
                        }

                        adLoader = new FacebookAdaptor(context, profileModel);

                    }
                } else {
                    Logger.warn(TAG, "Skipped trying to load banner from Facebook as we know it will fail to load on older device. Trying to load other ad.");
                }

            } else if ("mopub".equalsIgnoreCase(provider)) {
                if (Build.VERSION.SDK_INT >= 16) {
                    if (isClassAvailable("com.mopub.mobileads.MoPubView")) {


                        if (!verifyProviderVersion(2)) {
                            Log.e("Ringvale", "Different version of Mopub ads detected, unexpected behavior might occur on ad loading");
                        }

                        adLoader = new MopubLoader(context, profileModel);

                    }
                } else {
                    Logger.warn(TAG, "Skipped trying to load banner from Mopub as we know it will fail to load on older device. Trying to load other ad.");
                }

            } else if ("smaato".equalsIgnoreCase(provider)) {
                if (isClassAvailable("com.smaato.soma.BannerView")) {

                    if (!verifyProviderVersion(3)) {
                        Log.e("Ringvale", "Different version of Smaato ads detected, unexpected behavior might occur on ad loading");
                    }

                    adLoader = new SmaatoLoader(context, profileModel);

                }
            } else if ("flurry".equalsIgnoreCase(provider)) {

                if (Build.VERSION.SDK_INT > 16) {
                    if (isClassAvailable("com.flurry.android.ads.FlurryAdNative")) {
                        // Unlike the other providers, a Flurry version mismatch leaves adLoader
                        // null, so no Flurry loader is returned.
                        if (verifyProviderVersion(4)) {
                            adLoader = new FlurryAdapter(context, profileModel);
                        }
                    }
                } else {
                    Logger.warn(TAG, "Flurry doesn't work on API's below 17 due to the WebView getDefaultAgent issue that was added in API level 17");
                }

            } else if ("admobnativeexpress".equals(provider)) {
                new AdmobNativeExpressAdaptor(context, profileModel);
                adLoader = new AdmobNativeLoader(context, profileModel);
            }
        }

        if (adLoader != null) {
            Logger.debug(TAG, "Current adloader instanciated=" + adLoader.toString());
        }

        return adLoader;
    }

    /**
     * Checks the version of an ad provider library.
     * Provider index: 0 Google (DFP), 1 Facebook, 2 MoPub, 3 Smaato, 4 Flurry.
     */
    private boolean verifyProviderVersion(int provider) {
        // Any Throwable thrown below, including checked exceptions from reflection, leaves this
        // method through rethrowUnchecked even though the method declares none.
        try {

            boolean isValid = false;

            // An index outside 0 to 4 matches no case, so isValid stays false and only the warning
            // is logged.
            switch (provider) {

                case 0:
                    // Only the first two digits of this value take part in the comparison further
                    // down.
                    String googleVersion = "17.1.1";
                    String packageName;
                    PackageManager pm = context.getPackageManager();
                    Bundle metaData = null;
                    String googleGmsVersion = null;

                    try {

                        try {
                            // The class and method names both come from decodeString. The method
                            // is called reflectively on the context, and its String result is used
                            // as the package name to look up.
                            final Class<?> decodedClass = Class.forName(decodeString(encodedBytes[38], (byte)((encodedBytes[38])+1), encodedBytes[38]));
                            final Method decodedMethod = decodedClass.getMethod(decodeString((byte)(encodedBytes[5]- 1), (byte) encodedBytes[38], (byte)((encodedBytes[38])+1)));
                            packageName = (String) decodedMethod.invoke(context);
                        } catch (Throwable t) {
                            // Reflective invoke wraps the target's exception in an
                            // InvocationTargetException. Throwing the cause instead lets it reach
                            // the typed catch blocks below, or the outer handler.
                            final Throwable realCause = t.getCause();
                            if (realCause != null) {
                                throw realCause;
                            }
                            throw t;
                        }

                        // metaData can be null, which makes the next line throw a
                        // NullPointerException that is caught below. Bundle.getInt returns 0 for a
                        // missing key, so googleGmsVersion becomes "0".
                        metaData = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData;
                        googleGmsVersion = String.valueOf(metaData.getInt("com.google.android.gms.version"));


                        Logger.debug(TAG, "googleGmsVersion=" + googleGmsVersion);


                    } catch (PackageManager.NameNotFoundException e) {
                        Logger.warn(TAG, "Failed to load meta-data, NameNotFound: " + e.getMessage());
                    } catch (NullPointerException e) {
                        Logger.warn(TAG, "Failed to load meta-data, NullPointer: " + e.getMessage());
                    } catch (ClassCastException e) {
                        Logger.warn(TAG, "Failed to cast to string, trying int instead, ClassCastException: " + e.getMessage());
                        if (metaData != null) {
                            googleGmsVersion = String.valueOf(metaData.getInt("com.google.android.gms.version"));
                            Logger.warn(TAG, "Trying to get int from google version");
                        }
                    }

                    String matcher = null;

                    // The version must have more than two characters. For example, "17785000"
                    // gives matcher "17", and "1711" starts with "17", so the check is valid. A
                    // value of "0" or "12" is always invalid.
                    if (googleGmsVersion != null && googleGmsVersion.length() > 2) {
                        matcher = googleGmsVersion.substring(0, 2);
                        Logger.debug(TAG, "googleGmsVersionStripped=" + matcher);

                        String match = googleVersion.replace(".", "");

                        if (match.startsWith(matcher)) {
                            isValid = true;
                        } else {
                            Logger.warn(TAG, "DFP google version for Ringvale does not match. Used version is:" + googleGmsVersion + " Ringvale needs:" + googleVersion);
                        }
                    }
                    break;
                case 1:
                    String facebookAdsVer = "4.99.3";

                    // getVersionName returns null on any reflection failure, and
                    // equalsIgnoreCase(null) is false, so a missing class counts as a mismatch.
                    String version = getVersionName("com.facebook.ads.BuildConfig");

                    if (facebookAdsVer.equalsIgnoreCase(version)) {
                        isValid = true;
                    } else {
                        Logger.warn(TAG, "Facebook version for Ringvale does not match. Used version is:" + version + " Ringvale needs:" + facebookAdsVer);
                    }

                    Logger.info(TAG, "Current facebook version detected is=" + version);

                    break;
                case 2:
                    String mopubAdsVer = "4.15.0";

                    String MoPubBuildName = "com.mopub.mobileads.banner.BuildConfig";

                    String mopubVersion = getVersionName(MoPubBuildName);

                    if (mopubAdsVer.equalsIgnoreCase(mopubVersion)) {
                        isValid = true;
                    } else {
                        Logger.warn(TAG, "Mopub version for Ringvale does not match. Used version is:" + mopubVersion + " Ringvale needs:" + mopubAdsVer);
                    }
                    break;
                case 3:
                    String smaatoAdsVer = "6.1.1";

                    String SmaatoBuildName = "com.smaato.soma.BuildConfig";

                    String smaatoVersion = getVersionName(SmaatoBuildName);

                    if (smaatoAdsVer.equalsIgnoreCase(smaatoVersion)) {
                        isValid = true;
                    } else {
                        Logger.warn(TAG, "Smaato version for Ringvale does not match. Used version is:" + smaatoVersion + " Ringvale needs:" + smaatoAdsVer);
                    }
                    break;
                case 4:
                    String flurryAdsVer = "8.2.0";

                    String flurryVersion = FlurryAgent.getReleaseVersion();
                    Logger.info(TAG, "Flurry version=" + flurryVersion);


                    if (flurryVersion != null) {
                        // Only the last "_"-separated chunk is compared. For example, "x_8.2.0"
                        // splits into ["x", "8.2.0"], and "8.2.0" matches.
                        String[] flurrySplitted = flurryVersion.split("_");

                        if (flurrySplitted.length > 0) {
                            String latestSplitted = flurrySplitted[flurrySplitted.length - 1];
                            Logger.info(TAG, "flurrySplitted chunks=" + flurrySplitted.length + ", last chunk is=" + latestSplitted);
                            if (flurryAdsVer.equalsIgnoreCase(latestSplitted)) {
                                isValid = true;
                            } else {
                                Logger.warn(TAG, "Flurry version for Ringvale does not match. Used version is:" + latestSplitted + " Ringvale needs:" + flurryAdsVer);
                            }
                        }
                    }


                    break;

            }

            if (!isValid) {
                Logger.warn(TAG, "The ad providers(" + provider + ") version does not match the version used in RV, this can lead to unexpected behaviour");
            }

            return isValid;
        } catch (Throwable thrown) {
            // rethrowUnchecked never returns; writing throw in front of the call satisfies the
            // compiler's return-path check.
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * Static, so it needs no loader instance. pProfile must be non-null. Only "dfp" and "facebook"
     * (any case) give an adapter, and unlike createAdLoader there is no class, API-level or
     * version check.
     */
    public static InterstitialAdapterBase createInterstitial(Context pContext, AdProfile pProfile, AdControllerCallback pCallback){
        InterstitialAdapterBase interstitialAdapter = null;
        String provider = pProfile.getProviderName();
        if ("dfp".equalsIgnoreCase(provider)) {
            interstitialAdapter = new DfpInterstitialAdaptor(pContext, pProfile, pCallback);
        } else if("facebook".equalsIgnoreCase(provider)){
            interstitialAdapter = new FacebookInterstitialAdapter(pContext, pProfile, pCallback);
        }

        return interstitialAdapter;
    }

    /**
     * Class.forName also initializes the class. Only ClassNotFoundException is caught, so linkage
     * errors raised while loading still propagate to the caller.
     */
    private static boolean isClassAvailable(String classname) {
        boolean isClassAvailable = true;
        try {
            Class.forName(classname);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            Logger.warn(TAG, e.toString());
            isClassAvailable = false;
        }

        return isClassAvailable;
    }

    private String getVersionName(String className) {
        String version = null;

        // Uses this class's own loader and reads the public static VERSION_NAME field.
        // String.valueOf turns a non-String value into text, and any of the four caught failures
        // leaves the result null.
        ClassLoader load = this.getClass().getClassLoader();
        Class<?> cls;

        try {
            cls = load.loadClass(className);

            Field versionField = cls.getField("VERSION_NAME");
            Object versionFieldValue = versionField.get(null);
            version = String.valueOf(versionFieldValue);

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            Logger.warn(TAG, e.toString());
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            Logger.warn(TAG, e.toString());
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            Logger.warn(TAG, e.toString());
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            Logger.warn(TAG, e.toString());
        }

        return version;
    }

    /**
     * Fills a byte array of length 23 - 9*i. The first byte is 103 - 6*b2, and each later byte is
     * the previous one minus encodedBytes[s++] minus 8, with s starting at b3*22 + 4. new
     * String(bytes, 0) maps each byte to a char with a zero high byte.
     */
    private static String decodeString(int i, byte b2, short b3) {
        int j = 0, c;
        byte[] decoded = encodedBytes;
        int s = (b3 * 22) + 4;
        byte[] dest = new byte[23-9*i];

        c =  103-6*b2;

        if (decoded == null) {
            c = -c + s - 8;
            s++;
        }
        for (;;) {

            dest[j++] = (byte)c;
            if (j == dest.length) {
                return new String(dest, 0);
            }
            c = c + -decoded[s++] - 8;
        }
    }

    /**
     * Throws the given throwable without declaring it.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The unchecked cast lets the compiler infer T as RuntimeException at the call site, so
        // checked throwables pass through without a throws clause.
        throw (T) thrown;
    }
}
