/*
 * Lets XPath expressions walk a tree of Node3 objects through the NodeCursor moves, with the axis
 * names remapped as the class comment lists. The cursor holds one node and, after moveToChildAt, a
 * list of in-scope namespace declarations with an index into it. Every move first checks which of
 * these two states the cursor is in, and moveNext leaves the namespace state. copy and moveTo
 * carry both the node and the list, so a copy can wander off and later be brought back. Attributes
 * that declare namespaces never appear as attributes; they show up only as namespace nodes.
 */
package app.schema.validate;

import java.util.ArrayList;

import a.a.a.x5.b.a.array.StringUtils2;

/**
 * The cursor over a document tree that expressions walk. It stands on a node, or on one of an
 * element's namespace nodes (built from the xmlns attributes in scope). The moves keep this
 * cursor family's names: moveNext goes to the parent, moveToParent to the first child,
 * moveToNextFollowing to the next sibling, moveToChildAt and moveToSiblingAt to the first and
 * next namespace node of a scope (0 all, 1 all but xml, 2 local). Document type and declaration
 * nodes are not visible.
 */
final class NodeTest extends NodeCursor {
	/**
	 * The namespace of the xml prefix; scope 0 of moveToChildAt adds it when no attribute in scope
	 * declares xml.
	 */
	private static final String XML_NAMESPACE = "http://www.w3.org/XML/1998/namespace";
	/**
	 * The namespace that namespace-declaring attributes belong to; isNamespaceDeclaration checks
	 * for it.
	 */
	private static final String XMLNS_NAMESPACE = "http://www.w3.org/2000/xmlns/";
	private final NodeTestWrapper wrapper;
	/**
	 * While on a namespace node this still holds the element whose declarations were gathered, so
	 * moveNext returns to that element just by dropping the list.
	 */
	private Node3 node;
	// While on a namespace node: the in-scope declarations ({prefix, uri}) and the index of the
	// current one; namespaces is null otherwise.
	private ArrayList<String[]> namespaces;
	private int namespaceIndex;

	NodeTest(NodeTestWrapper wrapper) {
		this.wrapper = wrapper;
		this.node = wrapper.getNode();
	}

	/**
	 * Shares the namespaces list with other rather than copying it; this works because
	 * moveToChildAt always stores a freshly built list and nothing changes a list after that.
	 */
	private NodeTest(NodeTest other) {
		this.wrapper = other.wrapper;
		this.node = other.node;
		this.namespaces = other.namespaces;
		this.namespaceIndex = other.namespaceIndex;
	}

	/** The node this cursor stands on (for a namespace node, its element). */
	public Node3 getNode() {
		return node;
	}

	private boolean onNamespace() {
		return namespaces != null;
	}

	/**
	 * A declaration is recognised in three forms: an attribute in the xmlns namespace, one with
	 * prefix xmlns (xmlns:p), or an unprefixed one named xmlns (the default).
	 */
	private static boolean isNamespaceDeclaration(Node3 attribute) {
		return XMLNS_NAMESPACE.equals(attribute.getNamespaceURI()) || "xmlns".equals(attribute.getPrefix())
				|| (attribute.getPrefix().length() == 0 && "xmlns".equals(attribute.getNodeLocalName()));
	}

	// Nodes the XPath data model does not show: document type (10) and XML declaration (17).
	private static boolean isVisible(Node3 n) {
		int t = n.getNodeType();
		return t != 10 && t != 17;
	}

	@Override
	public boolean moveTo(NodeCursor destination) {
		if (!(destination instanceof NodeTest))
			return false;
		NodeTest other = (NodeTest) destination;
		// Both trees are climbed to their roots, so moving between cursors over different
		// documents fails and leaves this cursor where it was.
		Node3 otherRoot = rootOf(other.node);
		if (otherRoot != rootOf(node))
			return false;
		node = other.node;
		namespaces = other.namespaces;
		namespaceIndex = other.namespaceIndex;
		return true;
	}

	private static Node3 rootOf(Node3 n) {
		while (true) {
			// An attribute has no parent node, so the climb goes through its owner element
			// instead.
			Node3 p = n.getNodeType() == 2 ? ((Attribute) n).getOwnerElement() : n.getParentNode();
			if (p == null)
				return n;
			n = p;
		}
	}

	/** Moves to the element whose ID is id; IDs come from a document type, which is not kept. */
	@Override
	public boolean moveToLocalName(String localName) {
		return false;
	}

	@Override
	public String getLocalName() {
		// A namespace node's name is the declared prefix, which is empty for the default
		// namespace.
		if (onNamespace())
			return namespaces.get(namespaceIndex)[0];
		switch (node.getNodeType()) {
		case 1:
		case 2:
		case 7:
			return node.getNodeLocalName();
		default:
			return StringUtils2.EMPTY;
		}
	}

	@Override
	public String getPrefix() {
		if (onNamespace())
			return StringUtils2.EMPTY;
		int t = node.getNodeType();
		return (t == 1 || t == 2) ? node.getPrefix() : StringUtils2.EMPTY;
	}

	@Override
	public String getNamespaceUri() {
		if (onNamespace())
			return StringUtils2.EMPTY;
		int t = node.getNodeType();
		return (t == 1 || t == 2) ? node.getNamespaceURI() : StringUtils2.EMPTY;
	}

