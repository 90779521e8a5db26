package com.calldorado.android.ui.wic;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.R;
import com.calldorado.android.ui.Dialogs.DialogHandler;
import com.calldorado.util.CalldoradoUtils;

/**
 * Free-text SMS editor shown as a focusable overlay window from the WIC's quick SMS list. Send
 * hands the trimmed text to the callback (nothing happens while it is empty); cancel reports that
 * no text was chosen. The field starts with the last SMS text sent.
 */
public class WICCustomSmsDialog extends FrameLayout {

    final EditText editText;
    private final Button sendButton;
    private final Button cancelButton;

    public WICCustomSmsDialog(Context context, final WICLayout.CustomSmsCallback callback) {
        this(context);
        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = getCleanedText();
                if (!TextUtils.isEmpty(text)) {
                    callback.onMessageChosen(text);
                }
            }
        });
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onCancel();
            }
        });
    }

    public WICCustomSmsDialog(Context context, final WICLayoutA.CustomSmsCallback callback) {
        this(context, new WICLayout.CustomSmsCallback() {
            @Override
            public void onMessageChosen(String message) {
                callback.onCustomMessageChosen(message);
            }

            @Override
            public void onCancel() {
                callback.onCustomSmsCancelled();
            }
        });
    }

    private WICCustomSmsDialog(Context context) {
        super(context);
        setBackgroundColor(Color.parseColor("#88000000"));
        int padding = CalldoradoUtils.dpToPx(15, context);

        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setBackgroundColor(Color.WHITE);
        card.setPadding(padding, padding, padding, 0);

        editText = new EditText(context);
        editText.setTextColor(Color.DKGRAY);
        editText.setHint(R.string.wic_custom_sms_hint);
        editText.setMinLines(2);
        editText.setText(CalldoradoApplication.getInstance(context).getClientConfig().getLastSmsMessage());
        card.addView(editText);

        LinearLayout buttons = DialogHandler.createButtonRow(context);
        cancelButton = DialogHandler.createCancelButton(context);
        sendButton = DialogHandler.createLinkButton(context);
        buttons.addView(cancelButton);
        buttons.addView(sendButton);
        card.addView(buttons);

        LayoutParams cardParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        cardParams.gravity = Gravity.CENTER;
        cardParams.setMargins(padding, padding, padding, padding);
        addView(card, cardParams);
    }

    private String getCleanedText() {
        return editText.getText().toString().trim();
    }
}
