package com.pritavex.connection.sdk.framework;

import java.net.URL;
import java.util.Map;

/**
 * An asynchronous request: where it goes, its form parameters and who gets the response.
 */
class RequestSpec<T> {

	interface Callback<T> {
		void onResponse(T response);
	}

	private final URL url;
	private final Map<String, String> parameters;
	private final Callback<T> callback;

	RequestSpec(URL url, Map<String, String> parameters, Callback<T> callback) {
		this.url = url;
		this.parameters = parameters;
		this.callback = callback;
	}

	URL getUrl() {
		return url;
	}

	Map<String, String> getParameters() {
		return parameters;
	}

	Callback<T> getCallback() {
		return callback;
	}
}
