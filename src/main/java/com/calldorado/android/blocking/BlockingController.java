package com.calldorado.android.blocking;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.callerid.BlockCallback;
import app.callerid.BlockMethodResolver;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.Logger;
import com.calldorado.util.CalldoradoUtils;
import com.calldorado.util.CountryCodeProvider;
import com.calldorado.util.PhoneNumberChecks;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Decides from the client config and the user block list whether an incoming call is blocked. All
 * state is static and is overwritten on each call.
 */
public class BlockingController {

    private static String countryPrefix;

    /** The country code that getCleanPhoneNo took off the number, else the device's. */
    private static String numberPrefix;

    private static final String logTag = BlockingController.class.getSimpleName();

    //Callback for blocking
    private static BlockCallback blockCallback;

    /**
     * Checks the number against the block settings and the block list and blocks the call when it matches.
     *
     * @param context      Activity or Application context.
     * @param blockCallback Callback to indicate if block was successful or not
     * @param number       The incoming number, may be null
     */
    public static void activateBlocking(Context context, BlockCallback blockCallback, String number) {
        BlockingController.blockCallback = blockCallback;
        // False is reported first, so a later true means a hang-up block happened. Hidden,
        // international and list checks can each apply, so one call may trigger several block
        // actions.
        blockCallback.onBlockResult(false); //Fail as default;

        boolean blockHidden;
        boolean blockInternationals;
        String blockMethod;
        ClientConfig CConfig = CalldoradoApplication.getInstance(context).getClientConfig();
        blockHidden = CConfig.isWillBlockHidden();
        blockInternationals = CConfig.isWillBlockInternationals();
        blockMethod = CConfig.getHowToBlock();

        Logger.d(logTag, "CDO Blocking activated  -number: " + number + ",    blockHidden: " + blockHidden + ",    blockInternationals: " + blockInternationals + ",     blockMethod: " + blockMethod);

        // Code below uses phone network operator country iso code, falling back to the locale country
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String countryLocale = null;
        if (null != telephonyManager && !TextUtils.isEmpty(telephonyManager.getNetworkCountryIso())) {
            countryLocale = telephonyManager.getNetworkCountryIso().toUpperCase();
        }
        if (TextUtils.isEmpty(countryLocale)) {
            Locale locale = context.getResources().getConfiguration().locale;
            countryLocale = locale.getCountry().toUpperCase();
            if (TextUtils.isEmpty(countryLocale)) {
                countryLocale = "US";
            }
        }

        // The code is stored as digits without "+" and is used for the international check, and
        // for the block list lookup of numbers that carry no country code of their own.
        countryPrefix = CalldoradoUtils.getCountryCallingCode(countryLocale.toLowerCase());
        Logger.d(logTag, "numberPrefix = " + countryPrefix);

        /* BLOCK BASED ON SETTINGS */
        if (blockHidden) {
            Logger.d(logTag, "BLOCK Hidden 1");
            if (PhoneNumberChecks.isHiddenNumber(number)) {
                Logger.d(logTag, "BLOCK Hidden 2");
                // "HangUp" selects a hang-up block. Any other method value gives a silent block.
                applyBlockAction(context, "HangUp".equals(blockMethod));
            }
        }

        /* BLOCK BASED ON USER BLOCK LISTS */
        if (null != number) {
            /* BLOCK BASED ON INTERNATIONAL */
            if (blockInternationals) {
                // Only numbers starting with "+" or "00" can count as international. Any other
                // start ends the loop without blocking. For example, with code 44: "+4420…" and
                // "004420…" pass, "+120…" is blocked, and "020…" passes.
                boolean shouldBlock = true;

                List<String> ownCountryPrefixes = new ArrayList<String>();
                ownCountryPrefixes.add(countryPrefix);
                ownCountryPrefixes.add("+" + countryPrefix);
                ownCountryPrefixes.add("00" + countryPrefix);

                for (String ownCountryPrefix : ownCountryPrefixes) {
                    Logger.d(logTag, "ownCountryPrefix " + ownCountryPrefix + ", number " + number);
                    if (number.startsWith("+") || number.startsWith("00"))
                    {
                        if (ownCountryPrefix != null && number.startsWith(ownCountryPrefix)) {
                            shouldBlock = false;
                            break;
                        }
                    }
                    else
                    {
                        shouldBlock = false;
                        break;
                    }
                }

                if (shouldBlock) {
                    applyBlockAction(context, "HangUp".equals(blockMethod));
                    Logger.d(logTag, "BLOCK International shouldBlocktrue");
                }

                Logger.d(logTag, "BLOCK International");
            }

            //Check the number without its country code against the block list
            BlockDbHandler blockDbHandler = new BlockDbHandler(context);
            // The lookup uses the number's own country code (the device's when it has none) and
            // the number without it. That number is null when it is one character or when no
            // known code matches.
            String cleanNumber = getCleanPhoneNo(number);
            boolean blockEntityFound = blockDbHandler.isBlocked(numberPrefix, cleanNumber);
            if (blockEntityFound) {
                Logger.d(logTag, "Blocking number based on DB entry" + "       numberPrefix = " + countryPrefix + ",     number = " + number + ",      cleanNumber = " + getCleanPhoneNo(number) );
                applyBlockAction(context, "HangUp".equals(blockMethod));
            }
        }
    }


