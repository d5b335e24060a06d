/*
 * Describes one property of a PDF/A extension schema and converts it to and from XMP/RDF XML.
 * parseProperties reads the property list of a schema node into new instances. toRdfDescription
 * builds the rdf:li definition element for a single property. toXmpList emits one value element
 * per field of the schema attached through setSchema, so setSchema must be called first or the
 * result is empty. The category is kept as an int: 0 for internal, 1 otherwise, and 1 is written
 * back as external.
 */
package app.forms;

import app.convert.ArgumentNullException;
import app.core.lib.runtime.compat.system.array.StringUtil;
import app.collections4.ObjectList;
import xml.schema.model.ContainerNode;
import xml.schema.model.DocumentNode;
import xml.schema.model.TreeNode;
import java.util.Iterator;

/**
 * Holds properties Pdf/A property schema.
 */
public final class PdfaSchemaProperty
    extends PdfaFieldDescriptor
{
    /**
     * Schema whose fields toXmpList writes out; null until setSchema is called.
     */
    private XmpExtensionSchema schema;
    /// <summary>
    /// Category.
    /// </summary>
    private final int category;

    public PdfaSchemaProperty(String name, String value, String valueType, int category, String description) {
        super(name, value, valueType, description);
        this.category = category;
    }

    /** The first element child of the node, skipping text, or null. */
    static TreeNode firstElementChild(TreeNode node) {
        // A null node gives null without being read; otherwise siblings are walked from the first
        // child and non-container nodes such as text are passed over.
        for (TreeNode child = node == null ? null : node.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof ContainerNode) {
                return child;
            }
        }
        return null;
    }

    /** The rdf:Seq inside the schema's pdfaSchema:property element, or null. */
    private static TreeNode findPropertySequence(TreeNode schemaNode) {
        // firstElementChild accepts null, so a null result from findChild comes back as null here.
        return firstElementChild(schemaNode.findChild("pdfaSchema:property"));
    }

    /**
     * Builds one property per li child of the property sequence, in document order.
     */
    static ObjectList<PdfaSchemaProperty> parseProperties(TreeNode schemaNode) {
        var properties = new ObjectList<PdfaSchemaProperty>();
        var propertiesNode = findPropertySequence(schemaNode);
        // Returns null rather than an empty list when there is no sequence, so callers must tell
        // the two cases apart.
        if (propertiesNode == null) {
            return null;
        }

        for (TreeNode listItemNode : (Iterable<TreeNode>) propertiesNode.getChildren()) {
            // Only li children become properties; any other child of the sequence is ignored.
            if ("li".equals(listItemNode.getLocalName())) {
                // These defaults stay when a child element is absent, so an li with no category
                // child gets 0 (internal).
                String name = StringUtil.EMPTY;
                String valueType = StringUtil.EMPTY;
                int category = 0;
                String description = StringUtil.EMPTY;
                for (TreeNode childNode : (Iterable<TreeNode>) listItemNode.getChildren()) {
                    if ("name".equals(childNode.getLocalName())) {
                        name = childNode.getTextContent();
                    } else if ("valueType".equals(childNode.getLocalName())) {
                        valueType = childNode.getTextContent();
                    } else if ("category".equals(childNode.getLocalName())) {
                        // Only the exact text "internal" gives 0; "external", an empty text or any
                        // other value gives 1.
                        category = !"internal".equals(childNode.getTextContent()) ? 1 : 0;
                    } else if ("description".equals(childNode.getLocalName())) {
                        description = childNode.getTextContent();
                    } else {
                        // Unrecognised children are skipped, so name, valueType, category or
                        // description elements after them are still read.
                        continue;
                    }
                }

                // The value is left empty because a schema definition describes a property and
                // carries no value for it.
                properties.add(new PdfaSchemaProperty(name, StringUtil.EMPTY, valueType, category, description));
            }
        }

        return properties;
    }

    /**
     * Returns XML Element with property definition.
     */
    @Override
    public final ObjectList<ContainerNode> toRdfDescription(DocumentNode xmlDocument) {
        if (xmlDocument == null) {
            throw new ArgumentNullException("xmlDocument");
        }
        var xmlList = new ObjectList<ContainerNode>();
        // rdf:parseType="Resource" makes the child elements below read as properties of one
        // resource.
        var root = xmlDocument.createElement(StringUtil.qualifiedName("rdf", ":li"),
            "http://www.w3.org/1999/02/22-rdf-syntax-ns#");

        // Create parseType attribute
        var ParseTypeAtt = xmlDocument.createAttribute(StringUtil.qualifiedName("rdf", ":parseType"),
            "http://www.w3.org/1999/02/22-rdf-syntax-ns#");
        ParseTypeAtt.setNodeValue("Resource");

        root.getAttributes().append(ParseTypeAtt);

        var propertyNameElement =
            xmlDocument.createElement(StringUtil.qualifiedName("pdfaProperty", ":name"),
                "http://www.aiim.org/pdfa/ns/property#");
        propertyNameElement.setTextContent(super.getFieldName());
        root.appendChild(propertyNameElement);
        var valueTypeElement =
            xmlDocument.createElement(StringUtil.qualifiedName("pdfaProperty", ":valueType"),
                "http://www.aiim.org/pdfa/ns/property#");
        valueTypeElement.setTextContent(super.getValueType());
        root.appendChild(valueTypeElement);
        var categoryElement =
            xmlDocument.createElement(StringUtil.qualifiedName("pdfaProperty", ":category"),
                "http://www.aiim.org/pdfa/ns/property#");
        // Example: category 1 writes "external"; 0, or any other number, writes "internal".
        categoryElement.setTextContent(this.category == 1 ? "external" : "internal");
        root.appendChild(categoryElement);
        var descriptionElement = xmlDocument.createElement(StringUtil.qualifiedName("pdfaProperty", ":description"),
            "http://www.aiim.org/pdfa/ns/property#");
        descriptionElement.setTextContent(super.getDescription());
        root.appendChild(descriptionElement);

        xmlList.add(root);
        return xmlList;
    }

    final void setSchema(XmpExtensionSchema schema) {
        this.schema = schema;
    }

    final ObjectList<ContainerNode> toXmpList(DocumentNode xmlDocument) {
        var extensionElemetsList = new ObjectList<ContainerNode>();
        // With no schema attached, an empty list is returned rather than null.
        if (schema == null) {
            return extensionElemetsList;
        }

        Iterator iterator = schema.getFields().itemIterator();
        while (iterator.hasNext()) {
            // Each schema field is cast to PdfaFieldDescriptor, so every item in the field
            // collection must be one.
            var property = (PdfaFieldDescriptor) iterator.next();
            // The element name is built from the schema prefix, a colon and the field name, placed
            // in the schema's namespace, and holds the field's value as text.
            var actualElement = xmlDocument.createElement(StringUtil.qualifiedName(this.schema.getPrefix(), ":",
                    property.getFieldName()),
                this.schema.getNamespaceUri());
            actualElement.setTextContent(property.getValue());
            extensionElemetsList.add(actualElement);
        }

        return extensionElemetsList;
    }

    final XmpExtensionSchema getSchema() {
        return schema;
    }
}
