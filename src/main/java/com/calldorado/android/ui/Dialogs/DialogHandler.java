/*
 * Builds each dialog and overlay in code, with no XML layouts: a star rating, a written review,
 * naming a caller, picking a reminder delay, a web page, a reminder overlay and a quick SMS reply.
 * Each show method assembles a view tree from the shared factories createTitleView,
 * createButtonRow and the button builders, then shows it. After showing, it fetches the buttons
 * back out of the row by child index to attach click handlers, so the order in which views are
 * added to a row decides which handler each button gets. Results go back through small listener
 * interfaces supplied by the caller. Static fields carry state between calls: reminderDelay is
 * written by both the reminder dialog and the quick SMS dialog, and the quick SMS dialog stores
 * its activity, text field and last click event for its keyboard runnable and later handlers.
 */
package com.calldorado.android.ui.Dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import androidx.core.view.ViewCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;

import app.callerid.AppStrings;

import com.calldorado.analytics.StatsReceiver;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.Logger;
import com.calldorado.android.R;
import com.calldorado.android.XMLAttributes;
import com.calldorado.android.ui.CallerIdActivity;
import com.calldorado.android.ui.views.CustomRatingBar;
import com.calldorado.android.ui.views.SvgFontView;
import com.calldorado.android.ui.wic.WICAdapter;
import com.calldorado.android.ui.wic.animation.Animator;
import com.calldorado.android.ui.wic.animation.PropertyAnimator;
import com.calldorado.util.CalldoradoUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Every method is static and shares the static fields below. Two dialogs open at the same time
 * therefore read and write the same reminderDelay, selectedMessage and clickEvent.
 */
