/*
 * Adapts a LibraryDocument to the Issue type. Id, cid and title come from the document, and the
 * other getters return fixed empty values.
 */
package library.document

import com.evsanor.pressreader.android.core.Service
import app.dispatch.IssueItem
import article.media.Issue
import java.util.Date
import java.util.Locale

// Issue view of a library document; everything except id and title is left empty
class LibraryDocumentItem(private val document: LibraryDocument) : Issue() {

    /**
     * Uses the same "doc_id_" form as LibraryDocument.getDocId.
     */
    override fun getDocumentId(): String = "doc_id_${document.document.id}"
    override fun getCid(): String = document.cid
    override fun getDescription(textWidth: Int): String = ""
    /**
     * Always returns the epoch (time 0).
     */
    override fun getDate(): Date = Date(0)
    override fun getAuthor(): String = ""
    override fun formatText(textToFormat: String?, locale: Locale?): String = ""
    override fun getDocumentDownloadable(): IssueItem = document
    override fun getImageUrl(sectionsCurrent: Service?, width: Int): String = ""
    override fun getThumbnailUrl(sectionsCurrent: Service?, width: Int): String = ""
    override fun getTitle(): String = document.title
    override fun getDisplayTitle(): String = document.title
    /**
     * Returns 0 even though LibraryDocument.getPageCount counts the pages of a format.
     */
    override fun getPageCount(): Int = 0
    override fun getPageName(index: Int): String = ""
    override fun isFree(): Boolean = false
    override fun isLocked(): Boolean = false
}
