/*
 * Turns XML text into a flat list of nodes and then walks that list as a pull reader. The first
 * moveToNextNode calls ensureParsed, which reads the whole input and records any XML declaration
 * through readDeclaration. It then runs a namespace-aware SAX parse, and EventBuilder turns the
 * parser's events into Node records carrying depth, position, attributes and the namespace Scope
 * in force. After that, index and attributeIndex select the current node and attribute, and every
 * getter reads from the record they point at. state gates all of it: node() returns nothing unless
 * state is 1, and once parsing fails, the end is reached or close runs, moves return false.
 */
package xml.schema.model;

import app.convert.IndexException;
import app.convert.InvalidOperationException;
import app.core.lib.runtime.compat.system.array.StringUtil;
import app.io.AbstractReader;
import app.io.StringReader;
import app.xml.parse.XmlException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.ext.DefaultHandler2;

/**
 * The reader that EntityReader drives (the XmlTextReader core): it reads XML text node by node.
 * Node types: 1 element, 2 attribute, 3 text, 4 CDATA, 7 processing instruction, 8 comment,
 * 10 document type, 13 whitespace, 15 end element, 17 XML declaration. Read states (getLevel):
 * 0 initial, 1 interactive, 2 error, 3 end of file, 4 closed.
 *
 * <p>The platform's SAX parser reads the whole text on the first move; internal entities come back
 * expanded, so no entity reference node is reported. A fragment (the constructor with a node type)
 * may have several top-level nodes.</p>
 */
final class EntityCore extends XmlReaderBase implements VersionTriple, NamespaceContext, SchemaAware
{
    /**
     * Attributes that declare namespaces get this URI, whatever URI the parser reports for them.
     */
    static final String XMLNS_NAMESPACE = "http://www.w3.org/2000/xmlns/";
    /**
     * lookupNamespace answers the xml prefix with this without consulting any scope.
     */
    static final String XML_NAMESPACE = "http://www.w3.org/XML/1998/namespace";
    /** The element that a fragment is wrapped in for parsing; its events are not reported. */
    private static final String FRAGMENT_ROOT = "xml-fragment-root-5e1f";

    /**
     * One attribute of a node; also used for the pseudo-attributes of a declaration and for the
     * PUBLIC and SYSTEM ids of a document type.
     */
    private static final class Attr
    {
        String prefix;
        String localName;
        String namespaceUri;
        String value;
    }

    /**
     * One entry of the node list. attributes is set only for elements, document types and the
     * declaration. empty is set only on elements whose end node was folded away. line and column
     * are the parser's position, or where a text run started.
     */
    private static final class Node
    {
        int type;
        String prefix = StringUtil.EMPTY;
        String localName = StringUtil.EMPTY;
        String namespaceUri = StringUtil.EMPTY;
        String value = StringUtil.EMPTY;
        /**
         * An element and its end node share a depth, its content is one deeper, and the top-level
         * nodes of a fragment are at 0.
         */
        int depth;
        boolean empty;
        int line;
        int column;
        List<Attr> attributes;
        /** The namespace bindings in scope: the element's own ones over its parent's. */
        Scope scope;
    }

    /**
     * A chain of prefix-to-URI maps. Each element gets a new link whose parent is the enclosing
     * element's, so an inner xmlns:p hides an outer one.
     */
    private static final class Scope
    {
        final Scope parent;
        final Map<String, String> bindings = new HashMap<String, String>();

        Scope(Scope parent)
        {
            this.parent = parent;
        }

        /**
         * Walks from the innermost link outward, and the nearest link holding the prefix wins. The
         * default namespace is stored under the empty prefix, and the result is null when no link
         * binds it.
         */
        String lookup(String prefix)
        {
            for (Scope s = this; s != null; s = s.parent)
            {
                if (s.bindings.containsKey(prefix))
                {
                    return s.bindings.get(prefix);
                }
            }
            return null;
        }
    }

