package app.pager

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import com.evsanor.pressreader.android.core.catalog.CatalogSection
import io.reactivex.functions.Consumer

/** Shows a loaded masthead image in place of the title's name on its details screen. */
class MastheadCallback(private val fragment: PublicationDetailsFragment, private val section: CatalogSection) :
    Consumer<Bitmap> {
    override fun accept(bitmap: Bitmap) {
        val view = fragment.mastheadView ?: return
        view.text = ""
        view.contentDescription = section.getTitle()
        view.background = BitmapDrawable(view.resources, bitmap)
    }
}
