/*
 * Represents a whole XML document tree and is the factory for every node kind that belongs to it.
 * Content arrives in one of two ways: from a byte stream, which the platform SAX parser turns into
 * nodes through the inner TreeBuilder, or from an XmlReaderBase walked node by node in load and
 * readNode. Both paths clear the existing children first. Lookups walk the element tree
 * depth-first. Mutations elsewhere call nodeInserted, nodeRemoved and afterNodeChange, which
 * forward to the three listener lists with the document as sender. Saving writes only the
 * children, through an XmlWriter.
 */
package xml.schema.model;

import app.convert.ArgumentException;
import app.core.lib.runtime.compat.system.array.StringUtil;
import app.io4.SeekableStream;
import app.value.ListenerList;
import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.ext.DefaultHandler2;

/**
 * An XML document: makes the nodes of its tree, loads the tree from markup and writes it back.
 * Listeners in nodeEvents hear of inserted nodes, structureEvents of removed ones and valueEvents
 * of changed values.
 */
public class DocumentNode extends TreeNode implements OwnedNode {

	static final String XMLNS_NAMESPACE = "http://www.w3.org/2000/xmlns/";
	static final String XML_NAMESPACE = "http://www.w3.org/XML/1998/namespace";

	public final ListenerList<NodeListener> nodeEvents = new ListenerList<NodeListener>();
	public final ListenerList<NodeListener> valueEvents = new ListenerList<NodeListener>();
	public final ListenerList<NodeListener> structureEvents = new ListenerList<NodeListener>();
	/** The forwarder a SessionBinding installs for its handlers (see SessionBinding). */
	DocumentEvent action;

	private final NameTable nameTable;
	private final QNameCache nameFactory;
	/**
	 * Only setUserData and getUserData read or write this field; no other code here uses it.
	 */
	private ChildNode lastChild;
	/**
	 * Starts empty; load(String), setDocumentUri and a reader with a nonempty base URI replace it,
	 * and cloneNode copies it.
	 */
	private String baseUri = StringUtil.EMPTY;

	public DocumentNode() {
		this(new NameTable());
	}

	/** A document of the implementation, sharing its name table. */
	public DocumentNode(ExpressionFactory implementation) {
		this(implementation.resolver);
	}

	public DocumentNode(NameTable nameTable) {
		// A document has no owner document, so null is passed up; the name factory is built over
		// the same table that the document hands out.
		super(null);
		this.nameTable = nameTable;
		this.nameFactory = new QNameCache(nameTable);
	}

	@Override
	public String getName() {
		return "#document";
	}

	@Override
	public int getNodeType() {
		return 9;
	}

	@Override
	public String getBaseUri() {
		return baseUri;
	}

	@Override
	public void setUserData(ChildNode value) {
		this.lastChild = value;
	}

	@Override
	public ChildNode getUserData() {
		return lastChild;
	}

	public NameTable getNameTable() {
		return nameTable;
	}

	NameTable getStringPool() {
		return nameTable;
	}

	QNameCache getNameFactory() {
		return nameFactory;
	}

