package app.schema.validate;

import java.util.HashSet;
import java.util.Iterator;
import app.collections.Cursor2;
import app.collections.ObjectArrayList;
import app.collections.Traversable;
import app.io.StringBuilderWriter;
import app.text.buffer.TextBuilder;
import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.array.Copyable;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.array.SystemArray;
import a.a.a.x5.b.a.convert.StringIndexMap;
import app.convert.ArgumentException;
import app.convert.InvalidStateException;
import app.convert.NullValueException;
import app.errors.dom.ReadOnlyNodeException;

/**
 * Base class of all nodes in the document tree. The children of a node are kept
 * in a circular singly linked list that is reached through the last child.
 */
public abstract class Node3 implements Copyable, Traversable {
	private static EmptyNodeList EMPTY_LIST = new EmptyNodeList();
	/**
	 * getXmlSpaceMode uses only indices 0 and 1. Any other match, such as a value of xml, is
	 * treated like an unknown value, so the first two entries must keep their order.
	 */
	private static final StringIndexMap RESERVED_NAMESPACES = new StringIndexMap("preserve", "default", "xml",
			"xmlns", "http://www.w3.org/XML/1998/namespace", "http://www.w3.org/2000/xmlns/");
	private Node3 parent;
	private NodeChildList childList;
	private Document ownerDocument;

	// Appends the values of all text-like descendants (node types 3, 4, 13, 14)
	private void collectText(TextBuilder[] container) {
		Node3 n = getFirstChild();
		while (n != null) {
			int nt = n.getNodeType();
			if (nt == 3 || nt == 4 || nt == 13 || nt == 14) {
				if (container[0] == null) // only initialized when needed
					container[0] = new TextBuilder();
				container[0].appendString(n.getValue());
			}
			// Every child is descended into, text or not, so text under nested elements is
			// appended in document order.
			n.collectText(container);
			n = n.getNextSibling();
		}
	}

	// True if value is one of the ancestors of this node; checked before inserting a new child
	private boolean isAncestorOf(Node3 value) {
		// Walks this node's parents and returns true when value is one of them; this is what stops
		// insertChild from creating a cycle.
		Node3 n = getParentNode();
		while (n != null) {
			if (n == value)
				return true;
			n = n.getParentNode();
		}
		return false;
	}

	// Unlinks oldChild from the child list; checkNodeType also validates and raises the events
	private Node3 removeChildInternal(Node3 oldChild, boolean checkNodeType) {
		if (oldChild == null)
			throw new NullValueException();
		Document doc;
		// A document uses itself, not getDocument(), as the target of the events.
		if (this.getNodeType() == 9)
			doc = (Document) this;
		else
			doc = getDocument();

		if (oldChild.getParentNode() != this)
			throw new ArgumentException("The node to be removed is not a child of this node.");
		// With checkNodeType false, as when insertChild moves a node unchecked, no events are
		// raised and the parent's type and read-only state are not checked.
		if (checkNodeType)
			doc.notifyRemoving(oldChild, oldChild.getParentNode());
		if (checkNodeType) {
			if (this.getNodeType() != 2 && this.getNodeType() != 1 && this.getNodeType() != 9
					&& this.getNodeType() != 11)
				throw new ArgumentException(StringUtils2.formatMessage("This {0} node cannot remove its child.",
						Integer.valueOf(this.getNodeType())));
			if (this.isReadOnly())
				throw new ArgumentException(StringUtils2.formatMessage("This {0} node is read only.",
						Integer.valueOf(this.getNodeType())));
		}
		HasLastChild last = (HasLastChild) this;
		// A single child points to itself; only that child can then be removed, which leaves the
		// list empty.
		if (ArrayUtil.same(last.getLastLinkedChild(), last.getLastLinkedChild().next))
			if (ArrayUtil.same(last.getLastLinkedChild(), oldChild))
				last.setLastLinkedChild(null);
			else
				throw new ArgumentException();
		else {
			SiblingLinkedNode leftNode = (SiblingLinkedNode) oldChild;
			SiblingLinkedNode prev = last.getLastLinkedChild();
			SiblingLinkedNode firstChild = (SiblingLinkedNode) this.getFirstChild();
			// Finds the predecessor by walking from the last child. With children A, B, C (C.next
			// is A), removing C stops at B, which becomes the new last child. Removing A stops at
			// once at C, which then points to B.
			while (!ArrayUtil.same(prev.next, last.getLastLinkedChild()) && !ArrayUtil.same(prev.next, leftNode))
				prev = prev.next;

			if (ArrayUtil.same(prev.next, leftNode)) {
				prev.next = leftNode.next;
				// The removed node was the last child exactly when its next was the first child.
				if (leftNode.next == firstChild)
					last.setLastLinkedChild(prev);
				leftNode.next = null;
			} else
				throw new ArgumentException();
		}
		if (checkNodeType)
			doc.notifyRemoved(oldChild, oldChild.getParentNode());
		// The parent is cleared only after notifyRemoved, so that event still receives the old
		// parent.
		oldChild.parent = null;
		return oldChild;
	}

