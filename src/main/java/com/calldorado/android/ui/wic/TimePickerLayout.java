package com.calldorado.android.ui.wic;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.calldorado.android.ui.Dialogs.DialogHandler;

import java.util.Calendar;
import java.util.Locale;

/**
 * Overlay with a 24-hour TimePicker and cancel / ok buttons for the WIC reminder. It reports the
 * delay from now to the picked clock time (a past time means tomorrow) and the time as "HH:mm".
 */
public class TimePickerLayout extends FrameLayout {

    private final TimePicker timePicker;

    public TimePickerLayout(Context context, final TimeListener listener) {
        super(context);
        setBackgroundColor(Color.parseColor("#88000000"));

        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setBackgroundColor(Color.WHITE);
        // Taps on the card must not reach the dimmed background, which closes the picker.
        card.setClickable(true);

        timePicker = new TimePicker(context);
        timePicker.setIs24HourView(true);
        card.addView(timePicker);

        LinearLayout buttons = DialogHandler.createButtonRow(context);
        Button cancel = DialogHandler.createCancelButton(context);
        Button ok = DialogHandler.createOkButton(context);
        buttons.addView(cancel);
        buttons.addView(ok);
        card.addView(buttons);

        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancel();
            }
        });
        ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int hour = timePicker.getCurrentHour();
                int minute = timePicker.getCurrentMinute();
                listener.onTimeSelected(delayUntil(Calendar.getInstance(), hour, minute),
                        String.format(Locale.US, "%02d:%02d", hour, minute));
            }
        });

        LayoutParams cardParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        cardParams.gravity = Gravity.CENTER;
        addView(card, cardParams);
    }

    static long delayUntil(Calendar now, int hourOfDay, int minute) {
        Calendar selected = (Calendar) now.clone();
        selected.set(Calendar.HOUR_OF_DAY, hourOfDay);
        selected.set(Calendar.MINUTE, minute);
        long diff = selected.getTimeInMillis() - now.getTimeInMillis();
        if (diff < 0) {
            diff += 24 * 60 * 60 * 1000L;
        }
        return diff;
    }

    public interface TimeListener {
        void onTimeSelected(long millis, String prettyTime);

        void onCancel();
    }
}
