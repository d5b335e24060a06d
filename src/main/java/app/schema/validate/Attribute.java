/*
 * Models a DOM-style attribute node whose value lives in text children. The constructor interns
 * the prefix, local name and namespace in the owner document's name table, storing a null prefix
 * or namespace as the empty string. Reading the value joins the children's text, and writing it
 * clears the last-child link and inserts one text node. Output uses the same startElement and
 * endElement events as an element, bracketing the children.
 */
package app.schema.validate;

import a.a.a.x5.b.a.array.StringUtils2;

/**
 * An attribute of an element (node type 2). Its value is held by its text children; its owner
 * element is kept as its parent link but it is not a child of that element.
 */
public class Attribute extends Node3 implements HasLastChild {
	private final String prefix;
	private final String localName;
	private final String namespaceUri;
	private SiblingLinkedNode lastChild;

	protected Attribute(String prefix, String localName, String namespaceUri, Document doc) {
		super(doc);
		// A null or empty local name is rejected before any name is interned.
		if (localName == null || localName.length() == 0)
			throw new app.convert.ArgumentException("The attribute local name cannot be empty.");
		this.prefix = doc.getNameTable().add(prefix == null ? StringUtils2.EMPTY : prefix);
		this.localName = doc.getNameTable().add(localName);
		this.namespaceUri = doc.getNameTable().add(namespaceUri == null ? StringUtils2.EMPTY : namespaceUri);
	}

	@Override
	public int getNodeType() {
		return 2;
	}

	@Override
	int getXPathType() {
		return 2;
	}

	/** The element this attribute belongs to, or null while it is detached. */
	public Element2 getOwnerElement() {
		return getParentElement();
	}

	/** An attribute has no parent node; its element is its owner. */
	@Override
	public Node3 getParentNode() {
		// Stays null even while attached; getOwnerElement reads the parent link instead.
		return null;
	}

	@Override
	public String getPrefix() {
		return prefix;
	}

	@Override
	public String getNamespaceURI() {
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
		// Prefix xml and local name lang give xml:lang; an empty prefix gives just the local name.
		return prefix.length() == 0 ? localName : prefix + ":" + localName;
	}

	public String getName() {
		return getNodeName();
	}

	/** The attribute's text: its children's text in order. */
	@Override
	public String getValue() {
		return getTextContent();
	}

	public void setValue(String value) {
		setNodeValue(value);
	}

	/** Replaces the children with one text node holding value. */
	@Override
	public void setNodeValue(String value) {
		// Read-only attributes reject any value change before the children are touched.
		if (isReadOnly())
			throw new app.convert.ArgumentException("This node is read only. Cannot be modified.");
		lastChild = null;
		// A null or empty value inserts no text node.
		if (value != null && value.length() > 0)
			insertChild(getDocument().createTextNode(value), null, false, false);
	}

	@Override
	public String getTextValue() {
		return getValue();
	}

	@Override
	public SiblingLinkedNode getLastLinkedChild() {
		return lastChild;
	}

	@Override
	public void setLastLinkedChild(SiblingLinkedNode value) {
		lastChild = value;
	}

	@Override
	public Node3 cloneNode(boolean deep) {
		Attribute copy = getDocument().createAttribute(prefix, localName, namespaceUri);
		// The value is always copied, deep or not, as for DOM attributes.
		for (Node3 n = getFirstChild(); n != null; n = n.getNextSibling())
			copy.insertChild(n.cloneNode(true), null, false, false);
		return copy;
	}

	@Override
	public void writeTo(EventHandler w) {
		// The attribute is written as a start/end pair carrying its names, with its text children
		// between.
		w.startElement(prefix, localName, namespaceUri);
		writeChildren(w);
		w.endElement();
	}

	@Override
	public void writeChildren(EventHandler w) {
		for (Node3 n = getFirstChild(); n != null; n = n.getNextSibling())
			n.writeTo(w);
	}
}