	/**
	 * Standard constructor.
	 * 
	 * @param owner
	 *            The document that owns this node
	 */
	Node3(Document owner) {
		ownerDocument = owner;
	}

	/**
	 * Return the namespace prefix of this node.
	 * 
	 * @return Returns the namespace prefix; empty in the base class.
	 */
	public String getPrefix() {
		return StringUtils2.EMPTY;
	}

	/**
	 * Appends the node <code>newChild</code> to the end of the
	 * <code>Node3</code>s list of children. If the <code>newChild</code> is
	 * already in the tree, it is first removed from its parent.
	 * 
	 * @param newChild
	 *            The node to add. If it is a document fragment then its entire
	 *            contents will be added.
	 * @return The node added.
	 */
	public Node3 appendChild(Node3 newChild) {
		return insertBefore(newChild, null);
	}

	/**
	 * Gets the node type.
	 * 
	 * @return Type of the instance that implements this interface.
	 */
	public abstract int getNodeType();

	int getXPathType() {
		throw new InvalidStateException(StringUtils2.concatStrings(
				"Can not get XPath node type from ", ArrayUtil.describe(this).toString()));
	}

	/**
	 * Insert the node <code>newChild</code> before the existing child node
	 * <code>refChild</code>.
	 * <p>
	 * Only certain node types may be inserted into certain node types; this is
	 * checked when <code>insertBefore</code> is called. If the
	 * <code>newChild</code> is a document fragment, its children are moved into
	 * this node one by one in their order.
	 * 
	 * @param newChild
	 *            The node to insert.
	 * @param refChild
	 *            The reference node, i.e., the node before which the new node must
	 *            be inserted.
	 * @return The node being inserted.
	 * @exception ArgumentException
	 *                If the <code>refChild</code> is not a child of this node.
	 */
	public Node3 insertBefore(Node3 newChild, Node3 refChild) {
		return this.insertChild(newChild, refChild, true, true);
	}

	/**
	 * The Document object associated with this node.
	 * 
	 * @return The document where this node is contained.
	 */
	public Document getDocument() {
		return ownerDocument;
	}

