/*
 * Holds one PDF/A extension-schema description made of a prefix, a namespace URI and an optional
 * schema name. parse reads it from the child elements of an XML node, and buildXmpProperties
 * writes it back as pdfaSchema elements into an XMP document.
 */
package app.forms;

import java.util.Iterator;

import app.collections4.ObjectList;
import app.convert.ArgumentNullException;
import app.convert.ArgumentOutOfRangeException;
import app.core.lib.runtime.compat.system.array.StringUtil;
import xml.schema.model.ContainerNode;
import xml.schema.model.DocumentNode;
import xml.schema.model.TreeNode;

public class PdfaSchema {

    private final String prefix;
    private final String namespaceUri;
    private final String schema;

    public PdfaSchema(String prefix,
                      String namespaceUri,
                      String schema) {

        // Both null and empty values are rejected for prefix and namespace URI; schema is not
        // checked and may be empty.
        if (StringUtil.isNullOrEmpty(prefix)) {
            throw new ArgumentOutOfRangeException("prefix");
        }
        if (StringUtil.isNullOrEmpty(namespaceUri)) {
            throw new ArgumentOutOfRangeException("namespaceURI");
        }

        this.prefix = prefix;
        this.namespaceUri = namespaceUri;
        this.schema = schema;
    }

    // Reads the child elements that are part of the schema description and skips the others.
    static PdfaSchema parse(TreeNode node) {
        // Defaults start empty, so a missing prefix or namespaceURI child reaches the constructor
        // as empty and makes it throw.
        String prefix = StringUtil.EMPTY;
        String namespaceUri = StringUtil.EMPTY;
        String schema = StringUtil.EMPTY;
        Iterator iterator = node.getChildren().iterator();
        while (iterator.hasNext()) {
            TreeNode element = (TreeNode) iterator.next();
            // Children are matched by local name only, so any namespace prefix on them is ignored.
            if ("schema".equals(element.getLocalName())) {
                schema = element.getValue();
            } else if ("namespaceURI".equals(element.getLocalName())) {
                namespaceUri = element.getValue();
            } else if ("prefix".equals(element.getLocalName())) {
                prefix = element.getValue();
            } else {
                // Other children are skipped, so later recognized children are still read. A
                // repeated child keeps the last value seen.
                continue;
            }
        }

        return new PdfaSchema(prefix, namespaceUri, schema);
    }

    public String getNamespaceUri() {
        return this.namespaceUri;
    }

    public String getPrefix() {
        return this.prefix;
    }

    public ObjectList<ContainerNode> buildXmpProperties(DocumentNode documentNode) {
        if (documentNode == null) {
            throw new ArgumentNullException("xmlDocument");
        }
        ObjectList<ContainerNode> nodes = new ObjectList<ContainerNode>();

        // The schema element is written only when a schema name is present; namespaceURI and
        // prefix are always written after it, in that order.
        if (!StringUtil.isNullOrEmpty(this.schema)) {
            // Each element name is the pdfaSchema prefix joined to the local name and is placed in
            // the PDF/A schema namespace.
            ContainerNode element = documentNode.addElement(StringUtil.concat("pdfaSchema", ":schema"),
                    "http://www.aiim.org/pdfa/ns/schema#");
            element.setValue(this.schema);
            nodes.add2(element);
        }

        ContainerNode element2 = documentNode.addElement(StringUtil.concat("pdfaSchema", ":namespaceURI"),
                "http://www.aiim.org/pdfa/ns/schema#");
        element2.setValue(this.namespaceUri);
        nodes.add2(element2);

        ContainerNode element3 = documentNode.addElement(StringUtil.concat("pdfaSchema", ":prefix"),
                "http://www.aiim.org/pdfa/ns/schema#");
        element3.setValue(this.prefix);
        nodes.add2(element3);

        return nodes;
    }
}
