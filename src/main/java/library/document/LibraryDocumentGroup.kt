/*
 * Presents a library document's pages as a TitleInfo with no articles, names or sub-items. Every
 * list getter returns a new empty list, and the count is 0. Pages are filled only by
 * buildChildren, which links each page back to this group and to its document.
 */
package library.document

import app.dispatch.IssueItem
import article.media.Article
import article.media.TitleInfo
import pages.PageSet

// Page list of a library document, taken from its first format that has pages
class LibraryDocumentGroup(private val document: LibraryDocument) : TitleInfo() {

    override fun getNames(): MutableList<String> = arrayListOf()
    override fun isSelectable(): Boolean = false
    override fun isExpanded(): Boolean = false
    override fun getCount(): Int = 0
    override fun getItems(): MutableList<Article> = arrayListOf()
    override fun getChildren(): MutableList<Article> = arrayListOf()
    override fun getItemNames(selectedIndex: Int): MutableList<String> = arrayListOf()
    override fun getDocument(): IssueItem = document
    override fun findChild(pages: MutableSet<Int>?): PageSet? = null
    override fun getSubItems(): MutableList<PageSet> = arrayListOf()

    override fun isRightToLeft(): Boolean = document.isRightToLeft

    /**
     * Replaces pages with a fresh list, so repeated calls don't duplicate entries. Null pages are
     * skipped, and if the chosen format has null pages the list stays empty.
     */
    fun buildChildren() {
        pages = arrayListOf()
        document.document.formats
            ?.firstOrNull { it?.pages?.isEmpty() != true }
            ?.pages
            ?.forEach {
                if (it != null) {
                    pages.add(LibraryDocumentPage(it).apply {
                        this.document = this@LibraryDocumentGroup.document
                        this.group = this@LibraryDocumentGroup
                    })
                }
            }
    }
}
