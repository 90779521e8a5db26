package com.calldorado.manual_search;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import ads.ManualSearchHandler;

/**
 * Shown while a search started without a listener runs. The search handler opens the caller-ID
 * screen when the result is in; this screen then closes. With "LOCAL_CONTACT" the result is
 * already there (a contact on the phone).
 */
public class LoadingActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.addView(new ProgressBar(this), new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(root);

        ManualSearchHandler handler = ManualSearchHandler.getInstance(this);
        handler.setSearchProcessListener(new CDOSearchProcessListener() {
            @Override
            public void onSearchSent() {
            }

            @Override
            public void onSearchSuccess(boolean success) {
                finish();
            }

            @Override
            public void onSearchFailed(String reason) {
                finish();
            }
        });
        if (getIntent().getBooleanExtra("LOCAL_CONTACT", false)) {
            handler.notifySearchSuccess(true);
        }
    }
}
