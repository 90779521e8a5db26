/*
 * Builds and runs the after-call caller screen. onCreate first reads the launching intent and any
 * stored search into fields (phoneNumber, item, contactName, isInContacts). It then builds the
 * header, caller card, carousel and card list from those fields, so readExtras must run before any
 * view is made. Ads enter through onAdFetched, which is called by the local ad broadcast, by
 * onCreate when the first-time dialog was already shown, or when that dialog is dismissed. Each
 * call consumes one queued ad and registers a listener that lays a timed, tap-catching strip over
 * it. Static helpers and small nested listener classes reach back into the activity's
 * package-private fields, and the receiver registered in onCreate is unregistered in onDestroy.
 */
package com.calldorado.android.ui;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calldorado.Calldorado;
import com.calldorado.CalldoradoHelper;
import com.calldorado.analytics.StatsReceiver;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.Logger;
import com.calldorado.android.R;
import com.calldorado.android.ad.AdResultSet;
import com.calldorado.android.ad.interstitial.InterstitialListener;
import com.calldorado.android.ad.interstitial.InterstitialManager;
import com.calldorado.android.contact.Contact;
import com.calldorado.android.contact.ContactApi;
import com.calldorado.android.ui.CardList.Card;
import com.calldorado.android.ui.CardList.CardAdapter;
import com.calldorado.android.ui.CardViews.CardCallerInfo;
import com.calldorado.android.ui.Dialogs.DialogHandler;
import com.calldorado.android.ui.debugDialogItems.DebugActivity;
import com.calldorado.android.ui.views.custom.CalldoradoCustomView;
import com.calldorado.data.AdOverlay;
import com.calldorado.data.AdProfile;
import com.calldorado.data.Address;
import com.calldorado.data.Item;
import com.calldorado.data.Phone;
import com.calldorado.data.ReEngagement;
import com.calldorado.data.Search;
import com.calldorado.data.WicPositionManager;
import com.calldorado.util.MessageUtil;
import com.google.android.material.appbar.AppBarLayout;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;

import app.callerid.AppStrings;

/**
 * The after-call screen: the caller card (CardCallerInfo) in a collapsing app bar with the action
 * carousel under it, the list of cards (address, email, reminder, rate, ...; taps handled by
 * AftercallCardClickListener), the host's custom view and an ad at the bottom. It is started by
 * CalldoradoHelper after a call (extras "phone", "search", "callType", ...) and by the manual
 * search ("manualSearch", "searchNumber"); the ad services wake it with a local AD_BROADCAST_ACTION
 * broadcast when a new ad is queued.
 */
public class CallerIdActivity extends BaseActivity {
    /**
     * Log tag shared by the activity and all of its nested listener classes.
     */
    static final String TAG2 = CallerIdActivity.class.getSimpleName();

    CalldoradoApplication application;
    ClientConfig clientConfig;
    ViewGroup rootLayout;
    FrameLayout adContainer;
    ViewGroup adContainerLayout;
    /**
     * Null until onAdFetched shows an ad; openSettings and the debug path both check it before
     * reading the ad result.
     */
    AdManager adManager;
    final AftercallHelper aftercallHelper = new AftercallHelper();
    /**
     * Chooses the number extra ("searchNumber" or "phone") and the "search_" or "aftercall_"
     * prefix of every click stat.
     */
    boolean manualSearch;
    /**
     * Copied from the call info in readExtras; when true, the app icon goes back instead of
     * opening the host app.
     */
    boolean isMuted;
    boolean manualContactSent;
    boolean fullScreenDevice;
    String phoneNumber;
    String contactName;
    String favouriteTitle;
    Search search;
    /**
     * First item of the search, or null with no search, which leaves out the address, email and
     * rate cards.
     */
    Item item;
    /**
     * Set only when a stored re-engagement field parses in addReEngagementCard.
     */
    ReEngagement reEngagement;
    /**
     * The same list object is handed to CardAdapter, so buildCards clears and refills it in place
     * before the adapter is created.
     */
    ArrayList<Card> cardItems = new ArrayList<>();
    CardAdapter cardAdapter;

    /**
     * Starts from the "isInContacts" extra and is forced to true when a phone contact matches the
     * number.
     */
    private boolean isInContacts;
    /**
     * Set only by StagingNoticeRunnable after the staging notice is shown; postStagingNotice reads
     * it.
     */
    private boolean stagingShown;
    /**
     * Wall-clock time in ms at which onCreate began; callDuration and the shown stats measure from
     * it.
     */
    private long startTime;
    private View expandedCard;
    private View collapsedBar;
    private RecyclerView cardList;

