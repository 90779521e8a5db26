/*
 * Builds a fixed-height horizontal header bar entirely at construction time. Both constructors
 * copy their flags into fields and then call init, which sets the background and adds at most one
 * leading view: a drawable named in app metadata, the caller's icon, or a back arrow. It then adds
 * a stretching title and, depending on the flags, a settings icon and a debug close icon. Because
 * init reads isCia, isBlockActivity, isSearchSrc, manualSearch, acType and useGraduatedBackground,
 * every field must be set before it runs. Colours and sizes come from the ClientConfig and
 * XMLAttributes singletons, and taps go to the IconBackListener or the hosting activity.
 */
package com.calldorado.android.ui;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.callerid.AppStrings;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.Logger;
import com.calldorado.android.XMLAttributes;
import com.calldorado.android.ad.interfaces.OnClickInterface;
import com.calldorado.android.blocking.BlockActivity;
import com.calldorado.android.ui.views.HeaderViewAttr;
import com.calldorado.android.ui.views.SvgFontView;
import com.calldorado.util.CalldoradoUtils;

public class HeaderView extends LinearLayout {

	/**
	 * Used both as the log tag and, through setTag in init, as this view's tag.
	 */
	private static final String TAG = HeaderView.class.getSimpleName();

	Context mContext;
	private TextView mSave;
	private SvgFontView mSettingsIcon;
	private SvgFontView mMenuIcon;
	private ImageView mCloseIcon;
	private boolean manualSearch = false;
	private IconBackListener iconBackListener;
	private HeaderViewAttr headerViewAttr = new HeaderViewAttr();
	private boolean isCia = false;
	private boolean isSearchSrc = false;
	private boolean isUnknown = false;
	private boolean isBlockActivity = false;
	/**
	 * Counts taps on the leading icon while the quick widget is enabled; it is reset to 0 on
	 * reaching 2.
	 */
	private int debugCounter = 0;
	/**
	 * Selects the settings glyph and the app icon size; "b" shrinks the icon. Both constructors
	 * overwrite this default.
	 */
	private String acType = "a";
	private OnClickInterface callback;
	/**
	 * Both constructors set this to true, so init takes the gradient background and aftercall text
	 * colour branches.
	 */
	private boolean useGraduatedBackground = false;

	/**
	 * Created only in debug mode, together with mCloseIcon.
	 */
	LinearLayout.LayoutParams closeParams;
	LinearLayout.LayoutParams settingsParams;

	public HeaderView(Context context, AttributeSet attributes, boolean showSave, boolean isCia, boolean isSearchSrc,
					  boolean manualSearch, ImageView icon, boolean isUnknown, boolean isBlockActivity, String acType,
					  IconBackListener iconBackListener) {
		super(context, attributes);

		mContext = context;
		this.isCia = isCia;
		this.isSearchSrc = isSearchSrc;
		this.manualSearch = manualSearch;
		this.isUnknown = isUnknown;
		this.iconBackListener = iconBackListener;
		this.isBlockActivity = isBlockActivity;
		this.acType = acType;

		// This must be set before init, which reads it to choose the background and title colour.
		useGraduatedBackground = true;

		// This constructor has no header text, so init receives null for it.
		init(context, showSave, icon, null);

	}

	/**
	 * acType is stored as in the other constructor. headerText is shown only when
	 * isBlockActivity is true.
	 */
	public HeaderView(Context context, AttributeSet attributes, boolean showSave,
					  boolean isCia,
					  boolean isSearchSrc,
					  boolean manualSearch,
					  ImageView icon,
					  boolean isUnknown,
					  boolean isBlockActivity,
					  String acType,
					  String headerText,
					  IconBackListener iconBackListener) {
		super(context, attributes);

		this.mContext = context;
		this.isCia = isCia;
		this.isSearchSrc = isSearchSrc;
		this.manualSearch = manualSearch;
		this.isUnknown = isUnknown;
		this.iconBackListener = iconBackListener;
		this.isBlockActivity = isBlockActivity;
		this.acType = acType;

		useGraduatedBackground = true;
		init(context, showSave, icon, headerText);
	}

	/**
	 * Builds the child views in order, from leading view to title to trailing icons. Each dp size
	 * is converted with applyDimension and rounded up, and becomes 0 when context is null.
	 */
	private void init(Context context, boolean showSave, ImageView icon, String headerText) {
		this.mContext = context;
		setTag(TAG);

		// For example, 48dp at density 2.0 gives 96px, and 30dp at density 1.5 gives 45px.
		int headerHeight = (context != null)
				? (int) Math.ceil(TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 48, context.getResources().getDisplayMetrics()))
				: 0;

