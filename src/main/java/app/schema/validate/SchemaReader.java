/*
 * Wraps another Reader, forwarding every navigation and node call to it, and validates as advance
 * moves forward. Each start element pushes a Frame onto a stack and each end pops one, so the top
 * frame is always the innermost open element, and text nodes collect in that top frame. When an
 * element whose xsi:type named a ValueType ends, its collected text is parsed as that type. Every
 * problem goes through report, which either hands a ParseContext3 to the listeners or throws.
 * Assessment runs only when setValidationType has selected 1 or 4, and 1 is the default.
 */
package app.schema.validate;

import a.a.a.x5.b.a.array.StringUtils2;
import app.convert.EncodingException;
import app.errors.xml.XmlSchemaException;
import java.util.ArrayList;
import xml.schema.model.SchemaType;
import xml.schema.model.ValueType;

/**
 * The XML Schema validating reader a ValidatingReader reads through (XML Structures, section
 * 3.3.4, schema-validity assessment of elements): it passes on the nodes of the DTD validating
 * reader it wraps and assesses the elements against the schema documents of its schema set. The
 * schema documents of this set declare no elements, so an element is assessed only by what the
 * instance itself names: xsi:type gives it a built-in simple type (or anyType), whose value its
 * text must be. xsi:nil="true" lets it have no content. Under validation type 4 (schema), the
 * document element gets a warning when the set holds schemas that do not declare it. Validation
 * events go to the listeners as ParseContext3 (severity 0 error, 1 warning); with no listener an
 * error is thrown. Validation type 0 (none) passes the nodes on unchecked.
 */
final class SchemaReader extends Reader implements Validator, Resolver, NumericValue, Context2 {
    private static final String XSD_NAMESPACE = "http://www.w3.org/2001/XMLSchema";
    private static final String XSI_NAMESPACE = "http://www.w3.org/2001/XMLSchema-instance";

    /** The handlers told of validation events. */
    public final TreeNode listeners = new TreeNode();
    private final Reader reader;
    /**
     * Starts at 1 (auto), so a new reader assesses unless told otherwise; advance rechecks it on
     * every call.
     */
    private int validationType = 1;
    /**
     * May stay null; only the document-element warning reads it, and a null or empty set
     * suppresses that warning.
     */
    private BaseCollection schemas;
    private EntityResolver resolver;
    /**
     * Stack of open elements with the innermost last; startElement pushes and endElement pops.
     */
    private final ArrayList<Frame> frames = new ArrayList<Frame>();

    /** An open element: the type xsi:type gave it, whether it is nilled, and its text. */
    private static final class Frame {
        final String name;
        /**
         * Null when there was no xsi:type or the name was not found; only a ValueType here
         * triggers the text check and forbids child elements.
         */
        Object type;
        boolean nil;
        /**
         * Text of the nodes directly inside this element only; a child's text goes to the child's
         * own frame.
         */
        final StringBuilder text = new StringBuilder();

        Frame(String name) {
            this.name = name;
        }
    }

    SchemaReader(Reader reader) {
        this.reader = reader;
    }

    /** The validation type: 0 none, 1 auto, 2 DTD, 4 schema; only auto and schema assess. */
    public void setValidationType(int value) {
        this.validationType = value;
    }

    /** The schema documents the document is assessed against. */
    public void setDelegate(BaseCollection value) {
        this.schemas = value;
    }

    /** The resolver schema documents would be read with; none is read, so it is only kept. */
    public void setResolver(EntityResolver value) {
        this.resolver = value;
    }

    /**
     * Types 0 and 2 make advance a plain pass-through of the wrapped reader.
     */
    private boolean assesses() {
        return this.validationType == 1 || this.validationType == 4;
    }

    // ---- reading and assessing ----------------------------------------------------------------

    @Override
    public boolean advance() {
        // The wrapped reader moves first, and the node it lands on is assessed next; at end of
        // input nothing is checked.
        if (!this.reader.advance())
            return false;
        if (!assesses())
            return true;
        // Node type 1 opens a frame and 15 closes one; types 3, 4, 13 and 14 have their text
        // collected; assessment ignores every other node type.
        switch (this.reader.getNodeType()) {
            case 1:
                startElement();
                // an element closed in its start tag ends here
                if (this.reader.hasMoreSiblings())
                    endElement();
                break;
            case 15:
                endElement();
                break;
            case 3:
            case 4:
            case 13:
            case 14:
                characters(this.reader.getText());
                break;
            default:
                break;
        }
        return true;
    }

