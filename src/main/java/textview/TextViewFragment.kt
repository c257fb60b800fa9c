package textview

import bus.EventBus
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import toolbar.ToolbarEvent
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
        text.textSize = FONT_SIZES[fontStep]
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

    private var fontEvents: Disposable? = null
    private var fontStep = 1

    /** The reader's font buttons (and the font size sheet's) change the text size here, a step at a time. */
    override fun onResume() {
        super.onResume()
        fontEvents = EventBus.INSTANCE.listen(ToolbarEvent::class.java).observeOn(AndroidSchedulers.mainThread())
            .subscribe { event ->
                when (event.button) {
                    ToolbarEvent.ToolbarButton.FontIncrease -> setFontStep(minOf(fontStep + 1, FONT_SIZES.size - 1))
                    ToolbarEvent.ToolbarButton.FontDecrease -> setFontStep(maxOf(fontStep - 1, 0))
                    else -> {}
                }
            }
    }

    override fun onPause() {
        fontEvents?.dispose()
        fontEvents = null
        super.onPause()
    }

    private fun setFontStep(step: Int) {
        fontStep = step
        textView?.textSize = FONT_SIZES[step]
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

    companion object {
        /** The text sizes (sp) the font buttons step through. */
        val FONT_SIZES = floatArrayOf(14f, 16f, 19f, 23f, 28f)
    }
}
