/*
 * Builds, in code, a dialog that lets the user pick a country calling code and optionally type a
 * number, then saves that pair as a block list entry. While the layout is built, the default
 * country comes from the network operator's ISO code, then the configured locale, and finally
 * "US". The selectedPrefix field carries the chosen code in digits between the country picker
 * callback and the Save handler. On API 23 and up the selector shows a flag emoji next to a
 * separate "+code" label; otherwise it shows one underlined label such as "US  +1". Save stores
 * the entry through BlockDbHandler unless an identical entry is already blocked.
 */
package com.calldorado.android.blocking;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.callerid.AppStrings;

import com.calldorado.analytics.StatsReceiver;
import com.calldorado.android.Logger;
import com.calldorado.android.R;
import com.calldorado.android.XMLAttributes;
import com.calldorado.util.CalldoradoUtils;
import com.calldorado.android.service.scrapping.Country;

import java.util.Locale;

public class BlockPrefixDialog extends Dialog {

    /**
     * Kept from the constructor because buildLayout and the click listeners create views, dialogs,
     * toasts and database handlers with it.
     */
    private Context context;

    /**
     * Replaced by a new picker on every tap of the country selector; the selection callbacks
     * dismiss the picker through this field.
     */
    private BlockSelectCountryDialog countrySelectDialog = null;

    /**
     * Calling code in digits without "+", which Save writes into the block entry; Save refuses to
     * store anything while it is null or empty.
     */
    private String selectedPrefix = "";
    /**
     * Holds the flag emoji in emoji mode and the combined "CC  +code" label in text mode; both
     * selection callbacks rewrite it.
     */
    private TextView countryText;
    /**
     * Only created on API 23 and up, so it stays null on older devices, which is why the emoji
     * callback checks it before writing.
     */
    private TextView prefixText;

    /**
     * The dialog needs a context from which the system can obtain a window, since onCreate sizes
     * and styles the dialog's window.
     */
    protected BlockPrefixDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    @Nullable
    @Override
    public Window getWindow() {
        return super.getWindow();
    }

    /**
     * The title feature must be requested before setContentView, because Android rejects window
     * feature requests once content exists. The window is then stretched to full width with
     * wrapped height, and the soft keyboard stays hidden until the number field is tapped.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(buildLayout());

        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }

    /**
     * Nesting is root, then title, then body (subtitle and an input row of country selector,
     * prefix and number field), then a zero-size focus holder, then the button row. Every view is
     * built here with the dialog's context, and the last step puts a rounded background on the
     * root.
     */
    @SuppressLint("RestrictedApi")
    private View buildLayout() {
        /* Root layout */
        LinearLayout rootLayout = new LinearLayout(context);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams rootLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Horizontal padding comes from the shared XMLAttributes values in dp and is converted to
        // pixels, while vertical padding is fixed at 10 dp.
        rootLayout.setPadding(CalldoradoUtils.dpToPx(XMLAttributes.getInstance(context).getHorizontalPadding(), context),
                CalldoradoUtils.dpToPx(10, context),
                CalldoradoUtils.dpToPx(XMLAttributes.getInstance(context).getHorizontalPadding(), context),
                CalldoradoUtils.dpToPx(10, context));
        rootLayout.setLayoutParams(rootLayoutParams);

        /* Title layout */
        LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        FrameLayout titleContainer = new FrameLayout(context);
        titleContainer.setBackgroundColor(XMLAttributes.getInstance(context).getWhiteFill());

        TextView titleText = new TextView(context);
        titleText.setText(AppStrings.getInstance(context).blockPrefixTitle);
        titleText.setTextSize(XMLAttributes.getInstance(context).getTitleTextSize());
        titleText.setTextColor(XMLAttributes.getInstance(context).getBlackFill());
        titleText.setPadding(0, CalldoradoUtils.dpToPx(10, context), 0, CalldoradoUtils.dpToPx(10, context));

        titleContainer.addView(titleText);

        rootLayout.addView(titleContainer, titleLayoutParams);

        /**
         * Body container layout. It contains the textview (subtitle) and phone number textfield.
         * The button container is placed underneath the body layout.
         */
        LinearLayout.LayoutParams bodyLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout bodyContainer = new LinearLayout(context);
        bodyContainer.setOrientation(LinearLayout.VERTICAL);
        bodyContainer.setBackgroundColor(XMLAttributes.getInstance(context).getWhiteFill());

        /* Subtitle */
        TextView subtitle = new TextView(context);
        subtitle.setText(AppStrings.getInstance(context).blockPrefixSubtitle);
        subtitle.setTextSize(XMLAttributes.getInstance(context).getBodyTextSize());
        subtitle.setTextColor(XMLAttributes.getInstance(context).getBlackFill());
        bodyContainer.addView(subtitle);

        /* Phone number field container*/
        LinearLayout inputContainer = new LinearLayout(context);
        inputContainer.setOrientation(LinearLayout.HORIZONTAL);
        inputContainer.setPadding(0, CalldoradoUtils.dpToPx(XMLAttributes.getInstance(context).getInputVerticalPadding(), context), 0, CalldoradoUtils.dpToPx(XMLAttributes.getInstance(context).getInputVerticalPadding(), context));
        inputContainer.setBackgroundColor(XMLAttributes.getInstance(context).getWhiteFill());
        LinearLayout.LayoutParams inputContainerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);