    private void startElement() {
        // The current top frame is the new element's parent; null means this is the document
        // element.
        Frame parent = this.frames.isEmpty() ? null : this.frames.get(this.frames.size() - 1);
        Frame frame = new Frame(this.reader.getName());
        // Each child element under a nilled parent gets its own error, and so does each child of a
        // simple-typed parent below.
        if (parent != null && parent.nil)
            report(StringUtils2.formatMessage("Element '{0}' must have no character or element children: it is nilled.", parent.name), 0);
        if (parent != null && parent.type instanceof ValueType)
            report(StringUtils2.formatMessage("The element '{0}' cannot contain child element '{1}': its type is simple.", parent.name, frame.name), 0);
        // Both attributes are looked up by namespace, so any prefix bound to the XSI namespace is
        // found.
        String xsiType = this.reader.getAttributeNs("type", XSI_NAMESPACE);
        String xsiNil = this.reader.getAttributeNs("nil", XSI_NAMESPACE);
        if (xsiType != null) {
            frame.type = findType(xsiType);
            if (frame.type == null)
                report(StringUtils2.formatMessage("The type '{0}' named by xsi:type of element '{1}' is not declared.", xsiType, frame.name), 0);
        } else if (parent == null && this.validationType == 4 && this.schemas != null && this.schemas.count() > 0) {
            // Only the document element, only under type 4, only without xsi:type and only with a
            // non-empty set; severity 1, so without listeners it is dropped.
            report(StringUtils2.formatMessage("Could not find schema information for the element '{0}'.", frame.name), 1);
        }
        if (xsiNil != null) {
            // Trimmed first, so " true " nils the element; true, 1, false and 0 are accepted, and
            // any other text is an error that leaves nil false.
            String value = xsiNil.trim();
            if ("true".equals(value) || "1".equals(value))
                frame.nil = true;
            else if (!"false".equals(value) && !"0".equals(value))
                report(StringUtils2.formatMessage("The xsi:nil value '{0}' of element '{1}' is not a boolean.", xsiNil, frame.name), 0);
        }
        // Pushed last, after the checks that read the parent, which until now was the top frame.
        this.frames.add(frame);
    }

    /** The type an xsi:type value names: anyType or a built-in simple type; null for any other. */
    private Object findType(String qualifiedName) {
        // Example: "xs:decimal" with xs bound to the XSD namespace splits into prefix "xs" and
        // local name "decimal" and yields ValueType.fromName("decimal"); text with no colon is all
        // local name, with prefix StringUtils2.EMPTY.
        String text = qualifiedName.trim();
        int colon = text.indexOf(':');
        String prefix = colon < 0 ? StringUtils2.EMPTY : text.substring(0, colon);
        String localName = colon < 0 ? text : text.substring(colon + 1);
        String ns = this.reader.lookupNamespaceUri(prefix);
        // Any namespace other than the XSD one gives null, which startElement reports as an
        // undeclared type.
        if (!XSD_NAMESPACE.equals(ns))
            return null;
        if ("anyType".equals(localName))
            return SchemaType.getAnyType();
        return ValueType.fromName(localName);
    }

    private void characters(String text) {
        // Text before the document element or after it closes has no frame and is dropped.
        if (this.frames.isEmpty())
            return;
        Frame frame = this.frames.get(this.frames.size() - 1);
        // A nilled element's text is reported once per text node and never collected.
        if (frame.nil)
            report(StringUtils2.formatMessage("Element '{0}' must have no character or element children: it is nilled.", frame.name), 0);
        else
            frame.text.append(text);
    }

    private void endElement() {
        // An end with no open frame is ignored.
        if (this.frames.isEmpty())
            return;
        // The frame is popped before any check, so a report that throws still leaves the stack
        // balanced.
        Frame frame = this.frames.remove(this.frames.size() - 1);
        // Nilled elements and elements with no ValueType (no xsi:type, or an unknown one) skip the
        // value check.
        if (frame.nil || !(frame.type instanceof ValueType))
            return;
        // The whole collected text is parsed at once: text "12" and then "3" from two text nodes
        // is checked as "123". The symbol table and lookupNamespace let the type resolve any names
        // it needs.
        try {
            ((ValueType) frame.type).parseValue(frame.text.toString(), getSymbolTable(), this::lookupNamespace);
        } catch (EncodingException e) {
            // The message embeds the element name, the full text and the type's own error message.
            report(StringUtils2.formatMessage("The '{0}' element is invalid - The value '{1}' is invalid according to its datatype - {2}", frame.name, frame.text, e.getMessage()), 0);
        }
    }

    /**
     * Raises a validation event to the listeners; with none, an error is thrown and a warning
     * dropped.
     */
    private void report(String message, int severity) {
        // The position suffix goes only into the exception's text; ParseContext3 gets that
        // exception plus the bare message.
        String text = message;
        // Applied only when the wrapped reader is a NumericValue whose isEmpty is true: "msg"
        // becomes "msg (12, 5)" for getEndIndex 12 and getCount 5.
        if (isEmpty())
            text = StringUtils2.concatStrings(message, " (", String.valueOf(getEndIndex()), ", ", String.valueOf(getCount()), ")");
        XmlSchemaException error = new XmlSchemaException(text);
        // Any listener takes over both severities, so nothing is thrown then; this reader is
        // passed as the sender.
        if (this.listeners.hasChildren())
            this.listeners.evaluateChildren(this, new ParseContext3(error, message, severity));
        else if (severity == 0)
            throw error;
    }