public class DialogHandler {
    static final String TAG = DialogHandler.class.getSimpleName();
    /**
     * Text field of the most recent quick SMS dialog. Each showQuickSmsDialog call replaces it,
     * and imeShowRunnable always targets the field that was created last.
     */
    private static EditText customMessageField;
    /**
     * Kept in a static field so that the time-set listener built together with it can dismiss it.
     * Each tap on the custom time option builds a new picker and overwrites this reference.
     */
    static TimePickerDialog timePickerDialog;
    /**
     * Read only by the quick SMS cancel button, which skips the reminder cancel step while this is
     * null.
     */
    private static ReminderCallback reminderCallback;
    /**
     * Activity of the last quick SMS dialog. It is stored so that imeShowRunnable and the focus
     * handler can reach InputMethodManager, so both depend on showQuickSmsDialog having run
     * first.
     */
    private static Context context;
    /**
     * Chosen reminder delay in milliseconds; 0 means nothing has been chosen. The reminder
     * dialog's confirm button ignores clicks while it is 0. Both the reminder options and the
     * quick SMS options write it, and showReminderDialog sets it back to 0 when it opens, so its
     * confirm button only delivers a value picked after that.
     */
    private static long reminderDelay = 0;
    /**
     * Last message chosen from an option or typed in the quick SMS dialog; it is null until one of
     * those sets it.
     */
    private static String selectedMessage = null;
    /**
     * Name of the stats event the quick SMS dialog broadcasts. An empty value means nothing is
     * sent. It is only filled when the dialog's activity is a CallerIdActivity, and it keeps its
     * last value across clicks until showQuickSmsDialog clears it for the next dialog.
     */
    private static String clickEvent = "";
    /**
     * Posted from the focus handler instead of being run inline, so that showSoftInput is asked
     * for on a later pass of the UI thread's message loop, after the focus change has been
     * handled. The focus handler removes this same instance when focus is lost, so a pending show
     * cannot fire after the keyboard was hidden.
     */
    private static Runnable imeShowRunnable = new Runnable() {
        @Override
        public void run() {
            // Uses the static context, so it must not run before showQuickSmsDialog has set it. A
            // null InputMethodManager is simply ignored.
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(customMessageField, 0);
            }
        }
    };

    /**
     * Shows a star rating dialog and reports the rating through listener. The bar uses whole stars
     * and starts at a score of 1. The button at row index 1, labelled with submitButtonText,
     * dismisses the dialog and calls onRatingSubmitted with the current score. The button at index 2,
     * labelled with reviewButtonText, dismisses it and calls onWriteReview with the same score. A null
     * listener just closes the dialog.
     */
    public static void showRatingDialog(Context context, final RatingCallback listener) {
        final Dialog dialog = new Dialog(context);

        LinearLayout layoutBackground = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutBackground.setLayoutParams(layoutParams);

        // top is reused for the left, top and right padding; only the bottom padding is smaller,
        // at 5 dp.
        int top = CalldoradoUtils.dpToPx(10, context);
        layoutBackground.setPadding(top, top, top, CalldoradoUtils.dpToPx(5, context));
        layoutBackground.setOrientation(LinearLayout.VERTICAL);
        layoutBackground.setBackgroundColor(XMLAttributes.getInstance(context).getDialogBackgroundColor());

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin = CalldoradoUtils.dpToPx(5, context);
        // Margins are only on the left and top, so the title sits 5 dp in from the card edge with
        // no extra gap below it.
        params.setMargins(margin, margin, 0, 0);

        TextView rDialogText = createTitleView(context, AppStrings.getInstance(context).rateDialogTitle);
        rDialogText.setPadding(margin, margin, margin, margin);
        rDialogText.setLayoutParams(params);
        rDialogText.setTextColor(Color.BLACK);
        layoutBackground.addView(rDialogText);

        ScoreCallback scoreCallback = new ScoreCallback() {
        };


        final CustomRatingBar ratingBar = new CustomRatingBar(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(CalldoradoUtils.dpToPx(10, context), CalldoradoUtils.dpToPx(15, context),
                CalldoradoUtils.dpToPx(10, context), CalldoradoUtils.dpToPx(15, context));
        ratingBar.setLayoutParams(lp);
        // Each star image is made by rendering an SvgFontView glyph into a drawable. The filled
        // glyph uses the on color and the blank glyph uses the off color, both at size 30.
        SvgFontView filledView = new SvgFontView(context, "\ue907");
        filledView.setColor(XMLAttributes.getInstance(context).getRatingStarOnColor());
        filledView.setSize(30);
        ratingBar.setStarOnResource(CalldoradoUtils.getViewDrawable(context, filledView));

        SvgFontView blankView = new SvgFontView(context, "\ue922");
        blankView.setColor(XMLAttributes.getInstance(context).getRatingStarOffColor());
        blankView.setSize(30);
        ratingBar.setStarOffResource(CalldoradoUtils.getViewDrawable(context, blankView));
        ratingBar.setStarPadding(CalldoradoUtils.dpToPx(10, context));
        ratingBar.setHalfStars(false);
        // The images, padding and half-star setting are all applied before setupStars, and the
        // initial score of 1 is set after it.
        ratingBar.setupStars();
        ratingBar.setScore(1f);
        // The callback only logs. The buttons read the score straight from the bar when they are
        // clicked.
        ratingBar.setOnScoreChanged(new CustomRatingBar.IRatingBarCallbacks() {
            @Override
            public void onScoreChanged(float score) {
                Logger.debug("RatingBar", "Rating: " + score);
            }
        });

        layoutBackground.addView(ratingBar);

        final LinearLayout buttonRow = createButtonRow(context);

        // The weight-1 spacer takes all spare width, which pushes the two buttons to the right end
        // of the row. It is also child 0, so the buttons end up at indexes 1 and 2.
        View spacer = new View(context);
        LinearLayout.LayoutParams spacerParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        );
        spacerParams.weight = 1.0f;
        spacer.setLayoutParams(spacerParams);
        buttonRow.addView(spacer);

        int padding = CalldoradoUtils.dpToPx(15, context);
        Button nevermindButton = new Button(context);
        LinearLayout.LayoutParams nevermindParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        nevermindParams.setMargins(0, 0, CalldoradoUtils.dpToPx(4, context), 0);
        nevermindParams.gravity = Gravity.RIGHT;
        nevermindButton.setLayoutParams(nevermindParams);
        nevermindButton.setTextColor(Color.BLACK);
        nevermindButton.setBackgroundColor(Color.TRANSPARENT);
        nevermindButton.setPadding(padding, padding, padding, padding);

        // Both branches set the same text; on API 14 and above, all-caps is also turned off so the
        // mixed case shows. Example: "SUBMIT" becomes "Submit". An empty submitButtonText would
        // make substring(0, 1) throw.
        if (Build.VERSION.SDK_INT >= 14) {
            nevermindButton.setAllCaps(false);
            nevermindButton.setText(AppStrings.getInstance(context).submitButtonText.substring(0, 1).toUpperCase(Locale.getDefault()) + AppStrings.getInstance(context).submitButtonText.substring(1).toLowerCase(Locale.getDefault()));
        } else {
            nevermindButton.setText(AppStrings.getInstance(context).submitButtonText.substring(0, 1).toUpperCase(Locale.getDefault()) + AppStrings.getInstance(context).submitButtonText.substring(1).toLowerCase(Locale.getDefault()));
        }

        nevermindButton.setTextColor(XMLAttributes.getInstance(context).getDialogButtonTextColor());
        // The text size is taken from XMLAttributes and then set to 14 two lines later, so 14 is
        // what shows.
        nevermindButton.setTextSize(XMLAttributes.getInstance(context).getButtonTextSize());
        nevermindButton.setTypeface(null, Typeface.BOLD);
        nevermindButton.setTextSize(14);

        buttonRow.addView(nevermindButton);

        Button reviewButton = createLabeledButton(context, AppStrings.getInstance(context).reviewButtonText);
        buttonRow.addView(reviewButton);

        layoutBackground.addView(buttonRow);

        // The window feature must be requested before setContentView. The framework rejects
        // requestFeature once content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layoutBackground);
        // Applied after setContentView so the window fills the screen width while its height wraps
        // the content.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();

        // Looked up after show by position in buttonRow. Index 0 is the spacer, so index 1 is
        // nevermindButton and index 2 is reviewButton. Inserting or reordering views in the row
        // changes which handler each button gets.
        Button nevermindbtn = (Button) buttonRow.getChildAt(1);
        Button reviewbtn = (Button) buttonRow.getChildAt(2);

        nevermindbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs, so the listener always sees it
                // closed.
                dialog.dismiss();
                if (listener != null) {
                    listener.onRatingSubmitted(ratingBar.getScore());
                }
            }
        });
        reviewbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onWriteReview(ratingBar.getScore());
                }
            }
        });
    }

    /**
     * Shows a free-text review dialog. The button at index 1 closes the dialog and, when
     * fromSearch is true, broadcasts the cancel event. The button at index 2 broadcasts the submit
     * event when fromSearch is true, closes the dialog, and passes the typed text to
     * listener.onFeedbackEntered. That text may be empty; nothing checks it.
     */
    public static void showFeedbackDialog(final Context context, final boolean fromSearch, final FeedbackCallback listener) {
        final Dialog dialog = new Dialog(context);

        LinearLayout layoutBackground = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutBackground.setLayoutParams(layoutParams);
        layoutBackground.setOrientation(LinearLayout.VERTICAL);
        int top = CalldoradoUtils.dpToPx(10, context);
        layoutBackground.setPadding(top, top, top, CalldoradoUtils.dpToPx(5, context));
        layoutBackground.setBackgroundColor(XMLAttributes.getInstance(context).getDialogBackgroundColor());

        TextView writeDialogText = createTitleView(context, AppStrings.getInstance(context).writeReviewTitle);
        writeDialogText.setTextColor(Color.BLACK);
        int margin = CalldoradoUtils.dpToPx(5, context);
        writeDialogText.setPadding(margin, margin, margin, margin);

        layoutBackground.addView(writeDialogText);

        final EditText editText = new EditText(context);
        // The underline drawable replaces the default EditText background, so the field is drawn
        // as a single line under the text.
        editText.setBackgroundResource(R.drawable.cdo_edit_underline);

        int padding = CalldoradoUtils.dpToPx(15, context);
        int top1 = CalldoradoUtils.dpToPx(10, context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(padding, top1, padding, padding);

        editText.setLayoutParams(lp);
        editText.setTextColor(Color.GRAY);
        layoutBackground.addView(editText);

        final LinearLayout buttonRow = createButtonRow(context);

        View spacer = new View(context);
        LinearLayout.LayoutParams spacerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        spacerParams.weight = 1.0f;
        spacer.setLayoutParams(spacerParams);

        buttonRow.addView(spacer);

        // okButton is added before cancelButton. okButton, whose text comes from cancelText,
        // therefore lands at index 1 and gets the cancel handler. cancelButton, labelled with
        // submitButtonText, lands at index 2 and gets the submit handler.
        Button okButton = createOkButton(context);


        Button cancelButton = createLabeledButton(context, AppStrings.getInstance(context).submitButtonText);
        buttonRow.addView(okButton);

        buttonRow.addView(cancelButton);

        layoutBackground.addView(buttonRow);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layoutBackground);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();

        Button cancelbtn = (Button) buttonRow.getChildAt(1);
        Button okbtn = (Button) buttonRow.getChildAt(2);

        cancelbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stats are sent only for the search flow here. When fromSearch is false, neither
                // button broadcasts anything.
                if (fromSearch) {
                    StatsReceiver.broadCastAfterCallClickEvent(context, "search_click_rate_review_cancel");
                }
                dialog.dismiss();
            }
        });
        okbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fromSearch) {
                    StatsReceiver.broadCastAfterCallClickEvent(context, "search_click_rate_review_submit");
                }
                dialog.dismiss();
                if (listener != null) {
                    listener.onFeedbackEntered(editText.getText().toString());
                }
            }
        });
    }

    /**
     * Asks for a name for the caller. Unlike the other dialogs, submit does not dismiss it: the
     * dialog is passed to listener.onNameEntered with the text, and the listener decides when to close
     * it. With a null listener, the submit button only broadcasts its event and the dialog stays
     * open. Cancel always broadcasts and closes.
     */
    public static void showIdentifyContactDialog(final Context context, final boolean fromSearch, final ContactNameCallback listener) {
        final Dialog dialog = new Dialog(context);

        LinearLayout layoutBackground = new LinearLayout(context);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int top = CalldoradoUtils.dpToPx(10, context);
        layoutBackground.setPadding(top, top, top, CalldoradoUtils.dpToPx(5, context));
        layoutBackground.setLayoutParams(layoutParams);
        layoutBackground.setOrientation(LinearLayout.VERTICAL);
        layoutBackground.setBackgroundColor(XMLAttributes.getInstance(context).getDialogBackgroundColor());

        TextView identifyDialogText = createTitleView(context, AppStrings.getInstance(context).identifyContactTitle);
        layoutBackground.addView(identifyDialogText);

        final EditText editText = new EditText(context);
        editText.setBackgroundResource(R.drawable.cdo_edit_underline);

        int padding = CalldoradoUtils.dpToPx(15, context);
        int top1 = CalldoradoUtils.dpToPx(10, context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(padding, top1, padding, padding);

        editText.setLayoutParams(lp);
        int paddingValue = CalldoradoUtils.dpToPx(10, context);
        editText.setPadding(paddingValue, paddingValue, paddingValue, paddingValue);
        editText.setTextColor(XMLAttributes.getInstance(context).getDialogTextColor());
        // The field is a single line of 17 dp text with a light gray hint, padded 10 dp on every
        // side inside 15 dp side margins.
        editText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);

        editText.setSingleLine(true);
        editText.setHint(AppStrings.getInstance(context).identifyContactHint);
        editText.setHintTextColor(Color.LTGRAY);

        layoutBackground.addView(editText);

        final LinearLayout buttonRow = createButtonRow(context);
        View spacer = new View(context);
        LinearLayout.LayoutParams spacerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        spacerParams.weight = 1.0f;
        spacer.setLayoutParams(spacerParams);
        buttonRow.addView(spacer);
        Button okButton = createOkButton(context);
        Button cancelButton = createLabeledButton(context, AppStrings.getInstance(context).submitButtonText);
        buttonRow.addView(okButton);
        buttonRow.addView(cancelButton);

        layoutBackground.addView(buttonRow);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layoutBackground);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();

        Button cancelbtn = (Button) buttonRow.getChildAt(1);
        Button okbtn = (Button) buttonRow.getChildAt(2);

        cancelbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each button always sends exactly one event. The name has a search_ prefix when
                // fromSearch is true and an aftercall_ prefix otherwise.
                if (fromSearch) {
                    StatsReceiver.broadCastAfterCallClickEvent(context, "search_identify_contact_click_cancel");
                } else {
                    StatsReceiver.broadCastAfterCallClickEvent(context, "aftercall_identify_contact_click_cancel");
                }
                dialog.dismiss();
            }
        });
        okbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fromSearch) {
                    StatsReceiver.broadCastAfterCallClickEvent(context, "search_identify_contact_click_submit");
                } else {
                    StatsReceiver.broadCastAfterCallClickEvent(context, "aftercall_identify_contact_click_submit");
                }

                if (listener != null) {
                    listener.onNameEntered(dialog, editText.getText().toString());
                }
            }
        });
    }


    /**
     * Shared title builder. It adds no bottom padding, so the next view starts directly under the
     * text, and it applies the text size from XMLAttributes as dip. Callers often override the
     * padding and color afterwards.
     */
    public static TextView createTitleView(Context context, String title) {
        TextView titleView = new TextView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleView.setLayoutParams(layoutParams);
        int padding = CalldoradoUtils.dpToPx(5, context);
        titleView.setPadding(padding, padding, padding, 0);
        titleView.setText(title);

        titleView.setTextColor(XMLAttributes.getInstance(context).getDialogTextColor());
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, XMLAttributes.getInstance(context).getDialogTitleTextSize());
        return titleView;
    }


    /**
     * A full-width horizontal row with a fixed 60 dp height. Callers add an optional weighted
     * spacer and then their buttons, and read the buttons back by index after the dialog is shown.
     */
    public static LinearLayout createButtonRow(Context context) {
        final LinearLayout buttonRow = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CalldoradoUtils.dpToPx(60, context));
        buttonRow.setLayoutParams(layoutParams);
        buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        return buttonRow;
    }

    /**
     * Flat, transparent, right-gravity button with 15 dp padding and a 4 dp right margin. Its text
     * is first set to okText and then replaced by the capitalized cancelText, so the cancelText
     * version is what shows. Every dialog here that uses this button attaches its cancel handler
     * to it.
     */
    public static Button createOkButton(Context context) {
        int padding = CalldoradoUtils.dpToPx(15, context);
        Button okButton = new Button(context);
        LinearLayout.LayoutParams okParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        okParams.setMargins(0, 0, CalldoradoUtils.dpToPx(4, context), 0);
        okParams.gravity = Gravity.RIGHT;
        okButton.setLayoutParams(okParams);
        okButton.setText(AppStrings.getInstance(context).okText);
        okButton.setTextColor(Color.BLACK);
        okButton.setBackgroundColor(Color.TRANSPARENT);
        okButton.setPadding(padding, padding, padding, padding);

        if (Build.VERSION.SDK_INT >= 14) {
            okButton.setAllCaps(false);
            okButton.setText(AppStrings.getInstance(context).cancelText.substring(0, 1).toUpperCase(Locale.getDefault()) + AppStrings.getInstance(context).cancelText.substring(1).toLowerCase(Locale.getDefault()));
        } else {
            okButton.setText(AppStrings.getInstance(context).cancelText.substring(0, 1).toUpperCase(Locale.getDefault()) + AppStrings.getInstance(context).cancelText.substring(1).toLowerCase(Locale.getDefault()));
        }

        okButton.setTextColor(XMLAttributes.getInstance(context).getDialogButtonTextColor());
        okButton.setTextSize(14);
        okButton.setTypeface(null, Typeface.BOLD);
        return okButton;
    }

    /**
     * Same flat style, but with a 25 dp right margin and padding given in raw pixels (5, 5, 10, 0)
     * rather than dp. setAllCaps is called without the API 14 check the other builders make.
     */
    public static Button createCancelButton(Context context) {
        Button cancelButton = new Button(context);
        LinearLayout.LayoutParams okParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        okParams.gravity = Gravity.RIGHT;
        okParams.setMargins(0, 0, CalldoradoUtils.dpToPx(25, context), 0);
        cancelButton.setLayoutParams(okParams);
        cancelButton.setBackgroundColor(Color.TRANSPARENT);
        cancelButton.setPadding(5, 5, 10, 0);
        cancelButton.setTypeface(null, Typeface.BOLD);
        cancelButton.setAllCaps(false);
        cancelButton.setText(AppStrings.getInstance(context).cancelText.substring(0, 1).toUpperCase(Locale.getDefault()) + AppStrings.getInstance(context).cancelText.substring(1).toLowerCase(Locale.getDefault()));
        cancelButton.setTextColor(Color.parseColor("#000000"));
        cancelButton.setTextSize(14);
        return cancelButton;
    }

    /**
     * Flat bold button labelled with sendText, ellipsized at the end if it is too long. The quick
     * SMS dialog uses it as its send button.
     */
    public static Button createLinkButton(Context context) {
        Button linkButton = new Button(context);
        LinearLayout.LayoutParams canParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        canParams.gravity = Gravity.RIGHT;
        linkButton.setLayoutParams(canParams);
        linkButton.setEllipsize(TextUtils.TruncateAt.END);
        linkButton.setBackgroundColor(Color.TRANSPARENT);
        linkButton.setPadding(10, 5, 5, 0);
        linkButton.setTypeface(null, Typeface.BOLD);
        linkButton.setAllCaps(false);
        linkButton.setText(AppStrings.getInstance(context).sendText);
        linkButton.setTextColor(Color.parseColor("#000000"));
        linkButton.setTextSize(14);
        return linkButton;
    }

    /**
     * Width 0 with weight 1, so two of these in one row split its width equally and fill its
     * height. The background is a state drawable built from the button color at 0.8 alpha and the
     * plain button color. The label is the capitalized cancelText.
     */
    public static Button createHalfWidthButton(Context context) {
        Button wrappedButton = new Button(context);
        LinearLayout.LayoutParams okParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        okParams.weight = 1.0f;
        wrappedButton.setLayoutParams(okParams);
        CalldoradoUtils.setBackgroundCompat(wrappedButton, CalldoradoUtils.createColorStateDrawable(
                CalldoradoUtils.adjustAlpha(XMLAttributes.getInstance(context).getButtonColor(), 0.8f),
                XMLAttributes.getInstance(context).getButtonColor()));

        wrappedButton.setGravity(Gravity.CENTER);
        wrappedButton.setEllipsize(TextUtils.TruncateAt.END);
        wrappedButton.setPadding(0, 0, 0, 0);
        if (Build.VERSION.SDK_INT >= 14) {
            wrappedButton.setAllCaps(false);
            wrappedButton.setText(AppStrings.getInstance(context).cancelText.substring(0, 1).toUpperCase(Locale.getDefault()) + AppStrings.getInstance(context).cancelText.substring(1).toLowerCase(Locale.getDefault()));
        } else {
            wrappedButton.setText(AppStrings.getInstance(context).cancelText.substring(0, 1).toUpperCase(Locale.getDefault()) + AppStrings.getInstance(context).cancelText.substring(1).toLowerCase(Locale.getDefault()));
        }

        wrappedButton.setTextColor(Color.parseColor("#000000"));
        wrappedButton.setTextSize(XMLAttributes.getInstance(context).getButtonTextSize());
        wrappedButton.setTypeface(null, Typeface.BOLD);
        return wrappedButton;
    }

    /**
     * Same look as createOkButton, but showing the caller's label. okText is set first and then
     * replaced by the capitalized label. Example: "confirm" becomes "Confirm" and "OK" becomes
     * "Ok". label must be non-empty, because substring(0, 1) throws on an empty string.
     */
    public static Button createLabeledButton(Context context, String label) {
        int padding = CalldoradoUtils.dpToPx(15, context);
        Button labeledButton = new Button(context);
        LinearLayout.LayoutParams okParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        okParams.setMargins(0, 0, CalldoradoUtils.dpToPx(4, context), 0);
        okParams.gravity = Gravity.RIGHT;
        labeledButton.setLayoutParams(okParams);
        labeledButton.setText(AppStrings.getInstance(context).okText);
        labeledButton.setTextColor(Color.BLACK);
        labeledButton.setBackgroundColor(Color.TRANSPARENT);
        labeledButton.setPadding(padding, padding, padding, padding);

        if (Build.VERSION.SDK_INT >= 14) {
            labeledButton.setAllCaps(false);
            labeledButton.setText(label.substring(0, 1).toUpperCase(Locale.getDefault()) + label.substring(1).toLowerCase(Locale.getDefault()));
        } else {
            labeledButton.setText(label.substring(0, 1).toUpperCase(Locale.getDefault()) + label.substring(1).toLowerCase(Locale.getDefault()));
        }

        // The XMLAttributes text size is set first and then overwritten by 14, so 14 is what
        // shows.
        labeledButton.setTextSize(XMLAttributes.getInstance(context).getButtonTextSize());
        labeledButton.setTypeface(null, Typeface.BOLD);
        labeledButton.setTextSize(14);
        return labeledButton;
    }

    /**
     * Like createHalfWidthButton, it splits the row width by weight, but it uses the secondary
     * button and text colors and a caller-supplied label. Text may wrap to two lines and is
     * ellipsized after that. The minimum heights are zeroed, padding is 0 and font padding is off,
     * so the label can use the whole button height.
     */
    public static Button createWrappedButton(Context context, String label) {
        Button wrappedButton = new Button(context);
        LinearLayout.LayoutParams okParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        okParams.weight = 1.0f;
        wrappedButton.setLayoutParams(okParams);
        CalldoradoUtils.setBackgroundCompat(wrappedButton, CalldoradoUtils.createColorStateDrawable(
                CalldoradoUtils.adjustAlpha(XMLAttributes.getInstance(context).getSecondaryButtonColor(), 0.8f),
                XMLAttributes.getInstance(context).getSecondaryButtonColor()));

        wrappedButton.setGravity(Gravity.CENTER);
        wrappedButton.setMaxLines(2);
        wrappedButton.setEllipsize(TextUtils.TruncateAt.END);
        wrappedButton.setMinHeight(0);
        wrappedButton.setTypeface(null, Typeface.BOLD);
        wrappedButton.setMinimumHeight(0);
        wrappedButton.setPadding(0, 0, 0, 0);
        wrappedButton.setIncludeFontPadding(false);
        if (Build.VERSION.SDK_INT >= 14) {
            wrappedButton.setAllCaps(false);
            wrappedButton.setText(label.substring(0, 1).toUpperCase(Locale.getDefault()) + label.substring(1).toLowerCase(Locale.getDefault()));
        } else {
            wrappedButton.setText(label.substring(0, 1).toUpperCase(Locale.getDefault()) + label.substring(1).toLowerCase(Locale.getDefault()));
        }

        wrappedButton.setTextColor(XMLAttributes.getInstance(context).getSecondaryButtonTextColor());
        wrappedButton.setTextSize(XMLAttributes.getInstance(context).getButtonTextSize());
        wrappedButton.setTypeface(null, Typeface.BOLD);
        return wrappedButton;
    }


    /**
     * Lets the user pick a reminder delay from four options and returns it in milliseconds. The
     * first three options set reminderDelay directly. The fourth opens a time picker and sets
     * reminderDelay from the chosen clock time. The confirm button passes reminderDelay to
     * callback.onTimeSelected and closes the dialog, but does nothing while reminderDelay is 0.
     * The other button calls onCancel and closes the dialog.
     */
    public static void showReminderDialog(final Context context, final ReminderCallback callback) {
        reminderDelay = 0;

        final Dialog dialog = new Dialog(context);

        LinearLayout layoutBackground = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams = new
                LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutBackground.setLayoutParams(layoutParams);
        layoutBackground.setOrientation(LinearLayout.VERTICAL);
        layoutBackground.setBackgroundColor(XMLAttributes.getInstance(context).getCardBackgroundColor());
        layoutBackground.addView(DialogHandler.createTitleView(context, AppStrings.getInstance(context).reminderTitle));
        // The order of the options fixes the positions the selection switch below relies on: 0 is
        // five minutes, 1 is thirty minutes, 2 is one hour and 3 is a custom time.
        ArrayList<String> wicOptions = new ArrayList<>();
        wicOptions.add(AppStrings.getInstance(context).reminderIn5Minutes);
        wicOptions.add(AppStrings.getInstance(context).reminderIn30Minutes);
        wicOptions.add(AppStrings.getInstance(context).reminderIn1Hour);
        wicOptions.add(AppStrings.getInstance(context).reminderCustomTime);

        WICAdapter wicAdapter = new WICAdapter(context, wicOptions, false);

        LinearLayout.LayoutParams allocateSpaceforCustomMsgField = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        allocateSpaceforCustomMsgField.setMargins(0, CalldoradoUtils.dpToPx(15, context), 0, 0);

        final ListView wicListView = new ListView(context);
        // A gradient of three identical black stops draws as a solid black divider, 1 dp high.
        GradientDrawable sge = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, new int[]{Color.BLACK, Color.BLACK, Color.BLACK});
        wicListView.setDivider(sge);
        wicListView.setDividerHeight(CalldoradoUtils.dpToPx(1, context));
        wicListView.setBackgroundColor(XMLAttributes.getInstance(context).getCardBackgroundColor());
        wicListView.setAdapter(wicAdapter);
        wicListView.setItemsCanFocus(true);

        wicAdapter.setWicOptionListener(new WICAdapter.WicOptionListener() {
            @Override
            public void onOptionSelected(int pos, String message) {
                // Each row holds its radio button under id 2000
                for (int i = 0; i < wicListView.getChildCount(); i++) {
                    // Checks the radio button of the tapped row and unchecks all the others, so
                    // only one row appears selected. Child index i is compared with pos directly,
                    // which assumes the visible children start at adapter position 0.
                    RadioButton rb = (RadioButton) wicListView.getChildAt(i).findViewById(2000);
                    if (pos == i) {
                        rb.setChecked(true);
                    } else {
                        rb.setChecked(false);
                    }
                }

                switch (pos) {
                    case 0:
                        // 5 × 60 × 1000 = 300000 ms. The next cases use 30 × 60 × 1000 = 1800000
                        // ms and 60 × 60 × 1000 = 3600000 ms.
                        reminderDelay = 300000;
                        break;

                    case 1:
                        reminderDelay = 1800000;
                        break;

                    case 2:
                        reminderDelay = 3600000;
                        break;

                    case 3:
                        // Bridges the picker result into reminderDelay. Choosing a time overwrites
                        // whatever an earlier option set.
                        TimeCallback tc = new TimeCallback() {
                            @Override
                            public void onTimeSelected(long timeDiff) {
                                reminderDelay = timeDiff;
                            }
                        };

                        // c is taken when the option is tapped. It supplies the picker's starting
                        // hour and minute and is also the base the chosen time is measured from.
                        final Calendar c = Calendar.getInstance();
                        int hour = c.get(Calendar.HOUR_OF_DAY);
                        int minute = c.get(Calendar.MINUTE);

                        // The final true argument selects the 24-hour view. The picker opens on
                        // top of the reminder dialog, which stays open behind it.
                        timePickerDialog = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                                // selectedTime keeps today's date and the seconds and milliseconds
                                // of the moment the time is set. Only the hour and minute are
                                // replaced.
                                Calendar selectedTime = Calendar.getInstance();
                                selectedTime.set(Calendar.HOUR_OF_DAY, hourOfDay);
                                selectedTime.set(Calendar.MINUTE, minute);


                                // Example: the option is tapped at 22:30 and 08:15 is picked.
                                // selectedTime is today at 08:15, so the difference is about
                                // −51300000 ms (−14 h 15 min). Adding a day gives about 35100000
                                // ms, or 9 h 45 min. Picking the current hour and minute leaves
                                // only the seconds elapsed since c was taken.
                                long timeDiff = selectedTime.getTimeInMillis() - c.getTimeInMillis();
                                // A time earlier than now means the same time tomorrow
                                if (timeDiff < 0) {
                                    // 24 × 60 × 60 × 1000 = 86400000 ms. Adding one day moves a
                                    // past clock time to the same time tomorrow.
                                    timeDiff = 24 * 60 * 60 * 1000 + timeDiff;
                                }

                                Logger.debug(TAG, "timeDiff " + timeDiff);

                                if (tc != null) {
                                    tc.onTimeSelected(timeDiff);
                                }

                                // Dismissed through the static reference, which at this point
                                // holds the picker this listener belongs to.
                                timePickerDialog.dismiss();
                            }

                        }, hour, minute, true);
                        timePickerDialog.setTitle(AppStrings.getInstance(context).pickTimeTitle);
                        timePickerDialog.show();
                        break;
                }
            }

        });
        layoutBackground.addView(wicListView, allocateSpaceforCustomMsgField);

        // This row has no spacer, so the first button added is child 0 and the second is child 1.
        final LinearLayout buttonRow = createButtonRow(context);
        Button sendButton = createOkButton(context);
        buttonRow.addView(sendButton);

        Button cancelButton = createLabeledButton(context, AppStrings.getInstance(context).reminderConfirmText);
        buttonRow.addView(cancelButton);

        layoutBackground.addView(buttonRow);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layoutBackground);
        dialog.getWindow().
                setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);

        dialog.show();

        // Child 0 comes from createOkButton (cancelText) and gets the cancel handler. Child 1 is
        // labelled with reminderConfirmText and gets the confirm handler.
        Button cancelButton2 = (Button) buttonRow.getChildAt(0);
        Button sendButton2 = (Button) buttonRow.getChildAt(1);

        cancelButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    // onCancel runs before the dialog closes, and reminderDelay is left as it was.
                    callback.onCancel();
                }
                dialog.dismiss();
            }
        });

        sendButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Logger.debug(TAG, "send button pressed 2");
                // While reminderDelay is 0 the click does nothing and the dialog stays open. Any
                // nonzero value is delivered and the dialog closes.
                if (reminderDelay != 0) {
                    if (callback != null) {
                        callback.onTimeSelected(reminderDelay);
                    }
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Result of showReminderDialog. onCancel is called from the cancel button. onTimeSelected
     * receives the delay in milliseconds, measured from when the option was chosen.
     */
    public interface ReminderCallback {
        void onCancel();

        void onTimeSelected(long time);
    }

    /**
     * Shows url in a full-screen dialog with a transparent window. A WebView is inset 25 dp on the
     * left, top and right and 50 dp at the bottom, and a round black close button sits in the
     * top-right corner. JavaScript is enabled, and links clicked inside the page load in the same
     * WebView.
     */
    public static void showWebDialog(Context context, String url) {
        final Dialog webDialog = new Dialog(context);
        RelativeLayout webDialogLayout = new RelativeLayout(context);
        webDialogLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webDialogLayout.setBackgroundColor(Color.TRANSPARENT);

        RelativeLayout wrapper = new RelativeLayout(context);
        RelativeLayout.LayoutParams wrapperParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        int margin = CalldoradoUtils.dpToPx(25, context);
        wrapperParams.setMargins(margin, margin, margin, CalldoradoUtils.dpToPx(50, context));
        wrapper.setLayoutParams(wrapperParams);

        WebView myWebView = new WebView(context);
        myWebView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        myWebView.getSettings().setJavaScriptEnabled(true);
        myWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        myWebView.loadUrl(url);

        myWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            }
        });

        myWebView.loadUrl(url);
        wrapper.addView(myWebView);

        webDialogLayout.addView(wrapper);

        SvgFontView crossButton = new SvgFontView(context, "\ue927");
        crossButton.setColor(Color.WHITE);
        crossButton.setSize(15);
        // 10 dp converted to pixels and rounded up. At density 2.625 that is 26.25, which becomes
        // 27. It stays 0 when context is null.
        int dp = 0;
        if (context != null) {
            dp = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics()));
        }
        crossButton.setPadding(dp, dp, dp, dp);

        // Round black background behind the close icon
        GradientDrawable shape = new GradientDrawable();
        // An 80 dp radius is far more than half the button's size, so the background is drawn
        // fully rounded.
        int px3 = 0;
        if (context != null) {
            px3 = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, context.getResources().getDisplayMetrics()));
        }
        shape.setCornerRadius(px3);
        shape.setColor(Color.BLACK);
        crossButton.setBackgroundDrawable(shape);

        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        imageParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        imageParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);

        // Half of 25 dp in pixels, using integer division (66 px gives 33). The close button
        // therefore overlaps the corner of the inset web area.
        imageParams.setMargins(0, CalldoradoUtils.dpToPx(25, context) / 2, CalldoradoUtils.dpToPx(25, context) / 2, 0);
        crossButton.setLayoutParams(imageParams);
        crossButton.setClickable(true);


        webDialogLayout.addView(crossButton);
        crossButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                webDialog.dismiss();
            }
        });

        webDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        webDialog.setContentView(webDialogLayout);
        // Removing the window background leaves only the inset WebView and the close button drawn
        // over whatever is behind the dialog.
        webDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The window attributes are copied first so that only the width and height change. Both
        // are then set in pixels to the full screen size.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = webDialog.getWindow();
        lp.copyFrom(window.getAttributes());

        lp.width = CalldoradoUtils.getScreenWidth(context);
        lp.height = CalldoradoUtils.getScreenHeight(context);
        window.setAttributes(lp);
        webDialog.show();

    }


    /**
     * Result of showReminderOverlay. One method is called by each button once the overlay has
     * started closing.
     */
    public interface ActionCallback {
        void onCancel();

        void onConfirm();
    }

    /**
     * Shows a card with a title, the fixed reminder message and two buttons over a scrim of
     * half-transparent black. When systemWindow is true, the overlay is added to WindowManager as
     * its own full-screen window. Otherwise it is added to parent and faded in over 250 ms. Either
     * button removes it, immediately for a window or after a 250 ms fade for a parent, and then
     * calls onCancel or onConfirm on listener.
     */
    public static void showReminderOverlay(Context context, String title, final ActionCallback listener, final ViewGroup parent, final boolean systemWindow) {
        final FrameLayout overlay = new FrameLayout(context);
        FrameLayout.LayoutParams backgroundParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        overlay.setLayoutParams(backgroundParams);
        // Black at 0.5 alpha darkens what lies behind the card. The 20 dp padding keeps the card
        // away from the screen edges.
        overlay.setBackgroundColor(CalldoradoUtils.adjustAlpha(Color.BLACK, 0.5f));
        int padding = CalldoradoUtils.dpToPx(20, context);
        overlay.setPadding(padding, padding, padding, padding);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = android.view.Gravity.CENTER;

        final WindowManager reminderWm;


        int override = CalldoradoUtils.dpToPx(5, context);
        int large = CalldoradoUtils.dpToPx(10, context);
        LinearLayout content = new LinearLayout(context);
        // Left padding is 5 dp + 10 dp = 15 dp and top padding is 10 dp. The right and bottom
        // edges get none, so the button row reaches the card edge.
        content.setPadding(override + large, large, 0, 0);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.LEFT);

        CalldoradoUtils.setRoundedBackground(content, XMLAttributes.getInstance(context).getCardBackgroundColor(), 2);

        content.addView(createTitleView(context, title));

        TextView message = new TextView(context);
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        message.setLayoutParams(layoutParams1);
        int padding2 = CalldoradoUtils.dpToPx(5, context);
        message.setPadding(padding2, large, padding2, padding2);
        message.setText(AppStrings.getInstance(context).reminderOverlayMessage);
        message.setTextColor(XMLAttributes.getInstance(context).getDialogTextColor());
        message.setTextSize(16);
        content.addView(message);


        final LinearLayout buttonRow = createButtonRow(context);
        // With no spacer, right gravity pushes both buttons to the right. They are children 0 and
        // 1.
        buttonRow.setGravity(Gravity.RIGHT);
        buttonRow.addView(createOkButton(context));
        buttonRow.addView(createLabeledButton(context, AppStrings.getInstance(context).overlayConfirmText));
        content.addView(buttonRow);

        WindowManager wm = null;


        if (systemWindow) {
            overlay.addView(content, layoutParams);
            reminderWm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            wm = reminderWm;

            // The window type comes from CalldoradoUtils.getMaxDateYear(). NOT_FOCUSABLE leaves
            // key input with the window underneath. NOT_TOUCH_MODAL and WATCH_OUTSIDE_TOUCH let
            // touches outside the window pass through. SHOW_WHEN_LOCKED and DISMISS_KEYGUARD let
            // the overlay appear over the lock screen.
            final WindowManager.LayoutParams reminderParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    CalldoradoUtils.getMaxDateYear(),
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                            WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                            WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH |
                            WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                            WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD,
                    PixelFormat.TRANSPARENT);

            reminderParams.gravity = android.view.Gravity.CENTER;
            try {
                if (overlay.getParent() != null) {
                    reminderWm.removeView(overlay);
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
                Logger.error(TAG, "Adding reminderLayout to reminderWm", e);
            }
            // Only IllegalStateException is caught and logged. Any other failure from addView
            // propagates to the caller.
            try {
                reminderWm.addView(overlay, reminderParams);
            } catch (IllegalStateException e) {
                e.printStackTrace();
                Logger.error(TAG, "reminderLayout already added to reminderWm", e);
            }
        } else {
            overlay.addView(content, layoutParams);
            // In the parent-attached case, tapping the scrim fades the overlay out and removes it
            // without calling listener.
            overlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PropertyAnimator fadeOut = PropertyAnimator.ofFloat(overlay, "alpha", 0.0F);
                    fadeOut.addListener(new com.calldorado.android.ui.wic.animation.Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(com.calldorado.android.ui.wic.animation.Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(com.calldorado.android.ui.wic.animation.Animator animation) {

                            parent.removeView(overlay);
                        }

                        @Override
                        public void onAnimationCancel(com.calldorado.android.ui.wic.animation.Animator animation) {
                        }

                        @Override
                        public void onAnimationRepeat(com.calldorado.android.ui.wic.animation.Animator animation) {
                        }
                    });
                    fadeOut.setDuration(250L).start();

                }
            });
            // With a null parent, the overlay is built but never attached, so nothing is shown.
            if (parent != null) {
                // Add it to the parent view.
                parent.addView(overlay);
                // Hide it.
                ViewCompat.setAlpha(overlay, 0f);

                // Show the layout.
                PropertyAnimator.ofFloat(overlay, "alpha", 1f).setDuration(250L).start();
            }
        }


        // Child 0 comes from createOkButton (cancelText) and calls onCancel. Child 1 is labelled
        // with overlayConfirmText and calls onConfirm.
        Button cancelButton2 = (Button) buttonRow.getChildAt(0);
        Button sendButton2 = (Button) buttonRow.getChildAt(1);
        // A final copy of wm so the click handlers can capture it. It is null when the overlay is
        // attached to parent instead.
        final WindowManager finalWm = wm;
        cancelButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // WindowManager.removeView throws IllegalArgumentException when the view is no
                // longer attached, for example on a second tap. Both exception types are caught
                // and printed so the listener still runs.
                if (systemWindow) {
                    try {
                        if (finalWm != null && overlay != null)
                            finalWm.removeView(overlay);
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                } else {
                    PropertyAnimator fadeOut = PropertyAnimator.ofFloat(overlay, "alpha", 0.0F);
                    fadeOut.addListener(new com.calldorado.android.ui.wic.animation.Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(com.calldorado.android.ui.wic.animation.Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(com.calldorado.android.ui.wic.animation.Animator animation) {

                            parent.removeView(overlay);
                        }

                        @Override
                        public void onAnimationCancel(com.calldorado.android.ui.wic.animation.Animator animation) {
                        }

                        @Override
                        public void onAnimationRepeat(com.calldorado.android.ui.wic.animation.Animator animation) {
                        }
                    });
                    fadeOut.setDuration(250L).start();
                }

                // The listener runs immediately, before the 250 ms fade has finished.
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });

        sendButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (systemWindow) {
                    try {
                        if (finalWm != null && overlay != null)
                            finalWm.removeView(overlay);
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                } else {
                    PropertyAnimator fadeOut = PropertyAnimator.ofFloat(overlay, "alpha", 0.0F);
                    fadeOut.addListener(new com.calldorado.android.ui.wic.animation.Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(com.calldorado.android.ui.wic.animation.Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(com.calldorado.android.ui.wic.animation.Animator animation) {

                            parent.removeView(overlay);
                        }

                        @Override
                        public void onAnimationCancel(com.calldorado.android.ui.wic.animation.Animator animation) {
                        }

                        @Override
                        public void onAnimationRepeat(com.calldorado.android.ui.wic.animation.Animator animation) {
                        }
                    });
                    fadeOut.setDuration(250L).start();
                }

                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });

    }


    /**
     * Shows a quick SMS reply dialog and returns it so the caller can dismiss it; no button here
     * closes it. Tapping one of the three canned replies sends its text to callback.onSmsSelected
     * straight away. The text field is prefilled with the last saved custom text; the send button
     * passes its contents on and saves them as the new custom text. The activity and the field are
     * kept in static fields for the keyboard handling.
     */
    public static Dialog showQuickSmsDialog(final Activity activity, final SMSCallback callback) {

        Logger.debug(TAG, "showQuickSmsDialog()");
        // Must be assigned before any focus change. The runnable and the focus handler both read
        // this static field.
        context = activity;
        clickEvent = "";

        final Dialog dialog = new Dialog(activity);

        final FrameLayout backgroundLayout = new FrameLayout(activity);
        FrameLayout.LayoutParams backgroundParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        backgroundParams.gravity = android.view.Gravity.CENTER;

        int leftRightPadding = CalldoradoUtils.dpToPx(15, activity);
        int titleTopPadding = CalldoradoUtils.dpToPx(5, activity);
        backgroundLayout.setPadding(CalldoradoUtils.dpToPixels(activity, 8),
                CalldoradoUtils.dpToPixels(activity, 8),
                CalldoradoUtils.dpToPixels(activity, 8),
                CalldoradoUtils.dpToPixels(activity, 4));
        backgroundLayout.setLayoutParams(backgroundParams);

        // These plain white backgrounds sit under the rounded white drawable that replaces the
        // outer background further down.
        backgroundLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = android.view.Gravity.CENTER;
        FrameLayout.LayoutParams scrollParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ScrollView scrollView = new ScrollView(activity);
        scrollView.setLayoutParams(scrollParams);

        LinearLayout layoutBackground = new LinearLayout(activity);
        layoutBackground.setOrientation(LinearLayout.VERTICAL);
        layoutBackground.setBackgroundColor(Color.parseColor("#FFFFFF"));

        LinearLayout layoutContent = new LinearLayout(activity);
        // Top padding is 15 dp − 5 dp. Together with the title's own 5 dp top padding, the title
        // text still starts about 15 dp down.
        layoutContent.setPadding(leftRightPadding, leftRightPadding - titleTopPadding, leftRightPadding, 0);
        layoutContent.setOrientation(LinearLayout.VERTICAL);
        layoutContent.setBackgroundColor(Color.parseColor("#FFFFFF"));

        TextView wDialogText = DialogHandler.createTitleView(activity, AppStrings.getInstance(activity).quickSmsTitle);
        wDialogText.setPadding(titleTopPadding, titleTopPadding, titleTopPadding, titleTopPadding);
        wDialogText.setTextColor(Color.BLACK);

        layoutContent.addView(wDialogText);

        FrameLayout searchLayout = new FrameLayout(activity);
        searchLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ListView wicListView = new ListView(activity);


        final LinearLayout buttonRow = new LinearLayout(activity);
        // The button row is only 20 dp tall, with a 20 dp bottom margin below it.
        LinearLayout.LayoutParams btnRowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CalldoradoUtils.dpToPx(20, activity));
        btnRowParams.setMargins(0, 0, 0, CalldoradoUtils.dpToPx(20, activity));
        buttonRow.setLayoutParams(btnRowParams);
        buttonRow.setBackgroundColor(Color.parseColor("#FFFFFF"));

        // Replaces the static field on every call. Earlier dialogs' runnables then point at this
        // new field.
        customMessageField = new EditText(activity);
        customMessageField.setBackgroundResource(R.drawable.cdo_edit_underline);
        customMessageField.setHintTextColor(Color.LTGRAY);
        customMessageField.setTextColor(Color.DKGRAY);
        customMessageField.setHint(AppStrings.getInstance(activity).customSmsHint);
        customMessageField.setMaxLines(2);
        customMessageField.setTextSize(15);
        customMessageField.setFocusable(true);

        customMessageField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean visible) {
                Logger.debug(TAG, "setImeVisibility" + "    visible = " + visible);
                if (visible) {
                    // Showing the keyboard is deferred through post. On focus loss, the pending
                    // post is removed before the keyboard is hidden with the layout's window
                    // token.
                    backgroundLayout.post(imeShowRunnable);
                } else {
                    backgroundLayout.removeCallbacks(imeShowRunnable);

                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(backgroundLayout.
                                getWindowToken(), 0);
                    }
                }


                // On small screens the option list makes room for the keyboard
                int width = CalldoradoUtils.getScreenWidth(activity);
                // Width is in pixels. On screens 480 px wide or narrower, the option list is
                // hidden while the field has focus so the keyboard has room, and shown again when
                // focus leaves. The 10 dp top margin is applied in both states and is not undone.
                // A 720 px screen skips this block entirely.
                if (width <= 480) {
                    if (visible) {
                        wicListView.setVisibility(View.GONE);
                    } else {
                        wicListView.setVisibility(View.VISIBLE);
                    }
                    btnRowParams.setMargins(0, CalldoradoUtils.dpToPx(10, activity), 0, CalldoradoUtils.dpToPx(20, activity));
                    buttonRow.setLayoutParams(btnRowParams);
                }
            }
        });
        // The field starts without focus and takes it only when tapped. The zero-size focus holder
        // added below claims initial focus.
        customMessageField.clearFocus();
        customMessageField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customMessageField.requestFocus();
            }
        });

        FrameLayout.LayoutParams viewMarginParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        viewMarginParams.setMargins(0, titleTopPadding, 0, 0);
        customMessageField.setLayoutParams(viewMarginParams);

        // Prefilled from settings. The send button saves the newly sent text back there for the
        // next dialog.
        String message = CalldoradoApplication.getInstance(activity).getSettings().getQuickSmsCustomText();

        customMessageField.setText(message);

        searchLayout.addView(customMessageField);
        layoutContent.addView(searchLayout);


        ArrayList<String> wicOptions = new ArrayList<>();
        wicOptions.add(AppStrings.getInstance(activity).quickSmsCallLater);
        wicOptions.add(AppStrings.getInstance(activity).quickSmsTextMe);
        wicOptions.add(AppStrings.getInstance(activity).quickSmsOnMyWay);

        // Invisible focus holder so the text field does not grab focus on open
        LinearLayout focusLayout = new LinearLayout(activity);
        focusLayout.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
        focusLayout.setFocusable(true);
        focusLayout.setFocusableInTouchMode(true);
        layoutContent.addView(focusLayout);
        focusLayout.requestFocus();

        WICAdapter wicAdapter = new WICAdapter(activity, wicOptions, true);


        LinearLayout.LayoutParams allocateSpaceforCustomMsgField = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        allocateSpaceforCustomMsgField.setMargins(0, CalldoradoUtils.dpToPx(5, activity), 0, 0);

        wicListView.setDivider(new ColorDrawable(Color.GRAY));
        // This divider is 1 raw pixel high, while the reminder dialog's divider is 1 dp.
        wicListView.setDividerHeight(1);
        wicListView.setAdapter(wicAdapter);
        wicListView.setItemsCanFocus(true);

        wicAdapter.setWicOptionListener(new WICAdapter.WicOptionListener() {
            @Override
            public void onOptionSelected(int pos, String message) {

                Logger.debug(TAG, "setWicOptionListener" + "    pos = " +
                        pos + ",     item = " + message);
                Logger.debug(TAG, "send button pressed 1");
                // The chosen reply is stored and sent through callback immediately. The dialog
                // stays open, so closing it is the caller's job.
                selectedMessage = message;
                if (message != null) {
                    callback.onSmsSelected(message);
                }
                // The canned replies also set reminderDelay: 5, 30 and 60 minutes for positions 0
                // to 2, the same values the reminder dialog uses.
                switch (pos) {
                    case 0:
                        reminderDelay = 300000;
                        if (activity instanceof CallerIdActivity) {
                            clickEvent = "aftercall_click_smscalllater";
                        }

                        break;

                    case 1:
                        reminderDelay = 1800000;
                        if (activity instanceof CallerIdActivity) {
                            clickEvent = "aftercall_click_smstextme";
                        }
                        break;

                    case 2:
                        reminderDelay = 3600000;
                        if (activity instanceof CallerIdActivity) {
                            clickEvent = "aftercall_click_smsonmyway";
                        }
                        break;
                }

                // When the activity is not a CallerIdActivity, clickEvent stays the empty string
                // set when the dialog was shown, so nothing is broadcast.
                if (!clickEvent.isEmpty()) {
                    StatsReceiver.broadCastWicClickEvent(activity, clickEvent);
                }
            }


        });
        layoutContent.addView(wicListView, allocateSpaceforCustomMsgField);


        buttonRow.setOrientation(LinearLayout.HORIZONTAL);

        View spacer = new View(activity);
        LinearLayout.LayoutParams spacerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        spacerParams.weight = 1.0f;
        spacer.setLayoutParams(spacerParams);
        buttonRow.addView(spacer);

        // Styled like createCancelButton, but with no margin and with text ellipsized at the end.
        Button cancelButton = new Button(activity);
        LinearLayout.LayoutParams butParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        butParams.gravity = Gravity.RIGHT;
        cancelButton.setLayoutParams(butParams);
        cancelButton.setEllipsize(TextUtils.TruncateAt.END);
        cancelButton.setBackgroundColor(Color.TRANSPARENT);
        cancelButton.setPadding(5, 5, 10, 0);
        cancelButton.setTypeface(null, Typeface.BOLD);
        cancelButton.setAllCaps(false);
        cancelButton.setText(AppStrings.getInstance(activity).cancelText.substring(0, 1).toUpperCase(Locale.getDefault()) + AppStrings.getInstance(activity).cancelText.substring(1).toLowerCase(Locale.getDefault()));
        cancelButton.setTextColor(Color.parseColor("#000000"));
        cancelButton.setTextSize(14);
        buttonRow.addView(cancelButton);


        Button sendButton = DialogHandler.createLinkButton(activity);
        buttonRow.addView(sendButton);

        // The spacer is child 0, so the cancel button is child 1 and the send button is child 2.
        final Button finalCancelButton = (Button) buttonRow.getChildAt(1);
        final Button finalSendButton = (Button) buttonRow.getChildAt(2);

        finalSendButton.setClickable(true);

        finalSendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.debug(TAG, "sending custom message: " + customMessageField.getText().toString());
                // Reads whatever is in the field. Empty text skips onSmsSelected and leaves the
                // saved text unchanged, but the click event is still broadcast when one is set.
                selectedMessage = customMessageField.getText().toString();

                if (activity instanceof CallerIdActivity) {
                    clickEvent = "aftercall_click_smscustomize";
                }


                if (!clickEvent.isEmpty()) {
                    StatsReceiver.broadCastWicClickEvent(activity, clickEvent);
                }

                if (!TextUtils.isEmpty(selectedMessage)) {
                    callback.onSmsSelected(selectedMessage);
                    // Saved only after a non-empty send, so the next dialog prefills with the last
                    // text actually sent.
                    CalldoradoApplication.getInstance(activity).getSettings().setQuickSmsCustomText(selectedMessage);
                }
            }
        });

        finalCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For a CallerIdActivity, this branch only sets clickEvent. When callback is also
                // non-null, the name is overwritten by the SMS cancel name below before anything
                // is broadcast. For other activities, the reminder cancel event is sent here
                // immediately.
                if (reminderCallback != null) {
                    reminderCallback.onCancel();
                    if (activity instanceof CallerIdActivity) {
                        clickEvent = "aftercall_click_reminder_cancel";
                    } else {
                        StatsReceiver.broadCastWicClickEvent(activity, "wic_click_reminder_cancel");
                    }
                }

                // onCancel does not close the dialog; the caller holds the returned Dialog for
                // that.
                if (callback != null) {
                    Logger.debug(TAG, "Cancel button pressed 11");

                    callback.onCancel();
                    if (activity instanceof CallerIdActivity) {
                        clickEvent = "aftercall_click_smscancel";
                    }

                    if (!clickEvent.isEmpty()) {
                        StatsReceiver.broadCastWicClickEvent(activity, clickEvent);
                    }
                }
            }
        });
        layoutBackground.addView(layoutContent, layoutParams);
        layoutBackground.addView(buttonRow);
        backgroundLayout.addView(layoutBackground, layoutParams);
        // White rounded background for the whole card. The 5 dp corner radius is rounded up to
        // pixels, so 13.125 at density 2.625 becomes 14.
        GradientDrawable GR = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.parseColor("#FFFFFF"), Color.parseColor("#FFFFFF")});
        GR.mutate();
        int radius = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) 5, activity.getResources().getDisplayMetrics()));
        GR.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});

        backgroundLayout.setBackgroundDrawable(GR);


        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(backgroundLayout);

        // Tapping outside does not close the dialog. It ends only through the caller or the back
        // key.
        dialog.setCanceledOnTouchOutside(false);


        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().

                getDefaultDisplay().

                getMetrics(dm);
        // Physical size in inches is pixels divided by dpi on each axis, then combined by
        // Pythagoras. Example: a 1080 × 1920 screen at 420 dpi gives about 2.57 × 4.57 inches, a
        // diagonal of about 5.24, so the 90 % branch applies and the window is 972 px wide.
        float yInches = dm.heightPixels / dm.ydpi;
        float xInches = dm.widthPixels / dm.xdpi;
        double diagonalInches = Math.sqrt(xInches * xInches + yInches * yInches);
        Logger.debug(TAG, "optinDialog: " + "xInches = " + xInches + ","
                + "        yInches = " + yInches);
        // Large screens get a narrower dialog
        if (diagonalInches >= 6.5) {

            // Screens with a diagonal of 6.5 inches or more get a window 60 % of the screen width;
            // smaller screens get 90 %. The height always wraps the content.
            dialog.getWindow().setLayout((int) (dm.widthPixels * 0.6), android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
            // Showing a dialog for a finishing activity can fail with a bad window token. In that
            // case the dialog is returned without being shown.
            if (!activity.isFinishing()) {
                dialog.show();
            }
        } else {

            dialog.getWindow().setLayout((int) (dm.widthPixels * 0.9), android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
            if (!activity.isFinishing()) {
                dialog.show();
            }
        }
        // Clearing the window background after show lets the rounded corners of the white card
        // show against transparency instead of a square frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        return dialog;
    }


    /**
     * Result of showQuickSmsDialog. onSmsSelected receives a canned reply or non-empty custom
     * text. onCancel is called from the cancel button.
     */
    public interface SMSCallback {
        void onCancel();

        void onSmsSelected(String message);
    }

    /**
     * Receives the delay in milliseconds from the custom time picker in showReminderDialog. It is
     * never negative, because past clock times roll over to the next day.
     */
    public interface TimeCallback {
        void onTimeSelected(long timeDiff);
    }

    /** Made by showRatingDialog and not used further. */
    interface ScoreCallback {
    }
}
