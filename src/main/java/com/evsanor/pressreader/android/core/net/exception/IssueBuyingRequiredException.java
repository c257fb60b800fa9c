package com.evsanor.pressreader.android.core.net.exception;

/**
 * The server answered that the issue has to be bought before the content can be read; the screens
 * show their purchase offer instead of an error.
 */
public class IssueBuyingRequiredException extends ResponseException {
    public IssueBuyingRequiredException(int statusCode, String message) {
        super(statusCode, message);
    }
}
