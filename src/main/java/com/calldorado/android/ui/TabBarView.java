/*
 * Builds a two-tab horizontal bar entirely in code, sized and colored from the XMLAttributes
 * singleton and labeled from AppStrings. Each tab is a clickable, equal-width RelativeLayout
 * holding a centered bold label and a strip pinned to its bottom edge. isTab1Active is the only
 * selection state: each tab's click handler sets it and calls updateTabs, which recolors the
 * labels and shows one strip. All four constructors funnel into init, so XML inflation and
 * creation in code give the same bar.
 */
package com.calldorado.android.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.callerid.AppStrings;

import com.calldorado.android.XMLAttributes;
import com.calldorado.util.CalldoradoUtils;

public class TabBarView extends LinearLayout {
    private OnTabBarClickCallback callback;
    /**
     * Starts true, so the first tab shows as selected before any click. Nothing outside the two
     * click handlers changes it.
     */
    private boolean isTab1Active = true;
    private View tab1Indicator;
    private TextView tab1TextView;
    private View tab2Indicator;
    private TextView tab2TextView;

    public interface OnTabBarClickCallback {
    }

    public TabBarView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    @TargetApi(11)
    public TabBarView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init(context);
    }

    @TargetApi(21)
    public TabBarView(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        init(context);
    }

    public TabBarView(Context context) {
        super(context);
        init(context);
    }

    private void init(final Context context) {
        // Width fills the parent. Height is dpToPx of ctaWidth - 2 + sectionTextSize, so values of
        // 48 and 2 give a 48 dp bar.
        setLayoutParams(new LinearLayout.LayoutParams(-1, CalldoradoUtils.dpToPx(XMLAttributes.getInstance(context).getCtaWidth() - 2 + XMLAttributes.getInstance(context).getSectionTextSize(), context)));
        setOrientation(0);
        setBackgroundColor(XMLAttributes.getInstance(context).getAlphaColor());
        RelativeLayout relativeLayout = new RelativeLayout(context);
        // Zero width with weight 1 on both tabs splits the bar's width evenly between them.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, -1);
        layoutParams.weight = 1.0f;
        relativeLayout.setLayoutParams(layoutParams);
        relativeLayout.setClickable(true);
        CalldoradoUtils.setSelectableBackground(context, relativeLayout);
        TextView textView = new TextView(context);
        this.tab1TextView = textView;
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(-2, -2);
        // Rule 13 with -1 centers the label in its tab. The strip below uses rule 12 to sit on the
        // tab's bottom edge.
        layoutParams2.addRule(13, -1);
        textView.setLayoutParams(layoutParams2);
        this.tab1TextView.setGravity(17);
        this.tab1TextView.setTypeface(null, 1);
        this.tab1TextView.setText(AppStrings.getInstance(context).tab1Label);
        this.tab1TextView.setTextSize(1, XMLAttributes.getInstance(context).getCtaTextSize());
        relativeLayout.addView(this.tab1TextView);
        View view = new View(context);
        this.tab1Indicator = view;
        // The strip's height reuses sectionTextSize, and the bar height set above includes this
        // same amount.
        RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(-1, CalldoradoUtils.dpToPx(XMLAttributes.getInstance(context).getSectionTextSize(), context));
        layoutParams3.addRule(12, -1);
        view.setLayoutParams(layoutParams3);
        // Both strips get the selected color, so only their visibility, set in updateTabs, shows
        // which tab is active.
        this.tab1Indicator.setBackgroundColor(XMLAttributes.getInstance(context).getSelectedColor());
        relativeLayout.addView(this.tab1Indicator);
        RelativeLayout relativeLayout2 = new RelativeLayout(context);
        LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(0, -1);
        layoutParams4.weight = 1.0f;
        relativeLayout2.setLayoutParams(layoutParams4);
        relativeLayout2.setClickable(true);
        CalldoradoUtils.setSelectableBackground(context, relativeLayout2);
        TextView textView2 = new TextView(context);
        this.tab2TextView = textView2;
        RelativeLayout.LayoutParams layoutParams5 = new RelativeLayout.LayoutParams(-2, -2);
        layoutParams5.addRule(13, -1);
        textView2.setLayoutParams(layoutParams5);
        this.tab2TextView.setGravity(17);
        this.tab2TextView.setText(AppStrings.getInstance(context).tab2Label);
        this.tab2TextView.setTypeface(null, 1);
        this.tab2TextView.setTextSize(1, XMLAttributes.getInstance(context).getCtaTextSize());
        relativeLayout2.addView(this.tab2TextView);
        View view2 = new View(context);
        this.tab2Indicator = view2;
        RelativeLayout.LayoutParams layoutParams6 = new RelativeLayout.LayoutParams(-1, CalldoradoUtils.dpToPx(XMLAttributes.getInstance(context).getSectionTextSize(), context));
        layoutParams6.addRule(12, -1);
        view2.setLayoutParams(layoutParams6);
        this.tab2Indicator.setBackgroundColor(XMLAttributes.getInstance(context).getSelectedColor());
        relativeLayout2.addView(this.tab2Indicator);
        addView(relativeLayout);
        addView(relativeLayout2);
        // Applies the initial state, with tab 1 active, before any click, so colors and strips are
        // correct on the first draw.
        updateTabs(context);
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                // A tap on the tab that is already active is ignored, so no redraw happens.
                if (TabBarView.this.isTab1Active) {
                    return;
                }
                TabBarView.this.isTab1Active = true;
                TabBarView.this.updateTabs(context);
                if (TabBarView.this.callback != null) {
                    OnTabBarClickCallback callback = TabBarView.this.callback;
                }
            }
        });
        relativeLayout2.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                // This mirrors the first handler: only a tap while tab 1 is active switches to tab
                // 2.
                if (!TabBarView.this.isTab1Active) {
                    return;
                }
                TabBarView.this.isTab1Active = false;
                TabBarView.this.updateTabs(context);
                if (TabBarView.this.callback != null) {
                    OnTabBarClickCallback callback = TabBarView.this.callback;
                }
            }
        });
        CalldoradoUtils.setRippleBackground(context, relativeLayout, true);
        CalldoradoUtils.setRippleBackground(context, relativeLayout2, true);
    }

    /**
     * Derives all four visuals from isTab1Active alone. The active label gets the toolbar color
     * and the other gets the unselected color, and only the active tab's strip is visible.
     */
    private void updateTabs(Context context) {
        if (this.isTab1Active) {
            this.tab1TextView.setTextColor(XMLAttributes.getInstance(context).getToolbarColor());
            this.tab2TextView.setTextColor(XMLAttributes.getInstance(context).getUnselectedColor());
            this.tab1Indicator.setVisibility(0);
            this.tab2Indicator.setVisibility(4);
            return;
        }
        this.tab1TextView.setTextColor(XMLAttributes.getInstance(context).getUnselectedColor());
        this.tab2TextView.setTextColor(XMLAttributes.getInstance(context).getToolbarColor());
        this.tab1Indicator.setVisibility(4);
        this.tab2Indicator.setVisibility(0);
    }

    /**
     * The callback may be null, and the tab handlers check for null before reading it.
     */
    public void setOnTabBarClickCallback(OnTabBarClickCallback onTabBarClickCallback) {
        this.callback = onTabBarClickCallback;
    }
}
