package com.jalralin.internal;

/**
 * An object could not be written as JSON, or JSON could not be read as an object.
 */
public class SerializationException extends Exception {
	public SerializationException(String message, Throwable cause) {
		super(message, cause);
	}
}
