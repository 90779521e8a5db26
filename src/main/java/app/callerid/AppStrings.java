/*
 * Serves the SDK's user-facing texts as public fields of a single table object, picked by the
 * device's language code and cached in static state. getInstance reads the language from the
 * context's configuration, falling back to the JVM default locale, and asks forLanguage for a new
 * table only when that code differs from the cached one. Callers therefore share one object until
 * the language changes. A language without its own table gets this English base, where the fields
 * declared without a value stay null. The permission helpers build English labels from the last
 * segment of a permission name.
 */
package app.callerid;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * The SDK's texts, one public field each, in English. The language tables (ads.StringsEs for
 * Spanish, ads.CallerIdStrings for Portuguese, StringResources for Indonesian) extend this class and
 * overwrite the fields they translate; getInstance picks the table for the device language.
 * The same table is reached as common/core/store.CallerInfoStore.
 */
public class AppStrings {

    /**
     * The table getInstance hands out; it is replaced, not updated, when the language changes, so
     * a caller that kept the old reference keeps the old texts.
     */
    private static AppStrings instance;
    /**
     * The language code instance was built for, compared on every getInstance call; null until the
     * first call.
     */
    private static String instanceLanguage;

    /**
     * Every default below is English; a language table that does not reassign a field inherits the
     * English text, so an untranslated string falls back to English rather than to null.
     */
    public String addManually = "Add manually";
    public String advancedSectionDescription = "Support and account";
    public String advancedSectionTitle = "Advanced";
    public String aftercallSectionDescription = "Manage how your data is used";
    public String aftercallSectionTitle = "Your data";
    public String appIconDescription = "App icon";
    public String appVersionLabel = "Version";
    public String block = "Block";
    public String blockPrefixSubtitle = "Block numbers that start with:";
    public String blockPrefixTitle = "Block prefix";
    /**
     * Holds one %s format slot, so a translation has to keep exactly one for a single-argument
     * String.format to fill it.
     */
    public String blockingItemDescription = "Manage the numbers %s blocks for you";
    public String blockingItemTitle = "Manage blocked numbers";
    public String blockingSectionDescription = "Block unwanted callers";
    public String blockingSectionTitle = "Call blocking";
    public String callLabel = "Call";
    public String callerIdSectionDescription = "More caller ID options";
    public String callerIdSectionTitle = "Extras";
    public String cancelText = "Cancel";
    public String close = "Close";
    public String completedCallContentDescription = "Completed call setting";
    public String completedCallDescription = "Call information after a completed call, with options to handle the caller";
    public String completedCallTitle = "Completed call";
    /**
     * ## is a plain marker, not a format specifier (no % precedes it), so String.format leaves it
     * untouched and whatever shows this text must replace it itself.
     */
    public String consentRevokedErrorText = "Error: ## - please try again.";
    public String contactsContentDescription = "Contacts setting";
    public String contactsDisabledMessage = "Caller ID for contacts needs at least one caller ID screen";
    public String contactsSourceName = "Found in contacts";
    public String contactsTitle = "Show caller ID for contacts";
    public String continueButtonText = "Continue";
    public String customSmsHint = "Write a personal message";
    public String delete = "Delete";
    public String deleteDataCancel = "Cancel";
    public String deleteDataConfirm = "Delete";
    public String deleteDataDescription = "Delete your data and content";
    public String deleteDataMessage = "Are you sure? If you continue, all your data and content will be deleted.";
    public String deleteDataPositive = "Delete";
    public String deleteDataTitle = "Delete your data and content";
    public String dismissTooltipText = "Swipe to dismiss";
    public String dragTooltipText = "Drag to move";
    public String eulaButtonText = "License agreement";
    public String fallbackCallerName = "Unknown caller";
    public String feedbackThanks = "Thanks for your help!";
    public String feedbackTitle = "Report issue";
    /**
     * Same single %s slot as blockingItemDescription; both phrases listed in linkPattern appear
     * here word for word.
     */
    public String firstTimeMessage = "%s identifies callers for you. By continuing you accept our Privacy Policy and End User License Agreement.";
    /**
     * One %s slot again, this time inside the title.
     */
    public String firstTimeTitle = "Welcome to %s";
    public String grantButtonText = "Allow";
    public String headerTitle = "Block calls from contacts";
    public String hiddenNameText = "Private number...";
    public String hiddenNumbers = "Hidden numbers";
    public String hiddenNumbersDescription = "Callers that show their number as unknown";
    public String howToBlock = "How to block";
    public String incomingCall = "Incoming call";
    public String identifyContactHint = "Enter name";
    public String identifyContactTitle = "Identify contact";
    public String infoCardDescription = "Show tips on the caller ID screens";
    public String infoCardTitle = "Tutorials";
    public String internationalNumbers = "International numbers";
    public String internationalNumbersDescription = "Callers with a country prefix other than your own";
    public String lastCall = "Last call";
    public String licenses = "Licenses";
    public String licensesTitle = "Licenses";
    /**
     * Two phrases separated by |, each found word for word in firstTimeMessage; a table that
     * translates one of the two texts has to translate the other to match, or the phrases stop
     * occurring in the message.
     */
    public String linkPattern = "Privacy Policy|End User License Agreement";
    public String loadingHint = "Loading contacts";
    public String loadingText = "Please wait...";
    public String locationContentDescription = "Location setting";
    public String locationTitle = "Use your location to improve search results";
    public String manual = "Manual";
    public String manualBlockTitle = "Block number";
    public String message = "The app needs these permissions to identify your callers.";
    public String missedCallContentDescription = "Missed call setting";
    public String missedCallDescription = "Call information after a missed call, with options to handle the caller";
    public String missedCallTitle = "Missed call";
    public String myBlockedNumbers = "My blocked numbers";
    public String myContacts = "My contacts";
    public String newBadgeText = "NEW";
    public String noAnswerContentDescription = "No answer setting";
    public String noAnswerDescription = "Call information after an unanswered call, with options to handle the caller";
    public String noAnswerTitle = "No answer";
    public String numberBlocked = "The number is blocked";
    public String numberHint = "Enter number";
    public String numberUnblocked = "The number is unblocked";
    public String okText = "OK";
    public String optOutDialogMessage = "Turn off";
    public String optOutDialogTitle = "Are you sure? You will not see any call information.";
    public String overlayConfirmText = "Got it";
    public String overlayContentDescription = "Overlay setting";
    public String overlayDialogMessage = "To use the free caller ID feature, we need the overlay permission.";
    public String overlayDialogTitle = "Overlay permission";
    public String permissionDescription = "To use all features of the app, these permissions are needed:";
    public String permissionDialogButton = "Settings";
    public String permissionDialogMessage = "This setting needs a permission. Open the app settings to grant it.";
    public String permissionDialogTitle = "Permission missing";
    public String personalizationDescription = "Choose how ads are personalized for you";
    public String personalizationTitle = "Ad personalization";
    public String personalizedAdsButtonLabel = "Cancel";
    public String personalizedAdsMessage = "By continuing you can set your preferences for personalized ads.";
    public String personalizedAdsPositive = "Continue";
    public String personalizedAdsTitle = "Configure ad personalization?";
    public String phoneNumberHint = "Enter prefix";
    public String pickTimeTitle = "Choose a time";
    public String placeholderName = "Unknown";
    public String placeholderText = "Unknown";
    public String prefix = "Prefix";
    public String privacyButtonText = "Privacy policy";
    public String privateNumber = "Private number";
    public String proceedButton = "Proceed";
    public String quickSmsCallLater = "Can I call you later?";
    public String quickSmsOnMyWay = "I'm on my way";
    public String quickSmsTextMe = "Sorry, I can't talk right now";
    public String quickSmsTitle = "Send a quick reply";
    public String rateDialogTitle = "Rate this company";
    public String reminderConfirmText = "OK";
    public String reminderConfirmation = "Reminder set";
    public String reminderCustomTime = "Custom time";
    public String reminderIn1Hour = "1 hour";
    public String reminderIn30Minutes = "30 minutes";
    public String reminderIn5Minutes = "5 minutes";
    public String reminderLabel = "Reminder";
    public String reminderOverlayMessage = "You will be reminded about this call";
    public String reminderTitle = "Set a reminder";
    public String reviewButtonText = "Write a review";
    public String saveText = "Save";
    public String searchHeaderText = "Search result";
    public String searchHint = "Filter country or number";
    public String sectionDescription = "Choose when to see caller information";
    public String sectionTitle = "Caller ID settings";
    public String selectCountry = "Select country";
    public String sendMail = "Send mail";
    public String sendText = "Send";
    public String slider2Description = "Get free facts about who is calling, also when the caller is not in your contacts.";
    public String slider2Header = "Who is calling?";
    public String slider3Description = "See information about calls from your contacts.";
    public String slider3DescriptionCallLog = "See information about calls from your contacts, with statistics from your call log.";
    public String slider3Header = "Be informed";
    public String slider3Highlight = "Can we access your contacts?";
    public String slider4Description = "See in real time if your contacts are near you.";
    public String slider4Header = "Who is nearby?";
    public String slider5Description = "Can we know your location?";
    public String slider5Header = "Want better service?";
    public String slider6Header = "Swipe to get started!";
    public String smsCallLater = "Can't talk now, I'll call later";
    public String smsCustomize = "Custom message";
    public String smsOnMyWay = "On my way...";
    public String smsTextMe = "Can't talk now, text me";
    public String smsTitle = "Send SMS";
    public String spamCaller = "Spam caller";
    public String spamCallerName = "SPAM CALLER";
    public String statusCallerName = "Searching...";
    public String submitButtonText = "submit";
    public String supportMessage = "When you continue, your email app opens with the log file attached.";
    public String supportTitle = "Report issue by email";
    public String tab1Label = "Summary";
    public String tab2Label = "Details";
    public String termsButton = "Read more";
    public String termsTitle = "Read the terms of use and privacy";
    public String title = "Permissions";
    public String toolsSectionDescription = "Terms, licenses and version";
    public String toolsSectionTitle = "About";
    public String unknownCaller = "Unknown caller";
    public String unknownCallerContentDescription = "Unknown caller setting";
    public String unknownCallerDescription = "Call information after a call from a number that is not in your contacts";
    public String unknownCallerTitle = "Unknown caller";
    public String unknownText = "Unknown contact";
    public String warnFriendsSubject = "Warn your friends";
    /**
     * ### marks a spot inside the text, like ## in consentRevokedErrorText, and String.format
     * leaves it alone; the \n\n puts a blank line before the last sentence.
     */
    public String warnFriendsText = "Hi, I'm getting spam calls from this number: ###\n\nGet spam alerts with this caller ID app:";
    public String whatToBlock = "What to block";
    public String wicContentDescription = "Real-time caller ID setting";
    public String wicDescription = "Identify callers, also those that are not in your contacts.";
    public String wicTitle = "Real-time caller ID";
    public String writeReviewTitle = "Write a review";

