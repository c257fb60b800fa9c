package com.evsanor.pressreader.android.core.auth;

/**
 * A device or user authorization failed; the message is the text shown to the user and the cause,
 * when given, is the error that made it fail.
 */
public class AuthorizationException extends Exception {

    public AuthorizationException(String message) {
        super(message);
    }

    public AuthorizationException(String message, Throwable cause) {
        super(message, cause);
    }
}