    private final ReadOptions options;
    /**
     * True for every mode but 9. A fragment is parsed inside a wrapper element, so it may hold
     * several top-level nodes or plain text.
     */
    private final boolean fragment;
    /**
     * The constructors set exactly one of source and content; on the first move ensureParsed reads
     * source to the end into content.
     */
    private AbstractReader source;
    private String content;
    /**
     * Null until ensureParsed runs; getSource and finishEntity use it to tell whether parsing has
     * happened.
     */
    private List<Node> nodes;
    /**
     * Position in nodes: -1 before the first move, and nodes.size() once the end is reached.
     */
    private int index = -1;
    /**
     * One of the read states listed in the class comment; it starts at 0.
     */
    private int state;
    /** The attribute the reader is on, or -1 on the node itself. */
    private int attributeIndex = -1;
    /** True after readAttributeValue moved into the current attribute's value. */
    private boolean inAttributeValue;

    // Reading options that EntityReader hands on to the readers of expanded entities.
    private boolean rootFlag;
    /**
     * These values are stored and returned through their accessors only; nothing in the reading
     * path of this class reads them.
     */
    private boolean expandedFlag;
    private boolean pendingFlag = true;
    private int lineSpan;
    private IndexException attributes;

    /**
     * Reads a fragment of the given node type (1 element content, 9 a document); the context
     * supplies the name table and the entities.
     */
    public EntityCore(String content, int mode, ReadOptions context)
    {
        // Without a context a default ReadOptions is made. A null content reads as empty text, so
        // ensureParsed never falls back to a source for this constructor.
        this.options = context != null ? context : new ReadOptions();
        this.content = content == null ? StringUtil.EMPTY : content;
        // Mode 9 is a document; every other mode, including the 1 named above, is parsed as a
        // fragment.
        this.fragment = mode != 9;
    }

    public EntityCore(String baseUri, AbstractReader source)
    {
        // Gets a fresh NameTable and the given base URI; content stays null, so the source is only
        // read on the first move.
        this.options = new ReadOptions(new NameTable(), null, baseUri);
        this.source = source;
        this.fragment = false;
    }

    // ---- parsing ---------------------------------------------------------------------------

    private void ensureParsed()
    {
        // Parsing runs once. Later calls return at once because nodes is already set, even when
        // the first run threw.
        if (nodes != null)
        {
            return;
        }
        nodes = new ArrayList<Node>();
        String text = content;
        if (text == null)
        {
            // The source is drained in one go and kept in content, so that startDTD can find the
            // internal subset in the same text.
            text = source != null ? source.readToEnd() : StringUtil.EMPTY;
            content = text;
        }
        // A leading byte order mark is dropped so the declaration test at position 0 can match.
        if (text.length() > 0 && text.charAt(0) == '\uFEFF')
        {
            text = text.substring(1);
        }
        // For a fragment the declaration is cut off before wrapping, because a declaration inside
        // the wrapper element would not be well-formed. A document keeps it, and SAX reads it
        // without reporting it as an event.
        int bodyStart = readDeclaration(text);
        // For example, the fragment text a<b/> becomes
        // <xml-fragment-root-5e1f>a<b/></xml-fragment-root-5e1f>, and EventBuilder swallows the
        // wrapper's start and end tags.
        String markup = fragment
                ? "<" + FRAGMENT_ROOT + ">" + text.substring(bodyStart) + "</" + FRAGMENT_ROOT + ">"
                : text;
        // An empty or all-whitespace document yields no nodes, so the first move reports end of
        // file instead of a parse error.
        if (!fragment && text.trim().length() == 0)
        {
            return;
        }
        EventBuilder builder = new EventBuilder();
        try
        {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            // Namespace awareness supplies the uri for elements and attributes. The
            // namespace-prefixes feature keeps xmlns attributes in the attribute list, which
            // startElement needs to build each Scope.
            factory.setNamespaceAware(true);
            factory.setFeature("http://xml.org/sax/features/namespace-prefixes", true);
            // External DTDs and entities are never fetched.
            for (String feature : new String[] { "http://apache.org/xml/features/nonvalidating/load-external-dtd",
                    "http://xml.org/sax/features/external-general-entities", "http://xml.org/sax/features/external-parameter-entities" })
            {
                // Each feature is set on its own, so a parser that rejects one still gets the
                // others.
                try
                {
                    factory.setFeature(feature, false);
                }
                catch (Exception e)
                {
                    // the platform's parser does not know the feature
                }
            }
            SAXParser parser = factory.newSAXParser();
            // The lexical handler is what delivers comments, CDATA bounds and the DTD events;
            // without it those EventBuilder methods would never be called.
            parser.setProperty("http://xml.org/sax/properties/lexical-handler", builder);
            parser.parse(new InputSource(new java.io.StringReader(markup)), builder);
        }
        catch (SAXParseException e)
        {
            // Any failure leaves state at 2, so later moves return false; the nodes added before
            // the failure stay in the list. The parser's line and column are passed on with the
            // message.
            state = 2;
            throw new XmlException(e.getMessage(), e.getLineNumber(), e.getColumnNumber());
        }
        catch (SAXException e)
        {
            state = 2;
            throw new XmlException(e.getMessage());
        }
        catch (Exception e)
        {
            // Any other exception also becomes an XmlException, for example a problem configuring
            // the factory. String.valueOf turns a null message into text.
            state = 2;
            throw new XmlException(String.valueOf(e.getMessage()));
        }
    }