	/** The DOCTYPE node, or null when the document has none. */
	DocumentTypeNode getSchemaContext() {
		// Only direct children are searched, and the first DocumentTypeNode found is returned.
		for (TreeNode child = getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child instanceof DocumentTypeNode) {
				return (DocumentTypeNode) child;
			}
		}
		return null;
	}

	// ---- events -------------------------------------------------------------------------

	private static void fire(ListenerList<NodeListener> list, Object sender, NodeEvent ev) {
		// Listeners run in list order on the calling thread; an exception from one propagates, and
		// the remaining listeners are not called.
		for (NodeListener listener : list.items) {
			listener.onNode(sender, ev);
		}
	}

	void nodeInserted(TreeNode node, TreeNode parent) {
		// Insert and remove events carry null old and new values; the sender is always this
		// document.
		fire(nodeEvents, this, new NodeEvent(node, parent, null, null));
	}

	void nodeRemoved(TreeNode node, TreeNode parent) {
		fire(structureEvents, this, new NodeEvent(node, parent, null, null));
	}

	/** Listeners are told once the value is stored (afterNodeChange). */
	void beforeNodeChange(TreeNode node, TreeNode parent, String oldValue, String newValue) {
	}

	/**
	 * Unlike notifyChange, this uses the parent passed in rather than reading it from the node.
	 */
	void afterNodeChange(TreeNode node, TreeNode parent, String oldValue, String newValue) {
		fire(valueEvents, this, new NodeEvent(node, parent, oldValue, newValue));
	}

	void notifyChange(TreeNode node, String oldValue, String newValue) {
		fire(valueEvents, this, new NodeEvent(node, node.getParentNode(), oldValue, newValue));
	}

	// ---- the root -----------------------------------------------------------------------

	/** The document element: the first element child, or null. */
	public ContainerNode getDocumentElement() {
		// Only direct children count, so a document with no element child returns null.
		for (TreeNode child = getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child instanceof ContainerNode) {
				return (ContainerNode) child;
			}
		}
		return null;
	}

	public final ContainerNode getRootElement() {
		return getDocumentElement();
	}

	public final ContainerNode getRoot() {
		return getDocumentElement();
	}

	public final ContainerNode getDocumentRoot() {
		return getDocumentElement();
	}

	/** The first element (in document order) whose "id" attribute is idRef, or null. */
	public ContainerNode getElementById(String idRef) {
		return findById(this, idRef);
	}

	private static ContainerNode findById(TreeNode node, String idRef) {
		// Searches depth-first in document order: an element is tested before its descendants, and
		// the first hit ends the whole search.
		for (TreeNode child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child instanceof ContainerNode) {
				ContainerNode element = (ContainerNode) child;
				// Only an attribute with the qualified name "id" is consulted, and its value must
				// equal idRef exactly.
				AttributeNode id = element.getAttributes().getNamedItem("id");
				if (id != null && idRef.equals(id.getNodeValue())) {
					return element;
				}
				ContainerNode found = findById(element, idRef);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The first element, in document order, with the qualified name, or null. */
	public ContainerNode findElement(String name) {
		return findByName(this, name);
	}

	private static ContainerNode findByName(TreeNode node, String name) {
		for (TreeNode child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child instanceof ContainerNode) {
				// The comparison uses the qualified name, so "p:item" does not match an element
				// written as "item" in the same namespace.
				if (child.getName().equals(name)) {
					return (ContainerNode) child;
				}
				ContainerNode found = findByName(child, name);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * The first element the path selects, or null. Paths are element steps only: "/" goes to the
	 * children, "//" to all descendants; a step is a qualified name (its prefix bound in
	 * namespaces; an empty prefix matches no namespace) or "*".
	 */
	public TreeNode selectNode(String path, NamespaceMap namespaces) {
		// current holds the context nodes of the step being read. It starts at the document, so an
		// empty path returns the document itself.
		java.util.List<TreeNode> current = new java.util.ArrayList<TreeNode>();
		current.add(this);
		int i = 0;
		while (i < path.length()) {
			if (path.charAt(i) != '/') {
				throw new ArgumentException(StringUtil.format("Unsupported path: {0}", path));
			}
			// Example: "//a:item" sets descendants and skips two characters, so the step "a:item"
			// is matched among all descendants; "/root/x" takes two child steps.
			boolean descendants = path.startsWith("//", i);
			i += descendants ? 2 : 1;
			int end = path.indexOf('/', i);
			if (end < 0) {
				end = path.length();
			}
			String step = path.substring(i, end);
			i = end;
			String local = localOf(step);
			String uri = null;
			// "*" leaves uri null, which collect treats as matching every element. A prefixed
			// wildcard such as "p:*" is not special: it looks for elements whose local name is
			// "*".
			if (!"*".equals(step)) {
				String prefix = prefixOf(step);
				uri = (prefix.length() == 0) ? "" : namespaces.lookupNamespace(prefix);
				if (uri == null) {
					throw new ArgumentException(StringUtil.format("Namespace prefix {0} is not defined.", prefix));
				}
			}
			java.util.List<TreeNode> next = new java.util.ArrayList<TreeNode>();
			for (TreeNode node : current) {
				collect(node, local, uri, descendants, next);
			}
			current = next;
		}
		// Results keep the order in which collect added them, so the first is the earliest match
		// under the first context node that had any.
		return current.isEmpty() ? null : current.get(0);
	}

	private static void collect(TreeNode node, String local, String uri, boolean descendants, java.util.List<TreeNode> out) {
		for (TreeNode child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child instanceof ContainerNode) {
				if (uri == null || (child.getLocalName().equals(local) && child.getNamespaceUri().equals(uri))) {
					// With descendant steps, overlapping context nodes can reach the same element
					// twice. For "//a//b" with one a inside another, each b under the inner a is
					// found from both. Duplicates are therefore dropped; contains is a linear
					// scan.
					if (!out.contains(child)) {
						out.add(child);
					}
				}
				// Recursion continues below matching and non-matching elements alike, but only for
				// "//" steps.
				if (descendants) {
					collect(child, local, uri, true, out);
				}
			}
		}
	}

	// ---- node factories -----------------------------------------------------------------

	private static String prefixOf(String qualifiedName) {
		// Example: "x:item" gives prefix "x" and local name "item". "item" gives an empty prefix,
		// and in localOf the indexOf result of -1 plus 1 keeps the whole string.
		int colon = qualifiedName.indexOf(':');
		return (colon < 0) ? StringUtil.EMPTY : qualifiedName.substring(0, colon);
	}

	private static String localOf(String qualifiedName) {
		return qualifiedName.substring(qualifiedName.indexOf(':') + 1);
	}

	public ContainerNode createElement(String name) {
		return createElement(name, StringUtil.EMPTY);
	}

	public ContainerNode createElement(String qualifiedName, String namespaceUri) {
		return createElementNs(prefixOf(qualifiedName), localOf(qualifiedName), namespaceUri);
	}

	public ContainerNode createElement(String prefix, String localName, String namespaceUri) {
		return createElementNs(prefix, localName, namespaceUri);
	}

	public final ContainerNode addElement(String qualifiedName, String namespaceUri) {
		return createElement(qualifiedName, namespaceUri);
	}

	public ContainerNode createElementNs(String qualifiedName, String namespaceUri) {
		return createElement(qualifiedName, namespaceUri);
	}

	public ContainerNode createElementNs(String prefix, String localName, String namespaceUri) {
		// Every element factory ends here; the shorter overloads only split the qualified name
		// with prefixOf and localOf.
		return new ContainerNode(prefix, localName, namespaceUri, this);
	}

	/** An attribute whose namespace follows from its prefix (xmlns and xml; none otherwise). */
	public AttributeNode createAttribute(String name) {
		String prefix = prefixOf(name);
		String local = localOf(name);
		// Examples: "xmlns" and "xmlns:p" get the xmlns namespace, "xml:lang" gets the XML
		// namespace, and "p:attr" or "attr" get the empty namespace, since no prefix lookup is
		// made here.
		String namespaceUri = ("xmlns".equals(prefix) || (prefix.length() == 0 && "xmlns".equals(local))) ? XMLNS_NAMESPACE
				: "xml".equals(prefix) ? XML_NAMESPACE : StringUtil.EMPTY;
		return createAttribute(prefix, local, namespaceUri, false, true);
	}

	public AttributeNode createAttribute(String qualifiedName, String namespaceUri) {
		return createAttribute(prefixOf(qualifiedName), localOf(qualifiedName), namespaceUri, false, true);
	}

	public AttributeNode createAttributeNs(String qualifiedName, String namespaceUri) {
		return createAttribute(qualifiedName, namespaceUri);
	}

	private AttributeNode xmlNamespaceNode;

	/** The xmlns:xml declaration every element has in scope, made once per document. */
	AttributeNode getXmlNamespaceNode() {
		// Built on first use and then reused, so every caller gets the same node for this
		// document.
		if (xmlNamespaceNode == null) {
			xmlNamespaceNode = createAttribute("xmlns", "xml", XMLNS_NAMESPACE);
			xmlNamespaceNode.setValue(XML_NAMESPACE);
		}
		return xmlNamespaceNode;
	}

	public AttributeNode createAttribute(String prefix, String localName, String namespaceUri) {
		return createAttribute(prefix, localName, namespaceUri, false, true);
	}

	public AttributeNode createAttributeNs(String prefix, String localName, String namespaceUri) {
		return createAttribute(prefix, localName, namespaceUri, false, true);
	}

	AttributeNode createAttribute(String prefix, String localName, String namespaceUri, boolean uiInput, boolean isNS) {
		// The two flags are passed to AttributeNode unchanged: the public factories pass false and
		// true, and importNode passes true and false.
		return new AttributeNode(prefix, localName, namespaceUri, this, uiInput, isNS);
	}

	public TextNode createTextNode(String text) {
		return new TextNode(text, this);
	}

	public CDataNode createCDataSection(String data) {
		return new CDataNode(data, this);
	}

	public CommentNode createComment(String data) {
		return new CommentNode(data, this);
	}

	public ProcessingInstructionNode createProcessingInstruction(String target, String data) {
		return new ProcessingInstructionNode(target, data, this);
	}

	public DocumentFragmentNode createDocumentFragment() {
		return new DocumentFragmentNode(this);
	}

	/** A copy of node (from any document) that belongs to this one. */
	public TreeNode importNode(TreeNode node, boolean deep) {
		TreeNode copy;
		switch (node.getNodeType()) {
			// The cases follow DOM node types: element, attribute, text, CDATA, processing
			// instruction, comment and fragment. A document, a document type or any other type
			// cannot be imported and throws.
			case 1: {
				ContainerNode element = createElementNs(node.getPrefix(), node.getLocalName(), node.getNamespaceUri());
				// Attributes are copied even for a shallow import, each by a recursive import of
				// its own.
				for (AttributeNode attr : node.getAttributes()) {
					element.getAttributes().setNamedItem((AttributeNode) importNode(attr, true));
				}
				copy = element;
				break;
			}
			case 2:
				copy = createAttribute(node.getPrefix(), node.getLocalName(), node.getNamespaceUri(), true, false);
				// deep is forced on, so the attribute's child nodes are always copied below,
				// whatever the caller passed.
				deep = true;
				break;
			case 3:
				// Leaf kinds return at once: only their value is copied, and the child loop is
				// skipped.
				return createTextNode(node.getNodeValue());
			case 4:
				return createCDataSection(node.getNodeValue());
			case 7:
				return createProcessingInstruction(node.getName(), node.getNodeValue());
			case 8:
				return createComment(node.getNodeValue());
			case 11:
				copy = createDocumentFragment();
				break;
			default:
				throw new app.convert.InvalidOperationException(StringUtil.format("Cannot import nodes of type {0}.", node.getNodeType()));
		}
		if (deep) {
			for (TreeNode child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
				copy.appendChild(importNode(child, true));
			}
		}
		return copy;
	}

	@Override
	public TreeNode cloneNode(boolean deep) {
		// The copy gets a fresh NameTable of its own, not this document's. A shallow clone is an
		// empty document that keeps only the base URI.
		DocumentNode copy = new DocumentNode();
		copy.baseUri = baseUri;
		if (deep) {
			for (TreeNode child = getFirstChild(); child != null; child = child.getNextSibling()) {
				copy.appendChild(copy.importNode(child, true));
			}
		}
		return copy;
	}

	// ---- loading ------------------------------------------------------------------------

	/** Replaces the content with the document read from the markup. */
	public void loadXml(String xml) {
		// The string is encoded to UTF-8, and that encoding is named on the input source to match
		// the bytes just produced.
		load(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8.name());
	}

	public void load(SeekableStream stream) {
		// Stream overloads pass no encoding, leaving the parser to detect it from the bytes.
		load(stream.asInputStream(), null);
	}

	public void load(InputStream stream) {
		load(stream, null);
	}

	/** Loads the document from the file at path. */
	public void load(String path) {
		try (InputStream in = new FileInputStream(path)) {
			baseUri = path;
			load(in, null);
		} catch (IOException e) {
			throw new app.convert.IOException2(e.getMessage(), e);
		}
	}

	/**
	 * Every descendant element whose qualified name equals name, in document order; "*" matches
	 * every element (XmlDocument.GetElementsByTagName). The list is filled when it is made.
	 */
	public NodeList getElementsByTagName(String name) {
		// The list is a snapshot: nodes added or removed later are not reflected in it.
		app.collections3.GrowableArrayList found = new app.collections3.GrowableArrayList();
		collectElements(this, name, found);
		return new NodeListWrapper(found);
	}

	private static void collectElements(TreeNode parent, String name, app.collections3.GrowableArrayList found) {
		for (TreeNode child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child instanceof ContainerNode) {
				// Qualified names are compared as written. An element is tested before its
				// descendants, which gives document order.
				if ("*".equals(name) || child.getName().equals(name)) {
					found.add(child);
				}
				collectElements(child, name, found);
			}
		}
	}

	/** Sets the document's base URI (XmlDocument.DocumentURI). */
	public void setDocumentUri(String uri) {
		// Null is stored as the empty string, so this setter never leaves getBaseUri returning
		// null.
		baseUri = uri == null ? StringUtil.EMPTY : uri;
	}

	/**
	 * Replaces the content with the nodes the reader reads, from its current node to its end.
	 * Whitespace-only text and the XML declaration are dropped, as when loading from a stream.
	 */
	public void load(XmlReaderBase reader) {
		// Existing children are removed first, so a reader that yields nothing leaves the document
		// empty.
		clearChildren();
		// A reader in state 0 is first moved onto its first node; reading then goes on while the
		// state stays 1.
		if (reader.getReadState() == 0) {
			reader.moveToNextNode();
		}
		TreeNode current = this;
		while (reader.getReadState() == 1) {
			switch (reader.getNodeType()) {
				case 1: {
					ContainerNode element = createElementNs(reader.getPrefix(), reader.getLocalName(), reader.getNamespaceUri());
					// Attribute values are read by moving the reader across the attributes.
					// moveToElement then puts it back on the element, so isEmptyNode below reads
					// the element itself.
					if (reader.moveToFirstAttribute()) {
						do {
							AttributeNode attr = createAttribute(reader.getPrefix(), reader.getLocalName(), reader.getNamespaceUri(), false, true);
							attr.setNodeValue(reader.getValue());
							element.getAttributes().setNamedItem(attr);
						} while (reader.moveToNextAttribute());
						reader.moveToElement();
					}
					current.appendChild(element);
					// Only an element with content becomes current. For an empty element such as
					// <a/>, later nodes stay under the same parent.
					if (!reader.isEmptyNode()) {
						current = element;
					}
					break;
				}
				case 15:
					// An end tag moves back up one level; once current is the document, it stays
					// the document.
					current = current.getParentNode() != null ? current.getParentNode() : this;
					break;
				case 3:
					current.appendChild(createTextNode(reader.getValue()));
					break;
				case 4:
					current.appendChild(createCDataSection(reader.getValue()));
					break;
				case 7:
					current.appendChild(createProcessingInstruction(reader.getLocalName(), reader.getValue()));
					break;
				case 8:
					current.appendChild(createComment(reader.getValue()));
					break;
				case 10:
					// The reader supplies no internal subset here, so the node is built with null
					// for it.
					current.appendChild(new DocumentTypeNode(reader.getLocalName(), reader.lookupAttribute("PUBLIC"),
							reader.lookupAttribute("SYSTEM"), null, this));
					break;
				case 5:
					// An unexpanded reference: expand it and read on into its text.
					if (reader.isResolved()) {
						// A reference that the reader reports as unresolved is skipped without
						// producing any node.
						reader.expandEntity();
					}
					break;
				default:
					break;
			}
			if (!reader.moveToNextNode()) {
				break;
			}
		}
		// A reader's base URI replaces the document's only when it is nonempty, so loading from a
		// reader without one keeps the earlier value.
		String uri = reader.getBaseUri();
		if (uri != null && uri.length() > 0) {
			baseUri = uri;
		}
	}

	/**
	 * Reads the reader's current node (an element with all its content) into a new node of this
	 * document, not yet attached, and leaves the reader on the node after it (XmlDocument.ReadNode).
	 * Null when the reader is at its end or on an end tag. Nodes are built as load builds them.
	 */
	public TreeNode readNode(XmlReaderBase reader) {
		if (reader.getReadState() == 0) {
			reader.moveToNextNode();
		}
		if (reader.getReadState() != 1) {
			return null;
		}
		// result is the top node built; current is the open element that new nodes go under, and
		// it stays null until result is an open element. Example for <a><b/>t</a>: a becomes both
		// result and current, b and the text t are appended to a, and a's end tag, meeting current
		// == result, moves the reader past it and returns a.
		TreeNode result = null;
		TreeNode current = null;
		do {
			TreeNode node;
			boolean opened = false;
			switch (reader.getNodeType()) {
				case 1: {
					ContainerNode element = createElementNs(reader.getPrefix(), reader.getLocalName(), reader.getNamespaceUri());
					if (reader.moveToFirstAttribute()) {
						do {
							AttributeNode attr = createAttribute(reader.getPrefix(), reader.getLocalName(), reader.getNamespaceUri(), false, true);
							attr.setNodeValue(reader.getValue());
							element.getAttributes().setNamedItem(attr);
						} while (reader.moveToNextAttribute());
						reader.moveToElement();
					}
					node = element;
					opened = !reader.isEmptyNode();
					break;
				}
				case 15:
					// An end tag met before anything was built is not consumed: null is returned
					// with the reader still on it.
					if (current == null) {
						return null;
					}
					if (current == result) {
						reader.moveToNextNode();
						return result;
					}
					current = current.getParentNode();
					// Inside a do-while, continue jumps to the loop condition, so the reader still
					// advances to the next node.
					continue;
				case 3:
					node = createTextNode(reader.getValue());
					break;
				case 4:
					node = createCDataSection(reader.getValue());
					break;
				case 7:
					node = createProcessingInstruction(reader.getLocalName(), reader.getValue());
					break;
				case 8:
					node = createComment(reader.getValue());
					break;
				case 10:
					node = new DocumentTypeNode(reader.getLocalName(), reader.lookupAttribute("PUBLIC"),
							reader.lookupAttribute("SYSTEM"), null, this);
					break;
				case 5:
					if (reader.isResolved()) {
						reader.expandEntity();
					}
					continue;
				default:
					continue;
			}
			if (current == null) {
				result = node;
				// A top node that is not an open element, such as text or <b/>, is complete by
				// itself: the reader is advanced past it and the node is returned.
				if (!opened) {
					reader.moveToNextNode();
					return result;
				}
			} else {
				current.appendChild(node);
			}
			if (opened) {
				current = node;
			}
		} while (reader.moveToNextNode());
		// Reached only when the reader runs out before the top element's end tag; whatever was
		// built so far is returned.
		return result;
	}

	public final void setInput(SeekableStream stream) {
		load(stream);
	}

	public final void parse(SeekableStream stream) {
		load(stream);
	}

	private void load(InputStream stream, String encoding) {
		// Children are cleared before parsing, so if parsing throws, the document holds whatever
		// nodes were built up to that point.
		clearChildren();
		InputSource source = new InputSource(stream);
		if (encoding != null) {
			source.setEncoding(encoding);
		}
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			// With namespace-prefixes on, the parser reports xmlns declarations among the
			// attributes, so they become attribute nodes.
			factory.setFeature("http://xml.org/sax/features/namespace-prefixes", true);
			// External DTDs and entities are never fetched (there is no resolver).
			for (String feature : new String[] { "http://apache.org/xml/features/nonvalidating/load-external-dtd",
					"http://xml.org/sax/features/external-general-entities", "http://xml.org/sax/features/external-parameter-entities" }) {
				try {
					// Each feature is switched off separately, so a parser that rejects one still
					// gets the others set.
					factory.setFeature(feature, false);
				} catch (Exception e) {
					// the platform's parser does not know the feature
				}
			}
			SAXParser parser = factory.newSAXParser();
			TreeBuilder builder = new TreeBuilder();
			// Registering the builder as the lexical handler is what delivers the comment, CDATA
			// and DTD callbacks; without it, those nodes would not be built.
			parser.setProperty("http://xml.org/sax/properties/lexical-handler", builder);
			parser.parse(source, builder);
		} catch (SAXException e) {
			// Parse errors become XmlException; any other failure, including I/O and parser setup,
			// becomes IOException2.
			throw new app.xml.parse.XmlException(e.getMessage());
		} catch (Exception e) {
			throw new app.convert.IOException2(e.getMessage(), e);
		}
	}

	/** Builds this document's nodes from the parser's events; whitespace-only text is dropped. */
	private final class TreeBuilder extends DefaultHandler2 {
		/**
		 * current is the node that new content is appended to; it starts at the document and
		 * follows start and end tags.
		 */
		private TreeNode current = DocumentNode.this;
		private final StringBuilder text = new StringBuilder();
		private boolean inCData;

		private void flushText() {
			// Character data may arrive in several characters calls. It is gathered in text and
			// turned into one node before the next element, tag end, comment, processing
			// instruction or DTD.
			if (text.length() != 0) {
				String value = text.toString();
				text.setLength(0);
				if (value.trim().length() != 0) {
					current.appendChild(createTextNode(value));
				}
			}
		}

		@Override
		public void startElement(String uri, String localName, String qName, Attributes atts) {
			flushText();
			ContainerNode element = createElementNs(prefixOf(qName), localOf(qName), uri);
			for (int i = 0; i < atts.getLength(); i++) {
				String name = atts.getQName(i);
				String prefix = prefixOf(name);
				// Declarations get the xmlns namespace whatever URI the parser reports for them;
				// other attributes keep the parser's URI.
				String ns = ("xmlns".equals(name) || "xmlns".equals(prefix)) ? XMLNS_NAMESPACE : atts.getURI(i);
				AttributeNode attr = createAttribute(prefix, localOf(name), ns, false, true);
				attr.setNodeValue(atts.getValue(i));
				element.getAttributes().setNamedItem(attr);
			}
			current.appendChild(element);
			current = element;
		}

		@Override
		public void endElement(String uri, String localName, String qName) {
			flushText();
			// Climbs back to the parent once the element's trailing text has been flushed.
			current = current.getParentNode();
		}

		@Override
		public void characters(char[] ch, int start, int length) {
			text.append(ch, start, length);
		}

		@Override
		public void startDTD(String name, String publicId, String systemId) {
			flushText();
			current.appendChild(new DocumentTypeNode(name, publicId, systemId, null, DocumentNode.this));
		}

		@Override
		public void startCDATA() {
			flushText();
			inCData = true;
		}

		@Override
		public void endCDATA() {
			// CDATA content is kept as is, even when it is whitespace only, unlike plain text in
			// flushText.
			current.appendChild(createCDataSection(text.toString()));
			text.setLength(0);
			inCData = false;
		}

		@Override
		public void comment(char[] ch, int start, int length) {
			flushText();
			current.appendChild(createComment(new String(ch, start, length)));
		}

		@Override
		public void processingInstruction(String target, String data) {
			flushText();
			current.appendChild(createProcessingInstruction(target, data));
		}
	}

	// ---- saving -------------------------------------------------------------------------

	@Override
	public void writeTo(XmlWriter writer) {
		// Only the children are written; the document adds no output of its own.
		writeChildren(writer);
	}

	public void save(XmlWriter writer) {
		writeTo(writer);
		// The writer is flushed but not closed, since the caller supplied it; the stream overloads
		// create their own writer and close it.
		writer.flush();
	}

	public void save(SeekableStream stream) {
		XmlWriter writer = XmlWriter.create(stream, null);
		writeTo(writer);
		writer.close();
	}

	public void save(OutputStream stream) {
		XmlWriter writer = XmlWriter.create(stream, null);
		writeTo(writer);
		writer.close();
	}

	public void save(String path) {
		// try-with-resources closes the file even when saving throws.
		try (OutputStream out = new FileOutputStream(path)) {
			save(out);
		} catch (IOException e) {
			throw new app.convert.IOException2(e.getMessage(), e);
		}
	}
}
