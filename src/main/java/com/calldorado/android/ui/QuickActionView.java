/*
 * Walks the given ViewState list once in the constructor and adds each entry as an equal-width
 * child. Host views are moved into the row, and every other code becomes an icon-font button whose
 * taps dispatch on the state's code. Each button is written back into its ViewState, which is how
 * setSpamIcons finds it later. The spam colouring is applied at once when isSpam is set.
 */
package com.calldorado.android.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.calldorado.android.R;
import com.calldorado.android.XMLAttributes;
import com.calldorado.android.ui.views.SvgFontView;
import com.calldorado.data.Search;
import com.calldorado.util.CalldoradoUtils;

import java.util.ArrayList;

/**
 * Row of WIC quick-action buttons, one per ViewState: 4 reminder, 5 SMS, 6 mute, 7 block,
 * 8 end call, 9 record, 10 the host's own view (added as given). A tap calls the listener method
 * of its type. Each button is stored back in its ViewState so the WIC can colour it.
 */
public class QuickActionView extends LinearLayout {

    /**
     * Kept so setSpamIcons can revisit the same ViewState objects after construction.
     */
    private final ArrayList<ViewState> states;

    public QuickActionView(Context context, ArrayList<ViewState> states, final QuickActionListener listener,
                           boolean isSpam, Search search, boolean showRecord) {
        super(context);
        this.states = states;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int pad = CalldoradoUtils.dpToPx(8, context);
        for (final ViewState state : states) {
            if (state.getCode() == 10) {
                View custom = state.getView();
                if (custom != null) {
                    // A View can have only one parent, so the host view is detached from any
                    // earlier container first; otherwise addView would throw.
                    if (custom.getParent() instanceof ViewGroup) {
                        ((ViewGroup) custom.getParent()).removeView(custom);
                    }
                    // Width 0 with weight 1 splits the row equally, so four entries each get a
                    // quarter of the width.
                    addView(custom, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
                }
                continue;
            }
            SvgFontView button = new SvgFontView(context, context.getString(labelOf(state.getCode())));
            button.setSize(14);
            button.setPadding(pad, pad, pad, pad);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The code is read at tap time, and codes with no case here do nothing.
                    switch (state.getCode()) {
                        case 4: listener.onReminder(); break;
                        case 5: listener.onSms(); break;
                        case 6: listener.onMute(); break;
                        case 7: listener.onBlock(); break;
                        case 8: listener.onEndCall(); break;
                        case 9: listener.onRecord(); break;
                    }
                }
            });
            // Only buttons are stored; code 10 views are never stored, so setSpamIcons skips them.
            state.setSvgFontView(button);
            addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        if (isSpam) {
            setSpamIcons();
        }
    }

    /**
     * Any code outside 4 to 8 falls to the record label.
     */
    private static int labelOf(int code) {
        switch (code) {
            case 4: return R.string.wic_reminder;
            case 5: return R.string.wic_sms;
            case 6: return R.string.wic_mute;
            case 7: return R.string.wic_block;
            case 8: return R.string.wic_end_call;
            default: return R.string.wic_record;
        }
    }

    /** Spam look: every button but end call takes the spam icon colour. */
    public void setSpamIcons() {
        XMLAttributes attributes = XMLAttributes.getInstance(getContext());
        for (ViewState state : states) {
            if (state.getSvgFontView() != null) {
                // The end call button (code 8) gets the accent colour instead, and states without
                // a stored button are skipped.
                state.getSvgFontView().setColor(state.getCode() == 8 ? attributes.getAccentIconColor() : attributes.getSpamIconColor());
            }
        }
    }

    public interface QuickActionListener {
        void onReminder();

        void onSms();

        void onMute();

        void onBlock();

        void onEndCall();

        void onSearch();

        void onRecord();
    }
}
