/*
 * Models a markup document as a tree and fills it in two ways. loadXml and load clear the children
 * and run a SAX parser whose events TreeBuilder turns into nodes; the builder resolves namespace
 * prefixes itself from xmlns attributes and rebuilds the document type's declarations into a
 * subset string. readDocument instead pulls one node and its subtree from an XmlReaderBase without
 * inserting it. Every create method makes a node owned by this document, and importNode and
 * cloneNode copy through them. writeTo sends the children to an EventHandler in order.
 */
package app.schema.validate;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.ext.DefaultHandler2;

import a.a.a.x5.b.a.array.StringUtils2;
import app.collections.ObjectArrayList;
import app.convert.ArgumentException;
import app.convert.InvalidStateException;
import app.io.files.Stream;
import xml.schema.model.NameTable;

/**
 * The document node (node type 9): owns every node created through it, holds the top-level
 * children (at most one element) and loads markup into a tree.
 */
public class Document extends Node3 implements HasLastChild {
	private static final String XMLNS_NAMESPACE = "http://www.w3.org/2000/xmlns/";
	/**
	 * Shared with clones, so a cloned document interns its names to the same strings.
	 */
	private final NameTable nameTable;
	private SiblingLinkedNode lastChild;
	private EntityResolver resolver;
	private String baseUri = StringUtils2.EMPTY;
	private boolean preserveWhitespace;
	// The handler a ResultCollector registers to receive this document's results (one at a time);
	// kept as the object given, since the document itself never calls it.
	Object collector;

	public Document() {
		this(new NameTable());
	}

	public Document(NameTable nameTable) {
		super(null);
		this.nameTable = nameTable != null ? nameTable : new NameTable();
	}

	/**
	 * A navigator positioned on node.
	 */
	static NodeCursor createCursor(Node3 node) {
		return new NodeTestWrapper(node).createTest();
	}

	@Override
	public int getNodeType() {
		return 9;
	}

	@Override
	int getXPathType() {
		return 0;
	}

	public NameTable getNameTable() {
		return nameTable;
	}

	/** The table that interns this document's names; the same as getNameTable. */
	public NameTable getStringPool() {
		return nameTable;
	}

	public EntityResolver getResolver() {
		return resolver;
	}

	public void setResolver(EntityResolver value) {
		resolver = value;
	}

	/** Prepares a document type read; a document keeps no parse state, so there is nothing to do. */
	void initializeParse() {
	}

	/** What a document type read uses to resolve its declarations: this document's resolver. */
	Object getParseOptions() {
		return resolver;
	}

	public String getBaseUri() {
		return baseUri;
	}

	public boolean getPreserveWhitespace() {
		return preserveWhitespace;
	}

	public void setPreserveWhitespace(boolean value) {
		preserveWhitespace = value;
	}

	/** The document element: the one element among the top-level children, or null. */
	public Element2 getDocumentElement() {
		// The first element on the sibling chain is returned; with no element the walk ends in
		// null.
		for (Node3 n = getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element2)
				return (Element2) n;
		return null;
	}

	/** Same as getDocumentElement. */
	public Element2 getRoot() {
		return getDocumentElement();
	}

	/** The document type node among the top-level children, or null. */
	public ComplexElementDefinition getDoctype() {
		for (Node3 n = getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof ComplexElementDefinition)
				return (ComplexElementDefinition) n;
		return null;
	}

	// The document's own xml:space mode: 0 (none) unless whitespace is preserved.
	@Override
	int getXmlSpaceMode() {
		return preserveWhitespace ? 2 : 0;
	}

	@Override
	String getXmlLang() {
		return StringUtils2.EMPTY;
	}

	// Hooks raised around every change of the tree; a plain document has no listeners.
	void notifyInserting(Node3 node, Node3 newParent) {
	}

	void notifyInserted(Node3 node, Node3 newParent) {
	}

	void notifyRemoving(Node3 node, Node3 oldParent) {
	}

	void notifyRemoved(Node3 node, Node3 oldParent) {
	}

	public Element2 createElement(String name) {
		// splitName gives {prefix, local name}; a name without a colon gets an empty prefix, and
		// the namespace is empty here.
		String[] parts = splitName(name);
		return createElement(parts[0], parts[1], StringUtils2.EMPTY);
	}

	public Element2 createElement(String qualifiedName, String namespaceUri) {
		String[] parts = splitName(qualifiedName);
		return createElement(parts[0], parts[1], namespaceUri);
	}

