/*
 * Builds and runs an in-call overlay panel: a frame (wicFrame) that starts closed at 50dp with a
 * contact view and a hidden note area, and opens once a real caller name arrives. The constructor
 * fixes the sizes and calls initialize, which builds the closed frame, may add tooltips, and
 * registers a one-shot layout listener that paints the closed state. setCallerName with any
 * non-placeholder name calls rollOutWic, which builds the quick-action row and, on the next
 * layout, opens the frame and adds either a host custom view or a stored note. Quick actions open
 * full-screen WindowManager dialogs for SMS and reminders. The SMS path ends in handleSMS, reached
 * directly or through PermissionCheckActivity, and finishes by broadcasting to ActionReceiver so
 * the aftercall screen can start.
 */
package com.calldorado.android.ui.wic;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import androidx.annotation.ColorInt;
import androidx.core.view.ViewCompat;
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

import app.callerid.AppStrings;
import app.callerid.BlockMethodResolver;
import app.callerid.PackageChecker;

import com.calldorado.analytics.StatsReceiver;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.Logger;
import com.calldorado.android.XMLAttributes;
import com.calldorado.android.actionreceiver.ActionReceiver;
import com.calldorado.android.contact.ContactApi;
import com.calldorado.android.notifications.ReminderTask;
import com.calldorado.android.ui.Dialogs.DialogHandler;
import com.calldorado.android.ui.QuickActionView;
import com.calldorado.android.ui.ViewState;
import com.calldorado.android.ui.views.SvgFontView;
import com.calldorado.android.ui.views.custom.CalldoradoCustomView;
import com.calldorado.data.BlockedNumbers;
import com.calldorado.data.Item;
import com.calldorado.data.Phone;
import com.calldorado.data.Search;
import com.calldorado.permissions.PermissionCheckActivity;
import com.calldorado.permissions.PermissionObject;
import com.calldorado.util.CalldoradoUtils;
import com.calldorado.util.CountryCodeProvider;

import java.util.ArrayList;
import java.util.Map;

public class WICLayout extends WICLayoutType {

    private static int encodingSeed;
    /**
     * Byte table read only by the static decode helper; the static block fills it before any
     * instance exists, so every decode call finds it set.
     */
    private static byte[] encodedBytes;

    static {
        initEncodedBytes();
    }

    private static final String TAG = WICLayout.class.getSimpleName();
    /**
     * Set by setCallerPhoneNumber and overwritten from CallInfo in rollOutWic and handleSMS;
     * blocking, SMS sending, reminders and the note lookup all read it, so it is null until one of
     * those setters runs.
     */
    private String phoneNumber;
    private String callerName;
    /**
     * Last value given to setSearch; it is handed to QuickActionView and to ReminderTask, so a
     * null here reaches both.
     */
    private Search search;
    /**
     * Chooses which quick-action set setQuickActionView builds (the incoming list or the outgoing
     * list).
     */
    private final boolean isIncoming;
    /**
     * SMS text picked in the SMS dialog or the custom-text dialog; handleSMS treats null or empty
     * as an error and shows a toast instead of sending.
     */
    private String message;


    private WICContactView contactView;
    /**
     * Starts at WIC_CLOSED_HEIGHT; after addView it is the object that wicFrame.getLayoutParams()
     * returns, so later height changes go through it.
     */
    LinearLayout.LayoutParams wicFrameLp;
    private LinearLayout wicFrame;
    private View wicDisplayCustomView;

    private LinearLayout dragContainer;
    private LinearLayout dismissContainer;
    private ClientConfig cConfig;
    private ImageView handleView;
    /**
     * Height of the closed frame, 50dp converted to pixels once in the constructor.
     */
    public final int WIC_CLOSED_HEIGHT;
    /**
     * Opened height that animateWic(true) applies: 180dp by default, 270dp when a note is shown
     * (180 plus the 90dp note area), or WRAP_CONTENT when a host custom view is added so the frame
     * sizes to its content.
     */
    public int WIC_OPENED_HEIGHT;
    private QuickActionView quickActionView;
    private ImageView closedWicLogo;
    private ImageView initialBgView;
    /**
     * Stays false until setSearch finds that the first result item is spam; it picks background,
     * icon and text colors in every paint path.
     */
    private boolean isSpam = false;
    /**
     * Copied from config at construction; a value of 2 makes the SMS flow send directly without
     * PermissionCheckActivity, and any other value still lets the SMS action appear on API 23+.
     */
    private int smsPermissionStatus = -1;
    private Context context;
    private static final int SMS_DELAY_TIME = 12;
    /**
     * Overwritten by every constructor call, so getInstance returns the most recently built
     * layout, or null before the first one.
     */
    private static WICLayout instance;
    private int moveAbleViewHeight;
    private boolean shouldShowRecordIcon = false;
    private RelativeLayout noteLayout;
    /**
     * Guards onMute so that the mute call and its stats broadcast happen only once for this
     * layout.
     */
    private boolean wicMutePressed = false;
    private DialogLayout smsLayout;
    private DialogLayout reminderLayout;
    private WICController wcInstance;
    /**
     * Stays false until setQuickActionView runs; onSms and handleSMS read it afterwards.
     */
    private boolean isCia;
    private WICCustomSmsDialog customSmsDialog;
    private WindowManager customSmsWm;
    private WindowManager.LayoutParams customSmsLp;

    public LinearLayout getDragContainer() {
        return dragContainer;
    }

    public LinearLayout getDismissContainer() {
        return dismissContainer;
    }


    /**
     * Returns the layout assigned in the last constructor call, not necessarily one that is still
     * attached to a window.
     */
    public static WICLayout getInstance() {
        return instance;
    }


    /**
     * Fields are assigned before initialize runs because initialize reads cConfig, context and
     * PADDING_BOTTOM; phoneNumber and callerName are still null at this point, so the contact view
     * is first built without a number.
     */
    public WICLayout(Context context, boolean isIncoming, boolean shouldShowRecordIcon, WICController wicController) {
        super(context);
        this.cConfig = CalldoradoApplication.getInstance(context).getClientConfig();
        this.wcInstance = wicController;
        instance = this;
        this.context = context;
        this.isIncoming = isIncoming;
        WIC_CLOSED_HEIGHT = CalldoradoUtils.dpToPx(50, context);
        WIC_OPENED_HEIGHT = CalldoradoUtils.dpToPx(180, context);
        PADDING_BOTTOM = CalldoradoUtils.dpToPx(26, context);
        smsPermissionStatus = cConfig.getSmsPermissionStatus();
        this.shouldShowRecordIcon = shouldShowRecordIcon;
        initialize();
    }

    /**
     * Written in onSmsSelected before the custom-text branch opens its dialog, so onMessageChosen
     * sees the value already set when it compares it with 23.
     */
    private int targetSdkVersion;
    private final int PADDING_BOTTOM;

    /**
     * Builds the closed panel: an outer padding of 18dp on three sides and 26dp at the bottom, the
     * frame with the contact view and a hidden note area, optional tooltips, and finally the
     * listener that paints the closed state after the first layout.
     */
    private void initialize() {
        // Clears any earlier SMS wait state so that a new layout never inherits the -1 that
        // setSmsLayout sets.
        cConfig.setWillWaitForSms(0);
        setLayoutParams(new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        setPadding(CalldoradoUtils.dpToPx(18, context),
                CalldoradoUtils.dpToPx(18, context),
                CalldoradoUtils.dpToPx(18, context),
                PADDING_BOTTOM);


        wicFrameLp = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                WIC_CLOSED_HEIGHT);
        wicFrame = new LinearLayout(context);
        wicFrame.setOrientation(LinearLayout.VERTICAL);


        // Created empty and GONE here; addNoteFeatureLayout fills it later and makes it visible
        // only when a note is stored for the caller.
        noteLayout = new RelativeLayout(context);

        // The frame needs an id before addToolTips runs, because the tooltip row is placed with a
        // BELOW rule that refers to wicFrame.getId().
        CalldoradoUtils.setUniqueId(wicFrame);
        // Built with the placeholder name; setCallerName later replaces it and, for any other
        // name, opens the panel.
        contactView = new WICContactView(
                context,
                AppStrings.getInstance(context).placeholderName,
                phoneNumber,
                null,
                false, false);
        setBackgroundImgOrColor(context);
        CalldoradoUtils.setUniqueId(contactView);
        wicFrame.addView(contactView);

        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, CalldoradoUtils.dpToPx(90, context));
        noteLayout.setLayoutParams(layoutParams2);
        noteLayout.setVisibility(View.GONE);
        wicFrame.addView(noteLayout);


