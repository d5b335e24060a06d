/*
 * Navigates a tree of TreeNode objects as an XPath-style cursor. The position is the current node
 * plus, when on a namespace declaration, an AttributeNode in namespaceNode. Nodes of type 5 are
 * transparent, with their children appearing in their place; nodes of types 10 and 17 are skipped,
 * and runs of adjacent text nodes act as one node. While namespace declarations are enumerated,
 * the namespaces list records each name already returned, so a redeclaration on an outer element
 * is not returned again. Copies share that list read-only, and each cursor copies it before
 * appending.
 */
package xml.schema.model;

import app.core.lib.runtime.compat.system.array.StringUtil;
import app.collections3.GrowableArrayList;

final class NamespaceCursor extends NodeCursor implements NodeNavigator {

	private TreeNode current;
	private AttributeNode namespaceNode; //Normally null.
	private GrowableArrayList namespaces;  //Normally null
	
	
	/**
	 * Given an xmlns-namespace attribute, the cursor starts on its owner element with that
	 * attribute as the namespace position; its name is not recorded in namespaces.
	 */
	NamespaceCursor(TreeNode nav) {
		current = nav;
		if (current.getNodeType() == 2 && "http://www.w3.org/2000/xmlns/".equals(current.getNamespaceURI())) {
			namespaceNode = (AttributeNode) current;
			current = namespaceNode.getOwnerElement();
		}
	}
	
	// Nodes of type 5 are looked through, nodes of type 10 and 17 are skipped.
	private TreeNode findFirstChild(TreeNode nav) {
		// Returns the first child as the cursor sees it, or null when there is none. Example: if
		// the first child is a type-5 node whose own children start with an element, that element
		// is returned.
		if (nav.getFirstChild() == null) {
			return null;
		}
		
		switch (nav.getFirstChild().getNodeType()) {
		case 10:
		case 17:
			return nextNodeAfter(nav.getFirstChild());
		case 5:
			for (TreeNode n : (Iterable<TreeNode>) nav.getChildren()) {
				if (n.getNodeType() == 5) {
					n = findFirstChild(n);
					// An empty type-5 child yields nothing, so the search moves on to the next
					// child.
					if (n == null) {
						continue;
					}
				}
				return n;
			}
			return null;
		default:
			return nav.getFirstChild();
		}
	}
	
	/**
	 * Returns the next node at this level as the cursor sees it, skipping types 10 and 17,
	 * descending into type-5 siblings and climbing out of type-5 parents. Example: after the last
	 * child T of a type-5 node R, the search continues from R's next sibling; it returns null once
	 * the parent is not type 5.
	 */
	private TreeNode nextNodeAfter(TreeNode nav) {
		do {
			TreeNode nextSibling = nav.getNextSibling();
				
			if (nextSibling != null) {
				switch (nextSibling.getNodeType()) {
				case 10:
				case 17:
					nav = nextSibling;
					continue;
				case 5:
					TreeNode child = findFirstChild(nextSibling);
					if (child == null) {
						nav = nextSibling;
						continue;
					}
					return child;
				default:
					return nav.getNextSibling();
				}
			}
				
			if (nav.getParent() != null && nav.getParent().getNodeType() == 5) {
				nav = nav.getParent();
				continue;
			}
			
			return null;
		} while (true);
	}
	
	/**
	 * Returns the nearest ancestor that is not of type 5, or null when none exists; the parent,
	 * root and namespace searches move upward through it.
	 */
	private static TreeNode nextSibling(TreeNode nav) {
		if (nav.getParent() == null) {
			return null;
		}
		do {
			nav = nav.getParent();
			if (nav == null) {
				return null;
			}
		}
		while (nav.getNodeType() == 5);
		return nav;
	}
	
	// Records the prefix of every namespace node moved to, so that it is not returned again.
	private void setNamespaceNode(AttributeNode value) {
		// A null value ends the enumeration, so the record of returned names is dropped along with
		// it.
		if (value == null) {
			namespaces = null;
		} else {
			if (namespaces == null) {
				namespaces = new GrowableArrayList();
			} else if (namespaces.isReadOnly()) {
				namespaces = new GrowableArrayList(namespaces);
			}
			// The attribute's full name is recorded, for example xmlns:p or xmlns, which is the
			// same form that isDeclared is later asked about.
			namespaces.appendItem(value.getName());
		}
		
		namespaceNode = value;
	}
	
