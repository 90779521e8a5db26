/*
 * Builds a full-screen overlay dialog in one of two forms, chosen by the constructor. The reminder
 * constructor runs init(), which shows a four-entry list (three fixed delays plus a custom time)
 * with a cancel and a confirm button. The SMS constructor runs initSmsDialog(), which shows an
 * editable message prefilled with the last sent text above three quick replies. Option and button
 * listeners store the chosen text, delay and analytics event name in shared fields, then pass them
 * to the callbacks and to StatsReceiver. Choosing the custom time opens a TimePickerLayout through
 * the WindowManager, and its result rewrites the fourth list entry.
 */
package com.calldorado.android.ui.wic;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import app.callerid.AppStrings;

import com.calldorado.analytics.StatsReceiver;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.Logger;
import com.calldorado.android.R;
import com.calldorado.android.XMLAttributes;
import com.calldorado.android.ui.CallerIdActivity;
import com.calldorado.android.ui.Dialogs.DialogHandler;
import com.calldorado.util.CalldoradoUtils;

import java.util.ArrayList;

public class DialogLayout extends FrameLayout {
    private static final String TAG = DialogLayout.class.getSimpleName();
    private final Context context;
    private final DialogHandler.ReminderCallback reminderCallback;
    private final DialogHandler.SMSCallback smsCallback;
    /**
     * One backdrop color for the whole overlay, used by both layouts behind the centered card.
     */
    private final int backgroundColor = Color.parseColor("#88000000");
    private WICAdapter adapter;
    /**
     * Option labels shown by the adapter. In the reminder list, index 3 is the custom-time entry
     * that the time picker replaces in place.
     */
    private ArrayList<String> smsList;
    /**
     * Delay of the selected option in milliseconds. Zero means nothing has been chosen yet, and
     * init's confirm button skips the reminder callback while it stays zero.
     */
    private long reminderTimeMillis = 0;
    private WindowManager timepickerWm;
    private WindowManager.LayoutParams timepickerLp;
    private TimePickerLayout timepickerLayout;
    /**
     * Text of the current choice. It stays null until an option or the send button sets it, and
     * init's send handler forwards it only when it is non-null.
     */
    private String smsMessage = null;
    /**
     * Analytics event name for the last selection. An empty string means no event, and every
     * handler checks isEmpty() before broadcasting. The value persists between clicks, so a later
     * button press reports whatever the last option set.
     */
    private String smsStats = "";
    /**
     * These three values are read only by the SMS constructor and pick which analytics name each
     * SMS click reports. isWicMinimized is read again when cancel is pressed.
     */
    private String wicType;
    private boolean isWicMinimized;
    private boolean hasDisplayCustomView;
    /**
     * Package-private because mShowImeRunnable reads it when asking the input method to show the
     * keyboard.
     */
    EditText editText;
    /**
     * Set only by the SMS constructor, so a reminder dialog never replaces the stored instance.
     */
    private static DialogLayout instance;

