package com.pritavex.connection.sdk.framework;

import android.content.Context;

import java.net.URL;
import java.util.Map;

/**
 * Sends a form request and gives back the server's response.
 */
interface RequestSender {

	Response sendSync(URL targetUrl, Map<String, String> parameters, Context context);

	void sendAsync(RequestSpec<Response> request, Context context);
}
