package app.comments

import com.google.gson.JsonElement
import com.evsanor.pressreader.android.core.net.ApiRequest
import com.evsanor.pressreader.android.reading.nativeflow.comments.BaseCommentsThreadView
import app.catalog.ArticleResponseMapper
import app.commentdata.Comment

class CommentDirectLinkHandler(
    private val commentsView: BaseCommentsThreadView,
    private val comment: Comment
): io.reactivex.functions.Consumer<Any> {
    override fun accept(it: Any) {
        // The value is only cast, never read. Anything other than a JsonElement throws
        // ClassCastException.
        it as JsonElement
        // Kind 0 makes CommentResultAcceptor share the mapped string as a URL and log the comment
        // as viewed. The progress shows until the link has come or failed.
        commentsView.showLoading()
        // load the article's direct link and share it for this comment
        commentsView.disposables.add(
            ApiRequest(commentsView.service, String.format(
                "v1/articles/%s/directlink/", commentsView.commentData.articleId))
                .fetch()
                .map(ArticleResponseMapper(comment.linkId, 0))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doFinally(commentsView::hideProgress)
                .subscribe(
                    CommentResultAcceptor(commentsView, 0),
                    ErrorLogger.instance
                )
        )
    }
}
