package listeners

import android.view.View

/** A list screen that opens the rest of a list from its title row's action. */
/** It is also the feed adapter's card listener (ModelClickListener reaches it through that). */
interface ArticleActionListener : CommentListener {
    fun onTitleClick(type: Int, view: View, sectionId: String?, pageId: String?) {}
}
