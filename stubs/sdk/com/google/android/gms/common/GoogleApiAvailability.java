// Stand-in for the Google Play services SDK (com.google.android.gms:play-services-base), which is
// not part of this build. It reports Play services as missing, so callers take their
// no-Play-services path.
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability {
    /** The result code for "Play services are not installed on this device". */
    public static final int SERVICE_MISSING = 1;

    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    /** Always SERVICE_MISSING: this build has no Play services. */
    public int isGooglePlayServicesAvailable(Context context) {
        return SERVICE_MISSING;
    }
}
