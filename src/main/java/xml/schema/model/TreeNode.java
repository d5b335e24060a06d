/*
 * Base of the DOM nodes. It keeps the owner document and parent link, and implements child
 * handling once for every node kind through a ring of ChildNode links whose last element is held
 * by the OwnedNode. Nodes that are not OwnedNode use NO_CHILDREN, so they read as childless. Every
 * insertion and removal goes through insertBefore and removeChild, which keep parentNode and the
 * ring in step and then report to the owner document. Text, markup and namespace lookups walk
 * children or ancestors on each call.
 */
package xml.schema.model;

import app.convert.ArgumentException;
import app.convert.InvalidOperationException;
import app.core.lib.runtime.compat.system.array.StringUtil;
import java.io.StringWriter;
import java.util.Iterator;

/**
 * A node of the XML document tree (the DOM). Nodes that can hold children implement OwnedNode:
 * their last child closes a ring of ChildNode links, so the first child is the last one's next.
 */
public abstract class TreeNode implements Iterable {

	/**
	 * Used for nodes that are not OwnedNode: it never has a last child, and setUserData throws, so
	 * adding a child to such a node fails.
	 */
	private static final OwnedNode NO_CHILDREN = new OwnedNode() {
		public void setUserData(ChildNode value) {
			throw new InvalidOperationException("This node cannot have children.");
		}

		public ChildNode getUserData() {
			return null;
		}
	};

	private final DocumentNode document;
	/**
	 * Package-visible so the parent's insertBefore and removeChild can set it; null for a detached
	 * node or a root.
	 */
	TreeNode parentNode;

	protected TreeNode(DocumentNode document) {
		this.document = document;
	}

	public DocumentNode getDocument() {
		return document;
	}

	public DocumentNode getOwnerDocument() {
		return getDocument();
	}

	public DocumentNode getFactory() {
		return getDocument();
	}

	public TreeNode getParentNode() {
		return parentNode;
	}

	public TreeNode getParent() {
		return getParentNode();
	}

	ContainerNode getParentElement() {
		// Null when there is no parent or the parent is not a ContainerNode.
		return (parentNode instanceof ContainerNode) ? (ContainerNode) parentNode : null;
	}

	public abstract String getName();

	public String getNodeName() {
		return getName();
	}

	public String getLocalName() {
		return getName();
	}

	public String getPrefix() {
		return StringUtil.EMPTY;
	}

	public String getNamespaceUri() {
		return StringUtil.EMPTY;
	}

	public final String getNamespaceURI() {
		return getNamespaceUri();
	}

	public final String getNodeLocalName() {
		return getLocalName();
	}

	public final String getNodePrefix() {
		return getPrefix();
	}

	public final String getNodeNamespaceUri() {
		return getNamespaceUri();
	}

	public abstract int getNodeType();

	/** The XPath kind: root 0, element 1, attribute 2, namespace 3, text 4, whitespace 5/6, PI 7, comment 8. */
	public int getNodeKind() {
		switch (getNodeType()) {
			case 9:
			case 11:
				return 0;
			case 3:
			case 4:
				return 4;
			case 12:
				return 3;
			case 13:
				return 6;
			case 14:
				return 5;
			default:
				// Node types not listed keep their own number as the kind.
				return getNodeType();
		}
	}

	int getNodeTypeCode() {
		return getNodeKind();
	}

	public boolean isReadOnly() {
		return false;
	}

	boolean isIgnorable() {
		return false;
	}

	int getDepth() {
		// Counts parent links up to the root, so a root or detached node has depth 0. Each call
		// walks the whole chain.
		return (parentNode == null) ? 0 : parentNode.getDepth() + 1;
	}

	public String getBaseUri() {
		return (parentNode != null) ? parentNode.getBaseUri() : StringUtil.EMPTY;
	}

	// ---- values -------------------------------------------------------------------------

	public String getValue() {
		return null;
	}

	public void setValue(String value) {
		throw new InvalidOperationException("This node does not have a value.");
	}

	public String getNodeValue() {
		return getValue();
	}

	public void setNodeValue(String value) {
		setValue(value);
	}

	String getValueText() {
		return getInnerText();
	}

	public String getText() {
		return getInnerText();
	}

	/** The text of all text and CDATA descendants in document order. */
	public String getInnerText() {
		StringBuilder sb = new StringBuilder();
		appendText(sb);
		return sb.toString();
	}