    /**
     * Adds the XML (or text) declaration as a node of type 17 with its pseudo-attributes, and
     * returns where the text after it starts.
     */
    private int readDeclaration(String text)
    {
        // Only '<?xml' followed by whitespace at position 0 counts, so an instruction such as
        // <?xml-stylesheet ...?> is left to the parser.
        if (!text.startsWith("<?xml") || text.length() < 6 || !Character.isWhitespace(text.charAt(5)))
        {
            return 0;
        }
        // Without a closing ?> nothing is recorded, and the parser is left to handle the text.
        int end = text.indexOf("?>");
        if (end < 0)
        {
            return 0;
        }
        Node node = new Node();
        node.type = 17;
        node.localName = "xml";
        // The value is everything between '<?xml' and '?>', trimmed. For <?xml version="1.0"
        // encoding='UTF-8'?> it is version="1.0" encoding='UTF-8'.
        node.value = text.substring(5, end).trim();
        node.line = 1;
        node.column = 3;
        node.attributes = new ArrayList<Attr>();
        // Each name="value" or name='value' pair becomes an attribute. Group 3 holds a
        // double-quoted value and group 4 a single-quoted one, so the example above gives
        // version=1.0 and encoding=UTF-8.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("([A-Za-z]+)\\s*=\\s*(\"([^\"]*)\"|'([^']*)')").matcher(node.value);
        while (m.find())
        {
            Attr attr = new Attr();
            attr.prefix = StringUtil.EMPTY;
            attr.localName = m.group(1);
            attr.namespaceUri = StringUtil.EMPTY;
            attr.value = m.group(3) != null ? m.group(3) : m.group(4);
            node.attributes.add(attr);
        }
        nodes.add(node);
        // Returns the index just past '?>', where the text to be wrapped as a fragment begins.
        return end + 2;
    }

