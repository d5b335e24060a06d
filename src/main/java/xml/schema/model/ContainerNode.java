/*
 * Implements an element node. Its name is checked and then interned through the owning document's
 * name table and name factory. Its attributes live in an AttributeList it owns, and its children
 * form a ring whose last member is stored through setUserData so that ChildNode can find siblings.
 * Namespace lookups walk up the ancestor elements, and writeTo and cloneNode handle attributes
 * before children.
 */
package xml.schema.model;

import app.core.lib.runtime.compat.system.array.StringUtil;

/**
 * An element: a qualified name, its attributes and its children.
 */
public class ContainerNode extends ChildNode implements OwnedNode {

	private final NameKey elementName;
	private final AttributeList attributes;
	private ChildNode lastChild;

	protected ContainerNode(String prefix, String localName, String namespaceUri, DocumentNode document) {
		super(document);
		// A null prefix or namespace becomes an empty string, so later comparisons and the name
		// table never see null.
		if (prefix == null) {
			prefix = StringUtil.EMPTY;
		}
		if (namespaceUri == null) {
			namespaceUri = StringUtil.EMPTY;
		}
		// The local name and any non-empty prefix must both be NCNames; "a:b" given as a local
		// name, for example, is rejected with ArgumentException.
		if (!NameChecker.isNcName(localName) || (prefix.length() != 0 && !NameChecker.isNcName(prefix))) {
			throw new app.convert.ArgumentException(StringUtil.format("Invalid element name: {0}", localName));
		}
		// Each part is added to the document's name table before the name is created.
		this.elementName = document.getNameFactory().create(document.getNameTable().add(prefix),
				document.getNameTable().add(localName), document.getNameTable().add(namespaceUri), false);
		this.attributes = new AttributeList(this);
	}

	@Override
	public String getName() {
		return getDocument().getNameFactory().buildQualifiedName(elementName.prefix, elementName.localName);
	}

	@Override
	public String getLocalName() {
		return elementName.localName;
	}

	@Override
	public String getPrefix() {
		return elementName.prefix;
	}

	@Override
	public String getNamespaceUri() {
		return elementName.namespaceUri;
	}

	@Override
	public int getNodeType() {
		// 1 is the element code that AppInfo.read also tests for.
		return 1;
	}

	@Override
	public AttributeList getAttributes() {
		return attributes;
	}

	@Override
	public void setUserData(ChildNode value) {
		// The stored value is the last child, which is the ring's entry point for ChildNode's
		// sibling lookups.
		this.lastChild = value;
	}

	@Override
	public ChildNode getUserData() {
		return lastChild;
	}

	public boolean hasAttributes() {
		return attributes.size() != 0;
	}

	public boolean hasAttribute(String name) {
		return attributes.getNamedItem(name) != null;
	}

	/** The value of the named attribute, or the empty string when there is none. */
	public String getAttribute(String name) {
		AttributeNode attr = attributes.getNamedItem(name);
		// A missing attribute and an empty one both give "", so hasAttribute is the way to tell
		// them apart.
		return (attr == null) ? StringUtil.EMPTY : attr.getNodeValue();
	}

	public String getAttribute(String localName, String namespaceUri) {
		AttributeNode attr = attributes.getNamedItem(localName, namespaceUri);
		return (attr == null) ? StringUtil.EMPTY : attr.getNodeValue();
	}

	public void setAttribute(String name, String value) {
		AttributeNode attr = attributes.getNamedItem(name);
		if (attr == null) {
			// The document creates the attribute, which is added to the list before its value is
			// set.
			attr = getDocument().createAttribute(name);
			attributes.setNamedItem(attr);
		}
		attr.setNodeValue(value);
	}

	public void removeAttribute(String name) {
		attributes.removeNamedItem(name);
	}

	/**
	 * The namespace bound to prefix here or on an ancestor element (xmlns or xmlns:prefix), the xml
	 * and xmlns prefixes' fixed ones, or null when it is not declared.
	 */
	public String getNamespaceOfPrefix(String prefix) {
		if (prefix == null) {
			prefix = StringUtil.EMPTY;
		}
		if ("xml".equals(prefix)) {
			return "http://www.w3.org/XML/1998/namespace";
		}
		if ("xmlns".equals(prefix)) {
			return "http://www.w3.org/2000/xmlns/";
		}
		// Walks this element and its ancestors until the parent is not an element. At each
		// element, its own prefix with a non-empty namespace wins over its declarations, and then
		// its xmlns attributes are checked.
		for (TreeNode node = this; node instanceof ContainerNode; node = node.getParentNode()) {
			ContainerNode element = (ContainerNode) node;
			if (prefix.equals(element.getPrefix()) && element.getNamespaceUri().length() != 0) {
				return element.getNamespaceUri();
			}
			for (AttributeNode attr : element.attributes) {
				// The empty prefix looks for an attribute named exactly xmlns, and a prefix p
				// looks for xmlns:p. A declaration xmlns="" therefore gives "" rather than null.
				boolean declares = (prefix.length() == 0) ? ("xmlns".equals(attr.getName()))
						: ("xmlns".equals(attr.getPrefix()) && prefix.equals(attr.getLocalName()));
				if (declares) {
					return attr.getNodeValue();
				}
			}
		}
		return null;
	}

	@Override
	public void writeTo(XmlWriter writer) {
		writer.beginElement(elementName.prefix, elementName.localName, elementName.namespaceUri);
		for (AttributeNode attr : attributes) {
			attr.writeTo(writer);
		}
		writeChildren(writer);
		writer.endElement();
	}

	@Override
	public TreeNode cloneNode(boolean deep) {
		ContainerNode copy = getDocument().createElementNs(elementName.prefix, elementName.localName, elementName.namespaceUri);
		for (AttributeNode attr : attributes) {
			// Attributes are always cloned, even for a shallow copy; only the children depend on
			// deep.
			copy.attributes.setNamedItem((AttributeNode) attr.cloneNode(true));
		}
		if (deep) {
			// Each child is deep-cloned and appended to the copy in document order.
			for (TreeNode child = getFirstChild(); child != null; child = child.getNextSibling()) {
				copy.appendChild(child.cloneNode(true));
			}
		}
		return copy;
	}
}
