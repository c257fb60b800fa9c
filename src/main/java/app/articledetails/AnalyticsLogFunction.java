/*
 * Posts an ArticleAnalyticsEvent for the captured article on the shared EventBus whenever the
 * callback is invoked, and always returns null to the Kotlin caller.
 */
package app.articledetails;

import bus.EventBus;
import app.events.ArticleAnalyticsEvent;

import article.media.Article;

import kotlin.jvm.functions.Function0;

public final class AnalyticsLogFunction implements Function0<Object> {
    public final Article article;

    public AnalyticsLogFunction(Article article) {
        this.article = article;
    }

    @Override
    public Object invoke() {
        Article article = this.article;
        EventBus.instance.post(new ArticleAnalyticsEvent(article));
        return null;
    }
}