	// True if the prefix was already returned; an empty URI also counts as declared.
	private boolean isDeclared(String prefix, String uri) {
		if (namespaces != null && namespaces.contains(prefix)) {
			return true;
		}
		
		// An empty URI undeclares, and recording xmlns hides any outer default declaration
		// afterwards. Example: an inner xmlns="" inside an element with xmlns="u" returns neither
		// of them.
		if (StringUtil.equal(uri, StringUtil.EMPTY)) {
			if (namespaces == null) {
				namespaces = new GrowableArrayList();
			} else if (namespaces.isReadOnly()) {
				namespaces = new GrowableArrayList(namespaces);
			}
			namespaces.appendItem("xmlns");
			return true;
		}
		
		return false;
	}
	
	private DocumentNode getRoot() {
		if (current.getNodeType() == 9) {
			return current instanceof DocumentNode ? (DocumentNode) current : null;
		}
		return current.getOwnerDocument();
	}

	private TreeNode nodeOrCurrent() {
		return namespaceNode != null ? namespaceNode : current;
	}
	
	@Override
	public final boolean moveToNamespacePrefix(String prefix) {
		ContainerNode element;
		
		// The xml prefix always succeeds and needs no declaration in the tree.
		if ("xml".equals(prefix)) {
			setNamespaceNode(getRoot().getXmlNamespaceNode());
			return true;
		}
		
		if (getNodeKind() != 1) {
			return false;
		}
		
		element = current instanceof ContainerNode ? (ContainerNode) current : null;
		
		// The nearest declaration wins: the element itself first, then each enclosing element
		// until an ancestor is not an ContainerNode.
		do {
			// Attributes are matched by local name in the xmlns namespace, so prefix p matches
			// xmlns:p.
			if (element.hasAttributes()) {
				for (int i = 0, cnt = element.getAttributes().size(); i < cnt; ++i) {
					AttributeNode ns = element.getAttributes().item(i);
					if ("http://www.w3.org/2000/xmlns/".equals(ns.getNamespaceURI()) && StringUtil.equal(ns.getLocalName(), prefix)) {
						setNamespaceNode(ns);
						return true;
					}
				}
			}
			
			// Moves to the nearest non-type-5 ancestor; the loop ends at the first ancestor that
			// is not a ContainerNode.
			TreeNode sibling = nextSibling(element);
			element = sibling instanceof ContainerNode ? (ContainerNode) sibling : null;
		}
		while (element != null);
		
		return false;
	}

	@Override
	public final boolean moveToNext() {
		if (namespaceNode != null) {
			return false;
		}
		
		TreeNode nav2 = current;
		
		// On a text run the whole run is passed, so the next stop is the first node after it whose
		// type is not 3, 4, 13 or 14; reaching the end returns false and leaves the cursor
		// unmoved.
		if (getNodeKind() == 4) {
			// Skip the rest of the text run.
			do {
				nav2 = nextNodeAfter(nav2);
				if (nav2 == null) {
					return false;
				}
				switch (nav2.getNodeType()) {
				case 3:
				case 4:
				case 13:
				case 14:
					continue;
				default: break;
				}
				break;
			}
			while (true);
		}
		else {
			nav2 = nextNodeAfter(nav2);
			if (nav2 == null) {
				return false;
			}
		}
		
		current = nav2;
		return true;
	}

	@Override
	public final boolean moveToNextAttributeSkipXmlns() {
		if (current == null) {
			return false;
		}
		
		if (getNodeKind() != 2) {
			return false;
		}	
		
		// The current attribute's index is found by identity, then the next attribute outside the
		// xmlns namespace is taken, so xmlns attributes are never stops.
		AttributeNode me = (AttributeNode) current;
		ContainerNode element = me.getOwnerElement();
		if (element == null) {
			return false;
		}
		
		int count = element.getAttributes().size();
		int i = 0;
		while (i < count && element.getAttributes().item(i) != current) {
			++i;
		}
		if (i == count) {
			return false;
		}
		while (++i < count) {
			if (!"http://www.w3.org/2000/xmlns/".equals(element.getAttributes().item(i).getNamespaceURI())) {
				current = element.getAttributes().item(i);
				setNamespaceNode(null);
				return true;
			}
		}
		
		return false;
	}


