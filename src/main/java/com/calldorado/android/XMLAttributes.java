/*
 * Holds one process-wide set of UI styling values (text sizes, spacings, colors, feature flags),
 * plus the host app's display name, icon bytes and a settings token; getInstance creates it once.
 * The constructor reads screen density and package data, then loads the last saved config from
 * private shared preferences and hands its XML to XmlParser together with this instance.
 * saveConfig, clearConfig and loadConfig share one lock and one preferences key. saveConfig only
 * stores the config, so its values are not applied until parseConfig runs. Call-type switches and
 * the timeout are not cached here; each getter reads them from ClientConfig when called.
 */
package com.calldorado.android;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import com.calldorado.XmlParser;
import com.calldorado.data.ConfigResponse;
import com.calldorado.util.CalldoradoUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * XMLAttributes:
 * It is set using XmlParser.
 * These are the variables that we use to modify our default UI views.
 */
public class XMLAttributes {
	/**
	 * Byte table read by decodeString. initEncodedStrings fills it from the static block, so it
	 * exists before invokeEncodedGetter indexes into it.
	 */
	private static byte[] encodedStrings;
	/**
	 * invokeEncodedGetter uses only the low two bits of this value, masked with 3, as a seed.
	 */
	private static int encodingSeed;
	/**
	 * Log tag holding the class's simple name; getStatusBarColor logs under it.
	 */
	private static final String TAG;
	/**
	 * Lazily created singleton; it stays null until the first getInstance call.
	 */
	private static XMLAttributes instance;

	static {
		// Runs first in the static block so the byte table is populated before anything decodes
		// from it.
		initEncodedStrings();
		TAG = XMLAttributes.class.getSimpleName();
		instance = null;
	}

	// ==================== DIMENSIONS ====================
	private int titleTextSize = 18;
	/**
	 * Dimension defaults are plain ints. Nothing in this class multiplies them by densityDpi, so
	 * any unit conversion happens wherever they are read.
	 */
	private int bodyTextSize = 12;
	private int cornerRadius = 48;
	private int buttonHeight = 100;
	private int paddingSmall = 60;
	private int captionTextSize = 12;
	private int headerTextSize = 16;
	private int footerTextSize = 14;
	private int iconSize = 20;
	private int spacing = 24;
	private int marginSmall = 18;
	private int marginLarge = 18;
	private int strokeWidth = 3;
	private int secondaryIconSize = 20;
	private int sectionTextSize = 13;
	private int tinyTextSize = 16;
	private int logoSize = 24;
	private int badgeTextSize = 16;
	private int ctaTextSize = 32;
	private int ctaHeight = 60;
	private int ctaWidth = 90;
	private int lineSpacing = 1;
	private int listItemHeight = 20;
	private int listTextSize = 14;
	private int listPadding = 60;
	private int smallRadius = 16;
	private int dotSize = 13;
	private int dotSpacing = 15;
	private int dividerHeight = 10;

