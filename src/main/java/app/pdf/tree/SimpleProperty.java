/*
 * Models a single-valued metadata property and converts it to and from XML. matches and parse
 * accept an element holding text, an empty element with a resource attribute, or any element with
 * empty text, taking the value from the text, the attribute or an empty string. toNode writes the
 * value as a resource attribute when it looks like a URL and forceText is off, and as element text
 * otherwise.
 */
package app.pdf.tree;

import app.convert.ArgumentException;
import app.convert.InvalidOperationException;
import app.core.lib.runtime.compat.system.array.StringUtil;
import a.a.a.x5.c.a.regex.RegexPattern;
import app.forms.Helpers;
import app.forms.QualifiedName;
import app.forms.XmpValue;
import xml.schema.model.AttributeNode;
import xml.schema.model.ContainerNode;
import xml.schema.model.TreeNode;

public class SimpleProperty extends AbstractXmpNode implements Node2 {

    // fields
    private static RegexPattern uriPattern = new RegexPattern("^(http|https|ftp)\\://[a-zA-Z0-9\\-\\.]+\\.[a-zA-Z]{2,3}(:[a-zA-Z0-9]*)?/?([a-zA-Z0-9\\-\\._\\?\\,\\'/\\\\\\+&amp;%\\$#\\=~])*[^\\.\\,\\)\\(\\s]$");

    // Indicates that the type of value of this xmp node determine as simple type dispite of having a uri value.
    private boolean forceText = false;

    // constructors
    public SimpleProperty(QualifiedName field, NodeAttributes schema, Placeholder document) {
        super(field, schema, document);
        // Only fields with direction 2 are accepted.
        if (field.getDirection() != 2) {
            throw new ArgumentException("field should be a property");
        }
    }

    public SimpleProperty(NodeAttributes schema, Placeholder document) {
        super(schema, document);
    }

    public SimpleProperty(TreeNode xmlNode, NodeAttributes schema, Placeholder document) {
        super(xmlNode, schema, document);
    }

    // public methods
    @Override
    public boolean matches(TreeNode xmlNode) {
        if (xmlNode == null) {
            return false;
        }

        // A struct node is judged by its <prefix>:value child, and a missing child ends in false.
        if (isStructNode(xmlNode)) {
            TreeNode value = AbstractXmpNode.findChildNode(xmlNode.getFirstChild(), StringUtil.concat(getNamespaceProvider().getPrefix(), ":value"));
            return matches(value);
        } else if (xmlNode.getNodeType() == 1 && xmlNode.hasChildNodes() && xmlNode.getFirstChild().getNodeType() == 3) {
            // valid case for simple values without nested properties
            return true;
        } else if (xmlNode.getNodeType() == 1 && !xmlNode.hasChildNodes() && xmlNode.getAttributes() != null && xmlNode.getAttributes().getNamedItem(StringUtil.concat(getNamespaceProvider().getPrefix(), ":", "resource")) != null) {
            // value in attribute for uri
            return true;
        } else {
            // Last case: any element with empty inner text is accepted, for example an empty
            // element whose attributes do not include the resource attribute.
            return xmlNode.getNodeType() == 1 && StringUtil.isEqual(xmlNode.getInnerText(), StringUtil.EMPTY);
        }

    }
    @Override
    public void parse(TreeNode xmlNode) {
        if (!matches(xmlNode)) {
            throw new ArgumentException("Wrong format of property");
        }

        TreeNode node = processQualifiers(xmlNode);
        QualifiedName field;
        // The value source is chosen in this order: the text of the qualifier-stripped node, then
        // its resource attribute, then an empty string. The name always comes from the outer
        // xmlNode.
        if (node.hasChildNodes()) {
            field = Helpers.createNamed(xmlNode.getNodePrefix(), xmlNode.getNodeLocalName(), xmlNode.getNodeNamespaceUri(), XmpValue.fromString(node.getInnerText()));
        } else if (node.getAttributes() != null && node.getAttributes().getNamedItem(StringUtil.concat(getNamespaceProvider().getPrefix(), ":", "resource")) != null) {
            AttributeNode uri = node.getAttributes().getNamedItem(StringUtil.concat(getNamespaceProvider().getPrefix(), ":", "resource"));
            if (uri == null) {
                throw new ArgumentException("Wrong format of XmlNode");
            }

            field = Helpers.createNamed(xmlNode.getNodePrefix(), xmlNode.getNodeLocalName(), xmlNode.getNodeNamespaceUri(), XmpValue.fromString(uri.getNodeValue()));
        } else {
            field = Helpers.createNamed(xmlNode.getNodePrefix(), xmlNode.getNodeLocalName(), xmlNode.getNodeNamespaceUri(), XmpValue.fromString(StringUtil.EMPTY));
        }

        setQualifier(field);

    }
    @Override
    public int getType() {
        return 2;
    }

    @Override
    protected final boolean isQualifierAllowed(QualifiedName qualifier) {
        // A <prefix>:value node, e.g. rdf:value, takes no qualifiers, and a <prefix>:li node
        // refuses only the getXmlLang qualifier; any other property accepts all qualifiers.
        if (StringUtil.isEqual(getInfo().toQualifiedString(), getNamespaceProvider().getLocalName())) {
            return false;
        } else {
            return !StringUtil.isEqual(getInfo().toQualifiedString(), getNamespaceProvider().getLabelName()) || !QualifiedName.isEqual(qualifier, QualifiedName.getXmlLang());
        }
    }

    @Override
    public TreeNode toNode() {
        if (QualifiedName.isEqual(getInfo(), QualifiedName.getNone())) {
            throw new InvalidOperationException("Element is not initialized.");
        }

        ContainerNode xmlNode = getDocument().createElement(getInfo().getPrefix(), getInfo().getLocalName(), getInfo().getNamespaceUri());
        ContainerNode valueNode = serializeQualifiers(xmlNode);
        AttributeNode uri;
        // In the URI case, the raw toString of the value is written as a resource attribute in the
        // base namespace; the text case uses valueToString instead.
        if (isUriValue()) {
            uri = getDocument().createAttribute(getNamespaceProvider().getPrefix(), "resource", getNamespaceProvider().getBaseName());
            uri.setNodeValue(getInfo().getLanguage().toString());
            valueNode.getAttributes().append(uri);
        } else {
            valueNode.setInnerText(AbstractXmpNode.valueToString(getInfo().getLanguage()));
        }

        return xmlNode;
    }

    public boolean isUriValue() {
        // forceText overrides the pattern test; RdfSchema.toNode sets it for dc:description.
        if (forceText){
            return false;
        } else {
            return uriPattern.matches(getInfo().getLanguage().toString());
        }
    }

    public void setForceText(boolean forceText) {
        this.forceText = forceText;
    }
}
