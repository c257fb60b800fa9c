package app.url;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import article.media.ArticleDetailsItem;

/**
 * Builds the online URL of an article image: the image URL the server gave for the item (its
 * thumbnail URL when it has no full image URL).
 */
public final class OnlineUrlBuilder {

    private OnlineUrlBuilder() {
    }

    /**
     * The item's image URL, or "" when it has none. With {@code withPage} true and a page above 0,
     * the page is added as the "page" query parameter.
     */
    @NonNull
    public static String buildUrl(ArticleDetailsItem item, int page, boolean withPage) {
        if (item == null) {
            return "";
        }
        String url = !TextUtils.isEmpty(item.imageUrl) ? item.imageUrl : item.thumbnailUrl;
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (withPage && page > 0) {
            return Uri.parse(url).buildUpon().appendQueryParameter("page", String.valueOf(page)).build().toString();
        }
        return url;
    }
}