		int iconWidth = (context != null)
				? (int) Math.ceil(TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 30, context.getResources().getDisplayMetrics()))
				: 0;

		int appViewSpace = (context != null)
				? (int) Math.ceil(TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 14, context.getResources().getDisplayMetrics()))
				: 0;

		int appViewMargin = (context != null)
				? (int) Math.ceil(TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics()))
				: 0;

		// This replaces any layout params from inflation, so the bar is always full width and 48dp
		// tall.
		this.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));

		// In the layout editor preview nothing below runs, leaving an empty bar of the fixed
		// height.
		if (!this.isInEditMode()) {
			if (useGraduatedBackground) {
				ClientConfig clientConfig = CalldoradoApplication.getInstance(context).getClientConfig();
				int[] bgColors = new int[2];
				bgColors[0] = clientConfig.getAftercallBgLeftColor();
				bgColors[1] = clientConfig.getAftercallBgRightColor();

				// Fades horizontally from the configured left colour to the right colour.
				GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, bgColors);
				this.setBackgroundDrawable(gradientDrawable);
			} else {
				this.setBackgroundColor(XMLAttributes.getInstance(context).getBackgroundColor());
			}

			XMLAttributes xml = XMLAttributes.getInstance(this.getContext());

			int padding = 0;
			// Holds the left margin in pixels; each branch recomputes it from the configured
			// horizontal margin.
			if (isCia) {
				Logger.debug(TAG, "isCia ");

				ApplicationInfo app = null;

				try {
					PackageManager packageManager = mContext.getPackageManager();
					String packageName;
					// Reflective call with encoded class and method names
					try {
						// The invoked method's String result is used as the package name.
						// Method.invoke wraps a target's exception, so the cause is unwrapped and
						// rethrown unchecked; it leaves init rather than reaching the
						// NameNotFoundException catch.
						Class<?> contextClass = Class.forName(DecodeString((byte) (encodedBytes[5] - 1),
								encodedBytes[38], (byte) (encodedBytes[38] + 1)));
						packageName = (String) contextClass.getMethod(DecodeString(encodedBytes[38],
								(byte) (encodedBytes[38] + 1), encodedBytes[38]), (Class<?>[]) null)
								.invoke(mContext, (Object[]) null);
					} catch (Throwable e) {
						Throwable cause = e.getCause();
						if (cause != null) {
							throw rethrow(cause);
						}
						throw rethrow(e);
					}
					// GET_META_DATA is needed for metaData to be filled in.
					app = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}

				// The metadata value names a drawable. When the key is absent, no leading image is
				// added.
				String appName = (app.metaData != null) ? app.metaData.getString("com.calldorado.icontopbarcia") : null;

				if (appName != null) {
					ImageView imageView = new ImageView(mContext);

					LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					layoutParams.gravity = Gravity.CENTER_VERTICAL;

					// The configured margin is in dp; for example, 16 becomes 32px at density 2.0.
					padding = XMLAttributes.getInstance(mContext).getHorizontalMargin();
					padding = (context != null)
							? (int) Math.ceil(TypedValue.applyDimension(
							TypedValue.COMPLEX_UNIT_DIP, padding, context.getResources().getDisplayMetrics()))
							: 0;

					int vertPadding = XMLAttributes.getInstance(mContext).getVerticalMargin();
					vertPadding = (context != null)
							? (int) Math.ceil(TypedValue.applyDimension(
							TypedValue.COMPLEX_UNIT_DIP, vertPadding, context.getResources().getDisplayMetrics()))
							: 0;

					layoutParams.setMargins(padding, vertPadding, 0, vertPadding);

					// Right padding keeps the image 14dp away from the title.
					imageView.setPadding(0, 0, appViewSpace, 0);
					android.content.res.Resources res = this.getResources();

					String packageName;
					try {
						Class<?> contextClass = Class.forName(DecodeString((byte) (encodedBytes[5] - 1),
								encodedBytes[38], (byte) (encodedBytes[38] + 1)));
						packageName = (String) contextClass.getMethod(DecodeString(encodedBytes[38],
								(byte) (encodedBytes[38] + 1), encodedBytes[38]), (Class<?>[]) null)
								.invoke(mContext, (Object[]) null);
					} catch (Throwable e) {
						Throwable cause = e.getCause();
						if (cause != null) {
							throw rethrow(cause);
						}
						throw rethrow(e);
					}

					// getIdentifier returns 0 when no drawable has that name.
					int resourceId = res.getIdentifier(appName, "drawable", packageName);

					imageView.setImageResource(resourceId);

					this.addView(imageView, layoutParams);
				}
			} else if (!isBlockActivity && ((xml.isSheetDividerShown() || isSearchSrc) || manualSearch)) {

				Logger.debug(TAG, "xml.isUseLogo() ");

				// A settings token names a drawable to use instead of the stored app icon bytes.
				// If the name does not resolve (id 0), no icon is added.
				if (xml.hasSettingsToken()) {
					android.content.res.Resources resources = this.getResources();

					String token = xml.getSettingsToken();
					Context viewContext = getContext();
					String packageName;
					try {
						Class<?> contextClass = Class.forName(DecodeString((byte) (encodedBytes[5] - 1),
								encodedBytes[38], (byte) (encodedBytes[38] + 1)));
						packageName = (String) contextClass.getMethod(DecodeString(encodedBytes[38],
								(byte) (encodedBytes[38] + 1), encodedBytes[38]), (Class<?>[]) null)
								.invoke(viewContext, (Object[]) null);
					} catch (Throwable e) {
						Throwable cause = e.getCause();
						if (cause != null) {
							throw rethrow(cause);
						}
						throw rethrow(e);
					}
					int resId = resources.getIdentifier(token, "drawable", packageName);
					if (resId != 0) {
						icon.setImageResource(resId);

						icon.setContentDescription(AppStrings.getInstance(context).appIconDescription);

						LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
						layoutParams.gravity = Gravity.CENTER_VERTICAL;

						padding = XMLAttributes.getInstance(mContext).getHorizontalMargin();
						padding = (context != null)
								? (int) Math.ceil(TypedValue.applyDimension(
								TypedValue.COMPLEX_UNIT_DIP, padding, context.getResources().getDisplayMetrics()))
								: 0;

						int topPadding = XMLAttributes.getInstance(mContext).getVerticalMargin();
						topPadding = (context != null)
								? (int) Math.ceil(TypedValue.applyDimension(
								TypedValue.COMPLEX_UNIT_DIP, topPadding, context.getResources().getDisplayMetrics()))
								: 0;

						int bottomPadding = XMLAttributes.getInstance(mContext).getVerticalMargin();
						bottomPadding = (context != null)
								? (int) Math.ceil(TypedValue.applyDimension(
								TypedValue.COMPLEX_UNIT_DIP, bottomPadding, context.getResources().getDisplayMetrics()))
								: 0;

						layoutParams.setMargins(padding, topPadding, 0, bottomPadding);
						this.addView(icon, layoutParams);
					}
				} else {

					try {
						Logger.debug(TAG, "use app icon");

						// A null array throws at .length, and the catch below logs it. An empty
						// array is never added, because of the length check.
						byte[] toTransform = XMLAttributes.getInstance(mContext).getAppIconBytes();
						icon.setImageBitmap(BitmapFactory.decodeByteArray(toTransform, 0, toTransform.length));

						LayoutParams layoutParams = null;
						// With acType "b" the icon is 80% of 30dp; at density 2.0 that is 60px ×
						// 0.8 = 48px square.
						if (acType.equals("b")) {
							layoutParams = new LayoutParams(
									(int) ((((context != null)
											? (int) Math.ceil(TypedValue.applyDimension(
											TypedValue.COMPLEX_UNIT_DIP, 30, context.getResources().getDisplayMetrics()))
											: 0)) * 0.8),
									(int) ((((context != null)
											? (int) Math.ceil(TypedValue.applyDimension(
											TypedValue.COMPLEX_UNIT_DIP, 30, context.getResources().getDisplayMetrics()))
											: 0)) * 0.8));
						} else {
							layoutParams = new LayoutParams(iconWidth, iconWidth);
						}

						layoutParams.gravity = Gravity.CENTER_VERTICAL;

						// Sets 10dp before the icon and 14dp between the icon and the title.
						layoutParams.setMargins(appViewMargin, 0, appViewSpace, 0);

						icon.setScaleType(ImageView.ScaleType.FIT_XY);
						icon.setContentDescription(AppStrings.getInstance(context).appIconDescription);

						if (toTransform.length > 0) {
							this.addView(icon, layoutParams);
						}
					} catch (NullPointerException e) {
						Logger.error(TAG, "app_icon bitmap is missing!");
					}
				}
			} else if (isBlockActivity) {
				try {
					Logger.debug(TAG, "backarrow icon for blocking");

					// A white back arrow; tapping it calls onBackPressed on the listener.
					SvgFontView backIcon = new SvgFontView(context, "\ue924");
					backIcon.setClickable(true);
					backIcon.setColor(Color.parseColor("#FFFFFF"));

					backIcon.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View view) {
							iconBackListener.onBackPressed();
						}
					});
					LayoutParams layoutParams = new LayoutParams(iconWidth, iconWidth);
					layoutParams.gravity = Gravity.CENTER_VERTICAL;
					// Applies the same configured horizontal margin, converted to pixels, on both
					// sides.
					layoutParams.setMargins((context != null)
									? (int) Math.ceil(TypedValue.applyDimension(
									TypedValue.COMPLEX_UNIT_DIP, XMLAttributes.getInstance(context).getHorizontalMargin(), context.getResources().getDisplayMetrics()))
									: 0,
							0,
							(context != null)
									? (int) Math.ceil(TypedValue.applyDimension(
									TypedValue.COMPLEX_UNIT_DIP, XMLAttributes.getInstance(context).getHorizontalMargin(), context.getResources().getDisplayMetrics()))
									: 0,
							0);
					this.addView(backIcon, layoutParams);
				} catch (NullPointerException e) {
					Logger.error(TAG, "app_icon bitmap is missing!");
				}
			}

			final ClientConfig clientConfig = CalldoradoApplication.getInstance(context).getClientConfig();

			// This listener is attached whether or not the icon was added. With the quick widget
			// enabled, every second tap fires onDebugTriggered (taps 1 and 2 trigger it, then the
			// count restarts at 0). Otherwise a tap on a search-source header acts as back.
			icon.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					if (clientConfig.isQuickWidgetEnabled()) {
						debugCounter++;

						if (debugCounter == 2) {
							debugCounter = 0;
							iconBackListener.onDebugTriggered();
						}
					} else if (isSearchSrc) {
						iconBackListener.onBackPressed();
					}
				}
			});
			// densityDpi is only logged; for example, density 2.0 × 160 gives 320.
			DisplayMetrics metrics = context.getResources().getDisplayMetrics();

			int densityDpi = (int) (metrics.density * DisplayMetrics.DENSITY_DEFAULT);
			Logger.debug(TAG, "densityDpi " + densityDpi);
			Logger.debug(TAG, "metrics.density " + metrics.density);

			TextView mHeader = new TextView(context);

			// The title is the given header text when blocking, the search header for automatic
			// searches, and otherwise the configured overlay text, falling back to the app name.
			if (isBlockActivity) {
				mHeader.setText(headerText);
			} else if (isSearchSrc && !manualSearch) {
				mHeader.setText(AppStrings.getInstance(context).searchHeaderText);
			} else {
				String overlayText = CalldoradoApplication.getInstance(context).getClientConfig().getOverlayText();
				if (overlayText != null) {
					try {
						mHeader.setText(overlayText);
					} catch (Exception e) {
						Logger.error(TAG, "Failed to use custom top bar text. Reverting back to default.");
						mHeader.setText(CalldoradoUtils.getAppName(getContext()));
					}
				} else {
					mHeader.setText(CalldoradoUtils.getAppName(getContext()));
				}
			}

			// One line with a trailing ellipsis keeps a long title from pushing the trailing icons
			// off the bar.
			mHeader.setEllipsize(TextUtils.TruncateAt.END);
			mHeader.setSingleLine();

			// The string returned by getSessionToken is treated as a colour only when the gradient
			// is off. With the gradient on, the aftercall text colour is used.
			String textColor = CalldoradoApplication.getInstance(context).getClientConfig().getSessionToken();
			if (!useGraduatedBackground && (textColor != null && !textColor.isEmpty())) {
				try {
					// Color.parseColor throws IllegalArgumentException on an unknown format, and
					// the catch falls back to the white text colour.
					mHeader.setTextColor(Color.parseColor(textColor));
				} catch (Exception e) {
					Logger.error(TAG, "Failed to parse custom topbar text color. Reverting back to default.");
					mHeader.setTextColor(XMLAttributes.getInstance(context).getWhiteTextColor());
				}
			} else if (useGraduatedBackground) {
				ClientConfig clientConfig1 = CalldoradoApplication.getInstance(context).getClientConfig();
				mHeader.setTextColor(clientConfig1.getAftercallTextAndIconColor());
			} else {
				mHeader.setTextColor(XMLAttributes.getInstance(context).getWhiteTextColor());
			}

			// headerViewAttr is read once here and again for the text size; the values are not
			// applied again later.
			mHeader.setTypeface(null, headerViewAttr.getTypefaceStyle());

			int headerpadding = XMLAttributes.getInstance(mContext).getHorizontalMargin();
			headerpadding = (context != null)
					? (int) Math.ceil(TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, headerpadding, context.getResources().getDisplayMetrics()))
					: 0;

			mHeader.setTextSize(TypedValue.COMPLEX_UNIT_SP, headerViewAttr.getTextSize());
			mHeader.setPadding(0, 0, 0, 0);

			// A width of 0 with weight 1 makes the title take all space left between the leading
			// view and the trailing icons.
			LayoutParams layoutParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
			layoutParams.gravity = Gravity.CENTER_VERTICAL;

			// Title taps count toward SettingsActivity.clickCounter only while
			// SettingsActivity.isVisible is true.
			mHeader.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (SettingsActivity.isVisible) {
						SettingsActivity.clickCounter++;
					}

				}
			});
			addView(mHeader, layoutParams);
			if (!isBlockActivity) {
				mSettingsIcon = new SvgFontView(context, "\ue914");
				mSettingsIcon.setClickable(true);
				mSettingsIcon.setColor(XMLAttributes.getInstance(context).getBgAltColor());

				mSettingsIcon.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (context instanceof CallerIdActivity) {
							((CallerIdActivity) context).openSettings();
						} else if (context instanceof BlockActivity) {
							((BlockActivity) context).finish();
						}
					}
				});
			}

			mMenuIcon = new SvgFontView(context, "\ue914");
			mMenuIcon.setClickable(true);

			LayoutParams menuParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			menuParams.setMargins(0, 0, appViewMargin, 0);
			menuParams.gravity = Gravity.CENTER;

			if (showSave) {
				mSave = new TextView(getContext());
				mSave.setId(8000);
			}

			if (mSave != null && !showSave) {
				mSave.setVisibility(View.GONE);
			}

			// The close icon's creation, listener and addView are each guarded by the same
			// isDebugMode check. They must change together, or mCloseIcon and closeParams would be
			// null when used.
			if (XMLAttributes.getInstance(context).isDebugMode()) {
				mCloseIcon = new ImageView(context);
				closeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
				closeParams.gravity = Gravity.CENTER;
			}
			mMenuIcon.setColor(XMLAttributes.getInstance(context).getBgAltColor());

			mMenuIcon.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

				}
			});

			// acType picks the settings glyph: "a" and "b" each get their own glyph.
			if (acType.equals("a")) {
				mSettingsIcon = new SvgFontView(context, "\ue914");
			} else if (acType.equals("b")) {
				mSettingsIcon = new SvgFontView(context, "\ue93c");
			}

			if (!isBlockActivity) {
				mSettingsIcon.setClickable(true);

				// The string returned by getExtraParams is parsed as the settings icon colour,
				// with bgAlt used when it is empty or fails to parse.
				String settingsColor = CalldoradoApplication.getInstance(context).getClientConfig().getExtraParams();
				if (settingsColor != null && !settingsColor.isEmpty()) {
					try {
						mSettingsIcon.setColor(Color.parseColor(settingsColor));
					} catch (Exception e) {
						Logger.error(TAG, "Failed to parse custom topbar settings icon color. Reverting back to default.");
						mSettingsIcon.setColor(XMLAttributes.getInstance(context).getBgAltColor());
					}
				} else {
					mSettingsIcon.setColor(XMLAttributes.getInstance(context).getBgAltColor());
				}

				mSettingsIcon.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (context instanceof CallerIdActivity) {
							((CallerIdActivity) context).openSettings();
						}
					}
				});

				// In CIA mode the settings icon is still created and may be added, but stays
				// hidden.
				if (isCia) {
					mSettingsIcon.setVisibility(View.GONE);
				}

				if (!isBlockActivity) {
					CalldoradoUtils.setRippleBackground(context, mSettingsIcon, true);
				}
			}

			CalldoradoUtils.setRippleBackground(context, mMenuIcon, true);

			if (XMLAttributes.getInstance(context).isDebugMode()) {
				// Finishing requires mContext to be an Activity; the cast fails otherwise.
				mCloseIcon.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {

						Logger.debug(TAG, "Close is choosen...");
						((Activity) mContext).finish();

					}
				});

				// Builds a state background from the two hex colours.
				mCloseIcon.setBackgroundDrawable(CalldoradoUtils.
						createColorStateDrawableFromHex("#D4D4D4", "#00000000"));

				int closePadding = XMLAttributes.getInstance(mContext).getHorizontalMargin();
				closePadding = (context != null)
						? (int) Math.ceil(TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, closePadding, context.getResources().getDisplayMetrics()))
						: 0;

				mCloseIcon.setPadding(0, 0, closePadding, 0);
			}

			// The settings icon is added only outside blocking, and for search-source headers only
			// when the search is manual.
			if (!isBlockActivity) {
				if (!isSearchSrc || manualSearch) {
					addView(mSettingsIcon, menuParams);
				}
			}

			if (XMLAttributes.getInstance(context).isDebugMode()) {
				addView(mCloseIcon, closeParams);
			}

		}
	}

	/**
	 * init reads this object's typeface style and text size while building the title.
	 */
	public HeaderViewAttr getHeaderViewAttr() {
		return headerViewAttr;
	}

	/**
	 * onBackPressed comes from the blocking back arrow or a leading-icon tap on a search header;
	 * onDebugTriggered comes from the double tap counted in debugCounter.
	 */
	public interface IconBackListener {
		void onBackPressed();

		void onDebugTriggered();
	}

	/**
	 * Hides the trailing icons with GONE so the weighted title takes their space. Each check
	 * tolerates icons that the constructor flags never created.
	 */
	public void addSettingsStyle() {
		if (mSettingsIcon != null) {
			mSettingsIcon.setVisibility(View.GONE);
		}
		if (mMenuIcon != null) {
			mMenuIcon.setVisibility(View.GONE);
		}

		if (XMLAttributes.getInstance(getContext()).isDebugMode()) {
			if (mCloseIcon != null) {
				mCloseIcon.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Static state read by DecodeString and filled by the static initializer.
	 */
	private  static int decodeOffset;
	private  static byte[] encodedBytes = null;

	// Decodes a string from the encoded byte table
	private static String DecodeString(int y, int z, byte x) {
		// The arguments set the output length (23 − 9z), the start index into encodedBytes (26 −
		// 22y) and the first byte (103 − 6x). Each following byte is the previous one minus the
		// next table byte minus 8, with byte wraparound. The result is built with String(byte[],
		// int hibyte) and high byte 0.
		final int length = 23 - (9 * z);
		byte[] bytes = encodedBytes;
		int offset = 26 - (22 * y);
		int key = 103 - (6 * x);
		final byte w[] = new byte[length];

		if (bytes == null) {
			int start = offset;
			offset++;
			key = -start + key - 8;
		}
		int index = 0;
		while (true) {
			w[index++] = (byte) key;

			if (index == length) {
				return new String(w, 0);
			}
			byte current = bytes[offset];
			offset++;
			key = -current + key - 8;
		}
	}

	// Throws any throwable without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// Java infers T as RuntimeException at each call site, so checked exceptions pass through
		// without being declared. Callers write throw rethrow(...) so the compiler sees the branch
		// end.
		throw (T) thrown;
	}

	static {
		// Filled once when the class loads, so the table is ready before any constructor reaches
		// the reflective lookups in init.
		byte[] data = new byte[39];
		data[0] = 30;
		data[1] = 4;
		data[2] = 32;
		data[3] = -12;
		data[4] = -21;
		data[5] = 2;
		data[6] = -22;
		data[7] = -5;
		data[8] = -2;
		data[9] = -3;
		data[10] = 46;
		data[11] = -61;
		data[12] = -20;
		data[13] = -7;
		data[14] = -14;
		data[15] = 7;
		data[16] = -17;
		data[17] = -14;
		data[18] = 62;
		data[19] = -29;
		data[20] = -52;
		data[21] = -7;
		data[22] = -14;
		data[23] = 7;
		data[24] = -27;
		data[25] = -4;
		data[26] = -6;
		data[27] = -23;
		data[28] = 28;
		data[29] = -25;
		data[30] = -10;
		data[31] = -16;
		data[32] = 2;
		data[33] = -14;
		data[34] = -6;
		data[35] = 15;
		data[36] = -27;
		data[37] = -20;
		data[38] = 0;
		encodedBytes = data;
		decodeOffset = 34;
	}
}
