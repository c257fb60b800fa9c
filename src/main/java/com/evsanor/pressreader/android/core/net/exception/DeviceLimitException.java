package com.evsanor.pressreader.android.core.net.exception;

import android.os.Bundle;

/**
 * The account has reached its device limit. details holds what the manage-devices screen needs;
 * extras is the same bundle under the name some callers use.
 */
public class DeviceLimitException extends ResponseException {
    public final Bundle details;
    public final Bundle extras;

    public DeviceLimitException(int statusCode, String message, Bundle details) {
        super(statusCode, message);
        this.details = details != null ? details : new Bundle();
        this.extras = this.details;
    }
}
