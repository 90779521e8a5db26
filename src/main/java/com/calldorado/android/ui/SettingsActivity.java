/*
 * Builds in code a settings screen where the user turns caller-id screens, showing them for
 * contacts and location use on or off, and reaches blocking, privacy and tool items, with optional
 * enter and exit interstitial ads. onCreate loads the stored Setting into boolean fields through
 * loadSettings, then builds cards whose checkboxes setupCheckBox wires and whose references the
 * activity keeps. A checkbox click updates the fields, sets settingsChanged and queues analytics
 * event names; a missing runtime or overlay permission instead stores the box in pendingCheckBox
 * and calls requestPermission. Results come back through onRequestPermissionsResult,
 * onActivityResult and refreshPermissionStates, which re-sync boxes through setCheckedSilently.
 * saveSettings, run from onStop and onBackPressed, writes a new Setting to the client config,
 * broadcasts the changed keys and flushes the queued events.
 */
package com.calldorado.android.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.provider.Settings;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.widget.CompoundButtonCompat;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.cardview.widget.CardView;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import app.callerid.AppStrings;
import app.callerid.ConfigSync;
import app.callerid.PackageChecker;
import app.callerid.PriorityBroadcaster;

import com.calldorado.analytics.StatsReceiver;
import com.calldorado.analytics.StatsReporter;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.Logger;
import com.calldorado.android.XMLAttributes;
import com.calldorado.android.ad.AdResultSet;
import com.calldorado.android.ad.adaptor.AdNetworkAdapter;
import com.calldorado.android.ad.interstitial.InterstitialCallback;
import com.calldorado.android.ad.interstitial.InterstitialList;
import com.calldorado.android.ad.interstitial.InterstitialListener;
import com.calldorado.android.ad.interstitial.InterstitialLoader;
import com.calldorado.android.ad.interstitial.InterstitialManager;
import com.calldorado.android.ui.CardList.BannerCardViewSimple;
import com.calldorado.android.ui.debugDialogItems.DebugActivity;
import com.calldorado.android.ui.views.SvgFontView;
import com.calldorado.data.Setting;
import com.calldorado.data.ZoneList;
import com.calldorado.permissions.CalldoradoPermissionHandler;
import com.calldorado.util.MessageUtil;
import com.calldorado.util.PermissionUtil;
import com.calldorado.util.Placeholder;
import com.calldorado.util.CalldoradoUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;
import java.util.TimeZone;

/**
 * As an Observer, the activity receives an AdResultSet in update and stores it. The field is read
 * only while onCreate builds the ad card, so an update that arrives after onCreate does not change
 * a screen already on display.
 */
public class SettingsActivity extends BaseActivity implements Observer
{
	/**
	 * Filled by the static initializer through initDecodeTable before any instance exists;
	 * decodeString walks it, and onCreate reads entries 4, 8 and 38 as seeds, so the table must
	 * keep at least 39 entries.
	 */
	private static byte[] encodedBytes = null;

	private static int decodeKey = 0;

	/**
	 * Log tag, also passed as the source name to setSettingsFromSource and ConfigSync.sync in
	 * saveSettings.
	 */
	static final String TAG3 = SettingsActivity.class.getSimpleName();

	/**
	 * Holds every section header and card inside the scroll view. updateCallerIdScreen finds
	 * icons, titles and checkboxes in it by the numeric ids the item builders derive, so those ids
	 * must stay unique within this list.
	 */
	LinearLayout settingsList = null;

	/**
	 * Working copies of the Setting flags: loadSettings fills them, checkbox clicks edit them, and
	 * saveSettings packs them, in a fixed constructor order, into a new Setting.
	 */
	boolean realTimeCallerId = true;

	/**
	 * Each in-contacts flag follows its category: a click sets it to showInContacts AND the
	 * category flag, so turning a category off also clears its contacts flag, and the contacts
	 * checkbox copies its value only into categories that are on.
	 */
	boolean realTimeCallerIdInContacts = true;

	boolean noAnswer = true;

	boolean noAnswerInContacts = true;

	boolean missedCall = true;

	boolean missedCallInContacts = true;

	boolean completedCall = true;

	boolean completedCallInContacts = true;

	/**
	 * Not part of Setting. loadSettings derives it: false when missed, completed and no-answer are
	 * all off, otherwise true if any of the four in-contacts flags is set.
	 */
	boolean showInContacts = true;

	boolean unknownCaller = true;

	boolean locationEnabled = true;

	/**
	 * Not saved in Setting; starts true and is cleared by loadSettings when overlays cannot be
	 * drawn, or by updateCallerIdScreen when every caller-id category is off.
	 */
	boolean overlayEnabled = true;

	/**
	 * Saved through Setting and broadcast under the key "tutorials" when it differs from the
	 * stored value.
	 */
	boolean tutorialsEnabled = true;

	/**
	 * Set by any click accepted while listeners are enabled and by a granted overlay return.
	 * saveSettings writes only when it is true and resets it first, so a second call, such as
	 * onBackPressed followed by onStop, does not save, sync or flush twice.
	 */
	boolean settingsChanged = false;

	/**
	 * Ad set read from the "adResultSet" intent extra in onCreate and replaced by update; only its
	 * loader's view is used, and only while the screen is built.
	 */
	AdResultSet adResultSet;

	/**
	 * Value of realTimeCallerId at the end of onCreate, after loadSettings and the overlay check.
	 * saveSettings sends the disable event only when the setting was on at that point and is off
	 * when saved.
	 */
	private boolean initialWic = false;

	/**
	 * False while a programmatic click runs through setCheckedSilently or refreshPermissionStates;
	 * the handlers then leave the fields alone, and recordSettingClick records nothing and sets it
	 * back to true. A programmatic click must therefore end in recordSettingClick or reset the
	 * flag itself, or the next user click would be ignored as well.
	 */
	private boolean listenersEnabled = true;

	/**
	 * Order matters: position i here is character position i in deniedPermissionStatus, so phone
	 * state is character 0, contacts 1 and coarse location 2.
	 */
	private ArrayList<String> permissionList;

	/**
	 * One status character per permissionList entry, persisted in default preferences under
	 * "permissionDeniedDoNotAskAgainStatus": '0' granted, '1' denied with rationale allowed, '2'
	 * denied with no rationale after an earlier request. Defaults to "000".
	 */
	private String deniedPermissionStatus;

	/**
	 * Event names queued by recordSettingClick, the permission handlers and updateCallerIdScreen.
	 * Only saveSettings broadcasts and clears them, and only when settingsChanged is true, so
	 * events from a visit without a saved change stay queued in this instance.
	 */
	private ArrayList<String> pendingClickEvents;

	/**
	 * The box whose click started the latest permission request. The result handlers compare it by
	 * reference with the stored checkbox fields to decide which setting to record or re-check.
	 * Nothing resets it after a result, so it keeps pointing at the last requesting box.
	 */
	private AppCompatCheckBox pendingCheckBox;

	/**
	 * Static tap counter for the version row, read and advanced by clickEasterEgg; any scroll and
	 * the fifth tap reset it to 0. Being static, it is shared by every instance of this activity.
	 */
	public static int clickCounter = 0;

	/**
	 * Vertical column of header then scroll view; sits under the loading overlay in rootLayout.
	 */
	private LinearLayout contentLayout;

	/*
	 * Checkbox reference variables.
	 *
	 * Used  to set checkboxes state after the return from the settings app for a
	 * permission that is needed for a checkbox, with refreshPermissionStates().
	 * Also used in refreshCheckBoxes().
	 *
	 */
	AppCompatCheckBox wicCheckBox;

	private AppCompatCheckBox contactsCheckBox;

	private AppCompatCheckBox locationCheckBox;

	private AppCompatCheckBox overlayCheckBox;

	private AppCompatCheckBox tutorialsCheckBox;

	private AppCompatCheckBox missedCallCheckBox;

	private AppCompatCheckBox completedCallCheckBox;

	private AppCompatCheckBox noAnswerCheckBox;

	private AppCompatCheckBox unknownCallerCheckBox;
	/**
	 * Changed only by serviceConnection; onDestroy unbinds only while it is true, so unbindService
	 * is skipped for a connection that never reported connected.
	 */
	private boolean serviceBound = false;
	/**
	 * Helps decide if we should show interstitial on resume
	 */
	private int pauseCount = 0;
	/**
	 * Parts of the loading overlay built at the end of onCreate; messageText shows the loading
	 * string under the spinner.
	 */
	private ProgressBar progressBar;
	private TextView messageText;
	private AdNetworkAdapter adView;
	/**
	 * Callbacks only flip serviceBound and log; onDestroy relies on that flag before unbinding.
	 */
	private ServiceConnection serviceConnection = new ServiceConnection()
	{
		@Override
		public final void onServiceConnected(ComponentName className, IBinder service)
		{
			Logger.d(TAG3, "binding to AdLoadingService");
			serviceBound = true;
		}

		@Override
		public final void onServiceDisconnected(ComponentName arg0)
		{
			serviceBound = false;
			Logger.d(TAG3, "unbinding from AdLoadingService");
		}
	};
	/**
	 * Top of the view tree. contentLayout goes in first and the loading overlay last, so the
	 * overlay draws on top; MessageUtil.showMessage uses it as the anchor for messages.
	 */
	RelativeLayout rootLayout;
	/**
	 * Captured at the start of onCreate and read later by onRequestPermissionsResult,
	 * syncPermissionStates and updateCallerIdScreen, so none of those may run before onCreate.
	 */
	private ClientConfig clientConfig;
	/**
	 * Private preferences named after the package name plus "settings"; loadSettings uses them
	 * only for its one-time seeding from the XML attributes.
	 */
	SharedPreferences prefs;
	/**
	 * Set to this in onCreate before any view is built, because the builders read XMLAttributes
	 * through this.context.
	 */
	Context context;

	/**
	 * Builds the whole screen in one pass: caller package check, opt-in decision, settings load,
	 * header, sections, loading overlay, optional interstitial loads, then permission bookkeeping.
	 * Order matters: setupCheckBox reads the flags loadSettings fills, updateCallerIdScreen needs
	 * the boxes and ids built here, and initialWic is captured last.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// When the "package_name" extra is present, it must equal the result of a no-argument
		// method invoked by reflection on the application context, or the activity finishes.
		// finish() does not return from onCreate, so the rest of the screen is still built.
		String packageName = getIntent().getStringExtra("package_name");
		if (getIntent() != null && getIntent().getExtras() != null) {

			Logger.d(TAG3, "onCreate() packageName = " + packageName);
			if (packageName != null)
			{
				Context applicationContext = getApplicationContext();
				Object retApp;
				try
				{
					// The class and method names are produced by decodeString from entries of
					// encodedBytes used as seeds. The class is loaded by name, and its no-argument
					// method is invoked with the application context as receiver.
					byte classSeed = encodedBytes[38];
					Class<?> clazz = Class.forName(decodeString(classSeed, (byte) (classSeed - 1), encodedBytes[38]));
					byte methodSeed = (byte) (encodedBytes[8] - 1);
					byte indexSeed = encodedBytes[4];
					retApp = clazz.getMethod(decodeString(methodSeed, indexSeed, (byte) (indexSeed & 3)), null).invoke(applicationContext, null);
				}
				catch (Throwable e)
				{
					// Method.invoke wraps an exception thrown by the target in
					// InvocationTargetException; the cause is rethrown unwrapped so the caller
					// sees the original, while other failures, such as a missing class or method,
					// are rethrown as they are.
					Throwable cause = e.getCause();
					if (cause != null)
					{
						throw sneakyThrow(cause);
					}
					throw sneakyThrow(e);
				}
				// The string extra is compared with equals against the invoked result, so any
				// other value, including null, leads to finish().
				if (!packageName.equals(retApp))
				{
					finish();
				}
			}
		}

		clientConfig = CalldoradoApplication.getInstance(this).getClientConfig();
		boolean isInitialized = clientConfig.isInitialized();
		// Copies the target date. "expired" becomes true only once the current time is strictly
		// after it.
		Date ext = new Date(clientConfig.getTargetDate().getTime());
		boolean expired = false;

		if (Calendar.getInstance(TimeZone.getDefault()).getTime().after(ext))
		{
			expired = true;
		}
		// Clears the requested-permissions list in the client config each time this screen is
		// created.
		CalldoradoApplication.getInstance(this).getClientConfig().setRequestedPermissions((ArrayList) null);
		// The opt-in dialog appears only when the config is initialized and the target date has
		// passed, and then only if opt-in is enabled but not yet accepted; before that nothing is
		// shown and only a log line is written.
		if (isInitialized && expired)
		{
			if (!(CalldoradoApplication.getInstance(this).getClientConfig().isOptinAccepted()) && (CalldoradoApplication.getInstance(this).getClientConfig().isOptinEnabled()))
			{
				Logger.d(TAG3, "setting optin 2");
				CalldoradoPermissionHandler.showOptIn(this, false, null);
			}
		} else
		{
			Logger.d(TAG3, "setting optin 1");
		}


		context = this;
		// Taken before the ad card below is built, which reads it.
		adResultSet = (AdResultSet) getIntent().getSerializableExtra("adResultSet");

		/*
		 * These are used to store the checkbox clicks until permission eventually are granted,
		 * which is handled in refreshPermissionStates() after returning from the settings app
		 */
		pendingCheckBox = null;
		pendingClickEvents = new ArrayList<>();

		// Opened before loadSettings, which both reads and seeds these preferences.
		prefs = this.getSharedPreferences(getPackageName() + "settings",
				Context.MODE_PRIVATE);
		// Must run before any checkbox is created, because setupCheckBox checks each box from
		// these fields.
		loadSettings();


		rootLayout = new RelativeLayout(this);
		RelativeLayout.LayoutParams lpRoot = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		rootLayout.setLayoutParams(lpRoot);

