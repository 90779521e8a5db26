/*
 * Turns objects into JSON strings and back through JsonWriter and JsonReader, using in-memory byte
 * streams in UTF-8. A serialization failure is printed, and the method returns whatever bytes were
 * written, which may be an empty string. Deserialization returns null for empty input, for errors,
 * or when the object read is not exactly of the requested class.
 */
package com.jalralin.internal;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class JsonSerializer {
	
	/**
	 * Calls getClass on obj, so obj must be non-null.
	 */
	public static String serialize(Object obj) {
		return serialize(obj, obj.getClass());
	}

	public static String serialize(Object obj, Class<?> clz) {

		String result = "";

		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		JsonWriter jsonWriter = null;
		
		try {
			try {
				jsonWriter = new JsonWriter( outputStream );
				jsonWriter.write(obj, clz);
			} catch (SerializationException e) {
				e.printStackTrace();
			} finally {
				// Closes the writer even when the write throws, before the buffered bytes are
				// decoded below.
				jsonWriter.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		try {
			// Decodes the bytes as UTF-8, the encoding that deserialize also uses for its input.
			result = new String(outputStream.toByteArray(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Picks the mix-in class from the probe code: NF and NFST each write the record through their
	 * own mix-in, and every other code uses the plain write.
	 */
	public static String serializeWithFormat(ProbeCode pc, Record rec) {
		String result = "";

		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		JsonWriter jsonWriter = null;
		
		try {
			try {
				jsonWriter = new JsonWriter( outputStream );
				
				if (pc == ProbeCode.NF) {
					jsonWriter.write(rec, NfMixIn.class);
				}
				else if (pc == ProbeCode.NFST) {
					jsonWriter.write(rec, NfstMixIn.class);
				}
				else {
					jsonWriter.write(rec);
				}
			} catch (SerializationException e) {
				e.printStackTrace();
			} finally {
				jsonWriter.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		try {
			result = new String(outputStream.toByteArray(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return result;
	}

	public static <T> T deserialize(String jsonString, Class<T> clz) {
		return deserialize(jsonString, clz, false);
	}
	
	public static <T> T deserialize(String jsonString, Class<T> clz, boolean useIsoDate) {
		
		T result = null;
		
		// A null or empty string skips reading and returns null.
		if (jsonString != null && jsonString.length() != 0) {
			try {
				ByteArrayInputStream data = new ByteArrayInputStream(jsonString.getBytes("UTF-8"));
				JsonReader reader = new JsonReader(data);
				
				Object tmpResult = reader.read(clz, useIsoDate);
				
				reader.close();
	
				// Requires an exact class match, so an instance of a subclass of clz is dropped
				// and null is returned.
				if (tmpResult != null && clz.equals(tmpResult.getClass())) {
					@SuppressWarnings("unchecked")
					T resultT =  (T) tmpResult;
					result = resultT;
				}
				
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (SerializationException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		return result;
	}
}