    /** Texts that only the language tables fill; English has none of its own for them. */
    public String accept, acceptPolicyAndEula, acceptPrivacyPolicyAndEula, actionAddContact,
            actionCallBack, actionChangeSettings, actionContactSkype, actionContactWhatsapp,
            actionEditContact, actionRemoveAds, actionSearchGoogle, actionSendSms,
            actionWriteEmail, activate, activateSettingsBenefit, adPersonalizationTitle,
            addCallerToContacts, aftercallPermissionsRequired, aftercallRequiresOneFeature,
            allPermissionsRequired, allowCallInfoForFutureCalls, allowSettingsBenefit,
            alternativeBusiness, alternatives, alwaysShowCallInfo, appUpdated,
            appUpdatedAcceptTerms, appUpdatedNewFeatures, appUpdatedTermsQuestion, appearance,
            askContactsAccess, askLocation, askLocationView, askManageContacts,
            atLeastOneCallerIdFeature, autoRunHint, autoStartHint, avoidSpamCalls,
            blockContactConfirmation, btnAbort, btnCallAgain, btnCallNow, btnDeny, btnDismiss,
            btnDontAskAgain, btnEndCall, btnGotIt, btnInstall, btnListMe, btnNoThanks, btnOpenApp,
            btnPull, btnSaveUpper, btnTryCallerId, calendar, callBack, callDuration, callEnded,
            callEndedPrefix, callLog, callLogPermissionExplanation, callLogTitle,
            callMinutesThisMonth, callMinutesThisWeek, callMinutesToday, callMinutesTotal,
            callSettingsTitle, callStart, callStarted, callsThisMonth, callsThisWeek, callsToday,
            cancelDialog, cancelReport, cannotCallNumber, completeSetup, completeSetupBenefit,
            completedCall, confirmBlockContact, contact, contactSaved, continueAction,
            continueConfigure, crashDataConsent, crashFileExplanation, crashReportConsent,
            crashReportInfo, createNewReminder, customMessageDeleted,
            customizeAdPersonalizationInfo, customizeAdPersonalizationQuestion, darkMode,
            darkModeAvailable, darkModeDescription, darkModeUnavailable, darkTheme,
            darkThemeDescription, dataDeleted, dataDeletionFailed, dataDeletionSuccess,
            deleteReminders, descCallerFacts, descContactCallInfo, descFreeUserId,
            descFreeUserIdConsent, descInstantFacts, descLookupCalls, descRealtimeNearby,
            descSpamWarning, details, dismiss, dontAskAgain, duration, editContact, emptyText1,
            emptyText2, emptyText3, emptyText4, emptyText5, enable, enableCallInfoForFutureCalls,
            featureDescription, featureDismissWarning, fetching, freeAftercall, freeCallerId,
            getTheMostOfApp, goAdFree, goToApp, goodAfternoon, goodEvening, goodMorning,
            greetingAfternoon, greetingEvening, greetingMorning, helpOthersIdentify,
            hintSearchCountry, hintTapBackToCall, hintTapForEmail, hintTapForMap, hintTapForMore,
            hintTapToCall, hintWriteReviewOptional, iAccept, identifyContactCancel,
            incompleteSetupConsequence, incompleteSetupSpamWarning, incompleteSetupWarning, keep,
            labelAddress, labelAltBusiness, labelAlternative, labelBlockedNumber, labelBlockedYou,
            labelBusinessName, labelBusinessNumber, labelCategory, labelCity, labelContacts,
            labelDetails, labelFirstName, labelFoundIn, labelLastName, labelLike,
            labelManageNumbers, labelMap, labelOther, labelPostalCode, labelSettings,
            labelSettingsAlt, labelSms, labelSponsoredBy, labelSummary, labelUnidentifiedContact,
            messageSent, messages, microphoneMuted, microphoneUnmuted, minutesThisMonth,
            minutesThisWeek, minutesToday, minutesTotal, missedCall, missedCallAt,
            msgAllPermissionsRequired, msgCallBackFormat, msgChangesSaved, msgChangesSoon,
            msgConfirmBlock, msgContactSaved, msgDontShowAgain, msgEnableOneMoreScreen,
            msgFillAllFields, msgHelpIdentify, msgIdentifyCallsFormat, msgMissedCallAt,
            msgNewFeatureFormat, msgNoResultsNetwork, msgOfCourse, msgRatingSent,
            msgRealtimeNeedsOther, msgShareContact, myList, noAnswer, noAnswerLabel, noTitle,
            notAnswered, other, otherAppHasPriority, others, overridePermissions,
            permissionMissing, positionBottom, positionMiddle, positionTop,
            preferencesUsedForPerformance, protectedAppsHint, quoteOfTheDay, readMoreTerms,
            readMoreTitle, recent, remindMeAbout, ringtoneMuted, ringtoneUnmuted, saveContact,
            saveLabel, saveUpper, saveUppercase, searchNumber, searchOnGoogle, searchingEllipsis,
            sendingSms, settingRequiresEula, settings, settingsCall, settingsDeniedConsequence,
            settingsDeniedWarning, settingsNotActivatedSpamWarning, settingsNotActivatedWarning,
            settingsUpdatedForPerformance, shareContactMessage, shareContactText,
            shareYourExperience, showRemindersInNotifications, sms, smsSendFailed, startupAppsHint,
            statsCallsDay, statsCallsMonth, statsCallsWeek, statsMinutesDay, statsMinutesMonth,
            statsMinutesTotal, statsMinutesWeek, summary, sunTimesText, sunriseSunset,
            swipeToStart, thisCall, titleAttention, titleAvoidSpam, titleBeInformed,
            titleBecomeSmarter, titleCallEnded, titleCallLog, titleCallerName,
            titleContactSuggestions, titleCurrentScreen, titleEditNumberInfo, titleFreeUserId,
            titleNearby, titleNewCallerIdFeature, titleNewContact, titleNoAnswer,
            titlePermissionsExplained, titlePlacement, titleRealtimePlacement,
            titleWantBetterService, titleWhoCalls, titleWhoIsCalling, today, tomorrow, tryIt,
            unansweredCall, undo, unknownCallerFeatureDescription, unknownNumber, untitled,
            updatedFeaturesMessage, updatedTermsMessage, viewCallInfo, weatherClear, weatherCloudy,
            weatherFog, weatherMist, weatherRain, weatherSnow, weatherStorm, weatherUnknown,
            weatherVeryCold, weatherWindy, web, writeReviewOptional, yesAccept, yourLocation;

