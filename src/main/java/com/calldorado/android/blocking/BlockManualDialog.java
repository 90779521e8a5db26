/*
 * Builds, entirely in code, a dialog where the user types a phone number and picks a country, then
 * saves that number with the country's calling code as a blocked entry. onCreate calls buildView,
 * which picks a starting country from the network country ISO, then the locale, then "US", and
 * stores its calling code in countryPrefix. The selector shows an emoji flag with a "+code" label
 * on API 23+ when a flag string can be built, and plain "CC  +code" text otherwise. Tapping the
 * selector opens BlockSelectCountryDialog, whose callback rewrites countryPrefix and the labels.
 * Save reads countryPrefix at click time, so the last selection wins.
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
import com.calldorado.android.R;
import com.calldorado.android.XMLAttributes;
import com.calldorado.util.CalldoradoUtils;
import com.calldorado.android.service.scrapping.Country;

/**
 * Dialog whose whole layout comes from buildView; no XML layout is used for the dialog itself,
 * only for the number field.
 */
public class BlockManualDialog extends Dialog {

    /**
     * Calling code used when saving, without the plus sign. It starts empty, is set in buildView
     * and again by each country selection, and the save handler refuses to store anything while it
     * is null or empty.
     */
    private String countryPrefix = "";

    /**
     * Holds the picker currently shown so its own selection callback can dismiss it. Each tap on
     * the selector replaces it with a new instance.
     */
    private BlockSelectCountryDialog countryDialog = null;

    private TextView countryFlagView;
    private TextView prefixTextView;
    /**
     * Kept for building views and for use inside the click listeners, which run after
     * construction.
     */
    private Context context;