    // ---- the wrapped reader's nodes -------------------------------------------------------------

    @Override
    public int getNodeType() {
        // This and the methods below go straight to the wrapped reader, so callers see the same
        // node that advance just assessed.
        return this.reader.getNodeType();
    }

    @Override
    public int getReadState() {
        return this.reader.getReadState();
    }

    @Override
    public String getName() {
        return this.reader.getName();
    }

    @Override
    public String getLocalName() {
        return this.reader.getLocalName();
    }

    @Override
    public String getNamespaceUri() {
        return this.reader.getNamespaceUri();
    }

    @Override
    public String getPrefix() {
        return this.reader.getPrefix();
    }

    @Override
    public String getText() {
        return this.reader.getText();
    }

    @Override
    public int getDepth() {
        return this.reader.getDepth();
    }

    @Override
    public boolean isEmpty() {
        // False whenever the wrapped reader is not a NumericValue, which also keeps positions out
        // of report's messages.
        return this.reader instanceof NumericValue ? ((NumericValue) this.reader).isEmpty() : false;
    }

    @Override
    public boolean isEmptyElement() {
        return this.reader.isEmptyElement();
    }

    @Override
    public boolean hasMoreSiblings() {
        return this.reader.hasMoreSiblings();
    }

    @Override
    public int getAttributeCount() {
        return this.reader.getAttributeCount();
    }

    @Override
    public void moveToAttribute(int i) {
        this.reader.moveToAttribute(i);
    }

    @Override
    public boolean moveToFirstAttribute() {
        return this.reader.moveToFirstAttribute();
    }

    @Override
    public boolean moveToNextAttribute() {
        return this.reader.moveToNextAttribute();
    }

    @Override
    public boolean moveToParent() {
        return this.reader.moveToParent();
    }

    @Override
    public boolean moveToAttributeByName(String name) {
        return this.reader.moveToAttributeByName(name);
    }

    @Override
    public boolean moveToAttributeNs(String localName, String namespace) {
        return this.reader.moveToAttributeNs(localName, namespace);
    }

    @Override
    public boolean hasTextContent() {
        return this.reader.hasTextContent();
    }

    @Override
    public String getAttributeValue(String qName) {
        return this.reader.getAttributeValue(qName);
    }

    @Override
    public String getAttributeNs(String localName, String namespace) {
        return this.reader.getAttributeNs(localName, namespace);
    }

    @Override
    public String getAttributeValueNs(String localName, String namespace) {
        return this.reader.getAttributeValueNs(localName, namespace);
    }

    @Override
    public String lookupNamespaceUri(String prefix) {
        return this.reader.lookupNamespaceUri(prefix);
    }

    @Override
    public String getBaseUri() {
        return this.reader.getBaseUri();
    }

    @Override
    public boolean isDefaultedAttribute() {
        return this.reader.isDefaultedAttribute();
    }

    @Override
    public boolean isIgnorableWhitespace() {
        return this.reader.isIgnorableWhitespace();
    }

    @Override
    public boolean isNamespaceAware() {
        return this.reader.isNamespaceAware();
    }

    @Override
    public void releaseBuffer() {
        this.reader.releaseBuffer();
    }

    @Override
    public Locator getLocator() {
        return this.reader.getLocator();
    }

    @Override
    public ContextHolder getSymbolTable() {
        return this.reader.getSymbolTable();
    }

    @Override
    public ContextHolder getRoot() {
        // Answers the same ContextHolder as getSymbolTable.
        return this.reader.getSymbolTable();
    }

    /** The datatype of the current attribute, as the DTD validating reader tells it. */
    @Override
    public Object getAttributeDatatype() {
        // Null when the wrapped reader is not a Validator.
        return this.reader instanceof Validator ? ((Validator) this.reader).getAttributeDatatype() : null;
    }

    @Override
    public ParseContext getResult() {
        // Null when the wrapped reader is not a Resolver.
        return this.reader instanceof Resolver ? ((Resolver) this.reader).getResult() : null;
    }

    /** The line of the current node. */
    @Override
    public int getEndIndex() {
        // 0 when the wrapped reader is not a NumericValue; getCount does the same.
        return this.reader instanceof NumericValue ? ((NumericValue) this.reader).getEndIndex() : 0;
    }

    /** The column of the current node. */
    @Override
    public int getCount() {
        return this.reader instanceof NumericValue ? ((NumericValue) this.reader).getCount() : 0;
    }

    @Override
    public String lookupNamespace(String prefix) {
        // Passed to parseValue in endElement as the namespace resolver; it answers whatever the
        // wrapped reader's lookupNamespaceUri gives.
        return this.reader.lookupNamespaceUri(prefix);
    }
}
