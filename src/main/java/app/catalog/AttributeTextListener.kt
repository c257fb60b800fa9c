/*
 * Puts each element's text into the shared map under the key the ClickedFlag currently holds.
 */
package app.catalog

import android.sax.EndTextElementListener
import app.ui2.ClickedFlag

class AttributeTextListener(
    private val result: MutableMap<Any, Any>,
    private val currentAttribute: ClickedFlag<*>
) : EndTextElementListener {
    override fun end(body: String?) {
        result[currentAttribute.value as Any] = body as Any
    }
}
