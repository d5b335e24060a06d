/*
 * Key over namespace URI, local name and prefix, with a hash fixed in init from the local name
 * plus the URI when the URI is non-empty. equals checks the hash first, then compares the three
 * strings with ObjectHelper.isSameRef.
 */
package xml.schema.model;

import app.convert.ObjectHelper;

final class NameKey
{
    
    public String namespaceUri;
    public String localName;
    public String prefix;
    private int hash;
    private String qualified;
    
    public NameKey (final String uri, final String localName, final String prefix)
    {
        this.init(uri, localName, prefix);
    }
    
    /**
     * Builds the prefixed name through the cache on the first call and keeps it; later calls,
     * including calls after init, return the stored string.
     */
    public final String qualify (final QNameCache cache)
    {
        if (this.qualified == null)
            this.qualified = cache.buildQualifiedName(this.prefix, this.localName);
        return this.qualified;
    }
    
    public final void init (final String uri, final String localName, final String prefix)
    {
        this.namespaceUri = uri;
        this.localName = localName;
        this.prefix = prefix;
        // localName and uri must be non-null, while prefix may be null since it is not
        // dereferenced here. An empty URI adds nothing, so the hash is then just the local name's
        // hashCode.
        this.hash = localName.hashCode() + ((uri.length() > 0) ? uri.hashCode() : 0);
    }
    
    @Override
    public final boolean equals (final Object obj)
    {
        final NameKey key = (obj instanceof NameKey) ? ((NameKey)obj) : null;
        return key != null && key.hash == this.hash && ObjectHelper.isSameRef(key.localName, this.localName) && ObjectHelper.isSameRef(key.prefix, this.prefix) && ObjectHelper.isSameRef(key.namespaceUri, this.namespaceUri);
    }
    
    @Override
    public final int hashCode ()
    {
        return this.hash;
    }
    
}