	@Override
	public final boolean moveToPrevious(int relationship) {
		// The xml namespace ends the enumeration, so a position identical to it has no successor.
		if (namespaceNode == getRoot().getXmlNamespaceNode()) { //The xml namespace is always the last one.
			return false;
		}
		AttributeNode origin = namespaceNode;
		if (origin == null) {
			return false;
		}
		ContainerNode element = origin.getOwnerElement();
		if (element == null) {
			return false;
		}
		
		int attCount = element.getAttributes().size();
		int i = 0;
		while (i < attCount && element.getAttributes().item(i) != namespaceNode) {
			++i;
		}
		if (i == attCount) { //namespaceNode is not in the list of attributes of element.
			return false;
		}

		/*
		 * Scan the remaining attributes of the same element first.
		 */
		while (++i < attCount) {
			if (!("http://www.w3.org/2000/xmlns/".equals(element.getAttributes().item(i).getNamespaceURI()))) {
				continue;
			}
			AttributeNode ns = element.getAttributes().item(i);
			// Declarations whose name was already returned from a nearer element, or that
			// undeclare, are passed over.
			if (!isDeclared(ns.getName(), ns.getNodeValue())) {
				setNamespaceNode(ns);
				return true;
			}
		}
		
		// Relationship 2 limits the search to this element; only relationship 0 also reaches the
		// xml namespace below.
		if (relationship == 2) {
			return false;
		}
		
		/*
		 * Then the enclosing elements.
		 */
		TreeNode here = nextSibling(element);
		element = here instanceof ContainerNode ? (ContainerNode) here : null;
		while (element != null) {
			if (element.hasAttributes()) {
				for (i = 0; i < element.getAttributes().size(); ++i) {
					AttributeNode ns = element.getAttributes().item(i);
					if ("http://www.w3.org/2000/xmlns/".equals(ns.getNamespaceURI()) && !isDeclared(ns.getName(), ns.getNodeValue())) {
						setNamespaceNode(ns);
						return true;
					}
				}
			}
			here = nextSibling(element);
			element = here instanceof ContainerNode ? (ContainerNode) here : null;
		}
		
		/*
		 * Finally the xml namespace of the document.
		 */
		
		if (relationship != 0) {
			return false;
		}
		
		if (!isDeclared(getRoot().getXmlNamespaceNode().getName(), getRoot().getXmlNamespaceNode().getNodeValue())) {
			setNamespaceNode(getRoot().getXmlNamespaceNode());
			return true;
		}
		return false;
	}

	@Override
	public final boolean moveToParent() {
		// Leaving a namespace node returns to its element and discards the record of returned
		// names.
		if (namespaceNode != null) {
			setNamespaceNode(null);
			return true;
		}
		
		TreeNode result = null;
		
		if (current.getNodeType() == 2) {
			AttributeNode me = (AttributeNode) current;
			if ((result = me.getOwnerElement()) == null) {
				return false;
			}
		}
		else if ((result = nextSibling(current)) == null) {
			return false;
		}
		
		current = result;
		setNamespaceNode(null);
		return true;
	}

	@Override
	public final void moveToRoot() {
		TreeNode node = current;
		// Starts from the owner element when on an attribute, and stays put if that owner is null.
		AttributeNode attribute = current instanceof AttributeNode ? (AttributeNode) current : null;
		if (attribute != null) {
			node = attribute.getOwnerElement();
		}
		if (node == null) {
			 return;
		}
		
		TreeNode node2 = node;
		// node2 trails node, so it holds the outermost non-type-5 ancestor once nextSibling
		// returns null; with no ancestor the cursor stays on its starting node.
		do {
			node = nextSibling(node);
			if (node == null) {
				break;
			}
			node2 = node;
		}
		while (node != null);
		
		current = node2;
		setNamespaceNode(null);
	}
	
	/**
	 * True only when the current node is a ContainerNode with at least one attribute outside the
	 * xmlns namespace; false on a namespace node.
	 */
	public final boolean hasNonXmlnsAttribute() {
		if (namespaceNode != null) {
			return false;
		}
		ContainerNode element = current instanceof ContainerNode ? (ContainerNode) current : null;
		if (element != null && element.hasAttributes()) {
			for (int i = 0; i < current.getAttributes().size(); ++i) {
				if (!"http://www.w3.org/2000/xmlns/".equals(current.getAttributes().item(i).getNamespaceURI())) {
					return true;
				}
			}
		}
		return false;
	}
	
	@Override
	public final TreeNode getNode() {
		return nodeOrCurrent();
	}

	@Override
	public final String resolvePrefix(String prefix) {
		return super.resolvePrefix(prefix);
	}

