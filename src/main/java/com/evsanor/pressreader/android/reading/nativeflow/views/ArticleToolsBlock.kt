package com.evsanor.pressreader.android.reading.nativeflow.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import com.evsanor.kwongwah.android.R

/**
 * The tools row under an article: comments, share, listen, save and more. Each button's click
 * goes to the [listener]; the more button passes itself as the anchor of the menu it opens.
 */
class ArticleToolsBlock @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    /** Receives the tools' clicks. */
    interface Listener {
        fun onCommentsClick()

        fun onShareClick()

        fun onMoreClick(anchor: View)

        fun onListenClick()

        fun onSaveClick()

        /**
         * A tool's action that takes no anchor, as `app.pager.ArticleToolsClickListener`'s tools kind
         * calls it; the block's own tools call the members above, so nothing is wired to it here.
         */
        fun onAction() {}
    }

    var listener: Listener? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        addTool(R.id.tools_comments, android.R.drawable.sym_action_chat) { listener?.onCommentsClick() }
        addTool(R.id.tools_share, R.drawable.ic_share) { listener?.onShareClick() }
        addTool(R.id.iv_tools_listen, R.drawable.ic_listen) { listener?.onListenClick() }
        addTool(R.id.tools_bookmark, R.drawable.ic_bookmark) { listener?.onSaveClick() }
        addTool(R.id.tools_more, R.drawable.ic_more_vert_24dp) { listener?.onMoreClick(it) }
    }

    private fun addTool(id: Int, icon: Int, onClick: (View) -> Unit) {
        val button = ImageButton(context)
        button.id = id
        button.setImageResource(icon)
        button.setBackgroundResource(0)
        button.setOnClickListener { onClick(it) }
        addView(button, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
    }
}
