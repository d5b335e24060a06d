package app.xml.model;

import a.a.a.x5.collections.HashDictionary;
import a.a.a.x5.collections.KeyValuePair;
import app.pdf.named.NamedBase;
import app.convert.Disposable2;
import a.a.a.x5.b.a.array.StringComparer;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.convert.NullArgumentException;
import app.text.buffer.TextBuilder;

/** 
 * Represents an XML entry.
 */
public class XmlElement extends NamedBase {

    /**
     * Initializes a new instance of the XmlElement class.
     * 
     * @param prefix The prefix of the entry.
     * @param namespaceUri The namespace URI of the entry.
     */
    public XmlElement(String prefix, String namespaceUri) { 
        // Both prefix and namespace URI must be non-empty. A null or empty value throws
        // NullArgumentException naming that argument.
        if (StringUtils2.isNullOrEmpty(prefix)) {
            throw new NullArgumentException("prefix");
        }

        if (StringUtils2.isNullOrEmpty(namespaceUri)) {
            throw new NullArgumentException("namespaceUri");
        }

        this.prefix = prefix;
        this.namespaceUri = namespaceUri;
        // Keys use the ordinal comparer, so names that differ only in case count as different
        // attributes.
        this.attributes = new HashDictionary<String, Object>(StringComparer.getOrdinalComparer()); 
    } 
     
    /** 
     * Gets the attributes with a value, each formatted as an XML element on its own line.  
     */ 
    @Override 
    public String getName() {
        // This override returns the attribute listing, not the prefix. Attributes whose value is
        // null are skipped. For example, name "a" with value 1 gives "<a>1</a>" and a newline,
        // with the key filling both tags.
        TextBuilder builder = new TextBuilder();
        HashDictionary.HashEnumerator<String, Object> enumerator = attributes.openEnumerator();

        try {
            while (enumerator.hasNext()) {
                KeyValuePair<String, Object> current = enumerator.next();

                if (current.getValue() != null) {
                    builder.appendFormatted("<{0}>{1}</{0}>{2}", current.getKey(), current.getValue(), '\n');
                }
            }
        } finally {
            // Disposal happens in finally, so it runs even if formatting throws, and only when the
            // enumerator is a Disposable2.
            if (ValueConverter.isIteratorOf(enumerator, Disposable2.class)) {
                enumerator.dispose();
            }
        }

        return builder.toString();
    }

    /**
     * Gets the prefix.  
     */
    public final String getPrefix() { 
        return this.prefix; 
    } 
 
    /**
     * Adds or replaces an attribute value.  
     */
    public final void setAttribute(String name, Object value) {
        // add is used only for a new name and set for an existing one, so each name holds one
        // value and the latest call wins.
        if (!attributes.containsKey(name)) {
            attributes.add(name, value);
        } else {
            attributes.set(name, value);
        }
    }

    /**
     * Gets the namespace URI.  
     */
    public final String getNamespaceUri() { 
        return namespaceUri; 
    } 
 
    /**
     * Holds the list of attributes.
     */
    private HashDictionary<String, Object> attributes;

    /**
     * Holds the namespace URI.
     */
    private final String namespaceUri;

    /**
     * Holds the prefix.
     */
    private final String prefix;
}