    /**
     * Each local AD_BROADCAST_ACTION broadcast tries to show the next queued ad.
     */
    private final BroadcastReceiver adReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onAdFetched("AD_BROADCAST_ACTION");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taken before any other work, so the call duration and the shown stats count from the
        // moment the screen was created.
        startTime = System.currentTimeMillis();
        application = CalldoradoApplication.getInstance(this);
        clientConfig = application.getClientConfig();
        // Must follow the clientConfig assignment, because readExtras falls back to its last
        // search, and must precede the views, which all read the fields it fills.
        readExtras(getIntent());

        setContentView(R.layout.cdo_activity_caller_id);
        rootLayout = findViewById(R.id.cdo_root);
        adContainerLayout = findViewById(R.id.cdo_ad_layout);
        adContainer = findViewById(R.id.cdo_ad_container);
        expandedCard = findViewById(R.id.ll_call);
        collapsedBar = findViewById(R.id.cdo_collapsed_bar);

        String callType = callTypeText();
        // The back icon goes through this activity's onBackPressed so that the exit interstitial
        // is offered; the debug trigger does nothing here.
        HeaderView header = new HeaderView(this, null, false, false, manualSearch, manualSearch, new ImageView(this),
                TextUtils.isEmpty(contactName), false, "a", new HeaderView.IconBackListener() {
            @Override
            public void onBackPressed() {
                CallerIdActivity.this.onBackPressed();
            }

            @Override
            public void onDebugTriggered() {
            }
        });
        ((ViewGroup) findViewById(R.id.cdo_header)).addView(header);

        // The business flag is false when there is no item, and the duration is 0 for calls that
        // were not answered.
        new CardCallerInfo(rootLayout, this, callType, contactName, phoneNumber, item != null && item.isBusiness(),
                callDuration(), manualSearch, false, manualSearch, search, isInContacts,
                new CallerInfoClickListener(this));
        findViewById(R.id.app_image).setOnClickListener(new AppIconClickListener(this));
        ((ViewGroup) findViewById(R.id.ll_save)).addView(new CarouselView(this, callType, contactName, phoneNumber, false,
                item != null && item.isBusiness(), false, manualSearch, search, isInContacts, new CarouselActions()));
        ((AppBarLayout) findViewById(R.id.cdo_appbar)).addOnOffsetChangedListener(new AppBarFadeListener(this));

        // Cards are built before the adapter is created because the adapter receives cardItems in
        // its constructor.
        buildCards();
        cardAdapter = new CardAdapter(this, cardItems, new AftercallCardClickListener(this));
        cardList = findViewById(R.id.cdo_card_list);
        cardList.setLayoutManager(new LinearLayoutManager(this));
        cardList.setAdapter(cardAdapter);
        addCustomView();