	/** Moves to the first namespace node of the element in the given scope. */
	@Override
	public boolean moveToChildAt(int newPos) {
		if (onNamespace() || node.getNodeType() != 1)
			return false;
		ArrayList<String[]> list = new ArrayList<String[]>();
		ArrayList<String> seen = new ArrayList<String>();
		Node3 e = node;
		while (e instanceof Element2) {
			AttributeMap attributes = e.getAttributes();
			for (int i = 0; i < attributes.size(); i++) {
				Attribute a = attributes.item(i);
				if (!isNamespaceDeclaration(a))
					continue;
				// Here the prefix is what the attribute declares: its local name for xmlns:p, and
				// empty for xmlns.
				String prefix = "xmlns".equals(a.getPrefix()) ? a.getNodeLocalName() : StringUtils2.EMPTY;
				// Walking from the element outward, the first declaration of a prefix wins and
				// hides outer ones. Example: from b in <a xmlns:p="u1"><b xmlns:p="u2"
				// xmlns=""/></a>, scope 1 gives only {p, u2}. The empty default is marked as seen
				// but is not added, so a's p and any outer default stay hidden.
				if (seen.contains(prefix))
					continue;
				seen.add(prefix);
				// An empty default declaration undeclares the default namespace.
				if (a.getValue().length() != 0)
					list.add(new String[] { prefix, a.getValue() });
			}
			// Scope 2 (local) stops after the element's own attributes; scopes 0 and 1 go on
			// through the ancestor elements.
			if (newPos == 2)
				break;
			e = e.getParentNode();
		}
		if (newPos == 0 && !seen.contains("xml"))
			list.add(new String[] { "xml", XML_NAMESPACE });
		// With nothing in scope the cursor stays on the element and the move fails.
		if (list.isEmpty())
			return false;
		namespaces = list;
		namespaceIndex = 0;
		return true;
	}

	@Override
	public int getNodeKind() {
		// A namespace node reports kind 3; any other node reports its own XPath type.
		if (onNamespace())
			return 3;
		return node.getXPathType();
	}

	@Override
	public NodeCursor copy() {
		return new NodeTest(this);
	}

	@Override
	public boolean moveToFirstAttribute() {
		if (onNamespace() || node.getNodeType() != 1)
			return false;
		AttributeMap attributes = node.getAttributes();
		for (int i = 0; i < attributes.size(); i++) {
			// Namespace declarations are skipped, so an element with only xmlns attributes has no
			// first attribute.
			if (!isNamespaceDeclaration(attributes.item(i))) {
				node = attributes.item(i);
				return true;
			}
		}
		return false;
	}

	/** Moves to the next namespace node of the current scope. */
	@Override
	public boolean moveToSiblingAt(int newPos) {
		// Steps through the list that moveToChildAt built, so the scope is the one chosen there;
		// newPos is not consulted.
		if (!onNamespace() || namespaceIndex + 1 >= namespaces.size())
			return false;
		namespaceIndex++;
		return true;
	}

	/** Moves to the first visible child. */
	@Override
	public boolean moveToParent() {
		if (onNamespace())
			return false;
		int t = node.getNodeType();
		// An attribute has no children on this move.
		if (t == 2)
			return false;
		for (Node3 n = node.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (isVisible(n)) {
				node = n;
				return true;
			}
		}
		return false;
	}

	/** Moves to the next visible sibling. */
	@Override
	public boolean moveToNextFollowing() {
		// Attributes have no siblings for this move; moveToNextAttribute steps through them
		// instead.
		if (onNamespace() || node.getNodeType() == 2)
			return false;
		for (Node3 n = node.getNextSibling(); n != null; n = n.getNextSibling()) {
			if (isVisible(n)) {
				node = n;
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean moveToNextAttribute() {
		if (onNamespace() || node.getNodeType() != 2)
			return false;
		Element2 owner = ((Attribute) node).getOwnerElement();
		if (owner == null)
			return false;
		AttributeMap attributes = owner.getAttributes();
		// The current attribute is found in its owner's map by identity, and the first
		// non-declaration after it becomes current.
		boolean passed = false;
		for (int i = 0; i < attributes.size(); i++) {
			Attribute a = attributes.item(i);
			if (passed && !isNamespaceDeclaration(a)) {
				node = a;
				return true;
			}
			if (a == node)
				passed = true;
		}
		return false;
	}

	/** Moves to the parent: an attribute's or namespace node's element, else the parent node. */
	@Override
	public boolean moveNext() {
		if (onNamespace()) {
			namespaces = null;
			return true;
		}
		Node3 p = node.getNodeType() == 2 ? ((Attribute) node).getOwnerElement() : node.getParentNode();
		if (p == null)
			return false;
		node = p;
		return true;
	}

	@Override
	public boolean isSameNode(NodeCursor destination) {
		if (!(destination instanceof NodeTest))
			return false;
		NodeTest other = (NodeTest) destination;
		// Two namespace nodes are the same when they stand on the same element and carry the same
		// prefix; the URI is not compared.
		if (other.node != node || other.onNamespace() != onNamespace())
			return false;
		if (!onNamespace())
			return true;
		String[] mine = namespaces.get(namespaceIndex);
		String[] theirs = other.namespaces.get(other.namespaceIndex);
		return mine[0].equals(theirs[0]);
	}

	@Override
	public String getStringValue() {
		if (onNamespace())
			return namespaces.get(namespaceIndex)[1];
		// Elements, documents and fragments give their text content. Attribute, text, CDATA,
		// comment and whitespace nodes give their value (empty when null), and instructions give
		// their data.
		switch (node.getNodeType()) {
		case 1:
		case 9:
		case 11:
			return node.getTextContent();
		case 2:
		case 3:
		case 4:
		case 8:
		case 13:
		case 14:
			return node.getValue() == null ? StringUtils2.EMPTY : node.getValue();
		case 7:
			return ((ProcessingInstructionNode) node).getData();
		default:
			String v = node.getValue();
			return v == null ? node.getTextContent() : v;
		}
	}
}
