/*
 * Converts a Braze captioned image card into a HubItem.BrazeBanner by copying its id, title,
 * description, url, domain and image url. Input of any other type throws ClassCastException.
 */
package app.hub.mapping

import com.braze.models.cards.CaptionedImageCard
import com.evsanor.pressreader.android.publications.model.HubItem
import converter.ItemConverter

class ProviderProduct : ItemConverter() {
    override fun convert(o: Any): Any {
        val item = o as CaptionedImageCard
        val banner = HubItem.BrazeBanner(
            item.id,
            item.title,
            item.description,
            item.url,
            item.domain,
            item.imageUrl
        )

        return banner
    }
}
