/*
 * Builds the after-call caller card by filling views that already exist inside a supplied layout,
 * rather than inflating its own. The constructor stores the call details and calls init, which
 * looks up every child view and then runs a fixed sequence of setters: duration, gradient
 * backgrounds, avatar, name, number and phone icon, app icon, collapsed phone icon, status line
 * and click handlers. The spam flag picks alert colours, a spam avatar and a spam caller name
 * throughout. Clicks on the phone icons and the contact area go to an optional
 * AcContentViewListener. A static byte table and decode feed a reflective lookup whose string
 * result drives the spam icon colour and the app icon resource lookup.
 */
package com.calldorado.android.ui.CardViews;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.res.Resources;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.provider.ContactsContract;
import androidx.appcompat.widget.AppCompatTextView;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.callerid.AppStrings;
import app.callerid.PackageChecker;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.Logger;
import com.calldorado.android.R;
import com.calldorado.android.XMLAttributes;
import com.calldorado.android.contact.Contact;
import com.calldorado.android.contact.ContactApi;
import com.calldorado.android.ui.DimensionUtils;
import com.calldorado.android.ui.HeaderView;
import com.calldorado.android.ui.views.CircleImageView;
import com.calldorado.android.ui.views.CircleRelativeViewgroup;
import com.calldorado.android.ui.views.SvgFontView;
import com.calldorado.android.ui.wic.AvatarDrawableBuilder;
import com.calldorado.data.Search;
import com.calldorado.util.CalldoradoUtils;
import com.squareup.picasso.Picasso;

import java.util.Calendar;

public class CardCallerInfo extends LinearLayout {
    /**
     * Encoded string table read by {@link #decode(int, byte, byte)}
     */
    private static byte[] encodedStrings;
    /**
     * Set once in loadEncodedStrings; its low two bits become the key passed to decode for the
     * reflective class name.
     */
    private static int decodeSeed;
    private static final String TAG = CardCallerInfo.class.getSimpleName();
    /**
     * Width in physical pixels; a display this wide or narrower hides the call duration text.
     */
    private final int SCREEN_WIDTH_LIMIT = 576;
    private ViewGroup baseMainLayout;
    private CalldoradoApplication calldoradoApplication;
    /**
     * The underline background view in the collapsed layout, which gets the same gradient as
     * ll_call.
     */
    private AppCompatTextView LinearLayoutBackground;
    private TextView calldurationTV, contactNameTV, phonenumberTV, callStatusTV;
    private RelativeLayout appIconContainer, phoneImageContainer, rl_outer, phoneIconContainerCollapsed, contactViewContainer;
    private FrameLayout ll_save;
    private LinearLayout ll_call;
    private View contactImage;
    private HeaderView.IconBackListener iconBackListener;
    /**
     * Treated as seconds: it is cast to int and passed to formatSeconds.
     */
    private long callDuration = 0;
    private int debugCounter = 0;
    private Context context;
    /**
     * Set to true only when the avatar is drawn from the caller's initials.
     */
    private boolean isLetterImage = false;
    private XMLAttributes xmlAttributes;
    /**
     * name is not final state: setContactImage replaces it with the spam caller label for spam
     * calls, and may fill number from the current call data when it is null.
     */
    private String name, number, callType;
    private boolean isBusiness, manualSearch, isSpam, isSearch, isInContacts;
    private Search search;
    /**
     * May be null; every click path checks it or skips registering a handler.
     */
    private AcContentViewListener acListener;

    static {
        loadEncodedStrings();
    }

    /**
     * All fields must be assigned before init runs, because each setter reads them. The views
     * themselves are looked up in baseMainLayout, which must already contain the expected ids.
     */
    public CardCallerInfo(ViewGroup baseMainLayout, Context context, String callType, String name, String number, boolean isBusiness,
                          long callDuration, boolean manualSearch, boolean isSpam, boolean isSearch, Search search,
                          boolean isInContacts, AcContentViewListener acListener) {
        super(context);
        this.baseMainLayout = baseMainLayout;
        this.context = context;
        this.name = name;
        this.number = number;
        this.isBusiness = isBusiness;
        this.callDuration = callDuration;
        this.manualSearch = manualSearch;
        this.isSpam = isSpam;
        this.isSearch = isSearch;
        this.search = search;
        this.isInContacts = isInContacts;
        this.callType = callType;
        this.acListener = acListener;

        init();
    }


