/*
 * Claims a campaign gift on the current service and then reloads the user's newspapers for the
 * given cid, as a single Completable.
 */
package app.catalog;

import app.di.AppContainer;
import com.evsanor.pressreader.android.core.net.ApiRequest;
import io.reactivex.internal.operators.completable.CompletableFromSingle;
import io.reactivex.Completable;

public final class GiftAllocator {

    public static Completable allocateGift(String campaignId, String cid) {
        // The POST response is dropped by turning the Single into a Completable; andThen starts
        // the refresh only once the POST completes, so a failed POST skips the refresh.
        return (new CompletableFromSingle<>(new ApiRequest(AppContainer.getInstance().getServiceManager().getCurrentService(), String.format("gifts/campaigns/%s/allocategift/", new Object[]{campaignId})).post()))
                .andThen(new MyNewspapersRepository().refresh(AppContainer.getInstance().getServiceManager().getCurrentService(), cid, true));
    }

    /** The same as {@link #allocateGift}: allocates the campaign's gift, then refreshes the newspaper. */
    public static Completable allocate(String campaignId, String cid) {
        return allocateGift(campaignId, cid);
    }

    public static final class Holder {}

}
