/*
 * Keeps an XMP packet as two insertion-ordered maps: one from prefix to namespace URI and one from
 * qualified property name to XmpValue. The stream constructor fills both from every
 * rdf:Description it finds; the setters and remove edit them; write and writeProperty serialize
 * them back as UTF-8 text. Only the namespace map produces the xmlns declarations in the header,
 * so the prefix of every stored property name must be bound there before writing.
 */
package app.pdf.tree;

import app.collections4.Enumerator;
import app.collections4.KeyValuePair;
import app.forms.XmpValue;
import app.io4.SeekableStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The document's XMP metadata packet (the catalog's Metadata stream): properties by qualified
 * name ("dc:title") with their values, and the namespace prefixes they are written with.
 * getProperty/setProperty(String, String) read and bind a prefix; the other members work on
 * the properties. Written back as one xpacket with a single rdf:Description.
 */
public class XmpMetadata {
    private static final String RDF_NS = "http://www.w3.org/1999/02/22-rdf-syntax-ns#";

    /**
     * Putting an existing key keeps its first position in a LinkedHashMap, so output follows the
     * order in which each name was first seen.
     */
    private final LinkedHashMap<String, String> namespaces = new LinkedHashMap<String, String>();
    private final LinkedHashMap<String, XmpValue> properties = new LinkedHashMap<String, XmpValue>();

    /**
     * These three prefixes are declared in every written packet, even when no property uses them.
     * A parsed packet cannot rebind them, because collectNamespaces only adds prefixes that are
     * not yet present.
     */
    public XmpMetadata() {
        namespaces.put("xmp", "http://ns.adobe.com/xap/1.0/");
        namespaces.put("dc", "http://purl.org/dc/elements/1.1/");
        namespaces.put("pdf", "http://ns.adobe.com/pdf/1.3/");
    }

