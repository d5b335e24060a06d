/*
 * Models one PDF/A extension schema for XMP metadata: a PdfaSchema header plus a duplicate-free
 * list of entries that are either property definitions or value types. Static helpers create
 * rdf:Description elements carrying the PDF/A extension namespace declarations, parse an
 * extension-schema container into schemas keyed by prefix, and copy a data node's text into a
 * schema's matching property. buildXmlElement writes the schema definition in the layout the
 * parser reads, while writeProperties writes the property values under a caller's root element.
 * Values filled by updatePropertyValues decide whether writeProperties emits structured fields or
 * plain text.
 */
package app.forms;

import app.map.ObjectMap;
import app.convert.ArgumentNullException;
import app.core.lib.runtime.compat.system.array.StringUtil;
import app.collections4.ObjectList;
import xml.schema.model.AttributeNode;
import xml.schema.model.ContainerNode;
import xml.schema.model.DocumentNode;
import xml.schema.model.TreeNode;
import app.value.ValueConverter;
import java.util.Iterator;

public class XmpSchema {
    /**
     * PdfaSchemaProperty definitions and XmpExtensionSchema value types share this list, and each
     * consumer filters by type.
     */
    private final ObjectList<NamedValue> properties = new ObjectList<>();
    private final PdfaSchema schema;

    public XmpSchema(PdfaSchema schema) {
        this.schema = schema;
    }

    /**
     * Creates an rdf:Description with an rdf:about attribute; the attribute gets no value here.
     */
    public static ContainerNode createRdfDescription(DocumentNode document) {
        ContainerNode description = document.createElementNs("rdf", "Description", "http://www.w3.org/1999/02/22-rdf-syntax-ns#");
        AttributeNode about = document.createAttributeNs("rdf", "about", "http://www.w3.org/1999/02/22-rdf-syntax-ns#");
        description.getAttributes().add(about);
        return description;
    }

    /**
     * Adds xmlns declarations for the five PDF/A extension prefixes, the same set isPdfaNamespace
     * accepts. They are created as plain attributes named xmlns:prefix rather than through the
     * namespace-aware call.
     */
    public static ContainerNode createPdfaDescription(DocumentNode document) {
        ContainerNode description = createRdfDescription(document);
        AttributeNode extensionNs = document.createAttribute(StringUtil.concat("xmlns:", "pdfaExtension"));
        extensionNs.setNodeValue("http://www.aiim.org/pdfa/ns/extension/");
        AttributeNode schemaNs = document.createAttribute(StringUtil.concat("xmlns:", "pdfaSchema"));
        schemaNs.setNodeValue("http://www.aiim.org/pdfa/ns/schema#");
        AttributeNode propertyNs = document.createAttribute(StringUtil.concat("xmlns:", "pdfaProperty"));
        propertyNs.setNodeValue("http://www.aiim.org/pdfa/ns/property#");
        AttributeNode typeNs = document.createAttribute(StringUtil.concat("xmlns:", "pdfaType"));
        typeNs.setNodeValue("http://www.aiim.org/pdfa/ns/type#");
        AttributeNode fieldNs = document.createAttribute(StringUtil.concat("xmlns:", "pdfaField"));
        fieldNs.setNodeValue("http://www.aiim.org/pdfa/ns/field#");
        description.getAttributes().add(extensionNs);
        description.getAttributes().add(schemaNs);
        description.getAttributes().add(propertyNs);
        description.getAttributes().add(typeNs);
        description.getAttributes().add(fieldNs);
        return description;
    }

