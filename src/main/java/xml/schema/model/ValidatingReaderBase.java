/*
 * Keeps a list of attributes for the node the wrapped reader stands on and answers every attribute
 * query from it. hasNext advances the wrapped reader, rebuilds the list and then calls
 * validateNode, so defaults are added before any caller moves onto an attribute. Moving onto a
 * source attribute also moves the wrapped reader; moving onto a defaulted one leaves it on the
 * element. That is why positioning and depth depend on whether current is below sourceCount.
 * Everything else is passed straight to the wrapped reader.
 */
package xml.schema.model;

import app.convert.ArgumentOutOfRangeException;
import app.core.lib.runtime.compat.system.array.StringUtil;
import java.util.ArrayList;

/**
 * Base of the validating readers that read through another reader (the DTD validator SchemaReader
 * and the XML Schema validator Source). Every node is the wrapped reader's; the validator sees each
 * one as the reader moves on (validateNode) and the end of the input (validateEnd), and may add
 * attributes from their declared defaults. The attributes of the current element are taken once
 * when the reader reaches it, the wrapped reader's first and then the defaulted ones; a validator
 * may normalize their values. On an attribute the reader answers from that list, and the value
 * reads as one text node. Like the other wrapping readers, it answers under the second name of
 * each pair of XmlReaderBase members.
 */
abstract class ValidatingReaderBase extends XmlReaderBase implements VersionTriple, NamespaceContext, SchemaAware
{
    /** One attribute of the current element. */
    static final class Attr
    {
        String prefix;
        String localName;
        String namespaceUri;
        String value;
        /** True for an attribute added from a declared default. */
        boolean defaulted;

        /** "prefix:localName", or the local name when there is no prefix. */
        String getQualifiedName()
        {
            // An empty prefix gives the bare local name; prefix "xs" with local name "type" gives
            // "xs:type".
            return prefix.length() == 0 ? localName : StringUtil.concat(prefix, ":", localName);
        }
    }

    /** The reader whose nodes are validated. */
    final XmlReaderBase reader;
    /**
     * Source attributes come first, in the wrapped reader's order, then defaults in the order of
     * addDefault calls. An index below sourceCount is also the wrapped reader's own attribute
     * index.
     */
    private final ArrayList<Attr> attributes = new ArrayList<Attr>();
    /** How many of the attributes the wrapped reader has; the rest are defaulted. */
    private int sourceCount;
    /** The attribute the reader stands on, or -1 on the node itself. */
    private int current = -1;
    /** True once the reader has moved into the current attribute's value. */
    private boolean inValue;

    ValidatingReaderBase(XmlReaderBase reader)
    {
        this.reader = reader;
    }

    /** Validates the node the wrapped reader has just moved to; its attributes are in the list. */
    abstract void validateNode();

    /** Called once the wrapped reader has reached the end of its input. */
    abstract void validateEnd();

    // ---- the attributes of the current element ------------------------------------------------

    final int attributeCount()
    {
        return this.attributes.size();
    }

    final Attr attributeAt(int i)
    {
        return this.attributes.get(i);
    }

    /** The attribute of the given qualified name, or null. */
    final Attr findAttribute(String qualifiedName)
    {
        int i = indexOf(qualifiedName);
        return i < 0 ? null : this.attributes.get(i);
    }

    /** Adds an attribute that the element does not have, with its declared default value. */
    final Attr addDefault(String prefix, String localName, String namespaceUri, String value)
    {
        // Appended after all source attributes, so sourceCount stays valid. The name is not
        // checked against existing entries, and lookups by name find the first match.
        Attr attr = new Attr();
        attr.prefix = prefix == null ? StringUtil.EMPTY : prefix;
        attr.localName = localName;
        attr.namespaceUri = namespaceUri == null ? StringUtil.EMPTY : namespaceUri;
        attr.value = value == null ? StringUtil.EMPTY : value;
        attr.defaulted = true;
        this.attributes.add(attr);
        return attr;
    }

    private int indexOf(String qualifiedName)
    {
        for (int i = 0; i < this.attributes.size(); i++)
        {
            if (this.attributes.get(i).getQualifiedName().equals(qualifiedName))
                return i;
        }
        return -1;
    }

    private int indexOf(String localName, String namespaceUri)
    {
        // A null namespace matches attributes stored with the empty namespace.
        String ns = namespaceUri == null ? StringUtil.EMPTY : namespaceUri;
        for (int i = 0; i < this.attributes.size(); i++)
        {
            Attr attr = this.attributes.get(i);
            if (attr.localName.equals(localName) && attr.namespaceUri.equals(ns))
                return i;
        }
        return -1;
    }

