/*
 * Reads XML through an EntityCore and, on request, expands a general entity reference by attaching
 * a child EntityReader over the resolved entity; children can nest further. Most queries go to
 * activeReader, which prefers the child once it has started reading and the core otherwise, while
 * position, depth and node type combine the two. expandEntity needs the core on node type 5,
 * resolves the name through the options' entity resolver and pushes it on a name stack that the
 * whole chain shares, so recursion is refused. releaseChild undoes this by closing the child and
 * popping the stack, and the setters for line span, attributes and flags pass down the chain.
 */
package xml.schema.model;
import app.convert.IndexException;
import app.xml.parse.XmlException;

import app.collections4.ObjectStack;
import app.convert.InvalidOperationException;
import app.core.lib.runtime.compat.system.array.StringUtil;
import app.io.AbstractReader;
import app.io4.SeekableStream;

//
// XmlEntityReader - expands general entities
//
public class EntityReader extends XmlReaderBase implements VersionTriple, NamespaceContext, SchemaAware
{
    
    /**
     * Set by attribute moves and skip, cleared by moveToElement and moveToNextNode; expandEntity
     * hands its current value to the new child as ownsCore.
     */
    private boolean changed;
    private EntityReader child;
    /**
     * Names of the entities being expanded, innermost on top; every reader in the chain holds the
     * same stack object, so a name anywhere above blocks its own re-expansion.
     */
    private ObjectStack<String> pending;
    private EntityCore core;
    /**
     * When true, skip, moveToElement, moveToNextNode and successful attribute moves release the
     * child first, attribute moves go to the core, and readAttributeValue steps the child until it
     * ends; readers made by the public constructors start false.
     */
    private boolean ownsCore;
    
    protected EntityReader ()
    {
        this.changed = false;
        this.ownsCore = false;
    }
    
    private EntityReader (EntityCore core, boolean ownsCore)
    {
        this.changed = false;
        this.ownsCore = false;
        this.core = core;
        this.ownsCore = ownsCore;
    }
    
    public EntityReader (SeekableStream input)
    {
        this(new StreamCore(input));
    }
    
    public EntityReader (SeekableStream input, NameTable tree)
    {
        this(new StreamCore(input), tree);
    }
    
    public EntityReader (AbstractReader source)
    {
        this(source, new NameTable());
    }
    
    public EntityReader (AbstractReader source, NameTable tree)
    {
        this(StringUtil.EMPTY, source, tree);
    }
    
    public EntityReader (String content, int mode, ReadOptions text)
    {
        this.changed = false;
        this.ownsCore = false;
        this.core = new EntityCore(content, mode, text);
    }
    
    public EntityReader (String name, SeekableStream input, NameTable tree)
    {
        this(name, new StreamCore(input), tree);
    }
    
    public EntityReader (String baseUri, AbstractReader source, NameTable tree)
    {
        this.changed = false;
        this.ownsCore = false;
        this.core = new EntityCore(baseUri, source);
    }
    
    // Methods
    private void releaseChild ()
    {
        this.child.close();
        this.child = null;
        this.pending.pop();
    }
    
    /**
     * Walks to the deepest attached reader, so the flag reflects the innermost expansion;
     * isRootFlag does the same.
     */
    private boolean isExpandedFlag ()
    {
        EntityReader r = this;
        while (r.child != null)
            r = r.child;
        return r.core.isExpandedFlag();
    }
    
    /**
     * A child in read state 0 has not started reading, so the core still answers for the reference node
     * itself.
     */
    private XmlReaderBase activeReader ()
    {
        if (this.child == null || this.child.getReadState() == 0)
            return this.core;
        return this.child;
    }
    
    private boolean isRootFlag ()
    {
        EntityReader r = this;
        while (r.child != null)
            r = r.child;
        return r.core.isRootFlag();
    }
    
    /**
     * Sets the value on every core down the chain; a child attached later does not receive it from
     * expandEntity.
     */
    public void setLineSpan (int value)
    {
        if (this.child != null)
            this.child.setLineSpan(value);
        this.core.setLineSpan(value);
    }
    
    @Override
    public CloneableMarker getMarker ()
    {
        return super.getMarker();
    }
    
    public void setAttributes (IndexException value)
    {
        if (this.child != null)
            this.child.setAttributes(value);
        this.core.setAttributes(value);
    }
    
    @Override
    public String getValue ()
    {
        final XmlReaderBase reader = this.activeReader();
        return reader.getValue();
    }
    
    @Override
    public boolean isDefaulted ()
    {
        final XmlReaderBase reader = this.activeReader();
        return reader.isDefaulted();
    }
    
    @Override
    public boolean isEmptyNode ()
    {
        final XmlReaderBase reader = this.activeReader();
        return reader.isEmptyNode();
    }
    
    /**
     * An owned child is released before the index is applied, so the move lands on the core.
     */
    @Override
    public void skip (int attribute)
    {
        if (this.child != null && this.ownsCore)
            this.releaseChild();
        final XmlReaderBase reader = this.activeReader();
        reader.skip(attribute);
        this.changed = true;
    }
    
