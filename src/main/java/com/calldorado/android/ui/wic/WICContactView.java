package com.calldorado.android.ui.wic;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ui.views.CalldoradoCircleImageViewHelper;
import com.calldorado.data.Search;
import com.calldorado.util.CalldoradoUtils;

/**
 * Caller header of the full-width WIC: avatar, name, number and address. Closed (the 50dp bar)
 * it shows the name only; open it shows every row that has text. The avatar pulses ("dances")
 * until the caller-ID search has answered.
 */
public class WICContactView extends LinearLayout {

    protected final Context context;
    protected final LinearLayout outerLl;
    protected final LinearLayout textLl;
    protected final TextView nameTv;
    protected final TextView phoneTv;
    protected final TextView addressTv;
    protected final CalldoradoCircleImageViewHelper avatar;
    protected Search search;
    protected boolean open;
    private ObjectAnimator dance;

    public WICContactView(Context context, String name, String phone, View customView, boolean open, boolean isSpam) {
        super(context);
        this.context = context;
        setOrientation(VERTICAL);

        outerLl = new LinearLayout(context);
        outerLl.setOrientation(HORIZONTAL);
        outerLl.setGravity(Gravity.CENTER_VERTICAL);
        int pad = CalldoradoUtils.dpToPx(4, context);
        outerLl.setPadding(pad, pad, pad, pad);

        avatar = new CalldoradoCircleImageViewHelper(context);
        outerLl.addView(avatar.getImageView(), new LayoutParams(CalldoradoUtils.dpToPx(42, context), CalldoradoUtils.dpToPx(42, context)));

        textLl = new LinearLayout(context);
        textLl.setOrientation(VERTICAL);
        textLl.setPadding(CalldoradoUtils.dpToPx(10, context), 0, 0, 0);
        nameTv = addRow(18);
        phoneTv = addRow(14);
        addressTv = addRow(13);
        outerLl.addView(textLl, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(outerLl, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        if (customView != null) {
            addView(customView);
        }

        setName(name);
        phoneTv.setText(phone);
        setTextColors(open, isSpam);
        setWicContactView(open);

        dance = ObjectAnimator.ofFloat(avatar.getImageView(), "alpha", 1f, 0.4f);
        dance.setDuration(600);
        dance.setRepeatCount(ValueAnimator.INFINITE);
        dance.setRepeatMode(ValueAnimator.REVERSE);
        dance.start();
    }

    private TextView addRow(int textSize) {
        TextView tv = new TextView(context);
        tv.setTextSize(textSize);
        tv.setSingleLine(true);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        textLl.addView(tv);
        return tv;
    }

    public View getOuterLl() {
        return outerLl;
    }

    public void setTextColors(boolean open, boolean isSpam) {
        int main = isSpam ? Color.WHITE : CalldoradoApplication.getInstance(context).getClientConfig().getWicTextAndIconColor();
        nameTv.setTextColor(main);
        phoneTv.setTextColor(main);
        addressTv.setTextColor(main);
    }

    public void setWicContactView(boolean open) {
        this.open = open;
        updateViews();
    }

    /** Shows the rows that have text; the closed bar keeps the name only. */
    public void updateViews() {
        phoneTv.setVisibility(open && !TextUtils.isEmpty(phoneTv.getText()) ? VISIBLE : GONE);
        addressTv.setVisibility(open && !TextUtils.isEmpty(addressTv.getText()) ? VISIBLE : GONE);
        requestLayout();
    }

    public void setName(String name) {
        nameTv.setText(name);
    }

    public void setPhone(String phone, Search search) {
        this.search = search;
        phoneTv.setText(phone);
        updateViews();
    }

    public void setAddress(String address) {
        addressTv.setText(address);
        updateViews();
    }

    /** Shows the caller's initials in the avatar until a photo or icon replaces them. */
    public void setCallerImageAndInitial(String name) {
        int size = CalldoradoUtils.dpToPx(42, context);
        avatar.getImageView().setFillColor(Color.GRAY);
        avatar.getImageView().setImageDrawable(AvatarDrawableBuilder.builder().beginConfig()
                .width(size).height(size).textColor(Color.WHITE)
                .fontSize(CalldoradoUtils.dpToPx(18, context)).endConfig()
                .round().build(AvatarDrawableBuilder.initials(name)));
    }

    public void stopDance() {
        if (dance != null) {
            dance.cancel();
            dance = null;
        }
        avatar.getImageView().setAlpha(1f);
    }

    /** Photo, initials or unknown / spam icon for the number of the last search. */
    public void setImage(boolean isSpam, boolean isBusiness, String number) {
        avatar.showSearchResult(isSpam, search, 1);
    }
}
