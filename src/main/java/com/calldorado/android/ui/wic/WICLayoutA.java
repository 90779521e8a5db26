package com.calldorado.android.ui.wic;

import android.Manifest;
import com.calldorado.util.CalldoradoUtils;
import com.calldorado.util.PermissionUtil;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import core.CallController;
import core.CallerInfoStore;
import core.PackageChecker;

import com.calldorado.analytics.StatsReceiver;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.CalldoradoLogger;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.XMLAttributes;
import com.calldorado.android.actionreceiver.ActionReceiver;
import com.calldorado.android.contact.ContactApi;
import com.calldorado.android.notifications.ReminderTask;
import com.calldorado.android.ui.Dialogs.DialogHandler;
import com.calldorado.android.ui.ViewState;
import com.calldorado.android.ui.QuickActionView;
import com.calldorado.android.ui.views.custom.CalldoradoCustomView;
import com.calldorado.data.BlockDatasource;
import com.calldorado.data.Item;
import com.calldorado.data.Search;
import com.calldorado.permissions.PermissionCheckActivity;
import com.calldorado.util.CountryCodeProvider;
import com.calldorado.util.DimensionUtils;
import com.calldorado.util.WicPermissionUtil;

import java.util.ArrayList;
import java.util.Map;

public class WICLayoutA extends WICLayoutType {
    public static final String TAG = WICLayoutA.class.getSimpleName();
    /**
     * Holds the most recently constructed overlay; each constructor call replaces it, and it stays
     * null until the first one is built.
     */
    private static WICLayoutA instance;
    /**
     * Collapsed frame height in pixels, converted from 50 dp once in the constructor; the collapse
     * paths reuse it as a fixed height.
     */
    public final int WIC_CLOSED_HEIGHT;
    /**
     * Expanded frame height in pixels. It is mutable because the note panel raises it to 270 dp
     * when shown and resets it to 180 dp when the note is hidden or fails to build.
     */
    public int WIC_OPENED_HEIGHT;
    public int WIC_CLOSED_WIDTH;
    public int WIC_OPENED_WIDTH;
    private final boolean isIncoming;
    private final int PADDING_BOTTOM;
    private int moveAbleViewHeight;
    private LinearLayout wicFrame;
    private LinearLayout dragContainer;
    private LinearLayout dismissContainer;
    private ImageView handleView;
    private ImageView initialBgView;
    private DialogLayout reminderLayout;
    private View wicActionCustomView, wicDisplayCustomView;
    private String phoneNumber;
    private String callerName;
    private ImageView closedWicLogo;
    private RelativeLayout noteLayout;
    private WICContactViewExpandedA contactView;
    private WICContactViewCustomizedA cvCustom;
    private WICContactViewMinimizedA cvMinimized;
    private int targetSdkVersion;
    private boolean isCia;
    private QuickActionView quickActionView;
    private Search search;
    /**
     * wicOpen is set true on the first roll-out layout pass and is never reset, so rollOutWic does
     * nothing after that. isSpam comes from setSearch and picks spam colours everywhere.
     */
    private boolean wicOpen = false, isSpam = false;
    private Context context;
    private WindowManager.LayoutParams reminderLp, smsLp, customSmsLp;
    private WindowManager reminderWm, smsWm, customSmsWm;
    private DialogLayout smsLayout;
    private WICCustomSmsDialog customSmsDialog;
    /**
     * Starts at -1 and is overwritten from the client config in the constructor; the SMS paths
     * compare it with 2 to skip the runtime permission flow.
     */
    private int smsPermissionStatus = -1;
    private boolean shouldShowRecordIcon = false;
    private WICController wcInstance;
    /**
     * Shared by the mute listeners of all three contact views, so muting through any of them mutes
     * the call and sends its stat only once.
     */
    private boolean wicMutePressed = false;
    /**
     * False once the stored animation count has reached the configured maximum; initialize()
     * decides it and isDoAnimation() exposes it.
     */
    private boolean doAnimation = true;
    private String message;
    private boolean SMSPermissionApproved;
    /**
     * Written as a side effect of hasDisplayCustomView() as the measured height of the display
     * custom view plus 4 dp, and then used as the frame's top padding by setWicBackground.
     */
    private int displayCustomViewHeight = 0;

    /**
     * Stores the call direction, controller and context, converts every size from dp to pixels,
     * caches the SMS permission state, and only then calls initialize(), which needs those sizes
     * and the padding already set.
     */
    public WICLayoutA(Context context, boolean isIncoming, boolean shouldShowRecordIcon, WICController wccontroller) {
        super(context);

        CalldoradoApplication application = CalldoradoApplication.getInstance(context.getApplicationContext());
        ClientConfig config = application.getClientConfig();
        CalldoradoLogger.d(TAG, "setWait(0) t0");
        // Clears the wait-for-SMS flag for the new call; setSmsLayout later sets it to -1, and the
        // cancel and aftercall paths set it back to 0.
        config.setWillWaitForSms(0);
        wcInstance = wccontroller;
        instance = this;

        // The SEND_SMS grant is read once here. onSmsSelected uses this cached value, so a grant
        // given after construction is not seen on that path.
        SMSPermissionApproved = ContextCompat.checkSelfPermission(context, Manifest.permission.SEND_SMS) == PackageManager.PERMISSION_GRANTED;

        this.context = context;
        this.isIncoming = isIncoming;
        WIC_CLOSED_HEIGHT = CalldoradoUtils.dpToPx(50, context);
        WIC_OPENED_HEIGHT = CalldoradoUtils.dpToPx(180, context);
        WIC_CLOSED_WIDTH = CalldoradoUtils.dpToPx(50, context);
        WIC_OPENED_WIDTH = CalldoradoUtils.dpToPx(220, context);
        PADDING_BOTTOM = CalldoradoUtils.dpToPx(26, context);
        smsPermissionStatus = config.getSmsPermissionStatus();
        this.shouldShowRecordIcon = shouldShowRecordIcon;

        initialize();
    }

    public LinearLayout getDragContainer() {
        return dragContainer;
    }

    public LinearLayout getDismissContainer() {
        return dismissContainer;
    }


    public static WICLayoutA getInstance() {
        return instance;
    }


    /**
     * Creates the expanded, minimized and customized contact views from the current search, each
     * with its own quick-action listener. The expanded and customized views get the formatted call
     * number; the minimized view gets callerName, which is still null while this runs from the
     * constructor because setCallerName has not been called yet.
     */
    private void createContactView() {
        // Formats the number held in the application call info, not the phoneNumber field, which
        // is still unset during construction.
        String formattedNumber = WicPermissionUtil.formatPhoneNumber(CalldoradoApplication.getInstance(context).getCallInfo().getPhoneNumber());

        contactView = new WICContactViewExpandedA(context, formattedNumber, search, null, false, false, new QuickActionView.QuickActionListener() {
            @Override
            public void onReminder() {

            }

            @Override
            public void onSms() {
                // The SMS overlay is only built when isCia is true or the device runs API 23 or
                // later. isCia is only assigned in setQuickActionView, so it is false until that
                // runs. The overlay itself is hidden in either case.
                if (isCia || Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    CalldoradoApplication application = CalldoradoApplication.getInstance(context.getApplicationContext());
                    ClientConfig config = application.getClientConfig();
                    setSmsLayout();

                    // When shouldStartDialogActivity says so, WicDialogActivity is started as well
                    // as the window overlay.
                    if (DimensionUtils.shouldStartDialogActivity(context)) {
                        WicDialogActivity.start(context);
                    }
                }
                // Hides the overlay while the SMS picker is up; onCancel and a tap outside the
                // picker make it visible again.
                setVisibility(INVISIBLE);

                StatsReceiver.broadCastWicClickEvent(context, "wic_a_expanded_click_sms");
            }

            @Override
            public void onMute() {
                // wicMutePressed blocks repeat presses, so the call info, the call controller and
                // the stats broadcast are each touched once per overlay.
                if (!wicMutePressed) {
                    CalldoradoApplication.getInstance(context).getCallInfo().setMuted(true);
                    CallController.getInstance(context).mute(true);
                    StatsReceiver.broadcastStats(context, "wic_a_expanded_click_silent", null);
                    wicMutePressed = true;
                }
            }

            @Override
            public void onBlock() {

            }

            @Override
            public void onEndCall() {

            }

            @Override
            public void onSearch() {
                handleCustomSearch();
            }

            @Override
            public void onRecord() {

            }
        });

        // The minimized view's listener has the same SMS and mute behaviour as the expanded one,
        // but sends its own event names and does nothing on search.
        cvMinimized = new WICContactViewMinimizedA(context, callerName, search, null, false, false, new QuickActionView.QuickActionListener() {
            @Override
            public void onReminder() {

            }

            @Override
            public void onSms() {
                CalldoradoApplication application = CalldoradoApplication.getInstance(context.getApplicationContext());
                ClientConfig config = application.getClientConfig();
                if (isCia || Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    setSmsLayout();

                    if (DimensionUtils.shouldStartDialogActivity(context)) {
                        WicDialogActivity.start(context);
                    }
                }

                setVisibility(INVISIBLE);


                StatsReceiver.broadCastWicClickEvent(context, "wic_a_minimized_click_sms");
            }

            @Override
            public void onSearch() {

            }

            @Override
            public void onMute() {
                if (!wicMutePressed) {
                    CalldoradoApplication.getInstance(context).getCallInfo().setMuted(true);
                    CallController.getInstance(context).mute(true);
                    StatsReceiver.broadCastWicClickEvent(context, "wic_a_minimized_click_silent");
                    wicMutePressed = true;
                }
            }

            @Override
            public void onBlock() {

            }

            @Override
            public void onEndCall() {

            }

            @Override
            public void onRecord() {

            }
        });

        cvCustom = new WICContactViewCustomizedA(context, formattedNumber, search, null, false, false, new QuickActionView.QuickActionListener() {
            @Override
            public void onReminder() {

            }

            @Override
            public void onSms() {
                CalldoradoApplication application = CalldoradoApplication.getInstance(context.getApplicationContext());
                ClientConfig config = application.getClientConfig();
                if (isCia || Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    CalldoradoLogger.d(TAG, "setWait(0) t1");
                    // Sets the wait flag to -1 before building the SMS overlay; setSmsLayout also
                    // sets -1 itself, so the value is the same either way.
                    config.setWillWaitForSms(-1);
                    setSmsLayout();

                    if (DimensionUtils.shouldStartDialogActivity(context)) {
                        WicDialogActivity.start(context);
                    }
                }
                setVisibility(INVISIBLE);

                StatsReceiver.broadCastWicClickEvent(context, "wic_a_customized_click_sms");
            }

            @Override
            public void onSearch() {

            }

            @Override
            public void onMute() {
                if (!wicMutePressed) {
                    CalldoradoApplication.getInstance(context).getCallInfo().setMuted(true);
                    CallController.getInstance(context).mute(true);
                    StatsReceiver.broadcastStats(context, "wic_a_customized_click_silent", null);
                    wicMutePressed = true;
                }
            }

            @Override
            public void onBlock() {

            }

            @Override
            public void onEndCall() {

            }

            @Override
            public void onRecord() {

            }
        });

        // Gives each contact view a generated id, after all three exist and before they are added
        // to the frame.
        CalldoradoUtils.setUniqueId(contactView);

        CalldoradoUtils.setUniqueId(cvCustom);

        CalldoradoUtils.setUniqueId(cvMinimized);
    }

