/*
 * Receives Rx values for one of four targets chosen by kind. It can log a NewspaperView error,
 * fill an ArticleFeed from a loaded item list, apply comment counts to a CommentsThreadView, or
 * load a gift image into a GiftViewHolder. Each branch casts the target, and the first three also
 * cast the value, so the value must be a Throwable, a List of ArticleItem or an IntArray for kinds
 * 0 to 2.
 */
package app.listeners2

import androidx.recyclerview.widget.RecyclerView
import app.article.layout.GiftViewHolder
import app.di.AppContainer
import app.editor.ServerConfig
import app.feed.ArticleFeed
import com.evsanor.pressreader.android.NewspaperView
import com.evsanor.pressreader.android.reading.nativeflow.comments.CommentsThreadView
import imageoptions.ImageRequestOptions
import logging.Log2
import app.feed.ArticleItem
import radio.LoadedEvent
import io.reactivex.functions.Consumer as ValueConsumer
import com.bumptech.glide.load.resource.bitmap.CenterCrop as ImageTransformation

class EventConsumer(val target: Any, val kind: Int) : ValueConsumer<Any>{
    override fun accept(obj: Any) {
        when(kind){
            0-> {
                val newspaper = target as NewspaperView
                val th = obj as Throwable
                val tag: String = newspaper.logTag
                val sink = Log2.sink
                // The tag is set on the shared sink before the error is logged, so the entry is
                // filed under this view's logTag.
                sink.withTag(tag)
                sink.logError(th)
            }
            1-> {
                val newspaper = target as ArticleFeed
                val items: List<ArticleItem> =
                    obj as List<ArticleItem>
                var i: Int = 0
                // Finds the index of the first item whose article category equals the feed's
                // category; items with a null article never match. For example, categories [A, B,
                // B] with feed category B give i = 1.
                for (i2 in items) {
                    val m = i2.article
                    if (m?.getCategory() == newspaper.category) {
                        break
                    } else {
                        i++
                    }
                }
                // no item of the current category: start at the first one
                if (i == items.size) {
                    i = 0
                }
                // position indexes the incoming list, not newspaper.items, which may already hold
                // earlier entries.
                newspaper.position = i
                newspaper.items.addAll(items)
                // The emptiness check runs on the accumulated items after appending, so an empty
                // incoming list produces the error only when the feed held nothing before. A
                // LoadedEvent is emitted below in either case.
                if (newspaper.items.isEmpty()) {
                    val runtimeException = RuntimeException("Empty provider!")
                    newspaper.emitter.onError(runtimeException)
                }
                val feedEvent = LoadedEvent()
                newspaper.emitter.emit(feedEvent)
            }
            2-> {
                val newspaper = target as CommentsThreadView
                val iArr = obj as IntArray
                newspaper.hideLoading()
                val d1: app.editor.CommentsViewModel? = newspaper.viewModel
                // The array is read as comment, like and dislike counts at indexes 0, 1 and 2, so
                // it needs at least three entries.
                d1!!.commentCount = iArr[0]
                d1.likeCount = iArr[1]
                d1.dislikeCount = iArr[2]
                val adapter: RecyclerView.Adapter<*>? = newspaper.recyclerView.getAdapter()
                if (adapter != null && adapter.getItemCount() > 0) {
                    // Only the first adapter row is refreshed, and only when an adapter exists and
                    // has rows, so position 0 is never notified on an empty list.
                    adapter.notifyItemChanged(0)
                }
            }
            else-> {
                val newspaper: GiftViewHolder = target as GiftViewHolder
                // A URL not starting with "http" is treated as relative and prefixed with the
                // server config's baseUrl. The result is written back into the gift, so later
                // calls see the full URL; for example, "/img/a.png" becomes baseUrl +
                // "/img/a.png".
                if (!newspaper.gift.imageUrl.startsWith("http")){
                    newspaper.gift.imageUrl = (ServerConfig.load().await() as ServerConfig).baseUrl+newspaper.gift.imageUrl
                }
                // lastImageUrl records the URL this holder last requested. Glide then loads that
                // URL with the application context and a center-crop transform.
                newspaper.lastImageUrl = newspaper.gift.imageUrl
                com.bumptech.glide.Glide.with(AppContainer.instance.context)
                    .load(newspaper.gift.imageUrl)
                    .apply(ImageRequestOptions.transform(ImageTransformation()))
                    .into(newspaper.imageBackground)
            }
        }
    }
}
