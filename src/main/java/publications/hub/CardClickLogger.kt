/*
 * Finds the first repository card whose id equals the id given at construction, and logs a click
 * on it. When no card matches, nothing is logged.
 */
package publications.hub

import com.braze.models.cards.Card

internal class CardClickLogger(
    private val viewModel: PublicationsHubViewModel,
    private val id: String
) : Function1<Any?, Unit> {

    override fun invoke(p0: Any?) {
        val cardId = id
        val array = viewModel.brazeRepository.cards
        var matched: Card? = null
        for (obj in array) {
            val content = obj.id
            if (content == cardId) {
                matched = obj
                break
            }
        }
        matched?.logClick()
    }
}
