/*
 * Error fallback that ignores the throwable and yields JsonNull.INSTANCE, so an onErrorReturn
 * chain goes on with a JSON null instead of failing.
 */
package feed;

import com.google.gson.JsonNull;

import io.reactivex.functions.Function;

public final class ErrorToJsonNull implements Function {

    public static final ErrorToJsonNull INSTANCE = new ErrorToJsonNull();

    @Override
    public final Object apply(Object throwable) {
        return JsonNull.INSTANCE;
    }
}
