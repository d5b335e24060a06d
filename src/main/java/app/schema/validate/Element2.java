/*
 * An element node whose prefix, local name and namespace URI are interned through the document's
 * name table, with an attribute map it owns and a child list linked through siblings. Attribute
 * methods keep each attribute's owner in step with the map: setAttributeNode sets the owner and
 * detaches whatever it replaced, and removeAttribute clears it. The isEmpty flag decides whether
 * writeTo ends the element with an empty-element event or writes the children and an end event.
 * Linking a child through setLastLinkedChild clears the flag, and setEmpty(true) removes every
 * child.
 */
package app.schema.validate;

import a.a.a.x5.b.a.array.StringUtils2;
import app.collections.ObjectArrayList;

/**
 * An element (node type 1): a qualified name, its attributes and its children.
 */
public class Element2 extends SiblingLinkedNode implements HasLastChild {
	private final String prefix;
	private final String localName;
	private final String namespaceUri;
	private AttributeMap attributes;
	/**
	 * Tail of the child list, read and written through get/setLastLinkedChild; setting a non-null
	 * tail also clears isEmpty.
	 */
	private SiblingLinkedNode lastChild;
	// Written as <x/> while it has no children
	private boolean isEmpty = true;

	protected Element2(String prefix, String localName, String namespaceUri, Document doc) {
		super(doc);
		// A null or empty local name is rejected before anything is interned; a null prefix or
		// namespace is instead stored as the empty string.
		if (localName == null || localName.length() == 0)
			throw new app.convert.ArgumentException("The element local name cannot be empty.");
		// Storing the empty string rather than null lets getNodeName call prefix.length() with no
		// null check.
		this.prefix = doc.getNameTable().add(prefix == null ? StringUtils2.EMPTY : prefix);
		this.localName = doc.getNameTable().add(localName);
		this.namespaceUri = doc.getNameTable().add(namespaceUri == null ? StringUtils2.EMPTY : namespaceUri);
		this.attributes = new AttributeMap(this);
	}

	@Override
	public int getNodeType() {
		return 1;
	}

	@Override
	int getXPathType() {
		return 1;
	}

	@Override
	public String getPrefix() {
		return prefix;
	}

	@Override
	public String getNamespaceURI() {
		return namespaceUri;
	}

	/** Same as getNamespaceURI. */
	public String getNamespaceUri() {
		return namespaceUri;
	}

	@Override
	public String getNodeLocalName() {
		return localName;
	}

	public String getLocalName() {
		return localName;
	}

	@Override
	public String getNodeName() {
		// For prefix "xs" and local name "element" the result is "xs:element"; with an empty
		// prefix it is just "element".
		return prefix.length() == 0 ? localName : prefix + ":" + localName;
	}

	public String getName() {
		return getNodeName();
	}

	@Override
	public AttributeMap getAttributes() {
		return attributes;
	}

	public boolean hasAttributes() {
		return attributes.size() > 0;
	}

	/** The attribute whose qualified name is name, or null. */
	public Attribute getAttributeNode(String name) {
		return (Attribute) attributes.findByLocalName(name);
	}

	/** The attribute with this local name and namespace URI, or null. */
	public Attribute getAttributeNode(String localName, String namespaceUri) {
		// Linear scan in map order that returns the first match. A null namespaceUri is compared
		// as "", so (id, null) finds an attribute named id whose namespace URI is "".
		for (int i = 0; i < attributes.size(); i++) {
			Attribute a = attributes.item(i);
			if (StringUtils2.equalsNullSafe(a.getNodeLocalName(), localName)
					&& StringUtils2.equalsNullSafe(a.getNamespaceURI(), namespaceUri == null ? "" : namespaceUri))
				return a;
		}
		return null;
	}

	/** The value of the attribute named name, or the empty string when there is none. */
	public String getAttribute(String name) {
		Attribute a = getAttributeNode(name);
		return a == null ? StringUtils2.EMPTY : a.getValue();
	}

