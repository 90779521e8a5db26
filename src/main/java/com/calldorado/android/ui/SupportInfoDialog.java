/*
 * Support popup built in code. It collects a plain-text report of the shown ad, a fixed list of ad
 * libraries, the user's aftercall settings, the target SDK and the client config. It encrypts that
 * report with a fresh random IV and offers a button that puts the hex result into a mail draft.
 * The body only shows a translated support message, never the report. onCreate must run before the
 * send button is usable, since it creates the IV that buildEncryptedData reads and fills
 * encryptedReport.
 */
package com.calldorado.android.ui;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import app.callerid.AppStrings;
import app.callerid.CipherFactory;
import app.callerid.CipherKeyHelper;
import app.callerid.StreamCipher;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.Logger;
import com.calldorado.android.XMLAttributes;
import com.calldorado.android.ad.AdResultSet;
import com.calldorado.data.Setting;
import com.calldorado.util.CalldoradoUtils;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;

/**
 * Simple send mail popup
 */
public final class SupportInfoDialog extends Dialog {
    public static final String TAG = com.calldorado.android.ui.debugDialogItems.debugFragments.SettingsFragment.class.getSimpleName();

    // Keys used by decodeString
    private static char cipherKeyA = '\ue3a6';
    /**
     * The four keys are passed to CipherKeyHelper.transform in the order B, D, C, A, not in
     * declaration order.
     */
    private static char cipherKeyB = '\u9253';
    private static char cipherKeyC = '\u8dd4';
    private static char cipherKeyD = '\u807d';

    /**
     * Starts empty and gets each report section appended in onCreate; it is read once, to build
     * encryptedReport.
     */
    private String reportText = "";
    final CalldoradoApplication application;
    final ClientConfig clientConfig;
    Context context;
    /**
     * Stays empty until onCreate runs; the send button's click handler reads it, so the mail
     * carries what was encrypted when the dialog was created.
     */
    String encryptedReport = "";
    /**
     * May be null, in which case the report says the ad is not loaded.
     */
    private final AdResultSet adInfo;

    /**
     * Resolves the application and its client config once here; onCreate later reads the settings
     * and config text from this clientConfig.
     */
    public SupportInfoDialog(@NonNull Context context, AdResultSet adInfo) {
        super(context);
        this.context = context;
        application = CalldoradoApplication.getInstance(this.context);
        clientConfig = application.getClientConfig();
        this.adInfo = adInfo;
    }


    /**
     * Sixteen random bytes, regenerated on each onCreate; used as the cipher IV and also sent in
     * hex ahead of the ciphertext so it travels with it.
     */
    private byte[] iv;

    @Override
    protected final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The IV has to exist before buildEncryptedData is called further down, because that
        // method passes it to CipherFactory.create.
        final SecureRandom rand = new SecureRandom();
        iv = new byte[16];
        rand.nextBytes(iv);
        // Must come before setContentView at the end of this method, since Android rejects window
        // features requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout bodylayout = new LinearLayout(context);
        bodylayout.setOrientation(LinearLayout.VERTICAL);
        bodylayout.setBackgroundColor(Color.WHITE);
        bodylayout.setLayoutParams(layoutParams);

        // Title
        android.widget.LinearLayout.LayoutParams title1LayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margins and padding in this method are raw pixels, so spacing looks smaller on denser
        // screens; only the title text size is given in dp.
        title1LayoutParams.setMargins(15, 25, 15, 15);

