/*
 * Handles queued requests one at a time on the job thread: request enqueues an intent with the
 * caller's extras, onHandleWork turns each extra into a JSON field, post sends it and reads the
 * reply, and each top-level reply key is saved through ClientConfig typed as boolean, int, long or
 * string.
 */
package com.calldorado.android.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.Logger;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;

/**
 * Sends the SDK's requests (sync, search, spam reports ...) to the server one by one. Each
 * request's extras go out as a JSON object by HTTP POST to the current server address; the keys
 * of a JSON object answer are stored as settings. A failed request counts towards the server
 * address reset.
 */
public class CalldoradoCommunicationService extends JobIntentServiceCDO {

    private static final String TAG = CalldoradoCommunicationService.class.getSimpleName();
    public static final String EXTRA_TYPE = "type";
    static final int TIMEOUT_MS = 15000;

    public static void request(Context context, Bundle extras) {
        Intent intent = new Intent(context, CalldoradoCommunicationService.class);
        intent.putExtras(extras);
        try {
            // A failure to enqueue is only logged and is not thrown to the caller.
            enqueueWork(context, CalldoradoCommunicationService.class, intent);
        } catch (Exception e) {
            Logger.warn(TAG, "Could not start: " + e.getMessage());
        }
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        // Intents without extras are dropped without counting a failure.
        if (intent == null || intent.getExtras() == null) {
            return;
        }
        ClientConfig config = CalldoradoApplication.getInstance(this).getClientConfig();
        // If the address is still null after the reset, new URL fails inside the try below and the
        // attempt counts as failed.
        if (CalldoradoApplication.serverAddress == null) {
            config.resetServerAddresses(true);
        }
        try {
            JSONObject body = new JSONObject();
            Bundle extras = intent.getExtras();
            for (String key : extras.keySet()) {
                // JSONObject.wrap turns arrays and collections into JSON arrays and maps into
                // objects; a value it cannot wrap comes back null, and put with null leaves the
                // key out.
                body.put(key, JSONObject.wrap(extras.get(key)));
            }
            String answer = post(CalldoradoApplication.serverAddress, body.toString());
            // The failure count is reset as soon as HTTP 200 arrives, before parsing; a reply that
            // is not a JSON object then throws and counts one failure again.
            config.resetPendingCommFailed();
            JSONObject json = new JSONObject(answer);
            Bundle settings = new Bundle();
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                Object value = json.get(key);
                // Whole numbers arrive as Integer or Long by size: 42 is stored as an int,
                // 5000000000 as a long, 1.5 as the string "1.5"; nested objects are stored as
                // their JSON text and JSON null keys are skipped.
                if (value instanceof Boolean) {
                    settings.putBoolean(key, (Boolean) value);
                } else if (value instanceof Integer) {
                    settings.putInt(key, (Integer) value);
                } else if (value instanceof Long) {
                    settings.putLong(key, (Long) value);
                } else if (value != JSONObject.NULL) {
                    settings.putString(key, String.valueOf(value));
                }
            }
            config.saveBundle(settings);
        } catch (Exception e) {
            Logger.warn(TAG, "Request " + intent.getStringExtra(EXTRA_TYPE) + " failed: " + e);
            config.incrementPendingCommFailed();
        }
    }

    static String post(String address, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        try {
            // Both limits are 15 seconds, so a stalled server fails the request instead of holding
            // the job thread.
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json");
            OutputStream out = connection.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            // Closing the stream finishes the request body before the status is read.
            out.close();
            // Any status other than 200, including other 2xx codes, is thrown as a failure.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new Exception("HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // The reply collects in memory in 4096-byte chunks and is decoded as UTF-8 only once
            // complete.
            for (int n; (n = in.read(buffer)) > 0; ) {
                answer.write(buffer, 0, n);
            }
            in.close();
            return answer.toString("UTF-8");
        } finally {
            // The connection is released both on success and on every exception.
            connection.disconnect();
        }
    }
}