    /** The SMS dialog built last, or null before the first one. */
    public static DialogLayout getInstance() {
        return instance;
    }
    /**
     * Requests the soft keyboard for editText. It is posted to the view's queue instead of being
     * called directly, so it runs after the focus change that queued it. A null InputMethodManager
     * is ignored.
     */
    private Runnable mShowImeRunnable = new Runnable() {
        @Override
        public void run() {
            InputMethodManager imm =
                    (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

            if (imm != null) {
                imm.showSoftInput(editText, 0);
            }
        }
    };

    /**
     * Reminder form: smsCallback stays null and instance is not set. The layout is built by
     * init().
     */
    public DialogLayout(Context context, DialogHandler.ReminderCallback reminderCallback) {
        super(context);
        this.context = context;
        this.reminderCallback = reminderCallback;
        smsCallback = null;
        init();
    }

    /**
     * SMS form: reminderCallback is null, so only the SMS branches of shared handlers run. The
     * config values are read before initSmsDialog() because the listeners it installs read them on
     * every click.
     */
    public DialogLayout(Context context, boolean hasCustomView, DialogHandler.SMSCallback smsCallback) {
        super(context);
        Logger.debug(TAG, "DialogLayout constructor");
        this.context = context;
        reminderCallback = null;
        this.smsCallback = smsCallback;
        instance = this;
        hasDisplayCustomView = hasCustomView;
        wicType = CalldoradoApplication.getInstance(context).getClientConfig().getWicType();
        isWicMinimized = CalldoradoApplication.getInstance(context).getClientConfig().isWicMinimized();
        initSmsDialog();
    }

    /**
     * Shows or hides the keyboard as the edit field gains or loses focus.
     */
    private void setImeVisibility(final boolean visible) {
        Logger.debug(TAG, "setImeVisibility    visible = " + visible);

        if (visible) {
            post(mShowImeRunnable);
        } else {
            // Dropping a pending show request first keeps a queued mShowImeRunnable from reopening
            // the keyboard right after it was hidden.
            removeCallbacks(mShowImeRunnable);

            final InputMethodManager imm =
                    (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

            if (imm != null) {
                imm.hideSoftInputFromWindow(getWindowToken(), 0);
            }
        }
    }

    /**
     * View tree: this overlay holds a rounded container, which holds dialogContainer (title, edit
     * field, focus sink, quick-reply list) and then newButtonContainer (spacer, cancel, send).
     */
    private void initSmsDialog() {
        LayoutParams rootParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        rootParams.gravity = Gravity.CENTER;

        // 15dp outer padding and a 5dp step. The dialog's top padding is padding minus
        // smallPadding, so 15 - 5 = 10dp in dp terms.
        int padding = CalldoradoUtils.dpToPx(15, context);
        int smallPadding = CalldoradoUtils.dpToPx(5, context);
        setPadding(padding, padding, padding, padding);
        setLayoutParams(rootParams);
        setBackgroundColor(backgroundColor);

        LayoutParams containerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        containerParams.gravity = Gravity.CENTER;

        LayoutParams scrollParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        ScrollView scrollView = new ScrollView(context);
        scrollView.setLayoutParams(scrollParams);

        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);

        LinearLayout dialogContainer = new LinearLayout(context);
        dialogContainer.setPadding(padding, padding - smallPadding, padding, 0);
        dialogContainer.setOrientation(LinearLayout.VERTICAL);

        TextView titleView = DialogHandler.createTitleView(context, AppStrings.getInstance(context).smsTitle);
        titleView.setPadding(smallPadding, smallPadding, smallPadding, smallPadding);
        titleView.setTextColor(Color.BLACK);

        dialogContainer.addView(titleView);

        FrameLayout editTextLayout = new FrameLayout(context);
        editTextLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        ListView listView = new ListView(context);
        LinearLayout newButtonContainer = new LinearLayout(context);
        // A 20dp-high button row with a 20dp bottom margin. The focus listener mutates this same
        // params object later to add a top margin.
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, CalldoradoUtils.dpToPx(20, context));
        buttonParams.setMargins(0, 0, 0, CalldoradoUtils.dpToPx(20, context));
        newButtonContainer.setLayoutParams(buttonParams);

        editText = new EditText(context);
        editText.setBackgroundResource(R.drawable.cdo_edit_underline);
        editText.setHintTextColor(Color.LTGRAY);
        editText.setTextColor(Color.DKGRAY);
        editText.setHint(AppStrings.getInstance(context).smsCustomize);
        editText.setMaxLines(2);
        editText.setTextSize(15);
        editText.setFocusable(true);
        // Besides toggling the keyboard, on narrow screens this hides the list on focus and shows
        // it again on blur.
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                setImeVisibility(hasFocus);

                // On small screens the option list is hidden while typing
                if (CalldoradoUtils.getScreenWidth(context) <= 480) {
                    if (hasFocus) {
                        listView.setVisibility(View.GONE);
                    } else {
                        listView.setVisibility(View.VISIBLE);
                    }

                    // Runs on both gain and loss of focus, so after the first focus change on a
                    // narrow screen the row keeps its 10dp top margin for good.
                    buttonParams.setMargins(0, CalldoradoUtils.dpToPx(10, context), 0, CalldoradoUtils.dpToPx(20, context));
                    newButtonContainer.setLayoutParams(buttonParams);
                }
            }
        });
        // Paired with the zero-size focusable view below, so the dialog opens without the edit
        // field holding focus and without the keyboard popping up.
        editText.clearFocus();
        editText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // An explicit tap requests focus, which triggers the listener above and so shows
                // the keyboard.
                editText.requestFocus();
            }
        });
        LayoutParams editTextParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        editTextParams.setMargins(0, smallPadding, 0, 0);
        editText.setLayoutParams(editTextParams);

        // The same config is captured by the send handler to store the message after a successful
        // send.
        ClientConfig config = CalldoradoApplication.getInstance(context).getClientConfig();
        String text = config.getLastSmsMessage();
        Logger.debug(TAG, "lastMessageSent = " + text);
        // Prefills the field with the last message saved by the send button, so a repeat send
        // needs no typing.
        editText.setText(text);
        editTextLayout.addView(editText);

        dialogContainer.addView(editTextLayout);

        // Three entries only, at positions 0 to 2, matching the switch cases in the listener
        // below. There is no customize row here, because the edit field plays that part.
        smsList = new ArrayList<>();
        smsList.add(AppStrings.getInstance(context).smsCallLater);
        smsList.add(AppStrings.getInstance(context).smsTextMe);
        smsList.add(AppStrings.getInstance(context).smsOnMyWay);

        // Invisible focusable view that takes the initial focus away from the EditText
        LinearLayout fakeLayoutHack = new LinearLayout(context);
        LinearLayout.LayoutParams fakeLayoutParams = new LinearLayout.LayoutParams(0, 0);
        fakeLayoutHack.setLayoutParams(fakeLayoutParams);
        fakeLayoutHack.setFocusable(true);
        fakeLayoutHack.setFocusableInTouchMode(true);
        dialogContainer.addView(fakeLayoutHack);
        fakeLayoutHack.requestFocus();

        adapter = new WICAdapter(context, smsList, true);
        LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        listParams.setMargins(0, CalldoradoUtils.dpToPx(5, context), 0, 0);

        listView.setDivider(new ColorDrawable(Color.GRAY));
        listView.setDividerHeight(1);
        listView.setAdapter(adapter);
        listView.setItemsCanFocus(true);

        // Tapping a quick reply sends it straight away through smsCallback, with no send press
        // needed. It then records a delay and an event name and broadcasts that event.
        adapter.setWicOptionListener(new WICAdapter.WicOptionListener() {
            @Override
            public void onOptionSelected(int pos, String item) {
                Logger.debug(TAG, "setWicOptionListener    pos = " + pos + ",     item = " + item);
                Logger.debug(TAG, "send button pressed 1");
                smsMessage = item;

                if (item != null) {
                    smsCallback.onSmsSelected(item);
                }

                // Each case follows one naming rule. An after-call screen (a CallerIdActivity
                // host) wins first. Otherwise, for wic type "a", minimized beats customized, which
                // beats expanded. Example: wicType "a", isWicMinimized true and
                // hasDisplayCustomView true gives "wic_a_minimized_click_smscalllater".
                switch (pos) {
                    case 0:
                        // 300000 ms is 5 minutes, 1800000 is 30 minutes and 3600000 is 1 hour,
                        // matching the three positions.
                        reminderTimeMillis = 300000;

                        if (context instanceof CallerIdActivity) {
                            smsStats = "aftercall_click_smscalllater";
                        } else {
                            if (wicType.equals("a")) {
                                if (isWicMinimized) {
                                    smsStats = "wic_a_minimized_click_smscalllater";
                                } else if (wicType.equals("a") && hasDisplayCustomView) {
                                    smsStats = "wic_a_customized_click_smscalllater";
                                } else {
                                    smsStats = "wic_a_expanded_click_smscalllater";
                                }
                            } else {
                                smsStats = "wic_click_smscalllater";
                            }
                        }
                        break;
                    case 1:
                        reminderTimeMillis = 1800000;

                        if (context instanceof CallerIdActivity) {
                            smsStats = "aftercall_click_smstextme";
                        } else {
                            if (wicType.equals("a")) {
                                if (isWicMinimized) {
                                    smsStats = "wic_a_minimized_click_smstextme";
                                } else if (wicType.equals("a") && hasDisplayCustomView) {
                                    smsStats = "wic_a_customized_click_smstextme";
                                } else {
                                    smsStats = "wic_a_expanded_click_smstextme";
                                }
                            } else {
                                smsStats = "wic_click_smstextme";
                            }
                        }
                        break;
                    case 2:
                        reminderTimeMillis = 3600000;

                        if (context instanceof CallerIdActivity) {
                            smsStats = "aftercall_click_smsonmyway";
                        } else {
                            if (wicType.equals("a")) {
                                if (isWicMinimized) {
                                    smsStats = "wic_a_minimized_click_smsonmyway";
                                } else if (wicType.equals("a") && hasDisplayCustomView) {
                                    smsStats = "wic_a_customized_click_smsonmyway";
                                } else {
                                    smsStats = "wic_a_expanded_click_smsonmyway";
                                }
                            } else {
                                smsStats = "wic_click_smsonmyway";
                            }
                        }
                        break;
                }

                // smsStats is empty here only if pos falls outside 0 to 2 and no earlier click has
                // set it.
                if (!smsStats.isEmpty()) {
                    StatsReceiver.broadCastWicClickEvent(context, smsStats);
                }
            }
        });

        dialogContainer.addView(listView, listParams);

        newButtonContainer.setOrientation(LinearLayout.HORIZONTAL);
        View spaceView = new View(context);
        LinearLayout.LayoutParams spaceViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        spaceViewParams.weight = 1;
        spaceView.setLayoutParams(spaceViewParams);
        newButtonContainer.addView(spaceView);
        // The add order fixes the child indexes read below: 0 is the spacer, 1 is cancel and 2 is
        // the link button, which is used as send.
        newButtonContainer.addView(DialogHandler.createCancelButton(context));
        newButtonContainer.addView(DialogHandler.createLinkButton(context));

        final TextView cancelButton = (TextView) newButtonContainer.getChildAt(1);
        final TextView sendButton = (TextView) newButtonContainer.getChildAt(2);

        // Sends whatever is in the edit field. If reading the text throws, it falls back to the
        // last saved message.
        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    smsMessage = editText.getText().toString();
                } catch (Exception e) {
                    ClientConfig config1 = CalldoradoApplication.getInstance(context).getClientConfig();
                    String text = config1.getLastSmsMessage();

                    Logger.debug(TAG, "Exception on sending an unedited message" + "     sending: " + text);
                    smsMessage = text;
                }
                Logger.debug(TAG, "WIC SMS send.onClick() 1" + "    smsMessage = " + smsMessage);

                // Same naming rule as the quick replies, with the "smscustomize" suffix.
                if (context instanceof CallerIdActivity) {
                    smsStats = "aftercall_click_smscustomize";
                } else {
                    if (wicType.equals("a")) {
                        if (isWicMinimized) {
                            smsStats = "wic_a_minimized_click_smscustomize";
                        } else if (wicType.equals("a") && hasDisplayCustomView) {
                            smsStats = "wic_a_customized_click_smscustomize";
                        } else {
                            smsStats = "wic_a_expanded_click_smscustomize";
                        }
                    } else {
                        smsStats = "wic_click_smscustomize";
                    }
                }

                // The event is broadcast before the empty check below, so pressing send with an
                // empty field is still reported.
                if (!smsStats.isEmpty()) {
                    Logger.debug(TAG, "WIC SMS send.onClick() 2");
                    StatsReceiver.broadCastWicClickEvent(context, smsStats);
                }

                // Empty text sends nothing and leaves the saved last message unchanged.
                if (!TextUtils.isEmpty(smsMessage)) {
                    Logger.debug(TAG, "WIC SMS send.onClick() 3");
                    smsCallback.onSmsSelected(smsMessage);
                    config.setLastSmsMessage(smsMessage);
                }
            }
        });

        // Only the smsCallback branch can run in this dialog, because the SMS constructor sets
        // reminderCallback to null.
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (reminderCallback != null) {
                    reminderCallback.onCancel();

                    if (context instanceof CallerIdActivity) {
                        smsStats = "aftercall_click_reminder_cancel";
                    } else {
                        StatsReceiver.broadCastWicClickEvent(context, "wic_click_reminder_cancel");
                    }
                }

                if (smsCallback != null) {
                    Logger.debug(TAG, "Cancel button pressed 11");
                    smsCallback.onCancel();

                    if (context instanceof CallerIdActivity) {
                        smsStats = "aftercall_click_smscancel";
                    } else {
                        // Reads the minimized state from config again, so the cancel event
                        // reflects the current state instead of the value captured at
                        // construction.
                        isWicMinimized = CalldoradoApplication.getInstance(context).getClientConfig().isWicMinimized();

                        if (wicType.equals("a")) {
                            if (isWicMinimized) {
                                smsStats = "wic_a_minimized_click_smscancel";
                            } else if (wicType.equals("a") && hasDisplayCustomView) {
                                smsStats = "wic_a_customized_click_smscancel";
                            } else {
                                smsStats = "wic_a_expanded_click_smscancel";
                            }
                        } else {
                            smsStats = "wic_click_smscancel";
                        }
                    }

                    if (!smsStats.isEmpty()) {
                        StatsReceiver.broadCastWicClickEvent(context, smsStats);
                    }
                }
            }
        });

        // The card gets the configured card background color with rounded corners. The overlay
        // itself keeps the translucent backdrop.
        CalldoradoUtils.setRoundedBackground(container, XMLAttributes.getInstance(context).getCardBackgroundColor(), 2);

        container.addView(dialogContainer, containerParams);
        container.addView(newButtonContainer);
        // containerParams centers the card and wraps its height inside the full-screen overlay.
        addView(container, containerParams);
    }

    /**
     * Builds the list form. The title, list entries and confirm label depend on which callback is
     * set. Picking a row only records the choice, and nothing is delivered until the confirm
     * button is pressed.
     */
    private void init() {
        LayoutParams rootParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootParams.gravity = Gravity.CENTER;

        // 20dp outer padding around a plain white card. Unlike the SMS form, it has no rounded
        // background.
        int padding = CalldoradoUtils.dpToPx(20, context);
        setPadding(padding, padding, padding, padding);
        setLayoutParams(rootParams);
        setBackgroundColor(backgroundColor);

        LinearLayout container = new LinearLayout(context);

        LayoutParams containerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        containerParams.gravity = Gravity.CENTER;

        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundColor(Color.parseColor("#FFFFFF"));

        View titleView = (reminderCallback != null) ? DialogHandler.createTitleView(context, AppStrings.getInstance(context).reminderTitle) : DialogHandler.createTitleView(context, AppStrings.getInstance(context).smsTitle);

        container.addView(titleView);

        // Four entries in both variants. Index 3 is always the custom entry, which the time-picker
        // listener depends on when it replaces that index.
        smsList = new ArrayList<>();
        if (reminderCallback != null) {
            smsList.add(AppStrings.getInstance(context).reminderIn5Minutes);
            smsList.add(AppStrings.getInstance(context).reminderIn30Minutes);
            smsList.add(AppStrings.getInstance(context).reminderIn1Hour);
            smsList.add(AppStrings.getInstance(context).reminderCustomTime);
        } else {
            smsList.add(AppStrings.getInstance(context).smsCallLater);
            smsList.add(AppStrings.getInstance(context).smsTextMe);
            smsList.add(AppStrings.getInstance(context).smsOnMyWay);
            smsList.add(AppStrings.getInstance(context).smsCustomize);
        }

        adapter = new WICAdapter(context, smsList, false);
        LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        final ListView listView = new ListView(context);
        listView.setDivider(new ColorDrawable(Color.LTGRAY));
        listView.setDividerHeight(1);
        listView.setAdapter(adapter);
        listView.setItemsCanFocus(true);

        // Records the choice without committing it, and marks the tapped row's radio button.
        adapter.setWicOptionListener(new WICAdapter.WicOptionListener() {
            @Override
            public void onOptionSelected(int pos, String item) {
                Logger.debug(TAG, "setWicOptionListener    pos = " + pos + ",     item = " + item);

                // Check only the radio button of the selected row
                for (int i = 0; i < listView.getChildCount(); i++) {
                    // Each row is expected to hold a RadioButton with id 2000, and the cast relies
                    // on that.
                    RadioButton radioButton = (RadioButton) listView.getChildAt(i).findViewById(2000);

                    if (pos == i) {
                        radioButton.setChecked(true);
                    } else {
                        radioButton.setChecked(false);
                    }
                }

                // Cases 0 to 2 set both the delay and the message. Case 3 clears the message and,
                // in the reminder variant, opens the time picker. It leaves reminderTimeMillis
                // alone until the picker reports a time.
                switch (pos) {
                    case 0:
                        reminderTimeMillis = 300000;
                        smsMessage = item;

                        if (context instanceof CallerIdActivity) {
                            if (reminderCallback == null) {
                                smsStats = "aftercall_click_smscalllater";
                            } else {
                                smsStats = "aftercall_click_reminder_5_min";
                            }
                        } else {
                            if (reminderCallback == null) {
                                smsStats = "wic_click_smscalllater";
                            } else {
                                smsStats = "wic_click_reminder_5_min";
                            }
                        }
                        break;
                    case 1:
                        reminderTimeMillis = 1800000;
                        smsMessage = item;

                        if (context instanceof CallerIdActivity) {
                            if (reminderCallback == null) {
                                smsStats = "aftercall_click_smstextme";
                            } else {
                                smsStats = "aftercall_click_reminder_30_min";
                            }
                        } else {
                            if (reminderCallback == null) {
                                smsStats = "wic_click_smstextme";
                            } else {
                                smsStats = "wic_click_reminder_30_min";
                            }
                        }
                        break;
                    case 2:
                        reminderTimeMillis = 3600000;
                        smsMessage = item;

                        if (context instanceof CallerIdActivity) {
                            if (reminderCallback == null) {
                                smsStats = "aftercall_click_smsonmyway";
                            } else {
                                smsStats = "aftercall_click_reminder_1_hour";
                            }
                        } else {
                            if (reminderCallback == null) {
                                smsStats = "wic_click_smsonmyway";
                            } else {
                                smsStats = "wic_click_reminder_1_hour";
                            }
                        }
                        break;
                    case 3:
                        // The custom entry carries no preset text of its own.
                        smsMessage = "";

                        if (context instanceof CallerIdActivity) {
                            if (reminderCallback == null) {
                                smsStats = "aftercall_click_smscustomize";
                            } else {
                                smsStats = "aftercall_click_reminder_customize";
                                setTimePickerLayout();
                            }
                        } else {
                            if (reminderCallback == null) {
                                smsStats = "wic_click_smscustomize";
                            } else {
                                smsStats = "wic_click_reminder_customize";
                                setTimePickerLayout();
                            }
                        }
                        break;
                }
            }
        });
        container.addView(listView, listParams);
        // The getChildAt(0) and getChildAt(1) lookups below rely on cancel and confirm being added
        // in this order.
        ViewGroup buttonContainer = DialogHandler.createButtonRow(context);
        buttonContainer.addView(DialogHandler.createCancelButton(context));

        // The confirm label reads as send text when an SMS callback is set, and as the reminder
        // label otherwise.
        if (smsCallback != null) {
            buttonContainer.addView(DialogHandler.createLabeledButton(context, AppStrings.getInstance(context).sendText));
        } else {
            buttonContainer.addView(DialogHandler.createLabeledButton(context, AppStrings.getInstance(context).reminderLabel));
        }
        container.addView(buttonContainer);

        Button cancelButton = (Button) buttonContainer.getChildAt(0);
        Button sendButton = (Button) buttonContainer.getChildAt(1);

        // Notifies whichever callbacks are set and reports a cancel event named after the host:
        // after-call for a CallerIdActivity, wic otherwise.
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (reminderCallback != null) {
                    reminderCallback.onCancel();

                    if (context instanceof CallerIdActivity) {
                        StatsReceiver.broadCastWicClickEvent(context, "aftercall_click_reminder_cancel");
                    } else {
                        StatsReceiver.broadCastWicClickEvent(context, "wic_click_reminder_cancel");
                    }
                }

                if (smsCallback != null) {
                    Logger.debug(TAG, "Cancel button pressed 11");
                    smsCallback.onCancel();

                    if (context instanceof CallerIdActivity) {
                        StatsReceiver.broadCastWicClickEvent(context, "aftercall_click_smscancel");
                    } else {
                        StatsReceiver.broadCastWicClickEvent(context, "wic_click_smscancel");
                    }
                }
            }
        });

        // Commits the recorded choice. Pressing it before any selection does nothing, since the
        // delay is zero, the message is null and smsStats is still "".
        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (reminderTimeMillis != 0 && reminderCallback != null) {
                    reminderCallback.onTimeSelected(reminderTimeMillis);
                }

                if (smsMessage != null && smsCallback != null) {
                    Logger.debug(TAG, "send button pressed 12");
                    smsCallback.onSmsSelected(smsMessage);
                }

                if (!smsStats.isEmpty()) {
                    StatsReceiver.broadCastWicClickEvent(context, smsStats);
                }
            }
        });
        addView(container, containerParams);
    }

    /**
     * Shows the time picker as a full-screen window on top of other windows, using the overlay
     * type from CalldoradoUtils. The picker is created once and reused on later openings.
     */
    private void setTimePickerLayout() {
        timepickerWm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        timepickerLp = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, CalldoradoUtils.getOverlayType(), 4980776, PixelFormat.TRANSPARENT);
        timepickerLp.gravity = Gravity.CENTER;

        if (timepickerLayout == null) {
            // On a chosen time, replaces entry 3 with the custom label followed by the formatted
            // time in parentheses. For prettyTime P the entry becomes reminderCustomTime + " (P)".
            // It then refreshes the adapter, stores the exact millis as the pending delay and
            // closes the picker.
            timepickerLayout = new TimePickerLayout(context, new TimePickerLayout.TimeListener() {
                @Override
                public void onTimeSelected(long millis, String prettyTime) {
                    Logger.debug(TAG, "milis: " + millis + ", prettyTime: " + prettyTime);
                    String listItem = AppStrings.getInstance(context).reminderCustomTime + " (" + prettyTime + ")";
                    // Removing index 3 and appending keeps the list at four entries with the
                    // custom entry last. This holds because the picker opens only from init's case
                    // 3.
                    smsList.remove(3);
                    smsList.add(listItem);

                    if (adapter != null) {
                        adapter.setList(smsList);
                        adapter.notifyDataSetChanged();
                    }

                    reminderTimeMillis = millis;
                    removetimePickerView();
                }

                @Override
                public void onCancel() {
                    removetimePickerView();
                }
            });

            // A click on the picker layout itself closes it without changing the selection.
            timepickerLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    removetimePickerView();
                }
            });
        }

        // If the picker is still attached from an earlier opening, it is detached first so the
        // addView below does not attach it a second time. An IllegalStateException is logged and
        // the add is still tried.
        try {
            if (timepickerLayout.getParent() != null) {
                timepickerWm.removeView(timepickerLayout);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
            Logger.error(TAG, "Adding reminderLayout to reminderWm", e);
        }

        try {
            timepickerWm.addView(timepickerLayout, timepickerLp);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            Logger.error(TAG, "reminderLayout already added to reminderWm", e);
        }
    }

    /**
     * Every picker exit path calls this. The exceptions WindowManager.removeView throws when the
     * view is not attached, such as on a second close, are caught and printed.
     */
    private void removetimePickerView() {
        try {
            if (timepickerWm != null && timepickerLayout != null) {
                timepickerWm.removeView(timepickerLayout);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }
}