    private void collectAttributes()
    {
        // Copies each attribute in order, then returns the wrapped reader to its element, so it
        // stands where hasNext left it.
        if (this.reader.toFirstAttribute())
        {
            do
            {
                Attr attr = new Attr();
                attr.prefix = this.reader.getPrefix();
                attr.localName = this.reader.getLocalName();
                attr.namespaceUri = this.reader.getNamespaceUri();
                attr.value = this.reader.getValue();
                this.attributes.add(attr);
            }
            while (this.reader.toNextAttribute());
            this.reader.next();
        }
        // Set even with no attributes, so every later addition counts as defaulted.
        this.sourceCount = this.attributes.size();
    }

    private void moveTo(int i)
    {
        // For a source attribute the wrapped reader moves to the same index. For a defaulted one,
        // a wrapped reader standing on a source attribute goes back to the element, where it stays
        // for all defaulted attributes.
        if (i < this.sourceCount)
            this.reader.skipTo(i);
        else if (this.current >= 0 && this.current < this.sourceCount)
            this.reader.next();
        this.current = i;
        // A move always lands on the attribute itself, never inside its value.
        this.inValue = false;
    }

    private Attr currentAttribute()
    {
        return this.current < 0 ? null : this.attributes.get(this.current);
    }

    /** The line of the current node, 0 when the wrapped reader keeps no line information. */
    final int lineNumber()
    {
        // Gives 0 whenever the wrapped reader offers no line information.
        return this.isAvailable() ? this.reader.getOffset() : 0;
    }

    final int linePosition()
    {
        return this.getPosition();
    }

    // ---- reading ------------------------------------------------------------------------------

    /** Reads the next node and validates it; at the end of the input the validator is told so. */
    @Override
    public boolean hasNext()
    {
        // Returns the wrapped reader from a source attribute to its element before it advances; a
        // defaulted attribute has already left it there.
        if (this.current >= 0 && this.current < this.sourceCount)
            this.reader.next();
        this.current = -1;
        this.inValue = false;
        // The previous node's attributes, defaulted ones included, are dropped before the next
        // read.
        this.attributes.clear();
        this.sourceCount = 0;
        if (!this.reader.hasNext())
        {
            // Runs on every call that finds the input ended, so a caller that keeps asking
            // triggers it again.
            validateEnd();
            return false;
        }
        int type = this.reader.getNodeType();
        // Only these node types get their attributes collected; any other node keeps an empty
        // list.
        if (type == 1 || type == 10 || type == 17)
            collectAttributes();
        // Runs after the list is built, so the validator can read the source attributes and add
        // defaults.
        validateNode();
        return true;
    }

    @Override
    public boolean next()
    {
        // On the node itself there is nothing to go back from.
        if (this.current < 0)
            return false;
        if (this.current < this.sourceCount)
            this.reader.next();
        this.current = -1;
        this.inValue = false;
        return true;
    }

    @Override
    public boolean toFirstAttribute()
    {
        // Defaulted attributes count, so an element whose only attributes are defaults still has a
        // first attribute.
        if (this.attributes.isEmpty())
            return false;
        moveTo(0);
        return true;
    }

    @Override
    public boolean toNextAttribute()
    {
        if (this.current < 0)
            return toFirstAttribute();
        if (this.current + 1 >= this.attributes.size())
            return false;
        moveTo(this.current + 1);
        return true;
    }

    /** On an attribute, the first call moves into its value and the second returns false. */
    @Override
    public boolean toAttributeValue()
    {
        // On the node itself there is no attribute value to enter.
        if (this.current < 0 || this.inValue)
            return false;
        this.inValue = true;
        return true;
    }

    @Override
    public void skipTo(int i)
    {
        // Indexes cover the whole list, defaulted attributes included.
        if (i < 0 || i >= this.attributes.size())
            throw new ArgumentOutOfRangeException();
        moveTo(i);
    }

    @Override
    public boolean moveToAttribute(String name)
    {
        // Looks up by qualified name with the prefix included; the wrapped reader is not
        // consulted.
        int i = indexOf(name);
        if (i < 0)
            return false;
        moveTo(i);
        return true;
    }

    @Override
    public boolean moveToAttributeNs(String localName, String namespaceUri)
    {
        int i = indexOf(localName, namespaceUri);
        if (i < 0)
            return false;
        moveTo(i);
        return true;
    }

