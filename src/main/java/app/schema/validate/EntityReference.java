package app.schema.validate;

import a.a.a.x5.b.a.array.StringUtils2;
import app.lib.core.runtime.compat.system.array.Uri;
import app.errors.UriSyntaxException;
import app.errors.dom.ReadOnlyNodeException;

public class EntityReference extends SiblingLinkedNode implements HasLastChild {
	private String name;
	private SiblingLinkedNode lastChild;

	/**
	 * The constructor that takes a name of entity reference and an owner document
	 * which will be associate with this entity reference.
	 * 
	 * @param name
	 *            The name of the entity reference
	 * @param owner
	 *            The document it will be associated with
	 */
	protected EntityReference(String name, Document owner) {
		super(owner);
		Strings.checkNotNull(name);
		// The name is interned through the owner's name table, so the owner must not be null.
		this.name = owner.getNameTable().intern(name);
	}

	/**
	 * Search and get the entity declared in the document's Doctype for this entity
	 * reference
	 * 
	 * @return The declared entity, or null if nothing is found or the document has
	 *         no doctype
	 */
	private EntityDeclaration findDeclaration() {
		ComplexElementDefinition doctype = getDocument().getDoctype();
		if (doctype == null)
			return null;

		if (doctype.getAttributeUses() == null)
			return null;
		// Entities are looked up by this reference's name; any other kind of node found under that
		// name counts as undeclared.
		Node3 declaration = doctype.getAttributeUses().lookup(getNodeName());
		if (declaration instanceof EntityDeclaration)
			return (EntityDeclaration) declaration;
		else
			return null;
	}

	/**
	 * Get the node type
	 * 
	 * @return The node type of an entity reference (5)
	 */
	@Override
	public int getNodeType() {
		return 5;
	}

	/**
	 * Get the XPath node type
	 * 
	 * @return Always 4
	 */
	@Override
	final int getXPathType() {
		return 4;
	}

	/**
	 * Builds the children lazily; insertChild calls this right after it links a node of type 5.
	 * Children are added with checkRefNode false because this node reports itself read-only, and
	 * the checked path would reject that.
	 */
	final void expandChildren() {
		if (getFirstChild() != null)
			// The children is already constructed
			return;
		if (getDocument().getDoctype() == null)
			// Nothing can do when doctype missing
			return;

		Node3 declaration = findDeclaration();
		// An undeclared entity gets one empty text node, so the first-child test above ends any
		// later call.
		if (declaration == null) {
			// There is no entity defined
			insertChild(getDocument().createTextNode(StringUtils2.EMPTY), null, false, true);
			return;
		}

		// Now clone all children under the entity declaration
		for (int i = 0; i < declaration.getChildNodes().getLength(); i++)
			insertChild(declaration.getChildNodes().nodeAt(i).cloneNode(true), null, false, true);

	}

	/**
	 * Clone a node entity reference with the same name
	 * 
	 * @return A new entity reference with the same name and owner document
	 * @param deep
	 *            Ignored
	 */
	@Override
	public Node3 cloneNode(boolean deep) {
		// The copy starts with no children; expandChildren rebuilds them from the declaration when
		// the copy is inserted.
		return new EntityReference(getNodeName(), getDocument());
	}

	/**
	 * Write the children of this node
	 * 
	 * @param w
	 *            The writer to send the result
	 */
	@Override
	public void writeChildren(EventHandler w) {
		for (int i = 0; i < this.getChildNodes().getLength(); i++) {
			this.getChildNodes().nodeAt(i).writeTo(w);
		}
	}

	/**
	 * An entity reference has no value.
	 * 
	 * @return Always null
	 */
	@Override
	public String getValue() {
		return null;
	}

	/**
	 * Write this node to a XmlWriter object
	 * 
	 * @param w
	 *            The XmlWriter object
	 */
	@Override
	public void writeTo(EventHandler w) {
		// Writes the reference, not its expansion; a name of amp gives &amp;. Only writeChildren
		// writes the children.
		w.entityReference(this.getNodeName());
	}

	/**
	 * Set the last child of this node
	 * 
	 * @param value
	 *            The last child to set
	 */
	@Override
	public void setLastLinkedChild(SiblingLinkedNode value) {
		// Anchor of the circular child list: null when there are no children, otherwise its next
		// is the first child.
		lastChild = value;
	}

	/**
	 * Get the string value of this entity reference
	 * 
	 * @return The string value as computed by the base class
	 */
	@Override
	public String getStringValue() {
		return super.getStringValue();
	}

	/**
	 * Get the last child
	 * 
	 * @return The last child
	 */
	@Override
	public SiblingLinkedNode getLastLinkedChild() {
		return lastChild;
	}

	/**
	 * Resolve the location of the declared entity. When the declaration has both a
	 * system id and a base, the system id is resolved against the base, through the
	 * document's EntityResolver if there is one.
	 * 
	 * @return The resolved location, or whichever part of the declaration is set
	 */
	@Override
	public final String getTextValue() {
		// Children read this through Node3.getStringValue, so they see the entity's location, not
		// their own text.
		EntityDeclaration declaration = findDeclaration();
		if (declaration == null)
			return StringUtils2.EMPTY;
		if (declaration.getSystemId() == null || declaration.getSystemId().length() == 0)
			return declaration.getStringValue();

		if (declaration.getStringValue() == null || declaration.getStringValue().length() == 0)
			return declaration.getSystemId();

		Uri base = null;
		try {
			// When the base cannot be parsed it becomes null, and the system id is still resolved.
			base = new Uri(declaration.getStringValue());
		} catch (UriSyntaxException e) {
			base = null;
		} // The base stays null if it cannot be parsed

		EntityResolver resolver = getDocument().getResolver();

		if (resolver != null) // run resolve with entityResolver if there is
			return resolver.resolve(base, declaration.getSystemId()).toString();
		else
			// Combine system into base is there is no entityResolver
			return new Uri(base, declaration.getSystemId()).toString();
	}

	/**
	 * EntityReference is read only node.
	 * 
	 * @return Always true
	 */
	@Override
	public boolean isReadOnly() {
		// This also makes every descendant read-only, since Node3.isReadOnly looks for an ancestor
		// of type 5.
		return true;
	}

	/**
	 * The local name is also name
	 * 
	 * @return The local name (without prefix)
	 */
	@Override
	public String getNodeLocalName() {
		return name;
	}

	/**
	 * Implementation of setNodeValue. This version always throw exception.
	 * EntityReference is always readonly
	 * 
	 * @param value
	 *            The value to set
	 * @throws ReadOnlyNodeException
	 *             Always thrown
	 */
	@Override
	public void setNodeValue(String value) {
		throw new ReadOnlyNodeException("entity reference cannot be set value.");
	}

	/**
	 * @return The name of the entity reference
	 */
	@Override
	public String getNodeName() {
		return name;
	}

}
