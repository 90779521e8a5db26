/*
 * Holds an HTTP response's status code, headers and body, and makes it Parcelable so it can be
 * passed between components; only the code and the body go into the parcel.
 */
package com.pritavex.connection.sdk.framework;

import android.os.Parcel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An HTTP response: status code, headers and body.
 */
class HttpResponse implements Response {

	private final int code;
	private final Map<String, List<String>> headers;
	private final byte[] body;

	HttpResponse(int code, Map<String, List<String>> headers, byte[] body) {
		this.code = code;
		this.headers = headers;
		// A null body is stored as an empty array, so getBody never returns null.
		this.body = body == null ? new byte[0] : body;
	}

	@Override
	public int getCode() {
		return code;
	}

	@Override
	public byte[] getBody() {
		return body;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(code);
		dest.writeByteArray(body);
	}

	public static final Creator<HttpResponse> CREATOR = new Creator<HttpResponse>() {
		@Override
		public HttpResponse createFromParcel(Parcel in) {
			// Headers are not parceled, so a response rebuilt from a parcel has an empty header
			// map.
			return new HttpResponse(in.readInt(), new HashMap<String, List<String>>(), in.createByteArray());
		}

		@Override
		public HttpResponse[] newArray(int size) {
			return new HttpResponse[size];
		}
	};
}
