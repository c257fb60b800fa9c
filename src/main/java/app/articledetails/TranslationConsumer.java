/*
 * Applies a translated article to the view. The translated article replaces view.article, then its
 * images are rebuilt from the layout of the images the view already shows. First, the default
 * image is remapped by id. Next, each translated image is matched to a flow image by description.
 * If nothing matches, the images are paired by position, or kept as they are. The view is then
 * redrawn and the "translated into" label set. Finally, the listener is told of success, and the
 * success is cached under the article name and target language.
 */
package app.articledetails;

import android.text.TextUtils;
import android.widget.TextView;

import com.evsanor.kwongwah.android.R;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.Pair;

import article.media.Article;
import article.media.ArticleDetailsItem;

import pages.PageLoader;
import app.ui2.Resource;

public final class TranslationConsumer implements io.reactivex.functions.Consumer {
    public final ArticleDetailsView view;
    public final PageLoader.PageSource request;

    public TranslationConsumer(ArticleDetailsView view, PageLoader.PageSource request) {
        this.view = view;
        this.request = request;
    }

    @Override
    public void accept(Object obj) {
        Article t;
        ArticleDetailsView view = this.view;
        PageLoader.PageSource request = this.request;
        t = (Article) obj;
        // The source id is copied from the current article before the replacement, so the
        // translated article keeps the view's source.
        t.sourceId = view.article.sourceId;
        view.article = t;
        List<ArticleDetailsItem> articleImages = new ArrayList<>();
        List<ArticleDetailsItem> usedFlowImages = new ArrayList<>();
        for (ArticleDetailsItem articleImageItem : view.article.getImageLinks()) {
            ArticleDetailsItem defaultItem = view.defaultImage;
            // When a translated image has the same id as the default image, a copy of the default
            // image takes the translated URLs and the header is reloaded. The old default item
            // object itself is left unchanged.
            if (defaultItem != null && articleImageItem.id == defaultItem.id) {
                ArticleDetailsItem newDefaultItem = new ArticleDetailsItem(defaultItem);
                newDefaultItem.imageUrl = articleImageItem.imageUrl;
                newDefaultItem.thumbnailUrl = articleImageItem.thumbnailUrl;
                view.defaultImage = newDefaultItem;
                view.loadImage(view.getImageMaxWidth());
            }
            List<ArticleDetailsItem> flowImageList = view.flowImageList;
            if (flowImageList != null) {
                for (ArticleDetailsItem flowImageItem : flowImageList) {
                    String flowImageItemDesc = flowImageItem.getDescription();
                    String articleImageItemDesc = articleImageItem.getDescription();
                    // Descriptions match when both are empty, or when they are equal ignoring
                    // case. Each article image takes the first matching flow image not yet taken,
                    // so 2 article images and 3 flow images that all lack descriptions add 2 items.
                    boolean b = (TextUtils.isEmpty(flowImageItemDesc) &&
                            TextUtils.isEmpty(articleImageItemDesc)) ||
                            (!TextUtils.isEmpty(flowImageItemDesc)
                                    && flowImageItemDesc.equalsIgnoreCase(articleImageItemDesc));
                    if (b && !usedFlowImages.contains(flowImageItem)) {
                        ArticleDetailsItem newImageItem = new ArticleDetailsItem(flowImageItem);
                        newImageItem.imageUrl = articleImageItem.imageUrl;
                        newImageItem.thumbnailUrl = articleImageItem.thumbnailUrl;
                        articleImages.add(newImageItem);
                        usedFlowImages.add(flowImageItem);
                        break;
                    }
                }
            }
        }
        // The fallback is used only when no description matched. Example: descriptions "A","B"
        // against flow "X","Y" are the same size, 2, so item i is built from flow image i and then
        // copyFrom is given translated image i. With 3 translated and 2 flow images, the
        // translated list is used as it is.
        if (articleImages.isEmpty()) {
            if (view.flowImageList != null && view.article.getImageLinks().size() == view.flowImageList.size()) {
                for (int i = 0; i < view.article.getImageLinks().size(); i++) {
                    ArticleDetailsItem articleImage = view.article.getImageLinks().get(i);
                    ArticleDetailsItem newArticleImage = new ArticleDetailsItem(view.flowImageList.get(i));
                    newArticleImage.copyFrom(articleImage);
                    articleImages.add(newArticleImage);
                }
            } else {
                articleImages.addAll(view.article.getImageLinks());
            }
        }
        view.article.imageLinks = articleImages;
        view.articleImageList = (ArrayList<ArticleDetailsItem>) view.article.getImageLinks();
        // The flow list is cleared once it has been used. Later translations on this view
        // therefore skip description matching and take the translated images as they are.
        view.flowImageList = null;
        view.bindHeader();
        view.renderContent();
        view.articleImages.setImages(view.articleImageList, view.defaultImage, view.imageConfig,
                view.getImageMaxWidth());
        view.updateButtons();
        ArticleDetailsItem defaultImage = view.defaultImage;
        if (defaultImage != null) {
            // articleImages is now the same list held by article.imageLinks and articleImageList.
            // The default image is inserted at its front after setImages has already received that
            // list.
            articleImages.add(0, defaultImage);
        }
        // The label names the target language in the device's current locale, for example "fr"
        // shown as "French" on an English device.
        String translatedStr = view.getContext().getString(R.string.translated_into, new Locale(request.language)
                .getDisplayLanguage(Locale.getDefault()));
        TextView tv = view.findViewById(R.id.tv_translated_into);
        tv.setText(translatedStr);
        Resource.SuccessResource<Boolean> resource =
                new Resource.SuccessResource<>(true, false);
        view.listener.onTranslationResult(resource, view.article);
        String name = view.article.getName();
        Pair<String, String> key = new Pair<>(name, request.language);
        // The cache key pairs the article name with the request language, so each language is
        // cached separately for the same article.
        view.translationCache.put(key, resource);
    }
}