	// ==================== COLORS ====================
	private int mWhiteTextColor = Color.parseColor("#ffffff");
	/**
	 * Color.parseColor takes #RRGGBB, which is fully opaque, or #AARRGGBB, where the first pair is
	 * alpha. Every field here gets its packed ARGB int when the instance is constructed.
	 */
	private int mLightTextColor = Color.parseColor("#ffffff");
	private int mPrimaryColor = Color.parseColor("#e6444f");
	private int mBorderColor = Color.parseColor("#d4dce4");
	/**
	 * Alpha 0xAA is 170 of 255, so this overlay is roughly 67% opaque black. #33000000 below is 51
	 * of 255, about 20%.
	 */
	private int mOverlayColor = Color.parseColor("#AA000000");
	private int mShadowColor = Color.parseColor("#33000000");
	private int mAccentColor = Color.parseColor("#e6444f");
	private int mDarkColor = Color.parseColor("#4c4f5f");
	private int mLightBackgroundColor = Color.parseColor("#f3f3f7");
	private int mBrandColor = Color.parseColor("#456281");
	private int mBrandSecondaryColor = Color.parseColor("#456281");
	private int mPositiveColor = Color.parseColor("#76c761");
	private int mTealAccentColor = Color.parseColor("#5bbcbd");
	private int mListBackgroundColor = Color.parseColor("#e4eaf1");
	private int mLightTealColor = Color.parseColor("#a4dcdc");
	private int mProgressColor = Color.parseColor("#97bf0d");
	private int mFacebookColor = Color.parseColor("#3b5998");
	private int mFacebookTintColor = Color.parseColor("#3b5998");
	private int mToolbarColor = Color.parseColor("#5b6775");
	private int mStatusBarColor = Color.parseColor("#5b6775");
	private int mSecondaryBackgroundColor = Color.parseColor("#e4eaf1");
	private int mSecondaryTextColor = Color.parseColor("#858796");
	private int mHintTextColor = Color.parseColor("#858796");
	private int mCaptionTextColor = Color.parseColor("#858796");
	private int mIconColor = Color.parseColor("#456281");
	private int mIconPressedColor = Color.parseColor("#456281");
	private int mButtonIconColor = Color.parseColor("#456281");
	private int mMenuIconColor = Color.parseColor("#456281");
	private int mTabIconColor = Color.parseColor("#456281");
	private int mTitleColor = Color.parseColor("#456281");
	private int mSubtitleColor = Color.parseColor("#456281");
	private int mLinkColor = Color.parseColor("#456281");
	private int mHeaderColor = Color.parseColor("#456281");
	private int mHighlightColor = Color.parseColor("#456281");
	private int mSelectedColor = Color.parseColor("#456281");
	private int mCheckboxColor = Color.parseColor("#456281");
	private int mSwitchColor = Color.parseColor("#456281");
	private int mSliderColor = Color.parseColor("#456281");
	private int mTranslucentWhiteColor = Color.parseColor("#99ffffff");
	private int mNavigationColor = Color.parseColor("#f2f3f4");
	private int mFooterColor = Color.parseColor("#f2f3f4");
	private int mSeparatorColor = Color.parseColor("#f2f3f4");
	private int mChipColor = Color.parseColor("#f2f3f4");
	private int mAlternateBackgroundColor = Color.parseColor("#f2f3f4");
	private int mCardColor = Color.parseColor("#ffffff");
	private int mDividerColor = Color.parseColor("#d4dce4");
	private int mRowColor = Color.parseColor("#ffffff");
	private int mLabelColor = Color.parseColor("#ffffff");
	private int mFieldColor = Color.parseColor("#ffffff");
	private int mDialogColor = Color.parseColor("#ffffff");
	private int mGraphColor = Color.parseColor("#ffffff");
	private int mCounterColor = Color.parseColor("#ffffff");
	private int mBadgeColor = Color.parseColor("#ffffff");
	private int mButtonTextColor = Color.parseColor("#ffffff");
	private int mPressedColor = Color.parseColor("#ffffff");
	private int mFocusColor = Color.parseColor("#ffffff");
	private int mActiveColor = Color.parseColor("#ffffff");
	private int mInactiveColor = Color.parseColor("#ffffff");
	private int mToolbarTextColor = Color.parseColor("#ffffff");
	private int mTabTextColor = Color.parseColor("#ffffff");
	private int mBodyTextColor = Color.parseColor("#44444f");
	private int mGlassColor = Color.parseColor("#66ffffff");
	private int mDarkTextColor = Color.parseColor("#44444f");
	private int mDimOverlayColor = Color.parseColor("#99ffffff");
	private int mMutedTextColor = Color.parseColor("#858796");
	private int mMutedTextAltColor = Color.parseColor("#858796");
	private int mTertiaryTextColor = Color.parseColor("#858796");
	private int mTintColor = Color.parseColor("#456281");
	private int mIconTintColor = Color.parseColor("#858796");
	private int mDisabledColor = Color.parseColor("#858796");
	private int mTextDarkColor = Color.parseColor("#44444f");
	private int mTextDarkAltColor = Color.parseColor("#44444f");
	private int mTextDarkThirdColor = Color.parseColor("#44444f");
	private int mTextDarkFourthColor = Color.parseColor("#44444f");
	private int mTextDarkFifthColor = Color.parseColor("#44444f");
	private int mTextDarkSixthColor = Color.parseColor("#44444f");
	private int mTextDarkSeventhColor = Color.parseColor("#44444f");
	private int mTextDarkEighthColor = Color.parseColor("#44444f");
	private int mTextDarkNinthColor = Color.parseColor("#44444f");
	private int mTextDarkTenthColor = Color.parseColor("#44444f");
	private int mTextDarkEleventhColor = Color.parseColor("#44444f");
	private int mTextDarkTwelfthColor = Color.parseColor("#44444f");
	private int mTealColor = Color.parseColor("#1abc9c");
	private int mBlueColor = Color.parseColor("#2e8ef4");
	private int mFieldBorderColor = Color.parseColor("#d4dce4");
	private int mInputTextColor = Color.parseColor("#44444f");
	/**
	 * Zero in packed ARGB is fully transparent. This default differs from the parsed opaque colors
	 * around it.
	 */
	private int mWindowBackgroundColor = 0;
	/**
	 * Color.RED is the opaque constant 0xFFFF0000.
	 */
	private int mErrorTextColor = Color.RED;
	private int mFacebookButtonColor = Color.parseColor("#3b5998");
	private int mOverlayTextColor = Color.parseColor("#99ffffff");
	private int mFooterTextColor = Color.parseColor("#858796");
	private int mWhiteColor = Color.parseColor("#FFFFFF");
	private int mLightGrayColor = Color.parseColor("#E4E4E4");
	private int mBlackColor = Color.parseColor("#000000");
	private int mBlackAltColor = Color.parseColor("#000000");
	private int mWarningBackgroundColor = Color.parseColor("#fffcf5");
	private int mWarningColor = Color.parseColor("#f29205");
	private int mWarningTranslucentColor = Color.parseColor("#66f29205");
	private int mWhiteSurfaceColor = Color.parseColor("#ffffff");
	private int mPrimaryDarkTextColor = Color.parseColor("#212121");
	private int mGrayTextColor = Color.parseColor("#757575");
	private int mErrorColor = Color.parseColor("#b61318");
	private int mAlertColor = Color.parseColor("#e42d29");
	private int mSuccessColor = Color.parseColor("#3cb878");
	private int mScreenBackgroundColor = Color.parseColor("#f2f3f4");
	private int mWhiteFill = Color.parseColor("#FFFFFF");
	private int mBlackFill = Color.parseColor("#000000");

	/**
	 * Set once in the constructor from the display metrics. It stays 0 when resources or metrics
	 * are null.
	 */
	private int densityDpi = 0;

	// ==================== HARDCODED UI VALUES ====================
	private boolean mShowAds = true;
	private boolean mShowBanner = true;
	/**
	 * The constructor always replaces this with the resolved label, or with this same fallback
	 * when application info could not be read.
	 */
	private String mAppName = "DemoApp";
	private boolean mEnableLogs = true;
	private boolean mDebugMode = false;
	private boolean mEnableTracking = true;
	private int mTextOnAccentColor = Color.parseColor("#FFFFFF");
	private int mButtonTextSize = 18;
	private int mSmallPadding = 16;
	private int mSheetHeight = 30;
	private int mSheetRadius = 30;
	private boolean mShowDivider = true;
	private int mScrimColor = Color.parseColor("#FF44444f");
	private float mElevation = 4f;
	private int mOpaqueWhiteColor = Color.parseColor("#FFFFFFFF");
	private int mMenuTextSize = 13;