    /**
     * Returns null when the node has no element child, and an empty map when that child holds no
     * li items. Each li becomes one schema keyed by its prefix: its header is parsed from the li
     * itself, then its child parts add properties and value types.
     */
    public static ObjectMap<String, XmpSchema> parseExtensionSchemas(TreeNode node) {
        ObjectMap<String, XmpSchema> schemas = new ObjectMap<>();
        TreeNode rdfElement = PdfaSchemaProperty.firstElementChild(node);
        if (rdfElement == null) {
            return null;
        } else {
            Iterator childIterator = rdfElement.getChildren().iterator();

            while(true) {
                while(childIterator.hasNext()) {
                    TreeNode item = (TreeNode)childIterator.next();
                    // li is matched by local name, so any prefix qualifies; the parts below are
                    // matched by full qualified name, so they must use the pdfaSchema prefix.
                    if ("li".equals(item.getLocalName())) {
                        PdfaSchema pdfaSchema = PdfaSchema.parse(item);
                        XmpSchema xmpSchema = new XmpSchema(pdfaSchema);
                        Iterator partIterator = item.getChildren().iterator();

                        while(partIterator.hasNext()) {
                            TreeNode part = (TreeNode)partIterator.next();
                            if ("pdfaSchema:property".equals(part.getName())) {
                                Iterator propertyIterator = PdfaSchemaProperty.parseProperties(part).enumerator();

                                while(propertyIterator.hasNext()) {
                                    xmpSchema.addProperty((NamedValue)propertyIterator.next());
                                }
                            }

                            if ("pdfaSchema:valueType".equals(part.getName())) {
                                Iterator typeIterator = XmpExtensionSchema.parseSchemas(part).enumerator();

                                while(typeIterator.hasNext()) {
                                    xmpSchema.addProperty((NamedValue)typeIterator.next());
                                }
                                // Scanning of this li's parts stops after the first valueType
                                // part; any later part is not read.
                                break;
                            }
                        }

                        schemas.put(xmpSchema.getSchema().getPrefix(), xmpSchema);
                    }
                }

                return schemas;
            }
        }
    }

    /**
     * Fills values for the first PdfaSchemaProperty whose field name equals the node's local name
     * and then returns; with no such property nothing changes.
     */
    public static void updatePropertyValues(TreeNode node, XmpSchema xmpSchema) {
        Iterator propertyIterator = xmpSchema.getProperties().enumerator();
        while (propertyIterator.hasNext()) {
            PdfaSchemaProperty property = ValueConverter.coerceTo((NamedValue)propertyIterator.next(), PdfaSchemaProperty.class);
            if (property != null && StringUtil.equal(property.getFieldName(), node.getLocalName())) {
                XmpExtensionSchema[] match = new XmpExtensionSchema[]{null};
                String category = property.getValueType();

                // Look up the value type declared for the property's category
                Iterator typeIterator = xmpSchema.getProperties().enumerator();
                boolean found;
                while (true) {
                    if (!typeIterator.hasNext()) {
                        match[0] = null;
                        found = false;
                        break;
                    }
                    XmpExtensionSchema candidate = ValueConverter.coerceTo((NamedValue)typeIterator.next(), XmpExtensionSchema.class);
                    if (candidate != null && StringUtil.equal(candidate.getType(), category)) {
                        match[0] = candidate;
                        found = true;
                        break;
                    }
                }

                // match is reset to null when the scan ends without a hit, so hasMatch holds only
                // for a found value type.
                boolean hasMatch = found && match[0] != null;
                XmpExtensionSchema valueType = match[0];
                if (hasMatch) {
                    // The property gets a fresh copy of the type and of each field, so values
                    // written below stay on this property and leave the type definition in the
                    // schema unchanged.
                    XmpExtensionSchema copy = new XmpExtensionSchema(valueType.getType(), valueType.getNamespaceUri(), valueType.getPrefix(), valueType.getDescription());
                    Iterator fieldIterator = valueType.getFields().enumerator();

                    while(fieldIterator.hasNext()) {
                        PdfaFieldDescriptor field = (PdfaFieldDescriptor)fieldIterator.next();
                        copy.addField(new PdfaFieldDescriptor(field.getFieldName(), field.getDescription(), field.getValueType(), field.getValue()));
                    }

                    property.setSchema(copy);
                    TreeNode child = node.getFirstChild();

                    // Children are paired with fields by position: with fields a, b, c and two
                    // children "x" and "y", a gets x, b gets y, and c keeps the value copied from
                    // the definition.
                    Iterator copiedFieldIterator = property.getSchema().getFields().enumerator();
                    while (copiedFieldIterator.hasNext()) {
                        NamedValue copiedField = (PdfaFieldDescriptor)copiedFieldIterator.next();
                        if (child != null) {
                            copiedField.setValue(child.getTextContent());
                            child = child.getNextSibling();
                        }
                    }
                }

                // The whole text content is stored as the property value whether or not a value
                // type was found.
                property.setValue(node.getTextContent());
                return;
            }
        }

    }

