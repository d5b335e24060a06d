/*
 * Parses a schema documentation element from an XmlReader into a Documentation node holding its
 * id, line, annotation text, source, xml:lang and child nodes. read reports a wrong element
 * through the parent, skips it and returns null. Otherwise it reads the attributes first, then the
 * content. The one-element array is an out parameter: read clears it first and sets it when the
 * reader ends on node type 1 or 15.
 */
package app.schema.validate;

import a.a.a.x5.b.a.array.StringUtils2;

public class Documentation extends ParseNode {
    private String language;
    private Node3[] nodes;
    private String source;

    static Documentation read(XmlReader reader, TreeNode parent, boolean[] isProcessContentsLax) {
        isProcessContentsLax[0] = false;
        Documentation documentation = new Documentation();
        reader.readStart();
        if (!"http://www.w3.org/2001/XMLSchema".equals(reader.getNamespace()) || !"documentation".equals(reader.getLocalName())) {
            ParseNode.reportError(parent, StringUtils2.concatStrings("Should not happen :1: XmlSchemaDocumentation.Read, name=", reader.getAttributeName()), null);
            reader.skipElement();
            return null;
        }
        documentation.setId(reader.getIdAttribute());
        documentation.setLineNumber(reader.getLineNumber());
        documentation.setAnnotationText(reader.getAnnotationText());
        // Unknown attributes are reported through the parent, and parsing continues with the next
        // attribute.
        while (reader.hasMoreAttributes()) {
            if ("source".equals(reader.getAttributeName())) {
                documentation.source = reader.getAttributeValue();
            } else if ("xml:lang".equals(reader.getAttributeName())) {
                documentation.language = reader.getAttributeValue();
            } else {
                ParseNode.reportError(parent, StringUtils2.concatStrings(reader.getAttributeName(), " is not a valid attribute for documentation"), null);
            }
        }
        reader.readStart();
        // An empty element gets a zero-length array. Content that yields no first child or no
        // child list leaves nodes null, so callers must handle both cases.
        if (reader.isEmptyElement()) {
            documentation.setNodes(new Node3[0]);
        } else {
            Document doc = new Document();
            doc.setRootNode(doc.readNode(reader));
            Node3 root = doc.getFirstChild();
            if (!(root == null || root.getChildNodes() == null)) {
                documentation.setNodes(new Node3[root.getChildNodes().size()]);
                for (int i = 0; i < root.getChildNodes().size(); i++) {
                    documentation.getNodes()[i] = root.getChildNodes().get(i);
                }
            }
            if (reader.getNodeType() == 1 || reader.getNodeType() == 15) {
                isProcessContentsLax[0] = true;
            }
        }
        return documentation;
    }

    public void setNodes(Node3[] nodes) {
        this.nodes = nodes;
    }

    public Node3[] getNodes() {
        return this.nodes;
    }
}
