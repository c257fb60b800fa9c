/*
 * Loads a gift campaign, shows it and lets the user claim the gifted issue. onCreateView binds the
 * views, starts the open button disabled, watches connectivity and calls loadCampaign. The
 * campaign result arrives on the main thread through ResultConsumer and DispatchingCallback.
 * Tapping the button calls checkAccess, which allocates the gift and then hands off to
 * AuthorizeAction on success or ErrorConsumer on failure. onDestroyView disposes the latest
 * request, stops the connectivity watch and dismisses any pending dialog.
 */
package gifts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.profile.ConsumerDispatcher;
import app.profile.ResultConsumer;

import com.evsanor.kwongwah.android.R;
import com.evsanor.pressreader.android.core.net.ApiRequest;

import app.catalog.GiftAllocator;
import app.catalog.ResponseMapper;
import app.catalog.SampleGiftCallable;

import app.library.DispatchingCallback;

import app.bookstore.NewspaperOpenHelper;

import fragments.BaseFragment;

import app.ui2.NetworkUtils;

import dialogs.DialogHandle;

import content.Publication;

import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import rxui.ActivityTransformer;

import app.di.AppContainer;

import io.reactivex.Completable;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class GiftedIssueCampaignFragment extends BaseFragment {
    public static final int REQUEST_CODE = 0;
    /**
     * Not assigned in this class. checkAccess reads giftKey and newspaperInfo from it and throws
     * NullPointerException if it is still null.
     */
    public Publication campaign;
    public CompositeDisposable disposables;
    public ImageView logoView;
    public ImageView backgroundView;
    public View rootView;
    public View progressView;
    public View shadowView;
    public Button openButton;
    public TextView customText1;
    public TextView customText2;
    public TextView disclaimerView;
    /**
     * First holds the campaign load, then is overwritten by the allocation subscription in
     * checkAccess, so onDestroyView disposes only the most recent one.
     */
    public Disposable pendingRequest;
    public Disposable promoSubscription;
    public DialogHandle pendingDialog;
    /**
     * Guards checkAccess against repeated taps. It is set true when an allocation starts and
     * cleared by ErrorConsumer on failure. It is volatile so that a write from one thread is seen
     * by the others.
     */
    public volatile boolean loading = false;

    public GiftedIssueCampaignFragment() {
        this.disposables = new CompositeDisposable();
    }

    @Override
    @NonNull
    public final View onCreateView(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_gifted_issue_campaign, viewGroup, false);
        this.rootView = inflate;
        // A clickable root consumes taps on the background, so they do not reach views beneath
        // this fragment.
        inflate.setOnClickListener(NoOpClickListener.INSTANCE);
        this.progressView = this.rootView.findViewById(R.id.progress);
        this.logoView = (ImageView) this.rootView.findViewById(R.id.customLogo);
        Button button = (Button) this.rootView.findViewById(R.id.open_button);
        this.openButton = button;
        button.setOnClickListener(new ActionClickListener(this, 0));
        // The button starts disabled and dimmed to half opacity.
        this.openButton.setEnabled(false);
        this.openButton.setAlpha(0.5f);
        this.shadowView = this.rootView.findViewById(R.id.customShadow);
        this.backgroundView = (ImageView) this.rootView.findViewById(R.id.imageBackground);
        this.customText1 = (TextView) this.rootView.findViewById(R.id.userCustom1);
        this.customText2 = (TextView) this.rootView.findViewById(R.id.userCustom2);
        this.disclaimerView = (TextView) this.rootView.findViewById(R.id.disclaimer);
        // The subscription is kept so that onDestroyView can stop the connectivity watch.
        this.promoSubscription = (Disposable) NetworkUtils.observeConnection(new ConsumerDispatcher(this, 7));
        // loadCampaign shows progressView, so it must run after the findViewById calls above.
        loadCampaign();
        return this.rootView;
    }

    @Override
    public final void onDestroyView() {
        NewspaperOpenHelper.dispose();
        Disposable atomicReference = this.pendingRequest;
        if (atomicReference != null) {
            ((Disposable) atomicReference).dispose();
        }
        Disposable subscription = this.promoSubscription;
        if (subscription != null) {
            subscription.dispose();
        }
        DialogHandle dialog = this.pendingDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        super.onDestroyView();
    }

    public final void loadCampaign() {
        // 0 is View.VISIBLE, so the progress view shows while the request is in flight.
        this.progressView.setVisibility(0);
        // The arguments must contain "id". A missing id gives null, and the equals call below then
        // throws NullPointerException.
        String campaignId = getArgs().getString("id");
        Single source;
        // "-1" stands for the built-in sample campaign instead of a server request
        if (campaignId.equals("-1")) {
            // The sample is produced on the computation scheduler and delivered after a one-second
            // delay.
            Single sample = Single.fromCallable(SampleGiftCallable.INSTANCE);
            TimeUnit unit = TimeUnit.SECONDS;
            Scheduler scheduler = Schedulers.computation();
            source = sample.delay(1L, unit, scheduler).subscribeOn(scheduler);
        } else {
            // The id is placed into the request path, so "42" becomes
            // v1/gifts/campaigns/42/promoblock. The response is then converted by detailsMapper.
            Single response = new ApiRequest(AppContainer.getInstance().getServiceManager().getCurrentService(), String.format("v1/gifts/campaigns/%s/promoblock", new Object[]{campaignId})).execute();
            source = response.map(ResponseMapper.detailsMapper);
        }
        // Both branches switch to the main thread so that the result handlers can touch views.
        Single observed = source.observeOn(AndroidSchedulers.mainThread());
        Disposable observer = observed.subscribe(new ResultConsumer(this, 4), new DispatchingCallback(this, 2));
        this.pendingRequest = observer;
    }

    public final void checkAccess() {
        // A second tap while an allocation is running is ignored.
        if (this.loading) {
            return;
        }
        this.loading = true;
        Completable allocation = GiftAllocator.allocateGift(this.campaign.giftKey, this.campaign.newspaperInfo.newspaperId);
        // The allocation passes through ActivityTransformer with the current activity before it is
        // subscribed. Success runs AuthorizeAction, and failure runs ErrorConsumer kind 0, which
        // resets loading.
        this.pendingRequest = ((Completable) new ActivityTransformer<>(getActivity()).apply(allocation)).subscribe(new AuthorizeAction(this), new ErrorConsumer(this, 0));
    }
}
