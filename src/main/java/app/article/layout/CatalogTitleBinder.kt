package app.article.layout

import android.widget.TextView
import com.evsanor.pressreader.android.core.catalog.CatalogSection
import io.reactivex.disposables.CompositeDisposable

/** Shows a title's name in a header view. */
object CatalogTitleBinder {

    /** The title's display name goes into [titleView]; [subscription] is the screen's. */
    @JvmStatic
    fun bind(subscription: CompositeDisposable, section: CatalogSection, titleView: TextView) {
        titleView.text = section.displayName()
    }
}
