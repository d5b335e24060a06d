/*
 * Qualified XML name made of a prefix, a local name and a namespace URI, with an attached
 * XmpValue. Equality compares only the three name parts and ignores the value, and hashCode
 * combines the prefix:local string with the URI. Shared NONE and XML_LANG instances are rebuilt on
 * access if they are null, and isEmpty compares against NONE.
 */
package app.forms;

import app.core.lib.runtime.compat.system.array.StringUtil;

public class QualifiedName {
    private static QualifiedName NONE = new QualifiedName("", "", "", (XmpValue) null);
    private static QualifiedName XML_LANG = new QualifiedName("xml", "lang", "http://www.w3.org/XML/1998/namespace", new XmpValue("en-US"));
    private String prefix;
    private String localName;
    private String namespaceUri;
    private XmpValue language;

    /*package*/ QualifiedName(QualifiedName name, XmpValue value) {
        this(name.getPrefix(), name.getLocalName(), name.getNamespaceUri(), value);
    }

    /*package*/ QualifiedName(QualifiedName name, Object value) {
        this(name, new XmpValue(value));
    }

    /*package*/ QualifiedName(String prefix, String localName, String namespaceUri, XmpValue value) {
        this.prefix = prefix;
        this.localName = localName;
        this.namespaceUri = namespaceUri;
        this.language = value;
    }

    /*package*/ QualifiedName(String prefix, String localName, String namespaceUri, Object value) {
        this(prefix, localName, namespaceUri, new XmpValue(value));
    }

    public static QualifiedName getNone() {
        if (NONE == null) {
            String empty = StringUtil.EMPTY;
            NONE = new QualifiedName(empty, empty, empty, (XmpValue) null);
        }
        return NONE;
    }

    public static QualifiedName getXmlLang() {
        if (XML_LANG == null)
            XML_LANG = new QualifiedName("xml", "lang", "http://www.w3.org/XML/1998/namespace", "en-US");
        return XML_LANG;
    }

    public static boolean isEqual(QualifiedName m, QualifiedName m1) {
        return m.equals(m1);
    }

    public static boolean isNotEqual(QualifiedName m, QualifiedName m1) {
        return !isEqual(m, m1);
    }

    public int getDirection() {
        // Returns 1 when the value has children, 2 when it has neither array values nor
        // qualifiers, and 0 otherwise. getLanguage must be non-null here, and NONE's value is
        // null.
        if (getLanguage().hasChildren())
            return 1;
        if (!(getLanguage().hasArrayValues() || getLanguage().hasQualifiers()))
            return 2;
        return 0;
    }

    public String getLocalName() {
        return localName;
    }

    public String toQualifiedString() {
        // For example, prefix xml and local name lang give xml:lang.
        return StringUtil.formatPair("{0}:{1}", getPrefix(), getLocalName());
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof QualifiedName) {
            QualifiedName name = (QualifiedName) o;
            // The attached value is not compared, so two names that differ only in value are
            // equal.
            if (StringUtil.equalValues(name.getLocalName(), getLocalName())
                    && StringUtil.equalValues(name.getNamespaceUri(), getNamespaceUri())
                    && StringUtil.equalValues(name.getPrefix(), getPrefix())) {
                return true;
            }
        }
        return false;
    }

    public String getNamespaceUri() {
        return namespaceUri;
    }

    public String getPrefix() {
        return prefix;
    }

    public XmpValue getLanguage() {
        return language;
    }

    @Override
    public int hashCode() {
        // Uses the same three parts as equals, so equal names get equal hash codes; a null
        // namespace URI makes this throw a NullPointerException.
        return toQualifiedString().hashCode() + getNamespaceUri().hashCode();
    }

    public boolean isEmpty() {
        // Because equals ignores the value, any name whose three parts match NONE's counts as
        // empty.
        return QualifiedName.isEqual(QualifiedName.getNone(), this);
    }

    /**
     * The setters change parts used by equals and hashCode, so changing a name that is already a
     * key in a hash collection breaks lookups for it.
     */
    public void setLocalName(String localName) {
        this.localName = localName;
    }

    public void setNamespaceUri(String namespaceUri) {
        this.namespaceUri = namespaceUri;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }
}