	private boolean mEnableSwipe = true;
	private boolean mEnableRipple = true;
	private boolean mEnableShadow = true;
	private boolean mEnableAnimation = true;
	private boolean mEnableHaptics = true;
	private boolean mEnableSound = true;
	private boolean mEnableVibrate = true;
	private boolean mEnableBadge = true;
	private boolean mEnableHeader = true;
	private boolean mEnableFooter = true;
	private boolean mEnableCaption = true;

	/**
	 * Stays "0" until parseConfig finishes without an IOException or saveConfig stores a config.
	 */
	private String configVersion = "0";

	/**
	 * Guards the shared-preferences reads and writes in saveConfig, clearConfig and loadConfig.
	 * parseConfig does not take it.
	 */
	private Object lock = new Object();

	/**
	 * Name of the private SharedPreferences file. The serialized config lives in it under the key
	 * "xml".
	 */
	private final String fileName = "calldorado.xml";

	/**
	 * Empty until the constructor copies ClientConfig's token. setSettingsToken updates this copy
	 * and ClientConfig together.
	 */
	private String settingsToken = "";

	/**
	 * The context from the first getInstance call. Every preferences access in this class goes
	 * through it.
	 */
	private Context context;

	/**
	 * Fetched once in the constructor. The call-setting getters and getWicTimeout ask it for
	 * current values on every call.
	 */
	private ClientConfig clientConfig;

	/**
	 * PNG bytes of the app icon. It is an empty array when the icon lookup threw. It stays null
	 * when the icon was found but the bitmap helper returned null.
	 */
	private byte[] appIconBytes;

	/**
	 * Steps run in a fixed order: config handle, density, package lookups, app name, icon bytes,
	 * then stored config and token. loadConfig needs context set, and the token read needs
	 * clientConfig set.
	 */
	private XMLAttributes(Context context) {
		this.context = context;
		// Must be assigned before the last constructor step reads the settings token from it.
		clientConfig = CalldoradoApplication.getInstance(context).getClientConfig();

		Resources resources = context.getResources();
		// Either lookup may yield null; densityDpi then keeps its default of 0.
		if (resources != null) {
			DisplayMetrics displayMetrics = resources.getDisplayMetrics();

			if (displayMetrics != null) {
				densityDpi = displayMetrics.densityDpi;
			}
		}

		// Both start null so that a failed lookup leaves them null, and the branches below pick
		// fallbacks from that.
		ApplicationInfo info = null;
		Drawable drawable = null;
		PackageManager packageManager = context.getPackageManager();
		String packageName;
		try {
			// Each lookup passes the string returned by invokeEncodedGetter. The first
			// NameNotFoundException skips the remaining calls. For example, if the icon resolves
			// but getApplicationInfo throws, drawable is set, info stays null and the name falls
			// back to "DemoApp". Reflection failures of any other type propagate out of the
			// constructor.
			drawable = packageManager.getApplicationIcon(invokeEncodedGetter(context));
			info = packageManager.getApplicationInfo(invokeEncodedGetter(context), 0);
			packageName = packageManager.getPackageInfo(invokeEncodedGetter(context), 0).packageName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// With an empty package name, the label comparison below matches only an empty label.
			packageName = "";
		}

		// set application name
		String name;
		if (info != null) {
			name = packageManager.getApplicationLabel(info).toString();
			// A label equal to the package name, ignoring case, counts as unset, and the launcher
			// activity's label is used in its place when such an activity resolves.
			if (name.equalsIgnoreCase(packageName)) {
				// getLaunchIntentForPackage returns null when the package has no launcher entry.
				// The ternary then leaves launchActivity null and the application label is kept.
				Intent launchIntent = packageManager.getLaunchIntentForPackage(packageName);
				ActivityInfo launchActivity = launchIntent == null ? null : launchIntent.resolveActivityInfo(packageManager, 0);
				if (launchActivity != null) {
					name = (String) launchActivity.loadLabel(packageManager);
				}
				// Logged whenever the label matched the package name, even when no launcher
				// activity resolved and the label stayed unchanged.
				Logger.log("TAGGING", "Application name not set in Manifest. Application name extracted to: " + name);
			}
		} else {
			name = "DemoApp";
		}

		// extract logo
		if (drawable == null) {
			// Empty array rather than null, marking that the icon lookup failed.
			appIconBytes = new byte[0];
		} else {
			// The bitmap comes from a separate helper called with the application context. The
			// drawable above only decides whether this branch runs.
			Bitmap bitmap = CalldoradoUtils.getAppIconBitmap(packageManager, invokeEncodedGetter(context.getApplicationContext()));
			if (bitmap != null) {
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				// PNG is lossless, so Android ignores the quality argument of 100 for this format.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
				appIconBytes = stream.toByteArray();
			}
		}

		this.mAppName = name;

		// loadConfig returns null when nothing is stored or the JSON is malformed. parseConfig
		// then does nothing and the field defaults stay.
		ConfigResponse config = loadConfig();
		parseConfig(config);

		// Read after parsing, so the token reflects ClientConfig at construction time.
		this.settingsToken = clientConfig.getSettingsToken();
	}