    /**
     * The internal subset of the document type declaration in the text (XML 1.0, section 2.8): what
     * stands between its '[' and the matching ']', or empty when it has none.
     */
    static String internalSubsetOf(String text)
    {
        // Only the first <!DOCTYPE in the text is examined; null text gives an empty result.
        int start = text == null ? -1 : text.indexOf("<!DOCTYPE");
        if (start < 0)
        {
            return StringUtil.EMPTY;
        }
        // Starts just after the nine characters of '<!DOCTYPE'.
        int i = start + 9;
        // The name and the external id come first; quoted literals may hold '[' or '>'.
        while (i < text.length() && text.charAt(i) != '[' && text.charAt(i) != '>')
        {
            char c = text.charAt(i);
            // A quoted id is jumped over whole, so in <!DOCTYPE a SYSTEM "x[y" [...]> the '['
            // inside the quotes does not open the subset.
            i = (c == '"' || c == '\'') ? skipPast(text, String.valueOf(c), i + 1) : i + 1;
        }
        // Reaching '>' first, or the end of the text, means there is no internal subset.
        if (i >= text.length() || text.charAt(i) != '[')
        {
            return StringUtil.EMPTY;
        }
        int begin = i + 1;
        i = begin;
        while (i < text.length())
        {
            char c = text.charAt(i);
            // The first ']' outside a literal, comment or processing instruction closes the
            // subset; for [<!ENTITY e "]">] the result is <!ENTITY e "]">.
            if (c == ']')
            {
                return text.substring(begin, i);
            }
            if (c == '"' || c == '\'')
            {
                i = skipPast(text, String.valueOf(c), i + 1);
            }
            else if (text.startsWith("<!--", i))
            {
                i = skipPast(text, "-->", i + 4);
            }
            else if (text.startsWith("<?", i))
            {
                i = skipPast(text, "?>", i + 2);
            }
            else
            {
                i++;
            }
        }
        // An unterminated subset runs to the end of the text.
        return text.substring(begin);
    }

    private static int skipPast(String text, String end, int from)
    {
        int at = text.indexOf(end, from);
        // When end is not found the result is text.length(), which ends every caller's scan loop.
        return at < 0 ? text.length() : at + end.length();
    }

    /**
     * For "x:a" prefixOf gives "x" and localOf gives "a". A name without a colon has an empty
     * prefix and is its own local name.
     */
    private static String prefixOf(String qName)
    {
        int colon = qName.indexOf(':');
        return colon < 0 ? StringUtil.EMPTY : qName.substring(0, colon);
    }

    private static String localOf(String qName)
    {
        int colon = qName.indexOf(':');
        return colon < 0 ? qName : qName.substring(colon + 1);
    }

    /** Turns the parser's events into the node list. */
    private final class EventBuilder extends DefaultHandler2
    {
        private final StringBuilder text = new StringBuilder();
        private Locator locator;
        /**
         * -1 means outside the wrapper of a fragment, where text, comments and instructions are
         * dropped. The wrapper's start tag raises it to 0.
         */
        private int depth = fragment ? -1 : 0;
        /**
         * The root link holds no bindings and is never popped.
         */
        private Scope scope = new Scope(null);
        private boolean inCData;
        private boolean inDtd;
        private int textLine;
        private int textColumn;
        /** The element whose start was the last node added, while it may still turn out empty. */
        private Node openStart;

        /**
         * Every node goes through add, which stamps the current depth, scope and parser position
         * and clears openStart. Any node added after a start tag therefore marks that element as
         * not empty.
         */
        private Node add(int type)
        {
            Node node = new Node();
            node.type = type;
            node.depth = depth;
            node.scope = scope;
            if (locator != null)
            {
                node.line = locator.getLineNumber();
                node.column = locator.getColumnNumber();
            }
            nodes.add(node);
            openStart = null;
            return node;
        }

        /**
         * Records the position only for the first chunk of a text run, since the parser may
         * deliver one run in several characters calls.
         */
        private void markText()
        {
            if (text.length() == 0 && locator != null)
            {
                textLine = locator.getLineNumber();
                textColumn = locator.getColumnNumber();
            }
        }

        /**
         * Called before every non-text event, so each text run is emitted as one node in document
         * order. A run of only whitespace becomes type 13, CDATA content type 4, and anything else
         * type 3.
         */
        private void flushText()
        {
            if (text.length() == 0)
            {
                return;
            }
            String value = text.toString();
            text.setLength(0);
            if (depth < 0)
            {
                return;
            }
            Node node = add(inCData ? 4 : (value.trim().length() == 0 ? 13 : 3));
            node.value = value;
            // The position is where the run began, not where add found the parser.
            node.line = textLine;
            node.column = textColumn;
        }

        @Override
        public void setDocumentLocator(Locator locator)
        {
            this.locator = locator;
        }

