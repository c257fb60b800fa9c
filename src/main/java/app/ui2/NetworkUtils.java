/*
 * Static connectivity helpers reading ConnectivityManager and WifiManager through appContext,
 * which must be set before any check runs. isConnected reports whether the active network is
 * CONNECTED. When that network's state differs from the one recorded in lastNetworkInfo, it also
 * publishes a fresh result to connectionSubject. observeConnection delivers those results on the
 * main thread. isNetworkAvailable and isOnlineOverMobile build on isConnected, and getWifiSsid
 * builds on isWifiConnected.
 */
package app.ui2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.math.BigInteger;

import io.reactivex.internal.functions.Functions;
import app.di.AppContainer;
import io.reactivex.functions.Consumer;
import logging.Log2;
import app.rx.BehaviorRelay;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import com.evsanor.pressreader.android.newspaperview.ThrowableLoggerUrlMapper;

public final class NetworkUtils {

    /**
     * When set, every check built on isConnected skips the system query, so lastNetworkInfo stops
     * updating and nothing is published.
     */
    public static boolean connectedFlag;
    /**
     * Active network seen by the previous isConnected call; null before the first one.
     */
    public static NetworkInfo lastNetworkInfo;
    public static Context appContext;
    /**
     * Receives isConnected results on state changes; it must be set before observeConnection is
     * called or a change is seen.
     */
    public static BehaviorRelay<Boolean> connectionSubject;

    /**
     * Errors go to ThrowableLoggerUrlMapper.INSTANCE and completion is ignored. The caller must
     * dispose the returned Disposable to stop receiving.
     */
    public static Disposable observeConnection(Consumer<? super Boolean> onNext) {
        ThrowableLoggerUrlMapper onError = ThrowableLoggerUrlMapper.INSTANCE;
        return connectionSubject.observeOn(AndroidSchedulers.mainThread()).subscribe(onNext, onError, Functions.EMPTY_ACTION, Functions.emptyConsumer());
    }

    /**
     * Null or empty input returns null, as does text that is not hex once colons are gone; parse
     * failures are logged.
     */
    public static BigInteger parseMacAddress(String macAddress) {
        if (!TextUtils.isEmpty(macAddress)) {
            // A 17-character string is taken as six two-digit groups. Any other length first has
            // each one-character group zero-padded, so "a:b:c:d:e:f" becomes "0a0b0c0d0e0f" and
            // parses as 0x0a0b0c0d0e0f.
            if (macAddress.length() != 17) {
                String[] split = macAddress.split(":");
                for (int i = 0; i < split.length; i++) {
                    if (split[i].length() == 1) {
                        split[i] = "0" + split[i];
                    }
                }
                macAddress = TextUtils.join("", split);
            }
            try {
                // The replace matters only for the 17-character form; the padded form was joined
                // without colons.
                return new BigInteger(macAddress.replace(":", ""), 16);
            } catch (Throwable th) {
                Log2.log(th);
            }
        }
        return null;
    }

    /**
     * Returns the SSID exactly as WifiManager reports it, and only while Wi-Fi is the connected
     * active network. It returns null otherwise, or when no WifiManager or SSID is available.
     */
    public static String getWifiSsid() {
        if (isWifiConnected()) {
            WifiManager wifiManager = (WifiManager)appContext.getApplicationContext().getSystemService("wifi");
            if (wifiManager != null) {
                WifiInfo connectionInfo = wifiManager.getConnectionInfo();
                if (connectionInfo != null && !TextUtils.isEmpty(connectionInfo.getSSID())) {
                    return connectionInfo.getSSID();
                }
            }
        }
        return null;
    }

    public static boolean isConnected() {
        // While the flag is set, the device is always reported as not connected.
        if (!NetworkUtils.connectedFlag) {
            NetworkInfo.State state = NetworkInfo.State.CONNECTED;
            // A missing ConnectivityManager, no active network, or a SecurityException each yield
            // UNKNOWN, which is not CONNECTED, so the result is false.
            ConnectivityManager connectivityManager = (ConnectivityManager)appContext.getSystemService("connectivity");
            NetworkInfo.State state2;
            if (connectivityManager == null) {
                state2 = NetworkInfo.State.UNKNOWN;
            }
            else {
                try {
                    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                    if (activeNetworkInfo != null) {
                        final NetworkInfo lastNetworkInfo = NetworkUtils.lastNetworkInfo;
                        boolean connected = false;
                        // Here connected means the state changed since the last call, e.g.
                        // CONNECTED to DISCONNECTED. The first call has no previous info and never
                        // publishes.
                        if (lastNetworkInfo != null && lastNetworkInfo.getState() != activeNetworkInfo.getState()) {
                            connected = true;
                        }
                        // Recorded before publishing, so the nested isConnected call below sees no
                        // change, does not publish again, and returns the current result.
                        NetworkUtils.lastNetworkInfo = activeNetworkInfo;
                        if (connected) {
                            connectionSubject.publish(isConnected());
                        }
                        state2 = activeNetworkInfo.getState();
                    }
                    else {
                        state2 = NetworkInfo.State.UNKNOWN;
                    }
                }
                catch (SecurityException ex) {
                    Log2.log(ex);
                    state2 = NetworkInfo.State.UNKNOWN;
                }
            }
            return state == state2;
        }
        return false;
    }

    /**
     * True only when the mobile-data warning setting is on, Wi-Fi is not the connected network and
     * isConnected is true.
     */
    public static boolean isOnlineOverMobile() {
        return AppContainer.getInstance().getSettings().isMobileDataWarningEnabled() && !isWifiConnected() && isConnected();
    }

    /** Same as isConnected(). */
    public static boolean isNetworkAvailable() {
        return isConnected();
    }

    /**
     * Ignores connectedFlag and lastNetworkInfo. Type 1 is ConnectivityManager.TYPE_WIFI, and the
     * network must also report isConnected. Any exception is logged and counts as not on Wi-Fi.
     */
    public static boolean isWifiConnected() {
        boolean b = false;
        ConnectivityManager connectivityManager = (ConnectivityManager)appContext.getSystemService("connectivity");
        if (connectivityManager == null) {
            return false;
        }
        try {
            final NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.getType() == 1 && activeNetworkInfo.isConnected()) {
                b = true;
            }
            return b;
        }
        catch (Throwable t) {
            Log2.log(t);
            return false;
        }
    }
}
