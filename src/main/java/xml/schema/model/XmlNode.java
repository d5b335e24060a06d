/*
 * Base of schema components: it keeps a source position, a parent link, validation bookkeeping,
 * two Guid values, a LocationInfo, a handler list and a dependency set. Errors go through
 * XPathUtil.evaluateOrThrow: reportNode and reportError pass 0, reportNodeError passes 1, and only
 * reportNode raises errorCount. writeTo copies position and errorCount onto a Particle, and
 * findAncestor climbs parent links to the nearest CompilationContext.
 */
package xml.schema.model;

import app.collections3.GrowableArrayList;
import app.convert.ArgumentException;
import a.a.a.x5.b.a.array.Guid;
import app.core.lib.runtime.compat.system.array.StringUtil;
import app.convert.SystemException2;

//
// Base node: source position and parent link
//
public abstract class XmlNode {
    
    //
    // Position state
    //
    private int line;
    private int column;
    private String systemId;
    //
    // Validator state
    //
    boolean resolved;
    boolean checked;
    XmlNode owner;
    private XmlNode parent;
    int errorCount;
    //
    // Schema properties
    //
    Guid attributes;
    Guid expected;
    private LocationInfo location;
    GrowableArrayList handler;
    /** The components this one was resolved against, gathered into its schema's set when it is validated. */
    final java.util.Set<XmlNode> dependencies = new java.util.LinkedHashSet<XmlNode>();
    
    protected XmlNode ()
    {
        this.errorCount = 0;
        this.attributes = new Guid();
        this.expected = new Guid();
        this.location = new LocationInfo();
        this.handler = null;
        // attributes starts as a copy of Guid.EMPTY, a value that copyAttributes refuses as input.
        Guid.EMPTY.copyTo(this.attributes);
    }
    
    /**
     * The default does no checks and returns 0; validateChildren does the same.
     */
    int validateNode (Sink finder, CompilationContext parent)
    {
        return 0;
    }
    
    /**
     * Each report made through here bumps errorCount before reporting, and writeTo later copies
     * that count onto a particle.
     */
    final void reportNode (Sink finder, String message)
    {
        ++this.errorCount;
        XmlNode.reportFull(finder, message, null, this, null);
    }
    
    void attachTo (XmlNode parent)
    {
        this.setParent(parent);
    }
    
    int validateChildren (Sink finder, CompilationContext validator)
    {
        return 0;
    }
    
    static void reportError (Sink finder, String message, SystemException2 exception)
    {
        XmlNode.reportFull(finder, message, exception, null, null);
    }
    
    final void copyAttributes (Guid attributes)
    {
        // Rejects a value equal to the empty Guid; otherwise its content is copied into this
        // node's own attributes object, and the passed reference is not kept.
        if (attributes.equals(Guid.EMPTY.copy()))
            throw new ArgumentException("value must not be empty");
        attributes.copyTo(this.attributes);
    }
    
    final void reportNodeError (Sink finder, String message)
    {
        XPathUtil.evaluateOrThrow(finder, null, message, this, null, null, 1);
    }
    
    void writeTo (Particle particle)
    {
        particle.setLine(this.getLine());
        particle.setColumn(this.getColumn());
        particle.setSystemId(this.getSystemId());
        particle.errorCount = this.errorCount;
    }
    
    /**
     * Compares against expected, not attributes, through Guid.matches.
     */
    final boolean matches (Guid attributes)
    {
        return Guid.matches(this.expected, attributes);
    }
    
    final CompilationContext findAncestor ()
    {
        // Starts from the parent, so a node that is itself a CompilationContext is not returned
        // for itself; with no such ancestor it throws SystemException2 naming the system id, line
        // and column.
        for (XmlNode current = this.getParent(); current != null; current = current.getParent())
        {
            if (current instanceof CompilationContext)
                return (CompilationContext)current;
        }
        throw new SystemException2(StringUtil.format("INTERNAL ERROR: Parent object is not set properly : {0} ({1},{2})", this.getSystemId(), this.getLine(), this.getColumn()));
    }
    
    /**
     * contextItem is the node for reportNode and null for reportError; state is not passed on.
     */
    private static void reportFull (Sink finder, String message, SystemException2 exception, XmlNode contextItem, Object state)
    {
        XPathUtil.evaluateOrThrow(finder, exception, message, contextItem, null, null, 0);
    }
    
    public int getLine ()
    {
        return this.line;
    }
    
    public int getColumn ()
    {
        return this.column;
    }
    
    public void setLine (int value)
    {
        this.line = value;
    }
    
    public void setColumn (int value)
    {
        this.column = value;
    }
    
    public void setParent (XmlNode parent)
    {
        this.parent = parent;
    }
    
    public void setSystemId (String documentUri)
    {
        this.systemId = documentUri;
    }
    
    public LocationInfo getLocation ()
    {
        return this.location;
    }
    
    public XmlNode getParent ()
    {
        return this.parent;
    }
    
    public String getSystemId ()
    {
        return this.systemId;
    }
    
}
