/*
 * Wraps the stream once in a UTF-8 reader, and each read call parses one object from it with a new
 * Gson; close closes the reader.
 */
package com.jalralin.internal;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * Reads an object from JSON (UTF-8) on a stream, through Gson; dates as ISO 8601 when asked.
 */
public class JsonReader {

	private final Reader in;

	public JsonReader(InputStream stream) throws IOException {
		in = new InputStreamReader(stream, "UTF-8");
	}

	public Object read(Class<?> type, boolean useIsoDate) throws SerializationException {
		GsonBuilder builder = new GsonBuilder();
		if (useIsoDate) {
			// Date fields are then parsed with milliseconds and a numeric zone offset; otherwise
			// Gson's default date handling applies.
			builder.setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
		}
		try {
			return builder.create().fromJson(in, type);
		} catch (JsonParseException e) {
			// Parse failures are rethrown with the target class name.
			throw new SerializationException("Could not read " + type.getName(), e);
		}
	}

	public void close() throws IOException {
		in.close();
	}
}
