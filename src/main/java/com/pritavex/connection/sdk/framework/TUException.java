package com.pritavex.connection.sdk.framework;

/**
 * The SDK's checked exception, and the sentinel values that stand for missing readings: the
 * default value (nothing was read), the error value (a read failed), the invalid value (no
 * battery reading yet) and the invalid id (no subscription). Default and error lie below every
 * valid radio value.
 */
class TUException extends Exception {

	private static final int DEFAULT_VALUE = -32768;
	private static final int ERROR_VALUE = -16384;
	private static final int INVALID_VALUE = -1;
	private static final int INVALID_ID = Integer.MIN_VALUE;

	TUException(String message) {
		super(message);
	}

	static int getDefaultValue() {
		return DEFAULT_VALUE;
	}

	static int getDefaultCode() {
		return DEFAULT_VALUE;
	}

	static int getErrorValue() {
		return ERROR_VALUE;
	}

	static int getErrorCode() {
		return ERROR_VALUE;
	}

	static int errorCode() {
		return ERROR_VALUE;
	}

	static int getDefaultErrorCode() {
		return ERROR_VALUE;
	}

	static int getInvalidValue() {
		return INVALID_VALUE;
	}

	static int getInvalidId() {
		return INVALID_ID;
	}
}