	public Element2 createElement(String prefix, String localName, String namespaceUri) {
		return new Element2(prefix, localName, namespaceUri, this);
	}

	/** An attribute; a name with the prefix xmlns (or the name xmlns) gets the xmlns namespace. */
	public Attribute createAttribute(String name) {
		String[] parts = splitName(name);
		// xmlns:a and the bare name xmlns get the xmlns namespace. Every other name gets none,
		// since no prefix is resolved here.
		String ns = ("xmlns".equals(parts[0]) || (parts[0].length() == 0 && "xmlns".equals(parts[1])))
				? XMLNS_NAMESPACE : StringUtils2.EMPTY;
		return createAttribute(parts[0], parts[1], ns);
	}

	public Attribute createAttribute(String qualifiedName, String namespaceUri) {
		String[] parts = splitName(qualifiedName);
		return createAttribute(parts[0], parts[1], namespaceUri);
	}

	public Attribute createAttribute(String prefix, String localName, String namespaceUri) {
		return new Attribute(prefix, localName, namespaceUri, this);
	}

	public CharacterNode createTextNode(String text) {
		return new CharacterNode(3, text, this);
	}

	public CharacterNode createCDataSection(String data) {
		return new CharacterNode(4, data, this);
	}

	public CharacterNode createComment(String data) {
		return new CharacterNode(8, data, this);
	}

	public WhitespaceNode createWhitespace(String text) {
		return new WhitespaceNode(text, this);
	}

	public ProcessingInstructionNode createProcessingInstruction(String target, String data) {
		return new ProcessingInstructionNode(target, data, this);
	}

	/** Descendant elements named name ("*" for all) in document order. */
	public NodeList getElementsByTagName(String name) {
		ObjectArrayList found = new ObjectArrayList();
		// The list is filled in document order by collectElementsByName and wrapped as the result;
		// "*" is tested once here and passed down.
		collectElementsByName(name, "*".equals(name), found);
		return new NodeNavigator(this, found);
	}

	private static String[] splitName(String name) {
		// Null or empty names throw. No colon, or a colon at index 0, leaves the whole name as the
		// local name: :a gives {"", ":a"}, and a:b gives {"a", "b"}. Only the first colon splits,
		// so a:b:c gives {"a", "b:c"}.
		if (name == null || name.length() == 0)
			throw new ArgumentException("The name cannot be empty.");
		int colon = name.indexOf(':');
		if (colon <= 0)
			return new String[] { StringUtils2.EMPTY, name };
		return new String[] { name.substring(0, colon), name.substring(colon + 1) };
	}

	/** Replaces the children with the tree read from the markup text. */
	public void loadXml(String xml) {
		if (xml == null)
			throw new ArgumentException("xml");
		// The text goes to the parser as characters, so no byte decoding takes place.
		parse(new InputSource(new StringReader(xml)));
	}

	/** Replaces the children with the tree read from the stream (its encoding is detected). */
	public void load(InputStream stream) {
		if (stream == null)
			throw new ArgumentException("stream");
		parse(new InputSource(stream));
	}

	/** Reads the rest of stream and loads it. */
	public void load(Stream stream) {
		if (stream == null)
			throw new ArgumentException("stream");
		// The rest of the stream is copied into memory, stopping at the first read that returns 0
		// or less, and then parsed through the InputStream overload.
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int read;
		while ((read = stream.read(buffer, 0, buffer.length)) > 0)
			bytes.write(buffer, 0, read);
		load(new ByteArrayInputStream(bytes.toByteArray()));
	}

	/**
	 * Reads the node the reader stands on (or, before its first read, the next one) with its
	 * subtree into a new node of this document, which is not inserted anywhere; the reader is left
	 * after it. Null at the end of the input or on a node that starts nothing (an end tag).
	 */
	public Node3 readDocument(xml.schema.model.XmlReaderBase reader) {
		if (reader == null)
			throw new ArgumentException("reader");
		// Read state 0 is before the first read; 1 is reading.
		if (reader.getReadState() == 0 && !reader.moveToNextNode())
			return null;
		// Any state other than reading, such as the end of the input, gives null.
		if (reader.getReadState() != 1)
			return null;
		return readCurrent(reader);
	}

