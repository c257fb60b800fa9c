package app.article.layout;

import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;
import com.evsanor.pressreader.android.thumbnail.NewspaperThumbnailView;

import app.thumbnails.ThumbnailRequest;
import app.thumbnails.ThumbnailSize;

/**
 * Loads the front page of a gift card's issue into the card's thumbnail, at {@link #width} pixels
 * (set by the holder before loading).
 */
public final class LoadingClickListener implements NewspaperThumbnailView.Loader {
    public final GiftViewHolder holder;
    public final NewspaperInfo newspaperInfo;
    public int width;

    public LoadingClickListener(GiftViewHolder holder, NewspaperInfo newspaperInfo) {
        this.holder = holder;
        this.newspaperInfo = newspaperInfo;
    }

    @Override
    public void loadInto(NewspaperThumbnailView view) {
        ThumbnailRequest request = new ThumbnailRequest(newspaperInfo);
        if (width > 0) {
            request.setSize(ThumbnailSize.ofWidth(width));
        }
        request.load(view).into(view);
    }
}
