/*
 * Maps a wrapped server response to a Completable that succeeds only when the response's status
 * text begins with "ok". Any other status fails with that text as the message.
 */
package app.catalog;

import android.text.TextUtils;

import app.ui2.ClickedFlag;

import io.reactivex.functions.Function;

import io.reactivex.Completable;

import java.util.List;

import xml.ServerResponse;

public final class StatusResultMapper implements Function {
    public static final StatusResultMapper INSTANCE = new StatusResultMapper();

    @Override
    public Object apply(Object obj) {
        String str;
        ClickedFlag valueHolder = (ClickedFlag) obj;
        ServerResponse serverResponse = (ServerResponse) valueHolder.value;
        // A null response falls back to an empty status, which then produces an error whose
        // message is empty.
        String str2 = "";
        if (serverResponse != null) {
            str = serverResponse.find("status").text;
        } else {
            str = str2;
        }
        // Any status other than one starting with "ok" is reported as an error
        return !TextUtils.isEmpty(str) && str.toLowerCase().startsWith("ok") ? Completable.complete() : Completable.error(new RuntimeException(str));
    }

    /**
     * Shifts the list's hash by seed and then multiplies it. With hash 5, seed 1 and multiplier 31
     * the result is 186, and int overflow wraps silently.
     */
    public static int combineHash(List list, int seed, int multiplier) {
        return (list.hashCode() + seed) * multiplier;
    }
}