    /** Parses a packet; an unreadable one gives an empty metadata set. */
    public XmpMetadata(SeekableStream stream) {
        // Runs the default constructor first, so the three default prefixes remain even when
        // parsing fails below.
        this();
        Document xml;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            xml = factory.newDocumentBuilder().parse(stream.asInputStream());
        } catch (Exception e) {
            // Any parser or I/O failure leaves only the default namespaces and no properties, and
            // the exception is not passed on.
            return;
        }
        // The search covers the whole document, so nested Descriptions are read too. A name seen
        // again overwrites the earlier value but keeps its place in the order.
        NodeList descriptions = xml.getElementsByTagNameNS(RDF_NS, "Description");
        for (int i = 0; i < descriptions.getLength(); i++) {
            Element description = (Element) descriptions.item(i);
            collectNamespaces(description);
            NamedNodeMap attributes = description.getAttributes();
            for (int j = 0; j < attributes.getLength(); j++) {
                Attr attribute = (Attr) attributes.item(j);
                String name = attribute.getName();
                // Skips namespace declarations and rdf attributes such as rdf:about. Every other
                // attribute becomes a plain-text property under its qualified name; for example,
                // pdf:Producer="x" is stored as "pdf:Producer" with the value x.
                if (!name.startsWith("xmlns") && !RDF_NS.equals(attribute.getNamespaceURI())) {
                    properties.put(name, new XmpValue(attribute.getValue()));
                }
            }
            for (Node child = description.getFirstChild(); child != null; child = child.getNextSibling()) {
                if (child instanceof Element) {
                    collectNamespaces((Element) child);
                    // The key is the name as written in the packet, prefix included, so the same
                    // namespace used under two prefixes yields two different keys.
                    properties.put(child.getNodeName(), readValue((Element) child));
                }
            }
        }
    }

    private void collectNamespaces(Element element) {
        // Walks from the element up through its ancestors, so the nearest declaration of a prefix
        // is met first and wins. The loop ends at the Document node, which is not an Element.
        for (Node node = element; node instanceof Element; node = node.getParentNode()) {
            NamedNodeMap attributes = node.getAttributes();
            for (int j = 0; j < attributes.getLength(); j++) {
                Attr attribute = (Attr) attributes.item(j);
                if (attribute.getName().startsWith("xmlns:") && !namespaces.containsKey(attribute.getLocalName())) {
                    namespaces.put(attribute.getLocalName(), attribute.getValue());
                }
            }
        }
    }

    // An rdf:Seq/Bag/Alt becomes a value of its items, anything else its text.
    private static XmpValue readValue(Element element) {
        // The search covers all descendants, not only direct children, so li items inside nested
        // structures are flattened into one list of trimmed strings. An element with no li returns
        // its whole trimmed text instead.
        NodeList items = element.getElementsByTagNameNS(RDF_NS, "li");
        if (items.getLength() == 0) {
            return new XmpValue(element.getTextContent().trim());
        }
        XmpValue[] children = new XmpValue[items.getLength()];
        for (int i = 0; i < children.length; i++) {
            children[i] = new XmpValue(items.item(i).getTextContent().trim());
        }
        return new XmpValue(children);
    }

    /** The namespace bound to prefix, or null. */
    public String getProperty(String prefix) {
        return namespaces.get(prefix);
    }

    /** Binds prefix to the namespace uri. */
    public void setProperty(String prefix, String uri) {
        namespaces.put(prefix, uri);
    }

    public void setProperty(String name, XmpValue value) {
        properties.put(name, value);
    }

    public XmpValue get(Object name) {
        return properties.get(name);
    }

    public boolean containsKey(Object name) {
        return properties.containsKey(name);
    }

    public boolean containsName(String name) {
        return properties.containsKey(name);
    }

    public boolean remove(String name) {
        return properties.remove(name) != null;
    }

    public int size() {
        return properties.size();
    }

    public int count() {
        return properties.size();
    }

    public Enumerator<KeyValuePair<String, XmpValue>> enumerator() {
        // Copies the entries into a list at call time, so the enumerator, and any reset of it,
        // replays that snapshot and ignores later changes to the map.
        final List<KeyValuePair<String, XmpValue>> entries = new ArrayList<KeyValuePair<String, XmpValue>>();
        for (Map.Entry<String, XmpValue> entry : properties.entrySet()) {
            entries.add(new KeyValuePair<String, XmpValue>(entry.getKey(), entry.getValue()));
        }
        return new Enumerator<KeyValuePair<String, XmpValue>>() {
            private Iterator<KeyValuePair<String, XmpValue>> it = entries.iterator();

            public boolean hasNext() {
                return it.hasNext();
            }

            public KeyValuePair<String, XmpValue> next() {
                return it.next();
            }

            public void reset() {
                it = entries.iterator();
            }

            public void dispose() {
            }
        };
    }

    /**
     * Writes property index of the packet; the first one starts the packet and the last one
     * ends it, so writing 0..size()-1 in turn gives the whole packet.
     */
    public void writeProperty(SeekableStream out, int index) {
        StringBuilder text = new StringBuilder();
        if (index == 0) {
            appendHeader(text);
        }
        // Copies all keys on every call to reach the given position. An index outside 0..size()-1
        // throws IndexOutOfBoundsException before anything is written, and with no properties even
        // index 0 throws. For example, with three properties, index 0 writes the header and the
        // first property, index 1 the second, and index 2 the third followed by the trailer.
        String name = new ArrayList<String>(properties.keySet()).get(index);
        appendProperty(text, name, properties.get(name));
        if (index == properties.size() - 1) {
            // No padding is added here, unlike write.
            appendTrailer(text, 0);
        }
        writeText(out, text);
    }

    /** Writes the whole packet, with padding spaces before its end for later in-place edits. */
    public void write(SeekableStream out, int padding) {
        StringBuilder text = new StringBuilder();
        appendHeader(text);
        for (Map.Entry<String, XmpValue> entry : properties.entrySet()) {
            appendProperty(text, entry.getKey(), entry.getValue());
        }
        // A padding of zero or below adds no spaces before the end marker.
        appendTrailer(text, padding);
        writeText(out, text);
    }

    private void appendHeader(StringBuilder text) {
        text.append("<?xpacket begin=\"\uFEFF\" id=\"W5M0MpCehiHzreSzNTczkc9d\"?>\n")
                .append("<x:xmpmeta xmlns:x=\"adobe:ns:meta/\">\n")
                .append("<rdf:RDF xmlns:rdf=\"").append(RDF_NS).append("\">\n")
                .append("<rdf:Description rdf:about=\"\"");
        for (Map.Entry<String, String> ns : namespaces.entrySet()) {
            // Leaves out empty prefixes and empty URIs, and skips x and rdf because the enclosing
            // elements already declare them.
            if (ns.getKey().length() > 0 && ns.getValue().length() > 0 && !"x".equals(ns.getKey())
                    && !"rdf".equals(ns.getKey())) {
                text.append(" xmlns:").append(ns.getKey()).append("=\"").append(escape(ns.getValue())).append('"');
            }
        }
        text.append(">\n");
    }

    private static void appendProperty(StringBuilder text, String name, XmpValue value) {
        // The property name is written unescaped as the element tag.
        text.append('<').append(name).append('>');
        if (value.hasChildren()) {
            // Every array is written as rdf:Seq, so a value read from an rdf:Bag or rdf:Alt comes
            // back out as a Seq.
            text.append("<rdf:Seq>");
            for (XmpValue child : value.getChildren()) {
                text.append("<rdf:li>").append(escape(child.toString())).append("</rdf:li>");
            }
            text.append("</rdf:Seq>");
        } else {
            text.append(escape(value.toString()));
        }
        text.append("</").append(name).append(">\n");
    }

    private static void appendTrailer(StringBuilder text, int padding) {
        text.append("</rdf:Description>\n</rdf:RDF>\n</x:xmpmeta>\n");
        for (int i = 0; i < padding; i++) {
            text.append(' ');
        }
        text.append("<?xpacket end=\"w\"?>");
    }

    private static String escape(String value) {
        // Replaces & first so that the entities added by the later replacements are not escaped
        // again: "a<b" becomes "a&lt;b", not "a&amp;lt;b". Apostrophes are left unchanged.
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static void writeText(SeekableStream out, StringBuilder text) {
        // Encodes the text as UTF-8, so non-ASCII characters take several bytes each; the whole
        // array goes out in a single write.
        byte[] bytes = text.toString().getBytes(StandardCharsets.UTF_8);
        out.write(bytes, 0, bytes.length);
    }
}
