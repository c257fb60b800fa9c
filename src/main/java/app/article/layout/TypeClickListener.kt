/*
 * On click, casts the comment listener to SectionActionListener, throwing if it is not one, and
 * reports the section type together with the owner's section.
 */
package app.article.layout

import android.view.View
import cards.SectionCard.SectionType
import listeners.CommentListener
import listeners.SectionActionListener

class TypeClickListener(private val listener: CommentListener, private val type: SectionType, private val owner: ArticleSectionHolder) : View.OnClickListener {
    override fun onClick(view: View?) {
        (listener as SectionActionListener).onSectionClick(type, owner.section, null, null)
    }
}
