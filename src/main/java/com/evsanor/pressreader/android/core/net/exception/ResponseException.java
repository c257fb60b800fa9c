package com.evsanor.pressreader.android.core.net.exception;

/**
 * The server answered, but with an error: statusCode is the code the server reported (or the HTTP
 * code), and the message is the server's text for it, which may be empty.
 */
public class ResponseException extends RuntimeException {
    public final int statusCode;

    public ResponseException(int statusCode, String message) {
        super(message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