	// Builds the current node and moves the reader past it (past the end tag for an element).
	private Node3 readCurrent(xml.schema.model.XmlReaderBase reader) {
		Node3 result;
		// Node types follow the reader's numbering: 1 element, 3 text, 4 CDATA, 7 processing
		// instruction, 8 comment, 13 and 14 whitespace, 15 end tag.
		switch (reader.getNodeType()) {
		case 1: {
			Element2 element = createElement(reader.getPrefix(), reader.getLocalName(), reader.getNamespaceUri());
			int count = reader.getAttributeCount();
			for (int i = 0; i < count; i++) {
				// After skip(i), the reader's name and value are read as those of attribute i;
				// moveToElement then brings the reader back to the element so that isEmptyNode
				// asks about it.
				reader.skip(i);
				Attribute attribute = createAttribute(reader.getPrefix(), reader.getLocalName(), reader.getNamespaceUri());
				attribute.setValue(reader.getValue());
				element.setAttributeNode(attribute);
			}
			if (count > 0)
				reader.moveToElement();
			// Emptiness is read before the move, because it describes the start tag just read.
			boolean empty = reader.isEmptyNode();
			reader.moveToNextNode();
			if (!empty) {
				element.setEmpty(false);
				// Children are read recursively until the end tag (15) or the end of input. Each
				// readCurrent call leaves the reader on the node after what it built, so the loop
				// always advances.
				while (reader.getReadState() == 1 && reader.getNodeType() != 15) {
					Node3 child = readCurrent(reader);
					if (child != null)
						element.appendChildUnchecked(child, false);
				}
				// past the end tag
				reader.moveToNextNode();
			}
			// The element returns here and skips the move below, because its own reads have
			// already stepped past it.
			return element;
		}
		case 3:
			result = createTextNode(reader.getValue());
			break;
		case 4:
			result = createCDataSection(reader.getValue());
			break;
		case 8:
			result = createComment(reader.getValue());
			break;
		case 7:
			result = createProcessingInstruction(reader.getLocalName(), reader.getValue());
			break;
		case 13:
		case 14:
			result = createWhitespace(reader.getValue());
			break;
		default:
			// End tags, document types, declarations and entity ends make no node here.
			result = null;
			break;
		}
		// Every non-element node, including those that make no node, is stepped over here.
		reader.moveToNextNode();
		return result;
	}

