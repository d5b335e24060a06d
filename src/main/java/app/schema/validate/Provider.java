/*
 * Reads markup into a Document and then plays it back as a forward-only reader. The cursor state
 * is a node, an atEnd flag that turns an element start into its end, and an attribute index with a
 * flag for standing on that attribute's value. advance moves through the tree in document order:
 * into the first child, then to the next sibling, and back up to the parent as an end event. The
 * attribute moves and hasTextContent work only on the current element and are cleared by the next
 * advance. readState runs 0 before the first read, 1 while reading, 3 at the end and 4 after
 * close.
 */
package app.schema.validate;

import a.a.a.x5.b.a.array.StringUtils2;
import app.convert.ArgumentException;
import app.io.files.Stream;

/**
 * A markup reader over a stream or a text fragment. The input is read into a document first;
 * the reader then walks it node by node as a forward-only reader does: start and end of each
 * element (15 for an end), text, whitespace (13), comments, instructions and the document type,
 * with the attributes of each element reachable by index or name.
 */
public class Provider extends Reader {
	private static final String XML_NAMESPACE = "http://www.w3.org/XML/1998/namespace";
	private static final String XMLNS_NAMESPACE = "http://www.w3.org/2000/xmlns/";
	private final Node3 root;
	/**
	 * When false the root itself is never reported: a whole document, or the wrapper element of a
	 * fragment, only supplies the nodes read.
	 */
	private final boolean rootIncluded;
	private EntityResolver resolver;
	private boolean normalizing;
	private int readState;
	private Node3 node;
	private boolean atEnd;
	// The attribute the reader stands on, or -1; valueRead is set while on its value text.
	private int attributeIndex = -1;
	private boolean valueRead;

	/** Reads the markup of stream (to its end). */
	public Provider(Stream stream) {
		if (stream == null)
			throw new ArgumentException("stream");
		Document doc = new Document();
		doc.setPreserveWhitespace(true);
		// Whitespace is preserved, so whitespace text nodes are read back instead of being
		// dropped.
		doc.load(stream);
		this.root = doc;
		this.rootIncluded = false;
	}

	/**
	 * Reads a fragment: element content (fragmentType 1 or 9), or for other types the text of an
	 * attribute value. context is the parse context the fragment came from; the fragment is read
	 * with its own declarations only.
	 */
	public Provider(String fragment, int fragmentType, Object context) {
		Document doc = new Document();
		doc.setPreserveWhitespace(true);
		// Markup fragments are wrapped in one fragment element so text with several top-level
		// elements still parses. Since that wrapper is the root and is not included, the reader
		// starts at the fragment's own first node.
		if (fragmentType == 1 || fragmentType == 9 || fragmentType == 11) {
			doc.loadXml(StringUtils2.concatStrings("<fragment>", fragment == null ? "" : fragment, "</fragment>"));
			this.root = doc.getDocumentElement();
		} else {
			Element2 holder = doc.createElement("fragment");
			doc.appendChild(holder);
			// An empty or null value fragment leaves the holder without children, so the first
			// advance finds no node and ends.
			if (fragment != null && fragment.length() > 0)
				holder.appendChild(doc.createTextNode(fragment));
			this.root = holder;
		}
		this.rootIncluded = false;
	}

	/**
	 * Reads a fragment from a stream (to its end), as the text constructor reads it: element
	 * content for fragmentType 1, 9 or 11, else the text of an attribute value.
	 */
	public Provider(Stream stream, int fragmentType, Object context) {
		this(readText(stream), fragmentType, context);
	}

	// The stream's text, its encoding detected from its first bytes (XML 1.0, appendix F).
	private static String readText(Stream stream) {
		if (stream == null)
			throw new ArgumentException("stream");
		return new CheckedReader(stream).readToEnd();
	}

	// A reader over one element and its subtree
	private Provider(Node3 element, EntityResolver resolver) {
		// Used by readSubtree. The root is included, so the element's own start and end are
		// reported, and the new reader walks the same nodes this one does.
		this.root = element;
		this.rootIncluded = true;
		this.resolver = resolver;
	}

	public EntityResolver getResolver() {
		return resolver;
	}

	public void setResolver(EntityResolver value) {
		resolver = value;
	}

	/** Whether a validating reader over this one reads values as their text value (the default). */
	public boolean isDeferredMode() {
		return true;
	}

	/** Whether line breaks and attribute values are normalized; off unless turned on. */
	public boolean isNormalizing() {
		return normalizing;
	}

	public void setNormalizing(boolean value) {
		normalizing = value;
	}