        @Override
        public void startElement(String uri, String localName, String qName, Attributes atts)
        {
            flushText();
            // The wrapper's start tag opens the fragment content at depth 0 and is never recorded
            // itself.
            if (depth < 0 && FRAGMENT_ROOT.equals(qName))
            {
                depth = 0;
                return;
            }
            // The new scope is pushed before the attributes are read, so the element's own xmlns
            // declarations land in it.
            scope = new Scope(scope);
            List<Attr> list = new ArrayList<Attr>();
            for (int i = 0; i < atts.getLength(); i++)
            {
                String name = atts.getQName(i);
                Attr attr = new Attr();
                attr.prefix = prefixOf(name);
                attr.localName = localOf(name);
                // xmlns alone declares the default namespace, stored under the empty prefix;
                // xmlns:p declares p. Both kinds take XMLNS_NAMESPACE as their namespace URI.
                boolean declaration = "xmlns".equals(name) || "xmlns".equals(attr.prefix);
                attr.namespaceUri = declaration ? XMLNS_NAMESPACE : atts.getURI(i);
                attr.value = atts.getValue(i);
                if (declaration)
                {
                    scope.bindings.put("xmlns".equals(name) ? StringUtil.EMPTY : attr.localName, attr.value);
                }
                list.add(attr);
            }
            Node node = add(1);
            node.prefix = prefixOf(qName);
            node.localName = localOf(qName);
            node.namespaceUri = uri == null ? StringUtil.EMPTY : uri;
            node.attributes = list;
            node.scope = scope;
            openStart = node;
            // Depth rises after the element is added, so its content is one deeper. Its end node
            // is added after depth falls again and so matches the start.
            depth++;
        }

        @Override
        public void endElement(String uri, String localName, String qName)
        {
            // The wrapper's end tag flushes trailing text at depth 0, then returns depth to -1 so
            // nothing after it is kept.
            if (depth == 0 && fragment && FRAGMENT_ROOT.equals(qName))
            {
                flushText();
                depth = -1;
                return;
            }
            // Captured before flushText empties the buffer.
            boolean hadText = text.length() > 0;
            flushText();
            depth--;
            Node start = openStart;
            // <a></a> thus reads like <a/>: a single element node with empty set and no end node.
            // A comment or child between the tags would have cleared openStart and kept the end
            // node.
            if (start != null && !hadText)
            {
                // Nothing came between the start and the end, so it reads as an empty element.
                start.empty = true;
                openStart = null;
            }
            else
            {
                Node node = add(15);
                node.prefix = prefixOf(qName);
                node.localName = localOf(qName);
                node.namespaceUri = uri == null ? StringUtil.EMPTY : uri;
            }
            // Pops back to the enclosing element's scope; the root link has no parent and stays.
            scope = scope.parent != null ? scope.parent : scope;
        }

        @Override
        public void characters(char[] ch, int start, int length)
        {
            // Characters inside the DTD are not content and are dropped.
            if (inDtd)
            {
                return;
            }
            markText();
            text.append(ch, start, length);
        }

        @Override
        public void ignorableWhitespace(char[] ch, int start, int length)
        {
            // Ignorable whitespace is buffered like any other text, so it turns into a type 13
            // node.
            characters(ch, start, length);
        }

        @Override
        public void startDTD(String name, String publicId, String systemId)
        {
            flushText();
            Node node = add(10);
            node.localName = name;
            // The value of a document type node is its internal subset.
            node.value = internalSubsetOf(content);
            node.attributes = new ArrayList<Attr>();
            // The public and system ids become attributes named PUBLIC and SYSTEM, each present
            // only when the declaration gives it.
            if (publicId != null)
            {
                Attr attr = new Attr();
                attr.prefix = StringUtil.EMPTY;
                attr.localName = "PUBLIC";
                attr.namespaceUri = StringUtil.EMPTY;
                attr.value = publicId;
                node.attributes.add(attr);
            }
            if (systemId != null)
            {
                Attr attr = new Attr();
                attr.prefix = StringUtil.EMPTY;
                attr.localName = "SYSTEM";
                attr.namespaceUri = StringUtil.EMPTY;
                attr.value = systemId;
                node.attributes.add(attr);
            }
            // Until endDTD, characters and comments are ignored, so the subset's declarations
            // never turn into nodes.
            inDtd = true;
        }