    /**
     * Protected, so outside this package only subclasses (the language tables) can construct one;
     * everything else goes through getInstance.
     */
    protected AppStrings() {
    }

    /**
     * Synchronized on the class, so concurrent first calls build one table and the
     * check-then-replace of instance and instanceLanguage cannot interleave. The language is read
     * again on each call: with a cached English table, a call after the device switched to Spanish
     * yields "es", which differs from "en", so a Spanish table is built and cached; switching back
     * builds a fresh English one, since only one table is kept.
     */
    public static synchronized AppStrings getInstance(Context context) {
        String language = language(context);
        // instance == null covers the first call, when instanceLanguage is still null; after that,
        // only a changed code triggers a rebuild.
        if (instance == null || !language.equals(instanceLanguage)) {
            // Both statics are set together inside the lock, so instanceLanguage always names the
            // language the cached instance was built for.
            instance = forLanguage(language);
            instanceLanguage = language;
        }
        return instance;
    }

    /**
     * Same result as getInstance, cache included.
     */
    public static AppStrings get(Context context) {
        return getInstance(context);
    }

    /**
     * Builds a new table on each call, with no caching of its own. Only the language part of the
     * locale counts, so pt_BR and pt_PT both get the Portuguese table and es_MX the Spanish one,
     * while any other code, e.g. "fr", gets English.
     */
    static AppStrings forLanguage(String language) {
        switch (language) {
            case "es":
                // The empty braces make each call create an anonymous subclass of the table, not
                // an instance of StringsEs itself; CallerIdStrings below is created the same way.
                return new ads.StringsEs() { };
            case "pt":
                return new ads.CallerIdStrings() { };
            // Both codes lead to Indonesian: java.util.Locale has long reported Indonesian as the
            // older code "in", and "id" covers a locale that gives the newer one.
            case "in":
            case "id":
                return new StringResources();
            // English, where the fields declared without a default stay null.
            default:
                return new AppStrings();
        }
    }

