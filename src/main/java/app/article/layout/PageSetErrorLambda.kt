/*
 * Failure path for the masthead request. It logs the error at debug level and still shows the page
 * set, but with a null name, a null masthead URL and a left-to-right layout, so the set appears
 * without its masthead.
 */
package app.article.layout

import listeners.CommentListener
import pages.PageSet
import logging.Log2
import images.ImageLoader

class PageSetErrorLambda(
    private val holder: ArticleFlowPageSetViewHolder,
    private val pageSet: PageSet,
    private val listener: CommentListener,
    private val articlePreviewLayoutManager: ImageLoader?
) : kotlin.jvm.functions.Function1<Throwable, kotlin.Unit> {
    override fun invoke(error: Throwable) {
        Log2.d(error)
        holder.showPageSet(
            this.pageSet,
            null, null, false,
            this.listener,
            this.articlePreviewLayoutManager
        )
    }
}
