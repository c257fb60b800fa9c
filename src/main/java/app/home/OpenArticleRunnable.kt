package app.home

import article.media.Article

/**
 * Calls refreshArticle on the fragment with the captured article when run.
 */
class OpenArticleRunnable(private val activity: HomeFragment, private val article: Article) : au.a_2 {
  override public fun run() {
    this.activity.refreshArticle(this.article);
  }
}
