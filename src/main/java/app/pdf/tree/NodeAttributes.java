/*
 * Naming settings a node consults. ArrayNode uses the prefix, base name and label name, and calls
 * resolve to map a prefix to a namespace when it builds children.
 */
package app.pdf.tree;

public interface NodeAttributes {
    String getRoleName();

    String getLabelName();

    String getNameKey();

    String resolve(String prefix);

    String getBaseName();

    String getElementName();

    String getAttributeName();

    NodeResolver getSchema();

    String getPrefix();

    String getUri();

    String getDefaultName();

    void setDefault(String name, String value);

    String getLocalName();
}
