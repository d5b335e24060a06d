/*
 * Base class for XMP property nodes. Each node holds its own qualified name, a namespace provider,
 * the document used to build XML, and a list of qualifiers whose writes are guarded by a private
 * lock. A node is built either from a name, in which case an unknown prefix is registered on the
 * provider, or from a parsed tree node, in which case the base constructor calls the subclass's
 * parse. Two static factories choose the concrete subclass from a kind code. On the XML side,
 * processQualifiers reads qualifiers in while parsing, and serializeQualifiers writes them out and
 * returns the element that should receive the value.
 */
package app.pdf.tree;

import app.calendar.format.CultureInfo;
import app.collections4.ObjectList;
import app.convert.ArgumentException;
import app.convert.ArgumentNullException;
import app.convert.ArgumentOutOfRangeException;
import app.convert.DoubleUtils;
import app.convert.IntegerOps;
import app.convert.InvalidOperationException;
import app.core.lib.runtime.compat.system.array.StringUtil;
import app.forms.Helpers;
import app.forms.QualifiedName;
import app.forms.XmpValue;
import xml.schema.model.AttributeNode;
import xml.schema.model.ContainerNode;
import xml.schema.model.TreeNode;

abstract class AbstractXmpNode implements Node2 {

    /**
     * The node's own name, returned by getInfo and used by toString; the base constructor sets it
     * to None.
     */
    private QualifiedName qualifier;

    /**
     * Source of new elements and attributes during serialization; getDocument throws while this is
     * null.
     */
    private Placeholder document = null;
    /**
     * Qualifiers attached to this node, in insertion order; addQualifier enforces uniqueness and
     * the xml:lang rules.
     */
    private ObjectList<QualifiedName> qualifiers = new ObjectList<QualifiedName>();


    /**
     * Held for the whole of addQualifier and exposed through getLock so callers can synchronize
     * with it.
     */
    private final Object lock = new Object();

    private NodeAttributes schema;

    protected AbstractXmpNode(QualifiedName info, NodeAttributes namespaceProvider, Placeholder description)
    		 {
        this(info, namespaceProvider, description, false);
    }

    /**
     * If the provider cannot resolve the name's prefix, the prefix is registered with the name's
     * namespace URI so later serialization can resolve it.
     */
    protected AbstractXmpNode(QualifiedName info, NodeAttributes namespaceProvider, Placeholder description, boolean skipExcPreForNullNames)
    		 {
        this(namespaceProvider, description, skipExcPreForNullNames);
        if (namespaceProvider.resolve(info.getPrefix()) == null) {
            namespaceProvider.setDefault(info.getPrefix(), info.getNamespaceUri());
        }
        qualifier = info;
    }

    protected AbstractXmpNode(NodeAttributes namespaceProvider, Placeholder description)
    		 {
        this(namespaceProvider, description, false);
    }

    protected AbstractXmpNode(NodeAttributes namespaceProvider, Placeholder description, boolean skipExcPreForNullNames)
    		 {
        // Precondition: a null provider is rejected unless the skip flag is set.
        if (namespaceProvider == null && !skipExcPreForNullNames) {
            throw new ArgumentNullException("namespaceProvider");
        }
        // The name stays None until a subclass constructor or parse sets it through
        // setQualifier.
        qualifier = QualifiedName.getNone();

        // without a provider the node itself serves as one
        this.schema = namespaceProvider == null ? (NodeAttributes)this : namespaceProvider;
        document = description;
    }

    protected AbstractXmpNode(TreeNode node, NodeAttributes namespaceProvider, Placeholder description)
    		 {
        this(node, namespaceProvider, description, false);
    }

    /**
     * parse runs inside the base constructor, before the subclass's own field initializers have
     * run.
     */
    protected AbstractXmpNode(TreeNode node, NodeAttributes namespaceProvider, Placeholder description, boolean skipExcPreForNullNames)
    		 {
        this(namespaceProvider, description, skipExcPreForNullNames);
        parse(node);
    }

    /**
     * The direction code selects the subclass: 0 gives SimpleProperty, 1 gives ArrayProperty, 2
     * gives ArrayNode and 4 gives null. Any other code throws, so callers must expect null.
     */
    public static Node2 createNode(QualifiedName info, NodeAttributes nspaceProvider, Placeholder document)
    		 {
        // kind 4 has no node of its own
        switch (info.getDirection()) {
        case 0:
            return new SimpleProperty(info, nspaceProvider, document);
        case 1:
            return new ArrayProperty(info, nspaceProvider, document);
        case 4:
            return null;
        case 2:
            return new ArrayNode(info, nspaceProvider, document);
        default:
            throw new ArgumentOutOfRangeException( "field");
        }
    }

