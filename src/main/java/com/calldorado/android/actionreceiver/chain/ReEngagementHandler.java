/*
 * Handles DYNAMIC_RE_ENGAGEMENT in the handler chain by packing the intent's name, url and message
 * extras, plus a derived type, into one JSON string stored in the client config. A matching intent
 * stops here whether or not the store succeeds, and other actions are passed on.
 */
package com.calldorado.android.actionreceiver.chain;

import android.content.Context;
import android.content.Intent;

import com.calldorado.android.Logger;
import com.calldorado.data.ReEngagement;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * DYNAMIC_RE_ENGAGEMENT: the host's re-engagement field (Calldorado.setupDynamicReEngagementField),
 * kept for the after-call screen's re-engagement card. A field with an image is a banner.
 */
public class ReEngagementHandler extends ChainLink {

    private static final String TAG = ReEngagementHandler.class.getSimpleName();

    public ReEngagementHandler(Context context) {
        super(context);
    }

    @Override
    public final void handleIntent(Intent i) {
        if ("com.calldorado.android.intent.DYNAMIC_RE_ENGAGEMENT".equals(i.getAction())) {
            Logger.debug(TAG, " processing intent ...");
            currentIntent = i;
            // Only whether the image bytes are present is checked; the bytes themselves are never
            // stored.
            ReEngagement.Type type = i.getByteArrayExtra("image") != null
                    ? ReEngagement.Type.DYNAMIC_BANNER : ReEngagement.Type.DYNAMIC_TEXT;
            try {
                // JSONObject.put removes a key whose value is null, so a missing extra is absent
                // from the stored string rather than stored as null.
                repository_.getClientConfig().setReEngagement(new JSONObject().put("name", i.getStringExtra("name"))
                        .put("url", i.getStringExtra("url")).put("message", i.getStringExtra("message"))
                        .put("type", type.name()).toString());
            } catch (JSONException e) {
                Logger.warn(TAG, "re-engagement not stored: " + e);
            }
            return;
        }
        passOn(i);
    }
}
