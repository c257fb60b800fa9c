/*
 * Card holder for a gift publication. bind shows either a default layout or a custom layout with a
 * background image, depending on whether the gift has an image URL, and sets colours, texts,
 * buttons and a newspaper thumbnail from the gift's fields. Taps go to small listener objects that
 * are given this holder; opening a gift shows a progress dialog and requests a direct link over
 * the API. Every Rx subscription joins one CompositeDisposable, and bind and reset both clear it
 * and dismiss the dialog, so a recycled holder carries no work or dialog over from its previous
 * gift.
 */
package app.article.layout;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evsanor.kwongwah.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;
import com.evsanor.pressreader.android.newspaperview.ThrowableLoggerUrlMapper;
import com.evsanor.pressreader.android.oem.fragment.kym.ViewClickHandler;
import com.evsanor.pressreader.android.thumbnail.NewspaperThumbnailView;
import com.evsanor.pressreader.android.view.AvatarView;

import lt.ActionListener;
import app.articledetails.ArticleViewType;
import app.catalog2.ResultConsumer;
import app.di.AppContainer;
import app.glide.ImageGlideModule;
import app.home.ui.CardActionConsumer;
import app.listeners.ClickActionListener;
import app.listeners.DialogClickListener;
import app.listeners2.EventConsumer;
import listeners.CommentListener;
import cards.CardContent;
import cards.GiftContent;
import content.GiftImageSource;
import content.Publication;
import images.ImageLoader;

public final class GiftViewHolder extends ServiceHolder {

    public static final int TYPE = 0;
    /**
     * bind and reset both call clear() on this before new work starts, and every subscription this
     * holder starts is added here.
     */
    public final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    @NonNull
    public final View giftContainer;
    @NonNull
    public final View defaultLayout;
    @NonNull
    public final View customLayout;
    @NonNull
    public final ImageView imageBackground;
    @NonNull
    public final Button openButton;
    @NonNull
    public final NewspaperThumbnailView thumbnail;
    @NonNull
    public final TextView thumbnailTitle;
    @NonNull
    public final AvatarView avatarDefault;
    @NonNull
    public final AvatarView avatarCustom;
    @NonNull
    public final TextView userName;
    @NonNull
    public final TextView userDescription;
    @NonNull
    public final TextView userNameCustom;
    @NonNull
    public final TextView userDescriptionCustom;
    @NonNull
    public final View customShadow;
    @NonNull
    public final View shareParent;
    @NonNull
    public final Button shareButton;
    @NonNull
    public final TextView shareDescription;
    @NonNull
    public final Button shareButtonNotClaimed;
    @NonNull
    public final TextView text;
    /**
     * Volatile; showProgress assigns it and dismissProgress sets it back to null.
     */
    public volatile ProgressDialog progressDialog;
    /**
     * bind compares the gift's image URL with this to decide whether to subscribe for the
     * background image, and sets it to null when the gift has no image.
     */
    public String lastImageUrl;
    /**
     * service, gift and listener hold what the last bind received; the getters and
     * requestDirectLink read them later, after bind has returned.
     */
    public Service service;
    public Publication gift;
    public CommentListener listener;


    public GiftViewHolder(View view) {
        super(view);

        // Each view is looked up once and is marked @NonNull, so the inflated layout must contain
        // every one of these ids.
        giftContainer = view.findViewById(R.id.gift_container);
        defaultLayout = view.findViewById(R.id.defaultLayout);
        customLayout = view.findViewById(R.id.customLayout);
        imageBackground = view.findViewById(R.id.imageBackground);
        openButton = view.findViewById(R.id.open_button);
        thumbnail = view.findViewById(R.id.thumbnail);
        thumbnailTitle = view.findViewById(R.id.thumbnailTitle);
        avatarDefault = view.findViewById(R.id.avatarDefault);
        avatarCustom = view.findViewById(R.id.avatarCustom);
        userName = view.findViewById(R.id.user);
        userDescription = view.findViewById(R.id.userDescription);
        userNameCustom = view.findViewById(R.id.userCustom);
        userDescriptionCustom = view.findViewById(R.id.userDescriptionCustom);
        customShadow = view.findViewById(R.id.customShadow);
        shareParent = view.findViewById(R.id.share_parent);
        shareButton = view.findViewById(R.id.share_button);
        shareDescription = view.findViewById(R.id.share_description);
        shareButtonNotClaimed = view.findViewById(R.id.share_button_not_claimed);
        text = view.findViewById(com.evsanor.kwongwah.android.R.id.text);

        // One handler object serves both the thumbnail and the open button.
        ViewClickHandler clickHandler = new ViewClickHandler(this, 1);
        thumbnail.setOnClickListener(clickHandler);
        openButton.setOnClickListener(clickHandler);

        // The share button for claimed gifts and the one for unclaimed gifts get different
        // listener types.
        shareButton.setOnClickListener(new DialogClickListener(this, 4));
        shareButtonNotClaimed.setOnClickListener(new ClickActionListener(this, 3));
    }