	@Override
	public final String getNamespaceUri() {
		// Returns a string chosen by node kind: inner text for 0 and 1, the node value for 2, 7
		// and 8, the declared URI for 3, and for 4, 5 and 6 the joined values of the run.
		switch (getNodeKind()) {
		case 0:
		case 1:
			return current.getInnerText();
		case 2:
		case 7:
		case 8:
			return current.getNodeValue();
		case 3:
			// The document's own xml namespace node reports the fixed xml namespace URI instead of
			// its node value.
			return namespaceNode == getRoot().getXmlNamespaceNode() ? "http://www.w3.org/XML/1998/namespace" : namespaceNode.getNodeValue();
		case 4:
		case 5:
		case 6: {
			// Adjacent text nodes are joined.
			TreeNode node = current;
			String result = node.getNodeValue();
			do {
				// Example: text nodes with values a and b followed by an element give ab; the
				// first node whose type code is not 4, 5 or 6 ends the run.
				node = nextNodeAfter(node);
				if (node == null) {
					return result;
				}
				switch (node.getNodeTypeCode()) {
				case 4:
				case 5:
				case 6:
					result = StringUtil.concat(result, node.getNodeValue());
					break;
				default:
					return result;
				}
			} while (true);
		}
		default:
			return StringUtil.EMPTY;
		}		
	}

	@Override
	final public NodeCursor copy(){
		// namespaceNode is assigned directly rather than through setNamespaceNode, so nothing is
		// appended to the shared record.
		NamespaceCursor result = new NamespaceCursor(current);
		result.namespaceNode = namespaceNode;
		// Both cursors share a read-only list, so either cursor copies before its next append.
		namespaces = namespaces == null || namespaces.isReadOnly() ? namespaces : GrowableArrayList.asReadOnly(namespaces);
		result.namespaces = namespaces;
		return result;
	}

	@Override
	public final String getName() {
		// On a namespace node the name is the declared prefix as getLocalPart gives it, not the
		// attribute's full name.
		if (namespaceNode != null) {
			return getLocalPart();
		}
		
		switch (getNodeKind()) {
		case 1:
		case 2:
		case 7:
		case 3:
			return current.getName();
		default:
			return StringUtil.EMPTY;
		}
	}


	@Override
	public final String getLocalPart() {
		if (namespaceNode != null) {
			// Example: xmlns:p gives p, the default declaration xmlns gives the empty string, and
			// the document's xml namespace node gives xml.
			return namespaceNode == getRoot().getXmlNamespaceNode() ? "xml" : "xmlns".equals(namespaceNode.getName()) ? StringUtil.EMPTY : namespaceNode.getLocalName();
		}
		
		switch (getNodeKind()) {
		case 1:
		case 2:
		case 7:
		case 3:
			return current.getLocalName();
		default:
			return StringUtil.EMPTY;
		}
	}

	@Override
	public final String getNodeNamespaceUri() {
		if (namespaceNode != null) {
			return StringUtil.EMPTY;
		}
		return current.getNamespaceURI();
	}

	@Override
	public final int getNodeKind() {
		if (namespaceNode != null) {
			return 3;
		}
		
		// Text runs: types 3 and 4 give 4, a run of types 13 and 14 containing 14 gives 5.
		TreeNode n = current;
		boolean hasTextChild = false;
		// Example: a type-13 node followed by a type-14 node and then an element gives 5; a
		// type-13 node followed by type 3 gives 4; a type-13 node followed only by an element
		// falls back to the type code of current.
		do {
			switch (n.getNodeType()) {
			case 3:
			case 4:
				return 4;
			case 14:
				hasTextChild = true;
				n = nextNodeAfter(n);
				break;
			case 13:
				n = nextNodeAfter(n);
				break;
			default:
				n = null;
				break;
			}
		}
		while (n != null);
		return hasTextChild ? 5 : current.getNodeTypeCode();
	}

	@Override
	public final String getTextValue() {
		return current.getTextValue();
	}

	@Override
	public final boolean hasChildren() {
		if (namespaceNode != null) {
			return false;
		}
		
		// Only kinds 0 and 1 can have children, and findFirstChild applies the same skipping, so
		// an element whose children are all of types 10 and 17 reports none.
		switch (getNodeKind()) {
		case 0:
		case 1:
			return findFirstChild(current) != null;
		default:
			return false;
		}
	}

	@Override
	public final boolean isDescendantOf(NodeCursor other) {
		if (namespaceNode != null) {
			return false;
		}
		
		NamespaceCursor ntr = other instanceof NamespaceCursor ? (NamespaceCursor) other : null;
		if (ntr == null) {
			return false;
		}
		// The walk starts at the other node's owner element or parent and uses getParent directly,
		// so type-5 nodes are not passed over here and the other node itself does not count.
		TreeNode here = ntr.current.getNodeType() == 2 ? ((AttributeNode) ntr.current).getOwnerElement(): ntr.current.getParent();
		while (here != null) {
			if (here == current) {
				return true;
			}
			here = here.getParent();
		}
		
		return false;
	}

