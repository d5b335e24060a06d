/*
 * Holds the shared state of one parse: position data, the current name parts, flags, and the
 * helper objects the parse uses. The constructor builds the stepper, node factory, indexer, type
 * checker, notation table and type inspector eagerly, each given this context so they can reach
 * one another through it. The tokenizer, parser, writer and builder are created on first request
 * and then reused. Entity lookups go through the indexer, and findAttribute turns an entry into a
 * Provider, resolving external resources through the resolver set by setResolver.
 */
package app.schema.validate;

import app.errors.xml.XmlSchemaException;
import app.collections.Attributes;
import app.collections.ObjectArrayList;
import app.lib.core.runtime.compat.system.array.Uri;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.array.SystemArray;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.io.files.Stream;

public final
class ParseContext2 {
    /**
     * Name parts and position data are plain fields that their getters return unchanged; nothing
     * here derives one from another.
     */
    private String localName;
    private String prefix;
    private String baseUri;
    private String systemId;
    private String namespaceUri;
    private int column;
    private int lineNumber;
    private boolean namespaceAware;
    private boolean standalone;
    /**
     * Read by getChildren, which converts it to an XmlSchemaException array.
     */
    private ObjectArrayList namespaces;
    /**
     * Returned as is by getNamespaceContext, so every caller shares this one instance.
     */
    private Attributes nodeCache;
    private Stepper stepper;
    private NotationTable nodeIterator;
    private IdentityNode tokenizer;
    private NodeFactory factory;
    private Indexer indexer;
    private TypeInspector typeChecker;
    private IntParser parser;
    private XmlWriter writer;
    private TypeChecker resolver;
    private TrueSelfExpression builder;
    /**
     * Starts null and is set only by setResolver; findAttribute needs it for entries that name an
     * external resource.
     */
    private EntityResolver resolver2;
    private ContextHolder context;
    /** Text of the external entities loaded during this parse, by resolved path. */
    private final java.util.HashMap<String, Object> entityCache = new java.util.HashMap<String, Object>();

    /**
     * The holder is stored as given and is what getContext and getParseOptions return.
     */
    public ParseContext2(ContextHolder context) {
        this.context = context;
        this.stepper = new Stepper(this);
        this.factory = new NodeFactory(this);
        this.indexer = new Indexer(this);
        this.resolver = new TypeChecker(this);
        this.nodeIterator = new NotationTable(this);
        this.typeChecker = new TypeInspector(this);
        this.namespaces = new ObjectArrayList();
        this.nodeCache = new Attributes();
    }

    /**
     * Created on the first call; later calls return the same instance.
     */
    public final IdentityNode getTokenizer() {
        if (this.tokenizer == null)
            this.tokenizer = new IdentityNode(this);
        return this.tokenizer;
    }

    /**
     * Returns null when the converted array is not a XmlSchemaException[].
     */
    public final XmlSchemaException[] getChildren() {
        Object temp = SystemArray.unwrap(this.namespaces.toTypedArray(ValueConverter.typeOf(XmlSchemaException.class)));
        return (temp instanceof XmlSchemaException[]) ? (XmlSchemaException[]) temp : null;
    }

    public final void setLocalName(String localName) {
        this.localName = localName;
    }

    public final String getPrefix() {
        return this.prefix;
    }

    public final void setNamespaceUri(String namespaceUri) {
        this.namespaceUri = namespaceUri;
    }

    public final String getLocalName() {
        return this.localName;
    }

    public final String getNamespaceUri() {
        return this.namespaceUri;
    }

    final String lookupNamespace(String prefix) {
        AttributeDeclaration tempNamespace = this.indexer.lookup(prefix);
        // Null when the indexer has no entry for the prefix; otherwise the entry's text.
        return (tempNamespace == null) ? null : tempNamespace.getText();
    }

    public final boolean isStandalone() {
        return this.standalone;
    }

    public final int getLineNumber() {
        return this.lineNumber;
    }

    /**
     * An unknown entityID yields null. An entry with a resource is opened as a Stream through
     * resolver2, and an entry without one hands its text to the Provider.
     */
    final Provider findAttribute(String entityID, ParseContext parseContext) {
        AttributeDeclaration tempNamespace = this.indexer.lookup(entityID);
        if (tempNamespace == null) {
            return null;
        }
        if (tempNamespace.getResource() != null) {
            Uri baseUri;
            // An empty base URI becomes a null Uri, so the resource is resolved without a base.
            if (StringUtils2.equalsNullSafe(tempNamespace.getBaseUri(), StringUtils2.EMPTY)) {
                baseUri = null;
            } else {
                baseUri = new Uri(tempNamespace.getBaseUri());
            }
            // The resolver is asked for a Stream built from the base URI, possibly null, and the
            // entry's resource.
            Object resolved = this.resolver2.resolve(this.resolver2.createSource(baseUri, tempNamespace.getResource()), null, ValueConverter.typeOf(Stream.class));
            // If the resolver yields anything other than a Stream, the Provider receives a
            // null stream.
            Stream stream = (resolved instanceof Stream) ? (Stream) resolved : null;
            return new Provider(stream, 1, parseContext);
        }
        return new Provider(tempNamespace.getText(), 1, parseContext);
    }

    public final String getBaseUri() {
        return this.baseUri;
    }

    public final void setLineNumber(int lineNumber) {
        this.lineNumber = lineNumber;
    }

    public final void addChild(XmlSchemaException child) {
        this.namespaces.indexOf2(child);
    }

    public final void setResolver(EntityResolver resolver) {
        this.resolver2 = resolver;
    }

    public final void setBaseUri(String baseUri) {
        this.baseUri = baseUri;
    }

    public final void setNamespaceAware(boolean namespaceAware) {
        this.namespaceAware = namespaceAware;
    }

    public final int getColumn() {
        return this.column;
    }

    final Attributes getNamespaceContext() {
        return this.nodeCache;
    }

    public final void setColumn(int column) {
        this.column = column;
    }

    public final void setSystemId(String systemId) {
        this.systemId = systemId;
    }

    public final void markStandalone(boolean flag) {
        this.standalone = flag;
    }

    public final boolean isNamespaceAware() {
        return this.namespaceAware;
    }

    public final String getSystemId() {
        return this.systemId;
    }

    public final void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public final ContextHolder getContext() {
        return this.context;
    }

    /** The name table the entity readers of this parse share; getContext under a second name. */
    public final ContextHolder getParseOptions() {
        return getContext();
    }

    final java.util.HashMap<String, Object> getEntityCache() {
        return this.entityCache;
    }

    final EntityResolver getRawResolver() {
        return this.resolver2;
    }

    public final TypeInspector getTypeChecker() {
        return this.typeChecker;
    }

    public final Stepper getStepper() {
        return this.stepper;
    }

    public final NodeFactory getNodeFactory() {
        return this.factory;
    }

    public final Indexer getIndexer() {
        return this.indexer;
    }

    public final TypeChecker getResolver() {
        return this.resolver;
    }

    public final NotationTable getNodeIterator() {
        return this.nodeIterator;
    }

    /**
     * The IntParser takes systemId when it is first created, so setSystemId must run before the
     * first call to affect it.
     */
    public final Node2 getParser() {
        if (this.parser == null)
            this.parser = new IntParser(this, this.systemId);
        return this.parser;
    }

    public final XmlWriter getWriter() {
        if (this.writer == null)
            this.writer = new XmlWriter(this);
        return this.writer;
    }

    public final TrueSelfExpression getBuilder() {
        if (this.builder == null)
            this.builder = new TrueSelfExpression(this);
        return this.builder;
    }
}
