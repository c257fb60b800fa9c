package app.catalog

import app.ui2.ClickedFlag
import com.evsanor.pressreader.android.core.Service
import java.util.concurrent.Callable

class ConfigFetcher(val service: Service) : Callable<Map<String, String>> {

    override fun call(): Map<String, String> {
        val request = ServiceRequest("get-config", false)

        val results = mutableMapOf<String, String>()
        val attribute = ClickedFlag<String?>()

        request.root
                .getChild("string")
                .setEndTextElementListener(AttributeTextListener(results as MutableMap<Any, Any>, attribute))
        // Both listeners get the same ClickedFlag, so the start and end handlers of each string element
        // share one holder.
        request.root.getChild("string").setStartElementListener(NameAttributeListener(attribute))

        // results is filled only by the listeners while execute parses the response.
        request.execute(service, null)

        return results
    }
}