	@Override
	public final boolean isSamePosition(NodeCursor other) {
		NamespaceCursor ntr = other instanceof NamespaceCursor ? (NamespaceCursor) other : null;
		return ntr != null && current == ntr.current && namespaceNode == ntr.namespaceNode;
	}

	@Override
	public final boolean moveTo(NodeCursor other) {
		NamespaceCursor ntr = other instanceof NamespaceCursor ? (NamespaceCursor) other : null;
		if (ntr != null && getRoot() == ntr.getRoot()) {
			current = ntr.current;
			setNamespaceNode(ntr.namespaceNode);
			return true;
		}
		return false;
	}

	/**
	 * Move to the attribute of the current element with the given name.
	 * @param name The local name of the qualified name to be matched.
	 * @param namespace The namespace URI part of the qualified name to be matched.
	 * @return true if a matching node was found. False otherwise.
	 */
	@Override
	public final boolean moveToChildNamed(String name, String namespace) {
		// Matches an attribute of the current element rather than a child, and only when
		// hasNonXmlnsAttribute holds.
		if (hasNonXmlnsAttribute()) {
			AttributeNode foundNode = current.getAttributes().getNamedItem(name, namespace);
			if (foundNode != null) {
				current = foundNode;
				setNamespaceNode(null);
				return true;
			}
			return false;
		}
		return false;
	}
	
	@Override
	public final boolean moveToFirstAttribute() {
		if (getNodeKind() != 1) {
			return false;
		}

		ContainerNode me = current instanceof ContainerNode ? (ContainerNode) current : null;
		if (!me.hasAttributes()) {
			return false;
		}
		
		int i = 0;
		// The first attribute outside the xmlns namespace is chosen; an element with only xmlns
		// attributes gives false.
		for (; i < current.getAttributes().size(); ++i) {
			AttributeNode a = current.getAttributes().item(i);
			if (!("http://www.w3.org/2000/xmlns/".equals(a.getNamespaceURI()))) {
				current = a;
				setNamespaceNode(null);
				return true;
			}
		}  
		
		return false;
	}

	@Override
	public final boolean moveToFirstChild() {
		if (hasChildren()) {
			TreeNode temp = findFirstChild(current);
			if (temp == null) {
				return false;
			}
			current = temp;
			return true;
		}
		return false;
	}

	/**
	 * Move to the first namespace declaration, not yet returned, on the current
	 * element or its enclosing elements.
	 * @param mode 2: the current element only; 0: also the xml namespace of the document.
	 * @return true if a namespace node was found.
	 */
	@Override
	public final boolean moveToPreviousNamespace(int mode) {
		if (getNodeKind() != 1) {
			return false;
		}
		
		/*
		 * Scan the attributes of the current element first.
		 */
		ContainerNode elem = current instanceof ContainerNode ? (ContainerNode) current : null;
		do {
			if (elem.hasAttributes()) {
				for (int i = 0; i < elem.getAttributes().size(); ++i) {
					AttributeNode ns = elem.getAttributes().item(i);
					if (!("http://www.w3.org/2000/xmlns/".equals(ns.getNamespaceURI()))) {
						continue;
					}
					
					if (!isDeclared(ns.getName(), ns.getNodeValue())) {	
						setNamespaceNode(ns);
						return true;
					}
				}
			}
			
			// Mode 2 stops after the current element; any mode other than 0 stops before the xml
			// namespace.
			if (mode == 2) {
				return false;
			}
			
			TreeNode parent = nextSibling(elem);
			elem = parent instanceof ContainerNode ? (ContainerNode) parent : null;
		} while (elem != null);

		
		/*
		 * Finally the xml namespace of the document.
		 */
		
		if (mode != 0) {
			return false;
		}
		
		if (!isDeclared(getRoot().getXmlNamespaceNode().getName(), getRoot().getXmlNamespaceNode().getNodeValue())) {
			setNamespaceNode(getRoot().getXmlNamespaceNode());
			return true;
		}
		return false;
	}

	@Override
	public final boolean moveToId(String idRef) {
		ContainerNode node = getRoot().getElementById(idRef);
		if (node == null) {
			return false;
		}
		current = node;
		return true;
	}
}