	/**
	 * checkRefNode false skips every type, read-only, owner, reference and cycle check;
	 * expandChildren relies on this to fill a read-only entity reference. triggerEvent controls
	 * the inserting and inserted events.
	 */
	final Node3 insertChild(Node3 newChild, Node3 refChild, boolean checkRefNode, boolean triggerEvent) {
		if (checkRefNode) {
			Document doc;
			if (this.getNodeType() == 9)
				doc = (Document) this;
			else
				doc = getDocument();

			if (this.getNodeType() != 1 && this.getNodeType() != 2 && this.getNodeType() != 9
					&& this.getNodeType() != 11)
				throw new InvalidStateException(StringUtils2.formatMessage(
						"Node cannot be appended to current node {0}.", Integer.valueOf(this.getNodeType())));
			// An element rejects node types 2, 6, 12, 17, 9 and 10; an attribute accepts only
			// types 3 and 5.
			switch (this.getNodeType()) {
			case 1: {
				int newChildType = newChild.getNodeType();
				if (newChildType == 2 || newChildType == 6 || newChildType == 12 || newChildType == 17
						|| newChildType == 9 || newChildType == 10)
					throw new InvalidStateException("Cannot insert specified type of node as a child of this node.");
				break;
			}
			case 2: {
				int newChildType = newChild.getNodeType();
				if (newChildType != 3 && newChildType != 5)
					throw new InvalidStateException(StringUtils2.formatMessage(
							"Cannot insert specified type of node {0} as a child of this node {1}.",
							Integer.valueOf(newChild.getNodeType()), Integer.valueOf(this.getNodeType())));
				break;
			}
			default:
				break;
			}
			if (this.isReadOnly())
				throw new InvalidStateException("The node is readonly.");
			if (newChild.getDocument() != doc)
				throw new ArgumentException("Can't append a node created by another document.");
			if (refChild != null && refChild.getParentNode() != this)
				throw new ArgumentException("The reference node is not a child of this node.");

			// Check if Document already has document element
			if (this == doc && doc.getDocumentElement() != null && newChild instanceof Element2
					&& newChild != doc.getDocumentElement())
				throw new ReadOnlyNodeException("multiple document element not allowed.");
			// Inserting this node or one of its ancestors would make the parent chain loop.
			if (newChild == this || this.isAncestorOf(newChild))
				throw new ArgumentException(
						"Cannot insert a node or any ancestor of that node as a child of itself.");
		}

		// We don't need to do anything.
		if (newChild == refChild)
			return newChild;

		HasLastChild last = (HasLastChild) this;
		Document doc;
		if (this.getNodeType() == 9)
			doc = (Document) this;
		else
			doc = getDocument();

		// The inserting event fires before the node leaves its old parent.
		if (triggerEvent)
			doc.notifyInserting(newChild, this);

		// remove the newChild from its parent node
		if (newChild.getParentNode() != null)
			newChild.getParentNode().removeChildInternal(newChild, checkRefNode);

		// If the newChild is a document fragment, do a loop to insert the fragment
		// node's children one by one.
		if (newChild.getNodeType() == 11) {
			Node3 ret = null;
			// Each checked insertBefore takes the first child out of the fragment, so the loop
			// ends when the fragment is empty. The fragment itself is never linked; the first
			// moved child is returned, or null for an empty fragment.
			while (newChild.getFirstChild() != null) {
				Node3 ch = insertBefore(newChild.getFirstChild(), refChild);
				if (ret == null)
					ret = ch;
			}
			return ret;
		}

		// The node that will follow the inserted node in the circular list
		SiblingLinkedNode endChild = null;
		SiblingLinkedNode node = (SiblingLinkedNode) newChild;
		((Node3) node).parent = this;
		// When appending, the new node follows the old last child, points back to the first child
		// and becomes the last child. In an empty list it becomes the last child and points to
		// itself, because endChild and the reloaded node are the same object.
		if (refChild == null) {
			if (last.getLastLinkedChild() != null) {
				endChild = (SiblingLinkedNode) getFirstChild();
				last.getLastLinkedChild().next = node;
				last.setLastLinkedChild(node);
			} else {
				last.setLastLinkedChild(node);
				endChild = node;
				node = last.getLastLinkedChild();
			}
		} else {
			Node3 prevNode = refChild.getPreviousSibling();
			SiblingLinkedNode prev;
			if (prevNode instanceof SiblingLinkedNode)
				prev = (SiblingLinkedNode) prevNode;
			else
				prev = null;

			// When refChild has no previous sibling, the last child is the predecessor, which
			// keeps the circle closed. The last child never changes in this branch.
			if (prev == null)
				prev = last.getLastLinkedChild();

			prev.next = node;
			if (refChild instanceof SiblingLinkedNode) {
				endChild = (SiblingLinkedNode) refChild;
			}
		}
		node.next = endChild;

		// This node should be expand because it
		// is an entity reference.
		if (newChild.getNodeType() == 5)
			((EntityReference) newChild).expandChildren();
		// The entity reference children are built before this point, and their insertions raise
		// their own events first.
		if (triggerEvent)
			doc.notifyInserted(newChild, newChild.getParentNode());
		return newChild;
	}

	/**
	 * Returns a duplicate of this node.
	 * 
	 * @param deep
	 *            If true, recursively clone the subtree under the specified node;
	 *            if false, clone only the node itself.
	 * @return The duplicate node.
	 */
	public abstract Node3 cloneNode(boolean deep);

	final void setParentElement(Element2 value) {
		parent = value;
	}

	/**
	 * Write the children of a document to a writer.
	 * 
	 * @param w
	 *            The XML writer where the document would be written to
	 */
	public abstract void writeChildren(EventHandler w);

