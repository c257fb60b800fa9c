/*
 * On click, toggles a catalog section's favorite flag, sets the icon to match and posts a
 * Favorites toolbar event. The section is looked up lazily and kept in a shared Ref, so later
 * clicks reuse it.
 */
package app.flow.text

import android.view.View
import android.widget.ImageView
import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.core.catalog.CatalogSection
import kotlin.jvm.internal.Ref
import bus.EventBus
import events.ToolbarEvent

class FavoriteClickListener(
    private val newspaper: Ref.ObjectRef<CatalogSection?>,
    private val owner: ArticleFlowTextViewFragment,
    private val favoriteIcon: ImageView
) : View.OnClickListener {
    override fun onClick(view: View) {
        // The newspaper is looked up once and kept in the shared ref.
        newspaper.run {
            val fragment = owner
            // If findCatalogItem returns null, the ref stays null, the click does nothing and the
            // next click tries the lookup again.
            element ?: run {
                fragment.findCatalogItem().also { element = it }
            }
        }?.let {
            it.apply { isFavorite = !isFavorite }.also { section ->
                favoriteIcon.setImageResource(
                    if (section.isFavorite) R.drawable.ic_favorite_white
                    else R.drawable.ic_favorite_empty
                )
                EventBus.instance.post(ToolbarEvent(ToolbarEvent.ToolbarButton.Favorites))
            }
        }
    }
}