    /**
     * Accepts exactly the five prefixes declared by createPdfaDescription; an empty prefix gives
     * false.
     */
    public static boolean isPdfaNamespace(String prefix) {
        if (StringUtil.isEmpty(prefix)) {
            return false;
        } else {
            return "pdfaExtension".equals(prefix) || "pdfaSchema".equals(prefix) || "pdfaProperty".equals(prefix) || "pdfaType".equals(prefix) || "pdfaField".equals(prefix);
        }
    }

    /**
     * Ignores null and entries already in the list, keeping first-insertion order.
     */
    public void addProperty(NamedValue property) {
        if (property != null && !this.properties.containsElement(property)) {
            this.properties.add2(property);
        }
    }

    public PdfaSchema getSchema() {
        return this.schema;
    }

    public ObjectList<NamedValue> getProperties() {
        return this.properties;
    }

    /**
     * Returns null when no property has that field name.
     */
    public final PdfaSchemaProperty findProperty(String name) {
        int index = this.indexOfProperty(name);
        return index != -1 ? ValueConverter.coerceTo(this.getProperties().get(index), PdfaSchemaProperty.class) : null;
    }

    /**
     * Value-type entries are skipped but still counted, so the index addresses getProperties
     * directly. Example: entries [value type, property "title"] give 1 for "title"; no match gives
     * -1.
     */
    public final int indexOfProperty(String name) {
        int index = 0;

        while(true) {
            if (index < this.getProperties().size()) {
                NamedValue property = this.getProperties().get(index);
                if (!ValueConverter.isInstanceOf(property, PdfaSchemaProperty.class) || !StringUtil.equal(ValueConverter.coerceTo(property, PdfaSchemaProperty.class).getFieldName(), name)) {
                    ++index;
                    continue;
                }

                return index;
            }

            return -1;
        }
    }