	/**
	 * Preorder over element children only; the name test uses getNodeName, and anyName matches
	 * every element.
	 */
	final void collectElementsByName(String localName, boolean anyName, ObjectArrayList container) {
		Node3 n = getFirstChild();
		while (n != null) {
			if (n.getNodeType() == 1) {
				if (anyName || StringUtils2.equalsNullSafe(n.getNodeName(), localName))
					container.addItem(n);
				n.collectElementsByName(localName, anyName, container);
			}
			n = n.getNextSibling();
		}
	}

	/**
	 * Gets the parent of this node (for nodes that can have parents).
	 * 
	 * @return The Parent of this node.
	 */
	public Node3 getParentNode() {
		return parent;
	}

	/**
	 * Gets the namespace URI of this node (for nodes that can have namespace URIs).
	 * 
	 * @return The URI of the node namespace.
	 */
	public String getNamespaceURI() {
		return StringUtils2.EMPTY;
	}

	/**
	 * Gets the text value of this node (for nodes that can have text values).
	 * 
	 * @return The value of the node.
	 */
	public String getValue() {
		return null;
	}

	// Value of the nearest xml:lang attribute, or empty
	String getXmlLang() {
		// Matches only the attribute named exactly xml:lang. Without one, the nearest ancestor
		// decides, and the root yields the empty string.
		if (this.getAttributes() != null) {
			for (int i = 0; i < this.getAttributes().size(); ++i) {
				Attribute att = this.getAttributes().item(i);
				if ("xml:lang".equals(att.getNodeName()))
					return att.getValue();
			}
		}
		if (this.getParentNode() != null) {
			return this.getParentNode().getXmlLang();
		}
		this.getDocument();
		return StringUtils2.EMPTY;
	}

	int getXmlSpaceMode() {
		if (this.getAttributes() != null) {
			for (int i = 0; i < this.getAttributes().size(); ++i) {
				Attribute att = this.getAttributes().item(i);
				if ("xml:space".equals(att.getNodeName())) {
					// preserve gives 2 and default gives 1. Any other value is treated like a
					// missing attribute: the ancestors decide, and finally the document.
					switch (RESERVED_NAMESPACES.indexOf(att.getValue())) {
					case 0: // "preserve":
						return 2;
					case 1: // "default":
						return 1;
					case -1:
					default:
						break;
					}
					// Any other value is left to the ancestors
					break;
				}
			}
		}
		if (this.getParentNode() != null) {
			return this.getParentNode().getXmlSpaceMode();
		}
		return this.getDocument().getXmlSpaceMode();
	}

	/**
	 * Skips every check that insertChild makes.
	 */
	final Node3 appendChildUnchecked(Node3 newChild, boolean triggerEvent) {
		return insertChild(newChild, null, false, triggerEvent);
	}

	/**
	 * Write this node to a XmlWriter object
	 * 
	 * @param w
	 *            The XmlWriter object
	 */
	public abstract void writeTo(EventHandler w);

	/**
	 * Concatenates the values of the text-like descendants of this node. A single
	 * comment child yields the empty string.
	 * 
	 * @return A concatenation of the values of the node and all of its descendant
	 *         nodes.
	 */
	public String getTextContent() {
		int nt = this.getNodeType();
		if (nt == 3 || nt == 4 || nt == 13 || nt == 14)
			return this.getValue();
		// Common case
		if (getFirstChild() == null)
			return StringUtils2.EMPTY;
		// Common case
		if (getFirstChild() == getLastChild()) {
			// For a single child, a comment (type 8) contributes nothing; any other child gives
			// its own text content.
			return getFirstChild().getNodeType() == 8 ? StringUtils2.EMPTY : getFirstChild().getTextContent();
		}

		// With several children, the text-like descendants are joined in document order.
		TextBuilder[] container = new TextBuilder[] { null };
		collectText(container);
		TextBuilder bu = container[0];
		if (bu == null)
			// We can return String.Empty because
			// no text extracted at all.
			return StringUtils2.EMPTY;
		else
			return bu.toString();
	}

	/**
	 * Gets the node immediately following this node.
	 * 
	 * @return The following sibling node. This value is always null in the base
	 *         class.
	 */
	public Node3 getNextSibling() {
		return null;
	}

