package com.pritavex.connection.sdk.framework;

import java.util.HashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Base of the request senders: the executor of asynchronous requests, and the response that
 * stands for a request that got no answer.
 */
abstract class BaseRequester {

	protected final Executor executor = Executors.newSingleThreadExecutor();

	static Response errorResponse() {
		return new HttpResponse(-1, new HashMap<String, java.util.List<String>>(), new byte[0]);
	}
}
