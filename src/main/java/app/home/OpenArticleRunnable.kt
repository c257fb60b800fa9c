/*
 * An RxJava Action that, when run, calls refreshArticle on the given HomeFragment with the article
 * it was built with.
 */
package app.home

import article.media.Article
import io.reactivex.functions.Action

class OpenArticleRunnable(private val activity: HomeFragment, private val article: Article) : Action {
  override public fun run() {
    this.activity.refreshArticle(this.article);
  }
}