        @Override
        public void endDTD()
        {
            inDtd = false;
        }

        @Override
        public void startCDATA()
        {
            // Text before the section is flushed first, so the section becomes a node of its own.
            flushText();
            inCData = true;
        }

        @Override
        public void endCDATA()
        {
            // An empty <![CDATA[]]> delivers no characters, so a type 4 node with an empty value
            // is added here to keep it. flushText then runs while inCData is still true, so
            // buffered text is typed 4.
            if (text.length() == 0 && depth >= 0)
            {
                add(4);
            }
            flushText();
            inCData = false;
        }

        @Override
        public void comment(char[] ch, int start, int length)
        {
            if (inDtd)
            {
                return;
            }
            flushText();
            if (depth < 0)
            {
                return;
            }
            add(8).value = new String(ch, start, length);
        }

        @Override
        public void processingInstruction(String target, String data)
        {
            flushText();
            if (depth < 0)
            {
                return;
            }
            // The target becomes the local name and the data the value, which is empty when the
            // parser gives null.
            Node node = add(7);
            node.localName = target;
            node.value = data == null ? StringUtil.EMPTY : data;
        }

        @Override
        public void endDocument()
        {
            // Flushes any text left in the buffer; at depth -1 it is discarded.
            flushText();
        }
    }

    // ---- the current node ------------------------------------------------------------------

    private Node node()
    {
        // Nothing is current unless state is 1. Before the first move, at the end, after an error
        // or after close, every getter sees null and returns its empty default.
        return state == 1 && index >= 0 && index < nodes.size() ? nodes.get(index) : null;
    }

    private Attr attribute()
    {
        Node node = node();
        // Null on the node itself, where attributeIndex is -1, or when the node has no such
        // attribute.
        return node != null && node.attributes != null && attributeIndex >= 0 && attributeIndex < node.attributes.size()
                ? node.attributes.get(attributeIndex) : null;
    }

    @Override
    public String getValue()
    {
        Attr attr = attribute();
        if (attr != null)
        {
            return attr.value;
        }
        Node node = node();
        // Elements and end elements have no value. On an attribute, and inside its value, the
        // attribute's value is returned.
        return node == null || node.type == 1 || node.type == 15 ? StringUtil.EMPTY : node.value;
    }

    @Override
    public boolean isEmptyNode()
    {
        Node node = node();
        // False while positioned on an attribute of an empty element.
        return node != null && attributeIndex < 0 && node.type == 1 && node.empty;
    }

    @Override
    public void skip(int attribute)
    {
        Node node = node();
        int count = node == null || node.attributes == null ? 0 : node.attributes.size();
        // Also out of range before the first move, when there is no node and so no attributes.
        if (attribute < 0 || attribute >= count)
        {
            throw new app.convert.ArgumentOutOfRangeException();
        }
        attributeIndex = attribute;
        inAttributeValue = false;
    }

