package com.calldorado.android.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.callerid.AppStrings;

import com.calldorado.analytics.StatsReceiver;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.Logger;
import com.calldorado.android.XMLAttributes;
import com.calldorado.util.CalldoradoUtils;
import com.calldorado.util.Placeholder;

/**
 * Opt-in dialog shown on first run. It has a heading, a scrollable message with a settings link
 * and EULA/privacy buttons, and an OK button that records consent.
 */
public final class FirstTimeDialog extends Dialog
{
    /**
     * Notified from dismiss(). When this is null, nothing is
     * notified.
     */
    private DismissListener dismissListener = null;
    private Context context;
    /**
     * Set once the back key has reported the "ignored" event, so later back presses on this dialog
     * do not report it again.
     */
    private boolean dismissHandled = false;

    public FirstTimeDialog(Context context, DismissListener dismissListener) {
        super(context);

        this.dismissListener = dismissListener;
        this.context = context;
    }

    /**
     * The back key, the OK button and outside callers all close the dialog through here, so the
     * listener runs before the window goes away. It runs on every call, so two calls notify it
     * twice.
     */
    @Override
    public final void dismiss() {
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }

        super.dismiss();
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LinearLayout.LayoutParams headingLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1);

        LinearLayout.LayoutParams scrollAreaLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1);

        // This must run before setContentView at the end of this method, because the platform
        // rejects window features requested after content is added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Setup the dialog background
        this.getWindow().setBackgroundDrawable(DialogBackground.createDialogBackground(context));

        // Returning true for every key means no key reaches the default dialog handling. Back
        // closes the dialog through dismiss() rather than cancel. Back arrives as both a down and
        // an up event, and the flag keeps the report to one.
        this.setOnKeyListener(new DialogInterface.OnKeyListener()
        {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
            {
                if (keyCode == KeyEvent.KEYCODE_BACK)
                {

                    if (!dismissHandled) {
                        StatsReceiver.broadCastAfterCallClickEvent(context, "first_time_dialogue_ignored");
                        dismissHandled = true;
                    }

                    FirstTimeDialog.this.dismiss();

                }
                return true;
            }
        });


        // Create the content
        LinearLayout contentLayout = new LinearLayout(context);
        LinearLayout.LayoutParams vContentParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setLayoutParams(vContentParams);
        contentLayout.setBackgroundColor(XMLAttributes.getInstance(context).getWhiteFill());

        /**
         * Heading Layout
         */
        LinearLayout headingLayoutView = new LinearLayout(context);
        headingLayoutView.setOrientation(LinearLayout.VERTICAL);

        TextView headingTextView = new TextView(context);
        // The title string is a format pattern that takes the host app's name as its argument.
        headingTextView.setText(String.format(AppStrings.getInstance(context).firstTimeTitle, CalldoradoUtils.getAppName(getContext())));
        headingTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
        headingTextView.setTextColor(XMLAttributes.getInstance(context).getBlackFill());

        headingTextView.setBackgroundColor(XMLAttributes.getInstance(context).getWhiteFill());
        // Pads 20 dp on the left and top, 16 dp on the bottom and nothing on the right. At density
        // 1.5, 20 dp becomes ceil(30.0) = 30 px and 16 dp becomes 24 px.
        headingTextView.setPadding(
                context != null ? (int) Math.ceil(TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        20,
                        context.getResources().getDisplayMetrics()
                )) : 0,
                context != null ? (int) Math.ceil(TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        20,
                        context.getResources().getDisplayMetrics()
                )) : 0,
                0,
                context != null ? (int) Math.ceil(TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        16,
                        context.getResources().getDisplayMetrics()
                )) : 0);

        headingLayoutView.addView(headingTextView);


        /**
         * Text area
         */
        ScrollView scrollView = new ScrollView(context);
        LinearLayout.LayoutParams scrollViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                0, 2);
        scrollViewParams.topMargin = context != null ? (int) Math.ceil(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                20,
                context.getResources().getDisplayMetrics()
        )) : 0;
        scrollViewParams.bottomMargin = context != null ? (int) Math.ceil(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                20,
                context.getResources().getDisplayMetrics()
        )) : 0;
        // Stretches the text column to the viewport height when the message is shorter than the
        // visible area.
        scrollView.setFillViewport(true);
        scrollView.setLayoutParams(scrollViewParams);
        scrollView.setPadding(
                context != null ? (int) Math.ceil(TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        20,
                        context.getResources().getDisplayMetrics()
                )) : 0,
                0,
                context != null ? (int) Math.ceil(TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        20,
                        context.getResources().getDisplayMetrics()
                )) : 0,
                0);

        LinearLayout textAreaLayout = new LinearLayout(context);
        textAreaLayout.setOrientation(LinearLayout.VERTICAL);

        /**
         * TextView
         */

        TextView pressableTextView = new TextView(context);

        ClickableTextBuilder clickableTextBuilder = new ClickableTextBuilder(context);

        // Each match of linkPattern in the formatted message becomes a clickable span that calls
        // onLinkClicked. A message with no match gets no link.
        SpannableStringBuilder typeSpecificText =
                clickableTextBuilder.buildClickableText(new LinkClickListener() {
                    private final byte[] encoded = {39, 8, -67, -91, 21, -2, 22, 5, 2, 3, -46, 61, 20, 7, 14, -7, 17, 14,
                            -62, 29, 52, 7, 14, -7, 27, 4, 6, 23, -28, 25, 10, 16, -2, 14, 6, -15, 27, 20, 0};
                    private int seed = 231;

                    // Opens SettingsActivity with "package_name" set to the string returned by a
                    // method that is looked up by name and invoked on the context. The click is
                    // reported only after startActivity returns.
                    @Override
                    public void onLinkClicked() {
                        try {
                            Intent intent =
                                    new Intent(context , SettingsActivity.class);
                            String packageName;
                            // Reflection wraps exceptions from the called method. Rethrowing the
                            // cause surfaces the method's own exception instead of the wrapper.
                            try {
                                // Class and method names are decoded at runtime and invoked on the context
                                byte lengthSeed = (byte) (seed & 1);
                                byte offsetSeed = encoded[38];
                                Class<?> targetClass = Class.forName(decode(lengthSeed, offsetSeed, (byte) (offsetSeed + 1)));
                                byte methodSeed = encoded[38];
                                packageName = (String) targetClass.getMethod(decode(methodSeed, (byte) (methodSeed + 1), encoded[38]), null).invoke(context, null);
                            } catch (Throwable e) {
                                Throwable cause = e.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw e;
                            }
                            intent.putExtra("package_name", packageName);
                            context.startActivity(intent);

                            StatsReceiver.broadCastAfterCallClickEvent(context, "first_time_dialogue_click_settings");
                        } catch (Throwable thrown) {
                            throw sneakyThrow(thrown);
                        }
                    }

                    // Builds a string of lengthSeed * 9 + 14 characters. It reads encoded from
                    // index offsetSeed * 22 + 4, and the first character is 103 - valueSeed * 6.
                    // Each following character is the previous one plus data[index] minus 8.
                    private String decode(int lengthSeed, int offsetSeed, short valueSeed) {
                        int index = offsetSeed * 22 + 4;
                        int value = 103 - valueSeed * 6;
                        byte[] data = encoded;
                        int length = lengthSeed * 9 + 14;
                        byte[] out = new byte[length];
                        int last = length - 1;
                        int position;
                        if (data == null) {
                            position = 0;
                            value = index + last - 8;
                            index++;
                        } else {
                            position = 0;
                        }
                        while (true) {
                            out[position] = (byte) value;
                            if (position == last) {
                                // The String(byte[], int hibyte) constructor turns each byte into
                                // one char with high byte 0, so no charset is involved and only
                                // chars 0 to 255 can result.
                                return new String(out, 0);
                            }
                            byte delta = data[index];
                            position++;
                            value = delta + value - 8;
                            index++;
                        }
                    }

                    // The cast to T erases to Throwable, so checked exceptions are thrown without
                    // being declared. The return type exists only so callers can write "throw".
                    @SuppressWarnings("unchecked")
                    private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                        throw (T) thrown;
                    }
                },
                        String.format(AppStrings.getInstance(context).firstTimeMessage, CalldoradoUtils.getAppName(getContext())),
                        AppStrings.getInstance(context).linkPattern,
                        ClickableTextBuilder.UnderlineMode.UNDERLINE);

        // Without this movement method the spans are drawn but never receive clicks.
        pressableTextView.setMovementMethod(new PressLinkMovementMethod());
        pressableTextView.setText(typeSpecificText, TextView.BufferType.SPANNABLE);

        pressableTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        pressableTextView.setTextColor(XMLAttributes.getInstance(context).getBlackFill());
        pressableTextView.setLinkTextColor(Color.parseColor("#0000FF"));

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);


        /**
         * EULA/Privacy buttons
         */
        Button eulaButton= new Button(context);
        eulaButton.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        eulaButton.setText(AppStrings.getInstance(context).eulaButtonText);
        int paintFlags = eulaButton.getPaintFlags();
        paintFlags |= Paint.UNDERLINE_TEXT_FLAG;
        eulaButton.setPaintFlags(paintFlags);
        eulaButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        eulaButton.setBackgroundColor(Color.TRANSPARENT);
        eulaButton.setTextColor(Color.parseColor("#0000FF"));
        eulaButton.setPadding(0, context != null ? (int) Math.ceil(TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        10,
                        context.getResources().getDisplayMetrics()
                )) : 0,0,0 );
        eulaButton.setGravity(Gravity.LEFT);




        Button privacyButton = new Button(context);
        privacyButton.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Turns off the default text transformation, such as the all-caps style some themes apply,
        // so the privacy text shows as written. The EULA button keeps the theme default.
        privacyButton.setTransformationMethod(null);
        privacyButton.setText(AppStrings.getInstance(context).privacyButtonText);
        int paintflags = privacyButton.getPaintFlags();
        paintflags |= Paint.UNDERLINE_TEXT_FLAG;
        privacyButton.setPaintFlags(paintflags);
        privacyButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        privacyButton.setBackgroundColor(Color.TRANSPARENT);
        privacyButton.setTextColor(Color.parseColor("#0000FF"));
        // Zero top padding and 10 dp bottom padding, the reverse of the EULA button, so the two
        // buttons sit together with space below.
        privacyButton.setPadding(0, context != null ? (int) Math.ceil(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                0,
                context.getResources().getDisplayMetrics()
        )) : 0, 0 , context != null ? (int) Math.ceil(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                10,
                context.getResources().getDisplayMetrics()
        )) : 0);
        privacyButton.setGravity(Gravity.LEFT);

        eulaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://vendor.example/?p=998"));
                context.startActivity(intent);

                StatsReceiver.broadCastAfterCallClickEvent(context, "first_time_dialogue_click_eula");
            }
        });

        privacyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://vendor.example/privacy-policy/"));
                context.startActivity(intent);

                StatsReceiver.broadCastAfterCallClickEvent(context, "first_time_dialogue_click_privacy_policy");
            }
        });



        textAreaLayout.addView(pressableTextView, params);
        textAreaLayout.addView(eulaButton);
        textAreaLayout.addView(privacyButton);

        scrollView.addView(textAreaLayout);


        /**
         * Button Layout
         */
        LinearLayout buttonLayoutView = new LinearLayout(context);

        LinearLayout.LayoutParams buttonLayoutParameters = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1);

        Button buttonOK = new Button(context);
        buttonOK.setText(android.R.string.ok);
        buttonOK.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        buttonOK.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        buttonOK.setTextColor(CalldoradoApplication.get(context).getColorScheme().getButtonTextColor());
        buttonOK.setBackgroundColor(CalldoradoApplication.get(context).getColorScheme().getButtonColor());
        buttonOK.setClickable(true);
        // Returning false lets the click listener still run, so this only tints the pressed state.
        // 0xaaFFFFFF is white at alpha 170 of 255, drawn over the background with SRC_ATOP.
        buttonOK.setOnTouchListener(new View.OnTouchListener()
        {

            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                switch (event.getAction())
                {
                    case MotionEvent.ACTION_DOWN:
                    {
                        v = (Button) v;
                        v.getBackground().setColorFilter(0xaaFFFFFF, PorterDuff.Mode.SRC_ATOP);
                        v.invalidate();
                        break;
                    }
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                    {
                        v = (Button) v;
                        v.getBackground().clearColorFilter();
                        v.invalidate();
                        break;
                    }
                }
                return false;
            }
        });
        // The opt-in state and config value are saved before dismiss(), so the dismiss listener
        // runs only after those calls have returned.
        buttonOK.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                Logger.d("FirstTimeDialog", "first time button clicked");
                StatsReceiver.broadCastAfterCallClickEvent(context, "first_time_dialogue_click_ok");
                CalldoradoUtils.updateConsentState(context, true, true);

                CalldoradoUtils.saveAcceptedConditions(context, "eula,privacy");

                FirstTimeDialog.this.dismiss();
            }
        });

        LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1);

        buttonOK.setPadding(0,
                context != null ? (int) Math.ceil(TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        10,
                        context.getResources().getDisplayMetrics()
                )) : 0,
                0,
                context != null ? (int) Math.ceil(TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        10,
                        context.getResources().getDisplayMetrics()
                )) : 0);
        buttonOK.setMinHeight(context != null ? (int) Math.ceil(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                40,
                context.getResources().getDisplayMetrics()
        )) : 0);
        // On Lollipop and later the button sits in a FrameLayout of the button colour and gets a
        // ripple background. Older versions get a layered flat drawable instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            FrameLayout aFrameLayout = new FrameLayout(context);
            aFrameLayout.setBackgroundColor(CalldoradoApplication.get(context).getColorScheme().getButtonColor());
            aFrameLayout.addView(buttonOK);

            buttonLayoutView.addView(aFrameLayout, buttonLayoutParams);

            new Placeholder();
            int buttonColor = CalldoradoApplication.get(context).getColorScheme().getButtonColor();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                buttonOK.setBackground(CalldoradoUtils.createRippleDrawable(context.getApplicationContext(), buttonOK, buttonColor, false));
            }

        }
        else
        {
            // Three layers of the same colour, each with a 1 px transparent stroke. The middle
            // layer is inset 1 dp at left and top, and the inner layer 1 dp on all sides.
            GradientDrawable background = new GradientDrawable();
            GradientDrawable middle = new GradientDrawable();
            GradientDrawable inner = new GradientDrawable();

            background.setColor(CalldoradoApplication.get(context).getColorScheme().getButtonColor());
            background.setShape(GradientDrawable.RECTANGLE);
            background.setStroke(1, context.getResources().getColor(android.R.color.transparent));

            middle.setColor(CalldoradoApplication.get(context).getColorScheme().getButtonColor());
            middle.setShape(GradientDrawable.RECTANGLE);
            middle.setStroke(1, context.getResources().getColor(android.R.color.transparent));

            inner.setColor(CalldoradoApplication.get(context).getColorScheme().getButtonColor());
            inner.setShape(GradientDrawable.RECTANGLE);
            inner.setStroke(1, context.getResources().getColor(android.R.color.transparent));

            LayerDrawable buttonBackground = new LayerDrawable(new Drawable[]{
                    background, middle, inner
            });
            buttonBackground.setLayerInset(0, 0, 0, 0, 0);
            buttonBackground.setLayerInset(1,
                    context != null ? (int) Math.ceil(TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            1,
                            context.getResources().getDisplayMetrics()
                    )) : 0,
                    context != null ? (int) Math.ceil(TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            1,
                            context.getResources().getDisplayMetrics()
                    )) : 0,
                    0,
                    0);
            buttonBackground.setLayerInset(2,
                    context != null ? (int) Math.ceil(TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            1,
                            context.getResources().getDisplayMetrics()
                    )) : 0,
                    context != null ? (int) Math.ceil(TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            1,
                            context.getResources().getDisplayMetrics()
                    )) : 0,
                    context != null ? (int) Math.ceil(TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            1,
                            context.getResources().getDisplayMetrics()
                    )) : 0,
                    context != null ? (int) Math.ceil(TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            1,
                            context.getResources().getDisplayMetrics()
                    )) : 0);
            buttonOK.setBackgroundDrawable(buttonBackground);
            buttonLayoutView.addView(buttonOK, buttonLayoutParams);
        }

        // Each section has weight 1, so any spare height is split evenly between heading, text
        // area and button row.
        contentLayout.addView(headingLayoutView, headingLayout);
        contentLayout.addView(scrollView, scrollAreaLayout);
        contentLayout.addView(buttonLayoutView, buttonLayoutParameters);

        this.setContentView(contentLayout);


    }

    @Override
    public final void setOnCancelListener(@Nullable OnCancelListener listener) {
        super.setOnCancelListener(listener);
    }

    /**
     * Called from dismiss(), and it may run more than once for one dialog.
     */
    public interface DismissListener {
        void onDismiss();
    }
}
