package textview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import android.widget.TextView
import article.media.Article
import fragments.BaseFragment

/**
 * The text view of a set of articles: each article's title followed by its text, in one
 * scrolling column. Subclasses say which articles are shown; refresh() reloads them.
 */
open class TextViewFragment : BaseFragment() {

    private var textView: TextView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val text = TextView(context)
        val padding = (16 * context.resources.displayMetrics.density).toInt()
        text.setPadding(padding, padding, padding, padding)
        textView = text
        val scroll = ScrollView(context)
        scroll.addView(text)
        return scroll
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        refresh()
    }

    override fun onDestroyView() {
        textView = null
        super.onDestroyView()
    }

    /** The articles shown; none by default. */
    open fun getArticles(): List<Article> = emptyList()

    /** Reloads the shown articles' text. */
    open fun refresh() {
        val view = textView ?: return
        val text = StringBuilder()
        for (article in getArticles()) {
            val title = article.getTitleText()
            if (title != null && title.text != null) {
                text.append(title.text).append("\n\n")
            }
            for (line in article.getTextLines(false, false, false)) {
                if (line != null) {
                    text.append(line).append('\n')
                }
            }
            text.append("\n\n")
        }
        view.text = text
    }
}
