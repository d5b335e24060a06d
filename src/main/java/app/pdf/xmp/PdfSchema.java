/*
 * An XMP node for the "pdf" prefix. setStringProperty rejects a null or empty key, sends the key
 * whose lower-cased form equals PdfInfoKeys.TRAPPED to setFlagProperty, and stores every other key
 * through the base string setter.
 */
package app.pdf.xmp;

import a.a.a.x5.b.a.array.StringUtils2;
import app.convert.NullArgumentException;
import app.pdf.meta.PdfInfoKeys;
import app.rdf.XmpNode;

/**
 * XMP Pdf schema.
 */
public final class PdfSchema extends XmpNode
{
    /**
     * Initializes a new instance of the {@see PdfSchema} class.
     */
    public PdfSchema()
    {
        super("pdf", "http://ns.adobe.com/pdf/1.3/");
    }

    /**
     * Sets the property.
     *
     * @param key   The key name.
     * @param value The property value.
     */
    @Override
    public final void setStringProperty(String key, String value)
    {
        if (StringUtils2.isNullOrEmpty(key))
        {
            throw new NullArgumentException("key", "Pdf property could not be null");
        }

        // Only the lower-cased copy is compared; the key is passed on with its original casing.
        if (PdfInfoKeys.TRAPPED.equals(StringUtils2.toLowerCurrent(key)))
        {
            this.setFlagProperty(key, value);
        }
        else
        {
            super.setStringProperty(key, value);
        }
    }
}
