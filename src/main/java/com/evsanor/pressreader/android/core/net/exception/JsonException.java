package com.evsanor.pressreader.android.core.net.exception;

/**
 * A REST call failed: the HTTP status code (or the error code of a proxied reply) and the error
 * body the server sent.
 */
public class JsonException extends ResponseException {
    public JsonException(String message, int statusCode) {
        super(statusCode, message);
    }
}
