/*
 * Consumes RxJava values in one of two ways. Types 0 to 2 invoke the target as a function. Any
 * other type turns a GiftResponse into a congratulation message and writes it to a GiftViewHolder.
 */
package analytics2

import io.reactivex.functions.Consumer
import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.core.catalog.CatalogSection
import app.di.AppContainer
import app.article.layout.GiftViewHolder
import model.GiftResponse

class GiftMessageConsumer(private val target: Any, private val type: Int) : Consumer<Any> {
    override fun accept(t: Any) {
        when (type) {
            0 -> (target as Function1<Any, Unit>).invoke(t)
            1 -> (target as Function1<Any, Unit>).invoke(t)
            2 -> (target as Function1<Any, Unit>).invoke(t)
            else -> {
                val holder = target as GiftViewHolder
                val target = t as GiftResponse
                val newspaper = target.newspaper as CatalogSection?
                if (newspaper != null) {
                    val message = AppContainer.get().context.getString(R.string.gift_congratulation, newspaper.title)
                    holder.gift.message = message
                    holder.text.text = message
                }
            }
        }
    }
}
