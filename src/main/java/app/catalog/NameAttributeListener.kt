/*
 * On each element start, stores the element's name attribute in the shared ClickedFlag, or null
 * when it is absent.
 */
package app.catalog

import android.sax.StartElementListener
import app.ui2.ClickedFlag
import org.xml.sax.Attributes

class NameAttributeListener(
    private val currentAttribute: ClickedFlag<String?>
) : StartElementListener {
    override fun start(attributes: Attributes) {
        currentAttribute.value = attributes.getValue("name")
    }
}
