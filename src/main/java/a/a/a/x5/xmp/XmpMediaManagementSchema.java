/*
 * XMP node for the xmpMM namespace. String assignments to known media-management properties are
 * routed to setParsedProperty under their XmpMmKeys key, and any other name goes to the base node.
 */
package a.a.a.x5.xmp;

import a.a.a.x5.b.a.convert.StringIndexMap;
import app.convert.UnsupportedFormatException;
import xmp.XmpMmKeys;
import app.rdf.XmpNode;

public final class XmpMediaManagementSchema extends XmpNode
{

    /**
     * Each name's position in this list is its case number in setStringProperty, so reordering the
     * list changes which key a name is stored under.
     */
    private static final StringIndexMap mmProps = new StringIndexMap("xmpMM:DerivedFrom",
                                                                     "xmpMM:DocumentID",
                                                                     "xmpMM:InstanceID",
                                                                     "xmpMM:OriginalDocumentID");

    public XmpMediaManagementSchema()
    {
        super("xmpMM", "http://ns.adobe.com/xap/1.0/mm/");
    }

    @Override
    public final void setStringProperty(final String name, final String value)
    {
        String k = null;
        switch (mmProps.indexOf(name))
        {
            // DerivedFrom cannot be set from a string and always throws
            // UnsupportedFormatException.
            case 0:
                throw new UnsupportedFormatException("Use index operator to assign the value.");
            case 1:
                k = XmpMmKeys.documentId;
                break;
            case 2:
                k = XmpMmKeys.instanceId;
                break;
            case 3:
                k = XmpMmKeys.originalDocumentId;
                break;
        }
        // k stays null for any name not in the list, which hands it to the base implementation.
        if (k != null) this.setParsedProperty(k, value);
        else super.setStringProperty(name, value);
    }
}