	// Looks up the class and method named in the encoded table and invokes the method on the given context
	private static String invokeEncodedGetter(Context context) {
		// The class name is decoded with the masked seed as both value and index seed, and the
		// table's last entry as length seed. The method name uses that entry as both seeds and
		// that entry plus one as length seed. The method is looked up with no parameter types,
		// invoked on the context with no arguments, and its result cast to String.
		try {
			byte classSeed = (byte) (encodingSeed & 3);
			Class<?> targetClass = Class.forName(decodeString(classSeed, classSeed, encodedStrings[38]));
			byte methodSeed = encodedStrings[38];
			return (String) targetClass.getMethod(decodeString(methodSeed, methodSeed, (byte) (methodSeed + 1)), (Class<?>[]) null).invoke(context, (Object[]) null);
		} catch (Throwable e) {
			// Reflective invoke wraps exceptions thrown by the target in an
			// InvocationTargetException. Unwrapping the cause rethrows the target's own exception.
			// Other failures, such as a class not found, are rethrown as they are.
			Throwable cause = e.getCause();
			if (cause != null) {
				throw sneakyThrow(cause);
			}
			throw sneakyThrow(e);
		}
	}

	// ==================== GETTERS / SETTERS ====================

	// The values under the names the SDK's screens use.
	public final int getAccentIconColor() { return mAccentColor; }
	public final int getAlphaColor() { return mGlassColor; }
	public final int getBackgroundColor() { return mScreenBackgroundColor; }
	public final int getBgAltColor() { return mAlternateBackgroundColor; }
	public final int getBgAltFill() { return mLightBackgroundColor; }
	public final int getBusinessColor() { return mBrandColor; }
	/**
	 * Several getters share one field. getButtonColor and getDialogButtonColor both return
	 * mPrimaryColor, so setPrimaryColor changes both.
	 */
	public final int getButtonColor() { return mPrimaryColor; }
	public final int getCardBackgroundColor() { return mCardColor; }
	/**
	 * marginSmall is also returned by getTitleLeftMargin, getVerticalMargin and getMarginSmall, so
	 * all four always agree.
	 */
	public final int getCheckBoxMargin() { return marginSmall; }
	public final int getContactViewIconColor() { return mIconColor; }
	public final int getDialogBackgroundColor() { return mDialogColor; }
	public final int getDialogButtonColor() { return mPrimaryColor; }
	/**
	 * Returns the brand color, not a text color field. setBrandColor therefore also changes
	 * getBusinessColor, getWicBackgroundColor and getBrandColor.
	 */
	public final int getDialogButtonTextColor() { return mBrandColor; }
	public final int getDialogTextColor() { return mBodyTextColor; }
	public final int getDialogTitleColor() { return mTitleColor; }
	public final int getDialogTitleTextSize() { return titleTextSize; }
	public final int getHeaderTextSize() { return headerTextSize; }
	public final int getHorizontalMargin() { return marginLarge; }
	public final int getHorizontalPadding() { return spacing; }
	/**
	 * getInputVerticalPadding, getItemPadding, getSidePadding, getTitleVerticalPadding and
	 * getSmallPadding all return mSmallPadding. No setter for it is defined in this class.
	 */
	public final int getInputVerticalPadding() { return mSmallPadding; }
	public final int getItemPadding() { return mSmallPadding; }
	public final int getListItemBackground() { return mRowColor; }
	public final int getListItemPadding() { return listPadding; }
	public final int getPrimaryIconColor() { return mIconColor; }
	/**
	 * Both quick-action colors and getBgAltFill read mLightBackgroundColor, so
	 * setLightBackgroundColor moves all three.
	 */
	public final int getQuickActionBackgroundColor() { return mLightBackgroundColor; }
	public final int getQuickActionSpamBackgroundColor() { return mLightBackgroundColor; }
	public final int getRatingStarOffColor() { return mLightGrayColor; }
	public final int getRatingStarOnColor() { return mWarningColor; }
	public final int getSecondaryButtonColor() { return mSecondaryBackgroundColor; }
	public final int getSecondaryButtonTextColor() { return mSecondaryTextColor; }
	public final int getSidePadding() { return mSmallPadding; }
	public final int getSmallTextSize() { return captionTextSize; }
	public final int getSpamIconColor() { return mErrorColor; }
	public final int getTitleLeftMargin() { return marginSmall; }
	public final int getTitleVerticalPadding() { return mSmallPadding; }
	public final int getTooltipColor() { return mDarkColor; }
	public final int getTooltipTextSize() { return bodyTextSize; }
	public final int getUnselectedColor() { return mDisabledColor; }
	public final int getVerticalMargin() { return marginSmall; }
	public final int getWicBackgroundColor() { return mBrandColor; }
	public final int getWicSpamBackgroundColor() { return mAlertColor; }
	public final int iconColorOrDefault() { return mIconColor; }
	/**
	 * Not cached: each call asks ClientConfig, so a change there is seen on the next read.
	 */
	public final int getWicTimeout() { return clientConfig.getWicTimeout(); }
	// The user's call-type settings, kept in ClientConfig.
	public final boolean isWicEnabled() { return clientConfig.getSettings().isWic(); }
	public final boolean isWicInContacts() { return clientConfig.getSettings().isWicInContacts(); }
	/**
	 * The redial getters map to ClientConfig's no-answer settings.
	 */
	public final boolean isRedialEnabled() { return clientConfig.getSettings().isNoAnswer(); }
	public final boolean isRedialInContacts() { return clientConfig.getSettings().isNoAnswerInContacts(); }
	public final boolean isMissedCallEnabled() { return clientConfig.getSettings().isMissedCall(); }
	public final boolean isMissedCallInContacts() { return clientConfig.getSettings().isMissedCallInContacts(); }
	public final boolean isCompletedCallEnabled() { return clientConfig.getSettings().isCompletedCall(); }
	public final boolean isCompletedCallInContacts() { return clientConfig.getSettings().isCompletedCallInContacts(); }
	public final boolean isUnknownCallerEnabled() { return clientConfig.getSettings().isUnknownCaller(); }
	public final boolean isLocationEnabled() { return clientConfig.getSettings().isLocationEnabled(); }
	public final boolean isTutorialsEnabled() { return clientConfig.getSettings().isTutorialsEnabled(); }