    /**
     * Builds the view tree in a fixed order: own padding, the frame, the background, the three
     * contact views, the note panel, then the animation budget and the first-layout listener. The
     * frame starts at the opened width and the closed height.
     */
    private void initialize() {

        setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        // The 26 dp bottom padding comes from PADDING_BOTTOM set in the constructor, which is why
        // initialize() must run after it.
        setPadding(0, CalldoradoUtils.dpToPx(6, context), 0, PADDING_BOTTOM);

        LinearLayout.LayoutParams wicFrameLp = new LinearLayout.LayoutParams(WIC_OPENED_WIDTH, WIC_CLOSED_HEIGHT);


        wicFrame = new LinearLayout(context);
        wicFrame.setOrientation(LinearLayout.VERTICAL);

        CalldoradoUtils.setUniqueId(wicFrame);

        // Runs before createContactView, so cvMinimized and cvCustom are still null and their
        // branches in setWicBackground are skipped. With no display custom view yet, the frame
        // gets the left-rounded shape.
        setWicBackground(true);

        createContactView();

        // Child order is expanded view, minimized view, customized view, note panel; only the
        // expanded view starts visible. addNoteFeatureLayout checks the note panel's parent so it
        // does not add it twice.
        wicFrame.addView(contactView);

        cvMinimized.setVisibility(GONE);
        wicFrame.addView(cvMinimized);

        cvCustom.setVisibility(GONE);
        wicFrame.addView(cvCustom);

        RelativeLayout.LayoutParams paramsNote = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, CalldoradoUtils.dpToPx(90, context));
        noteLayout = new RelativeLayout(context);
        noteLayout.setLayoutParams(paramsNote);
        noteLayout.setVisibility(GONE);
        wicFrame.addView(noteLayout);


        ClientConfig config = CalldoradoApplication.getInstance(context).getClientConfig();
        // Counts how many overlays have animated. Example with a maximum of 3: a stored count of 2
        // is raised to 3 and this overlay animates; on the next build the count is 3, it stays 3
        // and doAnimation becomes false.
        int shownCount = config.getWicAnimationCount();
        if (shownCount < CalldoradoApplication.getInstance(context).getClientConfig().getMaxWicAnimations()) {
            config.setWicAnimationCount(shownCount + 1);
        } else {
            doAnimation = false;
        }

