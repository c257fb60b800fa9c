// Stand-in for the Google Play services SDK (com.google.android.gms:play-services-base), which is
// not part of this build. Thrown by the other stand-ins when a caller needs Play services.
package com.google.android.gms.common;

public class GooglePlayServicesNotAvailableException extends Exception {
    public final int errorCode;

    public GooglePlayServicesNotAvailableException(int errorCode) {
        this.errorCode = errorCode;
    }
}
