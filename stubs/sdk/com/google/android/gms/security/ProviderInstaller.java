// Stand-in for the Google Play services security provider installer
// (com.google.android.gms:play-services-basement), which is not part of this build. Without Play
// services no provider update can be installed, so it reports Play services as missing.
package com.google.android.gms.security;

import android.content.Context;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;

public class ProviderInstaller {

    public static void installIfNeeded(Context context) throws GooglePlayServicesNotAvailableException {
        throw new GooglePlayServicesNotAvailableException(GoogleApiAvailability.SERVICE_MISSING);
    }
}
