/*
 * Wraps a source reader and keeps a stack of entity readers: current() answers the innermost one
 * being read, or the source when no entity is open. advance pushes a reader for each expanded
 * reference and pops back to the enclosing reader when an entity runs out, so nested references
 * read in document order. Node properties and attribute moves go to current(), while line
 * information, read state, buffer release and the root always go to the source.
 */
package app.schema.validate;

import app.collections.ObjectStack;

/**
 * Reads the nodes of another reader and, when entity references are to be expanded (read limit
 * 1), reads the replacement text of each entity reference in content in its place (XML 1.0,
 * section 4.4.2): the reference and its end are not reported, the nodes of the entity are. The
 * entities come from the document type of the source's parse context. With read limit 2 the
 * references are reported as they are (node type 5). Line information and the parse context are
 * the source's.
 */
final class InputReader extends Reader implements NumericValue, Resolver, Context2 {
    /**
     * The reader the document itself comes from; it is read only when no entity reader is open.
     */
    private final Reader source;
    /**
     * The enclosing entity readers of the one being read, innermost on top.
     */
    private final ObjectStack entities = new ObjectStack();
    /**
     * The entity reader being read, or null while the source is read.
     */
    private Reader entity;
    /**
     * Only the value 1 expands references; any other value leaves them reported as nodes.
     */
    private int readLimit = 1;
    /**
     * Made once by getResult when the source gives no parse context, then reused.
     */
    private ParseContext fallbackContext;

    InputReader(Reader source) {
        this.source = source;
    }

    /**
     * Chooses which reader answers for the node being reported.
     */
    private Reader current() {
        return this.entity != null ? this.entity : this.source;
    }

    /** 1 to expand entity references, 2 to report them. */
    public void setReadLimit(int limit) {
        this.readLimit = limit;
    }

    /** The read limit (how entity references are handled, see setReadLimit). */
    public int getAttributeReadState() {
        return this.readLimit;
    }

    @Override
    public boolean advance() {
        while (true) {
            if (this.entity != null) {
                if (this.entity.advance()) {
                    // A reference inside an entity opens a nested entity; when it cannot be
                    // opened, the reference node itself is reported.
                    if (this.readLimit == 1 && this.entity.getNodeType() == 5 && openEntity(this.entity.getName()))
                        continue;
                    return true;
                }
                // The entity's nodes are read: the reader the reference was in goes on.
                Object outer = this.entities.size() > 0 ? this.entities.pop() : null;
                this.entity = outer instanceof Reader ? (Reader) outer : null;
                continue;
            }
            // Entity readers are exhausted first, so false comes back only once the source has run
            // out.
            if (!this.source.advance())
                return false;
            if (this.readLimit == 1 && this.source.getNodeType() == 5 && openEntity(this.source.getName()))
                continue;
            return true;
        }
    }

    // Starts reading the replacement text of the named entity; false when it is not declared
    // (the reference is then reported as it is).
    private boolean openEntity(String name) {
        ParseContext context = getResult();
        ParseContext2 dtd = context == null ? null : context.getGrammar();
        // Without a document type nothing can be expanded, and once more than 64 outer entity
        // readers are stacked further references are reported as they are.
        if (dtd == null || this.entities.size() > 64)
            return false;
        // An undeclared name gives null, and the reference is then reported as a node.
        Provider reader = dtd.findAttribute(name, context);
        if (reader == null)
            return false;
        // The reader the reference sits in is saved so advance can go on with it when the entity
        // ends.
        if (this.entity != null)
            this.entities.push(this.entity);
        this.entity = reader;
        return true;
    }

    @Override
    public ParseContext getResult() {
        // The source's context wins; the fallback is used only when the source is no Resolver or
        // answers null.
        Resolver resolver = this.source instanceof Resolver ? (Resolver) this.source : null;
        ParseContext context = resolver != null ? resolver.getResult() : null;
        if (context != null)
            return context;
        // The fallback uses the base URI of the reader read at the time of the first call and is
        // not rebuilt later.
        if (this.fallbackContext == null)
            this.fallbackContext = new ParseContext(getRoot(), null, getBaseUri(), 0);
        return this.fallbackContext;
    }

    @Override
    public int getEndIndex() {
        // Positions always come from the source, so nodes inside an entity report the place of the
        // reference.
        return this.source instanceof NumericValue ? ((NumericValue) this.source).getEndIndex() : 0;
    }

    @Override
    public int getCount() {
        return this.source instanceof NumericValue ? ((NumericValue) this.source).getCount() : 0;
    }

    @Override
    public int getNodeType() {
        return current().getNodeType();
    }

    @Override
    public int getReadState() {
        // The read state is that of the source, not of an open entity.
        return this.source.getReadState();
    }

    @Override
    public String getName() {
        return current().getName();
    }

    @Override
    public String getLocalName() {
        return current().getLocalName();
    }

    @Override
    public String getNamespaceUri() {
        return current().getNamespaceUri();
    }

    @Override
    public String getPrefix() {
        return current().getPrefix();
    }

    @Override
    public String getText() {
        return current().getText();
    }

    @Override
    public int getDepth() {
        // Each stacked entity adds one level. Example: source depth 3, entity reader depth 1 and
        // one outer entity stacked give 3 + 1 + 1 = 5.
        return this.source.getDepth() + (this.entity != null ? this.entity.getDepth() + this.entities.size() : 0);
    }

    @Override
    public boolean isEmpty() {
        return current().isEmpty();
    }

    @Override
    public boolean isIgnorableWhitespace() {
        return current().isIgnorableWhitespace();
    }

    @Override
    public int getAttributeCount() {
        return current().getAttributeCount();
    }

    @Override
    public void moveToAttribute(int i) {
        current().moveToAttribute(i);
    }

    @Override
    public boolean moveToFirstAttribute() {
        return current().moveToFirstAttribute();
    }

    @Override
    public boolean moveToNextAttribute() {
        return current().moveToNextAttribute();
    }

    @Override
    public boolean moveToAttributeByName(String name) {
        return current().moveToAttributeByName(name);
    }

    @Override
    public boolean moveToParent() {
        return current().moveToParent();
    }

    @Override
    public boolean hasTextContent() {
        return current().hasTextContent();
    }

    @Override
    public String getAttributeValue(String qName) {
        return current().getAttributeValue(qName);
    }

    @Override
    public String lookupNamespaceUri(String prefix) {
        return current().lookupNamespaceUri(prefix);
    }

    @Override
    public String lookupNamespace(String prefix) {
        return lookupNamespaceUri(prefix);
    }

    @Override
    public String getBaseUri() {
        return current().getBaseUri();
    }

    @Override
    public void skipToken() {
        current().skipToken();
    }

    @Override
    public void releaseBuffer() {
        // Only the source's buffer is released; entity readers are left alone.
        this.source.releaseBuffer();
    }

    @Override
    public ContextHolder getRoot() {
        return this.source.getRoot();
    }
}
