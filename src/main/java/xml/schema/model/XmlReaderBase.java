package xml.schema.model;
import app.convert.ArgumentNullException;

import app.convert.ArgumentOutOfRangeException;
import app.convert.Disposable2;
import app.core.lib.runtime.compat.system.array.StringUtil;
import java.io.StringWriter;

public abstract class XmlReaderBase implements Disposable2
{
    
    private ReaderState state;
    private CloneableMarker marker;
    
    protected XmlReaderBase ()
    {
        this.marker = null;
    }
    
    public ArgumentNullException getEntity ()
    {
        return null;
    }
    
    public CloneableMarker getMarker ()
    {
        return this.marker;
    }
    
    public abstract String getValue ();
    
    public String getAttribute (final String name)
    {
        return this.lookupAttribute(name);
    }
    
    public String getAttributeNs (final String localName, final String ns)
    {
        return this.lookupAttributeNs(localName, ns);
    }
    
    public boolean hasAttributes ()
    {
        return this.getAttributeCount() > 0;
    }
    
    public boolean isDefaulted ()
    {
        return false;
    }
    
    /**
     * The scope's text property (empty unless a reader knows it); wrapping readers pass on their inner reader's.
     */
    public String getText ()
    {
        return StringUtil.EMPTY;
    }
    
    /**
     * False unless a reader knows better; wrapping readers pass on their inner reader's answer.
     */
    public boolean isWhitespace ()
    {
        return false;
    }
    
    public abstract boolean isEmptyNode ();
    
    final ReaderState getReaderState ()
    {
        return this.state;
    }
    
    /**
     * The index must be below the attribute count, else ArgumentOutOfRangeException. For example,
     * skip(2) moves to the first attribute, then to the next attribute twice.
     */
    public void skip (final int attribute)
    {
        if (attribute >= this.getAttributeCount())
            throw new ArgumentOutOfRangeException();
        this.moveToFirstAttribute();
        for (int x = 0; x < attribute; ++x)
            this.moveToNextAttribute();
    }
    
    public abstract boolean moveToAttribute (final String name);
    
    public abstract boolean moveToAttributeNs (final String localName, final String namespaceUri);
    
    public boolean moveToElement ()
    {
        return this.next();
    }
    
    public boolean moveToFirstAttribute ()
    {
        return this.toFirstAttribute();
    }
    
    public boolean moveToNextAttribute ()
    {
        return this.toNextAttribute();
    }
    
    public boolean moveToNextNode ()
    {
        return this.hasNext();
    }
    
    public boolean readAttributeValue ()
    {
        return this.toAttributeValue();
    }
    
    public abstract String lookupNamespace (final String prefix);
    
    /**
     * Only in read state 1. Node types 1 and 2 are serialized. Any other type is skipped and gives an
     * empty string, so the reader still advances past it.
     */
    public String getInnerXml ()
    {
        if (this.getReadState() != 1 || this.getNodeType() == 15)
            return StringUtil.EMPTY;
        final int node = this.getNodeType();
        if (node == 1 || node == 2)
        {
            final StringWriter into = new StringWriter();
            final XmlSerializer ser = new XmlSerializer(into);
            ser.writeNode(this, false);
            return into.toString();
        }
        this.skipSubtree();
        return StringUtil.EMPTY;
    }
    
    public abstract void expandEntity ();
    
    /**
     * Close is skipped when the read state is already 4.
     */
    @Override
    public void dispose ()
    {
        if (this.getReadState() != 4)
            this.close();
    }
    
    /**
     * Moving to the element first lets this work from an attribute. A non-element or empty node
     * needs a single move.
     */
    public void skipSubtree ()
    {
        if (this.getReadState() != 1)
            return;
        this.moveToElement();
        if (this.getNodeType() != 1 || this.isEmptyNode())
        {
            this.moveToNextNode();
            return;
        }
        final int levelLow = this.getDepth();
        // read until the reader leaves the element's depth or runs out of input
        while (this.moveToNextNode() && levelLow < this.getDepth())
        {
        }
        // Steps past the closing node, so the reader rests on the node after the subtree.
        if (this.getNodeType() == 15)
            this.moveToNextNode();
    }
    
    public boolean isResolved ()
    {
        return false;
    }
    
    public abstract void close ();
    
    public String lookupAttribute (final String name)
    {
        return this.getAttributeLocalName(name);
    }
    
    public String lookupAttributeNs (final String localName, final String ns)
    {
        return this.getAttributeByName(localName, ns);
    }
    
    public int getAttributeCount ()
    {
        return this.countAttributes();
    }
    
    public abstract String getNamespaceUri ();
    
    public int getDepth ()
    {
        return this.getOffset();
    }
    
    public abstract boolean isEndOfFile ();
    
    public abstract String getLocalName ();
    
    /**
     * Gives "prefix:local", or just the local name when the prefix is empty. getPrefix must not
     * return null.
     */
    public String getQualifiedName ()
    {
        if (this.getPrefix().length() > 0)
            return StringUtil.concat(this.getPrefix(), ":", this.getLocalName());
        return this.getLocalName();
    }
    
    public abstract NameTable getTree ();
    
    public abstract String getBaseUri ();
    
    public abstract int getNodeType ();
    
    public abstract String getPrefix ();
    
    public int getReadState ()
    {
        return this.getState();
    }

    // The readers that wrap another reader (ValidatingReader, SchemaValidatingReader,
    // EntityExpandingReader) override these names; each pairs with the method above that calls it,
    // and a reader overrides one of each pair.
    public boolean next ()
    {
        return this.moveToElement();
    }

    public boolean toFirstAttribute ()
    {
        return this.moveToFirstAttribute();
    }

    public boolean toNextAttribute ()
    {
        return this.moveToNextAttribute();
    }

    public boolean hasNext ()
    {
        return this.moveToNextNode();
    }

    public boolean toAttributeValue ()
    {
        return this.readAttributeValue();
    }

    public String getAttributeLocalName (final String name)
    {
        return this.lookupAttribute(name);
    }

    public String getAttributeByName (final String localName, final String ns)
    {
        return this.lookupAttributeNs(localName, ns);
    }

    public int countAttributes ()
    {
        return this.getAttributeCount();
    }

    public int getOffset ()
    {
        return this.getDepth();
    }

    public int getState ()
    {
        return this.getReadState();
    }

    public void skipTo (final int attribute)
    {
        this.skip(attribute);
    }

    public void finish ()
    {
        this.skipSubtree();
    }

    public boolean isStartDocument ()
    {
        return this.isResolved();
    }

    /** The settings the reader was made with; null for a reader made without settings. */
    public ReaderOptions getSettings ()
    {
        return null;
    }

    /** The schemas the reader validates against (its settings'); null when it validates against none. */
    public SchemaSet getSchema ()
    {
        final ReaderOptions settings = this.getSettings();
        return settings != null ? settings.getSchemas() : null;
    }
}
