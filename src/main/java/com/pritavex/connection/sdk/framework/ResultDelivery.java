package com.pritavex.connection.sdk.framework;

import android.os.Handler;
import android.os.Message;

/**
 * Hands the response carried in a message's "RESULT" to the request's callback; a missing
 * response is handed on as the error response.
 */
class ResultDelivery<T> implements Handler.Callback {

	private final RequestSpec.Callback<T> callback;

	ResultDelivery(RequestSpec.Callback<T> callback) {
		this.callback = callback;
	}

	@Override
	@SuppressWarnings("unchecked")
	public boolean handleMessage(Message msg) {
		Object result = msg.getData().getParcelable("RESULT");
		callback.onResponse((T) (result != null ? result : BaseRequester.errorResponse()));
		return true;
	}
}