    /**
     * The same mapping as createNode, but the code comes from the provider's schema visiting the
     * XML node.
     */
    public static Node2 createNodeFromXml(TreeNode node, NodeAttributes namespaceProvider, Placeholder document)
    		 {
        switch (namespaceProvider.getSchema().visit(node)) {
        case 0:
            return new SimpleProperty(node, namespaceProvider, document);
        case 1:
            return new ArrayProperty(node, namespaceProvider, document);
        case 4:
            return null;
        case 2:
            return new ArrayNode(node, namespaceProvider, document);
        default:
            throw new ArgumentOutOfRangeException( "node");
        }
    }

    /**
     * Type checks run in a fixed order (string, int, double, date), so a value that reports
     * several kinds is formatted as the first match. Numbers use the current culture, and dates
     * use an ISO-style pattern with a fraction and zone.
     */
    protected static String valueToString(XmpValue value) {
        if (value == null) {
            throw new ArgumentNullException("value");
        }

        if (value.hasStringValue()) {
            return value.toString();
        } else if (value.hasIntValue()) {
            return IntegerOps.formatIntProvider(value.getIntValue(), CultureInfo.getCurrent());
        } else if (value.hasDoubleValue()) {
            return DoubleUtils.formatNumber(value.getDoubleValue(), CultureInfo.getCurrent());
        } else if (value.hasXmpValue()) {
            return Helpers.getDateTime(value).format("yyyy-MM-ddTHH:mm:ss.fK");
        } else {
            return value.toString();
        }
    }

    /**
     * Searches only direct children and returns the first child whose name matches. Returns null
     * when the node has no children or none matches.
     */
    protected static TreeNode findChildNode(TreeNode node, String name) {
        if (node.hasChildren()) {
            for (TreeNode child : (Iterable<TreeNode>) node.getChildren()) {
                if (StringUtil.isEqual(child.getName(), name)) {
                    return child;
                }
            }
        }
        return null;
    }

    /**
     * The checks run in order. isQualifierAllowed runs first, then empty or duplicate names are
     * rejected. xml:lang may only be added to an empty list, and once the list is exactly
     * [xml:lang] any further add throws InvalidOperationException. For example, adding xml:lang
     * and then another qualifier fails until xml:lang is removed.
     */
    public void addQualifier(QualifiedName qualifier)
    		 {
        synchronized (lock) {
            if (!isQualifierAllowed(qualifier)) {
                throw new InvalidOperationException("Qualifier couldn't be added due to some restrictions");
            }

            if (qualifier.isEmpty()) {
                throw new ArgumentException("qualifier is empty");
            } else if (qualifiers.indexOf(qualifier) >= 0) {
                throw new ArgumentException("Qualifier already exists");
            } else if (QualifiedName.isEqual(qualifier, QualifiedName.getXmlLang()) && qualifiers.size() > 0) {
                throw new ArgumentException("Can't add such qualifier.");
            } else if (qualifiers.size() == 1 && QualifiedName.isEqual(qualifiers.get(0), QualifiedName.getXmlLang())) {
                throw new InvalidOperationException(
                        "You can't add qualifier when xml:lang already exists. Remove xml:lang and try again." );
            } else if (qualifiers.containsElement(qualifier)) {
                throw new ArgumentException("Such qualifier already exists");
            }
            qualifiers.add(qualifier);
        }
    }

    public NodeAttributes getNamespaceProvider() {
        return schema;
    }

    public QualifiedName[] getQualifiers() {
        return qualifiers.toArray(new QualifiedName[0]);
    }

    public boolean hasQualifiers() {
        return qualifiers.size() > 0;
    }

    /**
     * Runs from the base constructor, so implementations must not rely on subclass fields having
     * been initialized.
     */
    public abstract void parse(TreeNode node)  ;

