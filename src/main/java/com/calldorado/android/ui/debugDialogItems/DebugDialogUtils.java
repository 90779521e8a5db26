package com.calldorado.android.ui.debugDialogItems;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;

/**
 * The debug server page's config actions. Both restart the SDK's init through the INITSDK
 * broadcast (to this package only): "send" drops the server handshake so the client's config is
 * sent again, "update" drops the received config so it is fetched again.
 */
public final class DebugDialogUtils {

    private DebugDialogUtils() {
    }

    public static void sendConfig(Context context, ConfigCallback callback) {
        ClientConfig config = CalldoradoApplication.getInstance(context).getClientConfig();
        callback.onStart();
        config.setServerHandshake(false);
        initSdk(context, callback);
    }

    public static void updateConfig(Context context, ConfigCallback callback) {
        ClientConfig config = CalldoradoApplication.getInstance(context).getClientConfig();
        callback.onStart();
        config.setConfigReceived(false);
        initSdk(context, callback);
    }

    private static void initSdk(Context context, final ConfigCallback callback) {
        Intent intent = new Intent("com.calldorado.android.intent.INITSDK");
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFinish();
            }
        });
    }

    public interface ConfigCallback {
        void onStart();

        void onFinish();
    }
}