    @Override
    public final void reset() {
        // Drops the listener so a recycled holder holds no reference to it.
        listener = null;
        avatarDefault.clear();
        avatarCustom.clear();
        // Closes any dialog left by a pending direct-link request; the clear() below then disposes
        // that request.
        dismissProgress();

        disposables.clear();
        ImageGlideModule.clearView(itemView.getContext(), imageBackground);

        thumbnail.clear();
    }

    @Override
    public final void bind(@NonNull Service service, @NonNull CardContent cardContent, @NonNull CommentListener listener, ActionListener actionListener, @NonNull ImageLoader imageLoader, @NonNull ArticleViewType viewType) {
        // The content must be a GiftContent, or this cast throws ClassCastException.
        GiftContent giftContent = (GiftContent) cardContent;
        this.service = service;
        this.gift = giftContent.publication;
        // Old subscriptions are disposed and the dialog closed first, so results meant for the
        // previously bound gift are not delivered into this bind.
        disposables.clear();
        dismissProgress();
        this.listener = listener;
        // A non-empty image URL picks the custom layout; the avatar of the hidden layout is
        // cleared, so only the chosen one shows a picture.
        boolean isCustom = !TextUtils.isEmpty(gift.imageUrl);
        defaultLayout.setVisibility(isCustom ? View.GONE : View.VISIBLE);
        customLayout.setVisibility(isCustom ? View.VISIBLE : View.GONE);
        AvatarView avatarView;
        if (isCustom) {
            avatarView = avatarCustom;
            avatarDefault.clear();
        } else {
            avatarView = avatarDefault;
            avatarCustom.clear();
        }

        // The colour string is parsed and its alpha forced to opaque, so "#80112233" becomes
        // 0xFF112233; no colour means white. Color.parseColor throws IllegalArgumentException on a
        // string it cannot read.
        int bg = TextUtils.isEmpty(gift.backgroundColor) ? Color.WHITE : Color.parseColor(gift.backgroundColor) | 0xff000000;

        giftContainer.setBackgroundColor(bg);
        // The shadow fades from the background's RGB at alpha 0 at the top to the opaque
        // background at the bottom.
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0x00ffffff & bg, bg});
        customShadow.setBackground(gradientDrawable);

        // Without an image the view is cleared and hidden, and lastImageUrl is dropped, so a later
        // gift that has an image always subscribes again.
        if (TextUtils.isEmpty(gift.imageUrl)) {
            ImageGlideModule.clearView(itemView.getContext(), imageBackground);
            imageBackground.setVisibility(View.GONE);
            lastImageUrl = null;
        } else {
            imageBackground.setVisibility(View.VISIBLE);
            // Only a URL that differs from the last one starts a GiftImageSource subscription,
            // observed on the main thread and added to disposables.
            if (!gift.imageUrl.equals(lastImageUrl)) {
                disposables.add(GiftImageSource.observe().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new EventConsumer(this, 3)));
            }
        }

        TextView[] textViews = new TextView[]{text, userName, userDescription, userNameCustom, userDescriptionCustom, shareDescription};
        for (TextView view : textViews) {
            // One text colour covers all six text views across both layouts.
            view.setTextColor(gift.textColor);
        }

        text.setText(gift.title);

        TextView[] descriptions = new TextView[]{userDescription, userDescriptionCustom};
        for (TextView view : descriptions) {
            view.setText(gift.description);
            // The descriptions in both layouts are hidden when the gift has none.
            view.setVisibility(TextUtils.isEmpty(gift.description) ? View.GONE : View.VISIBLE);
        }

        // Shareable gifts show the share block once claimed and the other share button while
        // unclaimed; gifts that cannot be shared show neither.
        shareParent.setVisibility(gift.isShareable && gift.isClaimed ? View.VISIBLE : View.GONE);
        shareButtonNotClaimed.setVisibility(gift.isShareable && !gift.isClaimed ? View.VISIBLE : View.GONE);

        // Open is offered only for status 40 when the gift is neither locked nor claimed.
        openButton.setVisibility(gift.status == 40 && !gift.isLocked && !gift.isClaimed ? View.VISIBLE : View.GONE);

        Button[] buttons = new Button[]{shareButton, openButton};
        for (Button button : buttons) {
            // With no button colour from the gift, the green colour resource is used.
            button.setBackgroundColor(TextUtils.isEmpty(gift.buttonColor)
                    ? itemView.getContext().getResources().getColor(R.color.pressreader_main_green)
                    : Color.parseColor(gift.buttonColor));
        }

        // Copies left are shown, in bold through HTML, only while copies remain for an unclaimed
        // status-40 gift: 3 copies pass "<b>3</b>" into the copies_left format. Otherwise the
        // open-issue string is shown.
        if (gift.copiesLeft > 0 && gift.status == 40 && !gift.isClaimed) {
            String copiesLeft = AppContainer.getInstance().context.getString(R.string.copies_left, "<b>" + gift.copiesLeft + "</b>");
            thumbnailTitle.setText(Html.fromHtml(copiesLeft));
        } else {
            thumbnailTitle.setText(R.string.menu_issue_open);
        }

        userName.setText(gift.userName);
        userNameCustom.setText(gift.userName);

        avatarView.setAvatar(gift.userName, gift.userAvatarUrl);

        boolean preview = false;
        NewspaperInfo newspaperInfo;
        // Only type-1 gifts with newspaper info get a thumbnail; the assignment inside the
        // condition also captures that info for the listener.
        if (gift.giftType == 1 && (newspaperInfo = gift.newspaperInfo) != null) {
            LoadingClickListener clickListener = new LoadingClickListener(this, newspaperInfo);

            int width = imageLoader.width;
            clickListener.width = width;
            // Height defaults to half the loader height. With image dimensions, the height follows
            // the gift's aspect at the loader width, capped at that default: width 600, image
            // 400x800 and loader height 1000 give 1200, capped to 500.
            int initialWidth = imageLoader.height / 2;
            int height = initialWidth;
            if (gift.imageHeight > 0 && gift.imageWidth > 0) {
                // Float arithmetic keeps imageHeight * width from overflowing int.
                height = (int) (1.0f * gift.imageHeight * width / gift.imageWidth);
                height = Math.min(initialWidth, height);
            }

            thumbnail.load(width, height, clickListener);
            thumbnail.requestLayout();
            preview = true;
        }
        // Any other gift clears the thumbnail, so a recycled holder does not show the previous
        // gift's issue.
        if (!preview) {
            thumbnail.clear();
        }
    }

    /**
     * Dismisses the dialog only if it is showing, but always drops the reference, so the next
     * showProgress builds a new one.
     */
    public final void dismissProgress() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
    }

    /**
     * Does nothing while a dialog is already showing, so repeated taps don't stack dialogs. The
     * dialog can be cancelled by a touch outside it, and a cancel goes to a CancelListener given
     * this holder.
     */
    public final void showProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }
        progressDialog = AppContainer.getInstance().getStorage().createProgressDialog(itemView.getContext(), AppContainer.getInstance().context.getResources().getString(R.string.dlg_processing), true, null);
        progressDialog.setCanceledOnTouchOutside(true);
        progressDialog.setOnCancelListener(new CancelListener(this));
    }

    /** The bound gift; the same as {@link #gift}. */
    public final Publication getPublication() {
        return gift;
    }

    /** The holder's subscriptions; the same as {@link #disposables}. */
    public final io.reactivex.disposables.CompositeDisposable getSubscriptions() {
        return disposables;
    }

    /** The account the card was bound for; its requiresSignIn() tells whether a user is signed in. */
    public final Service getUserStatus() {
        return service;
    }

    /** Before a tap's action starts: a progress dialog left from an earlier tap is dismissed. */
    public final void prepareAction() {
        dismissProgress();
    }

    /** The same as {@link #dismissProgress()}. */
    public final void dismiss() {
        dismissProgress();
    }

    /** The bound gift, as the item a card action tracks (its id is the gift id). */
    public final Publication getItem() {
        return gift;
    }

    /** Opens the gift: its direct link is requested and then opened (see requestDirectLink). */
    public final void openGift() {
        requestDirectLink();
    }

    /**
     * Shows progress, then requests v1/gifts/{giftId}/directlink/. gift must already be bound. The
     * subscription joins disposables, on which reset and bind call clear().
     */
    public final void requestDirectLink() {
        showProgress();
        // The service comes from the service manager at call time, not the one stored by bind. The
        // response is mapped, delivered on the main thread, and goes to CardActionConsumer on
        // success or ResultConsumer on error.
        disposables.add(
                new ApiRequest(AppContainer.getInstance().getServiceManager().getCurrentService(), String.format("v1/gifts/%s/directlink/", gift.giftId))
                .toSingle()
                .map(ThrowableLoggerUrlMapper.urlMapper)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new CardActionConsumer(this, 1), new ResultConsumer(2, this)));
    }
}