    /**
     * Only a hang-up block reports true through the stored callback. A silent block marks the call
     * state and the resolver instead.
     */
    private static void applyBlockAction(Context context, boolean blockTypeHangup) {
        Logger.d(logTag, "Blocking" + ",     blockTypeHangup=" + blockTypeHangup);
        BlockMethodResolver blockController = BlockMethodResolver.getInstance(context);
        if (blockTypeHangup) {
            CalldoradoApplication.getInstance(context).getClientConfig().setBlockedByHangUp(true);
            boolean determineBlockMethod = blockController.endCall();
            Logger.d(logTag, "determineBlockMethod()    test hangup = " + determineBlockMethod);
            blockCallback.onBlockResult(true);
        }else {
            CalldoradoApplication.getInstance(context).getCallState().setCallBlocked(true);
            blockController.mute(true);
        }
    }


    /*
* Strips a leading '+', '00' or bracketed country code from the number, and keeps that code in
* numberPrefix. Numbers without such a start are returned unchanged, with the device's code.
*
* @return The number without country code, or null if the number is too short
* or no known country code matches.
* */
    private static String getCleanPhoneNo(String phone) {
        numberPrefix = countryPrefix;
        // Rejecting length ≤ 1 also guarantees the two characters that substring(0, 2) needs
        // below.
        if (phone == null || phone.length() <= 1) {
            Logger.d(logTag, "getCleanPhoneNo()   phone = " + phone);
            return null;
        }

        if (phone.charAt(0) == '+' || phone.substring(0, 2).equals("00") || phone.charAt(0) == '(') {
            CountryCodeProvider countryCodeProvider = new CountryCodeProvider();
            Map<String, Integer> countries = countryCodeProvider.getCountryCodes();

            for (Map.Entry<String, Integer> entry : countries.entrySet()) {
                Integer countryCodeInt = entry.getValue();

                //remove '+' and prefixes
                String countryCode = countryCodeInt + "";
                if (phone.charAt(0) == '+') {
                    if (phone.length() > countryCode.length() && phone.substring(1, countryCode.length() + 1).equals(countryCode)) {
                        numberPrefix = countryCode;
                        phone = phone.substring(countryCode.length() + 1);
                        return phone;
                    }
                } else if (phone.substring(0, 2).equals("00")) {
                    if (phone.length() > countryCode.length() + 1 && phone.substring(2, countryCode.length() + 2).equals(countryCode)) {
                        numberPrefix = countryCode;
                        phone = phone.substring(countryCode.length() + 2);
                        return phone;
                    }
                } else if (phone.charAt(0) == '(') {
                    if (phone.startsWith("(" + countryCode + ")") || phone.startsWith("(+" + countryCode + ")") || phone.startsWith("(00" + countryCode + ")")) {
                        numberPrefix = countryCode;
                        phone = phone.substring(phone.indexOf(')') + 1);
                        return phone;
                    }
                }
            }

            Logger.d(logTag, "getCleanPhoneNo()   phone = " + phone);
            return null;

        } else {
            return phone;
        }
    }
}
