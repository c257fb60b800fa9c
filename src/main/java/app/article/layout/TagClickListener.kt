/*
 * Turns a tag tap into a section selection. It wraps the tapped tag in a HomeFeedSection and
 * passes it to the listener.
 */
package app.article.layout

import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection
import com.evsanor.pressreader.android.reading.nativeflow.views.TagsPanel
import listeners.CommentListener
import article.media.ArticleTag

class TagClickListener(private val listener: CommentListener) :
    TagsPanel.OnTagClickListener {
    override fun onTagClick(tag: ArticleTag) {
        listener.onSectionSelected(HomeFeedSection(tag))
    }
}
