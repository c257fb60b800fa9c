// Stand-in for Google Play services' advertising id client, which cannot be had here. Like the
// other Play services stand-ins it reports Play services as missing.
package com.google.android.gms.ads.identifier;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;

public class AdvertisingIdClient {
    public static Info getAdvertisingIdInfo(Context context) throws GooglePlayServicesNotAvailableException {
        throw new GooglePlayServicesNotAvailableException(1);
    }

    public static class Info {
        public String getId() { return null; }
        public boolean isLimitAdTrackingEnabled() { return true; }
    }
}
