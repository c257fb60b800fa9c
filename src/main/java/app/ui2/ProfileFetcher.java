/*
 * Stores the incoming SubscriptionState on the order and returns a Single of the OrderState. When
 * the service is authorized and not anonymous, it first loads the user's library profile.
 */
package app.ui2;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;

import io.reactivex.functions.Function;

import app.catalog.JsonMapper;
import app.catalog.SubscriptionStatusApi;

import io.reactivex.Single;

public final class ProfileFetcher implements Function<Object, Single<Object>> {
    public final OrderHelper owner;

    @Override
    public final Single<Object> apply(Object param) {
        OrderHelper owner = this.owner;
        SubscriptionState subscriptionState = (SubscriptionState) param;
        OrderHelper.OrderState orderState = owner.orderState;
        orderState.subscription = subscriptionState;
        Single orderStateSingle = Single.just(orderState);
        Service service = owner.orderState.service;
        // A null, unauthorized or anonymous service skips the network call, and the Single emits
        // the order state unchanged.
        if (service != null && service.authorized && !service.anonymous) {
            ApiRequest profileRequest = new ApiRequest(service, "user/library/profile");
            profileRequest.authenticated = true;
            Single creditSelectionSingle = profileRequest.execute().map(JsonMapper.OBJECT_MAPPER);
            // a failed profile request falls back to an empty account info
            orderStateSingle = creditSelectionSingle.onErrorReturnItem(new SubscriptionStatusApi.AccountInfo()).map(new ResponseMapper(owner, 0));
        }
        return orderStateSingle;
    }

    public ProfileFetcher(OrderHelper owner) {
        this.owner = owner;
    }
}