	/**
	 * Remove all the child nodes from current node.
	 */
	public void removeAllChildren() {
		// Attributes are cleared as well as children.
		if (this.getAttributes() != null)
			this.getAttributes().clear();

		Node3 node = getFirstChild();
		while (node != null) {
			// The next sibling is read before removal, because removal unlinks the node's next.
			// Removal goes through removeChild, so the checks and events apply and a read-only
			// node throws.
			Node3 next = node.getNextSibling();
			removeChild(node);
			node = next;
		}
	}

	/**
	 * Gets the node immediately preceding this node.
	 * 
	 * @return The preceding sibling node. This value is always null in the base
	 *         class.
	 */
	public Node3 getPreviousSibling() {
		return null;
	}

	/**
	 * Returns a cursor over the child nodes.
	 */
	@Override
	public Cursor2 cursor() {
		return this.getChildNodes().cursor();
	}

	/**
	 * Returns an iterator over the child nodes.
	 * 
	 * @return The iterator of this node
	 */
	@Override
	public Iterator iterator() {
		return cursor();
	}

	/**
	 * Removes the specified child.
	 * 
	 * @param oldChild
	 *            The node being removed.
	 * @return The removed child.
	 */
	public Node3 removeChild(Node3 oldChild) {
		return this.removeChildInternal(oldChild, true);
	}

	/**
	 * Gets the parent's TextValue(for nodes that can have parents).
	 * 
	 */
	public String getStringValue() {

		// The default getTextValue returns getStringValue, so the lookup climbs the parents until
		// one overrides getTextValue, as EntityReference does. Otherwise the root yields the empty
		// string.
		if (this.getParentNode() != null)
			return this.getParentNode().getTextValue();
		else
			return StringUtils2.EMPTY;
	}

	/**
	 * Returns the attribute collection for this node.
	 * 
	 * @return The attributes of this node; null in the base class
	 */
	public AttributeMap getAttributes() {
		return null;
	}

	/**
	 * Gets the text value that children read through getStringValue(); by default
	 * the string value of this node.
	 * 
	 * @return String the text value of the node.
	 */

	public String getTextValue() {
		return getStringValue();
	}

	/**
	 * Serializes the children of this node to a string.
	 * 
	 */
	public String toXmlString() {
		// Only the children are serialized, not this node itself.
		StringBuilderWriter tWriter = new StringBuilderWriter();
		EventHandler w = new ContentWriter(tWriter);
		this.writeChildren(w);
		return tWriter.getBuilder().toString();
	}

	final Element2 getParentElement() {
		return (Element2) parent;
	}

	final Source getNamespaceContext() {
		// First get the name table to construct a new namespace context.
		Document doc;
		if (this instanceof Document)
			doc = (Document) this;
		else
			doc = this.getDocument();

		Source ctx = new Source(doc.getNameTable());

		String prefix = StringUtils2.EMPTY;
		String ns = StringUtils2.EMPTY;
		HashSet<String> seen = new HashSet<String>();

		Element2 traceElement;
		// The walk starts at the element itself, at an attribute's owner element, or, for other
		// nodes, at an element parent.
		switch (this.getNodeType()) {
		case 1:
			traceElement = (this instanceof Element2) ? (Element2) this : null;
			break;
		case 2:
			traceElement = ((Attribute) this).getOwnerElement();
			break;
		default: {
			Node3 n = this.getParentNode();
			if (n instanceof Element2)
				traceElement = (Element2) n;
			else
				traceElement = null;
			break;
		}
		}

		// Nearer elements are visited first. A declaration is added only when its prefix was not
		// declared by a nearer element and does not already resolve to the same value. Prefixed
		// declarations are recognized by the namespace
		// xmlns, the default one by the name xmlns.
		while (traceElement != null) {
			for (int i = 0; i < traceElement.getAttributes().size(); ++i) {
				Attribute at = traceElement.getAttributes().item(i);
				if ("xmlns".equals(at.getNamespaceURI())) {
					prefix = at.getNodeLocalName();
					if (seen.add(prefix) && !StringUtils2.equalsNullSafe(ctx.resolvePrefix(prefix), at.getValue())) {
						ns = at.getValue();
					} else {
						continue;
					}

				} else if ("xmlns".equals(at.getNodeName())) {
					prefix = StringUtils2.EMPTY;
					if (seen.add(prefix) && !StringUtils2.equalsNullSafe(ctx.resolvePrefix(prefix), at.getValue())) {
						ns = at.getValue();
					} else {
						continue;
					}
				} else {
					continue;
				}
				// At this point, ns and prefix are different from the existing mapping
				ctx.addNamespace(prefix, ns);
			} // end of the for loop

			Node3 n = traceElement.getParentNode();
			if (n instanceof Element2)
				traceElement = (Element2) n;
			else
				traceElement = null;
		}

		return ctx;
	}