        // After the first layout, RootLayoutListener pads the list above the ad and posts the
        // staging notice.
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new RootLayoutListener(this));
        // Registered before the first onAdFetched call so an ad queued from now on also reaches
        // the screen.
        LocalBroadcastManager.getInstance(this).registerReceiver(adReceiver, new IntentFilter("AD_BROADCAST_ACTION"));
        // Loading starts early so the enter interstitial can show as soon as it is ready.
        loadEnterInterstitial();
        // The flag is set before the dialog appears, so later screens take the else branch; on
        // this first run the ad waits for the dialog's dismissal.
        if (!clientConfig.isFirstTimeDialogShown()) {
            clientConfig.markFirstTimeDialogShown();
            new FirstTimeDialog(this, new FirstTimeDialogDismissListener(this)).show();
        } else {
            onAdFetched("onCreate");
        }

        // setPackage keeps this broadcast inside the host app; the extra marks the screen as
        // opened directly rather than from a notification.
        Intent shown = new Intent("com.calldorado.android.intent.aftercall.DALDATO");
        shown.setPackage(getPackageName());
        shown.putExtra("isFromNotification", false);
        sendBroadcast(shown);
        StatsReceiver.broadCastActivityShown(this, startTime);
    }

    /**
     * Fills the caller fields by fallback: number from the extra, then the item's first phone,
     * then the call info; search from the "search" JSON, then the last stored search, which is
     * also used when the JSON fails to parse; name from a matching phone contact, then the item's
     * name.
     */
    private void readExtras(Intent intent) {
        manualSearch = intent.getBooleanExtra("manualSearch", false);
        isInContacts = intent.getBooleanExtra("isInContacts", false);
        phoneNumber = intent.getStringExtra(manualSearch ? "searchNumber" : "phone");
        String searchJson = intent.getStringExtra("search");
        try {
            search = searchJson != null ? Search.fromJson(new JSONObject(searchJson)) : clientConfig.getLastSearch();
        } catch (Exception e) {
            Logger.w(TAG2, "unreadable search: " + e);
            search = clientConfig.getLastSearch();
        }
        // getFirstItem runs only on a non-null search, so item stays null when there is neither an
        // extra nor a stored search.
        item = search != null ? Search.getFirstItem(search) : null;
        // getPhone falls back to phoneNumber itself, so with no item phones an empty number stays
        // empty and a null number stays null for the next step.
        if (TextUtils.isEmpty(phoneNumber) && getPhone(0) != null) {
            phoneNumber = getPhone(0).getNumber();
        }
        // Only null falls through to the call info; an empty string is kept as it is.
        if (phoneNumber == null) {
            phoneNumber = application.getCallInfo().getPhoneNumber();
        }
        // A matching contact overrides the extra's isInContacts and its name wins over the
        // directory name.
        Contact contact = phoneNumber != null ? ContactApi.getApi().getContactByPhone(this, phoneNumber) : null;
        if (contact != null) {
            isInContacts = true;
            contactName = contact.getName();
        } else if (item != null) {
            contactName = item.getName();
        }
        favouriteTitle = phoneNumber;
        isMuted = application.getCallInfo().isMuted();
    }

    /** Seconds from the start of an answered call until this screen opened. */
    private long callDuration() {
        // Example: call start at 1,000,000 ms and screen at 1,045,500 ms gives 45 s, with the 500
        // ms dropped by integer division; an unanswered call or a start of 0 or less gives 0.
        long start = application.getCallInfo().getCallStartTime();
        return application.getCallInfo().wasAnswered() && start > 0 ? (startTime - start) / 1000 : 0;
    }

    /** "Missed call", "Completed call", ... for the caller card's status line. */
    private String callTypeText() {
        // Checked in order: manual search, then the "completedCall" extra, then "callType", where
        // 2, also the default when the extra is missing, means missed and any other value means no
        // answer.
        AppStrings strings = AppStrings.getInstance(this);
        if (manualSearch) {
            return strings.searchHeaderText;
        }
        if (getIntent().getBooleanExtra("completedCall", false)) {
            return strings.completedCallTitle;
        }
        return getIntent().getIntExtra("callType", 2) == 2 ? strings.missedCallTitle : strings.noAnswerTitle;
    }

    /** The cards the caller's data allows, in the order they are shown. */
    private void buildCards() {
        // Example: a number with no item, no contact and no name gives the reminder, search,
        // warn-friends and identify cards, plus a re-engagement card if one is stored.
        cardItems.clear();
        AppStrings strings = AppStrings.getInstance(this);
        if (item != null && item.getAddresses() != null && !item.getAddresses().isEmpty()) {
            // Only the first address becomes a card, even when the item has several.
            addCard(320, getAddressText(0), null);
        }
        addReEngagementCard();
        if (item != null && item.getEmails() != null && !item.getEmails().isEmpty()) {
            addCard(340, strings.sendMail, null);
        }
        // The reminder, search, warn and identify cards need a number; only callers not in
        // contacts get search and warn-friends, and only nameless callers get identify.
        if (!TextUtils.isEmpty(phoneNumber)) {
            addCard(440, strings.reminderTitle, null);
            if (!isInContacts) {
                addCard(460, "Google", phoneNumber);
                addCard(370, strings.warnFriendsSubject, null);
            }
            if (TextUtils.isEmpty(contactName)) {
                addCard(390, strings.identifyContactTitle, null);
            }
        }
        if (item != null) {
            addCard(450, strings.rateDialogTitle, null);
        }
    }

    /** The host's re-engagement field, as ReEngagementHandler stored it. */
    private void addReEngagementCard() {
        // The "type" key is required: getString throws when it is missing and valueOf throws for
        // an unknown name, and either case is caught with no card and no stats. "name", "url" and
        // "message" fall back to empty strings through optString.
        String stored = clientConfig.getReEngagement();
        try {
            JSONObject field = stored != null ? new JSONObject(stored) : null;
            if (field == null) {
                return;
            }
            reEngagement = new ReEngagement(field.optString("name"),
                    ReEngagement.Type.valueOf(field.getString("type")), field.optString("url"));
            addCard(330, reEngagement.getName(), field.optString("message"));
            // The shown stats are sent only after the card has been added, so a parse failure
            // never counts as shown.
            StatsReceiver.broadCastReengagementShown(this, "dynamic");
            CalldoradoHelper.broadcastDynamicReEngagementShown(this, reEngagement);
        } catch (Exception e) {
            Logger.w(TAG2, "unreadable re-engagement: " + e);
        }
    }

    /**
     * Every card carries the screen's number, including cards that have nothing to do with
     * calling.
     */
    private void addCard(int type, String title, String text) {
        Card card = new Card();
        card.setType(type);
        card.setTitle(title);
        card.setText(text);
        card.setNumber(phoneNumber);
        cardItems.add(card);
    }

    /** The host's own after-call view (Calldorado.setAftercallCustomView), above the cards. */
    private void addCustomView() {
        // Gives the custom view this activity, the number and the name, then moves its root view
        // into this screen's slot; the view is detached from any earlier parent first, since
        // Android throws when a view that already has a parent is added.
        CalldoradoCustomView custom = application.getAftercallCustomView();
        if (custom == null) {
            return;
        }
        custom.setCalldoradoContext(this);
        custom.saveItem("phone_number", phoneNumber);
        custom.saveItem("contact_name", contactName);
        View view = custom.getRootView();
        if (view != null) {
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            ((ViewGroup) findViewById(R.id.cdo_custom_view)).addView(view);
        }
    }

    Item getItem() {
        return item;
    }

    /** The nth address of the caller as one line: street, postal code and city, country. */
    String getAddressText(int index) {
        // Example: parts "street", "", "city", "country" give "street, city, country"; empty parts
        // are skipped with no doubled commas, and an out-of-range index gives "".
        if (item == null || item.getAddresses() == null || item.getAddresses().size() <= index) {
            return "";
        }
        Address address = (Address) item.getAddresses().get(index);
        StringBuilder sb = new StringBuilder();
        for (String part : new String[]{Address.getStreet(address), address.getPostalCode(), address.getCity(), address.getCountry()}) {
            if (!TextUtils.isEmpty(part)) {
                sb.append(sb.length() > 0 ? ", " : "").append(part);
            }
        }
        return sb.toString();
    }

    /** The nth phone of the caller; with none found, the screen's own number. */
    Phone getPhone(int index) {
        // Without item phones, a new Phone wrapping phoneNumber is built on each call; with
        // phoneNumber null the result is null.
        if (item != null && item.getPhones() != null && item.getPhones().size() > index) {
            return (Phone) item.getPhones().get(index);
        }
        if (phoneNumber == null) {
            return null;
        }
        Phone phone = new Phone();
        phone.setNumber(phoneNumber);
        return phone;
    }

    void callNumber(String number) {
        // ACTION_DIAL opens the dialer with the number filled in instead of placing the call;
        // encoding keeps characters such as # intact in the tel: URI.
        if (TextUtils.isEmpty(number)) {
            return;
        }
        Intent call = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + Uri.encode(number)));
        call.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(call);
    }

    /** Stores the rating (and comment) of this caller as a stat: "<screen>_review_<stars>". */
    void insertReviewEvent(int rating, String comment) {
        Logger.d(TAG2, "review " + rating + " for " + phoneNumber + ": " + comment);
        // Example: 4 stars after a call records "aftercall_review_4"; the comment is only logged.
        StatsReceiver.broadCastAfterCallClickEvent(this, (manualSearch ? "search" : "aftercall") + "_review_" + rating);
    }

    /** Opens the SDK settings from the header's settings icon. */
    public void openSettings() {
        // isUnknownCaller is true only when the caller is not in contacts and no name was found
        // from any source; the ad result is attached only once an ad has been shown.
        Intent intent = new Intent(this, SettingsActivity.class);
        intent.putExtra("package_name", getPackageName());
        intent.putExtra("isFromAftercall", true);
        intent.putExtra("ShowCurrentScreen", true);
        intent.putExtra("isUnknownCaller", !isInContacts && TextUtils.isEmpty(contactName));
        if (adManager != null) {
            intent.putExtra("adResultSet", adManager.result);
        }
        startActivity(intent);
    }

    /** Takes the next queued ad (if ads are on) and shows it in the ad container. */
    void onAdFetched(String source) {
        // Returns early when ads are off or the screen is finishing; otherwise one result is
        // consumed from the shared queue, so a failed or empty result is used up and dropped.
        Logger.d(TAG2, "onAdFetched from " + source);
        if (!clientConfig.isShowAds() || isFinishing()) {
            return;
        }
        AdResultSet result = application.getAdQueue().consume();
        if (result == null || !result.isFillResultSuccess() || result.getAdLoader() == null) {
            return;
        }
        result.getAdLoader().setLayoutOptions(false, false, false, true);
        ViewGroup adView = result.getAdLoader().getAdView();
        if (adView == null) {
            return;
        }
        // The ad view is detached from any earlier parent before being added here, since a view
        // can have only one parent.
        if (adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        // Clearing the container also removes an overlay strip from an earlier ad that is still
        // waiting to be dismissed.
        adContainer.removeAllViews();
        adContainer.addView(adView);
        adContainerLayout.setVisibility(View.VISIBLE);
        // Replaced on every shown ad, so settings and the debug screen always see the latest
        // result.
        adManager = new AdManager(result);
        application.getAdManager().getAdResults().put(com.calldorado.android.ad.AdHelper.getBusinessBottomKey(), result);
        // The overlay listener waits for a layout pass so the ad container's height is known.
        adContainerLayout.getViewTreeObserver().addOnGlobalLayoutListener(new AdOverlayLayoutListener(this, result));
        StatsReceiver.broadCastAdShown(this, startTime);
    }

    private void loadEnterInterstitial() {
        // When the enter zone is ready while the screen is resumed, it shows at once; when it is
        // ready earlier, only interstitialLoaded is set. The exit zone is loaded with empty
        // callbacks so it can be ready for the back press or the dialog's dismissal.
        final String zone = "aftercall_enter_interstitial";
        if (!InterstitialManager.isInterstitialEnabled(this, false)) {
            return;
        }
        InterstitialManager.getInstance(this).loadZone(zone, new InterstitialListener() {
            @Override
            public void onReady() {
                interstitialLoaded = true;
                if (resumed) {
                    showInterstitial(zone);
                }
            }

            @Override
            public void onFailed() {
                interstitialFailed = true;
            }
        });
        InterstitialManager.getInstance(this).loadZone("aftercall_exit_interstitial", new InterstitialListener() {
            @Override
            public void onReady() {
            }

            @Override
            public void onFailed() {
            }
        });
    }

    /**
     * Shared check used by the back press and by the first-time dialog's dismissal.
     */
    void showInterstitialIfEnabled(String zone) {
        if (InterstitialManager.isInterstitialEnabled(this, false)) {
            InterstitialManager.showInterstitial(this, zone);
        }
    }

    @Override
    public void onBackPressed() {
        // The exit interstitial is offered before the screen closes.
        showInterstitialIfEnabled("aftercall_exit_interstitial");
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Matches the registration in onCreate; without it the receiver would outlive the activity
        // and keep a reference to it.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(adReceiver);
        super.onDestroy();
    }

    /** Posts the staging notice once the layout exists (only once per screen). */
    static void postStagingNotice(CallerIdActivity activity) {
        // Posting to rootLayout runs the notice after the current layout pass; the flag is set
        // only by the runnable, and only in staging mode.
        if (!activity.stagingShown) {
            activity.rootLayout.post(new StagingNoticeRunnable(activity));
        }
    }

    static void markStagingShown(CallerIdActivity activity) {
        activity.stagingShown = true;
    }

    /** Keeps the last card clear of the ad strip at the bottom. */
    static void padCardListAboveAd(CallerIdActivity activity) {
        // Example: a visible ad layout 250 px tall gives the list 250 px of bottom padding, and a
        // hidden one gives 0.
        int bottom = activity.adContainerLayout.getVisibility() == View.VISIBLE ? activity.adContainerLayout.getHeight() : 0;
        activity.cardList.setPadding(0, 0, 0, bottom);
    }

    /** App bar collapse 0..1: the expanded caller card fades out ... */
    static void fadeExpandedCard(CallerIdActivity activity, float fraction) {
        // Example: a collapse of 0.25 leaves the expanded card at alpha 0.75.
        activity.expandedCard.setAlpha(1f - fraction);
    }

    /** ... and the slim collapsed bar fades in. */
    static void fadeInCollapsedBar(CallerIdActivity activity, float fraction) {
        // At exactly 0 the bar is INVISIBLE, so it keeps its space but takes no taps; it becomes
        // visible as soon as the collapse begins.
        activity.collapsedBar.setAlpha(fraction);
        activity.collapsedBar.setVisibility(fraction > 0f ? View.VISIBLE : View.INVISIBLE);
    }

    static void showCardInfoDialog(CallerIdActivity activity, String title, String text) {
        // The OK button has no listener and only dismisses the dialog.
        new AlertDialog.Builder(activity).setTitle(title).setMessage(text)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    /** The host app was opened from the re-engagement card; this screen is done. */
    static void onReEngagementOpened(CallerIdActivity activity, ReEngagement reEngagement) {
        Logger.d(TAG2, "re-engagement opened: " + reEngagement);
        activity.finish();
    }

    /** The ad shown on this screen, for the debug screen and the settings' ad card. */
    static final class AdManager {
        /**
         * Passed to the settings screen as the "adResultSet" extra.
         */
        final AdResultSet result;

        AdManager(AdResultSet result) {
            this.result = result;
        }

        /**
         * The ad's profile model, sent to the debug screen as an extra.
         */
        AdProfile getDebugInfo() {
            return result.getProfileModel();
        }
    }

    /** Remembers which cards were used on this screen. */
    static final class AftercallHelper {
        /**
         * Grows by one entry per click; repeated clicks on the same card type are all kept.
         */
        final ArrayList<Integer> clickedCards = new ArrayList<>();

        void trackCardClick(Context context, int cardType) {
            Logger.d(TAG2, "card clicked: " + cardType);
            clickedCards.add(cardType);
        }
    }

    /** The actions of the carousel under the caller card. */
    private final class CarouselActions implements CarouselView.CarousellItemClickListener {
        /**
         * Example: on an after-call screen "block" becomes "aftercall_click_block".
         */
        private String stat(String action) {
            return (manualSearch ? "search_click_" : "aftercall_click_") + action;
        }

        @Override
        public void onPhoneClick() {
            StatsReceiver.broadCastAfterCallClickEvent(CallerIdActivity.this, stat("call"));
            callNumber(phoneNumber);
        }

        @Override
        public void onQuickSmsClick() {
            // This action records no click stat; cancelling sends nothing.
            DialogHandler.showQuickSmsDialog(CallerIdActivity.this, new DialogHandler.SMSCallback() {
                @Override
                public void onCancel() {
                }

                @Override
                public void onSmsSelected(String message) {
                    // SmsManager sends the chosen text straight to the number, with no sent or
                    // delivery callbacks and without opening a messaging app.
                    SmsManager.getDefault().sendTextMessage(phoneNumber, null, message, null, null);
                }
            });
        }

        @Override
        public void onAddContactClick() {
            StatsReceiver.broadCastAfterCallClickEvent(CallerIdActivity.this, stat("savecontact"));
            // Opens the contact editor with the number filled in; the name is added only when one
            // is known.
            Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
            intent.putExtra(ContactsContract.Intents.Insert.PHONE, phoneNumber);
            if (!TextUtils.isEmpty(contactName)) {
                intent.putExtra(ContactsContract.Intents.Insert.NAME, contactName);
            }
            startActivity(intent);
        }

        @Override
        public void onEditContactClick() {
            StatsReceiver.broadCastAfterCallClickEvent(CallerIdActivity.this, stat("editcontact"));
            // The contact is looked up again by number; when none matches, the add flow runs
            // instead.
            Contact contact = ContactApi.getApi().getContactByPhone(CallerIdActivity.this, phoneNumber);
            if (contact == null) {
                onAddContactClick();
                return;
            }
            Intent intent = new Intent(Intent.ACTION_EDIT,
                    ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contact.getId()));
            startActivity(intent);
        }

        @Override
        public void onMessageClick() {
            StatsReceiver.broadCastAfterCallClickEvent(CallerIdActivity.this, stat("sms"));
            // Opens a messaging app addressed to the number, with the number encoded for the
            // smsto: URI.
            startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + Uri.encode(phoneNumber))));
        }

        @Override
        public void onSettingsClick() {
            openSettings();
        }

        @Override
        public void onBlockClick(View view) {
            StatsReceiver.broadCastAfterCallClickEvent(CallerIdActivity.this, stat("block"));
            // Both parts of the split number go to the block-list call, which adds an entry only
            // if one is not already there; disabling the view stops repeat taps on this screen.
            String[] split = Calldorado.getSplitNumber(CallerIdActivity.this, phoneNumber);
            Calldorado.addBlockEntryIfNotPresent(CallerIdActivity.this, split[1], split[0], contactName);
            view.setEnabled(false);
        }
    }

    /**
     * Runs once the ad container has been laid out, so its height is known, and lays a clickable strip
     * over its bottom part.
     */
    static final class AdOverlayLayoutListener
            implements ViewTreeObserver.OnGlobalLayoutListener
    {
        final CallerIdActivity activity;
        final AdResultSet adResult;

        AdOverlayLayoutListener(CallerIdActivity paramCallerIdActivity, AdResultSet paramAdResultSet) {
            activity = paramCallerIdActivity;
            adResult = paramAdResultSet;
        }

        @Override
        public final void onGlobalLayout()
        {
            // Defaults when no overlay matches: zero height and zero delay, so the empty strip is
            // removed on the next loop pass.
            int i = 0;
            double d1 = 0.0D;

            // Overlay values are searched only when the position list is non-empty and the ad has
            // a profile with a provider name.
            WicPositionManager localWicPositionManager = WicPositionManager.getInstance(activity);
            if ((!localWicPositionManager.isEmpty()) && (adResult != null) && (adResult.getProfileModel() != null) && (adResult.getProfileModel().getProviderName() != null))
            {
                String provider = adResult.getProfileModel().getProviderName().toLowerCase();
                // Look up the overlay settings that belong to the ad's provider
                AdOverlay localAdOverlay = null;
                if (provider != null)
                {
                    Iterator<AdOverlay> localIterator = localWicPositionManager.iterator();
                    while (localIterator.hasNext())
                    {
                        AdOverlay overlay = localIterator.next();
                        // The first overlay whose provider matches, ignoring case, wins; an overlay
                        // with a null provider never matches.
                        if (provider.equalsIgnoreCase(overlay.getProviderName()))
                        {
                            localAdOverlay = overlay;
                            break;
                        }
                    }
                }
                if (localAdOverlay != null)
                {
                    i = localAdOverlay.getTimeToDismiss();
                    d1 = localAdOverlay.getPercentageToCover();
                }
            }
            final FrameLayout layout = new FrameLayout(activity);
            int k = activity.adContainer.getHeight();
            // Only logged; the strip height comes from d2 below.
            double onePercent = activity.adContainer.getHeight() / 100.0F;
            // The value is used as a fraction of the container height: 500 px times 0.2 gives a 100 px
            // strip.
            double d2 = k * d1;

            Logger.log(CallerIdActivity.TAG2, new StringBuilder("Adoverlay: timeToDismiss = ").append(i).append(",  percentageToCover = ").append(d1).toString());
            Logger.log(CallerIdActivity.TAG2, new StringBuilder("Adoverlay: currentHeight = ").append(k).append(",  onePercent = ").append(onePercent).append(", heightOfOverlay = ").append(d2).toString());
            // The cast truncates: 333 px times 0.3 is 99.9, giving a 99 px strip.
            FrameLayout.LayoutParams localLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int)d2);
            localLayoutParams.gravity = Gravity.BOTTOM;
            if (activity.clientConfig.isDebugMode()) {
                layout.setBackgroundColor(Color.parseColor("#88ff0000"));
            }
            // Being clickable, the strip takes the taps that would otherwise reach the ad beneath.
            layout.setClickable(true);
            layout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public final void onClick(View paramAnonymousView)
                {
                    // A tap on the strip records a stat and goes no further.
                    StatsReceiver.broadCastNoShow(activity, "mrect_overlay_clicked");
                    Logger.log(CallerIdActivity.TAG2, "Overlay stat recorded");
                }
            });
            // Added last, so the strip is drawn above the ad view in the same container.
            activity.adContainer.addView(layout, localLayoutParams);
            // Remove the overlay again once its display time has passed
            new Handler(activity.getMainLooper()).postDelayed(new Runnable()
            {
                @Override
                public final void run()
                {
                    // The delay is in ms; the strip stays until this runs or until the container
                    // is cleared for a new ad.
                    activity.adContainer.removeView(layout);
                }
            }, i);
            // Unregistering keeps this to one overlay per registration; the removal method exists from
            // API 16.
            if (Build.VERSION.SDK_INT >= 16) {
                activity.adContainerLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        }
    }

    /**
     * Registered on the root layout in onCreate; it runs once the views have real sizes.
     */
    static final class RootLayoutListener
            implements ViewTreeObserver.OnGlobalLayoutListener
    {
        final CallerIdActivity activity;

        RootLayoutListener(CallerIdActivity paramCallerIdActivity) {
            activity = paramCallerIdActivity;
        }

        @Override
        public final void onGlobalLayout()
        {
            Logger.log(CallerIdActivity.TAG2, "baseMainLayout  onGlobalLayoutListener()");
            CallerIdActivity.padCardListAboveAd(activity);
            CallerIdActivity.postStagingNotice(activity);
            // Unregistering from the root layout on API 16 and up keeps the two calls above from
            // repeating on later layout passes.
            if (Build.VERSION.SDK_INT > 15) {
                activity.rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        }
    }

    static final class AlternativeBusinessCallClickListener
            implements View.OnClickListener
    {
        final CallerIdActivity activity;
        final int count;
        final Card card;

        AlternativeBusinessCallClickListener(CallerIdActivity paramCallerIdActivity, int paramInt, Card paramCard) {
            activity = paramCallerIdActivity;
            count = paramInt;
            card = paramCard;
        }

        @Override
        public final void onClick(View paramView)
        {
            // count is only logged; the call uses the card's own number.
            Logger.log(CallerIdActivity.TAG2, new StringBuilder("count ").append(count).toString());
            // Dials through the same path as the other call buttons, so an empty card number does
            // nothing.
            activity.callNumber(card.getNumber());
            // The stat name separates a manual search screen from an after-call screen.
            if (activity.manualSearch) {
                StatsReceiver.broadCastAfterCallClickEvent(activity, "search_click_call_ab");
            } else {
                StatsReceiver.broadCastAfterCallClickEvent(activity, "aftercall_click_call_ab");
            }
        }
    }

    static final class AppIconClickListener
            implements View.OnClickListener
    {
        final CallerIdActivity activity;

        AppIconClickListener(CallerIdActivity paramCallerIdActivity) {
            activity = paramCallerIdActivity;
        }

        @Override
        public final void onClick(View paramView)
        {
            try
            {
                // Muted: just go back. Otherwise open the host app flagged as an icon click and close
                // this screen.
                if (activity.isMuted) {
                    activity.onBackPressed();
                } else {
                    // Null without a launcher entry; the failure is caught and printed below.
                    Intent launchIntent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
                    launchIntent.putExtra("onAppIconClick", true);
                    activity.startActivity(launchIntent);
                    // The screen closes only after the host app's start intent has been sent; on
                    // an exception it stays open.
                    activity.finish();
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    static final class FirstTimeDialogDismissListener
            implements FirstTimeDialog.DismissListener
    {
        final CallerIdActivity activity;

        FirstTimeDialogDismissListener(CallerIdActivity paramCallerIdActivity) {
            activity = paramCallerIdActivity;
        }

        @Override
        public final void onDismiss()
        {
            // The ad shows only after the first-time dialog closes, followed by the exit interstitial.
            Logger.log(CallerIdActivity.TAG2, "onFirsttimeDialogEnded()");
            activity.onAdFetched("showFirstTimeDialog");
            activity.showInterstitialIfEnabled("aftercall_exit_interstitial");
        }
    }

    /**
     * Posted by postStagingNotice onto the root layout's message queue.
     */
    static final class StagingNoticeRunnable
            implements Runnable
    {
        final CallerIdActivity activity;

        StagingNoticeRunnable(CallerIdActivity paramCallerIdActivity) {
            activity = paramCallerIdActivity;
        }

        @Override
        public final void run()
        {
            // The banner and follow-up call happen only in staging mode, and only while the activity
            // and root layout exist.
            if ((activity != null) && (activity.rootLayout != null) && (CalldoradoApplication.getInstance(activity).getClientConfig().isStagingMode()))
            {
                MessageUtil.showMessage(activity, activity.rootLayout, "STAGING MODE ENABLED!");
                // Marked only after the notice is shown, so outside staging mode the flag stays
                // false.
                CallerIdActivity.markStagingShown(activity);
            }
        }
    }

    static final class AppBarFadeListener
            implements AppBarLayout.OnOffsetChangedListener
    {
        final CallerIdActivity activity;

        AppBarFadeListener(CallerIdActivity paramCallerIdActivity) {
            activity = paramCallerIdActivity;
        }

        @Override
        public final void onOffsetChanged(AppBarLayout paramAppBarLayout, int paramInt)
        {
            // Collapse fraction from 0 (expanded) to 1 (fully collapsed): offset -150 over a 300 px
            // range gives 0.5.
            float f = (float) Math.abs(paramInt) / paramAppBarLayout.getTotalScrollRange();
            // Both helpers get the same fraction, so the two views crossfade: at 0.5 each is at
            // alpha 0.5.
            CallerIdActivity.fadeExpandedCard(activity, f);
            CallerIdActivity.fadeInCollapsedBar(activity, f);
        }
    }

    static final class CallerInfoClickListener
            implements CardCallerInfo.AcContentViewListener
    {
        final CallerIdActivity activity;

        CallerInfoClickListener(CallerIdActivity paramCallerIdActivity) {
            activity = paramCallerIdActivity;
        }

        @Override
        public final void onPhoneIconClicked()
        {
            // Calls the screen's main number; the stat name separates manual search from after-call.
            activity.callNumber(activity.phoneNumber);
            if (activity.manualSearch) {
                StatsReceiver.broadCastAfterCallClickEvent(activity, "search_click_call");
            } else {
                StatsReceiver.broadCastAfterCallClickEvent(activity, "aftercall_click_call");
            }
        }

        @Override
        public final void onContactViewClicked()
        {
            // Outside debug mode a tap on the contact view does nothing; debug info is attached only
            // when an ad manager exists.
            if (activity.application.getClientConfig().isDebugMode())
            {
                // The debug screen opens with its own fixed intent flags.
                Intent localIntent = new Intent(activity, DebugActivity.class);
                localIntent.addFlags(343932928);
                if (activity.adManager != null) {
                    localIntent.putExtra("AD_DEBUG_BROADCAST_EXTRA", activity.adManager.getDebugInfo());
                }
                activity.startActivity(localIntent);
            }
        }
    }
}