    /**
     * Returns the element the caller should write the value into. With no qualifiers that is the
     * node itself. A lone xml:lang becomes an attribute on the node, and the node is returned.
     * Otherwise a Description child holds one element per qualifier plus a trailing value element,
     * and that value element is returned.
     */
    protected final ContainerNode serializeQualifiers(ContainerNode node) {
        if (!hasQualifiers()) {
            return node;
        }

        TreeNode finalNode = null;

        // a lone xml:lang qualifier is written as an attribute, others as an rdf:Description wrapper
        if (getQualifiers().length == 1 && QualifiedName.isEqual(getQualifiers()[0], QualifiedName.getXmlLang())) {
            QualifiedName qualifierItem = getQualifiers()[0];
            AttributeNode attribute = getDocument().createAttribute(qualifierItem.getPrefix(), qualifierItem.getLocalName(),
                    qualifierItem.getNamespaceUri());
            attribute.setNodeValue(qualifierItem.getLanguage().toString());
            node.getAttributes().addAttribute(attribute);
            finalNode = node;
        } else {
            // The wrapper's prefix and namespace come from the provider rather than from any
            // qualifier.
            TreeNode desc = getDocument().createElement(getNamespaceProvider().getPrefix(), "Description", getNamespaceProvider().getBaseName());
            for (QualifiedName qualifierItem : getQualifiers()) {
                TreeNode qualifierNode = createNode(qualifierItem, getNamespaceProvider(), getDocument()).toNode();
                desc.appendChild(qualifierNode);
            }
            node.appendChild(desc);
            // The value element is appended after all qualifier elements inside the wrapper.
            ContainerNode value = getDocument().createElement(getNamespaceProvider().getPrefix(), "value",
                    getNamespaceProvider().getBaseName());
            desc.appendChild(value);
            finalNode = value;
        }

        return (ContainerNode)finalNode;
    }

    protected final void setQualifier(QualifiedName qualifier) {
        this.qualifier = qualifier;
    }

    @Override
    public abstract int getType();

    /**
     * Extension point checked first by addQualifier; the default accepts every qualifier, and
     * subclasses override it to refuse some.
     */
    protected boolean isQualifierAllowed(QualifiedName qualifier) {
        return true;
    }

    /**
     * The first form needs a child named by the provider's role name that itself has a child named
     * by the provider's local name. The second form needs a name-key attribute equal to "Resource"
     * plus a direct child named by the local name.
     */
    protected final boolean isStructNode(TreeNode node) {
        return (node != null && node.hasChildren()
                && findChildNode(node, getNamespaceProvider().getRoleName()) != null
                && findChildNode(findChildNode(node, getNamespaceProvider().getRoleName()),
                        getNamespaceProvider().getLocalName()) != null)
                || (node != null && node.getAttributes() != null
                        && node.getAttributes().getAttribute(getNamespaceProvider().getNameKey()) != null
                        && "Resource".equals(
                                node.getAttributes().getAttribute(getNamespaceProvider().getNameKey()).getNodeValue())
                        && findChildNode(node, getNamespaceProvider().getLocalName()) != null);
    }

    /**
     * For structured nodes, the role-named child supplies the qualifiers, and the child carrying
     * the local name is returned as the value node. Other nodes only contribute an xml:lang
     * attribute and are returned unchanged.
     */
    protected final TreeNode processQualifiers(TreeNode node)
    		 {
        TreeNode result = node;

        if (this.isStructNode(node)) {
            TreeNode rdfDesc = findChildNode(node, getNamespaceProvider().getRoleName());
            // Every attribute except xmlns becomes a qualifier, with its text wrapped as a string
            // value.
            for (AttributeNode attr : (Iterable<AttributeNode>) rdfDesc.getAttributes()) {
                if (!"xmlns".equals(attr.getLocalName())) {
                    this.addQualifier(Helpers.createNamed(attr.getLocalName(), attr.getNamespaceUri(),
                    		attr.getPrefix(), XmpValue.fromString(attr.getNodeValue())));
                }
            }
            for (TreeNode childNode : (Iterable<TreeNode>) rdfDesc.getChildren()) {
                // node type 1 is an element
                if ((childNode.getNodeType() != 1)
                        || !StringUtil.isEqual(childNode.getName(), getNamespaceProvider().getLocalName())) {
                    Node2 qualifierNode = createNodeFromXml(childNode, getNamespaceProvider(), getDocument());
                    if (qualifierNode != null) {
                        this.addQualifier(qualifierNode.getInfo());
                    }
                } else {
                    result = childNode;
                }
            }
            // The result still being the input means no value child was found.
            if (result == node) {
                throw new ArgumentException("Wrong format of XmlNode" );
            }
        } else {
            AttributeNode attr = node.getAttributes().getAttribute(QualifiedName.getXmlLang()
            		.toQualifiedString());
            if (attr != null) {
                addQualifier(Helpers.extendValue(QualifiedName.getXmlLang(),
                		new XmpValue(attr.getNodeValue()) ));
            }
        }

        return result;
    }

    public final Object getLock() {
        return lock;
    }

    public final Placeholder getDocument() {
        // The field is read once into a local, so the null check and the return see the same
        // value.
        Placeholder doc = document;

        if (doc == null) {
            throw new ArgumentException("_document");
        }
        return doc;
    }

    @Override
    public String toString() {
        // Prints the qualified name, a space and the name's language.
        return StringUtil.concat(getInfo().toQualifiedString(), " ", getInfo().getLanguage().toString());
    }

	@Override
	public QualifiedName getInfo() {
		return qualifier;
	}
}
