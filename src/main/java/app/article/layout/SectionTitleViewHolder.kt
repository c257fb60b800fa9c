/*
 * Binds a "continue section" row: formats the section name into a string resource template, bolds
 * the inserted name, colours the text with a theme colour and makes the whole row clickable.
 */
package app.article.layout

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import app.articledetails.ArticleViewType
import app.publications.ui.ItemClickListener
import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.core.Service
import listeners.CommentListener
import lt.ActionListener
import images.ImageLoader
import cards.CardContent
import cards.SectionContinueBlock

class SectionTitleViewHolder(view: View) : BaseArticleViewHolder<CardContent>(view) {

    private val titleView: TextView = view.findViewById<TextView>(R.id.title)!!

    private val boldSpan = StyleSpan(Typeface.BOLD)
    /**
     * Resolved once per holder from the theme's colorOnSecondary attribute and reused on every
     * bind.
     */
    private val colorSpan: ForegroundColorSpan

    init {
        val themeValue = TypedValue()
        view.context.theme.resolveAttribute(R.attr.colorOnSecondary, themeValue, true)
        colorSpan = ForegroundColorSpan(themeValue.data)
    }

    override fun bind(service: Service, model: CardContent, listener: CommentListener, actionListener: ActionListener?, articlePreviewLayoutManager: ImageLoader, mode: ArticleViewType) {
        model as SectionContinueBlock
        itemView.setOnClickListener(ItemClickListener(listener, model, 1))

        val sectionName = model.section.name
        val template = itemView.context.getString(R.string.article_homefeed_section_continue_more)
        // The template must contain '%'; the bold span starts at its first occurrence and runs for
        // the name's length, so '%' at index 10 and a 6-character name bold 10 to 16. Text before
        // the placeholder must not change length when formatted.
        val endOfSectionStart = template.indexOf('%')
        val endOfSectionEnd = endOfSectionStart + sectionName.length

        val sectionTitleBuilder = SpannableStringBuilder(String.format(template, sectionName))
        sectionTitleBuilder.setSpan(boldSpan, endOfSectionStart, endOfSectionEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

        // the "%s" placeholder (2 chars) is replaced by the section name
        val wordsLength = 2
        // Equals the formatted text's length when the template holds one two-character
        // placeholder: a 12-character template and a 6-character name give 16, so the colour spans
        // from DEFAULT_PADDING, which is 0, to the end.
        val wordsEndIndex = template.length + sectionName.length - wordsLength
        sectionTitleBuilder.setSpan(colorSpan, DEFAULT_PADDING, wordsEndIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

        titleView.setText(sectionTitleBuilder, TextView.BufferType.SPANNABLE)
    }

    override fun reset() {
    }

    companion object {

        private const val DEFAULT_PADDING = 0
    }
}
