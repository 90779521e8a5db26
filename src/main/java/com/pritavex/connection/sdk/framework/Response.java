package com.pritavex.connection.sdk.framework;

import android.os.Parcelable;

/**
 * A server's response: status code (-1 when there was none) and body.
 */
interface Response extends Parcelable {

	int getCode();

	byte[] getBody();
}
