package host

import android.util.Xml
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.xml.sax.ContentHandler
import org.xml.sax.InputSource
import java.io.InputStream
import java.io.Reader
import java.io.StringReader
import javax.xml.parsers.SAXParserFactory

/**
 * The host's part for android.util.Xml's SAX entry points: on a device they run the platform's
 * native Expat parser, which Robolectric lacks; here the JDK's namespace-aware SAX parser feeds the
 * app's handlers the same events. Registered for every test in robolectric.properties.
 */
@Implements(Xml::class)
class ShadowXml {
    companion object {
        private fun parse(source: InputSource, handler: ContentHandler) {
            val factory = SAXParserFactory.newInstance()
            factory.isNamespaceAware = true
            val reader = factory.newSAXParser().xmlReader
            reader.contentHandler = handler
            reader.parse(source)
        }

        @JvmStatic
        @Implementation
        fun parse(xml: String, handler: ContentHandler) = parse(InputSource(StringReader(xml)), handler)

        @JvmStatic
        @Implementation
        fun parse(reader: Reader, handler: ContentHandler) = parse(InputSource(reader), handler)

        @JvmStatic
        @Implementation
        fun parse(input: InputStream, encoding: Xml.Encoding, handler: ContentHandler) =
            parse(InputSource(input).apply { this.encoding = encoding.name.replace('_', '-') }, handler)
    }
}