        TextView title = new TextView(context);
        title.setLayoutParams(title1LayoutParams);
        title.setPadding(15, 5, 15, 5);
        title.setText(AppStrings.getInstance(context).supportTitle);
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22f);
        title.setTypeface(title.getTypeface(), Typeface.BOLD);
        title.setTextColor(XMLAttributes.getInstance(context).getDialogTitleColor());
        title.setBackgroundColor(Color.WHITE);
        bodylayout.addView(title);
        String adString;

        // Either branch starts the report with the same heading, so the report always opens with
        // the ad section.
        if (adInfo != null) {
            adString = "Displayed ad info: \n" + adInfo.describe(context);
        } else {
            adString = "Displayed ad info: \n" + "Ad not loaded";
        }

        reportText = reportText + adString;


        String availableAds = "com.google.android.gms:play-services-ads:17.1.1,com.facebook.android:audience-network-sdk:4.99.3,com.mopub:mopub-sdk-banner:4.15.0,com.smaato:soma:6.1.1,com.flurry.android:ads:8.2.0".replace(",", "\n");
        // Example: a list "a,b" becomes "a\nb" above, and this line yields a blank line, the
        // heading, then "a" and "b" on their own lines.
        availableAds = String.format("\n\nAD providers:\n%s", availableAds);
        reportText = reportText + availableAds;

        Setting settings = clientConfig.getSettings();
        // The first line joins isWic and isWicInContacts with no separator, so true and false
        // print as "isWic = truefalse".
        String info =
                "\n\nUser aftercall settings: \n\n" +
                        "isWic = " + settings.isWic() + "" + settings.isWicInContacts() + "\n" +
                        "noAnswer = " + settings.isNoAnswer() + "\n" +
                        "noAnswer_in_contacts = " + settings.isNoAnswerInContacts() + "\n" +
                        "isMissed_call = " + settings.isMissedCall() + "\n" +
                        "isMissed_call_in_contacts = " + settings.isMissedCallInContacts() + "\n" +
                        "isCompleted_call = " + settings.isCompletedCall() + "\n" +
                        "isCompleted_call_in_contacts = " + settings.isCompletedCallInContacts() + "\n" +
                        "isShow_unknown_caller = " + settings.isUnknownCaller() + "\n" +
                        "isLocation_enabled = " + settings.isLocationEnabled();
        reportText = reportText + info;
        reportText = reportText + "\nTarget SDK = " + CalldoradoUtils.getTargetSdkVersion(context);
        // The client config's toString is the last section, so anything it returns ends up at the
        // end of the encrypted report.
        reportText = reportText + "\n\nClient Config: \n\n" + clientConfig.toString();

        ScrollView scrollView = new ScrollView(context);
        // The scroll area is fixed at 80% of screen width and 55% of screen height in pixels, e.g.
        // 864 by 1056 on a 1080 by 1920 display.
        LinearLayout.LayoutParams sv_lp = new LinearLayout.LayoutParams((int)(context.getResources().getDisplayMetrics().widthPixels*0.8), (int)(context.getResources().getDisplayMetrics().heightPixels*0.55));

        LinearLayout ll = new LinearLayout(context);
        LinearLayout.LayoutParams tv_scrollViewlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setLayoutParams(tv_scrollViewlp);

        //--------------------------------------------------------------------
        encryptedReport = buildEncryptedData(reportText);
        // Encryption follows the last append to reportText, since the mail uses only this result;
        // the log prints the same string the mail will carry.
        Logger.log(TAG, "Encrypted stats = " + encryptedReport);

        android.widget.LinearLayout.LayoutParams textLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textLP.setMargins(15, 0, 15, 0);

        TextView tv11 = new TextView(context);
        tv11.setLayoutParams(textLP);
        tv11.setBackgroundColor(Color.WHITE);

        tv11.setTextSize(18f);
        tv11.setPadding(15, 5, 15, 5);
        tv11.setText(AppStrings.getInstance(context).supportMessage);
        tv11.setTextColor(Color.BLACK);
        tv11.setAlpha(0.7f);
        ll.addView(tv11);
         //--------------------------------------------------------------------
        scrollView.setLayoutParams(sv_lp);
        // The scroll view holds ll, which holds only the support message, so the report text
        // itself is never shown on screen.
        scrollView.addView(ll);
        bodylayout.addView(scrollView);

        // Mail
        android.widget.LinearLayout.LayoutParams SaveLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        SaveLayoutParams.setMargins(0, 0, 30, 15);
        SaveLayoutParams.gravity = Gravity.RIGHT;

        // Send-mail button, right-aligned through layout gravity inside the vertical body.
        TextView saveLogBtn = new TextView(context);
        saveLogBtn.setLayoutParams(SaveLayoutParams);
        saveLogBtn.setTextSize(16f);
        saveLogBtn.setTypeface(saveLogBtn.getTypeface(), Typeface.BOLD);
        saveLogBtn.setText(AppStrings.getInstance(context).sendMail);
        saveLogBtn.setPadding(0, 0, 15, 20);
        saveLogBtn.setTextColor(XMLAttributes.getInstance(context).getDialogButtonColor());
        saveLogBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
                sendIntent.setData(Uri.parse("mailto:"));
                sendIntent.setType("text/plain");
                sendIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Support");
                // The body places the IV-prefixed hex report under a prompt, so the recipient
                // receives only ciphertext of the report.
                sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Describe the issue: \n\n --------------------------------\n Support file: \n\n" + encryptedReport + "");
                // If no activity can take the chooser intent, the catch shows a short toast
                // instead of letting the exception end the app.
                try {
                    context.startActivity(Intent.createChooser(sendIntent, "Send mail..."));
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(context, "There is no email client installed.", Toast.LENGTH_SHORT).show();
                }
                // Runs whether or not a mail app was opened, so the dialog always closes after a
                // send attempt.
                dismiss();
            }
        });

        bodylayout.addView(saveLogBtn);

        // Close
        android.widget.LinearLayout.LayoutParams closeBtnLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        closeBtnLayoutParams.setMargins(0, 15, 30, 20);
        closeBtnLayoutParams.gravity = Gravity.RIGHT;

        TextView closeBtn = new TextView(context);
        closeBtn.setLayoutParams(closeBtnLayoutParams);
        closeBtn.setTextSize(16f);
        closeBtn.setText(AppStrings.getInstance(context).close);
        closeBtn.setPadding(0, 0, 15, 0);
        closeBtn.setTextColor(XMLAttributes.getInstance(context).getDialogButtonColor());
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Closes without sending; encryptedReport is simply discarded with the dialog.
                dismiss();
            }
        });

        bodylayout.addView(closeBtn);



        // Setting the content last means every view above is already attached to bodylayout when
        // it is shown.
        setContentView(bodylayout);
    }

    /**
     * Encrypts the UTF-8 bytes of DATA with a stream cipher built from two decodeString results
     * and the current iv, and returns "<hex IV>&DATA=<hex ciphertext>". Since it reads the iv
     * field, it must be called after onCreate has filled it.
     */
    private String buildEncryptedData(String DATA) {
        StreamCipher cipher = CipherFactory.create(decodeString("").intern(), decodeString("").intern().getBytes(), iv);
        CipherFactory.initialize(cipher);
        // Returned unchanged if encoding throws; the catch below is empty, so this text is the
        // only sign of the failure.
        String encrypted_DATA = "Encryption of DATA failed";
        try {
            byte[] Passw = cipher.encrypt(DATA.getBytes("UTF-8"));
            // The IV is hex-encoded first so the result starts with it, followed by the separator
            // and the hex ciphertext.
            String query_IV = "" + "" + com.calldorado.util.HexEncoder.encode(iv);
            encrypted_DATA = query_IV + "&DATA=" + com.calldorado.util.HexEncoder.encode(Passw);
        } catch (UnsupportedEncodingException e) {
        }
        return encrypted_DATA;
    }

    /**
     * Decodes an obfuscated string two characters at a time; the first decoded
     * character holds the length of the result.
     */
    private static String decodeString(String encoded) {
        char[] input = encoded.toCharArray();
        char[] output = new char[input.length];
        char[] pair = new char[2];
        // Reads the input two chars at a time, so the input length must be even; an odd length
        // would read past the end at input[i + 1].
        for (int i = 0; i < input.length; i += 2) {
            pair[0] = input[i];
            pair[1] = input[i + 1];
            // transform rewrites the pair in place, and the results land at the same positions in
            // output as the chars they came from.
            CipherKeyHelper.transform(pair, cipherKeyB, cipherKeyD, cipherKeyC, cipherKeyA);
            output[i] = pair[0];
            output[i + 1] = pair[1];
        }
        // output[0] is taken as the length and the result starts at index 1, so the length char is
        // dropped; e.g. a first decoded char of 5 returns output[1] through output[5].
        return new String(output, 1, output[0]);
    }
}