    private int findAttribute(String qualifiedName, String localName, String namespaceUri)
    {
        Node node = node();
        if (node == null || node.attributes == null)
        {
            return -1;
        }
        for (int i = 0; i < node.attributes.size(); i++)
        {
            Attr attr = node.attributes.get(i);
            // With a qualified name, the attribute's prefix:local form (just local when
            // unprefixed) must match exactly. Otherwise the local name and the namespace URI must
            // match, with a null URI counting as empty. The first match in document order wins.
            if (qualifiedName != null)
            {
                String name = attr.prefix.length() == 0 ? attr.localName : attr.prefix + ":" + attr.localName;
                if (name.equals(qualifiedName))
                {
                    return i;
                }
            }
            else if (attr.localName.equals(localName) && StringUtil.isEqual(attr.namespaceUri, namespaceUri == null ? StringUtil.EMPTY : namespaceUri))
            {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean moveToAttribute(String name)
    {
        int i = findAttribute(name, null, null);
        if (i < 0)
        {
            return false;
        }
        attributeIndex = i;
        inAttributeValue = false;
        return true;
    }

    @Override
    public boolean moveToAttributeNs(String localName, String namespaceUri)
    {
        int i = findAttribute(null, localName, namespaceUri);
        if (i < 0)
        {
            return false;
        }
        attributeIndex = i;
        inAttributeValue = false;
        return true;
    }

    @Override
    public boolean moveToElement()
    {
        // Returns false when the reader is already on the element itself, and changes nothing.
        if (attributeIndex < 0)
        {
            return false;
        }
        attributeIndex = -1;
        inAttributeValue = false;
        return true;
    }

    @Override
    public boolean moveToFirstAttribute()
    {
        Node node = node();
        if (node == null || node.attributes == null || node.attributes.isEmpty())
        {
            return false;
        }
        attributeIndex = 0;
        inAttributeValue = false;
        return true;
    }

    @Override
    public boolean moveToNextAttribute()
    {
        Node node = node();
        // On the element itself attributeIndex is -1, so the first call moves to attribute 0.
        if (node == null || node.attributes == null || attributeIndex + 1 >= node.attributes.size())
        {
            return false;
        }
        attributeIndex++;
        inAttributeValue = false;
        return true;
    }

    @Override
    public boolean moveToNextNode()
    {
        // After an error, at end of file or once closed, no further move is made.
        if (state == 3 || state == 4 || state == 2)
        {
            return false;
        }
        // Parsing happens here on the first move; an XmlException thrown from it leaves state at
        // 2.
        ensureParsed();
        state = 1;
        // Each move leaves any attribute and returns to node level.
        attributeIndex = -1;
        inAttributeValue = false;
        index++;
        if (index >= nodes.size())
        {
            // index stops at nodes.size(), and state 3 makes every later call return false at
            // once.
            index = nodes.size();
            state = 3;
            return false;
        }
        return true;
    }

    @Override
    public boolean readAttributeValue()
    {
        // Works once per attribute: a second call returns false until an attribute move resets
        // inAttributeValue.
        if (attribute() == null || inAttributeValue)
        {
            return false;
        }
        inAttributeValue = true;
        return true;
    }

    @Override
    public String lookupNamespace(String prefix)
    {
        // A null prefix means the default namespace; xml and xmlns are answered without any scope.
        String key = prefix == null ? StringUtil.EMPTY : prefix;
        if ("xml".equals(key))
        {
            return XML_NAMESPACE;
        }
        if ("xmlns".equals(key))
        {
            return XMLNS_NAMESPACE;
        }
        Node node = node();
        // On an attribute this uses the owning element's scope. An end element node carries the
        // element's own scope, because it is added before the scope is popped.
        return node == null || node.scope == null ? null : node.scope.lookup(key);
    }

    /** Entities come back expanded, so there is never a reference to resolve here. */
    @Override
    public void expandEntity()
    {
        throw new InvalidOperationException("The current node is not an Entity Reference");
    }

    @Override
    public ReadOptions getOptions()
    {
        return options;
    }

    @Override
    public void close()
    {
        state = 4;
        attributeIndex = -1;
        inAttributeValue = false;
        if (source != null)
        {
            source.close();
        }
    }

    @Override
    public String lookupAttribute(String name)
    {
        int i = findAttribute(name, null, null);
        // node() cannot be null here, because findAttribute found a match on it.
        return i < 0 ? null : node().attributes.get(i).value;
    }

    @Override
    public String lookupAttributeNs(String localName, String ns)
    {
        int i = findAttribute(null, localName, ns);
        return i < 0 ? null : node().attributes.get(i).value;
    }

    @Override
    public int getAttributeCount()
    {
        Node node = node();
        return node == null || node.attributes == null ? 0 : node.attributes.size();
    }

    @Override
    public String getNamespaceUri()
    {
        Attr attr = attribute();
        if (attr != null)
        {
            // Inside an attribute value the reader is on a text node, which has no name or
            // namespace; getLocalName and getPrefix follow the same rule.
            return inAttributeValue ? StringUtil.EMPTY : attr.namespaceUri;
        }
        Node node = node();
        return node == null ? StringUtil.EMPTY : node.namespaceUri;
    }

    @Override
    public int getDepth()
    {
        Node node = node();
        if (node == null)
        {
            return 0;
        }
        // An attribute is one level below its element and its value text two below. For example,
        // an attribute of a depth 1 element reports 2, and its value reports 3.
        return node.depth + (attributeIndex >= 0 ? (inAttributeValue ? 2 : 1) : 0);
    }

    /** True at the end of the input. */
    @Override
    public boolean isEndOfFile()
    {
        return state == 3;
    }

    @Override
    public String getLocalName()
    {
        Attr attr = attribute();
        if (attr != null)
        {
            return inAttributeValue ? StringUtil.EMPTY : attr.localName;
        }
        Node node = node();
        return node == null ? StringUtil.EMPTY : node.localName;
    }

    @Override
    public String getPrefix()
    {
        Attr attr = attribute();
        if (attr != null)
        {
            return inAttributeValue ? StringUtil.EMPTY : attr.prefix;
        }
        Node node = node();
        return node == null ? StringUtil.EMPTY : node.prefix;
    }

    @Override
    public NameTable getTree()
    {
        return options.getNameTable();
    }

    @Override
    public String getBaseUri()
    {
        return options.getBaseUri();
    }

    @Override
    public int getNodeType()
    {
        // 0 when no node is current.
        if (node() == null)
        {
            return 0;
        }
        if (attributeIndex >= 0)
        {
            // An attribute reads as type 2 and its value as text, type 3.
            return inAttributeValue ? 3 : 2;
        }
        return node().type;
    }

    @Override
    public int getReadState()
    {
        return state;
    }

    // ---- line information ------------------------------------------------------------------

    @Override
    public boolean isAvailable()
    {
        return true;
    }

    /** The line of the current node. */
    @Override
    public int getOffset()
    {
        Node node = node();
        return node == null ? 0 : node.line;
    }

    @Override
    public int getPosition()
    {
        Node node = node();
        // The column the parser reported: 3 for the declaration, and the start of the run for
        // text.
        return node == null ? 0 : node.column;
    }

    // ---- what EntityReader hands on to the readers of expanded entities ----------------------

    /** The text not yet read; the whole input is read at the first move, so none is left then. */
    public AbstractReader getSource()
    {
        // Before parsing, the string constructor's content or the untouched source is handed back.
        // Afterwards all input has been consumed, so an empty reader is returned.
        if (nodes == null && content != null)
        {
            return new StringReader(content);
        }
        if (nodes == null && source != null)
        {
            return source;
        }
        return new StringReader(StringUtil.EMPTY);
    }

    /** Skips the text declaration at the start of an entity's text. */
    public void finishEntity()
    {
        // Acts only before the first move. It parses early and, when the first node is the
        // declaration, sets index to 0 so that the next moveToNextNode lands on index 1, past it.
        // state stays 0, so no node is current yet.
        if (state != 0)
        {
            return;
        }
        ensureParsed();
        if (!nodes.isEmpty() && nodes.get(0).type == 17)
        {
            index = 0;
        }
    }

    public boolean hasEntityFlag()
    {
        return true;
    }

    public boolean isExpandedFlag()
    {
        return expandedFlag;
    }

    public void setExpandedFlag(boolean value)
    {
        this.expandedFlag = value;
    }

    public boolean isRootFlag()
    {
        return rootFlag;
    }

    public void setRootFlag(boolean value)
    {
        this.rootFlag = value;
    }

    public boolean isPendingFlag()
    {
        return pendingFlag;
    }

    public void setPendingFlag(boolean value)
    {
        this.pendingFlag = value;
    }

    public int countPending()
    {
        return lineSpan;
    }

    public void setLineSpan(int value)
    {
        this.lineSpan = value;
    }

    public IndexException getAttributes()
    {
        return attributes;
    }

    public void setAttributes(IndexException value)
    {
        this.attributes = value;
    }
}