    /**
     * A null context, or a configuration without a locale, falls back to the JVM default locale;
     * only the language code is returned, e.g. "pt" for a pt_BR locale.
     */
    private static String language(Context context) {
        Locale locale = null;
        if (context != null) {
            // getResources is only reached on a non-null context, so a null context never throws
            // here.
            Configuration configuration = context.getResources().getConfiguration();
            locale = configuration.locale;
        }
        if (locale == null) {
            locale = Locale.getDefault();
        }
        // getLanguage gives the lowercase language code that forLanguage switches on.
        return locale.getLanguage();
    }

    /** A short name for a permission such as android.permission.READ_CONTACTS ("Contacts"). */
    public String getPermissionLabel(String permission) {
        // Keeps the part after the last dot, so "android.permission.READ_CONTACTS" becomes
        // "READ_CONTACTS". A name without a dot is kept whole because lastIndexOf gives -1, and
        // null becomes "", which passes every test below and returns "".
        String name = permission == null ? "" : permission.substring(permission.lastIndexOf('.') + 1);
        // The tests are case-sensitive substring checks on upper-case constant names, and the
        // first match wins; the labels are literals, not fields, so a language table changes them
        // only by overriding this method.
        if (name.contains("CONTACTS")) return "Contacts";
        if (name.contains("LOCATION")) return "Location";
        // CALL_LOG is tested before PHONE/CALL because "READ_CALL_LOG" also contains "CALL" and
        // would otherwise be labelled "Phone".
        if (name.contains("CALL_LOG")) return "Call log";
        // Catches "READ_PHONE_STATE" and "CALL_PHONE"; "ANSWER_PHONE_CALLS" and any other name
        // containing PHONE or CALL land here too.
        if (name.contains("PHONE") || name.contains("CALL")) return "Phone";
        if (name.contains("SMS")) return "SMS";
        // Matches "SYSTEM_ALERT_WINDOW".
        if (name.contains("ALERT_WINDOW")) return "Overlay";
        // Fallback for anything unmatched: "CAMERA" becomes "camera". Locale.US keeps the lowering
        // free of locale rules such as the Turkish dotless i, which would turn "INTERNET" into
        // "ınternet". A lower-case input such as "read_contacts" fails every test above and also
        // ends up here, as "read contacts".
        name = name.replace('_', ' ').toLowerCase(Locale.US);
        // Capitalises the first letter ("camera" to "Camera"); the isEmpty guard stops charAt(0)
        // from throwing when nothing is left, e.g. for null or a name ending in a dot.
        return name.isEmpty() ? name : Character.toUpperCase(name.charAt(0)) + name.substring(1);
    }

    /**
     * "android.permission.CAMERA" gives "Camera permission granted"; the suffix is English in
     * every table unless overridden, and null gives " permission granted" with a leading space.
     */
    public String getPermissionGrantedText(String permission) {
        return getPermissionLabel(permission) + " permission granted";
    }

    /**
     * Same label with " permission needed" appended: "android.permission.READ_CALL_LOG" gives
     * "Call log permission needed".
     */
    public String getPermissionDeniedText(String permission) {
        return getPermissionLabel(permission) + " permission needed";
    }
}