	/**
	 * mErrorColor is also returned by getSpamIconColor, and mAlertColor by
	 * getWicSpamBackgroundColor.
	 */
	public final int getErrorColor() { return mErrorColor; }
	public final int getAlertColor() { return mAlertColor; }
	public final int getSuccessColor() { return mSuccessColor; }
	public final int getWhiteFill() { return mWhiteFill; }
	public final int getBlackFill() { return mBlackFill; }
	public final int getScreenBackground() { return mScreenBackgroundColor; }
	public final int getWarningBackgroundColor() { return mWarningBackgroundColor; }
	public final int getFieldBorderColor() { return mFieldBorderColor; }
	/**
	 * Setters change only the in-memory field. Nothing here writes them to preferences, so a new
	 * instance starts again from the defaults plus whatever parseConfig applies.
	 */
	public final void setFieldBorderColor(int color) { mFieldBorderColor = color; }
	public final int getInputTextColor() { return mInputTextColor; }
	public final void setInputTextColor(int color) { mInputTextColor = color; }
	public final int getWindowBackgroundColor() { return mWindowBackgroundColor; }
	public final void setWindowBackgroundColor(int color) { mWindowBackgroundColor = color; }
	public final int getErrorTextColor() { return mErrorTextColor; }
	public final void setErrorTextColor(int color) { mErrorTextColor = color; }
	public final int getFacebookButtonColor() { return mFacebookButtonColor; }
	public final void setFacebookButtonColor(int color) { mFacebookButtonColor = color; }
	public final int getOverlayTextColor() { return mOverlayTextColor; }
	public final void setOverlayTextColor(int color) { mOverlayTextColor = color; }
	public final int getFooterTextColor() { return mFooterTextColor; }
	public final void setFooterTextColor(int color) { mFooterTextColor = color; }

	/**
	 * These setters write one field each. Aliased getters that read the same field see the change
	 * at once.
	 */
	public final void setCheckboxColor(int color) { mCheckboxColor = color; }
	public final void setFacebookTintColor(int color) { mFacebookTintColor = color; }
	public final void setBorderColor(int color) { mBorderColor = color; }
	public final void setOverlayColor(int color) { mOverlayColor = color; }
	public final void setTitleColor(int color) { mTitleColor = color; }
	public final void setDimOverlayColor(int color) { mDimOverlayColor = color; }
	public final void setPressedColor(int color) { mPressedColor = color; }
	public final void setInactiveColor(int color) { mInactiveColor = color; }
	public final void setProgressColor(int color) { mProgressColor = color; }
	public final void setBrandColor(int color) { mBrandColor = color; }
	public final void setBrandSecondaryColor(int color) { mBrandSecondaryColor = color; }
	public final void setPositiveColor(int color) { mPositiveColor = color; }
	public final void setTealAccentColor(int color) { mTealAccentColor = color; }
	public final void setIconColor(int color) { mIconColor = color; }
	public final void setIconPressedColor(int color) { mIconPressedColor = color; }
	public final void setButtonIconColor(int color) { mButtonIconColor = color; }
	public final void setMenuIconColor(int color) { mMenuIconColor = color; }
	public final void setTabIconColor(int color) { mTabIconColor = color; }
	public final void setLightTealColor(int color) { mLightTealColor = color; }
	public final void setSubtitleColor(int color) { mSubtitleColor = color; }
	public final void setLinkColor(int color) { mLinkColor = color; }
	public final void setHeaderColor(int color) { mHeaderColor = color; }
	public final void setHighlightColor(int color) { mHighlightColor = color; }
	public final void setTextDarkTwelfthColor(int color) { mTextDarkTwelfthColor = color; }
	public final void setAccentColor(int color) { mAccentColor = color; }
	public final void setSelectedColor(int color) { mSelectedColor = color; }
	public final void setNavigationColor(int color) { mNavigationColor = color; }
	public final void setFooterColor(int color) { mFooterColor = color; }
	public final void setSeparatorColor(int color) { mSeparatorColor = color; }
	public final void setChipColor(int color) { mChipColor = color; }
	public final void setSecondaryTextColor(int color) { mSecondaryTextColor = color; }
	public final void setAlternateBackgroundColor(int color) { mAlternateBackgroundColor = color; }
	public final void setRowColor(int color) { mRowColor = color; }
	public final void setShadowColor(int color) { mShadowColor = color; }
	public final void setLabelColor(int color) { mLabelColor = color; }
	public final void setFieldColor(int color) { mFieldColor = color; }
	public final void setDialogColor(int color) { mDialogColor = color; }
	public final void setGraphColor(int color) { mGraphColor = color; }
	public final void setActiveColor(int color) { mActiveColor = color; }
	public final void setCounterColor(int color) { mCounterColor = color; }
	public final void setSecondaryBackgroundColor(int color) { mSecondaryBackgroundColor = color; }
	public final void setTextDarkColor(int color) { mTextDarkColor = color; }
	public final void setTextDarkAltColor(int color) { mTextDarkAltColor = color; }
	public final void setTextDarkThirdColor(int color) { mTextDarkThirdColor = color; }
	public final void setTextDarkFourthColor(int color) { mTextDarkFourthColor = color; }
	public final void setDisabledColor(int color) { mDisabledColor = color; }
	public final void setTextDarkTenthColor(int color) { mTextDarkTenthColor = color; }
	public final void setBadgeColor(int color) { mBadgeColor = color; }
	public final void setTextDarkFifthColor(int color) { mTextDarkFifthColor = color; }
	public final void setButtonTextColor(int color) { mButtonTextColor = color; }
	public final void setTabTextColor(int color) { mTabTextColor = color; }
	public final void setTextDarkSixthColor(int color) { mTextDarkSixthColor = color; }
	public final void setTextDarkSeventhColor(int color) { mTextDarkSeventhColor = color; }
	public final void setBodyTextColor(int color) { mBodyTextColor = color; }
	public final void setTextDarkEighthColor(int color) { mTextDarkEighthColor = color; }
	public final void setTextDarkNinthColor(int color) { mTextDarkNinthColor = color; }
	public final void setSliderColor(int color) { mSliderColor = color; }
	public final void setToolbarTextColor(int color) { mToolbarTextColor = color; }
	public final void setMutedTextColor(int color) { mMutedTextColor = color; }
	public final void setMutedTextAltColor(int color) { mMutedTextAltColor = color; }
	public final void setGlassColor(int color) { mGlassColor = color; }
	public final void setIconTintColor(int color) { mIconTintColor = color; }
	public final void setTranslucentWhiteColor(int color) { mTranslucentWhiteColor = color; }
	public final void setTextDarkEleventhColor(int color) { mTextDarkEleventhColor = color; }
	public final void setTertiaryTextColor(int color) { mTertiaryTextColor = color; }
	public final void setHintTextColor(int color) { mHintTextColor = color; }
	public final void setDarkTextColor(int color) { mDarkTextColor = color; }
	public final void setTintColor(int color) { mTintColor = color; }
	public final void setFocusColor(int color) { mFocusColor = color; }
	public final void setListBackgroundColor(int color) { mListBackgroundColor = color; }
	public final void setToolbarColor(int color) { mToolbarColor = color; }
	public final void setStatusBarColor(int color) { mStatusBarColor = color; }
	public final void setFacebookColor(int color) { mFacebookColor = color; }
	public final void setPrimaryColor(int color) { mPrimaryColor = color; }
	public final void setDividerColor(int color) { mDividerColor = color; }
	public final void setCardColor(int color) { mCardColor = color; }
	public final void setSwitchColor(int color) { mSwitchColor = color; }
	public final void setLightBackgroundColor(int color) { mLightBackgroundColor = color; }
	public final void setDarkColor(int color) { mDarkColor = color; }
	public final void setCaptionTextColor(int color) { mCaptionTextColor = color; }