		contentLayout = new LinearLayout(this);
		RelativeLayout.LayoutParams lpContent = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);


		contentLayout.setLayoutParams(lpContent);
		contentLayout.setOrientation(LinearLayout.VERTICAL);

		contentLayout.setBackgroundColor(XMLAttributes.getInstance(this).getScreenBackground());


		boolean isConstructive = PackageChecker.isCia(getPackageName());

		// The back icon shows the exit interstitial and finishes without calling saveSettings
		// itself; onStop, which follows finishing, still saves. The debug trigger opens
		// DebugActivity in a new task kept out of recents, clearing activities above it.
		HeaderView headerView = new HeaderView(this, null, true,
				isConstructive, false, false, new ImageView(this),
				false, false, "a", new HeaderView.IconBackListener()
		{
			@Override
			public void onBackPressed()
			{
				InterstitialManager.showInterstitial(SettingsActivity.this, "settings_exit_interstitial");
				finish();
			}

			@Override
			public void onDebugTriggered()
			{
				Intent debug = new Intent(SettingsActivity.this, DebugActivity.class);
				debug.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
						Intent.FLAG_ACTIVITY_CLEAR_TOP |
						Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
				startActivity(debug);
			}
		});
		headerView.addSettingsStyle();
		// The header height from HeaderView's attributes is in dp; applyDimension converts it to
		// pixels and ceil rounds up. For example, 56 dp at density 2.625 gives exactly 147 px, and
		// at density 1.5 gives 84 px.
		headerView.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)
				Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, headerView.getHeaderViewAttr().getHeight(),
						getResources().getDisplayMetrics()))));

		contentLayout.addView(headerView);

		ScrollView scrollView = new ScrollView(this);

		RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		scrollView.setLayoutParams(lParams);
		settingsList = new LinearLayout(this);

		LayoutParams lpList = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		settingsList.setLayoutParams(lpList);

		settingsList.setOrientation(LinearLayout.VERTICAL);

		LinearLayout profileSection = createTitledSection(this,
				AppStrings.getInstance(this).sectionTitle,
				AppStrings.getInstance(this).sectionDescription);
		settingsList.addView(profileSection);

		// Caller-id section: real-time item, optional ad card, then missed, completed, no-answer
		// and unknown-caller items, in that order.
		ViewGroup callerIdSection = createSectionLayout();

		// Item ids drive lookups: createSettingItem and createIconView give the row id+100, the
		// icon id+200, the checkbox id+300, the title id+400, the description id+500 and the badge
		// id+600. Item 8001 therefore yields row 8101, icon 8201 and checkbox 8301, the ids
		// updateCallerIdScreen searches for.
		callerIdSection.addView(createSettingItem(this, "\uE90E",
				AppStrings.getInstance(this).wicTitle,
				AppStrings.getInstance(this).wicDescription,
				8001));

		CardView cardView = null;

		// The ad card appears only when the config allows ads, an AdResultSet came in the intent,
		// and its loader returns a non-null view; it is placed between the real-time item and the
		// missed-call item.
		if (CalldoradoApplication.getInstance(getApplicationContext()).getClientConfig().isShowAds())
		{
			if (adResultSet != null)
			{

				// setLayoutOptions is applied to the loader before its view is fetched, so
				// getAdView builds or returns the view with these options.
				adView = adResultSet.getAdLoader();
				adView.setLayoutOptions(false, false, false, true);
				ViewGroup container = adView.getAdView();

				if (container != null)
				{
					cardView = createCard(this);

					FrameLayout.LayoutParams lpFrame = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
							FrameLayout.LayoutParams.WRAP_CONTENT);

					FrameLayout frameLayout = new FrameLayout(this);
					frameLayout.setLayoutParams(lpFrame);

					BannerCardViewSimple adCard = new BannerCardViewSimple(this);
					ViewGroup adviewContainer = adCard.getAdviewContainer();

					// A view may have only one parent, and addView throws IllegalStateException
					// otherwise; the ad view may still be attached to an earlier layout, so it is
					// detached first.
					ViewGroup parent = (ViewGroup) container.getParent();
					if (parent != null)
					{
						parent.removeView(container);
					}

					Logger.d(TAG3, "adView=" + container.toString());

					// The banner card's container is emptied so that it holds only this ad view.
					adviewContainer.removeAllViews();
					adviewContainer.addView(container);

					frameLayout.addView(adviewContainer);

					cardView.addView(frameLayout);


				} else
				{
					Logger.d(TAG3, "adView is null");
				}

			} else
			{
				Logger.d(TAG3, "adResultset is null");
			}
		}

		// cardView stays null in every case where no ad view was obtained, and then no empty card
		// is added.
		if (cardView != null)
		{
			callerIdSection.addView(cardView);

		}


		callerIdSection.addView(createSettingItem(this, "\uE90D",
				AppStrings.getInstance(this).missedCallTitle,
				AppStrings.getInstance(this).missedCallDescription,
				8002));

		callerIdSection.addView(createSettingItem(this, "\uE90C",
				AppStrings.getInstance(this).completedCallTitle,
				AppStrings.getInstance(this).completedCallDescription,
				8003));

		callerIdSection.addView(createSettingItem(this, "\uE90B",
				AppStrings.getInstance(this).noAnswerTitle,
				AppStrings.getInstance(this).noAnswerDescription,
				8004));


		// Unknown-caller item 8008, so its checkbox id is 8308 and shouldShowItem may badge it.
		callerIdSection.addView(createSettingItem(this, "\uE90A",
				AppStrings.getInstance(this).unknownCallerTitle,
				AppStrings.getInstance(this).unknownCallerDescription,
				8008));
		settingsList.addView(callerIdSection);


		ViewGroup blockingSection = createSectionLayout();

		CalldoradoApplication application = CalldoradoApplication
				.getInstance(getApplicationContext());
		// Mode for the blocking section, read from the client config together with whether
		// blocking is currently activated.
		int blockingSettings = CalldoradoApplication.getInstance(this).getClientConfig().getBlockingSetting();
		boolean blockingActivated = application.getClientConfig().isBlockingActivated();

		Logger.d(TAG3, "isBlockingActivated = " + blockingActivated);

		// Blocking setting 0 hides the section, 2 always shows it, and 1 shows it only while
		// blocking is activated. CalldoradoUtils.isBlockingDisabled hides it in every case.
		if (blockingSettings != 0 && !CalldoradoUtils.isBlockingDisabled(this))
		{
			// With mode 2 the section shows regardless of activation; with mode 1 only while
			// blocking is activated; any other non-zero mode shows nothing.
			if (blockingSettings == 2
					|| (blockingSettings == 1 && blockingActivated))
			{
				// Name of the activity the blocking row opens, handed to BlockingRowClickListener.
				final String activityName = application.getClientConfig().getBlockingActivityName();

				String blockingSectionTitle = AppStrings.getInstance(this).blockingSectionTitle;
				String blockingSectionDescription = AppStrings.getInstance(this).blockingSectionDescription;
				LinearLayout blockingSectionLayout = createTitledSection(
						this, blockingSectionTitle, blockingSectionDescription);
				settingsList.addView(blockingSectionLayout);

				String title = AppStrings.getInstance(this).blockingItemTitle;
				Logger.d(TAG3, "createPlacementItemLayout()    title = " + title);

				ViewGroup blockingCard = createCard(this);

				FrameLayout blockingFrame = new FrameLayout(this);
				blockingFrame.setBackgroundColor(XMLAttributes.getInstance(this).getListItemBackground());

				LinearLayout blockingLinear = new LinearLayout(this);
				blockingLinear.setOrientation(LinearLayout.HORIZONTAL);
				// Id 8106 lets updateCallerIdScreen find this row and toggle whether it is
				// clickable; the icon gets 8206 through createIconView and the title 8306 below
				// for the same lookups.
				blockingLinear.setId(8106);
				// Padding: left 0, top and bottom from the list item height, right from the line
				// spacing, each converted from dp to pixels and rounded up.
				blockingLinear.setPadding(0,
						(int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, XMLAttributes.getInstance(this).getListItemHeight(),
								getResources().getDisplayMetrics())),
						(int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, XMLAttributes.getInstance(this).getLineSpacing(),
								getResources().getDisplayMetrics())),
						(int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, XMLAttributes.getInstance(this).getListItemHeight(),
								getResources().getDisplayMetrics()))
				);
				blockingLinear.setGravity(Gravity.CENTER_VERTICAL);
				blockingLinear.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

				// Icon at font size 25, so createIconView pads it by 23 - 12 = 11 dp on each side.
				FrameLayout blockingIcon = createIconView(this, "\uE936", 8006, 25);
				blockingLinear.addView(blockingIcon);

				LinearLayout blockingColumn = new LinearLayout(this);
				blockingColumn.setOrientation(LinearLayout.VERTICAL);

				TextView blockingTitle = new TextView(this);
				blockingTitle.setId(8306);
				blockingTitle.setText(title);
				blockingTitle.setTextColor(XMLAttributes.getInstance(this).getBlackFill());
				blockingTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
				blockingTitle.setTypeface(null, Typeface.BOLD);

				RelativeLayout.LayoutParams blockingTitleParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				blockingTitleParams.rightMargin = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, XMLAttributes.getInstance(context).getLineSpacing(),
						getResources().getDisplayMetrics()));
				blockingTitleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				blockingTitleParams.addRule(RelativeLayout.RIGHT_OF, blockingIcon.getId());
				blockingColumn.addView(blockingTitle, blockingTitleParams);

				TextView blockingDescription = new TextView(this);
				// The localized format receives the app name and the number 1; which of them
				// appear depends on that format string.
				String description = String.format(AppStrings.getInstance(this).blockingItemDescription,
						CalldoradoUtils.getAppName(this), Integer.valueOf(1));
				blockingDescription.setId(8406);
				blockingDescription.setText(description);
				blockingDescription.setTextColor(XMLAttributes.getInstance(this).getBlackFill());
				blockingDescription.setTextSize(TypedValue.COMPLEX_UNIT_SP, XMLAttributes.getInstance(context).getTinyTextSize());
				blockingColumn.addView(blockingDescription, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

				blockingLinear.addView(blockingColumn);

				// Opens the activity that handles call blocking
				blockingLinear.setOnClickListener(new BlockingRowClickListener(this, activityName, this));

				// Lollipop and later get a ripple background; older versions get a state-list
				// selector whose pressed color is derived from the link color.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
				{
					new Placeholder();
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
					{
						blockingLinear.setBackground(CalldoradoUtils.createRippleDrawable(getApplicationContext(), blockingLinear, Color.parseColor("#8A8A8A"), true));
					}
				} else
				{
					blockingLinear.setBackgroundDrawable(CalldoradoUtils.createSelectorDrawable("#D4D4D4", CalldoradoUtils.getPressedColor(XMLAttributes.getInstance(this).getLinkColor())));
				}

				blockingFrame.addView(blockingLinear);
				blockingCard.addView(blockingFrame);
				blockingSection.addView(blockingCard);

				settingsList.addView(blockingSection);
			}
		} else if (blockingActivated)
		{
			// Reached when the mode is 0 or isBlockingDisabled is true while blocking is activated
			// in the config; only a warning is logged and no section is built.
			Logger.w(TAG3, "Blocking deactivated by Norvale server");
		}

		String sectionTitle = AppStrings.getInstance(this).callerIdSectionTitle;
		String sectionDescription = AppStrings.getInstance(this).callerIdSectionDescription;
		LinearLayout descriptionSection = createTitledSection(
				this, sectionTitle, sectionDescription);
		settingsList.addView(descriptionSection);

		// Placement section: the contacts and location items, each without a description line.
		ViewGroup placementSection = createSectionLayout();

		// Id 8005 is one of the ids for which createSettingItem omits the description, which is
		// why null is passed; its checkbox gets id 8305.
		placementSection.addView(createSettingItem(this, "\uE90F",
				AppStrings.getInstance(this).contactsTitle,
				null,
				8005));

		// Builds the tutorials checkbox without adding its card to the list
		createSettingItem(this, "\uE915",
				AppStrings.getInstance(this).infoCardTitle,
				AppStrings.getInstance(this).infoCardDescription,
				8015);

		// Location item 8010, checkbox 8310, title 8410; also built without a description.
		placementSection.addView(createSettingItem(this, "\uE900",
				AppStrings.getInstance(this).locationTitle,
				null,
				8010));
		settingsList.addView(placementSection);

		// Shown only in privacy mode. Personalization (8013) is always clickable; delete data
		// (8014) is clickable only when data consent was given, otherwise its text uses the status
		// bar color and no listener is set.
		if (CalldoradoApplication.getInstance(this).isPrivacyModeEnabled())
		{

			LinearLayout aftercallSectionLayout = createTitledSection(
					this, AppStrings.getInstance(this).aftercallSectionTitle,
					AppStrings.getInstance(this).aftercallSectionDescription);

			settingsList.addView(aftercallSectionLayout);
			ViewGroup aftercallSection = createSectionLayout();

			aftercallSection.addView(createPlacementItemLayout(this, "\uE916",
					AppStrings.getInstance(this).personalizationTitle,
					AppStrings.getInstance(this).personalizationDescription,
					8013, true));

			// The consent flag is read once here; a later change of consent does not re-create
			// this row.
			aftercallSection.addView(createPlacementItemLayout(this, "\uE917",
					AppStrings.getInstance(this).deleteDataTitle,
					AppStrings.getInstance(this).deleteDataDescription,
					8014,
					(CalldoradoApplication.getInstance(getApplicationContext()).getClientConfig().isDataConsentGiven())));
			settingsList.addView(aftercallSection);
		}

		LinearLayout toolsSectionLayout = createTitledSection(this,
				AppStrings.getInstance(this).toolsSectionTitle,
				AppStrings.getInstance(this).toolsSectionDescription);

		settingsList.addView(toolsSectionLayout);
		ViewGroup toolsSection = createSectionLayout();

		// Terms item 8007 and licenses item 8016 get their click listeners from
		// setClickListenerForId inside createItemLayout.
		toolsSection.addView(createItemLayout(this, "\uE910",
				AppStrings.getInstance(this).termsTitle,
				8007));

		toolsSection.addView(createItemLayout(this, "\uE918",
				AppStrings.getInstance(this).licensesTitle,
				8016));

		// The version row is built by hand rather than by a helper, because its three views each
		// get their own click listener for the tap counter.
		final String title = AppStrings.getInstance(this).appVersionLabel;
		ViewGroup versionLayout = createCard(this);

		FrameLayout frameLayout = new FrameLayout(this);
		frameLayout.setBackgroundColor(XMLAttributes.getInstance(this).getListItemBackground());

		LinearLayout mainLinear = new LinearLayout(this);
		mainLinear.setOrientation(LinearLayout.HORIZONTAL);
		// Row id 8109, icon 8209 through createIconView, version text 8309 and client id text
		// 8409, matching the id scheme of the other rows.
		mainLinear.setId(8109);

		mainLinear.setPadding(0,
				(int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, XMLAttributes.getInstance(this).getListItemHeight(),
						getResources().getDisplayMetrics())),
				(int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, XMLAttributes.getInstance(this).getLineSpacing(),
						getResources().getDisplayMetrics())),
				(int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, XMLAttributes.getInstance(this).getListItemHeight(),
						getResources().getDisplayMetrics()))
		);
		mainLinear.setGravity(Gravity.CENTER_VERTICAL);
		mainLinear.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		FrameLayout frame = createIconView(this, "\uE92A", 8009, 25);
		mainLinear.addView(frame);

		final CalldoradoApplication app = CalldoradoApplication.getInstance(getApplicationContext());

		LinearLayout linearColumn = new LinearLayout(this);

		linearColumn.setOrientation(LinearLayout.VERTICAL);

		RelativeLayout.LayoutParams lSubParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		// Top and bottom margins use the list item height and the right margin is a fixed 28 dp,
		// all rounded up to whole pixels.
		lSubParams.topMargin = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, XMLAttributes.getInstance(context).getListItemHeight(),
				getResources().getDisplayMetrics()
		));
		lSubParams.bottomMargin = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, XMLAttributes.getInstance(context).getListItemHeight(),
				getResources().getDisplayMetrics()
		));
		lSubParams.rightMargin = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28f,
				getResources().getDisplayMetrics()
		));

		lSubParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		lSubParams.addRule(RelativeLayout.RIGHT_OF, frame.getId());
		linearColumn.setLayoutParams(lSubParams);

		final TextView versionText = new TextView(this);
		versionText.setId(8309);
		// Staging builds get a "(staging)" suffix. The debug flag picks the full version string
		// over the short one, and clickEasterEgg rebuilds the same text whenever it toggles that
		// flag.
		String suffix = "";
		if (app.getClientConfig().isStaging())
		{
			suffix = "(staging)";
		}

		if (app.getClientConfig().isDebugVersion())
		{
			versionText.setText(title + " " + CalldoradoApplication.getFullVersion() + suffix);
		} else
		{
			versionText.setText(title + " " + CalldoradoApplication.getVersion() + suffix);
		}
		versionText.setTypeface(null, Typeface.BOLD_ITALIC);
		versionText.setTextColor(XMLAttributes.getInstance(this).getBlackFill());

		versionText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		linearColumn.addView(versionText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));


		// The client GUID is shown after "Client ID " and handed to the long-press listener, which
		// copies it.
		final String clientId = CalldoradoApplication.getInstance(this).getClientConfig().getGuid();
		TextView clientIdText = new TextView(this);
		clientIdText.setId(8409);
		clientIdText.setText("Client ID " + clientId);
		clientIdText.setTextColor(XMLAttributes.getInstance(this).getBlackFill());
		clientIdText.setTextSize(TypedValue.COMPLEX_UNIT_SP, XMLAttributes.getInstance(context).getTinyTextSize());

		clientIdText.setTypeface(null, Typeface.ITALIC);


		// Long press copies the client id.
		clientIdText.setOnLongClickListener(new ClientIdLongClickListener(this, clientId));

		linearColumn.addView(clientIdText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));


		mainLinear.addView(linearColumn);

		frameLayout.addView(mainLinear);

		// All three listeners receive the same app, title and versionText, so a tap on the frame,
		// the version text or the client id text each refreshes the same version text.
		frameLayout.setOnClickListener(new VersionRowClickListener(this, app, title, versionText));
		versionText.setOnClickListener(new VersionTextClickListener(this, app, title, versionText));
		clientIdText.setOnClickListener(new ClientIdClickListener(this, app, title, versionText));
		versionLayout.addView(frameLayout);

		toolsSection.addView(versionLayout);

		settingsList.addView(toolsSection);

		String advancedSectionTitle = AppStrings.getInstance(this).advancedSectionTitle;
		String advancedSectionDescription = AppStrings.getInstance(this).advancedSectionDescription;
		LinearLayout advancedSectionLayout = createTitledSection(this,
				advancedSectionTitle, advancedSectionDescription);

		settingsList.addView(advancedSectionLayout);
		ViewGroup advancedSection = createSectionLayout();

		String title2 = AppStrings.getInstance(this).feedbackTitle;

		// Feedback card in the advanced section; its row only broadcasts a
		// "settings_click_feedback" stats event when tapped.
		ViewGroup logouSection = createCard(this);

		RelativeLayout listItem2 = new RelativeLayout(this);

		listItem2.setBackgroundColor(XMLAttributes.getInstance(this).getListItemBackground());

		LinearLayout.LayoutParams framelayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);


		LinearLayout mainLinear2 = new LinearLayout(this);
		mainLinear2.setId(8112);
		mainLinear2.setOrientation(LinearLayout.HORIZONTAL);
		mainLinear2.setPadding(0,
				(int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, XMLAttributes.getInstance(context).getListItemHeight(),
						getResources().getDisplayMetrics()
				)),
				0,
				(int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, XMLAttributes.getInstance(context).getListItemHeight(),
						getResources().getDisplayMetrics()
				)));
		mainLinear2.setGravity(Gravity.CENTER_VERTICAL);

		FrameLayout frameLayout2 = createIconView(this, "\uE930", 8012, 30);
		mainLinear2.addView(frameLayout2);
		TextView text2 = new TextView(this);
		text2.setId(8312);
		text2.setText(title2);
		text2.setTextColor(XMLAttributes.getInstance(this).getBlackFill());
		text2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		text2.setTypeface(null, Typeface.BOLD);
		mainLinear2.addView(text2, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		listItem2.addView(mainLinear2);
		listItem2.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				StatsReceiver.broadCastSettingsClickEvents(context, "settings_click_feedback");
			}
		});
		logouSection.addView(listItem2);
		advancedSection.addView(logouSection);

		settingsList.addView(advancedSection);
		scrollView.addView(settingsList);

		// Any scroll resets clickCounter, so the hidden actions need consecutive taps without
		// scrolling in between.
		scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener()
		{
			@Override
			public void onScrollChanged()
			{
				clickCounter = 0;
			}
		});

		contentLayout.addView(scrollView);

		rootLayout.addView(contentLayout);

		// From Lollipop on, the window draws its own system bar background, which lets
		// setStatusBarColor paint the status bar black; translucency is cleared first, since a
		// translucent status bar would ignore that color.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			Window window = getWindow();

			// clear FLAG_TRANSLUCENT_STATUS flag:
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

			// add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

			// finally change the color
			window.setStatusBarColor(Color.BLACK);
		}

		// Full screen loading overlay shown while the enter interstitial loads
		ViewGroup progressParent = rootLayout;
		// Clickable and focusable so touches on it do not reach the list underneath. It starts
		// GONE; only loadInterstitial for the enter zone shows it, and the ad callbacks or the
		// one-second timeout hide it again.
		loadingLayout = new LinearLayout(this);
		RelativeLayout.LayoutParams lpLoading = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		loadingLayout.setLayoutParams(lpLoading);
		loadingLayout.setClickable(true);
		loadingLayout.setFocusable(true);
		loadingLayout.setOrientation(LinearLayout.VERTICAL);
		loadingLayout.setGravity(Gravity.CENTER);
		loadingLayout.setVisibility(View.GONE);
		loadingLayout.setBackgroundColor(Color.WHITE);

		// Spinner of 100 by 100 dp with 10 dp bottom padding, above a single-line loading text.
		progressBar = new ProgressBar(this);
		LayoutParams lpProgress = new LayoutParams(
				(int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100f, getResources().getDisplayMetrics())),
				(int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100f, getResources().getDisplayMetrics())));
		progressBar.setLayoutParams(lpProgress);
		progressBar.setPadding(0, 0, 0,
				(int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, getResources().getDisplayMetrics())));

		messageText = new TextView(this);
		LayoutParams lpMessage = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		messageText.setLayoutParams(lpMessage);
		messageText.setSingleLine();
		messageText.setText(AppStrings.getInstance(this).loadingText);
		messageText.setTextColor(Color.parseColor("#919191"));
		messageText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28);

		loadingLayout.addView(progressBar);
		loadingLayout.addView(messageText);
		// Added last, so it draws over contentLayout in the RelativeLayout.
		progressParent.addView(loadingLayout);

		// The root is set only after every section and the overlay exist, so findViewById lookups
		// in updateCallerIdScreen work from here on.
		setContentView(rootLayout);

		// Opening from the aftercall screen overrides the hidden-call-blocker condition below.
		final boolean callFromAftercall = getIntent().getBooleanExtra("isFromAftercall", false);

		// Interstitials load only when the config is initialized and the target date has passed.
		// Even then, unless the screen came from the aftercall, the call blocker must be hidden;
		// otherwise only a warning is logged.
		if (isInitialized && expired)
		{
			if (!callFromAftercall && !clientConfig.isCallBlockerHidden())
			{
				Logger.w(TAG3, "disabled from server, not showing interstitial in app");

			} else
			{
				// After recreation the enter ad is skipped when the saved bundle says it was
				// already shown, with the current interstitialShown as the default; the exit ad is
				// loaded in both cases.
				if (savedInstanceState != null)
				{
					if (!savedInstanceState.getBoolean("SAVED_INSTANCE_ENTER_INTERSTITIAL_KEY", interstitialShown))
					{
						loadInterstitial("settings_enter_interstitial");
					}
				} else
				{
					loadInterstitial("settings_enter_interstitial");
				}
				loadInterstitial("settings_exit_interstitial");
			}
		}

		// Reports an active-user ping each time the screen is created.
		StatsReceiver.broadcastActiveUserPing(this);

		// Order fixed to match the three status characters of deniedPermissionStatus.
		permissionList = new ArrayList<>();
		permissionList.add(Manifest.permission.READ_PHONE_STATE);
		permissionList.add(Manifest.permission.WRITE_CONTACTS);
		permissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION);

		// Read from default preferences, not from prefs, and shared with updatePermissionStatus,
		// which writes it back under the same key.
		deniedPermissionStatus = PreferenceManager.getDefaultSharedPreferences(getBaseContext())
				.getString("permissionDeniedDoNotAskAgainStatus", "000");

		// Captured after loadSettings has folded in the overlay check, so a user without overlay
		// permission starts from false here.
		initialWic = realTimeCallerId;
	}

	/**
	 * Saves whether the enter interstitial was shown so that onCreate can skip it after
	 * recreation; an extra fixed string entry goes into each saved bundle, and an
	 * IllegalStateException thrown while saving is swallowed.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		Logger.d(TAG3, "onSaveInstanceStateCalled");
		try
		{
			// Written before super.onSaveInstanceState so the value is in the bundle even if the
			// superclass call throws.
			outState.putBoolean("SAVED_INSTANCE_ENTER_INTERSTITIAL_KEY", interstitialShown);
			outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
			super.onSaveInstanceState(outState);
		} catch (IllegalStateException e)
		{

		}
	}

	/**
	 * Vertical container with the screen background and 8 dp side, 4 dp top and bottom padding;
	 * cards are stacked into it in insertion order.
	 */
	private LinearLayout createSectionLayout()
	{
		LinearLayout newLayout = new LinearLayout(this);

		LayoutParams lParam = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		newLayout.setOrientation(LinearLayout.VERTICAL);
		newLayout.setLayoutParams(lParam);
		newLayout.setBackgroundColor(XMLAttributes.getInstance(this).getScreenBackground());

		newLayout.setPadding((int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f,
				getResources().getDisplayMetrics())),
				(int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f,
						getResources().getDisplayMetrics())),
				(int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f,
						getResources().getDisplayMetrics())),
				(int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f,
						getResources().getDisplayMetrics())));
		return newLayout;
	}

	/**
	 * Card with 4 dp vertical margins, 2 dp corner radius and 2 dp elevation, each rounded up to
	 * whole pixels; for example, 2 dp at density 1.5 is 3 px.
	 */
	private CardView createCard(Context context)
	{
		CardView cardView = new CardView(context);
		LayoutParams lpCard = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		lpCard.setMargins(0,
				(int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f,
						getResources().getDisplayMetrics())),
				0,
				(int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f,
						getResources().getDisplayMetrics())));
		lpCard.gravity = Gravity.CENTER;
		cardView.setLayoutParams(lpCard);
		cardView.setRadius((int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f,
				getResources().getDisplayMetrics())));
		cardView.setCardElevation((int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f,
				getResources().getDisplayMetrics())));

		return cardView;
	}

	/**
	 * A 1 dp strip fading from transparent to black at 0x40 alpha, about 25% opacity, placed above
	 * a section title.
	 */
	private FrameLayout createShadowTop()
	{
		FrameLayout shadowView = new FrameLayout(this);
		LayoutParams lpShadow = new LayoutParams(LayoutParams.MATCH_PARENT,
				CalldoradoUtils.dpToPx(1, this));

		GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
				new int []{
						Color.TRANSPARENT, Color.parseColor("#40000000")
				});

		shadowView.setBackgroundDrawable(gd);

		shadowView.setLayoutParams(lpShadow);
		return shadowView;
	}

	/**
	 * A 4 dp strip fading from 25% black to transparent, placed under a section title.
	 */
	private FrameLayout createShadowBottom()
	{
		FrameLayout shadowView = new FrameLayout(this);
		LayoutParams lpShadow = new LayoutParams(LayoutParams.MATCH_PARENT,
				CalldoradoUtils.dpToPx(4, this));

		GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
				new int []{
						Color.parseColor("#40000000"), Color.TRANSPARENT
				});

		shadowView.setBackgroundDrawable(gd);

		shadowView.setLayoutParams(lpShadow);
		return shadowView;
	}

	/**
	 * Builds an icon: the glyph view, with id id+200, sits in a 30 dp rounded light square inside
	 * a wrapper frame with 6 dp side margins. Padding is 23 - fontSize/2 dp in integer division,
	 * so fontSize 30 gives 8 dp and 25 gives 23 - 12 = 11 dp.
	 */
	private FrameLayout createIconView(final Context context, String unicode, int id, int fontSize)
	{

		LayoutParams linearParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		linearParams.gravity = Gravity.CENTER;
		linearParams.setMargins(CalldoradoUtils.dpToPx(6, context), 0, CalldoradoUtils.dpToPx(6, context), 0);

		FrameLayout rl = new FrameLayout(context);
		rl.setLayoutParams(linearParams);

		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		int padding = CalldoradoUtils.dpToPx(23 - (fontSize / 2), context);

		FrameLayout.LayoutParams lParams2 = new FrameLayout.LayoutParams((context != null ? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30f, context.getResources().getDisplayMetrics())) : 0),
				(context != null ? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30f, context.getResources().getDisplayMetrics())) : 0)
		);

		SvgFontView svgTextView = new SvgFontView(context, unicode);
		// The +200 offset is what updateCallerIdScreen relies on, e.g. 8201 for the real-time icon
		// and 8210 for the location icon.
		svgTextView.setId(id + 200);

		svgTextView.setTextColor(XMLAttributes.getInstance(this).getBlackFill());
		svgTextView.setSize(fontSize);
		svgTextView.setPadding(padding, padding, padding, padding);

		svgTextView.setGravity(Gravity.CENTER);


		// RippleBackground
		CalldoradoUtils.setRippleBackground(context, svgTextView, true);

		// A 50 dp corner radius on a 30 dp square rounds it into a circle; both colors are equal,
		// so the gradient is a solid fill.
		GradientDrawable mGradient = createGradientDrawable(CalldoradoUtils.dpToPx(50, context), "#f2f3f4", "#f2f3f4");

		RelativeLayout iconBackground = new RelativeLayout(context);
		lParams2.gravity = Gravity.CENTER;
		iconBackground.setLayoutParams(lParams2);
		iconBackground.setBackgroundDrawable(mGradient);


		iconBackground.addView(svgTextView);


		rl.addView(iconBackground, lParams);

		return rl;
	}

	/**
	 * Diagonal top-left to bottom-right gradient with the same radius on all four corners.
	 */
	private static GradientDrawable createGradientDrawable(int cornerRadius, String colorFrom, String colorTo)
	{
		GradientDrawable gd = new GradientDrawable(
				GradientDrawable.Orientation.TL_BR,
				new int []{
						Color.parseColor(colorFrom),
						Color.parseColor(colorTo)
				}
		);

		// setCornerRadii takes eight values, one x and y radius pair per corner in the order
		// top-left, top-right, bottom-right, bottom-left.
		gd.setCornerRadii(new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius});
		return gd;
	}

	/**
	 * Runs before super.onStart, so on Marshmallow and later the boxes match the granted
	 * permissions before the screen shows again, including after a return from the system app
	 * settings.
	 */
	@Override
	public void onStart()
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			refreshPermissionStates();
		}

		super.onStart();
		isVisible = true;
	}


	/**
	 * Saving here covers every way of leaving the screen; saveSettings returns at once when
	 * nothing changed.
	 */
	@Override
	public void onStop()
	{
		saveSettings();
		super.onStop();
		isVisible = false;
	}

	/**
	 * Static flag, true between onStart and onStop of any instance, that other code can read.
	 */
	public static boolean isVisible = false;

	/**
	 * Writes the edited flags only when settingsChanged is true: builds a Setting, broadcasts the
	 * differences from the stored one, stores it, bumps the cst id, requests a sync, then flushes
	 * queued click events and maybe sends the disable event.
	 */
	private void saveSettings()
	{
		Logger.d(TAG3,
				"mCheckboxHasBeenClicked " + settingsChanged + "mWic = "
						+ realTimeCallerId + ",     mMissed_call = " + missedCall);
		// Cleared before the work so a re-entry during the save does not repeat it.
		if (settingsChanged)
		{
			settingsChanged = false;

			Logger.d(TAG3,
					"saveSetting()   mNoAnswer = " + noAnswer + ",     mNo_answer_in_contacts = "
							+ noAnswerInContacts);

			// Constructor order: real-time and its contacts flag, no answer pair, missed pair,
			// completed pair, unknown caller, location, tutorials. showInContacts and
			// overlayEnabled are not stored.
			Setting s = new Setting(
					realTimeCallerId,
					realTimeCallerIdInContacts,
					noAnswer, noAnswerInContacts,
					missedCall, missedCallInContacts,
					completedCall, completedCallInContacts,
					unknownCaller,
					locationEnabled, tutorialsEnabled);

			ClientConfig clientConfig = CalldoradoApplication.getInstance(this).getClientConfig();
			// Must run before setSettingsFromSource, because it diffs against the stored settings;
			// after the store the diff would be empty.
			broadcastSettingsChanges(clientConfig.getSettings(),
					s);
			clientConfig.setSettingsFromSource(s, TAG3);
			// The cst id goes up by one on each save; the sync that follows is requested with TAG3
			// as its source.
			clientConfig.setCstId(clientConfig.getCstId() + 1);
			new ConfigSync();
			ConfigSync.sync(this, TAG3);

			// Queued events go out in one broadcast and the list is cleared, so a later save sends
			// only new events.
			if (!pendingClickEvents.isEmpty())
			{
				StatsReceiver.broadCastSettingsClickEvents(this, pendingClickEvents);
				pendingClickEvents.clear();
			}

			Logger.d(TAG3, "mWic = " + realTimeCallerId + ",       initWic = " + initialWic);
			// Sends the "settings_cdo_disabled" event only when real-time caller id was on when
			// onCreate finished and is off now; turning it back on does not send a matching event.
			if (!realTimeCallerId && initialWic)
			{
				Logger.d(TAG3, "sending sets firebase event");
				CalldoradoUtils.sendFirebaseEvent(this,
						"settings_cdo_disabled",
						"image_name",
						"user_changed_settings_to_disabled");
			}
		}
	}

	/**
	 * Section header: a top shadow, a bold title line with its description set only as content
	 * description, then a bottom shadow, on the list item background.
	 */
	private LinearLayout createTitledSection(Context context, String title, String description)
	{
		LinearLayout layout = new LinearLayout(context);

		layout.setContentDescription(description);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(createShadowTop());
		TextView sectionText = new TextView(context);
		sectionText.setContentDescription(description);
		// setTextSize without a unit is in sp, so the margin-small value is used as the title size
		// in sp.
		sectionText.setTextSize(XMLAttributes.getInstance(context).getMarginSmall());
		sectionText.setTextColor(XMLAttributes.getInstance(this).getBlackFill());
		sectionText.setTypeface(null, Typeface.BOLD);
		sectionText.setText(title);

		sectionText.setGravity(Gravity.CENTER_VERTICAL);
		sectionText.setPadding((int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, XMLAttributes.getInstance(this.context).
						getLineSpacing(),
				context.getResources().getDisplayMetrics())), 0, 0, 0);
		ViewGroup.MarginLayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		params.setMargins(0, (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, XMLAttributes.getInstance(this.context).getListItemHeight(),
				context.getResources().getDisplayMetrics())), 0, (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, XMLAttributes.getInstance(this.context).getListItemHeight(),
				context.getResources().getDisplayMetrics())));

		layout.setBackgroundColor(XMLAttributes.getInstance(this).getListItemBackground());
		layout.addView(sectionText, params);
		layout.addView(createShadowBottom());
		return layout;
	}

	/**
	 * Builds a setting row with a checkbox: icon, title, an optional description, and a checkbox
	 * tinted with the aftercall color; setupCheckBox then binds the box to its field and listener,
	 * and shouldShowItem may add a "new" badge.
	 */
	private CardView createSettingItem(Context context, String unicode,
									   String title, String description, int id)
	{
		CardView cardlayout = createCard(context);
		FrameLayout.LayoutParams fParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		FrameLayout frameLayout = new FrameLayout(context);
		frameLayout.setLayoutParams(fParams);

		LinearLayout mainLinear = new LinearLayout(context);
		LayoutParams linearParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		mainLinear.setBackgroundColor(XMLAttributes.getInstance(this).getListItemBackground());
		// Row id id+100, e.g. 8101 for the real-time row.
		mainLinear.setId(id + 100);
		mainLinear.setGravity(Gravity.CENTER_HORIZONTAL);
		mainLinear.setLayoutParams(linearParams);

		// Left padding 0 dp, top and bottom from the list item height, right 12 dp, all rounded up
		// to pixels.
		mainLinear.setPadding((int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0f,
				getResources().getDisplayMetrics())),
				(int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, XMLAttributes.getInstance(this).getListItemHeight(),
						getResources().getDisplayMetrics())),
				(int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f,
						getResources().getDisplayMetrics())),
				(int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, XMLAttributes.getInstance(this).getListItemHeight(),
						getResources().getDisplayMetrics())));
		// Zero width with weight 1 makes the text column take all width the icon and checkbox
		// leave over.
		LinearLayout.LayoutParams mainLinearParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f);

		LinearLayout linearColumn = new LinearLayout(context);
		linearColumn.setGravity(Gravity.CENTER_VERTICAL);
		linearColumn.setLayoutParams(mainLinearParams);
		linearColumn.setOrientation(LinearLayout.VERTICAL);

		FrameLayout mainRL = createIconView(context, unicode, id, 30);

		mainLinear.addView(mainRL);

		TextView textView = new TextView(context);
		textView.setId(id + 400);
		textView.setText(title);
		textView.setTextColor(XMLAttributes.getInstance(this).getBlackFill());
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		textView.setTypeface(null, Typeface.BOLD);
		linearColumn.addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		// Ids 8005, 8010 and 8011 get no description view, so their description argument is
		// ignored.
		if (id != 8005
				&& id != 8010 && id != 8011)
		{
			TextView textView2 = new TextView(context);
			textView2.setId(id + 500);
			textView2.setText(description);
			textView2.setTextColor(XMLAttributes.getInstance(this).getBlackFill());
			textView2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, XMLAttributes.getInstance(this.context).getTinyTextSize());
			linearColumn.addView(textView2, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}
		mainLinear.addView(linearColumn);

		AppCompatCheckBox checkBox = new AppCompatCheckBox(this);
		checkBox.setId(id + 300);
		// Checked by default; setupCheckBox overrides this for the ids it knows, and any other id
		// stays checked with no listener.
		checkBox.setChecked(true);

		// Both the checked and unchecked states get the same aftercall color, so the tint does not
		// change on toggle.
		CompoundButtonCompat.setButtonTintList(checkBox,
				new ColorStateList(new int [][]{new int[]{-android.R.attr.state_checked
				}, new int []{
						android.R.attr.state_checked
				}
				},

						new int []{CalldoradoApplication.getInstance(context).getClientConfig().getAftercallBgRightColor(),
								CalldoradoApplication.getInstance(context).getClientConfig().getAftercallBgRightColor()}
				)

		);
		linearParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0);

		linearParams.leftMargin = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, XMLAttributes.getInstance(this.context).getLineSpacing(),
				context.getResources().getDisplayMetrics()));

		linearParams.gravity = Gravity.CENTER_VERTICAL;
		mainLinear.addView(checkBox, linearParams);

		// Must run after the checkbox id is set so the box can be stored and found by id.
		setupCheckBox(id, checkBox);

		frameLayout.addView(mainLinear);

		// Badge shown only when shouldShowItem picks this id; the row background switches to the
		// alternate fill and a "new" label is added at the end.
		if (shouldShowItem(id))
		{
			frameLayout.setBackgroundColor(XMLAttributes.getInstance(context).getBgAltFill());

			TextView newLabel = new TextView(context);
			newLabel.setId(id + 600);
			newLabel.setText(AppStrings.getInstance(context).newBadgeText);
			newLabel.setTextColor(XMLAttributes.getInstance(context).getFacebookColor());
			newLabel.setGravity(Gravity.END);
			newLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, XMLAttributes.getInstance(this.context).getTinyTextSize());

			newLabel.setBackgroundDrawable(CalldoradoUtils.createRoundedGradient(this,
					XMLAttributes.getInstance(context).getBgAltFill()));

			FrameLayout.LayoutParams pParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

			pParams.gravity = Gravity.END;
			pParams.rightMargin = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, XMLAttributes.getInstance(this).getLineSpacing(),
					context.getResources().getDisplayMetrics()));

			newLabel.setPadding((int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 9f,
					context.getResources().getDisplayMetrics())),
					(int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f,
							context.getResources().getDisplayMetrics())),
					(int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 9f,
							context.getResources().getDisplayMetrics())),
					(int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f,
							context.getResources().getDisplayMetrics())));
			frameLayout.addView(newLabel, pParams);
		}

		cardlayout.addView(frameLayout);

		return cardlayout;
	}

	/**
	 * Stores the new ad set, possibly null, without rebuilding the ad card.
	 */
	@Override
	public void update(Observable observable, Object data)
	{
		AdResultSet at = (AdResultSet) data;
		adResultSet = at;
		if (at != null)
		{
			Logger.d(TAG3, "updated with new ad - adResultSet = " + at.toString() + " callerid=" + toString());
		} else
		{
			Logger.d(TAG3, "updated with no ad - adResultSet==null");
		}
	}

	/**
	 * Placement row without checkbox: icon, title and description. clickable decides both the text
	 * color, black fill or status bar color, and whether setClickListenerForId attaches a
	 * listener.
	 */
	private FrameLayout createPlacementItemLayout(Context context, String unicode, String title, String description, int id, boolean clickable)
	{
		Logger.d(TAG3, "createPlacementItemLayout()    title = " + title);

		CardView cardView = createCard(context);

		FrameLayout frameLayout = new FrameLayout(context);
		frameLayout.setBackgroundColor(XMLAttributes.getInstance(this).getListItemBackground());

		LinearLayout mainLinear = new LinearLayout(context);
		mainLinear.setOrientation(LinearLayout.HORIZONTAL);
		mainLinear.setId(id + 100);
		mainLinear.setPadding(0,
				(int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, XMLAttributes.getInstance(this).getListItemHeight(),
						getResources().getDisplayMetrics())),
				(int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, XMLAttributes.getInstance(this).getLineSpacing(),
						getResources().getDisplayMetrics())),
				(int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, XMLAttributes.getInstance(this).getListItemHeight(),
						getResources().getDisplayMetrics()))
		);
		mainLinear.setGravity(Gravity.CENTER_VERTICAL);

		mainLinear.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		FrameLayout frame = createIconView(context, unicode, id, 25);
		mainLinear.addView(frame);

		LinearLayout linearColumn = new LinearLayout(context);

		linearColumn.setOrientation(LinearLayout.VERTICAL);

		RelativeLayout.LayoutParams lSubParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		lSubParams.topMargin = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, XMLAttributes.getInstance(this.context).getListItemHeight(),
				context.getResources().getDisplayMetrics()
		));
		lSubParams.bottomMargin = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, XMLAttributes.getInstance(this.context).getListItemHeight(),
				context.getResources().getDisplayMetrics()
		));
		lSubParams.rightMargin = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28f,
				context.getResources().getDisplayMetrics()
		));

		lSubParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		lSubParams.addRule(RelativeLayout.RIGHT_OF, frame.getId());
		linearColumn.setLayoutParams(lSubParams);

		TextView textView = new TextView(context);
		textView.setId(id + 300);
		textView.setText(title);

		// Non-clickable rows use the status bar color, which visually sets them apart from rows
		// that respond to taps.
		if (clickable)
		{
			textView.setTextColor(XMLAttributes.getInstance(this).getBlackFill());
		} else
		{
			textView.setTextColor(XMLAttributes.getInstance(this.context).getStatusBarColor());
		}

		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		textView.setTypeface(null, Typeface.BOLD);
		linearColumn.addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		TextView textView2 = new TextView(context);
		textView2.setId(id + 400);
		textView2.setText(description);

		if (clickable)
		{
			textView2.setTextColor(XMLAttributes.getInstance(this).getBlackFill());
		} else
		{
			textView2.setTextColor(XMLAttributes.getInstance(this.context).getStatusBarColor());
		}

		textView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, XMLAttributes.getInstance(this.context).getTinyTextSize());

		linearColumn.addView(textView2, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));


		mainLinear.addView(linearColumn);

		// A non-clickable row gets no listener, though it still receives the ripple or selector
		// background below.
		if (clickable)
		{
			setClickListenerForId(mainLinear, id);
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			new Placeholder();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
			{
				mainLinear.setBackground(CalldoradoUtils.createRippleDrawable(getApplicationContext(), mainLinear, Color.parseColor("#8A8A8A"), true));
			}
		} else
		{
			mainLinear.setBackgroundDrawable(CalldoradoUtils.createSelectorDrawable("#D4D4D4", CalldoradoUtils.getPressedColor(XMLAttributes.getInstance(this).getLinkColor())));
		}

		frameLayout.addView(mainLinear);
		cardView.addView(frameLayout);

		return cardView;
	}

	/**
	 * Attaches the click action for ids 8007 (terms), 8013 (personalized ads), 8014 (delete data)
	 * and 8016 (licenses); any other id gets no listener.
	 */
	private void setClickListenerForId(LinearLayout mainLinear, int id)
	{
		switch (id)
		{
			case 8007:

				mainLinear.setOnClickListener(new View.OnClickListener()
				{
					public void onClick(View v)
					{
						// The dialog is shown first and then sized to the display. A
						// NullPointerException there is ignored, which also skips the
						// "settings_click_readterms" event.
						Dialog d = new WebPageDialog(context, "http://norvale.example/?p=998");
						d.show();
						try
						{
							Display display = ((WindowManager)
									getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
							int width = display.getWidth();
							int height = display.getHeight();
							// Display.getWidth and getHeight give the full display size, so the
							// dialog window fills the screen.
							d.getWindow().setLayout(width, height);
							StatsReceiver.broadCastSettingsClickEvents(context,
									"settings_click_readterms");
						}
						catch (NullPointerException ignored) {}
					}
				});
				break;
			case 8013:
				Logger.d(TAG3, "settings clicklistener personalization");

				mainLinear.setOnClickListener(new View.OnClickListener()
				{
					public void onClick(View v)
					{
						// Confirmation dialog; yes opens the system ad privacy settings through an
						// intent action, and any failure, such as no activity handling it, is only
						// logged.
						CalldoradoUtils.showConfirmDialog(
								SettingsActivity.this,
								AppStrings.getInstance(SettingsActivity.this).personalizedAdsTitle,
								AppStrings.getInstance(SettingsActivity.this).personalizedAdsMessage,
								AppStrings.getInstance(SettingsActivity.this).personalizedAdsPositive,
								AppStrings.getInstance(SettingsActivity.this).personalizedAdsButtonLabel.toUpperCase(),
								new CalldoradoUtils.DialogCallback()
								{
									public void onYesClicked(Dialog dialog)
									{
										Logger.d(TAG3,
												"callback yes on personalized ads dialog"
														+ "  = disable");
										dialog.dismiss();
										try
										{
											// An implicit intent with only an action;
											// startActivity throws when nothing handles it, which
											// the catch turns into a warning.
											Intent adIntent = new Intent("com.google.android.gms.settings.ADS_PRIVACY");
											startActivity(adIntent);
										}
										catch (Exception e)
										{
											Logger.w(TAG3, "Failed to take user to Device/Settings/Google/Ads");
										}
									}

									public void onNoClicked(Dialog dialog)
									{
										if (dialog.isShowing())
										{
											dialog.dismiss();
										}
										Logger.d(TAG3,
												"callback no on personalized ads dialog = "
														+ "'Keep on'");
									}
								});
					}
				});
				break;
			case 8014:
				mainLinear.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// Confirmation dialog for deleting data. Yes first needs a network; then
						// the host app's launcher class is found and its static onCdoDataReset
						// method is invoked by reflection, and a consent-revoked stats event is
						// sent.
						CalldoradoUtils.showConfirmDialog(
								SettingsActivity.this,
								AppStrings.getInstance(SettingsActivity.this).deleteDataTitle,
								AppStrings.getInstance(SettingsActivity.this).deleteDataMessage,
								AppStrings.getInstance(SettingsActivity.this).deleteDataPositive,
								AppStrings.getInstance(SettingsActivity.this).personalizedAdsButtonLabel.toUpperCase(),
								new CalldoradoUtils.DialogCallback()
								{
									// Byte table read only by decodeName; entries 4 and 38 also
									// serve as seeds in onYesClicked.
									private final byte[] nameBytes = {64, -112, 20, -79, -21, 2, -22, -5, -2, -3, 46, -61,
											-20, -7, -14, 7, -17, -14, 62, -29, -52, -7, -14, 7, -27, -4, -6, -23, 28, -25, -10,
											-16, 2, -14, -6, 15, -27, -20, 0};
									private int nameKey = 131;

									@Override
									public void onYesClicked(Dialog dialog)
									{
										Logger.d(TAG3,
												"callback yes on delete info dialog"
														+ "  = delete");
										// Without a network a toast asks the user to retry, the
										// dialog closes, and no reset or stats event happens.
										if (!StatsReporter.isNetworkAvailable(SettingsActivity.this))
										{
											Toast.makeText(SettingsActivity.this,
													"Failed to delete data. Please try again later",
													Toast.LENGTH_LONG).show();
											dialog.dismiss();
										}
										else
										{
											PackageManager manager = getPackageManager();
											Context applicationContext = getApplicationContext();
											String appPackageName;
											try
											{
												// Names decoded from nameBytes give a class and a
												// no-argument method invoked on the application
												// context; the result is cast to String and used as
												// the package whose launch intent is resolved below.
												byte classSeed = nameBytes[38];
												Class<?> clazz = Class.forName(decodeName(classSeed, classSeed, (byte) (classSeed - 1)));
												byte methodSeed = (byte) (nameKey & 5);
												appPackageName = (String) clazz.getMethod(decodeName(methodSeed, methodSeed, (byte) -nameBytes[4]), null)
														.invoke(applicationContext, null);
											}
											catch (Throwable e)
											{
												Throwable cause = e.getCause();
												if (cause != null)
												{
													throw sneakyThrow(cause);
												}
												throw sneakyThrow(e);
											}
											// Resolves the package's launch intent to the
											// component of its launcher activity.
											ComponentName componentName = manager.getLaunchIntentForPackage(appPackageName)
													.resolveActivity(manager);
											Logger.d(TAG3, "componentName = " + componentName);

											int slashIndex;
											if (componentName != null && componentName.toString().contains("/"))
											{
												slashIndex = componentName.toString().indexOf("/");
											}
											else
											{
												slashIndex = 0;
											}
											// ComponentName.toString() has the form
											// "ComponentInfo{package/class}". Taking the text
											// after '/' and dropping the final '}' yields the
											// class: "ComponentInfo{com.example/com.example.Main}"
											// gives "com.example.Main".
											String componentString = componentName.toString();
											slashIndex++;
											String className = componentString.substring(slashIndex, componentName.toString().length() - 1);

											Logger.d(TAG3, "componentName = " + componentName + ",      className = " + className);

											try
											{
												// Loads the launcher class and looks up a public
												// static onCdoDataReset with one parameter whose
												// class name comes from nameBytes.
												Class<?> launcherClass = Class.forName(className);
												Logger.d(TAG3, "reflect1");
												Class<?>[] parameterTypes = new Class[1];
												byte contextSeed = nameBytes[38];
												parameterTypes[0] = Class.forName(decodeName(contextSeed, contextSeed, (byte) (contextSeed - 1)));
												Method resetDataMethod = launcherClass.getMethod("onCdoDataReset", parameterTypes);
												Logger.d(TAG3, "reflect2");

												// A null receiver is allowed only for a static
												// method; the application context is the argument.
												// Any failure, including a missing method, is only
												// logged and the flow continues.
												resetDataMethod.invoke(null, getApplicationContext());

											}
											catch (Exception e)
											{
												Logger.d(TAG3, "failed to find class RecordService using reflection");
											}


											// The dialog closes and the consent-revoked event is
											// sent whether or not the reflective call succeeded.
											dialog.dismiss();
											StatsReceiver.broadcastStats(SettingsActivity.this, "user_consent_revoked_by_user", null);
										}
									}

									@Override
									public void onNoClicked(Dialog dialog)
									{
										if (dialog.isShowing())
										{
											dialog.dismiss();
										}
										Logger.d(TAG3,
												"callback no on delete info dialog"
														+ "  = cancel");
									}

									// Decodes a reflection name from nameBytes
									private String decodeName(short lengthSeed, short valueSeed, short indexSeed)
									{
										// Builds a string byte by byte: length is 23 - 9 *
										// lengthSeed, so seeds 0, 1 and 2 give 23, 14 and 5 bytes;
										// the first byte is 6 * valueSeed + 97, and each following
										// byte is the previous one minus the next table entry
										// minus 8, walking the table from index indexSeed + 5.
										byte[] table = nameBytes;
										int length = 23 - lengthSeed * 9;
										int index = indexSeed + 4;
										int value = valueSeed * 6 + 97;
										byte[] out = new byte[length];
										int last = length - 1;
										int position;
										if (table == null)
										{
											position = 0;
											value = -last + index - 8;
										}
										else
										{
											position = 0;
										}
										while (true)
										{
											// Each byte is stored and then the loop ends once the
											// last position is filled.
											out[position] = (byte) value;
											index++;
											if (position == last)
											{
												return new String(out, 0);
											}
											position++;
											// index was already advanced, so the first table entry
											// read is nameBytes[indexSeed + 5].
											value = -table[index] + value - 8;
										}
									}
								});
					}

				});
				break;
			case 8016:
				mainLinear.setOnClickListener(new View.OnClickListener()
				{
					public void onClick(View v)
					{
						// Opens LicensesActivity through the activity context held in the context
						// field.
						Intent licensesIntent = new Intent(SettingsActivity.this, LicensesActivity.class);
						context.startActivity(licensesIntent);
					}
				});
				break;
			default:
				break;
		}
	}

	/**
	 * Plain item row with icon and bold title only; its click action comes from
	 * setClickListenerForId, and it gets a ripple on Lollipop and later or a selector on older
	 * versions.
	 */
	private CardView createItemLayout(Context context, String unicode, String title, int id)
	{
		CardView cardView = createCard(context);

		FrameLayout frameLayout = new FrameLayout(context);
		frameLayout.setBackgroundColor(XMLAttributes.getInstance(this).getListItemBackground());


		LinearLayout mainLinear = new LinearLayout(context);
		mainLinear.setOrientation(LinearLayout.HORIZONTAL);
		mainLinear.setId(id + 100);
		mainLinear.setPadding(0,
				(int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, XMLAttributes.getInstance(this).getListItemHeight(),
						getResources().getDisplayMetrics())),
				(int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, XMLAttributes.getInstance(this).getLineSpacing(),
						getResources().getDisplayMetrics())),
				(int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, XMLAttributes.getInstance(this).getListItemHeight(),
						getResources().getDisplayMetrics()))
		);
		mainLinear.setGravity(Gravity.CENTER_VERTICAL);

		mainLinear.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		FrameLayout frame = createIconView(context, unicode, id, 25);
		mainLinear.addView(frame);

		LinearLayout linearColumn = new LinearLayout(context);

		linearColumn.setOrientation(LinearLayout.VERTICAL);

		TextView textView = new TextView(context);
		textView.setId(id + 300);
		textView.setText(title);
		textView.setTextColor(XMLAttributes.getInstance(this).getBlackFill());

		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		textView.setTypeface(null, Typeface.BOLD);

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		layoutParams.rightMargin = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, XMLAttributes.getInstance(this.context).getLineSpacing(),
				context.getResources().getDisplayMetrics()));

		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		layoutParams.addRule(RelativeLayout.RIGHT_OF, frame.getId());
		linearColumn.addView(textView, layoutParams);

		mainLinear.addView(linearColumn);
		frameLayout.addView(mainLinear);
		// Called after the row is added to its frame; the listener goes on the inner row, which is
		// the view that also carries the ripple.
		setClickListenerForId(mainLinear, id);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			new Placeholder();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
			{
				mainLinear.setBackground(CalldoradoUtils.createRippleDrawable(getApplicationContext(), mainLinear, Color.parseColor("#8A8A8A"), true));
			}
		} else
		{
			mainLinear.setBackgroundDrawable(CalldoradoUtils.createSelectorDrawable("#D4D4D4", CalldoradoUtils.getPressedColor(XMLAttributes.getInstance(this).getLinkColor())));
		}

		cardView.addView(frameLayout);

		return cardView;
	}

	/**
	 * Decides whether to badge a caller-id item as "new", based on the last call, when the intent
	 * has ShowCurrentScreen set. disableAll means the call was not answered and missedCall means
	 * it was incoming.
	 */
	private boolean shouldShowItem(int id)
	{
		boolean showX = false;
		// Without ShowCurrentScreen no item is badged and the call info is not read.
		if (!getIntent().getBooleanExtra("ShowCurrentScreen", false))
			return showX;

		boolean isUnknownCaller = getIntent().getBooleanExtra("isUnknownCaller", false);

		boolean disableAll = !CalldoradoApplication.getInstance(getApplicationContext()).getCallInfo().wasAnswered();
		boolean missedCall = CalldoradoApplication.getInstance(getApplicationContext()).getCallInfo().isIncoming();

		// Unanswered incoming marks 8002; unanswered outgoing to a known caller marks 8004;
		// answered incoming, or answered outgoing to a known caller, marks 8003; outgoing to an
		// unknown caller marks 8008 whether answered or not. For example, an answered incoming
		// call gives disableAll false and missedCall true, so only 8003 is badged.
		switch (id)
		{
			case 8002:
				if (disableAll && missedCall)
				{
					showX = true;
				}
				break;

			case 8004:
				if (disableAll && !missedCall && !isUnknownCaller)
				{
					showX = true;
				}
				break;

			// && binds tighter than ||, so this reads (incoming and answered) or (answered,
			// outgoing and known caller).
			case 8003:
				if (missedCall && !disableAll || (!disableAll
						&& !missedCall && !isUnknownCaller))
				{
					showX = true;
				}
				break;
			case 8008:
				if ((!disableAll && !missedCall && isUnknownCaller)
						|| (disableAll && !missedCall && isUnknownCaller))
				{
					showX = true;
				}
				break;
			default:
				break;
		}

		return showX;
	}


	/**
	 * Sets each known box from its field, gives it a content description and a click listener, and
	 * stores the box in its field; ids without a case keep the default state and get no listener.
	 */
	private void setupCheckBox(int id, AppCompatCheckBox checkBox)
	{
		switch (id)
		{

			case 8001:
				checkBox.setChecked(realTimeCallerId);
				checkBox.setContentDescription(AppStrings.getInstance(this).wicContentDescription);
				checkBox.setOnClickListener(new View.OnClickListener()
				{
					public void onClick(View view)
					{
						// By the time onClick runs, the box has already toggled, so isChecked is
						// the new state.
						boolean isChecked = ((AppCompatCheckBox) view).isChecked();
						// Update mWic value only if settings changed not through
						// setCheckedSilently()
						if (listenersEnabled)
						{
							// Turning real-time off also clears its contacts flag; turning it on
							// copies the current showInContacts.
							realTimeCallerId = isChecked;
							realTimeCallerIdInContacts = showInContacts && realTimeCallerId;
							settingsChanged = true;
						}

						// On Marshmallow and later, checking the box without overlay permission
						// opens the overlay dialog instead of recording the click;
						// onActivityResult with code 58 finishes the flow.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
								isChecked && !PermissionUtil.canDrawOverlays(context))
						{
							// Remembered so that the permission handlers know which setting to
							// record or re-check afterwards.
							pendingCheckBox = (AppCompatCheckBox) view;
							requestPermission(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
						}
						else
						{
							// Runs whenever the box is unchecked or overlays are allowed; during a
							// silent click, recordSettingClick only resets listenersEnabled.
							recordSettingClick("mWic", realTimeCallerId);
							updateCallerIdScreen();
						}
					}
				});
				// Kept for onActivityResult, handleBackKey and refreshCheckBoxes.
				wicCheckBox = checkBox;
				break;
			case 8002:
				checkBox.setChecked(missedCall);
				checkBox.setContentDescription(AppStrings.getInstance(this).missedCallContentDescription);

				checkBox.setOnClickListener(new View.OnClickListener()
				{
					public void onClick(View view)
					{
						boolean isChecked = ((AppCompatCheckBox) view).isChecked();

						// Update mMissed_call value only if settings changed
						// not through setCheckedSilently()
						if (listenersEnabled)
						{
							// Same pattern for missed calls: update the field and its contacts
							// flag, then either request phone state or record the click and
							// refresh the screen.
							missedCall = isChecked;
							missedCallInContacts = showInContacts && missedCall;
							settingsChanged = true;
						}

						// Phone state is needed only when the box is being checked; unchecking
						// never asks for a permission.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
								isChecked && !PermissionUtil.isPermissionGranted(context,
								Manifest.permission.READ_PHONE_STATE))
						{
							pendingCheckBox = (AppCompatCheckBox) view;
							requestPermission(Manifest.permission.READ_PHONE_STATE);
						}
						else
						{
							recordSettingClick("mMissed_call", missedCall);
							updateCallerIdScreen();
						}
					}

				});
				missedCallCheckBox = checkBox;
				break;
			case 8003:
				checkBox.setChecked(completedCall);
				checkBox.setContentDescription(AppStrings.getInstance(this).completedCallContentDescription);

				checkBox.setOnClickListener(new View.OnClickListener()
				{
					public void onClick(View view)
					{
						boolean isChecked = ((AppCompatCheckBox) view).isChecked();
						// Update mCompleted_call value only if settings changed
						// not through setCheckedSilently()
						if (listenersEnabled)
						{
							completedCall = isChecked;
							completedCallInContacts = showInContacts && completedCall;
							settingsChanged = true;
						}

						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
								isChecked && !PermissionUtil.isPermissionGranted(context,
								Manifest.permission.READ_PHONE_STATE))
						{
							pendingCheckBox = (AppCompatCheckBox) view;
							requestPermission(Manifest.permission.READ_PHONE_STATE);
						}
						else
						{
							recordSettingClick("mCompleted_call", completedCall);
							updateCallerIdScreen();
						}
					}
				});
				completedCallCheckBox = checkBox;
				break;
			case 8004:
				checkBox.setChecked(noAnswer);
				checkBox.setContentDescription(AppStrings.getInstance(this).noAnswerContentDescription);

				checkBox.setOnClickListener(new View.OnClickListener()
				{
					public void onClick(View view)
					{
						boolean isChecked = ((AppCompatCheckBox) view).isChecked();
						// Update mNoAnswer value only if settings changed
						// not through setCheckedSilently()
						if (listenersEnabled)
						{
							// No-answer follows the same pattern, also gated on phone state.
							noAnswer = isChecked;
							noAnswerInContacts = showInContacts && noAnswer;
							settingsChanged = true;
						}

						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
								isChecked && !PermissionUtil.isPermissionGranted(context,
								Manifest.permission.READ_PHONE_STATE))
						{
							pendingCheckBox = (AppCompatCheckBox) view;
							requestPermission(Manifest.permission.READ_PHONE_STATE);
						}
						else
						{
							recordSettingClick("mNoAnswer", noAnswer);
							updateCallerIdScreen();
						}
					}
				});
				noAnswerCheckBox = checkBox;
				break;

			case 8005:
				checkBox.setChecked(showInContacts);
				checkBox.setContentDescription(AppStrings.getInstance(this).contactsContentDescription);
				checkBox.setOnClickListener(new View.OnClickListener()
				{
					public void onClick(View view)
					{
						boolean isChecked = ((AppCompatCheckBox) view).isChecked();

						// Update showInContacts / contacts in all caller id categories
						// only if setting changed not through setCheckedSilently()
						if (listenersEnabled)
						{
							// Copies the new value only into categories that are on, so an off
							// category keeps its contacts flag false.
							showInContacts = isChecked;
							settingsChanged = true;
							if (realTimeCallerId)
							{
								realTimeCallerIdInContacts = showInContacts;
							}
							if (noAnswer)
							{
								noAnswerInContacts = showInContacts;
							}
							if (missedCall)
							{
								missedCallInContacts = showInContacts;
							}
							if (completedCall)
							{
								completedCallInContacts = showInContacts;
							}
						}

						// With missed, completed and no-answer all off, the contacts option cannot
						// stay on: the box is forced off silently, fields cleared and a message
						// shown. Unknown caller does not count here.
						if (!missedCall && !completedCall && !noAnswer)
						{
							// This re-enters the handler with listeners off while the box is
							// checked; an unchecked box is left alone.
							setCheckedSilently(contactsCheckBox, false);
							showInContacts = false;
							realTimeCallerIdInContacts = false;
							// Reset here because this branch never reaches recordSettingClick,
							// which would otherwise restore the flag.
							listenersEnabled = true;
							MessageUtil.showMessage(SettingsActivity.this, rootLayout, AppStrings.getInstance(SettingsActivity.this).contactsDisabledMessage);
						}
						else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
								isChecked && !PermissionUtil.isPermissionGranted(context,
								Manifest.permission.WRITE_CONTACTS))
						{
							// On Marshmallow and later, checking contacts without contacts write
							// permission starts a runtime request instead of recording the click.
							pendingCheckBox = (AppCompatCheckBox) view;
							requestPermission(Manifest.permission.WRITE_CONTACTS);
						}
						else
						{
							// Reached when unchecking or when the permission is held; no
							// updateCallerIdScreen call is made for contacts.
							recordSettingClick("mShow_caller_id_in_contacts", showInContacts);
						}
					}
				});
				contactsCheckBox = checkBox;
				break;

			case 8008:
				checkBox.setChecked(unknownCaller);
				checkBox.setContentDescription(AppStrings.getInstance(this).unknownCallerContentDescription);
				checkBox.setOnClickListener(new View.OnClickListener()
				{
					public void onClick(View view)
					{
						boolean isChecked = ((AppCompatCheckBox) view).isChecked();
						// Update mShow_unknown_caller value only if settings changed
						// not through setCheckedSilently()
						if (listenersEnabled)
						{
							// Unknown caller has no contacts flag; it follows the phone-state
							// pattern of the other categories.
							unknownCaller = isChecked;
							settingsChanged = true;
						}

						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
								isChecked && !PermissionUtil.isPermissionGranted(context,
								Manifest.permission.READ_PHONE_STATE))
						{
							pendingCheckBox = (AppCompatCheckBox) view;
							requestPermission(Manifest.permission.READ_PHONE_STATE);
						}
						else
						{
							recordSettingClick("mShow_unknown_caller", unknownCaller);
							updateCallerIdScreen();
						}
					}
				});
				unknownCallerCheckBox = checkBox;
				break;

			case 8010:
				checkBox.setChecked(locationEnabled);
				checkBox.setContentDescription(AppStrings.getInstance(this).locationContentDescription);
				checkBox.setOnClickListener(new View.OnClickListener()
				{
					public void onClick(View view)
					{
						boolean isChecked = ((AppCompatCheckBox) view).isChecked();
						// Update mLocation_enabled value only if settings changed
						// not through setCheckedSilently()
						if (listenersEnabled)
						{
							// Location asks for coarse location when checked and records the click
							// otherwise, without refreshing the caller-id screen.
							locationEnabled = isChecked;
							settingsChanged = true;
						}

						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
								isChecked && !PermissionUtil.isPermissionGranted(context,
								Manifest.permission.ACCESS_COARSE_LOCATION))
						{
							pendingCheckBox = (AppCompatCheckBox) view;
							requestPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
						}
						else
						{
							recordSettingClick("mLocation_enabled", locationEnabled);
						}
					}
				});
				locationCheckBox = checkBox;
				break;

			case 8011:
				checkBox.setChecked(overlayEnabled);
				checkBox.setContentDescription(AppStrings.getInstance(this).overlayContentDescription);
				checkBox.setOnClickListener(new View.OnClickListener()
				{
					public void onClick(View view)
					{
						boolean isChecked = ((AppCompatCheckBox) view).isChecked();
						// Update mOverLayEnabled value only if settings changed
						// not through setCheckedSilently()
						if (listenersEnabled)
						{
							// The overlay box shares the overlay flow of the real-time box, but
							// its handler never calls recordSettingClick, so a silent click here
							// leaves listenersEnabled false.
							overlayEnabled = isChecked;
							settingsChanged = true;
						}

						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
								isChecked && !PermissionUtil.canDrawOverlays(context))
						{
							pendingCheckBox = (AppCompatCheckBox) view;
							// Same overlay dialog as the real-time box; onActivityResult then
							// checks the overlay box too, when it exists.
							requestPermission(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
						}
					}
				});
				overlayCheckBox = checkBox;
				break;

			case 8015:
				checkBox.setChecked(tutorialsEnabled);
				checkBox.setOnClickListener(new View.OnClickListener()
				{
					public void onClick(View view)
					{
						boolean isChecked = ((AppCompatCheckBox) view).isChecked();

						// Update mTutorialsEnabled value only if settings changed
						// not through setCheckedSilently()
						if (listenersEnabled)
						{
							// Only the field changes; no click event is queued for tutorials.
							tutorialsEnabled = isChecked;
							settingsChanged = true;
						}
					}
				});
				tutorialsCheckBox = checkBox;
				break;
			default:
				break;
		}
	}

	/**
	 * Shows the overlay permission dialog or requests a runtime permission
	 */
	private void requestPermission(String permission)
	{
		// The overlay setting action string doubles as a marker: it selects the explanation dialog
		// instead of a runtime request, because overlay access is granted in system settings, not
		// through requestPermissions.
		if (permission.equals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION))
		{
			// Opt-in style dialog with one positive button; the callback object handles the user's
			// choice.
			final Dialog dialog = CalldoradoUtils.createOptinDialog(this,
					AppStrings.getInstance(this).overlayDialogTitle,
					AppStrings.getInstance(this).overlayDialogMessage,
					getString(android.R.string.yes),
					new OverlayPermissionDialogCallback(this)
			);
			// Back closes the dialog and leaves real-time caller id off, as no permission came.
			dialog.setOnKeyListener(new OverlayDialogBackKeyListener(this, dialog));
			// Not cancelable by outside touch, so the back key, handled by the key listener above,
			// is the only way out besides the button.
			dialog.setCancelable(false);
			dialog.show();
		}
		else
		{
			// Runtime path: one permission plus any implied ones added by addImpliedPermissions,
			// requested with code 58.
			ArrayList<String> permissions = new ArrayList<>();
			permissions.add(permission);
			PermissionUtil.addImpliedPermissions(permissions);
			// toArray grows the one-slot array when more than one permission is present.
			ActivityCompat.requestPermissions(this, permissions.toArray(new String[1]), 58);
		}
	}

	/**
	 * Maps a setting key and its new state to a "settings_click_<name>_on" or "_off" event in
	 * pendingClickEvents. While listenersEnabled is false it records nothing and sets the flag
	 * back to true, ending a silent click.
	 */
	private void recordSettingClick(String setting, boolean enabled)
	{
		CalldoradoApplication.getInstance(this);
		// Each key is tested separately, so a key matches at most one block; an unknown key
		// records nothing.
		if (listenersEnabled)
		{
			String prefix = "settings_click_";
			if (setting.equals("mWic"))
			{
				if (enabled)
				{
					pendingClickEvents.add(prefix + "realtimecaller_on");
				}
				else
				{
					pendingClickEvents.add(prefix + "realtimecaller_off");
				}
			}

			if (setting.equals("mMissed_call"))
			{
				if (enabled)
				{
					pendingClickEvents.add(prefix + "missedcall_on");
				}
				else
				{
					pendingClickEvents.add(prefix + "missedcall_off");

				}
			}

			if (setting.equals("mCompleted_call"))
			{
				if (enabled)
				{
					pendingClickEvents.add(prefix + "completedcall_on");
				}
				else
				{
					pendingClickEvents.add(prefix + "completedcall_off");
				}
			}

			if (setting.equals("mNoAnswer"))
			{
				if (enabled)
				{
					pendingClickEvents.add(prefix + "noanswer_on");
				}
				else
				{
					pendingClickEvents.add(prefix + "noanswer_off");
				}
			}

			if (setting.equals("mShow_unknown_caller"))
			{
				if (enabled)
				{
					pendingClickEvents.add(prefix + "unknowncaller_on");
				}
				else
				{
					pendingClickEvents.add(prefix + "unknowncaller_off");
				}
			}

			if (setting.equals("mShow_caller_id_in_contacts"))
			{
				if (enabled)
				{
					pendingClickEvents.add(prefix + "showforcontacts_on");
				}
				else
				{
					pendingClickEvents.add(prefix + "showforcontacts_off");
				}
			}

			if (setting.equals("mLocation_enabled"))
			{
				if (enabled)
				{
					pendingClickEvents.add(prefix + "uselocation_on");
				}
				else
				{
					pendingClickEvents.add(prefix + "uselocation_off");
				}
			}

			if (setting.equals("tutorials"))
			{
				if (enabled)
				{
					pendingClickEvents.add(prefix + "showtutorials_on");
				}
				else
				{
					pendingClickEvents.add(prefix + "showtutorials_off");
				}
			}

		}
		else
		{
			// This is where a silent click started by setCheckedSilently ends; without it later
			// user clicks would be ignored.
			listenersEnabled = true;
		}
	}

	// Permission result callback
	@Override
	public void onRequestPermissionsResult(int requestCode,
										   @NonNull String[] permissions,
										   int[] grantResults)
	{
		// Handles request code 58, walking the result pairs in order.
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// An empty result array, as when the request was interrupted, is ignored.
		if (grantResults.length == 0)
			return;

		if (requestCode == 58)
		{

			for (int i = 0; i < grantResults.length; i++)
			{
				// Granted
				if (grantResults[i] == PackageManager.PERMISSION_GRANTED)
				{
					// Granted: the screen is refreshed, status '0' is stored and the matching
					// setting click is recorded.
					updateCallerIdScreen();
					updatePermissionStatus(permissions[i], '0');
					onPermissionResult(permissions[i], '0');
				}
				// Denied
				else if (grantResults[i] == PackageManager.PERMISSION_DENIED)
				{
					// Update checkbox state after denying permission
					refreshPermissionStates();
					// Denied with rationale allowed means a plain denial: status '1'.
					if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i]))
					{
						updatePermissionStatus(permissions[i], '1');
						onPermissionResult(permissions[i], '1');
					}
					else if (!CalldoradoUtils.wasPermissionRequested(this, permissions[i]))
					{
						// Denied, no rationale and never requested before ends the whole method,
						// so later permissions in the same result are not processed.
						return;
					}
					else
					{
						// Denied after an earlier request with no rationale: treated as "don't ask
						// again", status '2', then a dialog offers the app settings page.
						updatePermissionStatus(permissions[i], '2');

						// Remembers the permission so syncPermissionStates can match it when the
						// user comes back from app settings.
						clientConfig.setNeverAskAgainTemp(permissions[i]);

						CalldoradoUtils.showConfirmDialog(
								this,
								AppStrings.getInstance(this).permissionDialogTitle,
								AppStrings.getInstance(this).permissionDialogMessage,
								getString(android.R.string.yes),
								AppStrings.getInstance(this).permissionDialogButton,
								new CalldoradoUtils.DialogCallback()
								{
									public void onYesClicked(Dialog dialog)
									{
										dialog.dismiss();
										// Opens this app's details page with code 59;
										// onActivityResult then marks the return as coming from
										// app settings.
										CalldoradoUtils.markSettingsOpened(SettingsActivity.this);
										Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
												Uri.parse("package:" + getPackageName()));
										i.addCategory(Intent.CATEGORY_DEFAULT);
										i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
												Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
										startActivityForResult(i, 59);
									}

									public void onNoClicked(Dialog dialog)
									{
										dialog.dismiss();
										// Declining the dialog records the '2' events for the
										// remembered permission and re-syncs the boxes.
										onPermissionResult(clientConfig.getNeverAskAgainTemp(), '2');
										refreshPermissionStates();
									}
								});
					}
				}
			}
		}
	}

	// For Overlay requests and the return from the app settings
	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Code 58 is the return from the overlay permission screen; code 59 is the return from the
		// app details page.
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 58)
		{
			// Still no overlay permission: the real-time box goes off silently and both real-time
			// fields are cleared; nothing is recorded.
			if (!PermissionUtil.canDrawOverlays(context))
			{
				// With listeners off, the box's handler skips the field update and does not
				// request again, since the box ends unchecked; it then resets listenersEnabled in
				// recordSettingClick.
				setCheckedSilently(wicCheckBox, false);
				realTimeCallerId = false;
				realTimeCallerIdInContacts = false;
				return;
			}

			// Recorded while listeners are on, so "realtimecaller_on" is queued, and
			// settingsChanged makes the next saveSettings store it.
			recordSettingClick("mWic", true);
			updateCallerIdScreen();
			settingsChanged = true;
			// Checks the box silently when it is still unchecked; the handler then finds overlays
			// allowed and ends through recordSettingClick.
			setCheckedSilently(wicCheckBox, true);

			// The overlay box may not exist, hence the null check.
			if (overlayCheckBox != null)
			{
				setCheckedSilently(overlayCheckBox, true);
			}
		}
		else if (requestCode == 59)
		{
			// Only sets the flag here; refreshPermissionStates in the following onStart reads and
			// then clears it.
			CalldoradoApplication.getInstance(getApplicationContext()).getClientConfig().setFromAppSettings(true);
		}
	}

	/**
	 * Uncheck/check a checkbox and run its click listener with listeners disabled
	 */
	final void setCheckedSilently(final AppCompatCheckBox checkbox, boolean checked)
	{
		// Sets the opposite state and then clicks, so the click lands on the target and the box's
		// listener runs with listenersEnabled false. Example: checked box, target false:
		// setChecked(true) changes nothing, performClick unchecks it. A box already at the target
		// is left alone.
		if (checkbox.isChecked() != checked)
		{
			// The listener that runs next must end the silent click, normally in
			// recordSettingClick, or the flag stays false.
			listenersEnabled = false;
			checkbox.setChecked(!checked);
			checkbox.performClick();
		}
	}

	/**
	 * Replaces one character of the status string and persists it. Example: "000" with contacts
	 * (index 1) and '2' gives "0" + '2' + "0" = "020"; location (index 2) and '1' gives "00" + '1'
	 * = "001".
	 */
	private void updatePermissionStatus(String permission, char status)
	{
		// Set denied status based on permission and status
		int index = permissionList.indexOf(permission);
		if (index != -1 && deniedPermissionStatus != null)
		{
			String newDeniedPermissionStatus = deniedPermissionStatus.substring(0, index) + status;
			// For the last index there is no tail to append.
			if (index < deniedPermissionStatus.length() - 1)
			{
				newDeniedPermissionStatus += deniedPermissionStatus.substring(index + 1);
			}

			deniedPermissionStatus = newDeniedPermissionStatus;

			PreferenceManager.getDefaultSharedPreferences(getBaseContext()).edit()
					.putString("permissionDeniedDoNotAskAgainStatus", deniedPermissionStatus).apply();
		}

		// READ_CALL_LOG is not in permissionList, so it is kept separately above API 27, written
		// with commit rather than apply.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1 && permission.equals(Manifest.permission.READ_CALL_LOG))
		{
			PreferenceManager.getDefaultSharedPreferences(getBaseContext()).edit()
					.putString("newCallLogPermissionStatus", String.valueOf(status)).commit();
		}
	}

	/**
	 * Turns a permission outcome into accept, deny or never-ask-again events; on accept it also
	 * records the setting of the box that asked. Status '0', '1' and '2' follow the
	 * deniedPermissionStatus coding.
	 */
	public final void onPermissionResult(String permission, char status)
	{
		if (permission.equals(Manifest.permission.READ_PHONE_STATE))
		{
			if (status == '0')
			{
				pendingClickEvents.add("settings_click_permission_phone_accept");
				// Phone state serves four boxes, so pendingCheckBox picks which setting gets
				// recorded.
				if (pendingCheckBox != null)
				{
					if (pendingCheckBox == missedCallCheckBox)
					{
						recordSettingClick("mMissed_call", true);
					}
					else if (pendingCheckBox == completedCallCheckBox)
					{
						recordSettingClick("mCompleted_call", true);
					}
					else if (pendingCheckBox == noAnswerCheckBox)
					{
						recordSettingClick("mNoAnswer", true);
					}
					else if (pendingCheckBox == unknownCallerCheckBox)
					{
						recordSettingClick("mShow_unknown_caller", true);
					}
				}
			}
			else if (status == '1')
			{
				pendingClickEvents.add("settings_click_permission_phone_deny");
			}
			else if (status == '2')
			{
				pendingClickEvents.add("settings_click_permission_phone_never_ask_again");
			}
		}
		else if (permission.equals(Manifest.permission.WRITE_CONTACTS))
		{
			if (status == '0')
			{
				pendingClickEvents.add("settings_click_permission_contacts_accept");
				recordSettingClick("mShow_caller_id_in_contacts", true);
			}
			else if (status == '1')
			{
				pendingClickEvents.add("settings_click_permission_contacts_deny");
			}
			else if (status == '2')
			{
				pendingClickEvents.add("settings_click_permission_contacts_never_ask_again");
			}
		}

		else if (permission.equals(Manifest.permission.ACCESS_COARSE_LOCATION))
		{
			if (status == '0')
			{
				pendingClickEvents.add("settings_click_permission_location_accept");
				recordSettingClick("mLocation_enabled", true);
			}
			else if (status == '1')
			{
				pendingClickEvents.add("settings_click_permission_location_deny");
			}
			else if (status == '2')
			{
				pendingClickEvents.add("settings_click_permission_location_never_ask_again");
			}
		}
	}

	/**
	 * Runs only meaningful work after a return from app settings: for the permission remembered as
	 * "never ask again", if it is now granted, queues the in-settings event and records its
	 * setting. The remembered name is cleared at the end in any case.
	 */
	private void syncPermissionStates()
	{
		// Read before the fromAppSettings check and compared with equals, so it must not be null
		// when that flag is set.
		String setting = clientConfig.getNeverAskAgainTemp();
		if (CalldoradoApplication.getInstance(getApplicationContext()).getClientConfig().isFromAppSettings())
		{
			if (PermissionUtil.isPermissionGranted(context, Manifest.permission.WRITE_CONTACTS)
					&& setting.equals(Manifest.permission.WRITE_CONTACTS))
			{
				pendingClickEvents.add("permission_contacts_enabled_in_app_settings");
				recordSettingClick("mShow_caller_id_in_contacts", true);
			}
			if (PermissionUtil.isPermissionGranted(context, Manifest.permission.ACCESS_COARSE_LOCATION)
					&& setting.equals(Manifest.permission.ACCESS_COARSE_LOCATION))
			{
				pendingClickEvents.add("permission_location_enabled_in_app_settings");
				recordSettingClick("mLocation_enabled", true);
			}
			// Phone state maps back to the box that asked through pendingCheckBox, as in
			// onPermissionResult.
			if (PermissionUtil.isPermissionGranted(context, Manifest.permission.READ_PHONE_STATE)
					&& setting.equals(Manifest.permission.READ_PHONE_STATE))
			{
				pendingClickEvents.add("permission_phone_enabled_in_app_settings");
				if (pendingCheckBox != null)
				{
					if (pendingCheckBox == missedCallCheckBox)
					{
						recordSettingClick("mMissed_call", true);
					}
					else if (pendingCheckBox == completedCallCheckBox)
					{
						recordSettingClick("mCompleted_call", true);
					}
					else if (pendingCheckBox == noAnswerCheckBox)
					{
						recordSettingClick("mNoAnswer", true);
					}
					else if (pendingCheckBox == unknownCallerCheckBox)
					{
						recordSettingClick("mShow_unknown_caller", true);
					}
				}
			}
		}
		// Cleared so a later return from app settings does not match an old permission.
		clientConfig.setNeverAskAgainTemp("");
	}

	/**
	 * Brings the checkboxes in line with granted permissions: records app-settings grants first,
	 * then forces contacts and location off when missing, re-checks the box that asked when
	 * granted, and treats the phone-state boxes as a group. The fromAppSettings flag is cleared at
	 * the end.
	 */
	public final void refreshPermissionStates()
	{
		// Must run before the checks below, which clear fromAppSettings.
		syncPermissionStates();

		boolean switchContacts;
		boolean switchLocation;
		if (!PermissionUtil.isPermissionGranted(context, Manifest.permission.WRITE_CONTACTS))
		{
			setCheckedSilently(contactsCheckBox, false);
			// Contacts still missing after a return from app settings: flagged for the silent
			// click below.
			switchContacts = CalldoradoApplication.getInstance(getApplicationContext()).getClientConfig().isFromAppSettings();
		}
		else
		{
			// Granted and this box asked: it is checked silently, which ends in
			// recordSettingClick.
			if (pendingCheckBox != null && pendingCheckBox == contactsCheckBox)
			{
				setCheckedSilently(contactsCheckBox, true);
			}
			switchContacts = false;
		}
		if (!PermissionUtil.isPermissionGranted(context, Manifest.permission.ACCESS_COARSE_LOCATION))
		{
			setCheckedSilently(locationCheckBox, false);
			switchLocation = CalldoradoApplication.getInstance(getApplicationContext()).getClientConfig().isFromAppSettings();
		}
		else
		{
			if (pendingCheckBox != null && pendingCheckBox == locationCheckBox)
			{
				setCheckedSilently(locationCheckBox, true);
			}
			switchLocation = false;
		}

		// Click contacts & location silently when they are still denied after returning from the app settings
		if (switchContacts || switchLocation)
		{
			// Each flagged box is set checked and clicked with listeners off, so it ends unchecked
			// and its handler runs without changing fields; the handler's recordSettingClick then
			// sets listenersEnabled back to true.
			listenersEnabled = false;
			if (switchContacts)
			{
				contactsCheckBox.setChecked(true);
				contactsCheckBox.performClick();
			}
			// Set again because the contacts click above may have turned it back on.
			listenersEnabled = false;
			if (switchLocation)
			{
				locationCheckBox.setChecked(true);
				locationCheckBox.performClick();
			}
		}

		// Update missed call, no answer, completed call and unknown caller
		if (PermissionUtil.isPermissionGranted(context, Manifest.permission.READ_PHONE_STATE))
		{
			if (pendingCheckBox != null
					&& (pendingCheckBox == missedCallCheckBox
					|| pendingCheckBox == completedCallCheckBox
					|| pendingCheckBox == noAnswerCheckBox
					|| pendingCheckBox == unknownCallerCheckBox))
			{
				setCheckedSilently(pendingCheckBox, true);
			}
		}
		else
		{
			// Disable when permission was not granted
			setCheckedSilently(noAnswerCheckBox, false);
			// Without phone state, all four phone-dependent boxes go off silently, each one only
			// when it is still checked.
			setCheckedSilently(missedCallCheckBox, false);
			setCheckedSilently(completedCallCheckBox, false);
			setCheckedSilently(unknownCallerCheckBox, false);
		}
		// Cleared so later onStart calls do not treat themselves as returns from app settings.
		CalldoradoApplication.getInstance(getApplicationContext()).getClientConfig().setFromAppSettings(false);
	}

	/**
	 * Reloads the flags from the stored settings and sets every box directly; setChecked does not
	 * run click listeners, so nothing is recorded or marked changed. All boxes except the overlay
	 * one must already exist.
	 */
	public final void refreshCheckBoxes()
	{
		loadSettings();
		wicCheckBox.setChecked(realTimeCallerId);
		noAnswerCheckBox.setChecked(noAnswer);
		missedCallCheckBox.setChecked(missedCall);
		completedCallCheckBox.setChecked(completedCall);
		unknownCallerCheckBox.setChecked(unknownCaller);
		contactsCheckBox.setChecked(showInContacts);
		locationCheckBox.setChecked(locationEnabled);
		tutorialsCheckBox.setChecked(tutorialsEnabled);
		if (overlayCheckBox != null)
		{
			overlayCheckBox.setChecked(overlayEnabled);
		}
		// Applies the enable and grey-out rules to the freshly set boxes.
		updateCallerIdScreen();
	}

	/**
	 * Applies the screen rules that follow from the four caller-id categories: with all of them
	 * off, the real-time, contacts and location controls are disabled and greyed, opt-out handling
	 * runs; otherwise they are enabled. Then the blocking and privacy rows follow the same rule,
	 * and delete data gets its own date and config check.
	 */
	private void updateCallerIdScreen()
	{
		Logger.d(TAG3,
				"checkCallerIDScreenDisable() mMissedCall = " + missedCall
						+ ",     mCompleted_call = " + completedCall
						+ ",     mNoAnswer = " + noAnswer
						+ ",       mShow_unknown_caller = " + unknownCaller);

		// Ids follow the builders' scheme: 8201, 8301, 8401 and 8501 are the real-time icon, box,
		// title and description; 8305 and 8310 are the contacts and location boxes; the blocking
		// and privacy ids may be missing, which the null checks below cover.
		TextView wicIcon = (SvgFontView) settingsList.findViewById(8201);
		AppCompatCheckBox checkbox = (AppCompatCheckBox) settingsList.findViewById(8301);
		AppCompatCheckBox showForContactsCheckbox = (AppCompatCheckBox) settingsList.findViewById(8305);
		AppCompatCheckBox checkLocation = (AppCompatCheckBox) settingsList.findViewById(8310);
		CompoundButton checkOverlay = (AppCompatCheckBox) settingsList.findViewById(8311);
		TextView locationIcon = (SvgFontView) settingsList.findViewById(8210);
		TextView locationTitle = (TextView) settingsList.findViewById(8410);
		TextView wicTitle = (TextView) settingsList.findViewById(8401);
		TextView wicDescription = (TextView) settingsList.findViewById(8501);
		TextView showForContacts = (SvgFontView) settingsList.findViewById(8205);
		TextView showForContactsTitle = (TextView) settingsList.findViewById(8405);
		TextView includeBlocking = (SvgFontView) settingsList.findViewById(8206);
		TextView includeBlockingTitle = (TextView) settingsList.findViewById(8306);
		TextView personalized = (SvgFontView) settingsList.findViewById(8213);
		TextView personalizedDescription = (TextView) settingsList.findViewById(8413);
		TextView personalizedExtraText = (TextView) settingsList.findViewById(8513);
		TextView deleteData = (SvgFontView) settingsList.findViewById(8214);
		TextView deleteDataDescription = (TextView) settingsList.findViewById(8414);
		TextView deleteDataExtraText = (TextView) settingsList.findViewById(8514);

		// If no caller id category is enabled, uncheck "Show for contacts" checkbox
		if (!missedCall && !completedCall && !noAnswer)
		{
			// With no caller-id category on, the contacts box is unchecked directly; this call
			// does not run its click listener.
			showForContactsCheckbox.setChecked(false);
		}

		// Unknown caller counts here, so the full disable needs all four categories off.
		if (!missedCall && !completedCall && !noAnswer && !unknownCaller)
		{
			Logger.d(TAG3, "Disable caller ID checkboxes");

			// Real-time caller id and all contacts flags are forced off in the fields, so a later
			// save stores them off.
			realTimeCallerId = false;
			checkbox.setEnabled(false);
			checkbox.setChecked(false);

			showForContactsCheckbox.setEnabled(false);
			showForContactsCheckbox.setChecked(false);

			checkLocation.setEnabled(false);
			checkLocation.setChecked(false);
			if (checkOverlay != null)
			{
				checkOverlay.setChecked(false);
			}
			overlayEnabled = false;
			locationEnabled = false;


			completedCallInContacts = false;
			missedCallInContacts = false;
			noAnswerInContacts = false;
			realTimeCallerIdInContacts = false;
			showInContacts = false;

			wicIcon.setTextColor(
					CalldoradoUtils.adjustAlpha(XMLAttributes.getInstance(this).getBlackFill(),
							.5f));

			wicTitle.setTextColor(
					CalldoradoUtils.adjustAlpha(XMLAttributes.getInstance(this).getBlackFill(),
							.5f));

			wicDescription.setTextColor(
					CalldoradoUtils.adjustAlpha(XMLAttributes.getInstance(this).getBlackFill(),
							.5f));

			locationIcon.setTextColor(
					CalldoradoUtils.adjustAlpha(XMLAttributes.getInstance(this).getBlackFill(),
							.5f));

			showForContacts.setTextColor(
					CalldoradoUtils.adjustAlpha(XMLAttributes.getInstance(this).getBlackFill(),
							.5f));
			showForContactsTitle.setTextColor(
					CalldoradoUtils.adjustAlpha(XMLAttributes.getInstance(this).getBlackFill(),
							.5f));

			locationTitle.setTextColor(
					CalldoradoUtils.adjustAlpha(XMLAttributes.getInstance(this).getBlackFill(),
							.5f));


			// The opt-out dialog shows once per switch into the all-off state: its flag is set
			// false when the dialog shows and back to true in the else branch.
			if (CalldoradoApplication.getInstance(getApplicationContext()).getClientConfig().shouldShowOptOutDialog())
			{
				// && binds tighter than ||: the dialog applies outside privacy mode with opt-in
				// accepted, or in privacy mode with data consent given.
				boolean shouldBeVisible = !CalldoradoApplication.getInstance(context).isPrivacyModeEnabled()
						&& CalldoradoApplication.getInstance(context).getClientConfig().isOptinAccepted()
						|| CalldoradoApplication.getInstance(context).isPrivacyModeEnabled()
						&& CalldoradoApplication.getInstance(context).getClientConfig().isDataConsentGiven();

				if (shouldBeVisible)
				{
					CalldoradoApplication.getInstance(getApplicationContext()).getClientConfig().setShowOptOutDialog(false);

					CalldoradoUtils.showConfirmDialog(
							this,
							AppStrings.getInstance(this).permissionDialogTitle,
							AppStrings.getInstance(this).optOutDialogTitle,
							AppStrings.getInstance(this).optOutDialogMessage,
							null,
							new CalldoradoUtils.DialogCallback()
							{
								public void onYesClicked(Dialog dialog)
								{

									if (dialog != null)
									{
										dialog.dismiss();
									}
								}

								@Override
								public void onNoClicked(Dialog dialog)
								{
								}
							});

				}
			}

			// Queued each time this branch runs; the else branch removes one occurrence if a
			// category comes back on before saving.
			pendingClickEvents.add("settings_opt_out");
			CalldoradoApplication.getInstance(this);
			// Opt-out handling runs right away, not at save time.
			CalldoradoApplication.handleOptOut(this);
		}
		else
		{

			// ArrayList.remove(Object) removes only the first matching entry.
			pendingClickEvents.remove("settings_opt_out");

			// Re-arms the opt-out dialog for the next switch to all-off.
			CalldoradoApplication.getInstance(getApplicationContext()).getClientConfig().setShowOptOutDialog(true);
			Logger.d(TAG3, "Enable caller ID checkboxes");

			checkbox.setEnabled(true);

			showForContactsCheckbox.setEnabled(true);

			checkLocation.setEnabled(true);

			wicIcon.setTextColor(XMLAttributes.getInstance(this).getBlackFill());

			wicTitle.setTextColor(XMLAttributes.getInstance(this).getBlackFill());

			wicDescription.setTextColor(
					XMLAttributes.getInstance(this).getBlackFill());

			//Enable checkbox "Show for contacts"
			showForContacts.setTextColor(XMLAttributes.getInstance(this).getBlackFill());

			locationIcon.setTextColor(XMLAttributes.getInstance(this).getBlackFill());

			showForContactsTitle.setTextColor(
					XMLAttributes.getInstance(this).getBlackFill());

			locationTitle.setTextColor(
					XMLAttributes.getInstance(this).getBlackFill());
		}

		LinearLayout blockingProvider = (LinearLayout) settingsList
				.findViewById(8106);
		LinearLayout deleteDataLinearLayout = (LinearLayout) settingsList
				.findViewById(8114);
		LinearLayout personalizedLinearLayout = (LinearLayout) settingsList
				.findViewById(8113);

		// Disable blocking if all of precall / aftercall are disabled
		if (!missedCall && !completedCall && !noAnswer &&
				(!unknownCaller))
		{

			// Rows are made non-clickable and greyed, each only if it was built on this screen.
			Logger.d(TAG3, "Deactivate blocking, reset data & personalized");

			if (blockingProvider != null)
				blockingProvider.setClickable(false);

			if (deleteDataLinearLayout != null)
				deleteDataLinearLayout.setClickable(false);

			if (personalizedLinearLayout != null)
				personalizedLinearLayout.setClickable(false);

			if (includeBlocking != null)
				includeBlocking.setTextColor(CalldoradoUtils.adjustAlpha(XMLAttributes.getInstance(this).getBlackFill(), .5f));

			if (personalized != null)
				personalized.setTextColor(CalldoradoUtils.adjustAlpha(XMLAttributes.getInstance(this).getBlackFill(), .5f));

			if (deleteData != null)
				deleteData.setTextColor(CalldoradoUtils.adjustAlpha(XMLAttributes.getInstance(this).getBlackFill(), .5f));

			if (includeBlockingTitle != null)
				includeBlockingTitle.setTextColor(CalldoradoUtils.adjustAlpha(XMLAttributes.getInstance(this).getBlackFill(), .5f));

			if (personalizedDescription != null)
				personalizedDescription.setTextColor(CalldoradoUtils.adjustAlpha(XMLAttributes.getInstance(this).getBlackFill(), .5f));

			if (deleteDataDescription != null)
				deleteDataDescription.setTextColor(CalldoradoUtils.adjustAlpha(XMLAttributes.getInstance(this).getBlackFill(), .5f));

			if (personalizedExtraText != null)
				personalizedExtraText.setTextColor(CalldoradoUtils.adjustAlpha(XMLAttributes.getInstance(this).getBlackFill(), .5f));

			if (deleteDataExtraText != null)
				deleteDataExtraText.setTextColor(CalldoradoUtils.adjustAlpha(XMLAttributes.getInstance(this).getBlackFill(), .5f));

		}
		else
		{

			Logger.d(TAG3, "Activate blocking, reset data & personalized");

			if (blockingProvider != null)
				blockingProvider.setClickable(true);

			if (deleteDataLinearLayout != null)
				deleteDataLinearLayout.setClickable(true);

			if (personalizedLinearLayout != null)
				personalizedLinearLayout.setClickable(true);

			if (includeBlocking != null)
				includeBlocking.setTextColor(XMLAttributes.getInstance(this).getBlackFill());

			if (personalized != null)
				personalized.setTextColor(XMLAttributes.getInstance(this).getBlackFill());

			if (deleteData != null)
				deleteData.setTextColor(XMLAttributes.getInstance(this).getBlackFill());

			if (includeBlockingTitle != null)
				includeBlockingTitle.setTextColor(XMLAttributes.getInstance(this).getBlackFill());

			if (personalizedDescription != null)
				personalizedDescription.setTextColor(XMLAttributes.getInstance(this).getBlackFill());

			if (deleteDataDescription != null)
				deleteDataDescription.setTextColor(XMLAttributes.getInstance(this).getBlackFill());

			if (personalizedExtraText != null)
				personalizedExtraText.setTextColor(XMLAttributes.getInstance(this).getBlackFill());

			if (deleteDataExtraText != null)
				deleteDataExtraText.setTextColor(XMLAttributes.getInstance(this).getBlackFill());
		}

		// Same strict "after the target date" test as onCreate, repeated here so it reflects the
		// current time.
		Date ext = new Date(clientConfig.getTargetDate().getTime());
		boolean expired = Calendar.getInstance(TimeZone.getDefault()).getTime().after(ext);

		// Before the target date, or when delete data is disabled in the config, the delete-data
		// row stays greyed and non-clickable even if the block above enabled it.
		if (!expired
				|| !CalldoradoApplication.getInstance(this).getClientConfig().isDeleteDataEnabled())
		{
			if (deleteData != null)
				deleteData.setTextColor(CalldoradoUtils.adjustAlpha(XMLAttributes.getInstance(this).getBlackFill(), .5f));

			if (deleteDataDescription != null)
				deleteDataDescription.setTextColor(CalldoradoUtils.adjustAlpha(XMLAttributes.getInstance(this).getBlackFill(), .5f));

			if (deleteDataExtraText != null)
				deleteDataExtraText.setTextColor(CalldoradoUtils.adjustAlpha(XMLAttributes.getInstance(this).getBlackFill(), .5f));

			if (deleteDataLinearLayout != null)
				deleteDataLinearLayout.setClickable(false);
		}
	}

	/**
	 * Seeds the preferences once from the XML attributes, then reads the flags from the client
	 * config's Setting, not from the preferences. Then it applies the rules: no overlay permission
	 * clears real-time and overlay; all of missed, completed and no-answer off also clears
	 * showInContacts, and with unknown caller off clears real-time and location too.
	 */
	private void loadSettings()
	{
		// The "set_settings_from_xml" flag makes the seeding happen once per install; later calls
		// skip it.
		if (!prefs.getBoolean("set_settings_from_xml", false))
		{
			SharedPreferences.Editor editor = prefs.edit();

			editor.putBoolean("set_settings_from_xml", true);


			XMLAttributes attributes = XMLAttributes.getInstance(this);

			// Keys seeded from the XML attributes, including redial keys that Setting does not
			// carry here.
			editor.putBoolean("wic", attributes.isWicEnabled());
			editor.putBoolean("wic_in_contacts", attributes.isWicInContacts());

			editor.putBoolean("redial", attributes.isRedialEnabled());
			editor.putBoolean("redial_in_contacts", attributes.isRedialInContacts());

			editor.putBoolean("missed_call",
					attributes.isMissedCallEnabled());
			editor.putBoolean("missed_call_in_contacts",
					attributes.isMissedCallInContacts());

			editor.putBoolean("completed_call",
					attributes.isCompletedCallEnabled());
			editor.putBoolean("completed_call_in_contacts",
					attributes.isCompletedCallInContacts());

			editor.putBoolean("unknown_caller",
					attributes.isUnknownCallerEnabled());
			editor.putBoolean("location_enabled",
					attributes.isLocationEnabled());

			editor.putBoolean("tutorials_enabled",
					attributes.isTutorialsEnabled());

			editor.apply();
		}

		// The stored Setting is the source for every flag below.
		Setting setting = CalldoradoApplication.getInstance(this).getClientConfig().getSettings();

		realTimeCallerId = setting.isWic();
		realTimeCallerIdInContacts = setting.isWicInContacts();
		noAnswer = setting.isNoAnswer();
		noAnswerInContacts = setting.isNoAnswerInContacts();
		missedCall = setting.isMissedCall();
		missedCallInContacts = setting.isMissedCallInContacts();
		completedCall = setting.isCompletedCall();
		completedCallInContacts = setting.isCompletedCallInContacts();
		unknownCaller = setting.isUnknownCaller();
		locationEnabled = setting.isLocationEnabled();
		tutorialsEnabled = setting.isTutorialsEnabled();

		// Example: overlays denied, all categories on: real-time and its contacts flag become
		// false, so the real-time box starts unchecked.
		if (!PermissionUtil.canDrawOverlays(this))
		{
			realTimeCallerId = false;
			realTimeCallerIdInContacts = false;
			overlayEnabled = false;
		}
		// Example: missed, completed and no-answer off with unknown caller on: real-time and
		// location keep their stored values and showInContacts is false.
		if (!missedCall && !completedCall && !noAnswer)
		{
			if (!unknownCaller)
			{
				realTimeCallerId = false;
				locationEnabled = false;
			}
			showInContacts = false;
		}
		else
		{ // If at least one of caller id categories is enabled show
			// showInContacts checkbox
			boolean contacts = realTimeCallerIdInContacts || noAnswerInContacts
					|| missedCallInContacts || completedCallInContacts;
			// True when any of the four contacts flags is set; the categories are not consulted
			// beyond the check above.
			showInContacts = contacts;
		}
	}

	/**
	 * Loads an interstitial zone. When interstitials are disabled it only refreshes the screen and
	 * returns. For the enter zone it shows the loading overlay, shows the ad once loaded if the
	 * activity is resumed and not timed out, and gives up after one second. For the exit zone it
	 * only sets a cleanup callback.
	 */
	private void loadInterstitial(String zone)
	{
		// The disabled case still calls updateCallerIdScreen, as the ad callbacks below would
		// otherwise have done.
		if (!InterstitialManager.isInterstitialEnabled(this, false))
		{
			this.updateCallerIdScreen();
			return;
		}

		ZoneList zoneList = CalldoradoApplication.getInstance(this).getAdBannerStorage().getAdZoneList();

		final InterstitialManager interstitialManager = InterstitialManager
				.getInstance(this);
		// Attached before the zone check, so the manager knows this activity even when the zone is
		// missing.
		interstitialManager.attach(this);

		// A missing zone list or zone stops loading without hiding anything, since the overlay has
		// not been shown yet.
		if (zoneList == null || !zoneList.containsZone(zone))
		{
			Logger.w(TAG3,
					"All zones are null or no interstitial zones detected");
			return;
		}

		Logger.d(TAG3,
				"Zonelist size is: " + zoneList.size() + " long");

		Logger.d(TAG3, "Loading zone = " + zone);

		if ("settings_enter_interstitial".equals(zone))
		{
			Logger.d(TAG3, "il has result for zone zone");

			// The overlay blocks the list until the ad closes, fails, or the timeout hides it.
			loadingLayout.setVisibility(View.VISIBLE);

			final String z = zone;

			interstitialManager.loadZone(zone, new InterstitialListener()
			{

				@Override
				public void onReady()
				{

					Logger.i(TAG3, "Enter interstitial ready");
					// Marks the enter ad as shown once ready, which onSaveInstanceState stores so
					// a recreated screen does not load it again.
					interstitialShown = true;

					final InterstitialList il = interstitialManager.getInterstitialList();

					// The loader is looked up by zone name; without one only a warning is logged
					// and the overlay is left to the timeout.
					final InterstitialLoader loader = il.getLoader(z);
					if (loader != null)
					{
						Logger.d(TAG3,
								"List not null, setting interface");

						loader.setCallback(new InterstitialCallback()
						{

							@Override
							public void onAdClosed()
							{
								Logger.d(TAG3, "Interstitial closed");
								// Destroyed and removed from the list so the next load for this
								// zone starts from a new loader.
								loader.destroy();
								il.remove(loader);
								loadingLayout.setVisibility(View.GONE);
								updateCallerIdScreen();
							}

							@Override
							public void onAdLoaded()
							{
								// Shown only while resumed and before the timeout or a failure set
								// interstitialFailed.
								if (resumed)
								{
									if (!interstitialFailed)
									{
										boolean shown = loader.show();
										Logger.d(TAG3, "looooaded = " + shown);
										interstitialLoaded = true;
									} else
									{
										Logger.d(TAG3, "Interstitial timed out. Not showing interstitial");
									}
								}
							}

							@Override
							public void onAdFailed(int errorCode)
							{
								Logger.w(TAG3,
										"onAdFailedToLoad errorcode = "
												+ errorCode);
								loadingLayout.setVisibility(View.GONE);
								// A failure also cancels a pending aftercall enter request, if
								// there is one.
								interstitialFailed = true;
								InterstitialLoader aftercallLoader = InterstitialManager.getInstance(SettingsActivity.this).getLoader("aftercall_enter_interstitial");
								if (aftercallLoader != null)
								{
									aftercallLoader.getAdRequest().cancel();
								}
								updateCallerIdScreen();
							}

						});
					} else
					{
						Logger.w(TAG3, "ISL = null");
					}
				}

				@Override
				public void onFailed()
				{
					// The failure path hides the overlay and marks the attempt failed, so a late
					// load is not shown.
					loadingLayout.setVisibility(View.GONE);
					interstitialFailed = true;
					InterstitialLoader aftercallLoader = InterstitialManager.getInstance(SettingsActivity.this).getLoader("aftercall_enter_interstitial");
					if (aftercallLoader != null && aftercallLoader.getAdRequest() != null)
					{
						aftercallLoader.getAdRequest().cancel();
					}
				}
			});
			CalldoradoApplication app = CalldoradoApplication.getInstance(this);
			Handler iEnterHandler = new Handler();
			// Gives up on the enter interstitial if it has not loaded in time
			iEnterHandler.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					// After 1000 ms without a load the attempt counts as failed and the overlay is
					// hidden; a load that arrives later is not shown.
					if (!interstitialLoaded)
					{
						interstitialFailed = true;
						loadingLayout.setVisibility(View.GONE);
					}
				}
			}, 1000L);

		} else if ("settings_exit_interstitial".equals(zone))
		{

			final String z = zone;

			// The exit ad is only prepared here; showInterstitial in onBackPressed and the header
			// back icon shows it.
			interstitialManager.loadZone(zone, new InterstitialListener()
			{

				@Override
				public void onReady()
				{

					Logger.i(TAG3, "Exit interstitial ready");

					final InterstitialList il = interstitialManager.getInterstitialList();
					if (il != null)
					{
						if (il.getLoader(z) != null)
						{
							Logger.d(TAG3,
									"Getting loader from list");

							final InterstitialLoader loader = il.getLoader(z);
							if (loader != null)
							{
								Logger.d(TAG3,
										"List not null, setting interface");

								// Only cleanup on close; load and failure do nothing for the exit
								// zone.
								loader.setCallback(new InterstitialCallback()
								{

									@Override
									public void onAdClosed()
									{
										Logger.d(TAG3,
												"Interstitial closed");
										loader.destroy();
										il.remove(loader);
									}

									@Override
									public void onAdLoaded()
									{
									}

									@Override
									public void onAdFailed(int errorCode)
									{

									}

								});
							}
						}
					}
				}

				@Override
				public void onFailed()
				{
					Logger.i(TAG3,
							"Exit interstitial failed");
				}
			});
		}

		// Logged for every zone that got past the zone check.
		Logger.d(TAG3, "Loading " + zone);
	}

	/**
	 * Saves first, so the settings are stored even if the exit ad takes over the screen, then
	 * shows the exit interstitial and finishes.
	 */
	@Override
	public void onBackPressed()
	{
		saveSettings();
		InterstitialManager.showInterstitial(this, "settings_exit_interstitial");
		super.onBackPressed();
	}

	/**
	 * Defines which settings has changed between a oldSetting and a newSetting
	 * Then broadcasts with a hashmap those changes.
	 *
	 * @param old old setting
	 * @param aNew new setting
	 */

	private void broadcastSettingsChanges(Setting old, Setting aNew)
	{
		// Broadcast limited to this app's package with action "com.sdk.event.settings" and a
		// "settingsMap" extra.
		Intent intent = new Intent();
		intent.setPackage(getPackageName());
		intent.setAction("com.sdk.event.settings");
		HashMap<String, Boolean> set = new HashMap<>();
		// Comparing the string forms of two booleans gives the same result as old != new. Example:
		// real-time true before and false now adds "RealTimeCallerId" -> false; an unchanged flag
		// adds nothing.
		if (!String.valueOf(old.isWic()).equals(String.valueOf(aNew.isWic())))
		{
			set.put("RealTimeCallerId", aNew.isWic());
		}
		if (!String.valueOf(old.isWicInContacts()).equals(String.valueOf(aNew.isWicInContacts())))
		{
			set.put("RealTimeCallerIdInPhonebook", aNew.isWicInContacts());
		}
		if (!String.valueOf(old.isCompletedCall()).equals(String.valueOf(aNew.isCompletedCall())))
		{
			set.put("CompletedCall", aNew.isCompletedCall());
		}
		if (!String.valueOf(old.isCompletedCallInContacts()).equals(String.valueOf(aNew.isCompletedCallInContacts())))
		{
			set.put("CompletedCallInPhonebook", aNew.isCompletedCallInContacts());
		}
		if (!String.valueOf(old.isLocationEnabled()).equals(String.valueOf(aNew.isLocationEnabled())))
		{
			set.put("Location", aNew.isLocationEnabled());
		}
		if (!String.valueOf(old.isMissedCall()).equals(String.valueOf(aNew.isMissedCall())))
		{
			set.put("MissedCall", aNew.isMissedCall());
		}
		if (!String.valueOf(old.isMissedCallInContacts()).equals(String.valueOf(aNew.isMissedCallInContacts())))
		{
			set.put("MissedCallInPhonebook", aNew.isMissedCallInContacts());
		}
		if (!String.valueOf(old.isNoAnswer()).equals(String.valueOf(aNew.isNoAnswer())))
		{
			set.put("NoAnswer", aNew.isNoAnswer());
		}
		if (!String.valueOf(old.isNoAnswerInContacts()).equals(String.valueOf(aNew.isNoAnswerInContacts())))
		{
			set.put("NoAnswerInPhonebook", aNew.isNoAnswerInContacts());
		}
		if (!String.valueOf(old.isUnknownCaller()).equals(String.valueOf(aNew.isUnknownCaller())))
		{
			set.put("UnknownCaller", aNew.isUnknownCaller());
		}
		if (!String.valueOf(old.isTutorialsEnabled()).equals(String.valueOf(aNew.isTutorialsEnabled())))
		{
			set.put("tutorials", aNew.isTutorialsEnabled());
		}
		// The map may be empty when nothing differs; the broadcast is still sent.
		intent.putExtra("settingsMap", set);
		Logger.d(TAG3, "Changes detected = " + intent.toString());

		//Create broadcast with wrapped hashmap
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
		{
			// On Oreo and later delivery goes through PriorityBroadcaster.sendToReceivers instead
			// of sendBroadcast.
			PriorityBroadcaster.sendToReceivers(this, intent);
		} else {
			sendBroadcast(intent);
		}
	}

	public interface PositionListener
	{
	}


	/** Click on the version row (VersionRowClickListener, VersionTextClickListener, ClientIdClickListener). */
	static void onItemClicked(SettingsActivity activity, CalldoradoApplication app, String title, TextView versionText)
	{
		// Every tap on the version row reaches the same counter through clickEasterEgg.
		activity.clickEasterEgg(app, title, versionText);
	}

	/** Back on the overlay-permission dialog (OverlayDialogBackKeyListener): the WIC box goes off again. */
	static void handleBackKey(SettingsActivity activity, AppCompatCheckBox checkBox)
	{
		// performClick unchecks a checked box with listeners on, so its handler sets real-time
		// off, marks settings changed and records the click; an unchecked box is left as is.
		if (checkBox.isChecked())
		{
			checkBox.performClick();
		}
	}

	/**
	 * Hidden debug actions triggered by clicking the version item
	 */
	private void clickEasterEgg(CalldoradoApplication app, String title, TextView versionText)
	{
		// Pre-increment: taps 1 and 2 do nothing, the third toggles the debug version, the fourth
		// toggles file logging, the fifth shows the log and resets the counter; a sixth tap would
		// start again at 1.
		if (++clickCounter == 3)
		{
			// Toggling the debug flag switches the version text between the full and short
			// version, same suffix rule as onCreate.
			app.getClientConfig().setDebugVersion(this, !app.getClientConfig().isDebugVersion());
			String suffix = "";
			if (app.getClientConfig().isStaging())
			{
				suffix = "(staging)";
			}

			if (app.getClientConfig().isDebugVersion())
			{
				versionText.setText(title + " " + CalldoradoApplication.getFullVersion() + suffix);
			} else
			{
				versionText.setText(title + " " + CalldoradoApplication.getVersion() + suffix);
			}
			MessageUtil.showMessage(this, rootLayout, String.valueOf(app.getClientConfig().isDebugVersion()));
		}
		else if (clickCounter == 4)
		{
			// File logging flips and the message shows the logger's status after getInstance.
			app.getClientConfig().setFileLoggingEnabled(this, !app.getClientConfig().isFileLoggingEnabled());
			Logger.getInstance(this);
			MessageUtil.showMessage(this, rootLayout, "File logging activated: " + Logger.getFileLogStatus());
		}
		else if (clickCounter == 5)
		{
			// Shows the full log text in a scrollable dialog.
			TextView logText = new TextView(this);
			logText.setText(Logger.getInstance(this).getLogText());
			ViewGroup logScroll = new ScrollView(this);
			logText.setSingleLine(false);
			logScroll.addView(logText);
			Dialog logDialog = new Dialog(this);
			logDialog.setContentView(logScroll);
			logDialog.show();

			// Opens an email composer with a fixed subject and the log text as body; setData after
			// setType clears the type, leaving a "mailto:" intent.
			Intent intent = new Intent(Intent.ACTION_SENDTO);
			intent.setType("*/*");
			intent.setData(Uri.parse("mailto:"));
			intent.putExtra(Intent.EXTRA_SUBJECT, "Norvale log");
			intent.putExtra(Intent.EXTRA_TEXT, logText.getText());
			startActivity(intent);
			// Reset only after the fifth tap; a scroll also resets it.
			clickCounter = 0;
		}
	}

	@Override
	protected void onDestroy()
	{
		// Unbinds only when the connection reported connected.
		if (serviceBound)
		{
			unbindService(serviceConnection);
		}
		super.onDestroy();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Counts pauses so onResume can tell the first resume from a return.
		pauseCount++;
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// The first resume has pauseCount 0 and shows nothing; after any pause, each resume shows
		// the enter interstitial when interstitials are enabled.
		if (InterstitialManager.isInterstitialEnabled(this, false) && pauseCount > 0)
		{
			showInterstitial("settings_enter_interstitial");
		}
	}

	// Decodes a reflection name from encodedBytes
	private static String decodeString(byte valueSeed, int indexSeed, byte lengthSeed)
	{
		// Builds a string byte by byte: length is 23 - 9 * lengthSeed, so seeds 0, 1 and 2 give
		// 23, 14 and 5 bytes; the first byte is 6 * valueSeed + 97, and each following byte adds
		// the next table entry and subtracts 8.
		int length = 23 - lengthSeed * 9;
		// Unlike decodeName, table entries are added here, not subtracted.
		int value = valueSeed * 6 + 97;
		byte[] table = SettingsActivity.encodedBytes;
		int position = -1;
		int index = indexSeed + 4;
		byte[] out = new byte[length];
		int last = length - 1;
		// encodedBytes is filled by the static initializer before any call, so the null branch
		// does not run in practice.
		if (table == null)
		{
			value = value + index - 8;
		}
		while (true)
		{
			position++;
			index++;
			out[position] = (byte) value;
			if (position == last)
			{
				return new String(out, 0);
			}
			// index has already been advanced, so the first entry read is encodedBytes[indexSeed +
			// 5].
			value = table[index] + value - 8;
		}
	}

	/**
	 * Fills the 39-entry table that decodeString walks; the static initializer calls it once, so
	 * the table exists before onCreate reads it.
	 */
	private static void initDecodeTable()
	{
		final byte[] ba = new byte[39];

		ba[0] = 7; ba[1] = 54; ba[2] = 6; ba[3] = 126; ba[4] = 21; ba[5] = -2; ba[6] = 22; ba[7] = 5; ba[8] = 2; ba[9] = 3;
		ba[10] = -46; ba[11] = 61; ba[12] = 20; ba[13] = 7; ba[14] = 14; ba[15] = -7; ba[16] = 17; ba[17] = 14; ba[18] = -62; ba[19] = 29;
		ba[20] = 52; ba[21] = 7; ba[22] = 14; ba[23] = -7; ba[24] = 27; ba[25] = 4; ba[26] = 6; ba[27] = 23; ba[28] = -28; ba[29] = 25;
		ba[30] = 10; ba[31] = 16; ba[32] = -2; ba[33] = 14; ba[34] = 6; ba[35] = -15; ba[36] = 27; ba[37] = 20; ba[38] = 0;

		// Replaces the static reference in one step, after all entries are set.
		SettingsActivity.encodedBytes = ba;
		SettingsActivity.decodeKey = 236;
	}

	// Rethrows any throwable without wrapping it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		// The cast to the type parameter T is unchecked, so any throwable, checked or not, is
		// thrown without being declared. The RuntimeException return type lets callers write
		// "throw sneakyThrow(e)", ending the catch branch so that retApp in onCreate counts as
		// definitely assigned afterwards.
		throw (T) thrown;
	}

	static
	{
		// Runs when the class is initialized, before onCreate can read encodedBytes.
		initDecodeTable();
	}
}