        // Tooltips show only while the dialog count is below the tooltip counter; for example, a
        // count of 1 with a counter of 3 stores 2 and adds the tooltips, while a count of 3 adds
        // nothing.
        int currentCount = cConfig.getDialogCount();
        int tooltipCounter = cConfig.getTooltipCounter();
        Logger.d(TAG, "Current count: " + currentCount + " tooltipCounter: " + tooltipCounter);
        if (currentCount < tooltipCounter) {
            currentCount++;
            cConfig.setCurrentTooltipCount(currentCount);
            addToolTips();
            Logger.d(TAG, "Current count: " + cConfig.getDialogCount() + " tooltipCounter: " + tooltipCounter);
        }

        // The tooltip row from addToolTips is added before the frame, so the frame is added as a
        // later child.
        addView(wicFrame, wicFrameLp);
        // Registers the one-shot listener that paints the closed state once the frame has been
        // laid out.
        initRollIn();
    }


    /**
     * Reads the "feature_config" preferences; only type 1, the note feature, is handled, and a
     * missing key or any other type leaves the panel unchanged.
     */
    private void handleAppSpecialFeatures() {
        SharedPreferences sharedPreferences = context.getSharedPreferences("feature_config", 0);
        if (sharedPreferences.contains("type")) {
            int type = sharedPreferences.getInt("type", 0);
            switch (type) {

                case 1:
                    String headerText = sharedPreferences.getString("headerText", null);
                    String main_bg_color = sharedPreferences.getString("colorBgMain", null);
                    String header_bg_color = sharedPreferences.getString("colorBgHeader", null);
                    String divider_color = sharedPreferences.getString("colorDivider", null);
                    String text_color = sharedPreferences.getString("colorText", null);
                    String header_text_color = sharedPreferences.getString("colorHeaderText", null);
                    // Header text falls back to the body text color, so when text_color is present
                    // the header color is never null.
                    if (header_text_color == null) {
                        header_text_color = text_color;
                    }

                    try {
                        addNoteFeatureLayout(headerText, header_bg_color, main_bg_color, text_color, divider_color, header_text_color);
                    } catch (Exception e) {
                        e.printStackTrace();
                        noteLayout.setVisibility(View.GONE);
                        WIC_OPENED_HEIGHT = CalldoradoUtils.dpToPx(180, context);
                        wicFrame.getLayoutParams().height = WIC_OPENED_HEIGHT;
                    }
                    break;
            }
        }
    }

    /**
     * Looks up the stored note for the caller, first under the raw number and then under the
     * number with its country prefix removed. The value is split on ";;": part 0 is shown at the
     * right as the date text, and part 1 is the note, shown in up to three lines. For example,
     * "Mon;;Call back" splits into "Mon" and "Call back". An empty note part returns with nothing
     * changed. A value without ";;" makes index 1 throw, which the caller catches.
     */
    private void addNoteFeatureLayout
            (String headerText, String header_bg_color, String main_bg_color, String text_color, String
                    divider_color, String header_text_color) {
        Logger.d(TAG, "addNoteFeatureLayout()   headerText=" + headerText
                + ",  header_bg_color=" + header_bg_color + ",    main_bg_color=" + main_bg_color
                + ",    text_color=" + text_color + ",     phone=" + phoneNumber
        );
        SharedPreferences mysharedpreferences = context.getSharedPreferences("cdoNoteFeature", Context.MODE_PRIVATE);
        String phone = phoneNumber;
        // An absent key yields the empty default, which moves the lookup on to the cleaned number.
        String lastCallData = mysharedpreferences.getString(phone, "");
        Logger.d(TAG, "#1 lastCallData = " + lastCallData);
        if (lastCallData == null || lastCallData.isEmpty()) {
            try {
                // getCleanPhoneNo may return null (for short numbers or an unmatched prefix); null
                // and empty skip the second lookup.
                String phoneNoCleaned = getCleanPhoneNo(phoneNumber);
                Logger.d(TAG, "clean no = " + phoneNoCleaned);
                if (phoneNoCleaned != null && !phoneNoCleaned.isEmpty()) {
                    lastCallData = mysharedpreferences.getString(phoneNoCleaned, "");
                }
            } catch (Exception e) {
                lastCallData = "";
            }
        }
        if (lastCallData != null && !lastCallData.isEmpty()) {
            Logger.d(TAG, "Crating note layout");
            String[] lastCallDataSplitted = lastCallData.split(";;");
            if (lastCallDataSplitted[1] == null || lastCallDataSplitted[1].isEmpty()) {
                return;
            }
            noteLayout.setVisibility(View.VISIBLE);
            // Opening grows to 270dp: the 180dp base plus the 90dp note area made up of a 30dp
            // header, a 2dp divider and a 58dp body.
            WIC_OPENED_HEIGHT = CalldoradoUtils.dpToPx(270, context);
            wicFrame.getLayoutParams().height = WIC_OPENED_HEIGHT;
            wicFrame.requestLayout();
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CalldoradoUtils.dpToPx(90, context));
            noteLayout.setLayoutParams(layoutParams);
            LinearLayout mainLayOut = new LinearLayout(context);
            RelativeLayout.LayoutParams layoutParams0 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            mainLayOut.setLayoutParams(layoutParams0);
            mainLayOut.setOrientation(LinearLayout.VERTICAL);

            // The header is drawn only when its background color, its text and the body text color
            // are all non-empty; otherwise the note starts with the divider.
            if (header_bg_color != null && !header_bg_color.isEmpty() && headerText != null && !headerText.isEmpty() && text_color != null && !text_color.isEmpty()) {
                LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CalldoradoUtils.dpToPx(30, context));
                layoutParams1.gravity = Gravity.CENTER;
                LinearLayout headerTextLayout = new LinearLayout(context);
                headerTextLayout.setLayoutParams(layoutParams1);
                headerTextLayout.setGravity(Gravity.CENTER);
                headerTextLayout.setOrientation(LinearLayout.VERTICAL);
                headerTextLayout.setBackgroundColor(Color.parseColor(header_bg_color));

                TextView headerTextView = new TextView(context);
                headerTextView.setText(headerText);
                headerTextView.setTextColor(Color.parseColor(header_text_color));
                headerTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, XMLAttributes.getInstance(context).getHeaderTextSize());
                headerTextView.setGravity(Gravity.CENTER);

                headerTextLayout.addView(headerTextView);
                mainLayOut.addView(headerTextLayout);
            }

            ImageView line = new ImageView(context);
            line.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CalldoradoUtils.dpToPx(2, context)));
            // The divider is always added, so a null or malformed divider color throws here and
            // the caller falls back to the hidden-note state.
            line.setBackgroundColor(Color.parseColor(divider_color));
            mainLayOut.addView(line);

            // The body row needs both note parts and both body colors; if any is missing, only the
            // header and divider appear in the 90dp area.
            if (lastCallDataSplitted[0] != null && !lastCallDataSplitted[0].isEmpty() && lastCallDataSplitted[1] != null && !lastCallDataSplitted[1].isEmpty() && text_color != null && !text_color.isEmpty() && main_bg_color != null && !main_bg_color.isEmpty()) {
                LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CalldoradoUtils.dpToPx(58, context));
                LinearLayout bg = new LinearLayout(context);
                bg.setLayoutParams(layoutParams2);
                bg.setOrientation(LinearLayout.HORIZONTAL);
                bg.setBackgroundColor(Color.parseColor(main_bg_color));
                bg.setPadding(CalldoradoUtils.dpToPx(10, context), CalldoradoUtils.dpToPx(5, context), CalldoradoUtils.dpToPx(10, context), CalldoradoUtils.dpToPx(5, context));

                LinearLayout noteTextLayout = new LinearLayout(context);
                // Zero width with weight 1 makes the note text take all width left over after the
                // date column, and the 20dp right margin keeps the two apart.
                LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                layoutParams3.setMargins(0, 0, CalldoradoUtils.dpToPx(20, context), 0);
                noteTextLayout.setLayoutParams(layoutParams3);

                TextView noteTextView = new TextView(context);
                LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                noteTextView.setLayoutParams(layoutParams4);
                noteTextView.setText(lastCallDataSplitted[1]);
                noteTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, XMLAttributes.getInstance(context).getBodyTextSize());
                noteTextView.setTextColor(Color.parseColor(text_color));
                noteTextView.setEllipsize(TextUtils.TruncateAt.END);
                noteTextView.setSingleLine(false);
                noteTextView.setMaxLines(3);
                noteTextLayout.addView(noteTextView);
                bg.addView(noteTextLayout);

                LinearLayout noteDateLayout = new LinearLayout(context);
                LinearLayout.LayoutParams layoutParams5 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0);
                noteDateLayout.setLayoutParams(layoutParams5);
                noteDateLayout.setGravity(Gravity.RIGHT);

                TextView noteDateTextView = new TextView(context);
                LinearLayout.LayoutParams layoutParams6 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                noteDateTextView.setLayoutParams(layoutParams6);
                noteDateTextView.setText(lastCallDataSplitted[0]);
                noteDateTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, XMLAttributes.getInstance(context).getBodyTextSize());
                noteDateTextView.setTextColor(Color.parseColor(text_color));
                noteDateLayout.addView(noteDateTextView);

                bg.addView(noteDateLayout);
                mainLayOut.addView(bg);
            }

            noteLayout.addView(mainLayOut);
            noteLayout.invalidate();
            // The note area was already added in initialize, so it is added again only if it has
            // been detached.
            if (noteLayout.getParent() == null) {
                wicFrame.addView(noteLayout);
            }
            wicFrame.invalidate();
        } else {
            // No stored note: the area is hidden and the opened height goes back to 180dp, which
            // undoes an earlier 270dp setting.
            Logger.d(TAG, "lastCallData either null or empty -removing note layout");
            noteLayout.setVisibility(View.GONE);
            WIC_OPENED_HEIGHT = CalldoradoUtils.dpToPx(180, context);
            wicFrame.getLayoutParams().height = WIC_OPENED_HEIGHT;
            noteLayout.invalidate();
            wicFrame.invalidate();
            invalidate();
        }
    }


    /**
     * Paints the closed state once after the first layout: it hides the initial background and the
     * quick actions, colors the frame and switches the contact view to its closed look, then
     * removes itself so later layouts leave the colors alone.
     */
    private void initRollIn() {
        ViewTreeObserver vto = wicFrame.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Table read only by decodeInitial for the reflective lookup in the spam branch.
            private final byte[] encoded = {14, 60, -72, 34, 21, -2, 22, 5, 2, 3, -46, 61, 20, 7, 14, -7, 17, 14,
                    -62, 29, 52, 7, 14, -7, 27, 4, 6, 23, -28, 25, 10, 16, -2, 14, 6, -15, 27, 20, 0};
            private int seed = 92;

            @Override
            public void onGlobalLayout() {
                try {
                    if (initialBgView != null && !isSpam) {
                        initialBgView.setVisibility(View.GONE);
                    }
                    if (quickActionView != null) {
                        quickActionView.setVisibility(View.INVISIBLE);
                    }
                    // Non-spam always gets the app's WIC background color; the spam branch changes
                    // the color only under the condition below.
                    if (!isSpam) {

                        Logger.d(TAG, "animatewic(). Wic closed. not spam");
                        wicFrame.setBackgroundColor(CalldoradoApplication.getInstance(context).getAppColors().getWicBackgroundColor(isSpam));

                    } else {
                        String reflectedValue;
                        try {
                            // Builds a class name and a no-argument method name from table keys,
                            // invokes that method with context as the receiver and casts the
                            // result to String for PackageChecker.isCia.
                            byte classKey = (byte) (encoded[8] - 1);
                            Class<?> reflectedClass = Class.forName(decodeInitial(classKey, classKey, encoded[38]));
                            byte methodKey = encoded[38];
                            reflectedValue = (String) reflectedClass
                                    .getMethod(decodeInitial(methodKey, methodKey, (byte) (methodKey + 1)), (Class<?>[]) null)
                                    .invoke(context, (Object[]) null);
                        } catch (Throwable e) {
                            // Reflection wraps exceptions thrown inside the invoked method;
                            // throwing the cause passes the original exception on, and when there
                            // is no cause the reflection error itself is thrown.
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        // The spam background is applied only when isCia holds and contact images
                        // are enabled; otherwise the frame keeps whatever color it already had.
                        if (PackageChecker.isCia(reflectedValue) && cConfig.isContactImage()) {

                            wicFrame.setBackgroundColor(XMLAttributes.getInstance(context).getWicSpamBackgroundColor());
                        }
                    }

                    contactView.setTextColors(false, isSpam);
                    contactView.setWicContactView(false);


                    // removeOnGlobalLayoutListener exists only from API 16; older versions need
                    // the removeGlobalOnLayoutListener name for the same removal.
                    if (Build.VERSION.SDK_INT >= 16) {
                        wicFrame.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        wicFrame.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                } catch (Throwable thrown) {
                    // Passes any Throwable, checked ones included, out of onGlobalLayout, which
                    // declares no checked exceptions.
                    throw rethrow(thrown);
                }
            }

            // Decodes an obfuscated string from this listener's encoded table
            private String decodeInitial(int valueKey, int lengthKey, int indexKey) {
                // Fills an array of lengthKey*9+14 bytes: the first byte is 103-valueKey*6, and
                // each following byte is the previous one plus the table entry at the running
                // index, which starts at indexKey*22+4, minus 8.
                byte[] data = encoded;
                int value = 103 - valueKey * 6;
                int start = indexKey * 22 + 4;
                int length = lengthKey * 9 + 14;
                byte[] out = new byte[length];
                int last = length - 1;
                int pos;
                int index;
                if (data == null) {
                    pos = 0;
                    index = start;
                    index++;
                    value = last + start - 8;
                } else {
                    pos = 0;
                    index = start;
                }
                while (true) {
                    out[pos] = (byte) value;
                    if (pos == last) {
                        // The String(byte[], int) constructor with a high byte of 0 turns each
                        // byte into the char with the same low eight bits, with no charset
                        // decoding.
                        return new String(out, 0);
                    }
                    pos++;
                    byte delta = data[index];
                    index++;
                    value = delta + value - 8;
                }
            }

            @SuppressWarnings("unchecked")
            private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        });
    }


    private void setBackgroundImgOrColor(Context context) {
        if (!cConfig.isContactImage()) {

        }
    }


    /**
     * Chooses the quick-action codes, adds the row to the frame and colors it after its first
     * layout. With isCia set, incoming calls get 5, 6, 7 and 4 and outgoing calls get 8. Otherwise
     * incoming calls get 5 (only under the SMS condition), then 9 if recording is shown, then 6;
     * outgoing calls get 9 if recording is shown, then 8, plus a code 10 host view when one
     * exists. For example, a non-isCia incoming call on API 22 with recording shown gives [9, 6].
     */
    private void setQuickActionView() {
        try {
            final ArrayList<ViewState> states = new ArrayList<>();
            String reflectedValue;
            try {
                byte key = encodedBytes[38];
                byte lowerKey = (byte) (key - 1);
                reflectedValue = (String) Class.forName(decode(key, lowerKey, (byte) -lowerKey))
                        .getMethod(decode((byte) (encodedBytes[5] - 1), (byte) -encodedBytes[4], encodedBytes[38]), (Class<?>[]) null)
                        .invoke(context, (Object[]) null);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            // isCia is kept in a field. onSms and handleSMS read it later to decide whether
            // SMS handling may skip the API level and permission checks.
            isCia = PackageChecker.isCia(reflectedValue);
            if (isCia) {
                if (isIncoming) {
                    states.add(new ViewState(5));
                    states.add(new ViewState(6));
                    states.add(new ViewState(7));
                    states.add(new ViewState(4));
                } else {
                    states.add(new ViewState(8));
                }
            } else {
                if (isIncoming) {
                    // SMS is offered only on API 23+, and only when the stored status is not 2 or
                    // SEND_SMS is already granted; with status 2 and no grant, the code 5 entry is
                    // left out.
                    if (Build.VERSION.SDK_INT >= 23 && (smsPermissionStatus != 2 || PermissionObject.isPermissionGranted(context, "android.permission.SEND_SMS"))) {
                        states.add(new ViewState(5));
                    }
                    if (shouldShowRecordIcon) {
                        states.add(new ViewState(9));
                    }
                    states.add(new ViewState(6));
                } else {
                    if (shouldShowRecordIcon) {
                        states.add(new ViewState(9));
                    }
                    states.add(new ViewState(8));
                }

                // The host custom view receives the phone number and caller name before
                // getCustomView builds it; callerName is already set here because rollOutWic runs
                // only from setCallerName.
                CalldoradoCustomView ccv = CalldoradoApplication.getInstance(context).getQuickActionCustomView();
                if (ccv != null) {
                    ccv.setSnackBarContainer(null);
                    ccv.setCalldoradoContext(context);
                    ccv.saveItem("phone_number", phoneNumber);
                    ccv.saveItem("contact_name", callerName);

                    View customView = CalldoradoUtils.getCustomView(ccv);
                    if (customView != null) {
                        ViewState viewState = new ViewState(10);
                        viewState.setView(customView);
                        states.add(viewState);
                    }
                }
            }

            // The listener turns taps into actions; every action reads the current phoneNumber,
            // which rollOutWic refreshed just before building the row.
            quickActionView = new QuickActionView(context, states, new QuickActionView.QuickActionListener() {
                @Override
                public void onMute() {
                    // Mutes once: CallInfo is marked muted, the resolver is asked to mute, and the
                    // stats event is sent only on the first tap.
                    if (!wicMutePressed) {
                        CalldoradoApplication.getInstance(context).getCallInfo().setMuted(true);
                        BlockMethodResolver.getInstance(context).mute(true);

                        StatsReceiver.broadcastStats(context, "wic_a_expanded_click_silent", "uitest");
                        wicMutePressed = true;
                    }
                }

                @Override
                public void onBlock() {
                    // Blocking asks for confirmation only when the number is found in the
                    // contacts; unknown numbers are blocked at once. The "wic_click_block" event
                    // is sent in both cases, before any confirmation.
                    final boolean showDialog = ContactApi.getApi().findPhone(context, phoneNumber) != null;
                    if (showDialog) {
                        // The dialog shows the caller name, or the number when the name is null or
                        // empty.
                        String name = TextUtils.isEmpty(callerName) ? phoneNumber : callerName;
                        DialogHandler.showReminderOverlay(context, name, new DialogHandler.ActionCallback() {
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

                    StatsReceiver.broadCastWicClickEvent(context, "wic_click_block");
                }

                @Override
                public void onEndCall() {
                    BlockMethodResolver.getInstance(context).endCall();
                }

                @Override
                public void onRecord() {
                    wcInstance.startRecording();
                }

                @Override
                public void onSms() {
                    // The SMS dialog opens only when isCia holds or the API level is 23+; the
                    // layout hides itself in both cases and becomes visible again through the
                    // dialog's cancel or outside-tap handlers.
                    if (isCia || Build.VERSION.SDK_INT >= 23) {
                        setSmsLayout();
                    }

                    setVisibility(View.INVISIBLE);
                }

                @Override
                public void onReminder() {
                    // The layout stays hidden while the reminder dialog is up; every reminder
                    // outcome makes it visible again.
                    setReminderLayout();
                    setVisibility(View.INVISIBLE);
                }

                @Override
                public void onSearch() {
                }
            }, isSpam, search, shouldShowRecordIcon);

            // Added after the contact view and the note area, so the action row sits at the bottom
            // of the frame.
            wicFrame.addView(quickActionView);

            // Runs once after the action row is laid out, to apply full-width parameters,
            // background color and icon colors; it removes itself at the end.
            quickActionView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                private final byte[] encoded = {2, 95, 85, 18, 21, -2, 22, 5, 2, 3, -46, 61, 20, 7, 14, -7, 17, 14,
                        -62, 29, 52, 7, 14, -7, 27, 4, 6, 23, -28, 25, 10, 16, -2, 14, 6, -15, 27, 20, 0};
                private int seed = 109;

                @Override
                public void onGlobalLayout() {
                    try {
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        params.setMargins(0, 0, 0, 0);
                        quickActionView.setLayoutParams(params);

                        if (isSpam) {
                            quickActionView.setBackgroundColor(XMLAttributes.getInstance(context).getQuickActionSpamBackgroundColor());
                        } else {
                            quickActionView.setBackgroundColor(XMLAttributes.getInstance(context).getQuickActionBackgroundColor());
                        }

                        // Code 10 is only ever appended last, so the break on it leaves the host
                        // view untouched while every built-in icon before it gets colored.
                        for (ViewState v : states) {
                            if (v.getCode() != 10) {
                                if (isSpam) {
                                    String reflectedValue;
                                    try {
                                        // Same reflective lookup as in the other paint paths: the
                                        // decoded class and method are invoked with context as the
                                        // receiver, and the String result feeds
                                        // PackageChecker.isCia.
                                        byte classKey = encoded[38];
                                        Class<?> reflectedClass = Class.forName(decodeQuick(classKey, classKey, classKey));
                                        byte methodKey = (byte) (seed & 3);
                                        reflectedValue = (String) reflectedClass
                                                .getMethod(decodeQuick(methodKey, methodKey, methodKey), (Class<?>[]) null)
                                                .invoke(context, (Object[]) null);
                                    } catch (Throwable e) {
                                        Throwable cause = e.getCause();
                                        if (cause != null) {
                                            throw cause;
                                        }
                                        throw e;
                                    }

                                    // Code 8 always uses the accent color; for spam, other icons
                                    // get the normal icon color when isCia holds and the spam icon
                                    // color otherwise.
                                    if (PackageChecker.isCia(reflectedValue)) {
                                        if (v.getCode() == 8) {
                                            v.getSvgFontView().setTextColor(XMLAttributes.getInstance(context).getAccentIconColor());
                                        } else {
                                            v.getSvgFontView().setTextColor(XMLAttributes.getInstance(context).getIconColor());
                                        }
                                    } else {
                                        if (v.getCode() == 8) {
                                            v.getSvgFontView().setTextColor(XMLAttributes.getInstance(context).getAccentIconColor());
                                        } else {
                                            v.getSvgFontView().setTextColor(XMLAttributes.getInstance(context).getSpamIconColor());
                                        }
                                    }
                                } else {
                                    if (v.getCode() == 8) {
                                        v.getSvgFontView().setTextColor(XMLAttributes.getInstance(context).getAccentIconColor());
                                    } else {
                                        v.getSvgFontView().setTextColor(XMLAttributes.getInstance(context).getIconColor());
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
                    } catch (Throwable thrown) {
                        throw rethrow(thrown);
                    }
                }

                // Decodes an obfuscated string from this listener's encoded table
                private String decodeQuick(int indexKey, int lengthKey, int valueKey) {
                    // Builds 23-lengthKey*9 bytes starting from valueKey*6+97, adding the table
                    // entry at indexKey*22+4 onward minus 8 for each following byte, and turns
                    // them into a String with a high byte of 0.
                    byte[] data = encoded;
                    int length = 23 - lengthKey * 9;
                    int index = indexKey * 22 + 4;
                    int value = valueKey * 6 + 97;
                    byte[] out = new byte[length];
                    int pos;
                    if (data == null) {
                        value = length + value - 8;
                        index++;
                        pos = 0;
                    } else {
                        pos = 0;
                    }
                    while (true) {
                        int next = pos + 1;
                        out[pos] = (byte) value;
                        if (next == length) {
                            return new String(out, 0);
                        }
                        value = data[index] + value - 8;
                        index++;
                        pos = next;
                    }
                }

                @SuppressWarnings("unchecked")
                private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            });
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Adds the number to the blocked map with a null value, saves the whole map, ends the call and
     * flags in config that block was pressed.
     */
    public void handleBlock() {
        BlockedNumbers blockedNumbers = CalldoradoApplication.getInstance(context).getBlockedNumbers();
        blockedNumbers.getNumbers().put(phoneNumber, null);
        blockedNumbers.saveNumbers(blockedNumbers.getNumbers());
        BlockMethodResolver.getInstance(context).endCall();

        cConfig.setWicBlockPressed();
    }

    /**
     * Shows the preset-SMS dialog as a full-screen overlay window that stays unfocusable and
     * passes outside touches on. It marks the config as waiting for SMS (-1), reuses one
     * DialogLayout across taps, removes it first if it is still attached, and re-registers the
     * detach listener.
     */
    private void setSmsLayout() {
        smsWm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The -1 marks that an SMS choice is pending; cancel, detach without a blocked aftercall,
        // and startAftercalllIfNotYetShown all reset it to 0.
        cConfig.setWillWaitForSms(-1);
        smsLp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                CalldoradoUtils.getOverlayType(),
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                        WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                        WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH |
                        WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                        WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                , -2);

        smsLp.gravity = Gravity.CENTER;
        // Built once per layout, so hasDisplayCustomView is read only at first creation and later
        // changes do not reach the dialog.
        if (smsLayout == null) {
            Logger.d(TAG, "drawing sms dialog");
            smsLayout = new DialogLayout(context, hasDisplayCustomView(), new DialogHandler.SMSCallback() {

                @Override
                public void onSmsSelected(String smsText) {
                    Logger.d(TAG, "onSMSChosen org()      smsPermissionStatus = "
                            + smsPermissionStatus);
                    // Order matters here: the text is stored, the layout hidden, the dialog
                    // removed and the call ended before any sending branch runs.
                    message = smsText;
                    targetSdkVersion = CalldoradoUtils.getTargetSdkVersion(context);
                    setVisibility(View.GONE);
                    removeSmsView();
                    BlockMethodResolver.getInstance(context).endCall();
                    // The "##$" value picks the free-text path: the call has already been ended,
                    // and the custom dialog collects the text.
                    if (smsText != null && smsText.equals("##$")) {
                        Logger.d(TAG, "User picked custom text and first we just hang up the call while " +
                                "texting");
                        setCustomSmsLayout();
                    } else if ((Build.VERSION.SDK_INT < 23)
                            || (targetSdkVersion < 23)
                            || smsPermissionStatus == 2) {
                        // Sends directly on API below 23, on an app target below 23, or with a
                        // stored status of 2; every other case goes through
                        // PermissionCheckActivity.
                        handleSMS(0);
                    } else {
                        Logger.d(TAG, "moving to PermissionCheckActivity to handle SMS");
                        handleSmsAndPermission();
                    }
                }

                @Override
                public void onCancel() {
                    setVisibility(View.VISIBLE);
                    cConfig.setWillWaitForSms(0);
                    removeSmsView();
                    // After cancel, the aftercall starts only when it has not been shown yet and
                    // was blocked earlier.
                    if (wcInstance != null && !wcInstance.isAcShown() && wcInstance.acWasBlocked()) {
                        startAftercalllIfNotYetShown();
                    }
                }
            });
            // A tap on the dialog background closes it and shows the layout again, without the
            // aftercall check that onCancel makes.
            smsLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    setVisibility(View.VISIBLE);
                    removeSmsView();
                }
            });
        }
        // A view that is still attached must be removed before addView, or the window manager
        // rejects the second add; failures are logged and the add is attempted anyway.
        try {
            if (smsWm != null
                    && smsLayout != null
                    && smsLayout.getParent() != null) {
                smsWm.removeView(smsLayout);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
            Logger.e(TAG, "Adding reminderLayout to reminderWm", e);
        } catch (IllegalArgumentException e) {
            Logger.e(TAG, "Adding reminderLayout to reminderWm", e);
        }

        try {
            // The old detach listener is removed before a new one is attached, so reopening the
            // dialog never stacks listeners.
            smsLayout.removeOnAttachStateChangeListener(smsDetachListener);
            smsWm.addView(smsLayout, smsLp);
            smsLayout.addOnAttachStateChangeListener(smsDetachListener = new OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View view) {
                }

                @Override
                public void onViewDetachedFromWindow(View view) {
                    // On detach, with no aftercall shown yet: a blocked aftercall is started,
                    // while an unblocked one only clears the SMS wait flag.
                    if (wcInstance != null && !wcInstance.isAcShown() && wcInstance.acWasBlocked()) {
                        Logger.d(TAG, "sms dialog dismiss, case1");
                        startAftercalllIfNotYetShown();
                    } else if (wcInstance != null && !wcInstance.isAcShown() && !wcInstance.acWasBlocked()) {
                        Logger.d(TAG, "sms dialog dismiss, case2");
                        cConfig.setWillWaitForSms(0);
                    }
                }
            });
        } catch (IllegalStateException e) {
            e.printStackTrace();
            Logger.e(TAG, "reminderLayout already added to reminderWm", e);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            Logger.e(TAG, "IllegalArgumentException. e = ", e);
        }
    }

    /**
     * Starts the aftercall at most once per display check: it does nothing without a controller or
     * once the aftercall is shown, otherwise it clears the SMS wait flag and broadcasts the
     * MAKE_CALL action with shouldTriggerAcFromSms set.
     */
    private void startAftercalllIfNotYetShown() {
        if (wcInstance != null && !wcInstance.isAcShown()) {
            cConfig.setWillWaitForSms(0);
            Intent actionReceiverIntent = new Intent(context, ActionReceiver.class);
            actionReceiverIntent.setAction("com.calldorado.android.intent.MAKE_CALL");
            actionReceiverIntent.putExtra("shouldTriggerAcFromSms", true);
            context.sendBroadcast(actionReceiverIntent);
        }
    }

    private WindowManager smsWm;
    private WindowManager.LayoutParams smsLp;
    private OnAttachStateChangeListener smsDetachListener;

    /**
     * Shows the free-text SMS dialog. Unlike the other overlays it leaves out FLAG_NOT_FOCUSABLE,
     * so the window can take focus and keyboard input. The dialog is reused and removed first if
     * it is still attached.
     */
    private void setCustomSmsLayout() {
        customSmsWm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        customSmsLp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                CalldoradoUtils.getOverlayType(),
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD,
                PixelFormat.TRANSLUCENT);

        customSmsLp.gravity = Gravity.CENTER;
        if (customSmsDialog == null) {
            Logger.d(TAG, "triggering quick sms dialog");
            customSmsDialog = new WICCustomSmsDialog(context, new CustomSmsCallback() {
                @Override
                public void onMessageChosen(String cleanedMessage) {
                    // The chosen text is stored as the last SMS text before the send path runs.
                    cConfig.setLastSmsMessage(cleanedMessage);
                    // The dialog is removed before sending, so a slow permission activity never
                    // appears over a stale text dialog.
                    removeCustomSmsView();
                    message = cleanedMessage;

                    // Same send rule as onSmsSelected, using the targetSdkVersion stored there.
                    if ((Build.VERSION.SDK_INT < 23)
                            || (targetSdkVersion < 23)
                            || smsPermissionStatus == 2) {
                        handleSMS(0);
                    } else {
                        Logger.d(TAG, "moving to PermissionCheckActivity to handle SMS");
                        handleSmsAndPermission();
                    }
                }

                @Override
                public void onCancel() {
                    // Cancelling free text always goes on to the aftercall, guarded only by
                    // startAftercalllIfNotYetShown.
                    removeCustomSmsView();
                    Logger.d(TAG, "Creating aftercall after user cancelled custom SMS");
                    startAftercalllIfNotYetShown();
                }
            });
        }
        try {
            if (customSmsWm != null
                    && customSmsDialog != null
                    && customSmsDialog.getParent() != null) {
                customSmsWm.removeView(customSmsDialog);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
            Logger.e(TAG, "Adding reminderLayout to reminderWm", e);
        } catch (IllegalArgumentException e) {
            Logger.e(TAG, "Adding reminderLayout to reminderWm", e);
        }

        try {
            customSmsWm.addView(customSmsDialog, customSmsLp);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            Logger.e(TAG, "reminderLayout already added to reminderWm", e);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            Logger.e(TAG, "IllegalArgumentException. e = ", e);
        }
    }

    /**
     * Removing a view that is not attached throws IllegalArgumentException; these catches make
     * repeated removal harmless.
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
     * Fills the view with a rectangle of the given color and 50dp corner radius, which rounds the
     * short tooltip ends fully.
     */
    private void setRoundedBackground(View v, @ColorInt int color) {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setCornerRadius(CalldoradoUtils.dpToPx(50, context));
        shape.setColor(color);
        CalldoradoUtils.setViewBackground(v, shape);
    }

    private WindowManager reminderWm;
    private WindowManager.LayoutParams reminderLp;

    /**
     * Shows the reminder dialog as a full-screen, unfocusable overlay; picking a time runs
     * ReminderTask with the number, time and search result, restores the layout and ends the call,
     * while cancel or an outside tap only restores the layout.
     */
    private void setReminderLayout() {
        reminderWm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        reminderLp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                CalldoradoUtils.getOverlayType(),
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                        WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                        WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH |
                        WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                        WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                , -2);
        reminderLp.gravity = Gravity.CENTER;
        if (reminderLayout == null) {
            reminderLayout = new DialogLayout(context, new DialogHandler.ReminderCallback() {
                @Override
                public void onTimeSelected(long time) {
                    ReminderTask ds = new ReminderTask(
                            context,
                            phoneNumber,
                            time,
                            search
                    );
                    ds.execute();
                    setVisibility(View.VISIBLE);
                    removeDialogView();
                    BlockMethodResolver.getInstance(context).endCall();
                }

                @Override
                public void onCancel() {
                    setVisibility(View.VISIBLE);
                    removeDialogView();
                }
            });

            reminderLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    setVisibility(View.VISIBLE);
                    removeDialogView();
                }
            });

        }
        try {
            // Unlike the SMS path there is no null check on the window manager here; it was just
            // fetched from the context.
            if (reminderLayout.getParent() != null) {
                reminderWm.removeView(reminderLayout);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
            Logger.e(TAG, "Adding reminderLayout to reminderWm", e);
        }

        try {
            reminderWm.addView(reminderLayout, reminderLp);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            Logger.e(TAG, "reminderLayout already added to reminderWm", e);
        }
    }

    /**
     * Any exception is swallowed so that removing a dialog that is already gone does not crash the
     * overlay.
     */
    private void removeDialogView() {
        try {
            if (reminderWm != null && reminderLayout != null) {
                reminderWm.removeView(reminderLayout);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds two tooltips below the frame: drag at the left edge and dismiss at the right edge,
     * each an upward triangle over pill-shaped text. After the first layout, a one-shot listener
     * checks whether they overlap; if so, the parity of the dialog count picks which one stays
     * visible.
     */
    private void addToolTips() {
        int bgColor = XMLAttributes.getInstance(context).getTooltipColor();

        int width = CalldoradoUtils.dpToPx(25, context);
        int height = CalldoradoUtils.dpToPx(12, context);
        int paddingTopAndBottom = CalldoradoUtils.dpToPx(5, context);
        int paddingLeftAndRight = CalldoradoUtils.dpToPx(25, context);

        TriangleView dragTriangle, dismissTriangle;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Relies on the frame id set in initialize; without it the BELOW rule has no anchor.
        params.addRule(RelativeLayout.BELOW, wicFrame.getId());
        params.topMargin = CalldoradoUtils.dpToPx(10, context);
        RelativeLayout theMain = new RelativeLayout(context);
        theMain.setLayoutParams(params);

        dragContainer = new LinearLayout(context);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params2.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        dragContainer.setLayoutParams(params2);
        dragContainer.setOrientation(LinearLayout.VERTICAL);
        // tooltip left part

        // triangle
        LinearLayout.LayoutParams triangleLp = new LinearLayout.LayoutParams(width, height);
        triangleLp.gravity = Gravity.CENTER;
        dragTriangle = new TriangleView(context);
        dragTriangle.setColorCode(bgColor);
        // Rotating the triangle by 180 degrees flips it so that it points up toward the frame.
        ViewCompat.setRotation(dragTriangle, 180);
        dragContainer.addView(dragTriangle, triangleLp);

        // text
        TextView tooltipLeft = new TextView(context);
        tooltipLeft.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        tooltipLeft.setGravity(Gravity.CENTER);
        tooltipLeft.setPadding(paddingLeftAndRight, paddingTopAndBottom, paddingLeftAndRight, paddingTopAndBottom);
        tooltipLeft.setCompoundDrawablePadding(CalldoradoUtils.dpToPx(7, context));

        SvgFontView leftSVG = new SvgFontView(context, "\uE918");
        leftSVG.setColor(Color.WHITE);
        leftSVG.setSize(14);
        tooltipLeft.setCompoundDrawablesWithIntrinsicBounds(CalldoradoUtils.svgToDrawable(context, leftSVG), null, null, null);

        setRoundedBackground(tooltipLeft, bgColor);
        tooltipLeft.setText(AppStrings.getInstance(context).dragTooltipText);
        tooltipLeft.setTextColor(Color.WHITE);
        tooltipLeft.setTextSize(TypedValue.COMPLEX_UNIT_SP, XMLAttributes.getInstance(context).getTooltipTextSize());
        dragContainer.addView(tooltipLeft);

        // tooltip right part
        dismissContainer = new LinearLayout(context);
        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        dismissContainer.setLayoutParams(params3);
        dismissContainer.setOrientation(LinearLayout.VERTICAL);

        // triangle
        LinearLayout.LayoutParams triangleLp2 = new LinearLayout.LayoutParams(width, height);
        triangleLp2.gravity = Gravity.CENTER;
        dismissTriangle = new TriangleView(context);
        dismissTriangle.setColorCode(bgColor);
        ViewCompat.setRotation(dismissTriangle, 180);
        dismissContainer.addView(dismissTriangle, triangleLp2);

        // text
        TextView tooltipRight = new TextView(context);
        tooltipRight.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        tooltipRight.setGravity(Gravity.CENTER);
        tooltipRight.setPadding(paddingLeftAndRight, paddingTopAndBottom, paddingLeftAndRight, paddingTopAndBottom);
        tooltipRight.setCompoundDrawablePadding(CalldoradoUtils.dpToPx(7, context));
        SvgFontView svgLeft = new SvgFontView(context, "\uE919");
        svgLeft.setColor(Color.WHITE);
        svgLeft.setSize(14);

        SvgFontView svgRight = new SvgFontView(context, "\uE91A");
        svgRight.setColor(Color.WHITE);
        svgRight.setSize(14);
        tooltipRight.setCompoundDrawablesWithIntrinsicBounds(CalldoradoUtils.svgToDrawable(context, svgLeft), null, CalldoradoUtils.svgToDrawable(context, svgRight), null);
        setRoundedBackground(tooltipRight, bgColor);
        tooltipRight.setText(AppStrings.getInstance(context).dismissTooltipText);
        tooltipRight.setTextColor(Color.WHITE);
        tooltipRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, XMLAttributes.getInstance(context).getTooltipTextSize());
        dismissContainer.addView(tooltipRight);

        theMain.addView(dragContainer);
        theMain.addView(dismissContainer);
        addView(theMain);


        ViewTreeObserver viewTreeObserver = getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Checking if tooltips are overlapping
                boolean overlapping = isViewOverlapping(dragContainer, dismissContainer);
                Logger.d(TAG, "Is tooltips overlapping: " + overlapping);

                if (overlapping) {
                    // Setting visibility depending on dialog count
                    if ((cConfig.getDialogCount() % 2 == 0)) {
                        dragContainer.setVisibility(INVISIBLE);
                        dismissContainer.setVisibility(VISIBLE);
                    } else {
                        dragContainer.setVisibility(VISIBLE);
                        dismissContainer.setVisibility(INVISIBLE);
                    }
                }
                if (Build.VERSION.SDK_INT < 16) {
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    /**
     * Builds screen-space rectangles from each view's on-screen position and measured size;
     * Rect.intersect uses strict comparisons, so rectangles that only touch edges (for example x
     * 0–300 and 300–600) count as not overlapping. It also changes the first rectangle, which is
     * local here.
     */
    private boolean isViewOverlapping(View firstView, View secondView) {
        int[] firstPosition = new int[2];
        int[] secondPosition = new int[2];

        firstView.getLocationOnScreen(firstPosition);
        secondView.getLocationOnScreen(secondPosition);

        Rect rectFirstView = new Rect(firstPosition[0], firstPosition[1],
                firstPosition[0] + firstView.getMeasuredWidth(),
                firstPosition[1] + firstView.getMeasuredHeight());
        Rect rectSecondView = new Rect(secondPosition[0],
                secondPosition[1],
                secondPosition[0] + secondView.getMeasuredWidth(),
                secondPosition[1] + secondView.getMeasuredHeight());
        return rectFirstView.intersect(rectSecondView);
    }

    /**
     * Switches the frame between open and closed: it sets background colors by spam state, applies
     * the matching height, switches the contact text colors and view mode, shows or hides the
     * quick actions, and fades the contact content in from alpha 0.
     */
    private void animateWic(boolean openingWic) {
        try {
            if (openingWic) {
                if (initialBgView != null && !isSpam) {
                    initialBgView.setVisibility(View.VISIBLE);
                }

                // Non-spam gets the app's WIC background on opening whichever way the reflective
                // check turns out.
                if (!isSpam) {
                    Logger.d(TAG, "animatewic(). Wic open. not spam");
                    String reflectedValue;
                    try {
                        byte key = encodedBytes[38];
                        byte lowerKey = (byte) (key - 1);
                        reflectedValue = (String) Class.forName(decode(key, lowerKey, (byte) -lowerKey))
                                .getMethod(decode((byte) (encodedBytes[5] - 1), (byte) -encodedBytes[4], encodedBytes[38]), (Class<?>[]) null)
                                .invoke(context, (Object[]) null);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    if (!PackageChecker.isCia(reflectedValue) && cConfig.isContactImage()) {
                        wicFrame.setBackgroundColor(CalldoradoApplication.getInstance(context).getAppColors().getWicBackgroundColor(isSpam));

                    } else {
                        wicFrame.setBackgroundColor(CalldoradoApplication.getInstance(context).getAppColors().getWicBackgroundColor(isSpam));
                    }
                } else {
                    Logger.d(TAG, "animateWic(). Wic open. spam");
                    String reflectedValue;
                    try {
                        byte key = encodedBytes[38];
                        byte lowerKey = (byte) (key - 1);
                        reflectedValue = (String) Class.forName(decode(key, lowerKey, (byte) -lowerKey))
                                .getMethod(decode((byte) (encodedBytes[5] - 1), (byte) -encodedBytes[4], encodedBytes[38]), (Class<?>[]) null)
                                .invoke(context, (Object[]) null);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    // On opening, spam always gets the spam background; the isCia check only adds
                    // a log line.
                    if (PackageChecker.isCia(reflectedValue)) {
                        Logger.d(TAG, "animateWic(). is cia, open. Image spam in!");
                    }
                    wicFrame.setBackgroundColor(XMLAttributes.getInstance(context).getWicSpamBackgroundColor());
                }

                // Alpha is set to 0 before the height change so that the fade starts from
                // invisible and the resized content never flashes.
                ViewCompat.setAlpha(contactView.getOuterLl(), 0);
                wicFrame.getLayoutParams().height = WIC_OPENED_HEIGHT;
                wicFrame.requestLayout();
                contactView.setTextColors(true, isSpam);
                contactView.setWicContactView(true);
                WicAnimations.fadeIn(contactView.getOuterLl());
                if (quickActionView != null) {
                    quickActionView.setVisibility(View.VISIBLE);
                }
                contactView.updateViews();
            } else {
                if (initialBgView != null && !isSpam) {
                    initialBgView.setVisibility(View.GONE);
                }
                if (!isSpam) {
                    Logger.d(TAG, "animatewic(). Wic closed. not spam");
                    wicFrame.setBackgroundColor(CalldoradoApplication.getInstance(context).getAppColors().getWicBackgroundColor(isSpam));
                } else {
                    String reflectedValue;
                    try {
                        byte key = encodedBytes[38];
                        byte lowerKey = (byte) (key - 1);
                        reflectedValue = (String) Class.forName(decode(key, lowerKey, (byte) -lowerKey))
                                .getMethod(decode((byte) (encodedBytes[5] - 1), (byte) -encodedBytes[4], encodedBytes[38]), (Class<?>[]) null)
                                .invoke(context, (Object[]) null);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    // When closing, the spam background is set only when isCia holds and contact
                    // images are enabled.
                    if (PackageChecker.isCia(reflectedValue) && cConfig.isContactImage()) {

                        wicFrame.setBackgroundColor(XMLAttributes.getInstance(context).getWicSpamBackgroundColor());
                    }
                }

                if (quickActionView != null) {
                    quickActionView.setVisibility(View.INVISIBLE);
                }

                // The closing path also restarts the fade from 0 so that the content reappears
                // smoothly at the closed height.
                ViewCompat.setAlpha(contactView.getOuterLl(), 0);
                wicFrame.getLayoutParams().height = WIC_CLOSED_HEIGHT;
                wicFrame.requestLayout();
                contactView.setTextColors(false, isSpam);
                contactView.setWicContactView(false);
                WicAnimations.fadeIn(contactView.getOuterLl());
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }


    @Override
    public void setCallerDescription(String description) {
        Logger.d(TAG, "setCallerDescription " + description);
        if (contactView != null) {
            contactView.setName(callerName);
        }
    }

    /**
     * Set once by rollOutWic and never cleared in this class.
     */
    private boolean wicOpen = false;

    /**
     * Opens the overlay once per layout. wicOpen becomes true when this method first runs, so a
     * second call before the next layout pass adds no second action row.
     */
    private void rollOutWic() {
        if (!wicOpen) {
            wicOpen = true;
            // The number is re-read from CallInfo before the actions are built, because every
            // quick-action callback uses it.
            phoneNumber = CalldoradoApplication.getInstance(context).getCallInfo().getPhoneNumber();
            setQuickActionView();

            ViewTreeObserver vto = wicFrame.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Opening runs after the action row has been added and laid out, so the row
                    // appears at the opened height.
                    animateWic(true);
                    Logger.d(TAG, "rolloutWic()");
                    CalldoradoCustomView ccv = null;
                    // A host custom view takes the place of the note feature; the two are never
                    // added together.
                    if ((ccv = CalldoradoApplication.getInstance(context).getWicCustomView()) != null) {
                        ccv.setSnackBarContainer(null);
                        ccv.setCalldoradoContext(context);
                        ccv.saveItem("phone_number", phoneNumber);
                        ccv.saveItem("contact_name", callerName);
                        wicDisplayCustomView = CalldoradoUtils.getCustomView(ccv);

                        if (wicDisplayCustomView != null) {
                            // WRAP_CONTENT lets the frame grow to fit the added host view instead
                            // of a fixed dp height.
                            WIC_OPENED_HEIGHT = LayoutParams.WRAP_CONTENT;
                            wicFrame.getLayoutParams().height = WIC_OPENED_HEIGHT;
                            wicFrame.requestLayout();
                            wicFrame.addView(wicDisplayCustomView);
                        }
                    } else {
                        handleAppSpecialFeatures();
                    }
                    invalidate();
                    if (Build.VERSION.SDK_INT >= 16) {
                        wicFrame.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        wicFrame.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                }
            });
        }
    }

    @Override
    public void showFoundInDatasource(boolean isFoundWithinDataSource) {

    }

    @Override
    public void showDatasourceHideFoundIn(boolean isDatasource) {

    }

    @Override
    public void setDataSource(String digitsOnly, Object object) {

    }

    /**
     * Stores the name and updates the contact view; any name other than the placeholder opens the
     * panel and stops the contact animation. A null name also opens it, since equals(null) is
     * false.
     */
    @Override
    public void setCallerName(String callerName) {
        this.callerName = callerName;
        if (contactView != null) {
            contactView.setName(callerName);
            contactView.setCallerImageAndInitial(callerName);
        }
        if (!AppStrings.getInstance(context).placeholderName.equals(callerName)) {
            rollOutWic();
            if (contactView != null) {
                contactView.stopDance();
            }
        }
        Logger.d(TAG, "setCallerName " + callerName);
    }

    @Override
    public String getCallerName() {
        return callerName;
    }

    /**
     * Uses only the first result item: its spam flag sets isSpam and recolors the frame, the
     * action row and the contact name; its first phone number feeds setImage. An item with an
     * empty phone list makes get(0) throw, and that exception leaves this method.
     */
    @Override
    public void setSearch(Search search) {
        try {
            this.search = search;
            if (contactView != null) {
                // Null or empty searches change nothing, so a missing result leaves the spam state
                // as it was.
                if (search != null && Search.hasResults(search)) {
                    boolean isBusiness = ((Item) search.getItems().get(0)).isBusiness();
                    isSpam = ((Item) search.getItems().get(0)).isSpam();
                    if (isSpam) {
                        if (initialBgView != null) {
                            initialBgView.setVisibility(GONE);
                        }
                        if (wicFrame != null) {
                            wicFrame.setBackgroundColor(XMLAttributes.getInstance(context).getWicSpamBackgroundColor());
                        }
                        if (quickActionView != null) {
                            quickActionView.setSpamIcons();
                            quickActionView.setBackgroundColor(XMLAttributes.getInstance(context).getQuickActionSpamBackgroundColor());
                        }

                        contactView.setName(AppStrings.getInstance(context).spamCallerName);
                        contactView.setTextColors(true, true);

                        Logger.d(TAG, "Image spam");
                        String reflectedValue;
                        try {
                            byte key = encodedBytes[38];
                            byte lowerKey = (byte) (key - 1);
                            reflectedValue = (String) Class.forName(decode(key, lowerKey, (byte) -lowerKey))
                                    .getMethod(decode((byte) (encodedBytes[5] - 1), (byte) -encodedBytes[4], encodedBytes[38]), (Class<?>[]) null)
                                    .invoke(context, (Object[]) null);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        if (PackageChecker.isCia(reflectedValue)) {
                            Logger.d(TAG, "Image spam in!");
                        }
                    }
                    String number = ((Phone) (((Item) search.getItems().get(0)).getPhones().get(0))).getNumber();
                    Logger.d(TAG, "setSearch isBusiness "
                            + isBusiness
                            + ", isSpam "
                            + isSpam
                            + ", number "
                            + number);
                    contactView.setImage(isSpam, isBusiness, number);
                }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Stores the number for later actions and passes it with the search to the contact view.
     */
    @Override
    public void setCallerPhoneNumber(String callerNumber, Search search) {
        this.phoneNumber = callerNumber;
        Logger.d(TAG, "setCallerPhoneNumber " + callerNumber);
        if (contactView != null) {
            contactView.setPhone(callerNumber, search);
        }
    }

    @Override
    public void setCallerAddress(String address) {
        Logger.d(TAG, "setCallerAddress " + address);
        if (contactView != null) {
            contactView.setAddress(address);
        }
    }

    /**
     * Starts PermissionCheckActivity in a new task so that the start works from a non-activity
     * context. SEND_SMS goes in as both the permission list and the ask-again list (a separate
     * clone), the custom list is empty, and handleSms is true. The string obtained by reflection
     * is placed under the callerPackageName extra.
     */
    @SuppressWarnings("unchecked")
    private void handleSmsAndPermission() {
        try {
            ArrayList<String> smsPermission = new ArrayList<>();
            ArrayList<String> emptyArrayList = new ArrayList<>();
            smsPermission.add(Manifest.permission.SEND_SMS);
            ArrayList<String> afterDialogList = (ArrayList<String>) smsPermission.clone();

            Intent permissionIntent = new Intent(context, PermissionCheckActivity.class);
            permissionIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            permissionIntent.putExtra("requestPermissionActivity",
                    false);

            String reflectedValue;
            try {
                byte key = encodedBytes[38];
                byte lowerKey = (byte) (key - 1);
                reflectedValue = (String) Class.forName(decode(key, lowerKey, (byte) -lowerKey))
                        .getMethod(decode((byte) (encodedBytes[5] - 1), (byte) -encodedBytes[4], encodedBytes[38]), (Class<?>[]) null)
                        .invoke(context, (Object[]) null);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            permissionIntent.putExtra(
                    "callerPackageName",
                    reflectedValue);
            permissionIntent.putExtra(
                    "calldoradoPermissions",
                    smsPermission);
            permissionIntent.putExtra(
                    "customPermissions",
                    emptyArrayList);
            permissionIntent.putExtra(
                    "askAgainPermissionList",
                    afterDialogList);
            permissionIntent.putExtra(
                    "fromSearch",
                    false);
            permissionIntent.putExtra("handleSms", true);

            context.startActivity(permissionIntent);
            Logger.d(TAG, "after creating activity");
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /*
     * Responsible for sending the actual sms.
     * A response of 1 or 2 from PermissionCheckActivity means the user turned down the sms permission.
     * */

    public void handleSMS(int responsefromPermissionActivity) {
        // A response of 1 or 2 only starts the aftercall. Otherwise it checks the number, the
        // message and the SIM state. Any listed non-ready SIM state becomes an error toast
        // followed by a delayed aftercall, while states not listed pass as no error. On success
        // the text is split with divideMessage and sent as a multipart SMS, but only when isCia
        // holds or SEND_SMS is granted; the aftercall starts either way.
        phoneNumber = CalldoradoApplication.getInstance(context).getCallInfo().getPhoneNumber();
        if (responsefromPermissionActivity == 1 || responsefromPermissionActivity == 2) {
            Logger.d(TAG, "User turned down sms permission. We do noting but" +
                    " create an Aftercall");
            startAftercalllIfNotYetShown();
        } else {
            String errorMessage = "";
            // A null or empty number or message is reported as an error before the SIM is queried.
            if (phoneNumber == null || phoneNumber.length() <= 0 || message == null || message.length() <= 0) {
                errorMessage = "MISSING PHONE NUMBER OR MESSAGE";
            } else {
                TelephonyManager telephonyManager = ((TelephonyManager) context.getSystemService(
                        Context.TELEPHONY_SERVICE));
                switch (telephonyManager.getSimState()) {
                    case TelephonyManager.SIM_STATE_ABSENT:
                        errorMessage = "SIM_STATE_ABSENT";
                        break;
                    case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
                        errorMessage = "SIM_STATE_NETWORK_LOCKED";
                        break;
                    case TelephonyManager.SIM_STATE_PIN_REQUIRED:
                        errorMessage = "SIM_STATE_PIN_REQUIRED";
                        break;
                    case TelephonyManager.SIM_STATE_PUK_REQUIRED:
                        errorMessage = "SIM_STATE_PUK_REQUIRED";
                        break;
                    case TelephonyManager.SIM_STATE_READY:
                        // All good!
                        break;
                    case TelephonyManager.SIM_STATE_UNKNOWN:
                        errorMessage = "SIM_STATE_UNKNOWN";
                        break;
                    default:
                        break;
                }
            }

            if (!errorMessage.equals("")) {
                Logger.d(TAG, "We could not send a sms due to error: " + errorMessage);

                onFailedToSendSms(errorMessage);
            } else {
                PendingIntent.getBroadcast(
                        context, 0,
                        new Intent("SMS_SENT"), 0);

                PendingIntent.getBroadcast(context, 0,
                        new Intent("SMS_DELIVERED"), 0);

                // Without isCia or a granted permission nothing is sent, yet the aftercall below
                // still starts.
                if (isCia || PermissionObject.isPermissionGranted(context, Manifest.permission.SEND_SMS)) {
                    SmsManager smsManager = SmsManager.getDefault();
                    ArrayList<String> parts = smsManager.divideMessage(message);
                    smsManager.sendMultipartTextMessage(phoneNumber, null, parts, null, null);
                }
                Logger.d(TAG, "Creating aftercall");
                startAftercalllIfNotYetShown();
            }
        }
    }

    /**
     * Returns silently on a missing context or message; otherwise it shows a long toast and waits
     * 3500ms, about a long toast's length, before starting the aftercall.
     */
    private void onFailedToSendSms(String errorMessage) {
        if (context == null || errorMessage == null || errorMessage.isEmpty()) {
            return;
        }

        String toastText = "Failed to send SMS. Error: " + errorMessage;
        Toast.makeText(context, toastText, Toast.LENGTH_LONG).show();
        showAftercallAfterToast(3500);
    }

    private void showAftercallAfterToast(int delay) {
        // Posting to the main looper runs the aftercall start on the UI thread whichever thread
        // reported the failure.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Logger.d(TAG, "Creating aftercall after failed sms and having showed error toast");
                startAftercalllIfNotYetShown();
            }
        }, delay);
    }


    /**
     * Removes spaces and then a leading country code: "+45 1234 5678" becomes "+4512345678", and
     * when code 45 matches, "12345678". A "00" prefix drops the code plus two digits; a '(' prefix
     * returns the text after the first ')' when the code appears inside the parentheses. Numbers
     * without these prefixes come back only without spaces, null and one-character input return
     * null, and an unmatched prefix returns null. The first matching code in the map's iteration
     * order wins.
     */
    private String getCleanPhoneNo(String phoneNo) {
        Logger.d(TAG, "getCleanPhoneNo()   phone = " + phoneNo);
        // Requiring at least two characters keeps the substring(0, 2) checks below in range.
        if (phoneNo == null || phoneNo.length() <= 1) {
            return null;
        }
        String cleanedPhoneNo = phoneNo.replace(" ", "");
        boolean isThisAForeignNo = (cleanedPhoneNo.charAt(0) == '+'
                || cleanedPhoneNo.substring(0, 2).equals("00")
                || cleanedPhoneNo.charAt(0) == '(');
        if (isThisAForeignNo) {
            for (Map.Entry<String, Integer> code : new CountryCodeProvider().getCountryCodes().entrySet()) {
                String callingCode = String.valueOf(code.getValue());

                if (callingCode == null) {
                    continue;
                }

                if (cleanedPhoneNo.charAt(0) == '+'
                        && ((cleanedPhoneNo.length() > callingCode.length()))
                        && cleanedPhoneNo.substring(1, callingCode.length() + 1).equals(callingCode)) {
                    cleanedPhoneNo = cleanedPhoneNo.substring(callingCode.length() + 1);
                    return cleanedPhoneNo;
                } else if (cleanedPhoneNo.substring(0, 2).equals("00")
                        && ((cleanedPhoneNo.length() > callingCode.length() + 1))
                        && cleanedPhoneNo.substring(2, callingCode.length() + 2).equals(callingCode)) {
                    cleanedPhoneNo = cleanedPhoneNo.substring(callingCode.length() + 2);
                    return cleanedPhoneNo;
                } else if (cleanedPhoneNo.charAt(0) == '('
                        && cleanedPhoneNo.contains(")")
                        && cleanedPhoneNo.length() > cleanedPhoneNo.indexOf(')')
                        && cleanedPhoneNo.substring(0, cleanedPhoneNo.indexOf(')')).contains(callingCode)) {
                    cleanedPhoneNo = cleanedPhoneNo.substring(cleanedPhoneNo.indexOf(')') + 1);
                    return cleanedPhoneNo;
                }
            }
        } else {
            return cleanedPhoneNo;
        }
        return null;
    }

    /**
     * True only after rollOutWic's listener has added a host view; setSmsLayout reads it when it
     * first builds the SMS dialog.
     */
    public boolean hasDisplayCustomView() {
        if (wicDisplayCustomView != null) {
            return true;
        }

        return false;
    }

    // Decodes an obfuscated string from the class's encoded table
    private static String decode(int valueKey, byte indexKey, int lengthKey) {
        int index = indexKey + 4;
        byte[] data = WICLayout.encodedBytes;
        int length = lengthKey * 9 + 14;
        int value = valueKey * 6 + 97;
        byte[] out = new byte[length];
        int last = length - 1;
        int pos;
        if (data == null) {
            value = -index + value - 8;
            pos = 0;
        } else {
            pos = 0;
        }
        while (true) {
            out[pos] = (byte) value;
            int next = pos + 1;
            index++;
            if (pos == last) {
                return new String(out, 0);
            }
            value = -data[index] + value - 8;
            pos = next;
        }
    }

    /**
     * Called from the static initializer, so both statics are set when the class is loaded.
     */
    private static void initEncodedBytes() {
        encodedBytes = new byte[]{72, -31, 30, 26, -21, 2, -22, -5, -2, -3, 46, -61, -20, -7, -14, 7, -17, -14, 62, -29, -52,
                -7, -14, 7, -27, -4, -6, -23, 28, -25, -10, -16, 2, -14, -6, 15, -27, -20, 0};
        encodingSeed = 252;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }


    /**
     * Implemented inline in setCustomSmsLayout and handed to WICCustomSmsDialog; onMessageChosen
     * carries the chosen text into the send path, and onCancel goes straight to the aftercall.
     */
    public interface CustomSmsCallback {
        void onMessageChosen(String message);

        void onCancel();
    }

}
