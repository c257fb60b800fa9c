package com.evsanor.pressreader.android.core.net.exception;

/**
 * The server's reply could not be used: it was not well-formed or lacked a required value.
 */
public class InvalidResponseException extends ResponseException {
    public InvalidResponseException() {
        this("Invalid response");
    }

    public InvalidResponseException(String message) {
        super(-1, message);
    }
}