	/**
	 * Plain accessors. A dimension or color without a matching setter keeps its default unless
	 * code outside these methods changes it.
	 */
	public final int getMarginSmall() { return marginSmall; }
	public final int getMarginLarge() { return marginLarge; }
	public final int getStrokeWidth() { return strokeWidth; }
	public final int getCaptionTextSize() { return captionTextSize; }
	public final int getTranslucentWhiteColor() { return mTranslucentWhiteColor; }
	public final int getButtonHeight() { return buttonHeight; }
	public final int getTitleTextSize() { return titleTextSize; }
	public final int getBodyTextSize() { return bodyTextSize; }
	public final int getCornerRadius() { return cornerRadius; }
	public final int getCtaWidth() { return ctaWidth; }
	public final int getLineSpacing() { return lineSpacing; }
	public final int getListItemHeight() { return listItemHeight; }
	public final int getListTextSize() { return listTextSize; }
	public final int getDotSize() { return dotSize; }
	public final int getTextDarkColor() { return mTextDarkColor; }
	public final int getTextDarkEighthColor() { return mTextDarkEighthColor; }
	public final int getMutedTextColor() { return mMutedTextColor; }
	public final int getFacebookTintColor() { return mFacebookTintColor; }
	/**
	 * Logs the value on every call before returning it.
	 */
	public final int getStatusBarColor() {
		Logger.log(TAG, "status_bar_bg_color = " + mStatusBarColor);
		return mStatusBarColor;
	}
	public final int getToolbarColor() { return mToolbarColor; }
	public final int getButtonTextColor() { return mButtonTextColor; }
	public final int getDimOverlayColor() { return mDimOverlayColor; }
	public final int getActiveColor() { return mActiveColor; }
	public final int getTabTextColor() { return mTabTextColor; }
	public final int getTextDarkFifthColor() { return mTextDarkFifthColor; }
	public final int getTintColor() { return mTintColor; }
	public final int getWhiteTextColor() { return mWhiteTextColor; }
	public final int getLightTextColor() { return mLightTextColor; }
	public final int getTextDarkNinthColor() { return mTextDarkNinthColor; }
	public final int getTextDarkEleventhColor() { return mTextDarkEleventhColor; }
	public final int getSelectedColor() { return mSelectedColor; }
	public final int getFocusColor() { return mFocusColor; }
	public final int getLabelColor() { return mLabelColor; }
	public final int getPressedColor() { return mPressedColor; }
	public final int getCaptionTextColor() { return mCaptionTextColor; }
	public final int getOverlayColor() { return mOverlayColor; }
	public final int getToolbarTextColor() { return mToolbarTextColor; }
	public final int getSliderColor() { return mSliderColor; }
	public final int getShadowColor() { return mShadowColor; }
	public final int getBrandColor() { return mBrandColor; }
	public final int getCheckboxColor() { return mCheckboxColor; }
	public final int getFieldColor() { return mFieldColor; }
	public final int getDialogColor() { return mDialogColor; }
	public final int getHighlightColor() { return mHighlightColor; }
	public final int getBorderColor() { return mBorderColor; }
	public final int getTextDarkTwelfthColor() { return mTextDarkTwelfthColor; }
	public final int getTitleColor() { return mTitleColor; }
	public final int getSwitchColor() { return mSwitchColor; }
	public final int getGlassColor() { return mGlassColor; }
	public final int getBadgeColor() { return mBadgeColor; }
	public final int getLightTealColor() { return mLightTealColor; }
	public final int getMutedTextAltColor() { return mMutedTextAltColor; }
	public final int getTextDarkFourthColor() { return mTextDarkFourthColor; }
	public final int getTextDarkAltColor() { return mTextDarkAltColor; }
	public final int getTextDarkThirdColor() { return mTextDarkThirdColor; }
	public final int getIconColor() { return mIconColor; }
	public final int getIconPressedColor() { return mIconPressedColor; }
	public final int getButtonIconColor() { return mButtonIconColor; }
	public final int getProgressColor() { return mProgressColor; }
	public final int getMenuIconColor() { return mMenuIconColor; }
	public final int getNavigationColor() { return mNavigationColor; }
	public final int getFooterColor() { return mFooterColor; }
	public final int getSeparatorColor() { return mSeparatorColor; }
	public final int getAlternateBackgroundColor() { return mAlternateBackgroundColor; }
	public final int getBrandSecondaryColor() { return mBrandSecondaryColor; }
	public final int getPositiveColor() { return mPositiveColor; }
	public final int getTealAccentColor() { return mTealAccentColor; }
	public final int getInputFieldColor() { return mFieldColor; }
	public final int getGraphColor() { return mGraphColor; }
	public final int getDisabledColor() { return mDisabledColor; }
	public final int getIconTintColor() { return mIconTintColor; }
	public final int getListBackgroundColor() { return mListBackgroundColor; }
	public final int getTextDarkTenthColor() { return mTextDarkTenthColor; }
	public final int getDividerColor() { return mDividerColor; }
	public final int getTabIconColor() { return mTabIconColor; }
	public final int getTextDarkSixthColor() { return mTextDarkSixthColor; }
	public final int getTertiaryTextColor() { return mTertiaryTextColor; }
	public final int getCounterColor() { return mCounterColor; }
	public final int getRowColor() { return mRowColor; }
	public final int getTextDarkSeventhColor() { return mTextDarkSeventhColor; }
	public final int getSubtitleColor() { return mSubtitleColor; }
	public final int getCardColor() { return mCardColor; }
	public final int getLinkColor() { return mLinkColor; }
	public final int getHintTextColor() { return mHintTextColor; }
	public final int getChipColor() { return mChipColor; }
	public final int getHeaderColor() { return mHeaderColor; }
	public final int getLightBackgroundColor() { return mLightBackgroundColor; }
	public final int getSecondaryTextColor() { return mSecondaryTextColor; }
	public final int getBodyTextColor() { return mBodyTextColor; }
	public final int getSecondaryBackgroundColor() { return mSecondaryBackgroundColor; }
	public final int getDarkTextColor() { return mDarkTextColor; }
	public final int getFacebookColor() { return mFacebookColor; }
	public final int getDarkColor() { return mDarkColor; }
	public final int getPrimaryColor() { return mPrimaryColor; }
	public final int getInactiveColor() { return mInactiveColor; }
	public final int getTealColor() { return mTealColor; }