        addView(wicFrame, wicFrameLp);
        // Registered after the frame is attached so the listener fires on the frame's first layout
        // pass.
        initRollIn();
    }

    /**
     * The flag picks between two shapes: true gives the left-rounded contact shape and the
     * minimized-view adjustments, false gives the minimized view a top-rounded shape under the
     * display custom view. The parameter hides the contactView field inside this method.
     */
    private void setWicBackground(boolean contactView) {
        int bgColor = CalldoradoApplication.getInstance(context).getAppColors().getWicBackgroundColor(isSpam);

        // Both gradient colours are the same, so the drawable is a solid fill in the spam or
        // normal background colour from the app colours.
        GradientDrawable contactBg = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, new int[]{bgColor, bgColor});
        contactBg.mutate();
        int bigRadius = CalldoradoUtils.dpToPx(40, context);
        int smallRadius = CalldoradoUtils.dpToPx(5, context);


        wicFrame.setBackgroundColor(Color.TRANSPARENT);

        if (contactView) {
            wicFrame.setPadding(0, 0, 0, 0);

            // hasDisplayCustomView() also refreshes displayCustomViewHeight here, so the check
            // below sees a fresh height. With a display custom view the frame keeps the
            // transparent colour set above.
            if (!hasDisplayCustomView()) {

                // setCornerRadii takes x and y pairs for top-left, top-right, bottom-right and
                // bottom-left, so this rounds both left corners by 40 dp and leaves the right
                // corners square.
                contactBg.setCornerRadii(new float[]{bigRadius, bigRadius, 0, 0, 0, 0, bigRadius, bigRadius});
                wicFrame.setBackgroundDrawable(contactBg);

            }


            CalldoradoApplication application = CalldoradoApplication.getInstance(context);
            ClientConfig config = application.getClientConfig();

            boolean minimizedWic = config.isWicMinimized();
            // Only for an outgoing call that the config wants minimized, with no action custom
            // view and a display view taller than 14 pixels: the frame wraps its content, is
            // pushed down by the display view's height, and the minimized view takes the closed
            // height and the left-rounded background.
            if (wicActionCustomView == null && cvMinimized != null && displayCustomViewHeight > 14 && !isIncoming && minimizedWic) {

                wicFrame.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
                wicFrame.setPadding(0, displayCustomViewHeight, 0, 0);

                contactBg.setCornerRadii(new float[]{bigRadius, bigRadius, 0, 0, 0, 0, bigRadius, bigRadius});
                cvMinimized.getLayoutParams().height = WIC_CLOSED_HEIGHT;
                cvMinimized.setBackgroundDrawable(contactBg);

            }

            // With an action custom view or an incoming call the customized view centres the app
            // icon; otherwise it drops its backgrounds and uses the other icon placement.
            if (cvCustom != null) {
                if (wicActionCustomView != null || isIncoming) {
                    cvCustom.addAppIconCentered(true);
                } else {
                    cvCustom.setBackgrounds(false);
                    cvCustom.addAppIconCentered(false);
                }
            }

            // Returns so the top-rounded minimized styling below is applied only when the flag is
            // false.
            return;
        }

        int middleRadius = CalldoradoUtils.dpToPx(25, context);

        // Reuses displayCustomViewHeight from the last hasDisplayCustomView() call; this branch
        // does not measure again.
        wicFrame.setPadding(0, displayCustomViewHeight, 0, 0);

        // Rounds the top-left and top-right corners by 25 dp, leaves bottom-right square and gives
        // bottom-left 5 dp.
        contactBg.setCornerRadii(new float[]{middleRadius, middleRadius, middleRadius, middleRadius, 0, 0, smallRadius, smallRadius});
        cvMinimized.setBackgroundDrawable(contactBg);
    }

    /**
     * Shows exactly one of the three contact views and moves the single action custom view into
     * it. A view can have only one parent, so it is removed from the other two views before being
     * added; adding it while still attached would throw.
     */
    public void minimizeOrExpand(boolean minize) {

        if (minize) {

            contactView.setVisibility(GONE);
            cvCustom.setVisibility(GONE);
            cvMinimized.setVisibility(VISIBLE);

            if (wicActionCustomView != null) {
                contactView.removeCustomView();
                cvCustom.removeCustomViews();
                cvMinimized.removeCustomView();
                cvMinimized.addCustomView(wicActionCustomView);
            }

            // Minimized with an action custom view or on an incoming call, the frame wraps its
            // height at the closed width and takes the top-rounded shape; otherwise it gets the
            // fixed closed height and the left-rounded shape.
            if (wicActionCustomView != null || isIncoming) {

                wicFrame.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
                wicFrame.getLayoutParams().width = WIC_CLOSED_WIDTH;

                setWicBackground(false);

                cvMinimized.addAppIconCentered(true);

            } else {
                wicFrame.getLayoutParams().height = WIC_CLOSED_HEIGHT;
                wicFrame.getLayoutParams().width = WIC_CLOSED_WIDTH;

                setWicBackground(true);

                cvMinimized.addAppIconCentered(false);
            }
        } else {

            // Expanding uses the customized view only when a display custom view has a non-zero
            // measured height; otherwise the expanded contact view is shown at the opened width.
            if (hasDisplayCustomView()) {
                // Clears the customized view's slots before the action and display views are added
                // again, so repeated expansion does not stack duplicates.
                cvCustom.removeCustomViews();
                contactView.setVisibility(GONE);
                cvMinimized.setVisibility(GONE);
                cvCustom.setVisibility(VISIBLE);

                if (wicActionCustomView != null) {
                    contactView.removeCustomView();
                    cvMinimized.removeCustomView();
                    cvCustom.addCustomViewAction(wicActionCustomView);
                }

                cvCustom.addCustomViewDisplay(wicDisplayCustomView);
                wicFrame.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
                wicFrame.getLayoutParams().width = LayoutParams.WRAP_CONTENT;

                setWicBackground(true);
            } else {
                contactView.removeCustomView();
                contactView.setVisibility(VISIBLE);
                cvCustom.setVisibility(GONE);
                cvMinimized.setVisibility(GONE);

                if (wicActionCustomView != null) {
                    cvMinimized.removeCustomView();
                    cvCustom.removeCustomViews();
                    contactView.addCustomView(wicActionCustomView);
                }

                wicFrame.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
                wicFrame.getLayoutParams().width = WIC_OPENED_WIDTH;

                setWicBackground(true);
            }

        }

        // The branches above only change layout params in place, so a layout request is needed for
        // the new size to apply.
        wicFrame.requestLayout();
    }

    /**
     * Reads the private "feature_config" preferences and builds the note panel only when the
     * stored type is 1. The header text colour falls back to the body text colour when it is
     * absent.
     */
    private void handleAppSpecialFeatures() {

        String mFileName = "feature_config";
        String mType = "type";
        String headerTextKey = "headerText";
        String headerBgColorKey = "colorBgHeader";
        String mainBgColorKey = "colorBgMain";
        String dividerColor = "colorDivider";
        String textColour = "colorText";
        String headerTextColorKey = "colorHeaderText";
        SharedPreferences prefs = context.getSharedPreferences(mFileName, Context.MODE_PRIVATE);

        if (prefs.contains(mType)) {
            if (prefs.getInt(mType, 0) == 1) {
                String headerText = prefs.getString(headerTextKey, null);
                String main_bg_color = prefs.getString(mainBgColorKey, null);
                String header_bg_color = prefs.getString(headerBgColorKey, null);
                String divider_color = prefs.getString(dividerColor, null);
                String text_color = prefs.getString(textColour, null);
                String headerTextColor = prefs.getString(headerTextColorKey, null);
                if (headerTextColor == null) {
                    headerTextColor = text_color;
                }


                try {

                    addNoteFeatureLayout(headerText, header_bg_color, main_bg_color, text_color, divider_color, headerTextColor);

                } catch (Exception e) {
                    e.printStackTrace();
                    noteLayout.removeAllViews();
                    noteLayout.setVisibility(GONE);
                    WIC_OPENED_HEIGHT = CalldoradoUtils.dpToPx(180, context);
                    wicFrame.getLayoutParams().height = WIC_OPENED_HEIGHT;
                }
            }
        }
    }

    /**
     * Looks up a saved entry for the caller in the private "cdoNoteFeature" preferences, first by
     * the raw phoneNumber and then by getCleanPhoneNo's form. A found entry is split on ";;" into
     * a name and a text and shown in a 90 dp panel with an optional header, a divider and a row of
     * text, and the frame grows to 270 dp. With no entry the panel is hidden and the frame goes
     * back to 180 dp.
     */
    private void addNoteFeatureLayout(String headerText, String header_bg_color, String main_bg_color,
                                      String text_color, String divider_color, String headerTextColor) {
        CalldoradoLogger.d(TAG, "addNoteFeatureLayout()   headerText=" + headerText + ",  header_bg_color=" + header_bg_color + ",    main_bg_color=" + main_bg_color + ",    text_color=" + text_color + ",     phone=" + phoneNumber);
        String noteFeatureCall = "cdoNoteFeature";
        SharedPreferences preferences = context.getSharedPreferences(noteFeatureCall, Context.MODE_PRIVATE);
        String lastCallData = preferences.getString(phoneNumber, "");

        CalldoradoLogger.d(TAG, "#1 lastCallData = " + lastCallData);


        // Example: with no entry under "+45 12 34 56 78", the lookup is retried under "12345678",
        // the number with spaces and the country code removed.
        if (lastCallData == null || lastCallData.isEmpty()) {
            try {
                String cleanedPhone = getCleanPhoneNo(phoneNumber);
                CalldoradoLogger.d(TAG, "clean no = " + cleanedPhone);

                if (cleanedPhone != null && !cleanedPhone.isEmpty()) {
                    lastCallData = context.getSharedPreferences(noteFeatureCall, Context.MODE_PRIVATE).getString(cleanedPhone, "");
                }
            } catch (Exception ignored) {

            }
        }


        if (lastCallData != null && !lastCallData.isEmpty()) {

            CalldoradoLogger.d(TAG, "Crating note layout");
            // Field 0 is shown as the name on the right and field 1 as the description on the
            // left; for "Name;;Call back" the name is "Name" and the description is "Call back".
            String[] lastCallArsenic = lastCallData.split(";;");
            // An empty description stops here before anything is shown, and the panel and frame
            // height stay as they were.
            if (lastCallArsenic[1] == null || lastCallArsenic[1].isEmpty()) {
                return;
            }

            noteLayout.setVisibility(VISIBLE);
            // The frame becomes 270 dp tall to fit the 90 dp panel under the contact view; the
            // failure and empty paths restore 180 dp.
            WIC_OPENED_HEIGHT = CalldoradoUtils.dpToPx(270, context);
            wicFrame.getLayoutParams().height = WIC_OPENED_HEIGHT;
            wicFrame.requestLayout();

            LinearLayout.LayoutParams rlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CalldoradoUtils.dpToPx(90, context));
            noteLayout.setLayoutParams(rlp);

            LinearLayout mainNoteLayout = new LinearLayout(context);
            mainNoteLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            mainNoteLayout.setOrientation(LinearLayout.VERTICAL);


            // The header is added only when header background, header text and body text colour
            // are all non-empty.
            if (header_bg_color != null && !header_bg_color.isEmpty()) {
                if (headerText != null && !headerText.isEmpty()) {
                    if (text_color != null && !text_color.isEmpty()) {
                        LinearLayout.LayoutParams headerLayoutParams = new LinearLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT, CalldoradoUtils.dpToPx(30, context));
                        headerLayoutParams.gravity = Gravity.CENTER;

                        LinearLayout headerLayout = new LinearLayout(context);
                        headerLayout.setLayoutParams(headerLayoutParams);
                        headerLayout.setGravity(Gravity.CENTER);
                        headerLayout.setOrientation(LinearLayout.VERTICAL);
                        // Color.parseColor throws on a malformed color string. The exception goes
                        // up to the try in handleAppSpecialFeatures, which hides the note.
                        headerLayout.setBackgroundColor(Color.parseColor(header_bg_color));

                        TextView headerTextView = new TextView(context);
                        headerTextView.setText(headerText);
                        headerTextView.setTextColor(Color.parseColor(headerTextColor));
                        headerTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, XMLAttributes.getInstance(context).getHeaderTextSize());
                        headerTextView.setTypeface(Typeface.create("sans-serif-condensed", Typeface.BOLD));

                        headerTextView.setGravity(Gravity.CENTER);

                        headerLayout.addView(headerTextView);
                        mainNoteLayout.addView(headerLayout);
                    }
                }
            }


            // The 2 dp divider is always added, whether or not a header was built.
            ImageView div = new ImageView(context);
            LinearLayout.LayoutParams divParams = new LinearLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, CalldoradoUtils.dpToPx(2, context));
            div.setLayoutParams(divParams);
            div.setBackgroundColor(Color.parseColor(divider_color));

            mainNoteLayout.addView(div);


            //Add last call details
            if (lastCallArsenic[0] != null && !lastCallArsenic[0].isEmpty()) {
                if (lastCallArsenic[1] != null && !lastCallArsenic[1].isEmpty()) {
                    if (text_color != null && !text_color.isEmpty()) {
                        if (main_bg_color != null && !main_bg_color.isEmpty()) {

                            // The row is 58 dp high with 10 dp side and 5 dp vertical padding;
                            // inside it the left part has weight 1 and a 20 dp right margin, so
                            // the weightless name on the right keeps its width and the description
                            // takes the rest.
                            LinearLayout.LayoutParams lastCallLayoutParams = new LinearLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.MATCH_PARENT, CalldoradoUtils.dpToPx(58, context));

                            LinearLayout lastCallDetailsLayout = new LinearLayout(context);
                            lastCallDetailsLayout.setLayoutParams(lastCallLayoutParams);
                            lastCallDetailsLayout.setOrientation(LinearLayout.HORIZONTAL);
                            lastCallDetailsLayout.setBackgroundColor(Color.parseColor(main_bg_color));
                            lastCallDetailsLayout.setPadding(CalldoradoUtils.dpToPx(10, context),
                                    CalldoradoUtils.dpToPx(5, context),
                                    CalldoradoUtils.dpToPx(10, context),
                                    CalldoradoUtils.dpToPx(5, context));

                            LinearLayout lastCallLayoutLeft = new LinearLayout(context);
                            LinearLayout.LayoutParams lastCallLayoutLeftParams = new LinearLayout.LayoutParams(
                                    0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F);
                            lastCallLayoutLeftParams.setMargins(0, 0, CalldoradoUtils.dpToPx(20, context), 0);

                            lastCallLayoutLeft.setLayoutParams(lastCallLayoutLeftParams);

                            TextView descriptionTextView = new TextView(context);
                            descriptionTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                            descriptionTextView.setText(lastCallArsenic[1]);
                            descriptionTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, XMLAttributes.getInstance(context).getBodyTextSize());
                            descriptionTextView.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
                            descriptionTextView.setTextColor(Color.parseColor(text_color));
                            // The description may wrap to three lines and ends in an ellipsis when
                            // longer.
                            descriptionTextView.setEllipsize(TextUtils.TruncateAt.END);
                            descriptionTextView.setSingleLine(false);
                            descriptionTextView.setMaxLines(3);

                            lastCallLayoutLeft.addView(descriptionTextView);
                            lastCallDetailsLayout.addView(lastCallLayoutLeft);

                            LinearLayout lastCallLayoutRight = new LinearLayout(context);
                            lastCallLayoutRight.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0.0F));
                            lastCallLayoutRight.setGravity(Gravity.RIGHT);

                            TextView name = new TextView(context);
                            name.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                            name.setText(lastCallArsenic[0]);
                            name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, XMLAttributes.getInstance(context).getBodyTextSize());
                            name.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
                            name.setTextColor(Color.parseColor(text_color));

                            lastCallLayoutRight.addView(name);

                            lastCallDetailsLayout.addView(lastCallLayoutRight);
                            mainNoteLayout.addView(lastCallDetailsLayout);

                        }
                    }
                }
            }

            // Replaces any earlier content, so repeated calls show one note and not a stack.
            noteLayout.removeAllViews();
            noteLayout.addView(mainNoteLayout);
            noteLayout.invalidate();
            if (noteLayout.getParent() == null) {
                wicFrame.addView(noteLayout);
            }

            wicFrame.invalidate();

        } else {
            CalldoradoLogger.d(TAG, "lastCallData either null or empty -removing note layout");
            noteLayout.setVisibility(GONE);
            WIC_OPENED_HEIGHT = CalldoradoUtils.dpToPx(180, context);
            wicFrame.getLayoutParams().height = WIC_OPENED_HEIGHT;
            noteLayout.invalidate();
            wicFrame.invalidate();
            invalidate();


        }

    }


    /**
     * Adds a layout listener that runs once on the frame's first layout pass: it hides the initial
     * background (unless spam) and the quick actions, and puts all three contact views into their
     * closed look. It removes itself at the end.
     */
    private void initRollIn() {

        ViewTreeObserver.OnGlobalLayoutListener goi = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                CalldoradoLogger.d(TAG, "onGlobalLayout()");
                if (initialBgView != null && !isSpam) {
                    initialBgView.setVisibility(GONE);

                }

                if (quickActionView != null) {
                    quickActionView.setVisibility(INVISIBLE);
                }

                if (!isSpam) {
                    CalldoradoLogger.d(TAG, "animatewic(). Wic closed. not spam");
                }

                contactView.setTextColors(false, isSpam);
                contactView.setWicContactView(false);

                cvCustom.setTextColors(false, isSpam);
                cvCustom.setWicContactView(false);

                cvMinimized.setWicContactView(false);


                // removeOnGlobalLayoutListener exists from API 16; older versions only have
                // removeGlobalOnLayoutListener.
                if (Build.VERSION.SDK_INT >= 16)
                    wicFrame.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                else
                    wicFrame.getViewTreeObserver().removeGlobalOnLayoutListener(this);

            }
        };
        wicFrame.getViewTreeObserver().addOnGlobalLayoutListener(goi);
    }

    /**
     * Builds the quick-action row: it gets a package string by reflection, picks the action codes
     * from isCia, call direction, API level, SMS status and the record flag, appends the host's
     * action custom view, then adds the row to the frame and styles it on its first layout.
     */
    private void setQuickActionView() {
        CalldoradoLogger.d(TAG, "setQuickActionView: ");
        ArrayList<ViewState> quickActions = new ArrayList<>();

        // Reflective call with encoded class and method names
        String packageName;
        // Loads a class and calls a no-argument method on the context, with both names built by
        // decodeString from the class table; the returned string is used as the package name, and
        // any failure is rethrown unchecked.
        try {
            byte[] table = cipherBytes;
            byte seed = (byte) (table[5] - 1);
            byte offset = table[38];
            Class<?> targetClass = Class.forName(decodeString(seed, offset, offset));
            byte methodSeed = table[38];
            byte methodOffset = (byte) (methodSeed + 1);
            packageName = (String) targetClass.getMethod(decodeString(methodSeed, methodOffset, methodOffset), (Class<?>[]) null).invoke(context, (Object[]) null);
        } catch (Throwable e) {
            Throwable cause = e.getCause();
            throw sneakyThrow(cause != null ? cause : e);
        }

        isCia = PackageChecker.isCia(packageName);
        if (isCia) {
            if (isIncoming) {
                quickActions.add(new ViewState(5));
                quickActions.add(new ViewState(6));
                quickActions.add(new ViewState(7));
                quickActions.add(new ViewState(4));
            } else {
                quickActions.add(new ViewState(8));
            }
        } else {

            if (isIncoming) {
                // On API 23 or later an incoming call gets action 5 unless the stored SMS status
                // is 2 and SEND_SMS is not granted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !(smsPermissionStatus == 2 && !PermissionUtil.isPermissionGranted(context, Manifest.permission.SEND_SMS))) {
                    quickActions.add(new ViewState(5));
                }

                if (shouldShowRecordIcon) {
                    quickActions.add(new ViewState(9));
                }

                quickActions.add(new ViewState(6));
            } else {
                if (shouldShowRecordIcon) {
                    quickActions.add(new ViewState(9));
                }
                quickActions.add(new ViewState(8));
            }


            // Only the non-isCia path asks for the host's action custom view. It is given the
            // phone number and contact name, and when a view results it is added last with code 10
            // carrying that view.
            CalldoradoCustomView customViewButton = CalldoradoApplication.getInstance(context).getWicActionCustomView();

            if (customViewButton != null) {
                customViewButton.setSnackBarContainer(null);
                customViewButton.setCalldoradoContext(context);
                customViewButton.saveItem("phone_number", phoneNumber);
                customViewButton.saveItem("contact_name", callerName);
                wicActionCustomView = CalldoradoUtils.getCustomView(customViewButton);

                if (wicActionCustomView != null) {
                    ViewState att = new ViewState(10);
                    att.setView(wicActionCustomView);
                    quickActions.add(att);
                }
            }
        }

        // Listener for the row. Unlike the contact views' listeners, mute here has no once-only
        // guard, and block asks for confirmation through DialogHandler when the number belongs to
        // a saved contact and blocks at once otherwise.
        quickActionView = new QuickActionView(context, quickActions, new QuickActionView.QuickActionListener() {
            @Override
            public void onSms() {

                if (isCia || Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    CalldoradoApplication application = CalldoradoApplication.getInstance(context.getApplicationContext());
                    ClientConfig config = application.getClientConfig();

                    setSmsLayout();
                    if (DimensionUtils.shouldStartDialogActivity(context)) {
                        WicDialogActivity.start(context);
                    }
                }
                setVisibility(INVISIBLE);


            }

            @Override
            public void onSearch() {

                handleCustomSearch();
            }

            @Override
            public void onMute() {

                CalldoradoApplication.getInstance(context).getCallInfo().setMuted(true);
                CallController.getInstance(context).mute(true);

            }

            @Override
            public void onReminder() {
                setReminderLayout();

                setVisibility(INVISIBLE);
            }

            @Override
            public void onBlock() {

                boolean contactIsSaved = ContactApi.getApi().findPhone(context, phoneNumber) != null;

                if (contactIsSaved) {
                    // The dialog shows the caller name, or the number when the name is empty;
                    // confirming blocks and sends the submit event, cancelling sends the cancel
                    // event.
                    DialogHandler.showReminderOverlay(context, TextUtils.isEmpty(callerName) ? phoneNumber : callerName, new DialogHandler.ActionCallback() {
                        @Override
                        public void onConfirm() {
                            handleBlock();
                            StatsReceiver.broadCastWicClickEvent(context, "wic_click_block_submit");
                        }

                        @Override
                        public void onCancel() {
                            StatsReceiver.broadCastWicClickEvent(context, "wic_click_block_cancel");
                        }
                    }, null, true);
                } else {
                    handleBlock();
                }

                // This event is sent on every block tap, before and apart from the confirm or
                // cancel events.
                StatsReceiver.broadCastWicClickEvent(context, "wic_click_block");
            }

            @Override
            public void onEndCall() {

                CallController.getInstance(context).endCall();

            }

            @Override
            public void onRecord() {

                wcInstance.startRecording();

            }
        }, isSpam, search, shouldShowRecordIcon);
        wicFrame.addView(quickActionView);
        // On the row's first layout it sets full-width params, the spam or normal background, and
        // icon colours, then removes itself.
        quickActionView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // This listener's own table hides the class-level one, so decodeString inside the
            // listener reads these bytes.
            private final byte[] cipherBytes = {91, 90, 110, -66, -21, 2, -22, -5, -2, -3, 46, -61, -20, -7, -14, 7,
                    -17, -14, 62, -29, -52, -7, -14, 7, -27, -4, -6, -23, 28, -25, -10, -16, 2, -14, -6, 15, -27,
                    -20, 0};
            private int cipherKey = 44;

            @Override
            public void onGlobalLayout() {

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 0, 0, 0);


                quickActionView.setLayoutParams(params);
                if (isSpam) {
                    quickActionView.setBackgroundColor(XMLAttributes.getInstance(context).getQuickActionSpamBackgroundColor());
                } else {
                    quickActionView.setBackgroundColor(XMLAttributes.getInstance(context).getQuickActionBackgroundColor());


                }

                // Tints each action's icon: code 8 always takes the accent colour, others take the
                // icon colour or, for spam outside isCia, the spam icon colour. The loop stops at
                // the first code 10 entry, which setQuickActionView adds last.
                for (ViewState ati : quickActions) {
                    if (ati.getCode() != 10) {
                        if (isSpam) {
                            //Spam ui
                            String spamPackageName;
                            try {
                                byte[] table = cipherBytes;
                                // When spam, the package string is fetched again by reflection for
                                // every entry, with names built from this listener's table.
                                byte offset = (byte) (table[38] - 1);
                                byte length = table[38];
                                Class<?> targetClass = Class.forName(decodeString(offset, length, (byte) (length + 1)));
                                byte methodOffset = (byte) -table[4];
                                spamPackageName = (String) targetClass.getMethod(decodeString(methodOffset, (byte) (methodOffset & 3), table[38]), (Class<?>[]) null).invoke(context, (Object[]) null);
                            } catch (Throwable e) {
                                Throwable cause = e.getCause();
                                throw sneakyThrow(cause != null ? cause : e);
                            }
                            if (PackageChecker.isCia(spamPackageName)) {
                                if (ati.getCode() == 8) {
                                    ati.getSvgFontView().setTextColor(XMLAttributes.getInstance(context).getAccentIconColor());
                                } else {
                                    ati.getSvgFontView().setTextColor(XMLAttributes.getInstance(context).getIconColor());
                                }
                            } else {
                                if (ati.getCode() == 8) {
                                    ati.getSvgFontView().setTextColor(XMLAttributes.getInstance(context).getAccentIconColor());
                                } else {
                                    ati.getSvgFontView().setTextColor(XMLAttributes.getInstance(context).getSpamIconColor());
                                }
                                //ui for normal contact -not cia
                            }
                        } else {
                            if (ati.getCode() == 8) {
                                ati.getSvgFontView().setTextColor(XMLAttributes.getInstance(context).getAccentIconColor());
                            } else {
                                ati.getSvgFontView().setTextColor(XMLAttributes.getInstance(context).getIconColor());
                            }
                        }

                    } else {
                        break;
                    }
                }

                if (Build.VERSION.SDK_INT < 16) {
                    quickActionView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    quickActionView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }

            }

            // Decodes a string from this listener's cipher table
            private String decodeString(byte offset, byte length, int seed) {
                byte[] table = cipherBytes;
                int size = 23 - length * 9;
                int index = offset + 4;
                int value = 103 - seed * 6;
                byte[] out = new byte[size];
                int pos = 0;
                while (true) {
                    out[pos++] = (byte) value;
                    index++;
                    if (pos == size) {
                        return new String(out, 0);
                    }
                    value = value - table[index] - 8;
                }
            }
        });
    }

    /**
     * Adds the number to the blocked map with a null value, writes the map back, ends the call and
     * records the block press in the config.
     */
    public void handleBlock() {
        BlockDatasource blockDatasource = CalldoradoApplication.getInstance(context).getBlockDatasource();
        blockDatasource.getBlockedNumbers().put(phoneNumber, null);
        blockDatasource.setBlockedNumbers(blockDatasource.getBlockedNumbers());
        CallController.getInstance(context).endCall();
        CalldoradoApplication.getInstance(context).getClientConfig().setWicBlockPressed();
    }

    public DialogLayout getSmsLayout() {
        return smsLayout;
    }

    private void handleCustomSearch() {
        CalldoradoLogger.d(TAG, "handleCustomSearch");
        CalldoradoApplication.getInstance(context).getSearchView().getKeyboardFocus();
    }

    /**
     * Shows the quick-reply SMS overlay full screen. The DialogLayout and its callbacks are
     * created once and reused; each call removes the view if it is attached, adds it again when
     * overlay drawing is allowed, and replaces the detach listener.
     */
    private void setSmsLayout() {
        smsWm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        CalldoradoApplication application = CalldoradoApplication.getInstance(context.getApplicationContext());
        ClientConfig config = application.getClientConfig();
        CalldoradoLogger.d(TAG, "setWait(1) t2");
        // Marks that an SMS may follow; onCancel, a tap outside and startAftercalllIfNotYetShown
        // set it back to 0.
        config.setWillWaitForSms(-1);
        smsLp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                CalldoradoUtils.getOverlayType(),
                4980768,
                PixelFormat.TRANSPARENT);

        smsLp
                .gravity = Gravity.CENTER;

        // Built only on the first call; later calls reuse the same layout and callbacks with fresh
        // window params.
        if (smsLayout == null) {
            smsLayout = new DialogLayout(context, hasDisplayCustomView(), new DialogHandler.SMSCallback() {
                private final byte[] cipherBytes = {57, -24, 96, 90, -21, 2, -22, -5, -2, -3, 46, -61, -20, -7, -14, 7,
                        -17, -14, 62, -29, -52, -7, -14, 7, -27, -4, -6, -23, 28, -25, -10, -16, 2, -14, -6, 15, -27,
                        -20, 0};
                private int cipherKey = 189;

                // Handles a picked reply: stores it, reads the app's target SDK, hides this
                // overlay, removes the SMS overlay and ends the call, then sends directly, opens
                // the custom text dialog, or asks for SEND_SMS.
                @Override
                public void onSmsSelected(String message) {

                    DialogLayout.getInstance().editText.setCursorVisible(false);
                    CalldoradoLogger.d(TAG, "onSMSChosen org()      smsPermissionStatus = " + smsPermissionStatus);

                    WICLayoutA.this.message = message;

                    // Stays -1 when the package lookup fails; -1 is below API 23, so that case
                    // sends directly.
                    targetSdkVersion = -1;
                    try {
                        PackageManager packageManager = context.getPackageManager();
                        String packageName;
                        try {
                            // The class-name offset is cipherKey & 3 from this callback's own key,
                            // and the table is this callback's array.
                            byte offset = (byte) (cipherKey & 3);
                            byte[] table = cipherBytes;
                            byte length = table[38];
                            Class<?> targetClass = Class.forName(decodeString(offset, length, length));
                            byte methodOffset = table[38];
                            byte methodLength = (byte) (methodOffset + 1);
                            packageName = (String) targetClass.getMethod(decodeString(methodOffset, methodLength, methodLength), (Class<?>[]) null).invoke(context, (Object[]) null);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            throw sneakyThrow(cause != null ? cause : e);
                        }
                        PackageInfo pi = packageManager.getPackageInfo(packageName, 0);
                        targetSdkVersion = pi.applicationInfo.targetSdkVersion;
                    } catch (PackageManager.NameNotFoundException e) {
                        CalldoradoLogger.d(TAG, "NameNotFoundException: " + e.getMessage());
                    }

                    setVisibility(GONE);
                    CalldoradoApplication application = CalldoradoApplication.getInstance(context.getApplicationContext());
                    ClientConfig config = application.getClientConfig();


                    // Removing the overlay detaches it from the window, which runs
                    // smsDetachListener before the branches below.
                    removeSmsView();


                    CallController.getInstance(context).endCall();

                    // "##$" is the value that marks the custom-text choice; the call has already
                    // been ended, and the custom SMS dialog collects the text.
                    if (message != null && message.equals("##$")) {
                        CalldoradoLogger.d(TAG, "User picked custom text and first we just hang up the call while texting");
                        setCustomSmsLayout();
                    } else {
                        // Sends with no runtime check when the device or the app's target is below
                        // API 23 or the stored status is 2. Otherwise the permission activity is
                        // opened only if SEND_SMS was not granted at construction time.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || targetSdkVersion < Build.VERSION_CODES.M || smsPermissionStatus == 2) {
                            handleSMS(0);
                        } else {
                            CalldoradoLogger.d(TAG, "moving to PermissionCheckActivity to handle SMS");

                            if (!SMSPermissionApproved) {
                                handleSmsAndPermission();
                            } else {
                                handleSMS(0);
                            }
                        }
                    }
                }

                // Cancelling restores the overlay and clears the wait flag. It starts the
                // aftercall only when the controller exists, has not shown it and reports it as
                // blocked; otherwise it broadcasts a restart.
                @Override
                public void onCancel() {
                    DialogLayout.getInstance().editText.setCursorVisible(false);

                    setVisibility(VISIBLE);

                    CalldoradoApplication application = CalldoradoApplication.getInstance(context.getApplicationContext());
                    ClientConfig config = application.getClientConfig();
                    CalldoradoLogger.d(TAG, "setWait(0) t3");
                    config.setWillWaitForSms(0);

                    removeSmsView();

                    if (wcInstance != null && !wcInstance.isAcShown() && wcInstance.acWasBlocked()) {
                        startAftercalllIfNotYetShown();
                    } else {

                        restartNewWic();
                    }
                }

                // Decodes a string from this callback's cipher table
                private String decodeString(int offset, byte length, short seed) {
                    int size = 23 - length * 9;
                    int index = 26 - offset * 22;
                    byte[] table = cipherBytes;
                    int value = seed * 6 + 97;
                    byte[] out = new byte[size];
                    int last = size - 1;
                    int pos = 0;
                    while (true) {
                        out[pos] = (byte) value;
                        if (pos == last) {
                            return new String(out, 0);
                        }
                        pos++;
                        value = value - table[index++] - 8;
                    }
                }
            });

            // A tap on the layout outside the dialog acts like cancel but does not touch the edit
            // text cursor.
            smsLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setVisibility(VISIBLE);
                    CalldoradoApplication.getInstance(context.getApplicationContext()).getClientConfig().setWillWaitForSms(0);
                    removeSmsView();
                    if (wcInstance != null && !wcInstance.isAcShown() && wcInstance.acWasBlocked()) {
                        startAftercalllIfNotYetShown();
                    } else {
                        restartNewWic();
                    }
                }
            });
        }
        // Removing first makes the add below fit the "already attached" case; a failed removal is
        // only logged.
        try {
            if (smsWm != null && smsLayout != null) {
                if (smsLayout.getParent() != null)
                    smsWm.removeView(smsLayout);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
            CalldoradoLogger.e(TAG, "Adding reminderLayout to reminderWm", e);
        } catch (IllegalArgumentException e) {
            CalldoradoLogger.e(TAG, "Adding reminderLayout to reminderWm", e);
        }
        try {
            // Without overlay permission the view is not added. The detach listener is still
            // registered, replacing any earlier one.
            if (PermissionUtil.canDrawOverlays(context)) {

                smsWm
                        .addView(smsLayout, smsLp);
            }
            smsLayout.removeOnAttachStateChangeListener(smsDetachListener);
            // On detach: if the aftercall is still pending and was blocked it starts now; if it is
            // pending and not blocked, it only logs, or clears handleCustomMessage when that was
            // set.
            smsDetachListener = new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View view) {

                }

                @Override
                public void onViewDetachedFromWindow(View view) {
                    DialogLayout.getInstance().editText.setCursorVisible(false);

                    if (wcInstance != null && !wcInstance.isAcShown() && wcInstance.acWasBlocked()) {
                        CalldoradoLogger.d(TAG, "sms dialog dismiss, case1");
                        startAftercalllIfNotYetShown();
                    } else if (wcInstance != null && !wcInstance.isAcShown() && !wcInstance.acWasBlocked()) {
                        if (!handleCustomMessage) {
                            CalldoradoLogger.d(TAG, "sms dialog dismiss, case2");
                            CalldoradoApplication application = CalldoradoApplication.getInstance(context.getApplicationContext());
                            ClientConfig config = application.getClientConfig();
                            CalldoradoLogger.d(TAG, "setWait(0) t4");
                        } else {
                            CalldoradoLogger.d(TAG, "handle aftercall after user has finished custom message");
                            handleCustomMessage = false;
                        }

                    }
                }
            };
            smsLayout.addOnAttachStateChangeListener(smsDetachListener);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            CalldoradoLogger.e(TAG, "reminderLayout already added to reminderWm", e);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            CalldoradoLogger.e(TAG, "IllegalArgumentException. e = ", e);
        }
    }

    /**
     * Checked and cleared by the SMS detach listener; while true, that listener logs the
     * custom-message case instead of the plain dismiss case.
     */
    private boolean handleCustomMessage = false;
    private View.OnAttachStateChangeListener smsDetachListener;

    /**
     * Sends the local "sms_status" broadcast; its receivers are outside this class.
     */
    private void finishNewWicIfExists() {
        Intent intent = new Intent("sms_status");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Sends the local "restart_wic" broadcast, used when the SMS overlay is dismissed without the
     * aftercall.
     */
    private void restartNewWic() {
        Intent intent = new Intent("restart_wic");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Always sends the "sms_status" broadcast, but starts the aftercall only if the controller is
     * set and has not shown it. Setting wcInstance to null before the broadcast makes every later
     * call skip the start, so the aftercall is requested at most once per overlay.
     */
    private void startAftercalllIfNotYetShown() {
        finishNewWicIfExists();
        CalldoradoApplication application = CalldoradoApplication.getInstance(context);
        ClientConfig config = application.getClientConfig();

        if (wcInstance != null && !wcInstance.isAcShown()) {
            CalldoradoLogger.d(TAG, "setWait(0) t5");
            wcInstance = null;

            config.setWillWaitForSms(0);

            Intent i = new Intent(context, ActionReceiver.class);
            i.setAction("com.calldorado.android.intent.MAKE_CALL");
            i.putExtra("shouldTriggerAcFromSms", true);
            // The aftercall is asked for by a broadcast to ActionReceiver with the MAKE_CALL
            // action and the flag that marks it as coming from the SMS flow.
            context.sendBroadcast(i);
        }
    }

    /**
     * Shows the custom SMS text dialog full screen. It is created once, removed if attached and
     * then added; unlike the quick-reply overlay, it is added without checking overlay permission.
     */
    private void setCustomSmsLayout() {
        customSmsWm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        customSmsLp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                CalldoradoUtils.getOverlayType(),
                4980768,
                PixelFormat.TRANSLUCENT);

        customSmsLp.gravity = Gravity.CENTER;

        if (customSmsDialog == null) {
            customSmsDialog = new WICCustomSmsDialog(context, new WICLayoutA.CustomSmsCallback() {
                @Override
                public void onCustomMessageChosen(String customMessage) {
                    CalldoradoApplication application = CalldoradoApplication.getInstance(context);
                    ClientConfig config = application.getClientConfig();
                    // Keeps the typed text in the config as the last SMS message before sending.
                    config.setLastSmsMessage(customMessage);

                    removeCustomSmsView();

                    message = customMessage;

                    // targetSdkVersion was computed in onSmsSelected, the only path that opens
                    // this dialog. Unlike that path, this one skips the cached SEND_SMS grant and
                    // goes to the permission activity whenever the three direct-send conditions
                    // fail.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || targetSdkVersion < Build.VERSION_CODES.M || smsPermissionStatus == 2) {
                        handleSMS(0);
                    } else {
                        CalldoradoLogger.d(TAG, "moving to PermissionCheckActivity to handle SMS");
                        handleSmsAndPermission();
                    }
                }

                @Override
                public void onCustomSmsCancelled() {
                    // Cancelling the custom text starts the aftercall at once, since the call was
                    // already ended when the dialog opened.
                    removeCustomSmsView();
                    CalldoradoLogger.d(TAG, "Creating aftercall after user cancelled custom SMS");
                    startAftercalllIfNotYetShown();
                }
            });
        }

        try {
            if (customSmsWm != null && customSmsDialog != null) {
                if (customSmsDialog.getParent() != null)
                    customSmsWm.removeView(customSmsDialog);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
            CalldoradoLogger.e(TAG, "Adding reminderLayout to reminderWm", e);
        } catch (IllegalArgumentException e) {
            CalldoradoLogger.e(TAG, "Adding reminderLayout to reminderWm", e);
        }
        try {
            customSmsWm.addView(customSmsDialog, customSmsLp);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            CalldoradoLogger.e(TAG, "reminderLayout already added to reminderWm", e);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            CalldoradoLogger.e(TAG, "IllegalArgumentException. e = ", e);
        }

    }

    /**
     * WindowManager.removeView throws when the view is not attached, so the exceptions are
     * swallowed and the method can be called at any time.
     */
    private void removeCustomSmsView() {
        try {
            if (customSmsWm != null && customSmsDialog != null) {
                customSmsWm.removeView(customSmsDialog);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    private void removeSmsView() {
        try {
            if (smsWm != null && smsLayout != null) {
                smsWm.removeView(smsLayout);
            }

        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the reminder picker as a full-screen overlay, created once and reused. Choosing a time
     * runs a ReminderTask for the number and search, restores this view and ends the call; cancel
     * or a tap outside only restores the view and removes the picker.
     */
    private void setReminderLayout() {
        reminderWm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        reminderLp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                CalldoradoUtils.getOverlayType(),
                4980776,
                PixelFormat.TRANSPARENT);

        reminderLp
                .gravity = Gravity.CENTER;

        if (reminderLayout == null) {
            reminderLayout = new DialogLayout(context, new DialogHandler.ReminderCallback() {
                @Override
                public void onTimeSelected(long reminderDate) {

                    new ReminderTask(context, phoneNumber, reminderDate, search).execute();

                    setVisibility(VISIBLE);

                    removeDialogView();
                    CallController.getInstance(context).endCall();
                }

                @Override
                public void onCancel() {
                    setVisibility(VISIBLE);
                    removeDialogView();
                }
            });

            reminderLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setVisibility(VISIBLE);
                    removeDialogView();
                }
            });
        }
        try {

            if (reminderLayout.getParent() != null) {
                reminderWm.removeView(reminderLayout);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
            CalldoradoLogger.e(TAG, "Adding reminderLayout to reminderWm", e);
        }
        try {

            reminderWm.addView(reminderLayout, reminderLp);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            CalldoradoLogger.e(TAG, "reminderLayout already added to reminderWm", e);
        }
    }

    /**
     * Catches every exception, so the removal is harmless when the picker is not attached.
     */
    private void removeDialogView() {
        try {
            if (reminderWm != null && reminderLayout != null)
                reminderWm.removeView(reminderLayout);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares on-screen rectangles built from location plus measured size. Example: (0,0,100,50)
     * and (80,40,180,90) overlap, so it returns true; (0,0,100,50) and (100,0,200,50) only touch
     * at an edge, and Rect.intersect returns false for that.
     */
    private boolean isViewOverlapping(View firstView, View secondView) {
        int[] firstPosition = new int[2];
        int[] secondPosition = new int[2];

        firstView.getLocationOnScreen(firstPosition);
        secondView.getLocationOnScreen(secondPosition);


        Rect rectFirstView = new Rect(firstPosition[0], firstPosition[1],
                firstPosition[0] + firstView.getMeasuredWidth(), firstPosition[1] + firstView.getMeasuredHeight());
        Rect rectSecondView = new Rect(secondPosition[0], secondPosition[1],
                secondPosition[0] + secondView.getMeasuredWidth(), secondPosition[1] + secondView.getMeasuredHeight());


        return rectFirstView.intersect(rectSecondView);
    }


    /**
     * true opens the overlay: contact views fade in from zero alpha at the opened width, the SMS
     * and mute controls show only for incoming calls, and quick actions appear. false reverses
     * this at the closed size and hides the quick actions.
     */
    private void animateWic(boolean increase) {


        if (increase) {
            if (initialBgView != null && !isSpam) {
                initialBgView.setVisibility(View.VISIBLE);
            }
            if (!isSpam) {
                CalldoradoLogger.d(TAG, "animatewic(). Wic open. not spam");
            } else {
                CalldoradoLogger.d(TAG, "animateWic(). Wic open. spam");
            }


            // Alpha is set to 0 first so each fade-in starts from fully transparent.
            ViewCompat.setAlpha(contactView.getOuterLl(), 0);
            ViewCompat.setAlpha(cvCustom.getOuterLl(), 0);
            ViewCompat.setAlpha(cvMinimized.getOuterLl(), 0);

            wicFrame.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
            wicFrame.getLayoutParams().width = WIC_OPENED_WIDTH;
            wicFrame.requestLayout();

            contactView.setTextColors(true, isSpam);
            contactView.setWicContactView(true);
            contactView.setWicSMSVisibility(isIncoming);
            contactView.setWicMuteButtonVisibility(isIncoming);

            cvCustom.setTextColors(true, isSpam);
            cvCustom.setWicContactView(true);
            cvCustom.setWicSMSVisibility(isIncoming);
            cvCustom.setWicMuteButtonVisibility(isIncoming);

            cvMinimized.setWicContactView(true);
            cvMinimized.setWicSMSVisibility(isIncoming);
            cvMinimized.setWicMuteButtonVisibility(isIncoming);

            WicAnimations.fadeIn(contactView.getOuterLl());
            WicAnimations.fadeIn(cvCustom.getOuterLl());
            WicAnimations.fadeIn(cvMinimized.getOuterLl());


            if (quickActionView != null) {
                quickActionView.setVisibility(View.VISIBLE);
            }

            // Only the expanded and customized views refresh their contents; the minimized view is
            // not updated here.
            contactView.updateViews();
            cvCustom.updateViews();

        } else {
            if (initialBgView != null && !isSpam) {
                initialBgView.setVisibility(GONE);

            }

            if (!isSpam) {
                CalldoradoLogger.d(TAG, "animatewic(). Wic closed. not spam");
            }

            if (quickActionView != null) {
                quickActionView.setVisibility(INVISIBLE);
            }

            ViewCompat.setAlpha(contactView.getOuterLl(), 0);
            ViewCompat.setAlpha(cvCustom.getOuterLl(), 0);
            ViewCompat.setAlpha(cvMinimized.getOuterLl(), 0);

            wicFrame.getLayoutParams().height = WIC_CLOSED_HEIGHT;
            wicFrame.getLayoutParams().width = WIC_CLOSED_WIDTH;
            wicFrame.requestLayout();

            contactView.setTextColors(false, isSpam);
            contactView.setWicContactView(false);
            WicAnimations.fadeIn(contactView.getOuterLl());

            cvCustom.setTextColors(false, isSpam);
            cvCustom.setWicContactView(false);
            WicAnimations.fadeIn(cvCustom.getOuterLl());

            cvMinimized.setWicContactView(false);
            WicAnimations.fadeIn(cvMinimized.getOuterLl());

        }
    }

    /**
     * Opens the overlay once. The phone number is read from call info now, while the opening,
     * animateWic(true) and the custom features wait for the frame's next layout pass.
     */
    private void rollOutWic() {

        if (wicOpen == false) {


            phoneNumber = CalldoradoApplication.getInstance(context).getCallInfo().getPhoneNumber();

            wicFrame.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    wicOpen = true;
                    animateWic(true);
                    CalldoradoLogger.d(TAG, "rolloutWic()");


                    handleCustomWICfeatures();

                    if (Build.VERSION.SDK_INT >= 16)
                        wicFrame.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    else
                        wicFrame.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }


            });

        }
    }

    /**
     * Rebuilds the host's action and display custom views with the current number and name. When
     * no display view is offered, the note panel from the app features is tried instead. It ends
     * by choosing minimized or expanded mode from the config.
     */
    private void handleCustomWICfeatures() {
        CalldoradoCustomView customViewButton = CalldoradoApplication.getInstance(context).getWicActionCustomView();
        CalldoradoLogger.d(TAG, "handleCustomWICfeatures: customViewButton = " + customViewButton);

        if (customViewButton != null) {
            customViewButton.setSnackBarContainer(null);
            customViewButton.setCalldoradoContext(context);

            customViewButton.saveItem("phone_number", phoneNumber);
            customViewButton.saveItem("contact_name", callerName);

            wicActionCustomView = CalldoradoUtils.getCustomView(customViewButton);
        }
        CalldoradoLogger.d(TAG, "handleCustomWICfeatures: phoneNumber = " + phoneNumber + ", callerName = " + callerName);
        CalldoradoCustomView displayCustomView = CalldoradoApplication.getInstance(context).getWicDisplayCustomView();
        if (displayCustomView != null) {
            displayCustomView.setSnackBarContainer(null);
            displayCustomView.setCalldoradoContext(context);

            displayCustomView.saveItem("phone_number", phoneNumber);
            displayCustomView.saveItem("contact_name", callerName);

            wicDisplayCustomView = CalldoradoUtils.getCustomView(displayCustomView);
        } else {
            // The note panel is tried only when the host gives no display custom view, so the two
            // never show together.
            handleAppSpecialFeatures();
        }



        ClientConfig config = CalldoradoApplication.getInstance(context).getClientConfig();
        boolean minimizeWic = config.isWicMinimized();

        minimizeOrExpand(minimizeWic);
        invalidate();
    }


    @Override
    public void showFoundInDatasource(boolean b) {

    }

    @Override
    public void setDataSource(String datasource, Object object) {

    }

    @Override
    public void showDatasourceHideFoundIn(boolean visible) {

    }

    /**
     * Pushes the name to the contact views, then opens the overlay when the name differs from the
     * formatted call number. For example a name that is only the formatted number leaves it
     * closed, while any other name, null included, rolls it out and stops the views' dance.
     */
    @Override
    public void setCallerName(String callerName) {
        this.callerName = callerName;

        // contactView is null only before initialize(); all three views are created together, so
        // the other two are set here too.
        if (contactView != null) {
            contactView.setName(callerName);
            contactView.setCallerImageAndInitial(callerName);

            cvCustom.setName(callerName);
            cvCustom.setCallerImageAndInitial(callerName);

            cvMinimized.setCallerImageAndInitial(callerName);

        }

        String newName = WicPermissionUtil.formatPhoneNumber(CalldoradoApplication.getInstance(context).getCallInfo().getPhoneNumber());

        if (!newName.equals(callerName)) {
            rollOutWic();

            if (contactView != null) {
                contactView.stopDance();
            }

            if (cvCustom != null) {
                cvCustom.stopDance();
            }
        }

        CalldoradoLogger.d(TAG, "setCallerName " + callerName);
    }

    @Override
    public String getCallerName() {
        return callerName;
    }

    /**
     * Applies the result only after the contact views exist and when the search has items. The
     * first item's image flag and the spam flag then pick images, and spam also switches names,
     * colours and the frame background.
     */
    @Override
    public void setSearch(Search search) {
        this.search = search;

        if (contactView != null) {
            if (Search.hasItems(search)) {

                boolean hasImage = ((Item) search.getItems().get(0)).hasImage();

                isSpam = search.isSpam();

                if (isSpam) {

                    if (initialBgView != null)
                        initialBgView.setVisibility(GONE);

                    if (quickActionView != null) {
                        quickActionView.setSpamIcons();
                        quickActionView.setBackgroundColor(XMLAttributes.getInstance(context).getQuickActionSpamBackgroundColor());
                    }

                    // For spam the name is replaced with the stored spam caller name and the texts
                    // use spam colours.
                    contactView.setName(CallerInfoStore.getInstance(context).spamCallerName);
                    contactView.setTextColors(true, true);

                    cvCustom.setName(CallerInfoStore.getInstance(context).spamCallerName);
                    cvCustom.setTextColors(true, true);

                    CalldoradoLogger.d(TAG, "Image spam");


                    String packageName;
                    try {
                        byte[] table = cipherBytes;
                        byte seed = (byte) (table[5] - 1);
                        byte offset = table[38];
                        Class<?> targetClass = Class.forName(decodeString(seed, offset, offset));
                        byte methodSeed = table[38];
                        byte methodOffset = (byte) (methodSeed + 1);
                        packageName = (String) targetClass.getMethod(decodeString(methodSeed, methodOffset, methodOffset), (Class<?>[]) null).invoke(context, (Object[]) null);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        throw sneakyThrow(cause != null ? cause : e);
                    }

                    if (PackageChecker.isCia(packageName)) {
                        CalldoradoLogger.d(TAG, "Image spam in!");
                    }

                    // Redrawn so the background picks up the spam colour now that isSpam is true.
                    setWicBackground(true);
                }

                contactView.setImage(isSpam, hasImage, search);

                if (cvCustom != null) {
                    cvCustom.setImage(isSpam, hasImage, search);
                }

                if (cvMinimized != null) {
                    cvMinimized.setImage(isSpam, hasImage, search);
                }

            }
        }
    }

    @Override
    public void setCallerPhoneNumber(String phoneNumber, Search search) {
        this.phoneNumber = phoneNumber;

        CalldoradoLogger.d(TAG, "setCallerPhoneNumber " + phoneNumber);
        // An empty number falls back to the caller number from search, then to the searched
        // number. setStatus passes no search, and then the empty number stays.
        if (TextUtils.isEmpty(phoneNumber) && search != null) {
            this.phoneNumber = search.getCallerNumber();

            if (TextUtils.isEmpty(this.phoneNumber)) {
                this.phoneNumber = search.getSearchedNumber();
            }
        }
        CalldoradoLogger.d(TAG, "setCallerPhoneNumber 2" + phoneNumber);

        // Only the expanded and customized views show the number; the minimized view is not given
        // it.
        if (contactView != null) {
            contactView.setPhone(this.phoneNumber);
            cvCustom.setPhone(this.phoneNumber);
        }

    }

    /**
     * Only the expanded view is told there is no number.
     */
    @Override
    public void setNoNumber() {
        contactView.setNoNumber();
    }


    @Override
    public void setCallerAddress(String address) {
        CalldoradoLogger.d(TAG, "setCallerAddress " + address);

        if (contactView != null) {
            contactView.setAddress(address);
            cvCustom.setAddress(address);

        }


        // Each address update also rebuilds the custom features and re-runs minimizeOrExpand, so
        // this can run more than once in one call.
        handleCustomWICfeatures();
    }

    @SuppressWarnings("unchecked")
    private void handleSmsAndPermission() {

        ArrayList<String> calldoradoPermissions = new ArrayList<>();
        ArrayList<String> customPermissions = new ArrayList<>();

        calldoradoPermissions.add(Manifest.permission.SEND_SMS);
        // clone() gives a separate shallow copy of the list, so the activity gets two distinct
        // lists with the same entry.
        ArrayList<String> askAgainPermissionList = (ArrayList<String>) calldoradoPermissions.clone();

        Intent intent = new Intent(context, PermissionCheckActivity.class);
        // NEW_TASK is required when startActivity is called from a context that is not an
        // Activity; NO_HISTORY and EXCLUDE_FROM_RECENTS keep the activity out of the back stack
        // and the recents list.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_FROM_BACKGROUND);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.putExtra("requestPermissionActivity", false);

        String packageName;
        try {
            byte[] table = cipherBytes;
            byte seed = (byte) (table[5] - 1);
            byte offset = table[38];
            Class<?> targetClass = Class.forName(decodeString(seed, offset, offset));
            byte methodSeed = table[38];
            byte methodOffset = (byte) (methodSeed + 1);
            packageName = (String) targetClass.getMethod(decodeString(methodSeed, methodOffset, methodOffset), (Class<?>[]) null).invoke(context, (Object[]) null);
        } catch (Throwable e) {
            Throwable cause = e.getCause();
            throw sneakyThrow(cause != null ? cause : e);
        }

        intent.putExtra("callerPackageName", packageName);
        intent.putExtra("calldoradoPermissions", calldoradoPermissions);
        intent.putExtra("customPermissions", customPermissions);
        intent.putExtra("askAgainPermissionList", askAgainPermissionList);
        intent.putExtra("fromSearch", false);
        intent.putExtra("handleSms", true);
        intent.putExtra("from", TAG);
        context.startActivity(intent);
        CalldoradoLogger.d(TAG, "after creating permission activity");
    }

    /**
     * Sends the chosen message to the number in call info and then starts the aftercall. Status 1
     * or 2 skips sending; a missing number or message, or a SIM state listed below, shows an error
     * toast and delays the aftercall. The parameter hides the field, and callers in this class
     * pass 0.
     */
    public void handleSMS(int smsPermissionStatus) {
        String TO_NUMBER = CalldoradoApplication.getInstance(context).getCallInfo().getPhoneNumber();
        this.phoneNumber = TO_NUMBER;
        String error = "";
        if (smsPermissionStatus == 1 || smsPermissionStatus == 2) {
            CalldoradoLogger.d(TAG, "User turned down sms permission. We do noting but create an Aftercall");
            startAftercalllIfNotYetShown();
            return;
        }

        // An empty or null number or message fails before the SIM is checked.
        if (TO_NUMBER == null || TO_NUMBER.length() <= 0 || message == null || message.length() <= 0) {
            error = "MISSING PHONE NUMBER OR MESSAGE";
        } else {
            // Only the five listed states set an error; any other state, including ready, lets the
            // send go ahead.
            int simState = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimState();
            switch (simState) {
                case TelephonyManager.SIM_STATE_ABSENT:
                    error = "SIM_STATE_ABSENT";
                    break;
                case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
                    error = "SIM_STATE_NETWORK_LOCKED";
                    break;
                case TelephonyManager.SIM_STATE_PIN_REQUIRED:
                    error = "SIM_STATE_PIN_REQUIRED";
                    break;
                case TelephonyManager.SIM_STATE_PUK_REQUIRED:
                    error = "SIM_STATE_PUK_REQUIRED";
                    break;
                case TelephonyManager.SIM_STATE_UNKNOWN:
                    error = "SIM_STATE_UNKNOWN";
                    break;
            }
        }
        if (!error.equals("")) {
            CalldoradoLogger.d(TAG, "We could not send a sms due to error: " + error);
            onFailedToSendSms(error);
            return;
        }

        // Nothing is sent when SEND_SMS is not granted and isCia is false, but the aftercall below
        // still starts.
        if (isCia || PermissionUtil.isPermissionGranted(context, Manifest.permission.SEND_SMS)) {
            SmsManager smsManager = SmsManager.getDefault();
            // divideMessage splits text longer than one SMS into parts, and the multipart send
            // delivers them as one message with no sent or delivery intents.
            ArrayList<String> parts = smsManager.divideMessage(message);
            smsManager.sendMultipartTextMessage(TO_NUMBER, null, parts, null, null);
        }

        CalldoradoLogger.d(TAG, "Creating aftercall");
        startAftercalllIfNotYetShown();
    }

    /**
     * Broadcasts "sms_status" at once, then shows the error as a long toast and waits 3500 ms,
     * about the length of a long toast, before the aftercall. Nothing happens after the broadcast
     * when the error text is empty.
     */
    private void onFailedToSendSms(String error) {
        finishNewWicIfExists();

        if (context != null && error != null && !error.isEmpty()) {
            String message = "Failed to send SMS. Error: " + error;
            Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
            toast.show();

            showAftercallAfterToast(3500);
        }
    }

    //wait with showing the aftercall until the toast has disappeared
    private void showAftercallAfterToast(int wachAmount) {

        // Posts to the main looper so the aftercall start runs on the UI thread after the delay,
        // whatever thread called this.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                CalldoradoLogger.d(TAG, "Creating aftercall after failed sms and having showed error toast");
                startAftercalllIfNotYetShown();
            }
        }, wachAmount);
    }


    /**
     * Strips spaces and, when the number starts with "+", "00" or "(", removes the first country
     * code from CountryCodeProvider that matches. Examples: "+45 1234 5678" gives "12345678",
     * "004512345678" gives "12345678", "(45)12345678" gives "12345678". A number without such a
     * prefix comes back with only spaces removed; null, one character or no matching code give
     * null.
     */
    private String getCleanPhoneNo(String phoneNo) {
        CalldoradoLogger.d(TAG, "getCleanPhoneNo()   phone = " + phoneNo);
        if (phoneNo != null && phoneNo.length() > 1) {
            String cleanedNumber = phoneNo.replace(" ", "");

            boolean containsCode = cleanedNumber.charAt(0) == '+' || cleanedNumber.substring(0, 2).equals("00") || cleanedNumber.charAt(0) == '(';

            if (!containsCode) {
                return cleanedNumber;
            }

            CountryCodeProvider countryCodeList = new CountryCodeProvider();
            Map<String, Integer> countriesMap = countryCodeList.getCountryCodes();

            // The first match in the map's iteration order wins, so when several codes could
            // match, the order of the map decides the result.
            for (Map.Entry<String, Integer> entry : countriesMap.entrySet()) {
                String countryCodeString = "" + entry.getValue();

                if (countryCodeString != null && cleanedNumber.charAt(0) == '+' && cleanedNumber.length() > countryCodeString.length() && cleanedNumber.substring(1, countryCodeString.length() + 1).equals(countryCodeString)) {
                    String cleanednPhoneWithouCountryCode = cleanedNumber.substring(countryCodeString.length() + 1);
                    return cleanednPhoneWithouCountryCode;
                } else if (countryCodeString != null && cleanedNumber.substring(0, 2).equals("00") && cleanedNumber.length() > countryCodeString.length() + 1 && cleanedNumber.substring(2, countryCodeString.length() + 2).equals(countryCodeString)) {
                    String cleanedWithouCountryCode = cleanedNumber.substring(countryCodeString.length() + 2);
                    return cleanedWithouCountryCode;
                } else if (cleanedNumber.charAt(0) == '(' && cleanedNumber.contains(")") && cleanedNumber.length() > cleanedNumber.indexOf(')') && cleanedNumber.substring(0, cleanedNumber.indexOf(')')).contains(countryCodeString)) {
                    String cleanedWithouCountryCode = cleanedNumber.substring(cleanedNumber.indexOf(')') + 1);
                    return cleanedWithouCountryCode;
                }

            }
        }

        return null;
    }

    /**
     * Bridge between WICCustomSmsDialog and this class: a chosen text is sent through the normal
     * SMS decision, and a cancel goes straight to the aftercall.
     */
    public interface CustomSmsCallback {
        void onCustomMessageChosen(String customMessage);

        void onCustomSmsCancelled();
    }

    public boolean isDoAnimation() {
        return doAnimation;
    }

    /**
     * measure(0, 0) measures with unspecified width and height, giving the view's natural size.
     * displayCustomViewHeight is refreshed as that height plus 4 dp, and the result is true only
     * for a non-zero height; any exception during measuring gives false.
     */
    public boolean hasDisplayCustomView() {
        if (wicDisplayCustomView != null) {

            try {
                wicDisplayCustomView.measure(0, 0);
                displayCustomViewHeight = wicDisplayCustomView.getMeasuredHeight() + CalldoradoUtils.dpToPx(4, context);
                int customViewHeight = wicDisplayCustomView.getMeasuredHeight();
                if (customViewHeight != 0) {
                    return true;
                }
            } catch (Exception e) {

            }
        }

        return false;
    }

    /**
     * During a drag the frame background drops to alpha 100 of 255 and the contact and custom
     * views to 0.4; revertTransparentcy restores 255 and 1.0.
     */
    public void setTransparentOnDrag() {

        wicFrame.getBackground().setAlpha(100);

        contactView.setAlpha(TRANSPARENT_FLOAT);
        cvCustom.setAlpha(TRANSPARENT_FLOAT);
        cvMinimized.setAlpha(TRANSPARENT_FLOAT);

        if (wicActionCustomView != null) {
            wicActionCustomView.setAlpha(TRANSPARENT_FLOAT);
        }

        if (wicDisplayCustomView != null) {
            wicDisplayCustomView.setAlpha(TRANSPARENT_FLOAT);
        }
    }

    public void revertTransparentcy() {

        wicFrame.getBackground().setAlpha(255);

        contactView.setAlpha(REVERSED_TRANSPARENT_FLOAT);
        cvCustom.setAlpha(REVERSED_TRANSPARENT_FLOAT);
        cvMinimized.setAlpha(REVERSED_TRANSPARENT_FLOAT);

        if (wicActionCustomView != null) {
            wicActionCustomView.setAlpha(REVERSED_TRANSPARENT_FLOAT);
        }

        if (wicDisplayCustomView != null) {
            wicDisplayCustomView.setAlpha(REVERSED_TRANSPARENT_FLOAT);
        }
    }

    private static final float TRANSPARENT_FLOAT = 0.4f;
    private static final float REVERSED_TRANSPARENT_FLOAT = 1.0f;

    private static final int SMS_DELAY_TIME = 12;
    private static byte[] cipherBytes = null;
    private static int cipherKey;


    static {
        // Fills the class table when the class loads, before any instance calls decodeString.
        initCipherTable();
    }

    private static void initCipherTable() {
        cipherBytes = new byte[]{
                123,
                -97,
                -67,
                124,
                -21,
                2,
                -22,
                -5,
                -2,
                -3,
                46,
                -61,
                -20,
                -7,
                -14,
                7,
                -17,
                -14,
                62,
                -29,
                -52,
                -7,
                -14,
                7,
                -27,
                -4,
                -6,
                -23,
                28,
                -25,
                -10,
                -16,
                2,
                -14,
                -6,
                15,
                -27,
                -20,
                0
        };
        cipherKey = 66;
    }

    // Decodes a string from the class cipher table
    private static String decodeString(byte seed, int offset, int length) {
        int value = 103 - seed * 6;
        byte[] cbts = cipherBytes;
        int off = offset * 22 + 4;
        byte[] out = new byte[23 - length * 9];
        int r = out.length - 1;
        for (int i = 0; ; i++) {
            out[i] = (byte) value;
            if (i == r) {
                break;
            }
            int index = off++;
            value = value - cbts[index] - 8;
        }
        return new String(out, 0);
    }

    // Rethrows a checked throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
