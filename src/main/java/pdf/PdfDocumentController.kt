package pdf

import app.dispatch.IssueItem
import ep.odyssey.PdfDocument
import lt.ActionListener

/**
 * The PDF pages of an open issue, for the reader and the page slider. A page is served from PDF
 * only when its document is open here; the reader falls back to the page images for the others.
 * The controller is made only when the PDF engine is supported ([PdfDocument.isPDFSupported]).
 */
class PdfDocumentController(val issue: IssueItem?, val openAllPages: Boolean) : ActionListener {

    /** The open documents by page number (1-based). */
    private val documents = HashMap<Int, PdfDocument>()
    private var closed = false

    /** True when the controller has an issue to serve and is not closed. */
    fun isValid(): Boolean = issue != null && !closed

    /** The open document of the page, or null; [load] is whether an unopened page may be opened. */
    fun getPage(pageNumber: Int, load: Boolean): PdfDocument? {
        if (closed) {
            return null
        }
        return documents[pageNumber]
    }

    override fun matches(pageNumber: Int): Boolean = getPage(pageNumber, false) != null

    override fun isAvailable(pageNumber: Int): Boolean = getPage(pageNumber, false) != null

    override fun getDocument(pageNumber: Int): PdfDocument? = getPage(pageNumber, false)

    /** Drops every open document; the controller serves no page afterwards. */
    fun close() {
        documents.clear()
        closed = true
    }
}
