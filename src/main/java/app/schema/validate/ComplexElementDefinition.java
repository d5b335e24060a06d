/*
 * A read-only tree node backed by a parsed schema context; its attribute and element declarations
 * are copied into two maps of child nodes when the node is built. Either constructor takes a ready
 * context or parses one from source strings, then runs initializeChildren, which needs the schema
 * field already set. The name getters delegate to the schema: node name and node local name both
 * come from its system id, and writeTo emits a single doctype event built from these getters.
 */
package app.schema.validate;

import java.util.Iterator;
import app.io.StringReader;

public class ComplexElementDefinition extends SiblingLinkedNode
{
    private AttributeMap attributeUses;
    private AttributeMap elementUses;
    private ParseContext2 schema;
    
    ComplexElementDefinition(final ParseContext2 parseContext, final Document nodeFactory) {
        super(nodeFactory);
        this.schema = parseContext;
        this.initializeChildren();
    }
    
    /**
     * Parses a new schema context from the namespace URI, public id, encoding and subset with the
     * factory's parse options; initializeParse is called on the factory before the builder is
     * created.
     */
    protected ComplexElementDefinition(final String schemaNamespaceUri, final String publicId, final String encoding, final String subset, final Document nodeFactory) {
        super(nodeFactory);
        final String debugSource = this.getStringValue();
        final StringReader schemaReader = new StringReader("");
        nodeFactory.initializeParse();
        final SchemaBuilder builder = new SchemaBuilder(debugSource, schemaReader);
        builder.setOptions(nodeFactory.getParseOptions());
        builder.setSource(schemaNamespaceUri, publicId, encoding, subset);
        this.schema = builder.build();
        this.initializeChildren();
    }
    
    /**
     * Both maps are rebuilt from scratch: attribute declarations come from the schema's indexer
     * and element declarations from its node iterator, each wrapped in a new node owned by this
     * node's document.
     */
    private void initializeChildren() {
        this.attributeUses = new AttributeMap(this);
        this.elementUses = new AttributeMap(this);
        final Iterator attributes = this.schema.getIndexer().getElements().itemIterator();
        while (attributes.hasNext()) {
            final AttributeDeclaration attribute = (AttributeDeclaration)attributes.next();
            final EntityDeclaration newAttribute = new EntityDeclaration(attribute.getName(), attribute.getValue(), attribute.getTypeName(), attribute.getUse(), this.getDocument());
            this.attributeUses.addNode(newAttribute);
        }
        final Iterator elements = this.schema.getNodeIterator().getElements().itemIterator();
        while (elements.hasNext()) {
            final ElementDeclaration element = (ElementDeclaration)elements.next();
            final NamespaceNode newElement = new NamespaceNode(element.getName(), element.getPrefix(), element.getPublicId(), element.getSystemId(), this.getDocument());
            this.elementUses.addNode(newElement);
        }
    }
    
    @Override
    public int getNodeType() {
        return 10;
    }
    
    public String getNamespaceUri() {
        return this.schema.getPrefix();
    }
    
    public String getLocalName() {
        return this.schema.getLocalName();
    }
    
    public AttributeMap getAttributeUses() {
        return this.attributeUses;
    }
    
    /**
     * Deep and shallow clones behave the same: the copy shares this schema context and rebuilds
     * its own maps from it.
     */
    @Override
    public Node3 cloneNode(final boolean deep) {
        return new ComplexElementDefinition(this.schema, this.getDocument());
    }
    
    public String getPublicId() {
        return this.schema.getNamespaceUri();
    }
    
    @Override
    public void writeChildren(final EventHandler writer) {
    }
    
    final ParseContext2 getSchema() {
        return this.schema;
    }
    
    @Override
    public void writeTo(final EventHandler writer) {
        writer.doctype(this.getNodeName(), this.getNamespaceUri(), this.getLocalName(), this.getPublicId());
    }
    
    @Override
    public boolean isReadOnly() {
        return true;
    }
    
    @Override
    public String getNodeLocalName() {
        return this.schema.getSystemId();
    }
    
    @Override
    public String getNodeName() {
        return this.schema.getSystemId();
    }
}