	public NodeList getChildNodes() {
		// Nodes that cannot hold children share one empty list; others create their list once and
		// keep it.
		if (!(this instanceof HasLastChild))
			return EMPTY_LIST;
		if (childList == null)
			childList = new NodeChildList((HasLastChild) this);
		return childList;
	}

	/**
	 * Gets the first child of this node; the last child links back to it.
	 * 
	 * @return The first child, or null if there are no children.
	 */
	public Node3 getFirstChild() {
		SiblingLinkedNode lastNode;
		if (this instanceof HasLastChild)
			lastNode = ((HasLastChild) this).getLastLinkedChild();
		else
			lastNode = null;
		if (lastNode != null)
			return lastNode.next;
		return null;
	}

	public boolean hasChildNodes() {
		return getLastChild() != null;
	}

	/**
	 * Tells if this node is read-only. A node is read-only when it or one of its
	 * ancestors (for an attribute, its owner element's) is of node type 5 or 6.
	 * 
	 * @return Whether the node is read-only or not.
	 */
	public boolean isReadOnly() {
		Node3 p = this;
		int nt;
		do {
			// An attribute is judged by its owner element; a detached attribute has none, so the
			// loop ends with false.
			if ((nt = p.getNodeType()) == 2) {
				p = ((Attribute) p).getOwnerElement();
				continue;
			}
			if (nt == 5 || nt == 6)
				return true;
			p = p.getParentNode();
		} while (p != null);
		return false;
	}

	/**
	 * Gets the last child of this node.
	 * 
	 * @return The last child of this node.
	 */
	public Node3 getLastChild() {
		return (this instanceof HasLastChild) ? ((HasLastChild) this).getLastLinkedChild() : null;
	}

	public NodeCursor getNodeInfo() {
		this.getDocument();
		return Document.createCursor(this);
	}

	/**
	 * Gets the name of the node without namespace prefix.
	 * 
	 * @return The name of the node without prefix.
	 */
	public abstract String getNodeLocalName();

	/**
	 * Evaluates the expression against this node, optionally with a namespace
	 * context.
	 */
	public NodeList createNavigator(String xpath, Source resolver) {
		NodeCursor it = this.getNodeInfo();
		XmlBuilder builder = it.newExpression(xpath);
		if (resolver != null)
			builder.accept(resolver);
		NodeSequence result = it.evaluate(builder);

		// A document uses itself as the owner of the wrapped result.
		Document doc = (this instanceof Document) ? (Document) this : ownerDocument;
		return new NodeNavigator(doc, result);
	}

	/**
	 * This is used to set the nodeValue property of a node.
	 * <p>
	 * The base class always throws an exception.
	 * 
	 * @param value
	 *            The value to set.
	 */
	public void setNodeValue(String value) {
		throw new InvalidStateException("This node does not have a value");
	}

	/**
	 * The name of this node, depending on its type.
	 * 
	 * @return The name of a node.
	 */
	public abstract String getNodeName();

	// a default EmptyNodeList for control the empty node list with no need to
	// create
	static final class EmptyNodeList extends NodeList {

		/**
		 * One cursor over an empty array is shared by every caller.
		 */
		private static Cursor2 emptyIterator = SystemArray.wrapVector(new Object[0]).cursor();

		private EmptyNodeList() {
		}

		@Override
		public final Cursor2 cursor() {
			return emptyIterator;
		}

		@Override
		public final Iterator iterator() {
			return cursor();
		}

		/**
		 * The empty list has no items.
		 * 
		 * @param index
		 *            The index of the node
		 * @return Always null.
		 */
		@Override
		public final Node3 item(int index) {
			return null;
		}

		/**
		 * By definition the length of a default list is zero.
		 * 
		 */
		@Override
		public final int getLength() {
			return 0;
		}
	}
}