    @Override
    public boolean moveToAttribute (String name)
    {
        // Without a child, or when this reader owns the core, the move is tried on the core: a
        // failed move returns false and leaves child and changed as they were, while success
        // releases any child. Otherwise the child takes the move. The other attribute moves follow
        // the same rule.
        if (this.child == null || this.ownsCore)
        {
            if (!this.core.moveToAttribute(name))
                return false;
            if (this.child != null && this.ownsCore)
                this.releaseChild();
            this.changed = true;
            return true;
        }
        return this.child.moveToAttribute(name);
    }
    
    @Override
    public boolean moveToAttributeNs (String localName, String namespaceUri)
    {
        if (this.child == null || this.ownsCore)
        {
            if (!this.core.moveToAttributeNs(localName, namespaceUri))
                return false;
            if (this.child != null && this.ownsCore)
                this.releaseChild();
            this.changed = true;
            return true;
        }
        return this.child.moveToAttributeNs(localName, namespaceUri);
    }
    
    @Override
    public boolean moveToElement ()
    {
        // changed is cleared only when the move succeeds.
        if (this.child != null && this.ownsCore)
            this.releaseChild();
        final XmlReaderBase reader = this.activeReader();
        if (!reader.moveToElement())
            return false;
        this.changed = false;
        return true;
    }
    
    @Override
    public boolean moveToFirstAttribute ()
    {
        if (this.child == null || this.ownsCore)
        {
            if (!this.core.moveToFirstAttribute())
                return false;
            if (this.child != null && this.ownsCore)
                this.releaseChild();
            this.changed = true;
            return true;
        }
        return this.child.moveToFirstAttribute();
    }
    
    @Override
    public boolean moveToNextAttribute ()
    {
        if (this.child == null || this.ownsCore)
        {
            if (!this.core.moveToNextAttribute())
                return false;
            if (this.child != null && this.ownsCore)
                this.releaseChild();
            this.changed = true;
            return true;
        }
        return this.child.moveToNextAttribute();
    }
    
    @Override
    public int getPosition ()
    {
        if (this.child != null)
            return this.child.getPosition();
        return this.core.getPosition();
    }
    
    @Override
    public boolean moveToNextNode ()
    {
        // A child whose core reports isEndOfFile is treated as finished and released here.
        // While a child remains, this returns true whatever the child's move returns.
        this.changed = false;
        if (this.child != null && (this.ownsCore || this.child.isEndOfFile()))
            this.releaseChild();
        if (this.child != null)
        {
            this.child.moveToNextNode();
            return true;
        }
        // Reached only with no child left, so the end of an entity never ends this reader by
        // itself.
        return this.core.moveToNextNode();
    }
    
    @Override
    public boolean isAvailable ()
    {
        return true;
    }
    
    @Override
    public boolean readAttributeValue ()
    {
        // An owned child that has not hit end of file is advanced one node per call and true is
        // returned; once it ends it is released and the core reads the attribute value.
        if (this.child != null && this.ownsCore)
        {
            if (!this.child.isEndOfFile())
            {
                this.child.moveToNextNode();
                return true;
            }
            this.releaseChild();
        }
        final XmlReaderBase reader = this.activeReader();
        return reader.readAttributeValue();
    }
    
    @Override
    public String lookupNamespace (String prefix)
    {
        final XmlReaderBase reader = this.activeReader();
        return reader.lookupNamespace(prefix);
    }
    
    @Override
    public void expandEntity ()
    {
        // With a child attached the request goes down to it, so the innermost expansion is the one
        // extended.
        if (this.child != null)
        {
            this.child.expandEntity();
            return;
        }
        if (this.core.getNodeType() != 5)
            throw new InvalidOperationException("The current node is not an Entity Reference");
        // Null when the options carry no entity resolver, and the name is then reported as
        // undeclared.
        final EntityCore sys = (this.getOptions().getEntities() != null) ? this.getOptions().getEntities().resolveEntity(this.core.getQualifiedName(), this.getOptions()) : null;
        if (sys == null)
            throw new XmlException(this, this.getNamespaceUri(), StringUtil.format("Reference to undeclared entity '{0}'.", this.core.getQualifiedName()));
        // The recursion check runs before the push. Expanding "a" inside the expansion of "a"
        // finds "a" already on the shared stack and throws, while the first expansion of a chain
        // creates the stack.
        if (this.pending == null)
        {
            this.pending = new ObjectStack<String>();
        }
        else if (this.pending.contains(this.getQualifiedName()))
        {
            throw new XmlException(StringUtil.format("General entity '{0}' has an invalid recursive reference to itself.", this.getQualifiedName()));
        }
        this.pending.push(this.getQualifiedName());
        final EntityReader newChild;
        // The child's ownsCore is this reader's changed flag at the moment of expansion.
        this.child = (newChild = new EntityReader(sys, this.changed));
        newChild.pending = this.pending;
        // The child starts with this core's root and expanded flags, attributes and pending flag.
        newChild.setRootFlag(this.core.isRootFlag());
        newChild.setExpandedFlag(this.core.isExpandedFlag());
        if (this.getMarker() != null)
        {
            this.getMarker();
            throw new NullPointerException();
        }
        newChild.setAttributes(this.core.getAttributes());
        newChild.setPendingFlag(this.isPendingFlag());
    }
    
