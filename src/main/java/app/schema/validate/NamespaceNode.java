/*
 * Read-only node for a namespace: its names are interned through the owner document's string pool,
 * cloning throws, and neither writer method produces output. The node name is the prefixed form
 * when a prefix is present.
 */
package app.schema.validate;

import app.convert.InvalidOperationException;
import a.a.a.x5.b.a.array.StringUtils2;

public class NamespaceNode
extends Node3
{
    private String localName;
    private String prefix;
    private String namespaceUri;
    private String value;

    NamespaceNode(String localName, String prefix, String namespaceUri, String value, Document ownerDocument)
    {
        super(ownerDocument);
        // Only the two name parts go through the pool; namespaceUri and value are stored as given.
        this.localName = ownerDocument.getStringPool().intern(localName);
        this.prefix = ownerDocument.getStringPool().intern(prefix);
        this.namespaceUri = namespaceUri;
        this.value = value;
    }

    @Override
    public int getNodeType()
    {
        return 12;
    }

    @Override
    public Node3 cloneNode(boolean deep)
    {
        throw new InvalidOperationException("This operation is not allowed.");
    }

    @Override
    public void writeChildren(EventHandler writer)
    {
    }

    @Override
    public void writeTo(EventHandler writer)
    {
    }

    @Override
    public boolean isReadOnly()
    {
        return true;
    }

    @Override
    public String getNodeLocalName()
    {
        return localName;
    }

    @Override
    public String getNodeName()
    {
        // A prefix other than StringUtils2.EMPTY gives prefix:localName, so "p" and "item" become
        // "p:item".
        if (!StringUtils2.equalsNullSafe(prefix, StringUtils2.EMPTY))
        {
            return StringUtils2.concatStrings(prefix, ":", localName);
        }
        else
        {
            return localName;
        }

    }
}
