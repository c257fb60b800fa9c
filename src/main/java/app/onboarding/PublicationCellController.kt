/*
 * Holds a thumbnail loader and callbacks shared by publication cells. The base bindCell always
 * throws, so subclasses must override it. Selection state is read from the listener on each
 * refresh.
 */
package app.onboarding

import app.ui2.Publication
import com.evsanor.pressreader.android.onboarding.PublicationCell

open class PublicationCellController {

    var loader = ThumbnailLoader()

    var listener: PublicationCallbacks? = null

    open fun bindCell(cell: PublicationCell, pub: Publication) {
        throw NullPointerException()
    }

    fun refreshSelection(cell: PublicationCell, publication: Publication) {
        // Without a listener, the cell is shown unselected.
        cell.isSelected = listener?.isPublicationSelected(publication) ?: false
    }

    interface PublicationCallbacks : ThumbnailLoader.ImageRenderer {
        fun onPublicationClick(item: Publication)
        fun isPublicationSelected(pub: Publication): Boolean
    }
}