    /**
     * Protected, so only code in this package or subclasses can create the dialog. The view tree
     * is not built until onCreate runs.
     */
    protected BlockManualDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    /**
     * requestWindowFeature must come before setContentView, because Android rejects window
     * features requested after content has been added.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Remove the title of the dialog
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(buildView());

        // The width and soft-input settings only take effect on an attached window, so both are
        // skipped when there is none.
        if (getWindow() != null) {
            // Full width
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Always hide keyboard
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }

    @SuppressLint("RestrictedApi")
    private View buildView() {
        //Bouncy that wraps the whole dialogo
        LinearLayout bouncyLayout = new LinearLayout(context);
        bouncyLayout.setOrientation(LinearLayout.VERTICAL);
        // Side padding comes from XMLAttributes in dp and is converted to pixels; top and bottom
        // are a fixed 10dp.
        bouncyLayout.setPadding(CalldoradoUtils.dpToPx(XMLAttributes.getInstance(context).getSidePadding(),
                context),
                CalldoradoUtils.dpToPx(10, context),
                CalldoradoUtils.dpToPx(XMLAttributes.getInstance(context).getSidePadding(),
                        context),
                CalldoradoUtils.dpToPx(10, context));

        LinearLayout.LayoutParams bouncyLayoutLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        bouncyLayout.setLayoutParams(bouncyLayoutLayoutParams);


        //Header layout
        LinearLayout.LayoutParams headerLayoutLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        FrameLayout headerLayout = new FrameLayout(context);

        headerLayout.setBackgroundColor(XMLAttributes.getInstance(context).getWhiteFill());

        TextView headerTextView = new TextView(context);

        headerTextView.setText(AppStrings.getInstance(context).manualBlockTitle);

        headerTextView.setTextSize(XMLAttributes.getInstance(context).getBodyTextSize());

        headerTextView.setTextColor(XMLAttributes.getInstance(context).getBlackFill());

        headerTextView.setPadding(0,
                CalldoradoUtils.dpToPx(10, context),
                0,
                CalldoradoUtils.dpToPx(10, context));

        headerLayout.addView(headerTextView);

        bouncyLayout.addView(headerLayout, headerLayoutLayoutParams);

        // Content layout
        LinearLayout.LayoutParams contentLayoutLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        LinearLayout contentLayout = new LinearLayout(context);

        contentLayout.setOrientation(LinearLayout.VERTICAL);

        contentLayout.setPadding(0,
                0,
                0,
                0);

        contentLayout.setBackgroundColor(XMLAttributes.getInstance(context).getWhiteFill());

        LinearLayout numberInputContainer = new LinearLayout(context);

        numberInputContainer.setOrientation(LinearLayout.HORIZONTAL);

        numberInputContainer.setPadding(0,
                CalldoradoUtils.dpToPx(XMLAttributes.getInstance(context).getItemPadding(), context),
                0,
                CalldoradoUtils.dpToPx(XMLAttributes.getInstance(context).getItemPadding(), context));

        numberInputContainer.setBackgroundColor(XMLAttributes.getInstance(context).getWhiteFill());



        // Country code selector
        LinearLayout.LayoutParams countrySelectorLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

        LinearLayout countrySelectorLayout = new LinearLayout(context);
        countrySelectorLayout.setOrientation(LinearLayout.HORIZONTAL);

        // We have two ways of displaying the country code
        // 1. Emoji flag in Android 6.0 and newer
        // 2. Plain text in older versions

        final LinearLayout.LayoutParams countryFrameLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                0);
        countryFrameLayoutParams.gravity = Gravity.CENTER_VERTICAL;

        // Let's first find the Telephony country code
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Prefers the network country ISO, uppercased, and only when the telephony service exists
        // and returns a non-empty value; otherwise simCountry is null here.
        String simCountry = (telephonyManager != null && !TextUtils.isEmpty(telephonyManager.getNetworkCountryIso()))
                ? telephonyManager.getNetworkCountryIso().toUpperCase() : null;
        // If it's invalid, then let's use the locale country code instead
        if (TextUtils.isEmpty(simCountry)) {
            // Reached when no telephony service or no network country is available, for example on
            // a device without a cellular connection.
            simCountry = context.getResources().getConfiguration().locale.getCountry().toUpperCase();
        }
        // If we still don't have a valid code, use United States as a fallback
        if (TextUtils.isEmpty(simCountry)) {
            // Guarantees simCountry is non-empty, so the toLowerCase and flag calls below always
            // get a value.
            simCountry = "US";
        }

        // The lowercase ISO code is what getCountryCallingCode takes here and in the selection
        // callbacks. Its result becomes the prefix that save will use if the user never opens the
        // picker.
        countryPrefix = CalldoradoUtils.getCountryCallingCode(simCountry.toLowerCase());

        com.calldorado.android.Logger.log("BlockManualDialog", "Device country code = " + simCountry);

        // Try and get the country flag as an emoji string
        String flagAsString = null;
        try {
            // Any exception from building the flag, such as a code shorter than two characters,
            // leaves flagAsString null, which later selects the text layout.
            flagAsString = countryCodeToFlagEmoji(simCountry);
        } catch (Exception e) {
            com.calldorado.android.Logger.log("BlockManualDialog", "Failed to find an emoji flag for countryCode: " + simCountry);
        }

        // True selects the plain-text branch. Example: on API 22 the result is always true; on API
        // 23 with "US" the flag builds and the value is false, so the emoji branch runs.
        boolean showFlagImage = Build.VERSION.SDK_INT < 23 || flagAsString == null || flagAsString.isEmpty();

        if (!showFlagImage) {
            // The size is given in raw pixels computed from 14dp, so the flag keeps the same
            // physical size whatever the user's text scale.
            countryFlagView = new TextView(context);
            countryFlagView.setTextSize(TypedValue.COMPLEX_UNIT_PX, CalldoradoUtils.dpToPx(14, context));
            countryFlagView.setText(flagAsString);
            CalldoradoUtils.shrinkTextToWidth(countryFlagView);

            // The listener sits on the whole selector row, so taps on either the flag or the
            // prefix label open the picker.
            countrySelectorLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    com.calldorado.android.Logger.log("BlockManualDialog", "Clicked country selector");
                    countryDialog = new BlockSelectCountryDialog(context, new BlockSelectCountryDialog.BlockCountryListener() {
                        @Override
                        public void onCountrySelected(Country country) {
                            // Country codes are lowercased for the calling-code lookup and
                            // uppercased again for the flag, because the flag helper works from
                            // the uppercase letter A.
                            String countryCodeLowerCase = country.countryCode.toLowerCase();
                            com.calldorado.android.Logger.log("BlockManualDialog", "countryCode " + countryCodeLowerCase);
                            String countryCodesString = String.valueOf(CalldoradoUtils.getCountryCallingCode(countryCodeLowerCase));
                            // Updating the field here is what makes a later save use the picked
                            // country instead of the device default.
                            countryPrefix = countryCodesString;

                            String newFlagAsString = null;
                            try {
                                newFlagAsString = countryCodeToFlagEmoji(countryCodeLowerCase.toUpperCase());
                            } catch (Exception e) {
                                com.calldorado.android.Logger.log("BlockManualDialog", "Failed to find an emoji flag for countryCode: " + countryCodeLowerCase.toUpperCase());

                            }

                            // prefixTextView is only created on API 23+, so the null check keeps
                            // this callback from touching a view that was never built.
                            if (prefixTextView != null && countryCodesString != null) {
                                String prefixString = "+" + countryCodesString;
                                prefixTextView.setText(prefixString);
                            }

                            countryFlagView.setText(newFlagAsString.toUpperCase());
                            // The picker closes only after the prefix and labels are updated, so
                            // the user returns to a dialog that already shows the new country.
                            countryDialog.dismiss();
                        }

                    });


                    // With outside taps disabled, the picker closes through a selection in this
                    // callback or through another cancel route.
                    countryDialog.setCanceledOnTouchOutside(false);
                    countryDialog.show();





                }
            });

            countrySelectorLayout.addView(countryFlagView, countryFrameLayoutParams);
        }
        else {
            // No emoji support here, let's fall back to displaying just the text.
            final LinearLayout.LayoutParams countryFrameLayoutParams2 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    0);
            // A 20dp right margin separates the text from the number field; 5dp at the bottom
            // lowers the baseline slightly against the input.
            countryFrameLayoutParams2.setMargins(0, 0, CalldoradoUtils.dpToPx(20, context),
                    CalldoradoUtils.dpToPx(5, context));
            countryFlagView = new TextView(context);
            // Example: for "US" the label reads "US  +" followed by whatever getCountryCallingCode
            // returns for "us", with two spaces before the plus.
            String codeAndNumber = simCountry + "  +" + CalldoradoUtils.getCountryCallingCode(simCountry.toLowerCase());
            countryFlagView.setText(codeAndNumber);
            countryFlagView.setTextSize(XMLAttributes.getInstance(context).getSmallTextSize());
            countryFlagView.setTextColor(XMLAttributes.getInstance(context).getBlackFill());
            // The underline is ORed into the existing paint flags, so flags already set on the
            // view are kept.
            countryFlagView.setPaintFlags(countryFlagView.getPaintFlags() |
                    Paint.UNDERLINE_TEXT_FLAG);
            countryFlagView.setGravity(Gravity.CENTER_VERTICAL);


            countrySelectorLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    com.calldorado.android.Logger.log("BlockManualDialog", "Clicked country selector");
                    countryDialog = new BlockSelectCountryDialog(context, new BlockSelectCountryDialog.BlockCountryListener() {
                        @Override
                        public void onCountrySelected(Country country) {
                            String countryCodeLowerCase = country.countryCode.toLowerCase();
                            // In this branch the shown number comes from country.extraInfo,
                            // while the saved prefix comes from getCountryCallingCode.
                            com.calldorado.android.Logger.log("BlockManualDialog", "countryCode " + countryCodeLowerCase + ",     country.extraInfo = " + country.extraInfo);
                            // Keep the prefix used for saving in line with the selected country
                            countryPrefix = CalldoradoUtils.getCountryCallingCode(countryCodeLowerCase);
                            // Rebuilds the label in the same "CC  +number" shape as the initial
                            // text, so the first label and later ones look alike.
                            String countryText = countryCodeLowerCase.toUpperCase() + "  +" + country.extraInfo;
                            countryFlagView.setText(countryText);
                            countryDialog.dismiss();
                        }
                    });
                    countryDialog.setCanceledOnTouchOutside(false);
                    countryDialog.show();
                }
            });


            countrySelectorLayout.addView(countryFlagView, countryFrameLayoutParams2);
        }


        // Country code selector on Android 6.0 and newer
        if (Build.VERSION.SDK_INT >= 23) {
            // Created only on API 23+; on older versions the field stays null and the plain-text
            // label alone shows the code.
            prefixTextView = new TextView(context);

            String countryCode = CalldoradoUtils.getCountryCallingCode(simCountry.toLowerCase());
            String codeWithPlus = "+" + countryCode;
            com.calldorado.android.Logger.log("BlockManualDialog", "countryPrefix = " + codeWithPlus);
            // Set text and default size
            prefixTextView.setText(codeWithPlus);
            prefixTextView.setTextSize(XMLAttributes.getInstance(context).getSmallTextSize());
            prefixTextView.setTextColor(XMLAttributes.getInstance(context).getBlackFill());

            prefixTextView.setPadding(CalldoradoUtils.dpToPx(10, context),
                    0,
                    CalldoradoUtils.dpToPx(10, context),
                    0);

            // Shares countryFrameLayoutParams with the flag view, so both sit vertically centred
            // and wrap their content.
            countrySelectorLayout.addView(prefixTextView, countryFrameLayoutParams);
        }


        // Add country selector layout to the container
        numberInputContainer.addView(countrySelectorLayout, countrySelectorLayoutParams);

        // Asking for number layout
        LinearLayout.LayoutParams blockNumberLayoutLayoutParams = new LinearLayout.LayoutParams(
                CalldoradoUtils.dpToPx(100, context),
                LinearLayout.LayoutParams.WRAP_CONTENT,
                1f);

        // The bottom margin is 0dp, so the field sits flush against the bottom padding of its
        // container.
        blockNumberLayoutLayoutParams.setMargins(0, 0, 0, CalldoradoUtils.dpToPx(0, context));
        // Inflating with a null root drops the layout params of the XML root; the params passed to
        // addView below are the ones that apply.
        AppCompatEditText numberInput = (AppCompatEditText)getLayoutInflater().inflate(R.layout.cdo_edittext_material, null);

        numberInput.setHint(AppStrings.getInstance(context).numberHint);
        // TYPE_CLASS_NUMBER brings up a numeric keyboard, but the save handler still checks the
        // text, since that keyboard type does not by itself enforce digits only.
        numberInput.setInputType(InputType.TYPE_CLASS_NUMBER);

        // State lists are matched in order, and the first spec (not focused) or the second
        // (focused) applies, so the underline darkens to the theme's black fill while the field
        // has focus.
        numberInput.setSupportBackgroundTintList(new ColorStateList(
                new int[][]{
                        new int[]{-android.R.attr.state_focused}, // unfocused
                        new int[]{android.R.attr.state_focused} // focused
                },
                new int[] {
                        Color.parseColor("#ADAAAA"),
                        XMLAttributes.getInstance(context).getBlackFill()
                }
        ));
        numberInput.setHintTextColor(Color.parseColor("#ADAAAA"));
        numberInput.setTextColor(XMLAttributes.getInstance(context).getBlackFill());
        numberInput.clearFocus();

        // Weight 1 lets the input take whatever width the country selector leaves; the 100dp base
        // width is added to its share.
        numberInputContainer.addView(numberInput, blockNumberLayoutLayoutParams);


        contentLayout.addView(numberInputContainer, contentLayoutLayoutParams);

        bouncyLayout.addView(contentLayout, contentLayoutLayoutParams);



        // Mock view to force keyboard not to show when opening
        LinearLayout clearFocusLayout = new LinearLayout(context);
        // A zero-size focusable view takes focus at build time, so the number field does not start
        // focused. Together with SOFT_INPUT_STATE_ALWAYS_HIDDEN this keeps the keyboard closed
        // until the user taps the field.
        clearFocusLayout.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
        clearFocusLayout.setFocusable(true);
        clearFocusLayout.setFocusableInTouchMode(true);
        bouncyLayout.addView(clearFocusLayout);
        clearFocusLayout.requestFocus();

        LinearLayout optionsLayout = new LinearLayout(context);
        optionsLayout.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout.LayoutParams optionsLayoutParamsLayoutLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        // The negative right margin of 10dp pulls the button row into the dialog's side padding,
        // so the buttons line up nearer the edge.
        optionsLayoutParamsLayoutLayoutParams.setMargins(0,
                CalldoradoUtils.dpToPixels(context, 8),
                -CalldoradoUtils.dpToPixels(context, 10),
                0);

        // Zero width with weight 10 lets blankSpace absorb all spare width in the row, which
        // pushes the weight-0 button container to the right.
        LinearLayout.LayoutParams temp2 = new LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                10);

        LinearLayout blankSpace = new LinearLayout(context);

        blankSpace.setOrientation(LinearLayout.HORIZONTAL);

        // Container for cancel and save buttons
        LinearLayout.LayoutParams temp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                0);
        LinearLayout optionsContainer = new LinearLayout(context);
        optionsContainer.setOrientation(LinearLayout.HORIZONTAL);

        // Create cancel button
        LinearLayout.LayoutParams cancelButtonLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                1);

        LinearLayout cancelButton = new LinearLayout(context);
        cancelButton.setBackgroundColor(Color.parseColor("#FFFFFF"));
        cancelButton.setClickable(true);
        cancelButton.setPadding(CalldoradoUtils.dpToPixels(context,10),
                CalldoradoUtils.dpToPixels(context,5),
                CalldoradoUtils.dpToPixels(context,10),
                CalldoradoUtils.dpToPixels(context,5));
        // Cancel reports a stats event and closes the dialog without writing anything.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatsReceiver.broadcastStats(context,
                        "call_blocking_manual_cancel", null);
                dismiss();
            }
        });

        LinearLayout.LayoutParams cancelButtonLayoutParams2 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        cancelButtonLayoutParams2.gravity = Gravity.CENTER;
        TextView cancelTextView = new TextView(context);
        cancelTextView.setText(AppStrings.getInstance(context).cancelText);

        cancelTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        cancelTextView.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
        cancelTextView.setTextColor(Color.parseColor("#03A9F4"));

        cancelButton.addView(cancelTextView, cancelButtonLayoutParams2);

        optionsContainer.addView(cancelButton, cancelButtonLayoutParams);

        // Create yes button
        LinearLayout.LayoutParams okButtonLayoutParams = new LinearLayout.LayoutParams(

                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                1);

        LinearLayout okButton = new LinearLayout(context);
        okButton.setBackgroundColor(Color.parseColor("#FFFFFF"));
        okButton.setClickable(true);
        okButton.setPadding(CalldoradoUtils.dpToPixels(context,10),
                CalldoradoUtils.dpToPixels(context,5),
                CalldoradoUtils.dpToPixels(context,10),
                CalldoradoUtils.dpToPixels(context,5));
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked first, so with no calling code the toast shows and the dialog stays open
                // with the user's input intact.
                if (countryPrefix == null || countryPrefix.isEmpty()) {
                    Toast.makeText(context, "Failed to add number to blocked numbers", Toast.LENGTH_SHORT).show();
                    return;
                }
                String blockNumber = numberInput.getText().toString();
                // Only all-digit input is stored; anything else, including empty input, gets the
                // toast. Both paths reach dismiss below.
                if (blockNumber.matches("[0-9]+")) {
                    StatsReceiver.broadcastStats(context,
                            "call_blocking_manual_save", null);

                    // Entries are stored with the prefix and digits as separate values, type 4 and
                    // no contact name. isBlocked is asked first so an entry already reported as
                    // blocked is not added a second time.
                    BlockDbHandler db = new BlockDbHandler(context);
                    BlockObject block = new BlockObject(countryPrefix, blockNumber, 4, null);

                    //Final check
                    if (!db.isBlocked(block)) {
                        db.addBlocked(block);
                    }

                } else {
                    Toast.makeText(context, "Failed to add number to blocked numbers", Toast.LENGTH_SHORT).show();
                }

                dismiss();
            }
        });

        LinearLayout.LayoutParams okButtonLayoutParams2 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        okButtonLayoutParams2.gravity = Gravity.CENTER;

        TextView saveTextView = new TextView(context);

        saveTextView.setText(AppStrings.getInstance(context).saveText);

        saveTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        saveTextView.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
        saveTextView.setTextColor(Color.parseColor("#03A9F4"));

        okButton.addView(saveTextView, okButtonLayoutParams2);

        optionsContainer.addView(okButton, okButtonLayoutParams);

        optionsLayout.addView(blankSpace, temp2);


        optionsLayout.addView(optionsContainer, temp);
        bouncyLayout.addView(optionsLayout, optionsLayoutParamsLayoutLayoutParams);

        //set radius
        GradientDrawable gradientDrawable =new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{Color.parseColor("#FFFFFF"),Color.parseColor("#FFFFFF")});

        // mutate gives this drawable its own state, so setting corner radii cannot affect other
        // drawables that might share its constant state.
        gradientDrawable.mutate();

        int radius = 0;
        if( context != null){
            // 5dp converted to pixels and rounded up; for example, at density 2.625 this gives
            // 13.125 and then 14.
            radius = (int)Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,  context.getResources().getDisplayMetrics()));
        }

        // Eight values give an x and a y radius for each of the four corners, top-left through
        // bottom-left, so all corners are rounded equally.
        gradientDrawable.setCornerRadii(new float[]{radius , radius, radius,radius,radius,radius,radius,radius});

        bouncyLayout.setBackgroundDrawable(gradientDrawable);


        return bouncyLayout;
    }

    /**
     * Retrieve the emoji flag icon for a given country code
     * @param countryCode - country code (must be uppercase)
     * @return A string representation of the emoji flag that needs to have a font that supports emoji
     */
    private static String countryCodeToFlagEmoji(String countryCode) {
        // 0x41 is Letter A
        // 0x1F1E6 is Regional Indicator Symbol Letter A
        // Example :
        // firstLetter U => 20 + 0x1F1E6
        // secondLetter S => 18 + 0x1F1E6
        int firstLetter = Character.codePointAt(countryCode, 0) - 0x41 + 0x1F1E6;
        // Requires at least two characters, or codePointAt throws; callers catch that. Another
        // example: G is 0x47, so 0x47 - 0x41 = 6, and 6 + 0x1F1E6 = 0x1F1EC.
        int secondLetter = Character.codePointAt(countryCode, 1) - 0x41 + 0x1F1E6;
        // Each code point lies above the 16-bit range, so toChars returns a surrogate pair and the
        // result is four chars long.
        return new String(Character.toChars(firstLetter)) + new String(Character.toChars(secondLetter));
    }
}