        /* Country code container */
        LinearLayout countryContainer = new LinearLayout(context);
        countryContainer.setOrientation(LinearLayout.HORIZONTAL);
        // Weight 0 keeps the selector at its natural width so the number field can take the rest
        // of the row; the same params are reused for the prefix label.
        LinearLayout.LayoutParams countryParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0);
        countryParams.gravity = Gravity.CENTER_VERTICAL;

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
        // Seeds the saved prefix with the default country's code, so Save works even when the user
        // never opens the picker.
        selectedPrefix = CalldoradoUtils.getCountryCallingCode(countryLocale.toLowerCase());

        Logger.d("BlockPrefixDialog", "Device country code = " + countryLocale);

        // A failed flag lookup leaves countryEmoji null, which sends the layout down the text-mode
        // branch below.
        String countryEmoji = null;
        try {
            countryEmoji = countryCodeToFlag(countryLocale);
        } catch (Exception e) {
            Logger.d("BlockPrefixDialog", "Failed to find an emoji flag for countryCode: " + countryLocale);
        }
        // Emoji mode needs API 23 or higher and a non-empty flag; any other case uses the text
        // label.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && countryEmoji != null && !countryEmoji.isEmpty())
        {
            // Add flag text
            countryText = new TextView(context);
            // The size is passed in pixels, after dp conversion, so that shrinkTextToWidth can
            // then reduce it to fit the view.
            countryText.setTextSize(TypedValue.COMPLEX_UNIT_PX, CalldoradoUtils.dpToPx(14, context));
            countryText.setText(countryEmoji);
            CalldoradoUtils.shrinkTextToWidth(countryText);
            countryContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.d("BlockPrefixDialog", "Clicked country selector");
                    // A new picker is made on each tap, and its listener runs once the user
                    // chooses a country.
                    countrySelectDialog = new BlockSelectCountryDialog(context, new BlockSelectCountryDialog.BlockCountryListener() {
                        @Override
                        public void onCountrySelected(Country country) {
                            String countryCode = country.countryCode.toLowerCase();
                            Logger.d("BlockPrefixDialog", "countryCode " + countryCode + ",      prefix = " + country.extraInfo);
                            // The saved prefix is looked up again from the country code, while the
                            // country's extraInfo is only logged.
                            String countryPrefix = String.valueOf(CalldoradoUtils.getCountryCallingCode(countryCode));
                            Logger.d("BlockPrefixDialog", "countryPrefix = " + countryPrefix);

                            selectedPrefix = countryPrefix;

                            String countryEmoji = null;
                            try {
                                countryEmoji = countryCodeToFlag(countryCode.toUpperCase());
                            } catch (Exception e) {
                                Logger.d("BlockPrefixDialog", "Failed to find an emoji flag for countryCode: " + countryCode.toUpperCase());
                            }

                            if (prefixText != null && countryPrefix != null)
                            {
                                // The label gets a "+" added, whereas selectedPrefix keeps the
                                // bare digits that are stored.
                                countryPrefix = "+" + countryPrefix;
                                prefixText.setText(countryPrefix);
                            }

                            countryText.setText(countryEmoji.toUpperCase());
                            countrySelectDialog.dismiss();
                        }
                    });
                    countrySelectDialog.setCanceledOnTouchOutside(false);
                    countrySelectDialog.show();

                }
            });
            countryContainer.addView(countryText, countryParams);
        }
        else{
            // Text mode puts the country code and calling code in a single underlined label, with
            // a right and bottom margin separating it from the number field.
            LinearLayout.LayoutParams countryTextParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 0);
            countryTextParams.setMargins(0, 0, CalldoradoUtils.dpToPx(20, context), CalldoradoUtils.dpToPx(5, context));
            countryText = new TextView(context);
            // For the default country "US" this builds "US  +1", with two spaces between the code
            // and the plus sign.
            String countryText_orig = countryLocale + "  +" + CalldoradoUtils.getCountryCallingCode(countryLocale.toLowerCase());
            countryText.setText(countryText_orig);
            countryText.setTextSize(XMLAttributes.getInstance(context).getBodyTextSize());
            countryText.setTextColor(XMLAttributes.getInstance(context).getBlackFill());
            countryText.setPaintFlags(countryText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            countryText.setGravity(Gravity.CENTER_VERTICAL);

            // In text mode a selection rewrites the label and selectedPrefix.
            countryContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.d("BlockPrefixDialog", "Clicked country selector");
                    try {
                        countrySelectDialog = new BlockSelectCountryDialog(context, new BlockSelectCountryDialog.BlockCountryListener() {
                            @Override
                            public void onCountrySelected(Country country) {
                                String countryCode = country.countryCode.toLowerCase();
                                Logger.d("BlockPrefixDialog", "countryCode " + countryCode + ",     country.extraInfo = " + country.extraInfo);
                                // The saved prefix comes from the calling-code lookup, while the
                                // label text on the next line uses the country's extraInfo.
                                selectedPrefix = CalldoradoUtils.getCountryCallingCode(countryCode);
                                String countryText_temp = countryCode.toUpperCase() + "  +" + country.extraInfo;
                                countryText.setText(countryText_temp);
                                countrySelectDialog.dismiss();
                            }
                        });
                        countrySelectDialog.setCanceledOnTouchOutside(false);
                        countrySelectDialog.show();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }

                }
            });
            countryContainer.addView(countryText, countryTextParams);
        }

        /* Country prefix */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            prefixText = new TextView(context);
            String countryPrefix = "+" + CalldoradoUtils.getCountryCallingCode(countryLocale.toLowerCase());
            Logger.d("BlockPrefixDialog", "countryPrefix = " + countryPrefix);

            prefixText.setText(countryPrefix);
            prefixText.setTextSize(XMLAttributes.getInstance(context).getBodyTextSize());
            prefixText.setTextColor(XMLAttributes.getInstance(context).getBlackFill());

            prefixText.setPadding(CalldoradoUtils.dpToPx(10, context), 0, CalldoradoUtils.dpToPx(10, context), 0);

            countryContainer.addView(prefixText, countryParams);
        }
        inputContainer.addView(countryContainer, inputContainerParams);


        /* Phone number field */
        LinearLayout.LayoutParams phoneNoContainerParams = new LinearLayout.LayoutParams(CalldoradoUtils.dpToPx(100, context), ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        phoneNoContainerParams.setMargins(0, 0, 0, CalldoradoUtils.dpToPx(0, context));
        // The field is inflated without a parent, so its final layout params are the ones passed
        // to addView further down.
        final AppCompatEditText phoneNumberEditTxt = (AppCompatEditText) getLayoutInflater().inflate(R.layout.cdo_edittext_material, null);
        phoneNumberEditTxt.setHint(AppStrings.getInstance(context).phoneNumberHint);
        // The number keyboard is requested here, but Save still checks the text, since input is
        // not limited to digits.
        phoneNumberEditTxt.setInputType(InputType.TYPE_CLASS_NUMBER);

        // The first state matches when the field is not focused (a negative attribute means the
        // state is absent), and the second state matches when it is focused.
        ColorStateList colorUnselected = new ColorStateList(
                new int[][]{
                        new int[]{-android.R.attr.state_focused},
                        new int[]{android.R.attr.state_focused}
                },
                new int[]{
                        Color.parseColor("#ADAAAA"),
                        XMLAttributes.getInstance(context).getBlackFill()
                }
        );
        phoneNumberEditTxt.setSupportBackgroundTintList(colorUnselected);
        phoneNumberEditTxt.setHintTextColor(Color.parseColor("#ADAAAA"));
        phoneNumberEditTxt.setTextColor(XMLAttributes.getInstance(context).getBlackFill());
        phoneNumberEditTxt.clearFocus();
        inputContainer.addView(phoneNumberEditTxt, phoneNoContainerParams);

        bodyContainer.addView(inputContainer, bodyLayoutParams);

        // Add body to root layout
        rootLayout.addView(bodyContainer, bodyLayoutParams);

        // Invisible focusable view that takes the focus away from the phone number field
        LinearLayout focusDummy = new LinearLayout(context);
        focusDummy.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
        focusDummy.setFocusable(true);
        focusDummy.setFocusableInTouchMode(true);
        rootLayout.addView(focusDummy);
        focusDummy.requestFocus();

        /* Button layout */
        LinearLayout buttonContainer = new LinearLayout(context);
        buttonContainer.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams buttonsContainerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The negative right margin moves the button row 10 dp past the root's right padding,
        // bringing the buttons closer to the edge.
        buttonsContainerParams.setMargins(0, CalldoradoUtils.dpToPixels(context, 8), -CalldoradoUtils.dpToPixels(context, 10), 0);

        LinearLayout blankButtonContainer1 = new LinearLayout(context);
        blankButtonContainer1.setOrientation(LinearLayout.HORIZONTAL);
        // Weight 10 on an empty container with width 0 takes up all spare width, pushing the
        // wrap-content button group to the right.
        LinearLayout.LayoutParams blankButtonParams1 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 10);

        LinearLayout buttonContainer1 = new LinearLayout(context);
        buttonContainer1.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams buttonContainerParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0);


        LinearLayout.LayoutParams cancelButtonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        LinearLayout cancelButton = new LinearLayout(context);
        cancelButton.setBackgroundColor(Color.parseColor("#FFFFFF"));
        cancelButton.setClickable(true);
        cancelButton.setPadding(CalldoradoUtils.dpToPixels(context, 10), CalldoradoUtils.dpToPixels(context, 5), CalldoradoUtils.dpToPixels(context, 10), CalldoradoUtils.dpToPixels(context, 5));
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel event is reported before the dialog closes, and nothing is written to
                // the block list.
                StatsReceiver.broadcastStats(context, "call_blocking_prefix_cancel", null);
                dismiss();
            }
        });
        LinearLayout.LayoutParams cancelTxtParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cancelTxtParams.gravity = Gravity.CENTER;
        TextView cancelTxt = new TextView(context);
        cancelTxt.setText(AppStrings.getInstance(context).cancelText);
        cancelTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        cancelTxt.setTypeface(Typeface.SANS_SERIF, 0);
        cancelTxt.setTextColor(Color.parseColor("#03A9F4"));
        cancelButton.addView(cancelTxt, cancelTxtParams);
        buttonContainer1.addView(cancelButton, cancelButtonParams);

        LinearLayout.LayoutParams saveButtonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        LinearLayout saveButton = new LinearLayout(context);
        saveButton.setBackgroundColor(Color.parseColor("#FFFFFF"));
        saveButton.setClickable(true);
        saveButton.setPadding(CalldoradoUtils.dpToPixels(context, 10), CalldoradoUtils.dpToPixels(context, 5), CalldoradoUtils.dpToPixels(context, 10), CalldoradoUtils.dpToPixels(context, 5));
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the prefix is missing, a toast is shown and the dialog stays open. If the
                // prefix is present, the dialog closes whether or not the number passed the check.
                if (selectedPrefix != null && !selectedPrefix.isEmpty())
                {
                    String number = phoneNumberEditTxt.getText().toString();

                    /* okay to leave blank or must be only numbers */
                    if ("".equals(number) || number.matches("[0-9]+")) {
                        StatsReceiver.broadcastStats(context, "call_blocking_prefix_save", null);
                        BlockDbHandler blockDbHandler = new BlockDbHandler(context);
                        // The entry pairs the chosen prefix with the number, which may be empty;
                        // the other two arguments are fixed for every entry made by this dialog.
                        BlockObject blockObject = new BlockObject(selectedPrefix, number, 3, null);
                        // Checking before inserting means saving the same prefix and number twice
                        // leaves a single entry.
                        if (!blockDbHandler.isBlocked(blockObject)) {
                            blockDbHandler.addBlocked(blockObject);
                        }
                    }else {
                        Toast.makeText(context, "Failed to add number to blocked numbers", Toast.LENGTH_SHORT).show();
                    }

                    dismiss();
                }else {
                    Toast.makeText(context, "Failed to add number to blocked numbers", Toast.LENGTH_SHORT).show();
                }
            }
        });
        LinearLayout.LayoutParams saveTxtParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        saveTxtParams.gravity = Gravity.CENTER;
        TextView saveTxt = new TextView(context);
        saveTxt.setText(AppStrings.getInstance(context).saveText);
        saveTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        saveTxt.setTypeface(Typeface.SANS_SERIF, 0);
        saveTxt.setTextColor(Color.parseColor("#03A9F4"));
        saveButton.addView(saveTxt, saveTxtParams);
        buttonContainer1.addView(saveButton, saveButtonParams);


        buttonContainer.addView(blankButtonContainer1, blankButtonParams1);
        buttonContainer.addView(buttonContainer1, buttonContainerParams1);

        rootLayout.addView(buttonContainer, buttonsContainerParams);

        /* Round corners */
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.parseColor("#FFFFFF"), Color.parseColor("#FFFFFF")});

        // mutate gives this drawable its own state, so setting radii cannot change other drawables
        // that share the same constant state.
        gradientDrawable.mutate();
        float roundingRadius = 5;
        float[] radius = new float[8];
        if (context != null) {
            // The 5 dp radius is turned into pixels and rounded up; at a density of 2.75 that
            // gives 13.75, which becomes 14. The eight entries are the x and y radii of the four
            // corners.
            int rounding = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, roundingRadius, context.getResources().getDisplayMetrics()));

            for (int i = 0; i < 8; i++) {
                radius[i] = rounding;
            }
        }
        gradientDrawable.setCornerRadii(radius);
        rootLayout.setBackgroundDrawable(gradientDrawable);

        return rootLayout;
    }

    // Maps a two-letter country code to its regional indicator flag emoji
    private static String countryCodeToFlag(String countryCode) {
        // Takes each uppercase ASCII letter's offset from 'A' and adds the Regional Indicator A
        // code point: 'U' is 0x55, so 0x55 - 0x41 + 0x1F1E6 = 0x1F1FA. "US" therefore becomes
        // U+1F1FA U+1F1F8, which renders as a flag. A string shorter than two characters throws,
        // which callers catch. Lowercase input falls outside the regional indicator range, so
        // callers pass uppercase codes.
        int firstLetter = Character.codePointAt(countryCode, 0) - 0x41 + 0x1F1E6;
        int secondLetter = Character.codePointAt(countryCode, 1) - 0x41 + 0x1F1E6;
        String emoji = (new String(Character.toChars(firstLetter))) +
                (new String(Character.toChars(secondLetter)));

        return emoji;
    }
}
