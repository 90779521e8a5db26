package com.calldorado.android.ui.debugDialogItems;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerTabStrip;
import androidx.viewpager.widget.ViewPager;

import com.calldorado.android.R;

import ads.DebugPagerAdapter;

/**
 * The SDK's hidden debug screen: one pager page each for settings, ads, server, stats and the
 * network log. The launch intent may carry the ad profile to show (AD_DEBUG_BROADCAST_EXTRA),
 * which the ads page reads.
 */
public class DebugActivity extends FragmentActivity {

    /** Set by the pages while they hold a binding to the ad loading service. */
    public static boolean serviceBound = false;

    private DebugPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewPager viewPager = new ViewPager(this);
        viewPager.setId(R.id.debug_pager);
        PagerTabStrip tabStrip = new PagerTabStrip(this);
        tabStrip.setTextColor(Color.BLACK);
        ViewPager.LayoutParams stripParams = new ViewPager.LayoutParams();
        stripParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        stripParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        stripParams.gravity = Gravity.TOP;
        viewPager.addView(tabStrip, stripParams);

        pagerAdapter = new DebugPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                pagerAdapter.getFragment(position).scrollToLatest();
            }
        });
        setContentView(viewPager);
    }
}