    /**
     * Steps run in a fixed order. calldoradoApplication must be set before the background setters
     * use it. setContactImage must run before setContactNameIconNumberTV so that a spam caller's
     * replaced name is the one displayed. setDurationTV runs while number still holds the
     * constructor value, possibly null.
     */
    public void init() {
        xmlAttributes = XMLAttributes.getInstance(context);
        phoneImageContainer = baseMainLayout.findViewById(R.id.phone_image);
        appIconContainer = baseMainLayout.findViewById(R.id.app_image);
        calldurationTV = baseMainLayout.findViewById(R.id.call_duration);
        contactNameTV = baseMainLayout.findViewById(R.id.contact_name_mini);
        phonenumberTV = baseMainLayout.findViewById(R.id.phonenumber);
        callStatusTV = baseMainLayout.findViewById(R.id.call_status);
        contactViewContainer = baseMainLayout.findViewById(R.id.rl_contactview_container);
        ll_call = baseMainLayout.findViewById(R.id.ll_call);
        ll_save = baseMainLayout.findViewById(R.id.ll_save);
        phoneIconContainerCollapsed = baseMainLayout.findViewById(R.id.phone_icon_mini);
        LinearLayoutBackground = baseMainLayout.findViewById(R.id.ll_underline_bg);
        calldoradoApplication = CalldoradoApplication.getInstance(context);

        // On narrow screens the duration is hidden outright, whatever isSearch says.
        if (checkScreenSize()) {
            calldurationTV.setVisibility(GONE);
        } else {
            setDurationTV();

        }
        setBackgroundDrawable();
        setContactImage();
        setContactNameIconNumberTV();
        addAppIcon();
        setPhoneIconCollapsed();
        setBackgroundDrawableCollapsed();
        setCallStatusTV();
        setClickListeners();

    }