    /**
     * Builds the schema definition as an rdf:li with parseType Resource: header elements from
     * PdfaSchema, then a pdfaSchema:property sequence, then a pdfaSchema:valueType sequence, the
     * same parts parseExtensionSchemas reads back. A null document throws ArgumentNullException.
     */
    public ContainerNode buildXmlElement(DocumentNode document) {
        if (document == null) {
            throw new ArgumentNullException("xmlDocument");
        } else {
            ContainerNode listItem = document.createElementNs(StringUtil.concat("rdf", ":li"), "http://www.w3.org/1999/02/22-rdf-syntax-ns#");
            AttributeNode parseType = document.createAttributeNs(StringUtil.concat("rdf", ":parseType"), "http://www.w3.org/1999/02/22-rdf-syntax-ns#");
            parseType.setNodeValue("Resource");
            listItem.getAttributes().add(parseType);
            Iterator schemaIterator = this.schema.buildXmpProperties(document).enumerator();

            while(schemaIterator.hasNext()) {
                ContainerNode element = (ContainerNode)schemaIterator.next();
                listItem.appendChild(element);
            }

            ObjectList<PdfaSchemaProperty> schemaProperties = new ObjectList<>();
            Iterator propertyIterator = this.properties.enumerator();
            while (propertyIterator.hasNext()) {
                NamedValue property = (NamedValue)propertyIterator.next();
                if (property instanceof PdfaSchemaProperty) {
                    schemaProperties.add2((PdfaSchemaProperty)property);
                }
            }

            // The property section is left out when the schema has no PdfaSchemaProperty entries;
            // the valueType section below follows the same rule.
            if (schemaProperties.size() != 0) {
                TreeNode propertyElement = document.createElementNs(StringUtil.concat("pdfaSchema", ":property"), "http://www.aiim.org/pdfa/ns/schema#");
                TreeNode sequence = document.createElementNs(StringUtil.concat("rdf", ":Seq"), "http://www.w3.org/1999/02/22-rdf-syntax-ns#");
                Iterator schemaPropertyIterator = schemaProperties.enumerator();
                while (schemaPropertyIterator.hasNext()) {
                    Iterator elementIterator = ((PdfaSchemaProperty)schemaPropertyIterator.next()).toRdfDescription(document).enumerator();
                    while (elementIterator.hasNext()) {
                        sequence.appendChild((ContainerNode)elementIterator.next());
                    }
                }
                propertyElement.appendChild(sequence);
                listItem.appendChild(propertyElement);
            }

            ObjectList<XmpExtensionSchema> valueTypes = new ObjectList<>();
            Iterator valueTypeIterator = this.properties.enumerator();
            while (valueTypeIterator.hasNext()) {
                NamedValue property = (NamedValue)valueTypeIterator.next();
                if (property instanceof XmpExtensionSchema) {
                    valueTypes.add2((XmpExtensionSchema)property);
                }
            }

            if (valueTypes.size() != 0) {
                TreeNode valueTypeElement = document.createElementNs(StringUtil.concat("pdfaSchema", ":valueType"), "http://www.aiim.org/pdfa/ns/schema#");
                TreeNode sequence = document.createElementNs(StringUtil.concat("rdf", ":Seq"), "http://www.w3.org/1999/02/22-rdf-syntax-ns#");
                Iterator typeIterator = valueTypes.enumerator();
                while (typeIterator.hasNext()) {
                    Iterator elementIterator = ((XmpExtensionSchema)typeIterator.next()).toXmpElement(document).enumerator();
                    while (elementIterator.hasNext()) {
                        sequence.appendChild((ContainerNode)elementIterator.next());
                    }
                }
                valueTypeElement.appendChild(sequence);
                listItem.appendChild(valueTypeElement);
            }

            return listItem;
        }
    }

    /**
     * Writes property values, as opposed to definitions, under root using the schema's prefix and
     * namespace. Both arguments must be non-null or ArgumentNullException is thrown.
     */
    public void writeProperties(DocumentNode document, ContainerNode root) {
        if (document == null) {
            throw new ArgumentNullException("xmlDocument");
        } else if (root == null) {
            throw new ArgumentNullException("rootElement");
        } else {
            Iterator propertyIterator = this.properties.enumerator();

            while(true) {
                while(true) {
                    while(propertyIterator.hasNext()) {
                        NamedValue value = (NamedValue)propertyIterator.next();
                        AttributeNode namespace = document.createAttribute(StringUtil.concat("xmlns:", this.schema.getPrefix()));
                        namespace.setNodeValue(this.schema.getNamespaceUri());
                        root.getAttributes().add(namespace);
                        // Only PdfaSchemaProperty entries produce an element, named
                        // prefix:fieldName; value-type entries produce none.
                        PdfaSchemaProperty property = ValueConverter.coerceTo(value, PdfaSchemaProperty.class);
                        if (property != null) {
                            ContainerNode element = document.createElementNs(StringUtil.concat(this.schema.getPrefix(), ":", property.getFieldName()), this.schema.getNamespaceUri());
                            // A property given a value type by updatePropertyValues is written as
                            // a structured resource from its fields; otherwise its value is
                            // written as plain text.
                            if (property.getSchema() != null) {
                                AttributeNode parseType = document.createAttributeNs(StringUtil.concat("rdf", ":parseType"), "http://www.w3.org/1999/02/22-rdf-syntax-ns#");
                                parseType.setNodeValue("Resource");
                                element.getAttributes().add(parseType);
                                Iterator childIterator = property.toXmpList(document).enumerator();

                                while(childIterator.hasNext()) {
                                    ContainerNode child = (ContainerNode)childIterator.next();
                                    element.appendChild(child);
                                }
                            } else {
                                element.setTextValue(property.getValue());
                            }

                            root.appendChild(element);
                        }
                    }

                    return;
                }
            }
        }
    }
}
