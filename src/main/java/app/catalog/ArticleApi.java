/*
 * Builds the article API requests and returns them as RxJava Singles. fetchArticle requests one
 * article and parses it into an Article on the computation scheduler. fetchArticleItems requests a
 * batch by id list and returns the raw JSON. ArticleKey pairs an id with an Article and compares
 * pairs by id and title.
 */
package app.catalog;

import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;

import article.media.Article;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

public final class ArticleApi {

    public static ArrayList articleCache = new ArrayList<>();

    public static Single<Article> fetchArticle(Service service, String articleId) {
        ApiRequest request = new ApiRequest(service, "v1/articles/" + articleId);
        request.addParameter("confirm", "true");
        // Integer.MAX_VALUE is sent as its decimal text, "2147483647".
        request.addParameter("articleFields", Integer.toString(Integer.MAX_VALUE));
        // observeOn moves the parsing in the following map onto the computation scheduler, off the
        // thread that delivered the response.
        Single response = request.execute()
                .observeOn(Schedulers.computation());
        return response.map(OwnedPublicationMapper.ARTICLE_PARSER);
    }

    public static Single<JsonElement> fetchArticleItems(Service service, Collection<String> ids, String viewType, Map<String, String> extraParamsMap) {
        StringBuilder articlesStr = new StringBuilder();
        // Each id is followed by a comma, so ids a and b give "a,b," and an empty collection gives
        // an empty string.
        for (String x : ids) {
            articlesStr.append(x);
            articlesStr.append(",");
        }

        ApiRequest request = new ApiRequest(service, "articles/GetItems");
        request.addParameter("articles", articlesStr.toString());
        request.addParameter("pages", "");
        request.addParameter("options", "1");
        request.addParameter("comment", "LatestByAll");
        request.addParameter("viewType", viewType);


        // Extra parameters are added after the fixed ones, and a null map adds nothing.
        if (extraParamsMap != null) {
            for (String key : extraParamsMap.keySet()) {
                request.addParameter(key, extraParamsMap.get(key));
            }
        }

        // Unlike fetchArticle, this returns the response unparsed and without a scheduler switch.
        return request.execute();
    }

    public static final class ArticleKey {
        public final String articleId;
        public final Article article;

        public ArticleKey(String articleId, Article article) {
            this.articleId = articleId;
            this.article = article;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || ArticleKey.class != o.getClass()) {
                return false;
            }

            ArticleKey target = (ArticleKey) o;
            // If the other key's articleId is null, this throws NullPointerException.
            if (!target.articleId.equals(this.articleId)) {
                return false;
            }
            // Compares the other key's article getName() with this key's article displayTitle
            // field, so both keys need a non-null article.
            return target.article.getName().equals(this.article.displayTitle);
        }
    }
}