	/**
	 * The method itself is synchronized on the class, so creation happens at most once. The
	 * context from the first call is kept; contexts passed on later calls are ignored.
	 */
	public static synchronized XMLAttributes getInstance(Context context) {
		if (instance == null) {
			synchronized (XMLAttributes.class) {
				if (instance == null) {
					instance = new XMLAttributes(context);
				}
			}
		}
		return instance;
	}

	/**
	 * A null config is ignored. The XML string is encoded as UTF-8 and parsed with this instance
	 * as target. configVersion is updated only after parse returns, so an IOException leaves the
	 * previous version in place.
	 */
	public final void parseConfig(ConfigResponse config) {
		if (config != null) {
			try {
				XmlParser parser = new XmlParser(this);
				parser.parse(new ByteArrayInputStream(config.getXml().getBytes(Charset.forName("UTF-8"))));

				configVersion = config.getVersion();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Stores the config's JSON form under the "xml" key and records its version. It does not
	 * parse, so the styling fields change only on a later parseConfig call. The config must not be
	 * null, since getVersion is called on it first.
	 */
	public final void saveConfig(ConfigResponse config) {
		synchronized (lock) {
			configVersion = config.getVersion();
			SharedPreferences.Editor edit = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
			edit.putString("xml", String.valueOf(ConfigResponse.toJson(config)));
			// commit writes synchronously while the lock is still held, so a loadConfig waiting on
			// the lock reads the new value.
			edit.commit();
		}
	}

	/**
	 * On a SharedPreferences editor, storing a null String removes the key, so the next loadConfig
	 * finds the "" default and returns null. configVersion and the current field values are left
	 * as they are.
	 */
	public final void clearConfig() {
		synchronized (lock) {
			SharedPreferences.Editor edit = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
			edit.putString("xml", null);
			edit.commit();
		}
	}

	/**
	 * Returns null when the key is absent, holds an empty string, or holds text that fails to
	 * parse as a JSONObject. Otherwise it returns the ConfigResponse rebuilt from it.
	 */
	public final ConfigResponse loadConfig() {
		ConfigResponse model = null;
		synchronized (lock) {
			SharedPreferences sharedPrefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
			try {
				// The "" default makes a missing key take the same path as an empty one.
				String str = sharedPrefs.getString("xml", "");
				if (str != null && !str.isEmpty()) {
					model = ConfigResponse.fromJson(new JSONObject(str));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return model;
	}

	/**
	 * Returns the stored array itself, so callers share one instance. It is null when the bitmap
	 * helper returned null.
	 */
	public final byte[] getAppIconBytes() {
		return appIconBytes;
	}

	public final String getSettingsToken() {
		return settingsToken;
	}

	/**
	 * Boxed result; true only for a non-empty token.
	 */
	public final Boolean hasSettingsToken() {
		return !settingsToken.isEmpty();
	}

	/**
	 * Updates this copy and ClientConfig together, so getSettingsToken and a later instance read
	 * the same token.
	 */
	public final void setSettingsToken(String settingsToken) {
		this.settingsToken = settingsToken;
		this.clientConfig.setSettingsToken(settingsToken);
	}

	/**
	 * These getters read values that have no setters in this class, so they return their declared
	 * defaults unless changed elsewhere.
	 */
	public final int getScrimColor() { return mScrimColor; }
	public final int getOpaqueWhiteColor() { return mOpaqueWhiteColor; }
	public final int getMenuTextSize() { return mMenuTextSize; }
	public final int getButtonTextSize() { return mButtonTextSize; }
	public final int getSheetHeight() { return mSheetHeight; }
	public final int getSheetRadius() { return mSheetRadius; }
	public final int getSmallPadding() { return mSmallPadding; }
	public final String getAppName() { return mAppName; }
	public final boolean isDebugMode() { return mDebugMode; }
	public final int getTextOnAccentColor() { return mTextOnAccentColor; }
	public final boolean isSwipeEnabled() { return mEnableSwipe; }
	public final boolean isRippleEnabled() { return mEnableRipple; }
	public final boolean isShadowEnabled() { return mEnableShadow; }
	public final boolean isAnimationEnabled() { return mEnableAnimation; }
	public final boolean isHapticsEnabled() { return mEnableHaptics; }
	public final boolean isSoundEnabled() { return mEnableSound; }
	public final boolean isVibrateEnabled() { return mEnableVibrate; }
	public final boolean isBadgeEnabled() { return mEnableBadge; }
	public final boolean isHeaderEnabled() { return mEnableHeader; }
	public final boolean isFooterEnabled() { return mEnableFooter; }
	public final boolean isCaptionEnabled() { return mEnableCaption; }
	/**
	 * Reports the version last set by parseConfig or saveConfig, or "0" before either.
	 */
	public final String getConfigVersion() { return configVersion; }
	public final boolean isSheetDividerShown() { return mShowDivider; }
	public final int getAccentColor() { return mAccentColor; }
	public final int getSecondaryIconSize() { return secondaryIconSize; }
	public final int getSectionTextSize() { return sectionTextSize; }
	public final int getBlueColor() { return mBlueColor; }
	public final int getTinyTextSize() { return tinyTextSize; }
	public final int getCtaTextSize() { return ctaTextSize; }
	public final int getLogoSize() { return logoSize; }
	public final int getBadgeTextSize() { return badgeTextSize; }
	public final int getWhiteColor() { return mWhiteColor; }
	public final int getLightGrayColor() { return mLightGrayColor; }
	public final int getBlackColor() { return mBlackColor; }
	public final int getBlackAltColor() { return mBlackAltColor; }
	public final int getWarningColor() { return mWarningColor; }
	public final int getWarningTranslucentColor() { return mWarningTranslucentColor; }

	// Decodes a string from the encoded table
	private static String decodeString(short valueSeed, short indexSeed, int lengthSeed) {
		// The start index is 26 - indexSeed*22, the output length 23 - lengthSeed*9, and the first
		// byte 103 - valueSeed*6. For example, valueSeed 2 gives a first byte of 91.
		int index = 26 - indexSeed * 22;
		int length = 23 - lengthSeed * 9;
		byte[] table = encodedStrings;
		int value = 103 - valueSeed * 6;
		byte[] out = new byte[length];
		int position;
		// With a null table, the start index moves up by one and the first value by length minus 8
		// before the loop.
		if (table == null) {
			index++;
			value = value + length - 8;
			position = 0;
		} else {
			position = 0;
		}
		while (true) {
			int next = position + 1;
			out[position] = (byte) value;
			// Stops after writing exactly length bytes. lengthSeed must therefore be at most 2 so
			// length stays positive; a lengthSeed of 3 gives -4, and the allocation above throws.
			if (next == length) {
				// String(byte[], int hibyte) with hibyte 0 maps each byte to one char using that
				// byte's unsigned value.
				return new String(out, 0);
			}
			byte delta = table[index];
			index++;
			// Each next byte is the previous one plus the signed table entry minus 8, wrapped to a
			// byte. From 91, an entry of 10 gives 93.
			value = delta + value - 8;
			position = next;
		}
	}

	private static void initEncodedStrings() {
		// The table has 39 entries; the last one, index 38, is read by invokeEncodedGetter.
		encodedStrings = new byte[]{120, -94, 68, 114, 21, -2, 22, 5, 2, 3, -46, 61, 20, 7, 14, -7, 17, 14, -62, 29, 52, 7, 14, -7,
				27, 4, 6, 23, -28, 25, 10, 16, -2, 14, 6, -15, 27, 20, 0};
		encodingSeed = 93;
	}

	// Rethrows any throwable without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// T is inferred as RuntimeException at each call site, so a checked throwable needs no
		// throws clause. The erased cast does nothing at runtime, and the original throwable is
		// thrown. The return type lets callers write throw sneakyThrow(...) so the branch is known
		// to end.
		throw (T) thrown;
	}
}