	private void appendText(StringBuilder sb) {
		// Text and CDATA children give their own text, comments are skipped, and every other child
		// is descended into.
		for (TreeNode child = getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child instanceof TextNode || child instanceof CDataNode) {
				sb.append(child.getInnerText());
			} else if (!(child instanceof CommentNode)) {
				child.appendText(sb);
			}
		}
	}

	public void setInnerText(String value) {
		clearChildren();
		// Null or empty text leaves the node with no children at all rather than an empty text
		// node.
		if (value != null && value.length() > 0) {
			appendChild(getOwnerOrSelf().createTextNode(value));
		}
	}

	public final String getTextValue() {
		return getInnerText();
	}

	public final void setTextContent(String value) {
		setInnerText(value);
	}

	public final void setTextValue(String value) {
		setInnerText(value);
	}

	public String getTextContent() {
		return getInnerText();
	}

	String getTextContentInternal() {
		return getInnerText();
	}

	private DocumentNode getOwnerOrSelf() {
		// A document creates its own text nodes; any other node uses its owner document.
		return (this instanceof DocumentNode) ? (DocumentNode) this : getDocument();
	}

	/** The markup of the children. */
	public String getInnerXml() {
		StringWriter sw = new StringWriter();
		XmlWriter writer = new XmlWriter(sw, null);
		writeChildren(writer);
		writer.close();
		return sw.toString();
	}

	/** The markup of this node and its children. */
	public String getOuterXml() {
		StringWriter sw = new StringWriter();
		XmlWriter writer = new XmlWriter(sw, null);
		writeTo(writer);
		writer.close();
		return sw.toString();
	}

	@Override
	public String toString() {
		return getOuterXml();
	}

	public abstract void writeTo(XmlWriter writer);

	public void writeChildren(XmlWriter writer) {
		for (TreeNode child = getFirstChild(); child != null; child = child.getNextSibling()) {
			child.writeTo(writer);
		}
	}

	public abstract TreeNode cloneNode(boolean deep);

	// ---- attributes (elements only) -------------------------------------------------------

	public AttributeList getAttributes() {
		return null;
	}

	/**
	 * The namespace URI the prefix is bound to here (XmlNode.GetNamespaceOfPrefix): the nearest
	 * xmlns declaration on this node or an ancestor; "xml" is always bound. An unbound prefix gives
	 * the empty string.
	 */
	public String getNamespaceOfPrefix(String prefix) {
		// A null prefix is treated as the empty one, which asks for the default namespace.
		String key = prefix == null ? "" : prefix;
		if ("xml".equals(key)) {
			return DocumentNode.XML_NAMESPACE;
		}
		if ("xmlns".equals(key)) {
			return DocumentNode.XMLNS_NAMESPACE;
		}
		// The walk starts at this node, so its own declarations win over an ancestor's. Nodes
		// whose attribute list is null are passed over.
		for (TreeNode node = this; node != null; node = node.getParentNode()) {
			AttributeList attributes = node.getAttributes();
			if (attributes == null) {
				continue;
			}
			for (AttributeNode attr : attributes) {
				// The default namespace comes from a plain xmlns attribute with no prefix, and a
				// named prefix from xmlns:name. Example: key "a" matches an attribute with prefix
				// "xmlns" and local name "a".
				boolean matches = key.length() == 0
						? "xmlns".equals(attr.getLocalName()) && (attr.getPrefix() == null || attr.getPrefix().length() == 0)
						: "xmlns".equals(attr.getPrefix()) && key.equals(attr.getLocalName());
				if (matches) {
					return attr.getNodeValue();
				}
			}
		}
		return "";
	}

	// ---- children -----------------------------------------------------------------------

	private OwnedNode owned() {
		// Every child operation goes through this, so a node that is not OwnedNode reads as having
		// no children.
		return (this instanceof OwnedNode) ? (OwnedNode) this : NO_CHILDREN;
	}

	public TreeNode getLastChild() {
		return owned().getUserData();
	}

	public TreeNode getFirstChild() {
		ChildNode last = owned().getUserData();
		return (last == null) ? null : last.next;
	}

	public final TreeNode getValueNode() {
		return getFirstChild();
	}

	public TreeNode getNextSibling() {
		return null;
	}

	public TreeNode getPreviousSibling() {
		return null;
	}

	public boolean hasChildNodes() {
		return getLastChild() != null;
	}

	public final boolean hasChildren() {
		return hasChildNodes();
	}

	public NodeList getChildNodes() {
		return new NodeRingList(owned());
	}

	public NodeList getChildren() {
		return getChildNodes();
	}

	public final TreeNode getChild(int index) {
		return getChildNodes().item(index);
	}

	@Override
	public Iterator iterator() {
		return getChildNodes().iterator();
	}

	/** The first child element with the given qualified name, or null. */
	public ContainerNode findChild(String name) {
		for (TreeNode child = getFirstChild(); child != null; child = child.getNextSibling()) {
			// Only ContainerNode children count, and getName is compared exactly.
			if (child instanceof ContainerNode && child.getName().equals(name)) {
				return (ContainerNode) child;
			}
		}
		return null;
	}

	public TreeNode appendChild(TreeNode value) {
		return insertBefore(value, null);
	}

	void addChildNode(TreeNode value, boolean checkNodeType) {
		insertBefore(value, null);
	}

	public TreeNode prependChild(TreeNode value) {
		return insertBefore(value, getFirstChild());
	}

	public TreeNode insertAfter(TreeNode value, TreeNode refChild) {
		// A null reference inserts at the front, not at the end.
		return insertBefore(value, (refChild == null) ? getFirstChild() : refChild.getNextSibling());
	}

	/**
	 * Links value in before refChild (at the end when refChild is null). A fragment gives up its
	 * children instead; a node that already has a parent is first removed from it.
	 */
	public TreeNode insertBefore(TreeNode value, TreeNode refChild) {
		if (value == null) {
			throw new ArgumentException("Cannot insert a null node.");
		}
		if (isReadOnly()) {
			throw new ArgumentException("This node is read-only.");
		}
		if (refChild != null && refChild.parentNode != this) {
			throw new ArgumentException("The reference node is not a child of this node.");
		}
		// Children move one at a time. next is read before each insert because the insert removes
		// the child from the fragment and clears its link. The fragment itself is not inserted and
		// ends up empty.
		if (value instanceof DocumentFragmentNode) {
			TreeNode child = value.getFirstChild();
			while (child != null) {
				TreeNode next = child.getNextSibling();
				insertBefore(child, refChild);
				child = next;
			}
			return value;
		}
		if (!(value instanceof ChildNode)) {
			throw new InvalidOperationException(StringUtil.format("Cannot insert node of type {0}.", value.getNodeType()));
		}
		// Walks from this node up through its ancestors, so inserting a node under itself or under
		// one of its descendants is refused.
		for (TreeNode p = this; p != null; p = p.parentNode) {
			if (p == value) {
				throw new ArgumentException("Cannot insert a node or any ancestor of that node as a child of itself.");
			}
		}
		// Inserting a node before itself leaves it where it is.
		if (value == refChild) {
			return value;
		}
		// Detaching first keeps the node out of two rings at once and lets a child move within the
		// same parent.
		if (value.parentNode != null) {
			value.parentNode.removeChild(value);
		}
		ChildNode node = (ChildNode) value;
		OwnedNode owner = owned();
		ChildNode last = owner.getUserData();
		if (last == null) {
			node.next = node;
			owner.setUserData(node);
		} else if (refChild == null) {
			// Append: the new node links to the old first child, the old last links to it, and it
			// becomes the last.
			node.next = last.next;
			last.next = node;
			owner.setUserData(node);
		} else {
			ChildNode prev = last;
			// Finds refChild's predecessor by walking the ring from the last child; when refChild
			// is first, the last child is that predecessor. The cost is linear in the number of
			// children.
			while (prev.next != refChild) {
				prev = prev.next;
			}
			node.next = (ChildNode) refChild;
			prev.next = node;
		}
		node.parentNode = this;
		DocumentNode doc = getOwnerOrSelf();
		if (doc != null) {
			doc.nodeInserted(value, this);
		}
		return value;
	}

	public TreeNode removeChild(TreeNode value) {
		if (value == null || value.parentNode != this || !(value instanceof ChildNode)) {
			throw new ArgumentException("The node to be removed is not a child of this node.");
		}
		ChildNode node = (ChildNode) value;
		OwnedNode owner = owned();
		ChildNode last = owner.getUserData();
		// A node that links to itself is the only child, so the parent becomes empty.
		if (node.next == node) {
			owner.setUserData(null);
		} else {
			ChildNode prev = last;
			while (prev.next != node) {
				prev = prev.next;
			}
			prev.next = node.next;
			// Removing the last child makes its predecessor the new last, which keeps the ring
			// anchored.
			if (node == last) {
				owner.setUserData(prev);
			}
		}
		// A detached node has no next link and no parent.
		node.next = null;
		node.parentNode = null;
		DocumentNode doc = getOwnerOrSelf();
		if (doc != null) {
			doc.nodeRemoved(value, this);
		}
		return value;
	}

	public TreeNode replaceChild(TreeNode replacement, TreeNode replaced) {
		if (replacement == replaced && replaced != null && replaced.parentNode == this) {
			return replaced;
		}
		// Inserting first puts the replacement at the replaced node's place; a replacement already
		// under this parent is moved there.
		insertBefore(replacement, replaced);
		return removeChild(replaced);
	}

	public void clearChildren() {
		TreeNode child;
		// Always removes the current first child until the ring is empty; each removal is reported
		// to the document.
		while ((child = getFirstChild()) != null) {
			removeChild(child);
		}
	}

	public final void removeAll() {
		clearChildren();
	}
}
