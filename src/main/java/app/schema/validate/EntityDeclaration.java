/*
 * A read-only entity node named through the document's name table. On the first request its child
 * list is filled from the document type: the literal found under its name becomes a single text
 * node. Mutation and cloning throw, and writing produces nothing.
 */
package app.schema.validate;

import a.a.a.x5.b.a.array.StringUtils2;

/**
 * An entity declared in the document type (node type 6). It is read-only; its children, when
 * present, are its replacement text, which entity references copy.
 */
public class EntityDeclaration extends Node3 implements HasLastChild {
	private final String name;
	private final String notationName;
	private final String publicId;
	private final String systemId;
	private SiblingLinkedNode lastChild;
	private boolean replacementRead;

	EntityDeclaration(String name, String notationName, String publicId, String systemId, Document doc) {
		super(doc);
		// Only the name is interned; the notation name and the ids are stored as given.
		this.name = doc.getNameTable().add(name);
		this.notationName = notationName;
		this.publicId = publicId;
		this.systemId = systemId;
	}

	@Override
	public int getNodeType() {
		return 6;
	}

	public String getNotationName() {
		return notationName;
	}

	public String getPublicId() {
		return publicId;
	}

	public String getSystemId() {
		return systemId;
	}

	/** The base URI the system id is resolved against: the document's. */
	@Override
	public String getStringValue() {
		// With no document the result is the empty string.
		Document doc = getDocument();
		return doc == null ? StringUtils2.EMPTY : doc.getBaseUri();
	}

	@Override
	public boolean isReadOnly() {
		return true;
	}

	/** The replacement text, read on first use from the document type's declaration. */
	@Override
	public NodeList getChildNodes() {
		// The flag is set before the lookup, so the lookup runs at most once, even when it finds
		// nothing or throws.
		if (!replacementRead) {
			replacementRead = true;
			Document doc = getDocument();
			ComplexElementDefinition doctype = doc == null ? null : doc.getDoctype();
			// Any null link in the chain of document, doctype, declaration and literal leaves the
			// child list empty.
			AttributeDeclaration declaration = doctype == null ? null : doctype.getSchema().getIndexer().lookup(name);
			// Only a non-empty literal becomes a child, added as one text node.
			if (declaration != null && declaration.getLiteral() != null && declaration.getLiteral().length() > 0)
				appendReplacement(doc.createTextNode(declaration.getLiteral()));
		}
		return super.getChildNodes();
	}

	/** Adds a node of the replacement text; used while the declaration is built. */
	final void appendReplacement(Node3 node) {
		insertChild(node, null, false, false);
	}

	@Override
	public Node3 cloneNode(boolean deep) {
		// Cloning always throws, whatever the value of deep.
		throw new app.convert.InvalidStateException("Entity declarations cannot be cloned.");
	}

	/** Not written: the document type writes its declarations. */
	@Override
	public void writeTo(EventHandler w) {
	}

	@Override
	public void writeChildren(EventHandler w) {
	}

	@Override
	public void setNodeValue(String value) {
		// Any attempt to set the value throws, matching isReadOnly.
		throw new app.convert.InvalidStateException("The node is read only.");
	}

	@Override
	public String getNodeLocalName() {
		return name;
	}

	@Override
	public String getNodeName() {
		return name;
	}

	@Override
	public SiblingLinkedNode getLastLinkedChild() {
		return lastChild;
	}

	@Override
	public void setLastLinkedChild(SiblingLinkedNode value) {
		lastChild = value;
	}
}
