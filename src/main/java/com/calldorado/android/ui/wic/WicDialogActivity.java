package com.calldorado.android.ui.wic;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.calldorado.android.CalldoradoApplication;

/**
 * Activity WIC: on setups where the overlay window is not used, the WIC that WICController built
 * is shown inside this translucent activity instead. It closes on the local broadcasts
 * "stop_activity" (WICController.destroy) and "sms_status" (quick SMS done), and shows the WIC
 * again on "restart_wic".
 */
public class WicDialogActivity extends Activity {

    private FrameLayout root;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("restart_wic".equals(intent.getAction())) {
                showWic();
            } else {
                finish();
            }
        }
    };

    public static void start(Context context) {
        Intent intent = new Intent(context, WicDialogActivity.class);
        intent.setFlags(Intent.FLAG_FROM_BACKGROUND | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        root = new FrameLayout(this);
        setContentView(root);
        IntentFilter filter = new IntentFilter("stop_activity");
        filter.addAction("sms_status");
        filter.addAction("restart_wic");
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
        showWic();
    }

    /** Moves the controller's WIC into this activity, unless it already shows as an overlay. */
    private void showWic() {
        WICController controller = CalldoradoApplication.getInstance(this).getSearchView();
        View wic = controller == null ? null : controller.getWicView();
        if (wic == null) {
            return;
        }
        if (wic.getParent() != root) {
            if (wic.getParent() != null && !(wic.getParent() instanceof ViewGroup)) {
                return;
            }
            if (wic.getParent() != null) {
                ((ViewGroup) wic.getParent()).removeView(wic);
            }
            root.addView(wic);
        }
        wic.setVisibility(View.VISIBLE);
        if (wic instanceof ViewGroup && ((ViewGroup) wic).getChildCount() > 0) {
            ((ViewGroup) wic).getChildAt(0).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        root.removeAllViews();
        super.onDestroy();
    }
}