	private void parse(InputSource source) {
		// Old children are removed first, so a parse that fails leaves the document empty or only
		// partly built.
		removeAllChildren();
		TreeBuilder builder = new TreeBuilder();
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// Namespaces are resolved here from the xmlns attributes, so the parser reports raw names.
			factory.setNamespaceAware(false);
			factory.setValidating(false);
			SAXParser parser = factory.newSAXParser();
			// The lexical handler receives comments, CDATA bounds and the document type's start
			// and end; the declaration handler receives entity declarations for the rebuilt
			// subset.
			parser.setProperty("http://xml.org/sax/properties/lexical-handler", builder);
			parser.setProperty("http://xml.org/sax/properties/declaration-handler", builder);
			parser.parse(source, builder);
		} catch (SAXException e) {
			throw new InvalidStateException("The markup could not be read: " + e.getMessage(), e);
		} catch (IOException e) {
			throw new InvalidStateException("The markup could not be read: " + e.getMessage(), e);
		} catch (javax.xml.parsers.ParserConfigurationException e) {
			throw new InvalidStateException("No markup parser is available: " + e.getMessage(), e);
		}
	}

	@Override
	public Node3 cloneNode(boolean deep) {
		// The copy shares the name table. With deep set, each top-level child is imported, so the
		// copy's nodes belong to the copy.
		Document copy = new Document(nameTable);
		copy.resolver = resolver;
		copy.baseUri = baseUri;
		copy.preserveWhitespace = preserveWhitespace;
		if (deep)
			for (Node3 n = getFirstChild(); n != null; n = n.getNextSibling())
				copy.appendChildUnchecked(copy.importNode(n), false);
		return copy;
	}

	/** A deep copy of node (from any document) owned by this document. */
	public Node3 importNode(Node3 node) {
		// An element's attributes go through this same switch as type 2 and are set on the copy.
		// Any type without a case, including a document, throws.
		switch (node.getNodeType()) {
		case 1: {
			Element2 e = (Element2) node;
			Element2 copy = createElement(e.getPrefix(), e.getNodeLocalName(), e.getNamespaceURI());
			for (int i = 0; i < e.getAttributes().size(); i++)
				copy.setAttributeNode((Attribute) importNode(e.getAttributes().item(i)));
			for (Node3 n = e.getFirstChild(); n != null; n = n.getNextSibling())
				copy.appendChildUnchecked(importNode(n), false);
			return copy;
		}
		case 2: {
			Attribute a = (Attribute) node;
			Attribute copy = createAttribute(a.getPrefix(), a.getNodeLocalName(), a.getNamespaceURI());
			copy.setValue(a.getValue());
			return copy;
		}
		case 3:
			return createTextNode(node.getValue());
		case 4:
			return createCDataSection(node.getValue());
		case 8:
			return createComment(node.getValue());
		case 7:
			return createProcessingInstruction(node.getNodeName(), node.getValue());
		case 13:
		case 14:
			return createWhitespace(node.getValue());
		default:
			throw new InvalidStateException(StringUtils2.formatMessage("Cannot import a node of type {0}.",
					Integer.valueOf(node.getNodeType())));
		}
	}

	@Override
	public void writeTo(EventHandler w) {
		writeChildren(w);
	}

	@Override
	public void writeChildren(EventHandler w) {
		for (Node3 n = getFirstChild(); n != null; n = n.getNextSibling())
			n.writeTo(w);
	}

	@Override
	public String getNodeLocalName() {
		return "#document";
	}

	@Override
	public String getNodeName() {
		return "#document";
	}

	@Override
	public SiblingLinkedNode getLastLinkedChild() {
		return lastChild;
	}

	@Override
	public void setLastLinkedChild(SiblingLinkedNode value) {
		lastChild = value;
	}

	/**
	 * Builds the tree from parser events. Each element opens a namespace scope, binds its xmlns
	 * attributes, and then resolves its own and its attributes' prefixes.
	 */
	private final class TreeBuilder extends DefaultHandler2 {
		/**
		 * startElement pushes a scope before binding the element's xmlns attributes, and
		 * endElement pops it, so a binding holds for the element and its descendants only.
		 */
		private final Source namespaces = new Source(nameTable);
		/**
		 * The node that new children are appended to; it starts at the document, moves down on
		 * startElement and moves up on endElement.
		 */
		private Node3 current = Document.this;
		private boolean inCData;
		/**
		 * Adjacent character events are joined here and become one node when anything else starts,
		 * so text the parser splits stays one node.
		 */
		private final StringBuilder text = new StringBuilder();
		// While the document type is read: its names and the declarations rebuilt as a subset
		private String[] doctype;
		private StringBuilder subset;

		private void flushText() {
			if (text.length() == 0)
				return;
			String s = text.toString();
			text.setLength(0);
			Node3 node;
			// CDATA text always becomes a section, even when it is whitespace only.
			if (inCData)
				node = createCDataSection(s);
			else if (s.trim().length() == 0)
				// Whitespace-only text is kept (as a whitespace node) only when whitespace is
				// preserved, and never at the top level.
				node = (current == Document.this || !preserveWhitespace) ? null : createWhitespace(s);
			else
				node = createTextNode(s);
			if (node != null)
				current.appendChildUnchecked(node, false);
		}

		@Override
		public void startElement(String uri, String localName, String qName, Attributes atts) {
			flushText();
			namespaces.pushScope();
			for (int i = 0; i < atts.getLength(); i++) {
				String name = atts.getQName(i);
				// Bindings are made before any name is resolved, so an element can use a prefix
				// declared on itself: in <a:x xmlns:a="u">, a resolves to u.
				if ("xmlns".equals(name))
					namespaces.addNamespace(StringUtils2.EMPTY, atts.getValue(i));
				else if (name.startsWith("xmlns:"))
					namespaces.addNamespace(name.substring(6), atts.getValue(i));
			}
			String[] parts = splitName(qName);
			Element2 element = createElement(parts[0], parts[1], resolve(parts[0], true));
			for (int i = 0; i < atts.getLength(); i++) {
				String[] an = splitName(atts.getQName(i));
				String ns;
				// xmlns attributes get their fixed namespace. Unprefixed attributes get none,
				// because a default namespace does not apply to attributes; prefixed ones are
				// resolved.
				if ("xmlns".equals(an[0]) || (an[0].length() == 0 && "xmlns".equals(an[1])))
					ns = XMLNS_NAMESPACE;
				else
					ns = an[0].length() == 0 ? StringUtils2.EMPTY : resolve(an[0], false);
				Attribute attribute = createAttribute(an[0], an[1], ns);
				attribute.setValue(atts.getValue(i));
				element.setAttributeNode(attribute);
			}
			current.appendChildUnchecked(element, false);
			current = element;
		}

		private String resolve(String prefix, boolean isElement) {
			String ns = namespaces.resolvePrefix(prefix);
			// An unbound empty prefix means no namespace; an unbound named prefix throws and stops
			// the parse.
			if (ns == null) {
				if (prefix.length() == 0)
					return StringUtils2.EMPTY;
				throw new InvalidStateException(StringUtils2.concatStrings("The prefix '", prefix,
						"' is not bound to a namespace."));
			}
			return ns;
		}

		@Override
		public void endElement(String uri, String localName, String qName) {
			flushText();
			// Text collected before the end tag goes into the element before current moves up.
			current = current.getParentNode();
			namespaces.popScope();
		}

		@Override
		public void characters(char[] ch, int start, int length) {
			text.append(ch, start, length);
		}

		@Override
		public void ignorableWhitespace(char[] ch, int start, int length) {
			text.append(ch, start, length);
		}

		@Override
		public void startCDATA() {
			flushText();
			inCData = true;
		}

		@Override
		public void endCDATA() {
			flushText();
			inCData = false;
		}

		@Override
		public void startDTD(String name, String publicId, String systemId) {
			flushText();
			doctype = new String[] { name, publicId, systemId };
			subset = new StringBuilder();
		}

		@Override
		public void internalEntityDecl(String name, String value) {
			// Parameter entities, whose names start with %, are left out of the rebuilt subset.
			if (subset != null && !name.startsWith("%"))
				subset.append("<!ENTITY ").append(name).append(' ').append(quote(value)).append('>');
		}

		@Override
		public void externalEntityDecl(String name, String publicId, String systemId) {
			if (subset != null && !name.startsWith("%"))
				subset.append("<!ENTITY ").append(name).append(externalId(publicId, systemId)).append('>');
		}

		@Override
		public void unparsedEntityDecl(String name, String publicId, String systemId, String notationName) {
			if (subset != null)
				subset.append("<!ENTITY ").append(name).append(externalId(publicId, systemId)).append(" NDATA ")
						.append(notationName).append('>');
		}

		@Override
		public void notationDecl(String name, String publicId, String systemId) {
			if (subset != null)
				subset.append("<!NOTATION ").append(name).append(externalId(publicId, systemId)).append('>');
		}

		private String quote(String value) {
			// Double quotes are used unless the value holds one, in which case single quotes are
			// used: a"b becomes 'a"b'.
			return value.indexOf('"') < 0 ? "\"" + value + "\"" : "'" + value + "'";
		}

		private String externalId(String publicId, String systemId) {
			if (publicId != null)
				return " PUBLIC " + quote(publicId) + (systemId != null ? " " + quote(systemId) : "");
			// A SYSTEM form with no system id gets an empty literal.
			return " SYSTEM " + quote(systemId == null ? "" : systemId);
		}

		@Override
		public void endDTD() {
			// The document type node is added where the parser reports its end; its subset is null
			// when no declaration was collected.
			if (doctype != null) {
				String declarations = subset.length() == 0 ? null : subset.toString();
				String[] names = doctype;
				doctype = null;
				subset = null;
				current.appendChildUnchecked(new ComplexElementDefinition(names[0], names[1], names[2], declarations,
						Document.this), false);
			}
		}

		@Override
		public void comment(char[] ch, int start, int length) {
			if (doctype != null)
				return; // comments inside the document type are not nodes
			flushText();
			current.appendChildUnchecked(createComment(new String(ch, start, length)), false);
		}

		@Override
		public void processingInstruction(String target, String data) {
			if (doctype != null)
				return; // instructions inside the document type are not nodes
			flushText();
			current.appendChildUnchecked(createProcessingInstruction(target, data), false);
		}

		@Override
		public InputSource resolveEntity(String name, String publicId, String baseURI, String systemId) {
			// External entities and DTDs are not fetched; they read as empty.
			return new InputSource(new StringReader(""));
		}

		@Override
		public void endDocument() {
			// Trailing text is flushed here, and whitespace-only text at the top level is dropped.
			flushText();
		}
	}
}
