package xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParserFactory;

/**
 * One element of a service reply kept as a tree: its name, attributes, text and child elements.
 * A ServiceRequest built with a response tree hands back the reply's {@code response} element.
 */
public class ServerResponse {
    public final String name;
    public final Map<String, String> attributes = new HashMap<>();
    public List<ServerResponse> children = new ArrayList<>();
    /** The element's text, trimmed; null when the element has none. */
    public String value;
    /** The same text as {@link #value}. */
    public String text;

    public ServerResponse(String name) {
        this.name = name;
    }

    public List<ServerResponse> getChildren() {
        return children;
    }

    public String getValue() {
        return value;
    }

    public String getText() {
        return text;
    }

    public String getAttribute(String attributeName) {
        return attributes.get(attributeName);
    }

    /**
     * The attribute of that name, or else the text of the first child element of that name; null
     * when there is neither.
     */
    public String value(String key) {
        String attribute = attributes.get(key);
        if (attribute != null) {
            return attribute;
        }
        ServerResponse child = child(key);
        return child != null ? child.value : null;
    }

    /** The first direct child element with that name, or null. */
    public ServerResponse child(String childName) {
        for (ServerResponse child : children) {
            if (child.name.equals(childName)) {
                return child;
            }
        }
        return null;
    }

    public ServerResponse getChild(String childName) {
        return child(childName);
    }

    /**
     * The first element with that name at any depth below this one (as {@link #find}); when there is
     * none, an empty element of that name, whose text and values are absent.
     */
    public ServerResponse element(String elementName) {
        ServerResponse found = find(elementName);
        return found != null ? found : new ServerResponse(elementName);
    }

    /**
     * The element's attributes and the texts of its direct child elements, by name; an attribute
     * wins over a child of the same name, as in {@link #value}.
     */
    public Map<String, String> getValues() {
        Map<String, String> values = new HashMap<>();
        for (ServerResponse child : children) {
            if (!values.containsKey(child.name)) {
                values.put(child.name, child.value);
            }
        }
        values.putAll(attributes);
        return values;
    }

    /** The first element with that name at any depth below this one (depth-first), or null. */
    public ServerResponse find(String elementName) {
        for (ServerResponse child : children) {
            if (child.name.equals(elementName)) {
                return child;
            }
            ServerResponse found = child.find(elementName);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Drops the subtree so a large reply can be collected while this node is still referenced. */
    public void release() {
        for (ServerResponse child : children) {
            child.release();
        }
        children = new ArrayList<>();
    }

    /**
     * Builds the tree of a whole XML document and returns the element at the given path below the
     * document element (for example "response" under "nd"), or null when that path is absent.
     */
    public static ServerResponse parse(byte[] xml, String... path) throws Exception {
        final ServerResponse document = new ServerResponse("#document");
        final Deque<ServerResponse> stack = new ArrayDeque<>();
        final Deque<StringBuilder> texts = new ArrayDeque<>();
        stack.push(document);
        texts.push(new StringBuilder());
        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setNamespaceAware(true);
        factory.newSAXParser().parse(new ByteArrayInputStream(xml), new DefaultHandler() {
            @Override
            public void startElement(String uri, String localName, String qName, Attributes atts) {
                ServerResponse node = new ServerResponse(localName != null && !localName.isEmpty() ? localName : qName);
                for (int i = 0; i < atts.getLength(); i++) {
                    String key = atts.getLocalName(i);
                    node.attributes.put(key != null && !key.isEmpty() ? key : atts.getQName(i), atts.getValue(i));
                }
                stack.peek().children.add(node);
                stack.push(node);
                texts.push(new StringBuilder());
            }

            @Override
            public void characters(char[] ch, int start, int length) {
                texts.peek().append(ch, start, length);
            }

            @Override
            public void endElement(String uri, String localName, String qName) throws SAXException {
                ServerResponse node = stack.pop();
                String content = texts.pop().toString().trim();
                node.value = content.isEmpty() ? null : content;
                node.text = node.value;
            }
        });
        ServerResponse node = document.children.isEmpty() ? null : document.children.get(0);
        for (String step : path) {
            if (node == null) {
                return null;
            }
            node = node.child(step);
        }
        return node;
    }
}