    @Override
    public ReadOptions getOptions ()
    {
        return ((SchemaAware)this.activeReader()).getOptions();
    }
    
    @Override
    public int getOffset ()
    {
        if (this.child != null)
            return this.child.getOffset();
        return this.core.getOffset();
    }
    
    @Override
    public void skipSubtree ()
    {
        super.skipSubtree();
    }
    
    @Override
    public boolean isResolved ()
    {
        return true;
    }
    
    @Override
    public void close ()
    {
        if (this.child != null)
            this.child.close();
        this.core.close();
    }
    
    @Override
    public String lookupAttribute (String name)
    {
        final XmlReaderBase reader = this.activeReader();
        return reader.lookupAttribute(name);
    }
    
    public boolean hasEntityFlag ()
    {
        return this.core.hasEntityFlag();
    }
    
    @Override
    public String lookupAttributeNs (String localName, String ns)
    {
        final XmlReaderBase reader = this.activeReader();
        return reader.lookupAttributeNs(localName, ns);
    }
    
    @Override
    public int getAttributeCount ()
    {
        final XmlReaderBase reader = this.activeReader();
        return reader.getAttributeCount();
    }
    
    public boolean isPendingFlag ()
    {
        return this.core.isPendingFlag();
    }
    
    @Override
    public String getNamespaceUri ()
    {
        final XmlReaderBase reader = this.activeReader();
        return reader.getNamespaceUri();
    }
    
    @Override
    public int getDepth ()
    {
        // A child counts only while it reports read state 1, which it always does when it has its
        // own child. Depth is then core depth plus child depth plus one, so core depth 2 with
        // child depth 0 gives 3.
        if (this.child != null && this.child.getReadState() == 1)
            return this.core.getDepth() + this.child.getDepth() + 1;
        return this.core.getDepth();
    }
    
    /**
     * Drops any expansion the same way releaseChild does, then returns the core's underlying
     * source.
     */
    public AbstractReader detachEntity ()
    {
        if (this.child != null)
        {
            this.child.close();
            this.child = null;
            this.pending.pop();
        }
        return this.core.getSource();
    }
    
    /**
     * Only the core's end counts; a child reaching the end of its entity does not make this reader
     * end.
     */
    @Override
    public boolean isEndOfFile ()
    {
        return this.core.isEndOfFile();
    }
    
    public int countPending ()
    {
        return this.core.countPending();
    }
    
    @Override
    public String getLocalName ()
    {
        final XmlReaderBase reader = this.activeReader();
        return reader.getLocalName();
    }
    
    @Override
    public String getQualifiedName ()
    {
        // While the child has not started or has ended, the name is the reference's own, taken
        // from the core.
        if (this.child != null)
        {
            if (this.child.getReadState() == 0 || this.child.isEndOfFile())
                return this.core.getQualifiedName();
            return this.child.getQualifiedName();
        }
        return this.core.getQualifiedName();
    }
    
    final void setRootFlag (boolean attribute)
    {
        if (this.child != null)
            this.child.setRootFlag(attribute);
        this.core.setRootFlag(attribute);
    }
    
    @Override
    public NameTable getTree ()
    {
        final XmlReaderBase doc1 = this.activeReader();
        return doc1.getTree();
    }
    
    final IndexException getAttributes ()
    {
        return this.core.getAttributes();
    }
    
    @Override
    public String getBaseUri ()
    {
        final XmlReaderBase reader = this.activeReader();
        return reader.getBaseUri();
    }
    
    @Override
    public int getNodeType ()
    {
        if (this.child != null)
        {
            if (this.child.getReadState() == 0)
                return this.core.getNodeType();
            // A finished child that has not yet been released reports node type 16, while an
            // unstarted one still shows the core's node.
            if (this.child.isEndOfFile())
                return 16;
            return this.child.getNodeType();
        }
        else
        {
            return this.core.getNodeType();
        }
    }
    
    @Override
    public String getPrefix ()
    {
        final XmlReaderBase reader = this.activeReader();
        return reader.getPrefix();
    }
    
    final void finishEntity ()
    {
        if (this.child != null)
        {
            this.child.finishEntity();
            return;
        }
        this.core.finishEntity();
    }
    
    final void setExpandedFlag (boolean attribute)
    {
        if (this.child != null)
            this.child.setExpandedFlag(attribute);
        this.core.setExpandedFlag(attribute);
    }
    
    @Override
    public int getReadState ()
    {
        // Any attached child forces read state 1, whatever the core's read state is.
        if (this.child != null)
            return 1;
        return this.core.getReadState();
    }
    
    public void setPendingFlag (boolean value)
    {
        if (this.child != null)
            this.child.setPendingFlag(value);
        this.core.setPendingFlag(value);
    }
    
}
