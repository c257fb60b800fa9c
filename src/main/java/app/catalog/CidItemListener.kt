package app.catalog

import android.sax.StartElementListener
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle
import org.xml.sax.Attributes
import kotlin.jvm.internal.Ref

/** `<cids><item cid=…/>` of a bundle: adds the title's cid to the bundle being parsed. */
class CidItemListener(private val bundleHolder: Ref.ObjectRef<Bundle?>) : StartElementListener {
    override fun start(attributes: Attributes?) {
        val cid = attributes?.getValue("cid") ?: return
        bundleHolder.element?.cids?.add(cid)
    }
}
