/*
 * XMP basic schema node under the xmp prefix that sends string writes to typed setters by key.
 * Keys are matched without regard to case against a fixed list. The three date keys go to
 * setFractionProperty, xmp:identifier becomes a one-item array, xmp:rating becomes a real, and any
 * other key is stored as a plain string.
 */
package pdf.xmp;

import app.rdf.XmpArray;
import app.rdf.XmpNode;
import app.xmp2.XmpKeys;
import app.convert.NullArgumentException;
import a.a.a.x5.b.a.array.DateTime;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.StringIndexMap;
import pdf.values.DateValue;

public class XmpBasicSchema extends XmpNode {
    private static final StringIndexMap dateKeys = new StringIndexMap("xmp:createdate", "xmp:metadatadate", "xmp:modifydate", "xmp:identifier", "xmp:rating");

    public XmpBasicSchema() {
        super("xmp", "http://ns.adobe.com/xap/1.0/");
    }

    public XmpBasicSchema(String name, String namespaceUri) {
        super(name, namespaceUri);
    }

    @Override
    public final void setStringProperty(String name, String value) {
        if (!StringUtils2.isNullOrEmpty(name)) {
            // The key is lowercased with the current locale before lookup, so e.g. XMP:Rating maps
            // to index 4.
            switch (dateKeys.indexOf(StringUtils2.toLowerCurrent(name))) {
                case 0:
                case 1:
                case 2:
                    setFractionProperty(name, value);
                    return;
                case 3:
                    // The identifier is stored as a new array holding only this value.
                    XmpArray array = new XmpArray(0);
                    array.addItem(value);
                    setNestedNode(name, array);
                    return;
                case 4:
                    setRealProperty(name, value);
                    return;
                default:
                    super.setStringProperty(name, value);
                    return;
            }
        } else
            throw new NullArgumentException("key", "Metadata key is not provided");
    }

    public final void setStream(DateTime dateTime) {
        // The given time is stored under the modify date key as a DateValue, without passing
        // through the string routing above.
        setNestedValue(XmpKeys.MODIFY_DATE, new DateValue(dateTime));
    }


}