	public String getAttribute(String localName, String namespaceUri) {
		Attribute a = getAttributeNode(localName, namespaceUri);
		return a == null ? StringUtils2.EMPTY : a.getValue();
	}

	public boolean hasAttribute(String name) {
		return getAttributeNode(name) != null;
	}

	/** Sets the value of the attribute named name, creating it when missing. */
	public void setAttribute(String name, String value) {
		// A missing attribute is created through the document and attached before its value is
		// set, so an existing attribute keeps its identity and only its value changes.
		Attribute a = getAttributeNode(name);
		if (a == null) {
			a = getDocument().createAttribute(name);
			setAttributeNode(a);
		}
		a.setValue(value);
	}

	/** Adds or replaces the attribute; returns the attribute it replaced, or null. */
	public Attribute setAttributeNode(Attribute attribute) {
		// An attribute already owned by this element passes the check, so setting it again is
		// allowed.
		if (attribute.getOwnerElement() != null && attribute.getOwnerElement() != this)
			throw new app.convert.InvalidStateException("The attribute is already in use by another element.");
		Node3 replaced = attributes.addNode(attribute);
		attribute.setParentElement(this);
		// The code treats a result equal to the argument as the same attribute being added again;
		// it returns null so that the attribute just set is not detached below.
		if (replaced == attribute)
			return null;
		if (replaced != null)
			replaced.setParentElement(null);
		return (Attribute) replaced;
	}

	public void removeAttribute(String name) {
		Attribute a = getAttributeNode(name);
		if (a != null) {
			// When the name is not found, nothing happens.
			attributes.getNodes().removeItem(a);
			a.setParentElement(null);
		}
	}

	public boolean isEmpty() {
		// True only while the flag is set and no child is linked.
		return isEmpty && getLastChild() == null;
	}

	public void setEmpty(boolean value) {
		// setEmpty(true) removes children from the front until none remain; setEmpty(false) keeps
		// the children and only makes a childless element write as a start and end pair.
		if (value)
			while (getFirstChild() != null)
				removeChild(getFirstChild());
		isEmpty = value;
	}

	/** Descendant elements named name ("*" for all) in document order. */
	public NodeList getElementsByTagName(String name) {
		ObjectArrayList found = new ObjectArrayList();
		// "*" is passed as the match-all switch, so every descendant element is collected.
		collectElementsByName(name, "*".equals(name), found);
		return new NodeNavigator(getDocument(), found);
	}

	@Override
	public SiblingLinkedNode getLastLinkedChild() {
		return lastChild;
	}

	@Override
	public void setLastLinkedChild(SiblingLinkedNode value) {
		lastChild = value;
		if (value != null)
			isEmpty = false;
	}

	@Override
	public Node3 cloneNode(boolean deep) {
		// The copy is made through the document with the same name parts, and each attribute is
		// deep-cloned onto it. Children are copied only when deep is true. The flag is copied
		// last, so a childless copy writes in the same form as the original.
		Element2 copy = getDocument().createElement(prefix, localName, namespaceUri);
		for (int i = 0; i < attributes.size(); i++)
			copy.setAttributeNode((Attribute) attributes.item(i).cloneNode(true));
		if (deep)
			for (Node3 n = getFirstChild(); n != null; n = n.getNextSibling())
				copy.appendChildUnchecked(n.cloneNode(true), false);
		copy.isEmpty = isEmpty;
		return copy;
	}

	@Override
	public void writeTo(EventHandler w) {
		// Events go out in this order: element start, each attribute in map order, then either the
		// empty-element end or the children followed by the end event.
		w.startNamespacedElement(prefix, localName, namespaceUri);
		for (int i = 0; i < attributes.size(); i++)
			attributes.item(i).writeTo(w);
		if (isEmpty()) {
			w.emptyElementEnd();
		} else {
			writeChildren(w);
			w.endDocumentNode();
		}
	}

	@Override
	public void writeChildren(EventHandler w) {
		for (Node3 n = getFirstChild(); n != null; n = n.getNextSibling())
			n.writeTo(w);
	}

	@Override
	public String getTextValue() {
		return getTextContent();
	}
}
