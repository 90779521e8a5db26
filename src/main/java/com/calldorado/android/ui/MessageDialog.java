/*
 * Builds a title-less dialog whose only content is a padded, centred black-on-white TextView
 * holding the message, and a tap on that text dismisses the dialog.
 */
package com.calldorado.android.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.calldorado.util.CalldoradoUtils;

/**
 * A plain dialog showing one message (the opt-in page's full-screen notice); a tap closes it.
 */
public class MessageDialog extends Dialog {
    public MessageDialog(Context context, String message) {
        super(context);
        // Must run before setContentView, because Android rejects window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        TextView text = new TextView(context);
        int pad = CalldoradoUtils.dpToPx(24, context);
        text.setPadding(pad, pad, pad, pad);
        text.setGravity(Gravity.CENTER);
        text.setTextColor(Color.BLACK);
        text.setBackgroundColor(Color.WHITE);
        text.setText(message);
        // The listener sits on the text view that fills the dialog, so a tap anywhere on the
        // message closes it.
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(text);
    }
}