	private Attribute attribute() {
		return node.getAttributes().item(attributeIndex);
	}

	// The node the names and value are read from
	private Node3 focus() {
		return attributeIndex >= 0 ? attribute() : node;
	}

	@Override
	public int getReadState() {
		return readState;
	}

	@Override
	public boolean advance() {
		// Any attribute position is dropped first, so advance always continues from the element
		// itself.
		attributeIndex = -1;
		valueRead = false;
		if (readState == 3 || readState == 4)
			return false;
		Node3 next;
		if (readState == 0) {
			readState = 1;
			// The first call begins at the root when it is included, otherwise at the root's first
			// child.
			next = rootIncluded ? root : root.getFirstChild();
			atEnd = false;
		} else if (node.getNodeType() == 1 && !atEnd && node.getFirstChild() != null) {
			next = node.getFirstChild();
		} else if (node.getNodeType() == 1 && !atEnd && !((Element2) node).isEmpty()) {
			// <x></x>: the end follows the start at once
			atEnd = true;
			return true;
		} else if (node == root) {
			next = null;
		} else {
			next = node.getNextSibling();
			atEnd = false;
			if (next == null) {
				Node3 parent = node.getParentNode();
				// Climbing stops at a parent outside the walk: the excluded root, a non-element
				// such as the document, or no parent at all. Example for a document <a><b/></a>:
				// the reads give a, b, the end of a, and then the document is hit and reading
				// finishes.
				if (parent == null || (parent == root && !rootIncluded) || parent.getNodeType() != 1) {
					return finish();
				}
				// Otherwise the parent is reported again as its end.
				node = parent;
				atEnd = true;
				return true;
			}
		}
		if (next == null)
			return finish();
		node = next;
		atEnd = false;
		return true;
	}

	/**
	 * Reaching the end clears the node, so the accessors return their defaults: type 0 and empty
	 * names.
	 */
	private boolean finish() {
		readState = 3;
		node = null;
		atEnd = false;
		return false;
	}

	@Override
	public int getNodeType() {
		if (node == null)
			return 0;
		if (attributeIndex >= 0)
			return valueRead ? 3 : 2;
		if (atEnd)
			return 15;
		return node.getNodeType();
	}

	@Override
	public String getName() {
		// The value text of an attribute has no name.
		if (node == null || valueRead)
			return StringUtils2.EMPTY;
		Node3 n = focus();
		switch (n.getNodeType()) {
		case 1:
		case 2:
		case 5:
		case 7:
		case 10:
			return n.getNodeName();
		default:
			return StringUtils2.EMPTY;
		}
	}

	@Override
	public String getLocalName() {
		if (node == null || valueRead)
			return StringUtils2.EMPTY;
		Node3 n = focus();
		switch (n.getNodeType()) {
		case 1:
		case 2:
		case 5:
		case 7:
		case 10:
			return n.getNodeLocalName();
		default:
			return StringUtils2.EMPTY;
		}
	}

	@Override
	public String getNamespaceUri() {
		if (node == null || valueRead)
			return StringUtils2.EMPTY;
		Node3 n = focus();
		int t = n.getNodeType();
		return (t == 1 || t == 2) ? n.getNamespaceURI() : StringUtils2.EMPTY;
	}

	@Override
	public String getPrefix() {
		if (node == null || valueRead)
			return StringUtils2.EMPTY;
		Node3 n = focus();
		int t = n.getNodeType();
		return (t == 1 || t == 2) ? n.getPrefix() : StringUtils2.EMPTY;
	}

	@Override
	public String getText() {
		if (node == null)
			return StringUtils2.EMPTY;
		if (attributeIndex >= 0)
			return attribute().getValue();
		if (atEnd)
			return StringUtils2.EMPTY;
		switch (node.getNodeType()) {
		case 3:
		case 4:
		case 8:
		case 13:
		case 14:
			return node.getValue();
		case 7:
			return ((ProcessingInstructionNode) node).getData();
		case 10: {
			// For a document type this is the definition's public id, empty when null.
			String subset = ((ComplexElementDefinition) node).getPublicId();
			return subset == null ? StringUtils2.EMPTY : subset;
		}
		default:
			return StringUtils2.EMPTY;
		}
	}

	@Override
	public int getDepth() {
		if (node == null)
			return 0;
		int depth = 0;
		// Counts the parents between the node and the root. When the root is excluded one is taken
		// off, so the root's children sit at depth 0. Example: in a document reader the top
		// element counts 1 step to the document and ends at 0. An attribute adds 1 and its value
		// adds 2, and the result never goes below 0.
		for (Node3 p = node; p != root && p.getParentNode() != null; p = p.getParentNode())
			depth++;
		if (!rootIncluded)
			depth--;
		if (attributeIndex >= 0)
			depth += valueRead ? 2 : 1;
		return Math.max(0, depth);
	}