    @Override
    public String getAttributeLocalName(String name)
    {
        int i = indexOf(name);
        // Returns the value of the attribute with that qualified name, or null when none matches.
        return i < 0 ? null : this.attributes.get(i).value;
    }

    @Override
    public String getAttributeByName(String localName, String ns)
    {
        int i = indexOf(localName, ns);
        return i < 0 ? null : this.attributes.get(i).value;
    }

    /** The number of attributes of the current node, defaulted ones included. */
    @Override
    public int countAttributes()
    {
        return this.attributes.size();
    }

    // ---- the current node ---------------------------------------------------------------------

    @Override
    public int getNodeType()
    {
        // Inside the value the type differs from the attribute's own; the wrapped reader's type is
        // used only off attributes.
        if (this.current >= 0)
            return this.inValue ? 3 : 2;
        return this.reader.getNodeType();
    }

    @Override
    public String getLocalName()
    {
        Attr attr = currentAttribute();
        if (attr != null)
            return this.inValue ? StringUtil.EMPTY : attr.localName;
        return this.reader.getLocalName();
    }

    @Override
    public String getPrefix()
    {
        Attr attr = currentAttribute();
        if (attr != null)
            return this.inValue ? StringUtil.EMPTY : attr.prefix;
        return this.reader.getPrefix();
    }

    @Override
    public String getNamespaceUri()
    {
        Attr attr = currentAttribute();
        if (attr != null)
            return this.inValue ? StringUtil.EMPTY : attr.namespaceUri;
        return this.reader.getNamespaceUri();
    }

    @Override
    public String getValue()
    {
        Attr attr = currentAttribute();
        if (attr != null)
            return attr.value;
        return this.reader.getValue();
    }

    @Override
    public String getText()
    {
        // On an attribute or its value this gives the empty string, unlike getValue.
        return this.current >= 0 ? StringUtil.EMPTY : this.reader.getText();
    }

    @Override
    public boolean isWhitespace()
    {
        return this.current < 0 && this.reader.isWhitespace();
    }

    /** True on an attribute added from a declared default. */
    @Override
    public boolean isDefaulted()
    {
        Attr attr = currentAttribute();
        // False inside a defaulted attribute's value; only the attribute itself reports it.
        return attr != null && !this.inValue && attr.defaulted;
    }

    @Override
    public boolean isEmptyNode()
    {
        return this.current < 0 && this.reader.isEmptyNode();
    }

    @Override
    public int getDepth()
    {
        if (this.current < 0)
            return this.reader.getDepth();
        // The wrapped reader stands on the attribute, or on its element for a defaulted one.
        int depth = this.current < this.sourceCount ? this.reader.getDepth() : this.reader.getDepth() + 1;
        // The value sits one level below its attribute. A defaulted attribute of an element at
        // depth 2 gets depth 3, and its value gets 4.
        return this.inValue ? depth + 1 : depth;
    }

    @Override
    public int getOffset()
    {
        return this.reader.getOffset();
    }

    @Override
    public int getState()
    {
        return this.reader.getState();
    }

    @Override
    public boolean isEndOfFile()
    {
        return this.reader.isEndOfFile();
    }

    @Override
    public boolean isStartDocument()
    {
        return this.reader.isStartDocument();
    }

    @Override
    public String lookupNamespace(String prefix)
    {
        return this.reader.lookupNamespace(prefix);
    }

    @Override
    public void expandEntity()
    {
        this.reader.expandEntity();
    }

    @Override
    public void close()
    {
        this.reader.close();
    }

    @Override
    public NameTable getTree()
    {
        return this.reader.getTree();
    }

    @Override
    public String getBaseUri()
    {
        return this.reader.getBaseUri();
    }

    @Override
    public ReaderOptions getSettings()
    {
        return this.reader.getSettings();
    }

    @Override
    public ReadOptions getOptions()
    {
        // Null when the wrapped reader is not SchemaAware.
        return this.reader instanceof SchemaAware ? ((SchemaAware) this.reader).getOptions() : null;
    }

    // ---- line information ---------------------------------------------------------------------

    @Override
    public boolean isAvailable()
    {
        // Line information comes only from a wrapped reader that is a VersionTriple; otherwise
        // this is false and the position is 0.
        return this.reader instanceof VersionTriple && ((VersionTriple) this.reader).isAvailable();
    }

    @Override
    public int getPosition()
    {
        return this.reader instanceof VersionTriple ? ((VersionTriple) this.reader).getPosition() : 0;
    }
}
