package com.calldorado.android.ui.wic;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calldorado.android.R;
import com.calldorado.android.ui.QuickActionView;
import com.calldorado.data.Search;
import com.calldorado.util.CalldoradoUtils;

/**
 * Expanded card of WIC layout "a": caller rows plus SMS, mute and search buttons that call the
 * QuickActionListener, and a slot for the host's action custom view.
 */
public class WICContactViewExpandedA extends WICContactView {

    protected final LinearLayout buttonLl;
    protected final TextView smsButton;
    protected final TextView muteButton;
    protected final TextView searchButton;
    protected final FrameLayout actionSlot;

    public WICContactViewExpandedA(Context context, String number, Search search, View customView, boolean open, boolean isSpam,
                                   QuickActionView.QuickActionListener listener) {
        this(context, null, number, search, customView, open, isSpam, listener);
    }

    protected WICContactViewExpandedA(Context context, String name, String number, Search search, View customView, boolean open,
                                      boolean isSpam, final QuickActionView.QuickActionListener listener) {
        super(context, name, number, customView, open, isSpam);
        this.search = search;
        buttonLl = new LinearLayout(context);
        buttonLl.setOrientation(HORIZONTAL);
        smsButton = addButton(R.string.wic_sms, new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSms();
            }
        });
        muteButton = addButton(R.string.wic_mute, new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onMute();
            }
        });
        searchButton = addButton(R.string.wic_search, new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSearch();
            }
        });
        addView(buttonLl, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        actionSlot = new FrameLayout(context);
        addView(actionSlot, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private TextView addButton(int label, OnClickListener onClick) {
        TextView button = new TextView(context);
        button.setText(label);
        button.setTextColor(getResources().getColor(R.color.wic_button_text));
        button.setBackgroundResource(R.drawable.wic_button_bg);
        int pad = CalldoradoUtils.dpToPx(6, context);
        button.setPadding(pad, pad, pad, pad);
        button.setGravity(android.view.Gravity.CENTER);
        button.setOnClickListener(onClick);
        LayoutParams lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        lp.setMargins(pad / 2, pad / 2, pad / 2, pad / 2);
        buttonLl.addView(button, lp);
        return button;
    }

    public void setWicSMSVisibility(boolean visible) {
        smsButton.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setWicMuteButtonVisibility(boolean visible) {
        muteButton.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setPhone(String phone) {
        setPhone(phone, search);
    }

    public void setNoNumber() {
        phoneTv.setText("");
        updateViews();
    }

    public void setImage(boolean isSpam, boolean hasImage, Search search) {
        this.search = search;
        avatar.showSearchResult(isSpam, search, 1);
    }

    public void removeCustomView() {
        actionSlot.removeAllViews();
    }

    public void addCustomView(View view) {
        detach(view);
        actionSlot.addView(view);
    }

    static void detach(View view) {
        if (view != null && view.getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) view.getParent()).removeView(view);
        }
    }
}