    /**
     * Normal calls get the client's left-to-right after-call gradient. Spam calls get a
     * right-to-left gradient from the error colour to the alert colour.
     * setBackgroundDrawableCollapsed applies the same rule to the underline view.
     */
    private void setBackgroundDrawable() {

        if (!isSpam) {
            final int backgroundLeftColor = calldoradoApplication.getClientConfig().getAftercallBgLeftColor();
            final int backgroundRightColor = calldoradoApplication.getClientConfig().getAftercallBgRightColor();

            GradientDrawable gradient = new GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT,
                    new int[]{backgroundLeftColor, backgroundRightColor});
            ll_call.setBackgroundDrawable(gradient);
        } else {
            GradientDrawable gradient = new GradientDrawable(
                    GradientDrawable.Orientation.RIGHT_LEFT,
                    new int[]{XMLAttributes.getInstance(context).getErrorColor(), XMLAttributes.getInstance(context).getAlertColor()});
            ll_call.setBackgroundDrawable(gradient);
        }

    }

    /**
     * Splits seconds into hours, minutes and seconds and zero-pads each part below 10. For
     * example, 3725 gives hours 1, remainder 125, minutes 2, seconds 5, so "01:02:05". Hours of
     * 100 or more are not truncated, so 360000 gives "100:00:00".
     */
    public static String formatSeconds(int timeInSeconds) {
        int hours = timeInSeconds / 3600;
        int secondsLeft = timeInSeconds - hours * 3600;
        int minutes = secondsLeft / 60;
        int seconds = secondsLeft - minutes * 60;

        String hrStr = (hours < 10 ? "0" : "") + hours;
        String mnStr = (minutes < 10 ? "0" : "") + minutes;
        String secStr = (seconds < 10 ? "0" : "") + seconds;
        Logger.debug(TAG, "hrStr = " + hrStr + ";     mnStr = " + mnStr + ",     secStr = " + secStr);

        return hrStr + ":" + mnStr + ":" + secStr + "";
    }

    private void setDurationTV() {
        // Search results have no call length to show, so the view is hidden for them.
        if (!isSearch) {
            calldurationTV.setText("" + formatSeconds((int) callDuration) + "");
            // With no number there is no neighbouring text to space against, so the padding is
            // removed. TextUtils.isEmpty treats null as empty.
            if (TextUtils.isEmpty(number)) {
                calldurationTV.setPadding(0, 0, 0, 0);
            }
        } else {
            calldurationTV.setVisibility(GONE);
        }
    }

    /**
     * Precondition: the view's context must be an Activity, because the cast throws
     * ClassCastException for any other context.
     */
    private boolean checkScreenSize() {
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels <= SCREEN_WIDTH_LIMIT;
    }

    /**
     * Creates the phone glyph for the collapsed header, colours it, routes its clicks to
     * acListener and adds it to phoneIconContainerCollapsed. That container also gets its own
     * handler in setClickListeners.
     */
    private void setPhoneIconCollapsed() {
        final SvgFontView icon = new SvgFontView(context);
        icon.setIcon("\ue91e");

        Logger.debug(TAG, "isSpam = " + isSpam);
        if (isSpam) {
            // Value resolved through a reflective call on the context
            String resolved;
            try {
                // A class name and a no-argument method name are decoded from the table. The
                // method is invoked on the context, and its String result is handed to
                // PackageChecker.isCia.
                byte classKey = (byte) (decodeSeed & 3);
                Class<?> targetClass = Class.forName(decode(classKey, classKey, classKey));
                byte methodKey = encodedStrings[3];
                resolved = (String) targetClass.getMethod(decode(methodKey, methodKey, methodKey), (Class<?>[]) null)
                        .invoke(context, (Object[]) null);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw sneakyThrow(cause);
                }
                throw sneakyThrow(e);
            }
            if (PackageChecker.isCia(resolved)) {
                icon.setTextColor(XMLAttributes.getInstance(context).iconColorOrDefault());
            } else {
                Logger.debug(TAG, "isSpam1 = " + isSpam);
                icon.setTextColor(Color.BLACK);
            }
        } else {
            // A non-empty colour string from the client config is parsed with Color.parseColor. A
            // malformed value throws and falls back to the contact view icon colour, while a null
            // or empty value gives black.
            final String partnerColor = CalldoradoApplication.getInstance(context).getClientConfig().getCustomActionIconColor();

            if (partnerColor != null && !partnerColor.isEmpty()) {
                try {
                    int colorValue = Color.parseColor(partnerColor);
                    icon.setTextColor(colorValue);
                } catch (Exception e) {
                    Logger.warn(TAG, "Failed to parse custom contactview sms icon color. Reverting back to default.");
                    icon.setTextColor(XMLAttributes.getInstance(context).getContactViewIconColor());
                }
            } else {
                Logger.debug(TAG, "isSpam2 = " + isSpam);
                icon.setTextColor(Color.BLACK);
            }
        }

        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (acListener != null) {
                    acListener.onPhoneIconClicked();
                }
            }
        });
        CalldoradoUtils.setRippleBackground(context, icon, true);
        phoneIconContainerCollapsed.addView(icon);
    }

    /**
     * Same colour choice as setBackgroundDrawable, applied to the collapsed underline background
     * instead of ll_call.
     */
    private void setBackgroundDrawableCollapsed() {

        if (!isSpam) {
            final int backgroundLeftColor = calldoradoApplication.getClientConfig().getAftercallBgLeftColor();
            final int backgroundRightColor = calldoradoApplication.getClientConfig().getAftercallBgRightColor();

            GradientDrawable gradient = new GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT,
                    new int[]{backgroundLeftColor, backgroundRightColor});
            LinearLayoutBackground.setBackgroundDrawable(gradient);
        } else {
            GradientDrawable gradient = new GradientDrawable(
                    GradientDrawable.Orientation.RIGHT_LEFT,
                    new int[]{XMLAttributes.getInstance(context).getErrorColor(), XMLAttributes.getInstance(context).getAlertColor()});
            LinearLayoutBackground.setBackgroundDrawable(gradient);
        }

    }

    /**
     * Content descriptions are always set for accessibility. Click handlers are attached only when
     * a listener was supplied, so a null listener leaves both containers inert.
     */
    private void setClickListeners() {
        phoneImageContainer.setContentDescription(AppStrings.getInstance(context).callLabel);
        phoneIconContainerCollapsed.setContentDescription(AppStrings.getInstance(context).callLabel);

        if (acListener != null) {
            phoneImageContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    acListener.onPhoneIconClicked();
                }
            });
            phoneIconContainerCollapsed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    acListener.onPhoneIconClicked();
                }
            });
        }
    }


    private void setCallStatusTV() {

        // Stamps the time at which the card is built, not when the call happened, in the device's
        // 12 or 24 hour format. For example, a call type of "Missed" becomes "Missed 14:05".
        String time = DateFormat.getTimeFormat(context).format(Calendar.getInstance().getTime());
        callStatusTV.setText("" + callType + " " + time);
    }

    /**
     * Adds a 19dp square app icon when one is available. The icon comes either from a drawable
     * named by the settings token or from the configured icon bytes.
     */
    private void addAppIcon() {
        Logger.debug(TAG, "addAppIcon()");
        XMLAttributes attributes = XMLAttributes.getInstance(context);
        ImageView ivAppIcon = new ImageView(context);
        RelativeLayout.LayoutParams appIconParams = new RelativeLayout.LayoutParams(CalldoradoUtils.dpToPx(19, context), CalldoradoUtils.dpToPx(19, context));
        ivAppIcon.setLayoutParams(appIconParams);
        /**
         * If app is built with xml-attributes "Settings token". Make sure icon exists and add it to the contentView
         */
        if (attributes.hasSettingsToken()) {
            Resources resources = getResources();
            String settingsToken = attributes.getSettingsToken();
            // Value resolved through a reflective call on the context
            String resolved;
            try {
                byte classKey = (byte) (decodeSeed & 3);
                Class<?> targetClass = Class.forName(decode(classKey, classKey, classKey));
                byte methodKey = encodedStrings[3];
                resolved = (String) targetClass.getMethod(decode(methodKey, methodKey, methodKey), (Class<?>[]) null)
                        .invoke(context, (Object[]) null);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw sneakyThrow(cause);
                }
                throw sneakyThrow(e);
            }
            // The token is looked up as a drawable name within the package string resolved above.
            // getIdentifier returns 0 when no such resource exists, and in that case no icon is
            // added.
            int settingsId = resources.getIdentifier(settingsToken,
                    "drawable", resolved);
            if (settingsId != 0) {
                Logger.debug(TAG, "adding icon to contentView1");
                ivAppIcon.setImageResource(settingsId);
                appIconContainer.addView(ivAppIcon);
            }
        } else {

            try {
                Logger.debug(TAG, "adding icon to contentView2");
                // If the byte array is null, dereferencing it throws NullPointerException, which
                // is caught and logged, and the container stays empty. An empty array also adds
                // nothing, although the bitmap is decoded before the length check.
                byte[] bytes = XMLAttributes.getInstance(context).getAppIconBytes();
                ivAppIcon.setImageBitmap(CalldoradoUtils.decodeSampledBitmap(xmlAttributes.getAppIconBytes()));
                ivAppIcon.setScaleType(ImageView.ScaleType.FIT_XY);
                if (bytes.length > 0) {
                    appIconContainer.addView(ivAppIcon);
                }
            } catch (NullPointerException np) {
                Logger.warn(TAG, "app_icon bitmap is missing!");
            }
        }
    }


    private void setContactNameIconNumberTV() {
        // Real names are shown as given. Empty, unknown-caller and private-number names all show
        // the unknown-caller label with every Unicode punctuation character removed by the \p{P}
        // pattern.
        if (!TextUtils.isEmpty(name) &&
                !name.equalsIgnoreCase(AppStrings.getInstance(context).unknownCaller)
                && !name.equalsIgnoreCase(AppStrings.getInstance(context).privateNumber)) {
            contactNameTV.setText(name);
        } else {
            final String unknown = AppStrings.getInstance(context).unknownCaller;
            contactNameTV.setText(unknown.replaceAll("\\p{P}", ""));
        }

        final SvgFontView icon = new SvgFontView(context);
        icon.setIcon("\ue91e");


        /**
         * The phone icon color depends on the spam state and on the configured custom icon color.
         */
        if (isSpam) {
            // Value resolved through a reflective call on the context
            String resolved;
            try {
                byte classKey = (byte) (decodeSeed & 3);
                Class<?> targetClass = Class.forName(decode(classKey, classKey, classKey));
                byte methodKey = encodedStrings[3];
                resolved = (String) targetClass.getMethod(decode(methodKey, methodKey, methodKey), (Class<?>[]) null)
                        .invoke(context, (Object[]) null);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw sneakyThrow(cause);
                }
                throw sneakyThrow(e);
            }
            if (PackageChecker.isCia(resolved)) {
                icon.setTextColor(XMLAttributes.getInstance(context).iconColorOrDefault());
            } else {
                icon.setTextColor(XMLAttributes.getInstance(context).getPrimaryIconColor());
            }
        } else {
            // The string returned by getCustomActionIconColor is parsed as a colour; a malformed value falls
            // back to the contact view icon colour.
            final String partnerColor = CalldoradoApplication.getInstance(context).getClientConfig().getCustomActionIconColor();

            if (partnerColor != null && !partnerColor.isEmpty()) {
                try {
                    int colorValue = Color.parseColor(partnerColor);
                    icon.setTextColor(colorValue);
                } catch (Exception e) {
                    Logger.warn(TAG, "Failed to parse custom contactview sms icon color. Reverting back to default.");
                    icon.setTextColor(XMLAttributes.getInstance(context).getContactViewIconColor());
                }
            } else {
                icon.setTextColor(XMLAttributes.getInstance(context).getPrimaryIconColor());
            }
        }


        CalldoradoUtils.setRippleBackground(context, icon, true);

        ClientConfig clientConfig = CalldoradoApplication.getInstance(context).getClientConfig();

        // The icon and the number, duration and status texts all take the client config's
        // after-call text and icon colour here.
        icon.setTextColor(clientConfig.getAftercallTextAndIconColor());
        phoneImageContainer.addView(icon);

        phonenumberTV.setTextColor(clientConfig.getAftercallTextAndIconColor());
        calldurationTV.setTextColor(clientConfig.getAftercallTextAndIconColor());
        callStatusTV.setTextColor(clientConfig.getAftercallTextAndIconColor());

        // The displayed number is the formatted number from the current call data, not the number
        // field of this card.
        String localeFormat = CalldoradoApplication.getInstance(context).getCallData().getFormattedNumber();

        phonenumberTV.setText(localeFormat);
        CalldoradoUtils.setRippleBackground(context, phonenumberTV, true);
    }


    /**
     * Picks one of three avatars. Spam calls get an alert-coloured circle with a white glyph. A
     * business absent from the device contacts gets a white glyph inside a business-coloured
     * circle group. Everyone else gets the contact photo, a grey placeholder or their initials.
     * The result goes into contactViewContainer, and a tap on it calls onContactViewClicked.
     */
    private void setContactImage() {
        final CircleImageView circularImage = new CircleImageView(context);
        final CircleRelativeViewgroup viewgroup;
        Bitmap bitmap = null;
        Uri contactUri = null;

        if (number == null)
            number = CalldoradoApplication.getInstance(context).getCallData().getPhoneNumber();


        // A non-null result means the number is in the device contacts. The contact URI built from
        // its id both excludes the business branch and is the source of the photo.
        Contact contact = ContactApi.getApi().getContactByPhone(context, number);

        if (contact != null)
            contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contact.getId());

        // Spam call
        if (isSpam) {
            Logger.debug(TAG, "SPAM");
            circularImage.setFillColor(XMLAttributes.getInstance(context).getAlertColor());
            SvgFontView icon = new SvgFontView(context, "\ue905");
            icon.setColor(Color.WHITE);
            icon.setSize(55);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 0, CalldoradoUtils.dpToPx(12, context));
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            icon.setLayoutParams(params);
            int padding = 0;
            if (context != null) {
                // 5dp converted to pixels and rounded up; at density 2.75 this is 13.75, giving 14
                // pixels. The glyph gets twice this on the left, right and bottom.
                padding = (int)Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources().getDisplayMetrics()));
            }
            icon.setPadding(padding*2, 0, padding*2, padding*2);

            // The glyph view is rendered to a bitmap and drawn inside the circle rather than added
            // as a child view.
            circularImage.setImageBitmap(CalldoradoUtils.getViewBitmap(icon));
            // Replaces the caller name so that setContactNameIconNumberTV, which runs later, shows
            // the spam label.
            name = AppStrings.getInstance(context).spamCaller;
            // A null viewgroup sends the bare circle image down the bordered path at the end of
            // this method.
            viewgroup = null;
            /**
             * CALL is a business AND it is NOT in the device contacts
             */
        } else if (isBusiness && contactUri == null) {
            Logger.debug(TAG, "isBusiness && contactUri==null");
            viewgroup = new CircleRelativeViewgroup(context);
            // The circle image is nested in this group, which supplies the business-coloured fill;
            // the group is what gets added to the container.
            viewgroup.setCircleRadius(34);
            viewgroup.setFillColor(XMLAttributes.getInstance(context).getBusinessColor());

            circularImage.setcXY(2.4f);

            final SvgFontView icon = new SvgFontView(
                    context, "\ue923");
            icon.setDrawAsCircle(true);
            icon.setSize(72);
            icon.setColor(Color.WHITE);

            ViewGroup.MarginLayoutParams vlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            vlp.setMargins(CalldoradoUtils.dpToPx(12, context), CalldoradoUtils.dpToPx(14, context), 0, 0);
            circularImage.setImageBitmap(CalldoradoUtils.getViewBitmap(icon));
            viewgroup.addView(circularImage, vlp);

        } else {
            bitmap = null;

            if (contactUri != null) {
                Logger.debug(TAG, "contactUri!=null");
                try {
                    // The decoded photo only tests whether the contact has one. Picasso then loads
                    // the image from the contact URI. A SQLiteException is ignored and leaves
                    // bitmap null, so the placeholder or initials path is used.
                    bitmap = BitmapFactory.decodeStream(ContactsContract.Contacts.openContactPhotoInputStream(context.getContentResolver(), contactUri));
                } catch (SQLiteException e) {
                }
            }
            Logger.debug(TAG, "contact bmp = " + bitmap);
            viewgroup = null;
            if (bitmap != null) {
                Logger.debug(TAG, "contactUri!=null");
                circularImage.setVisibility(View.VISIBLE);
                Picasso.get().load(contactUri).resize(DimensionUtils.dpToPx(context), DimensionUtils.dpToPx(context)).into(circularImage);
            } else {
                circularImage.setFillColor(Color.TRANSPARENT);

                // These are the same three name cases that setContactNameIconNumberTV maps to the
                // unknown-caller label, so they get the neutral grey placeholder glyph.
                if (TextUtils.isEmpty(name)
                        || name.equalsIgnoreCase(AppStrings.getInstance(context).unknownCaller)
                        || name.equalsIgnoreCase(AppStrings.getInstance(context).privateNumber)) {
                    Logger.debug(TAG, "Display unknown placeholder image");
                    final SvgFontView icon = new SvgFontView(context, "\ue911");
                    icon.setColor(Color.parseColor("#A4A4A4"));
                    icon.setSize(55);
                    int padding = 0;
                    if (context != null) {
                        padding = (int)Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources().getDisplayMetrics()));
                    }
                    icon.setPadding(padding, padding, padding, padding);

                    CalldoradoUtils.setRoundedBackground(circularImage, Color.parseColor("#ebebeb"), 35);
                    circularImage.setImageBitmap(CalldoradoUtils.getViewBitmap(icon));
                } else if (!TextUtils.isEmpty(name)) {
                    // Splits on single spaces and keeps the first and last words. For example,
                    // "Anna Maria Berg" gives "A" + "B" = "AB", while the one-word name "Anna"
                    // gives "A". A leading space makes names[0] empty, so only the last word's
                    // letter remains.
                    String[] names = name.split(" ");

                    String firstName = "", lastName = "";

                    for (int j = 0; j < names.length; j++) {
                        if (names.length == 1) {
                            firstName = names[0];
                            lastName = "";
                        } else {
                            firstName = names[0];
                            lastName = names[names.length - 1];
                        }
                    }
                    Logger.debug(TAG, "Firstname: " + firstName);
                    Logger.debug(TAG, "Lastname: " + lastName);


                    String first = "";
                    String last = "";
                    if (!TextUtils.isEmpty(firstName)) {
                        first = firstName.substring(0, 1);
                    }
                    if (!TextUtils.isEmpty(lastName)) {
                        last = lastName.substring(0, 1);
                    }
                    String firstAndLastLetters = first + last;
                    // Draws the initials as a 65dp square with 26dp bold grey condensed text on a
                    // light grey circle fill.
                    AvatarDrawableBuilder textDrawable = AvatarDrawableBuilder.builder().beginConfig().width(CalldoradoUtils.dpToPx(65, context)).height(CalldoradoUtils.dpToPx(65, context)).textColor(Color.parseColor("#707070"))
                            .useFont(Typeface.create("sans-serif-condensed", Typeface.NORMAL)).fontSize(CalldoradoUtils.dpToPx(26, context)).bold().endConfig().build(firstAndLastLetters);
                    circularImage.setFillColor(Color.parseColor("#ebebeb"));
                    circularImage.setImageDrawable(textDrawable);
                    isLetterImage = true;
                }

            }
        }


        // The 5dp left inset applies whenever isBusiness is false. A business found in contacts
        // takes the photo or initials branch but still gets no inset.
        if (!isBusiness) {
            int padding = 0;
            if (context != null) {
                padding = (int)Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources().getDisplayMetrics()));
            }
            contactViewContainer.setPadding(padding, 0, 0, 0);
        }

        if (viewgroup != null) {
            contactViewContainer.addView(viewgroup);
        } else {
            Logger.debug(TAG, "handling circle1");

            // This client config string is parsed as the border colour. A malformed value falls
            // back to white, as does a null or empty one.
            final String partnerColor = CalldoradoApplication.getInstance(context).getClientConfig().getDeviceToken();

            if (partnerColor != null && !partnerColor.isEmpty()) {
                try {
                    int colorValue = Color.parseColor(partnerColor);
                    circularImage.setBorderColor(colorValue);
                } catch (Exception e) {
                    Logger.warn(TAG, "Failed to parse custom circle image border color. Reverting back to default.");
                    circularImage.setBorderColor(Color.WHITE);
                }
            } else {
                circularImage.setBorderColor(Color.WHITE);
            }

            // A 2dp border with matching 2dp padding keeps the image inside the ring, and a 10dp
            // top margin places it in the container.
            circularImage.setBorderWidth(CalldoradoUtils.dpToPx(2, context));
            circularImage.setPadding(CalldoradoUtils.dpToPx(2, context),
                    CalldoradoUtils.dpToPx(2, context),
                    CalldoradoUtils.dpToPx(2, context),
                    CalldoradoUtils.dpToPx(2, context));

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(0, CalldoradoUtils.dpToPx(10, context), 0, 0);

            contactViewContainer.addView(circularImage, params);
        }
        contactViewContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (acListener != null) {
                    acListener.onContactViewClicked();
                }
            }
        });
    }

    /**
     * Only the name label is refreshed, and only when the contact has a non-null name; contact
     * itself must be non-null. The avatar and number stay as first built.
     */
    public void updateView(Contact contact) {
        if (contact.getName() != null) {
            contactNameTV.setText(contact.getName());
        }
    }

    /**
     * Called once from the static initializer, so the table and seed are ready before any instance
     * runs decode.
     */
    private static void loadEncodedStrings() {
        encodedStrings = new byte[]{99, 5, -48, 0, -21, 2, -22, -5, -2, -3, 46, -61, -20, -7, -14, 7, -17, -14, 62, -29, -52, -7,
                -14, 7, -27, -4, -6, -23, 28, -25, -10, -16, 2, -14, -6, 15, -27, -20, 0};
        decodeSeed = 125;
    }

    /**
     * Decodes one entry of the encoded string table.
     */
    private static String decode(int length, byte start, byte offset) {
        // Output length is length*9+14. The first output byte comes from start, and the table read
        // position comes from offset. Each later byte is the previous byte minus the next table
        // byte minus 8, and the loop ends once size bytes are written.
        int index = 25 - offset * 22;
        int value = 103 - start * 6;
        int size = length * 9 + 14;
        byte[] table = CardCallerInfo.encodedStrings;
        byte[] decoded = new byte[size];
        int position;
        if (table == null) {
            value = -value + index - 8;
            position = 0;
        } else {
            position = 0;
        }
        while (true) {
            int next = position + 1;
            decoded[position] = (byte) value;
            index++;
            if (next == size) {
                // The high-byte String constructor widens each byte to a char whose upper eight
                // bits are zero.
                return new String(decoded, 0);
            }
            value = -table[index] + value - 8;
            position = next;
        }
    }

    /**
     * Rethrows any throwable without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generic erasure lets a checked throwable escape without a throws clause. Declaring a
        // RuntimeException return lets callers write throw sneakyThrow(e), so the compiler treats
        // that path as ending, but the method never returns normally.
        throw (T) thrown;
    }


    /**
     * Callbacks for the card's interactive parts. onPhoneIconClicked fires from both phone icons,
     * and onContactViewClicked fires from the avatar area.
     */
    public interface AcContentViewListener {
        void onPhoneIconClicked();

        void onContactViewClicked();
    }

}
