/*
 * Serves two RxJava roles. As a Function, it parses a JsonElement into a CustomProfile. As a
 * Consumer, it takes a PaymentState and calls CatalogRegistry.get with that state's service,
 * discarding the result. Both static instances behave the same.
 */
package app.catalog;

import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.analytics.customprofiles.CustomProfile;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import app.catalog2.CatalogRegistry;
import events.PaymentState;

public final class CustomProfileMapper implements Function, Consumer {
    public static final CustomProfileMapper INSTANCE = new CustomProfileMapper();
    public static final CustomProfileMapper INSTANCE_SECONDARY = new CustomProfileMapper();

    @Override
    public void accept(Object obj) {
        PaymentState paymentState = (PaymentState) obj;
        io.reactivex.disposables.CompositeDisposable compositeDisposable = CatalogRegistry.scheduler;
        CatalogRegistry.get(paymentState.service);
    }

    @Override
    public Object apply(Object obj) {
        return CustomProfile.Parser.fromJson((JsonElement) obj);
    }
}
