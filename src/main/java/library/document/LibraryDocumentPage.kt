package library.document

import article.media.PageInfo
import com.evsanor.pressreader.android.publications.featured.data.model.FeaturedContent

/**
 * One page of a library document, built from a page of the document's format. [document] is the
 * library document; the page's layout (PageInfo.document / publication) is its [group].
 */
class LibraryDocumentPage(val page: FeaturedContent.Page) : PageInfo() {
    var document: LibraryDocument? = null

    var group: LibraryDocumentGroup? = null
        set(value) {
            field = value
            (this as PageInfo).document = value
            publication = value
        }

    init {
        pageNumber = page.number
    }
}
