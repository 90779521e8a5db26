package com.jalralin.internal;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonIOException;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

/**
 * Writes objects as JSON (UTF-8) to a stream, through Gson. An object is written as the given
 * type; when it is not of that type, the type is a mix-in and only the fields it declares are
 * written.
 */
public class JsonWriter {

	private final Writer out;

	public JsonWriter(OutputStream stream) {
		try {
			out = new OutputStreamWriter(stream, "UTF-8");
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	public void write(Object obj) throws SerializationException {
		write(obj, obj.getClass());
	}

	public void write(Object obj, Class<?> format) throws SerializationException {
		try {
			if (format.isInstance(obj)) {
				new Gson().toJson(obj, format, out);
			} else {
				final Set<String> names = new HashSet<>();
				for (Class<?> c = format; c != null && c != Object.class; c = c.getSuperclass()) {
					for (Field f : c.getDeclaredFields()) {
						names.add(f.getName());
					}
				}
				Gson gson = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
					@Override
					public boolean shouldSkipField(FieldAttributes f) {
						return !names.contains(f.getName());
					}

					@Override
					public boolean shouldSkipClass(Class<?> clazz) {
						return false;
					}
				}).create();
				gson.toJson(obj, obj.getClass(), out);
			}
			out.flush();
		} catch (JsonIOException | IOException e) {
			throw new SerializationException("Could not write " + obj.getClass().getName(), e);
		}
	}

	public void close() throws IOException {
		out.close();
	}
}
