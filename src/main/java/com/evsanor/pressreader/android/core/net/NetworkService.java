package com.evsanor.pressreader.android.core.net;

import com.evsanor.pressreader.android.core.ServiceReachability;

/** Network access of one caller, checked against the services' reachability. */
public final class NetworkService {
    public final ServiceReachability reachability;

    public NetworkService(ServiceReachability reachability) {
        this.reachability = reachability;
    }
}