	@Override
	public boolean isEmpty() {
		// True only on the start of a self-closed element such as <x/>; a <x></x> start reports
		// false, and advance then gives its end.
		return node != null && attributeIndex < 0 && !atEnd && node.getNodeType() == 1
				&& ((Element2) node).isEmpty();
	}

	@Override
	public int getAttributeCount() {
		// Attributes belong only to an element's start, never to its end, and none are skipped
		// here.
		if (node == null || node.getNodeType() != 1 || atEnd)
			return 0;
		return node.getAttributes().size();
	}

	@Override
	public void moveToAttribute(int i) {
		// Out of range throws, and standing on an attribute always begins at its name, not its
		// value.
		if (i < 0 || i >= getAttributeCount())
			throw new ArgumentException("The attribute index is out of range.");
		attributeIndex = i;
		valueRead = false;
	}

	@Override
	public boolean moveToFirstAttribute() {
		if (getAttributeCount() == 0)
			return false;
		moveToAttribute(0);
		return true;
	}

	@Override
	public boolean moveToNextAttribute() {
		int count = getAttributeCount();
		// From the element itself the index is -1, so this call lands on the first attribute.
		if (attributeIndex + 1 >= count)
			return false;
		moveToAttribute(attributeIndex + 1);
		return true;
	}

	@Override
	public boolean moveToParent() {
		// Returns from an attribute or its value to the element; on the element itself it fails.
		if (attributeIndex < 0)
			return false;
		attributeIndex = -1;
		valueRead = false;
		return true;
	}

	@Override
	public boolean hasTextContent() {
		// Steps onto the current attribute's value once; a second call fails until the reader
		// moves to an attribute again.
		if (attributeIndex < 0 || valueRead)
			return false;
		valueRead = true;
		return true;
	}

	@Override
	public String getAttributeValue(String qName) {
		if (getAttributeCount() == 0)
			return null;
		// The lookup is by qualified name on the current element, also while standing on one of
		// its attributes.
		Attribute a = ((Element2) node).getAttributeNode(qName);
		return a == null ? null : a.getValue();
	}

	@Override
	public String lookupNamespaceUri(String prefix) {
		if (prefix == null)
			prefix = StringUtils2.EMPTY;
		// The xml and xmlns prefixes are fixed and are answered before any declaration is looked
		// at.
		if ("xml".equals(prefix))
			return XML_NAMESPACE;
		if ("xmlns".equals(prefix))
			return XMLNS_NAMESPACE;
		// The walk goes from the current node up through every ancestor element, and the nearest
		// declaration wins. An xmlns="" found first therefore gives the empty URI.
		for (Node3 e = node; e != null; e = e.getParentNode()) {
			if (e.getNodeType() != 1)
				continue;
			AttributeMap attributes = e.getAttributes();
			for (int i = 0; i < attributes.size(); i++) {
				Attribute a = attributes.item(i);
				boolean declares = prefix.length() == 0 ? (a.getPrefix().length() == 0 && "xmlns".equals(a.getNodeLocalName()))
						: ("xmlns".equals(a.getPrefix()) && prefix.equals(a.getNodeLocalName()));
				if (declares)
					return a.getValue();
			}
		}
		// An unbound default namespace gives the empty string, while an unbound prefix gives null.
		return prefix.length() == 0 ? StringUtils2.EMPTY : null;
	}

	@Override
	public String getBaseUri() {
		Document doc = root.getNodeType() == 9 ? (Document) root : root.getDocument();
		return doc == null ? StringUtils2.EMPTY : doc.getBaseUri();
	}

	/** A reader over the current element and its subtree; this reader then stands on its end. */
	@Override
	public Reader readSubtree() {
		if (node == null || attributeIndex >= 0 || atEnd || node.getNodeType() != 1)
			throw new app.convert.InvalidStateException("A subtree can only be read from an element start.");
		Provider sub = new Provider(node, resolver);
		// When the element has content (children, or written as <x></x>), this reader is set on
		// its end so the next advance skips the subtree the sub-reader covers. A self-closed <x/>
		// is already complete, so the reader stays on it.
		if (node.getFirstChild() != null || !((Element2) node).isEmpty())
			atEnd = true;
		return sub;
	}

	/** Closes the reader; it reads nothing more. */
	public void close() {
		// State 4 makes every later advance return false.
		readState = 4;
		node = null;
	}
}
