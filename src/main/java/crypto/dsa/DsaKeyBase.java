/*
 * Base of the public-key algorithms; subclasses write and read XML key strings, and extractField
 * pulls single Base64 values out of such strings by plain text search.
 */
package crypto.dsa;

import java.util.Base64;

/**
 * Base of the public-key algorithms (AsymmetricAlgorithm): key size and the .NET XML key format.
 */
public abstract class DsaKeyBase {
    /** Key size in bits. */
    protected int keySize;

    protected DsaKeyBase() {
    }

    public int getKeySize() {
        return this.keySize;
    }

    /** The key as a .NET XML key string; private values only when includePrivate is set. */
    public abstract String toXmlString(boolean includePrivate);

    /** Sets the key from a .NET XML key string. */
    public abstract void fromXmlString(String xmlString);

    /**
     * The Base64 value of the element &lt;name&gt;...&lt;/name&gt; in an XML key string, or null when
     * the element is missing.
     */
    protected static byte[] extractField(String xml, String name) {
        String start = "<" + name + ">";
        String end = "</" + name + ">";
        // A plain text search: the first matching element wins, a tag with attributes does not
        // match, and nesting is not understood.
        int from = xml.indexOf(start);
        if (from < 0) {
            return null;
        }
        from += start.length();
        // The search starts after the start tag, so an end tag that appears earlier in the string
        // is never used.
        int to = xml.indexOf(end, from);
        if (to < 0) {
            return null;
        }
        // The MIME decoder skips line breaks and other characters outside the Base64 alphabet, so
        // wrapped values still decode; trim removes the whitespace around the value.
        return Base64.getMimeDecoder().decode(xml.substring(from, to).trim());
    }
}
