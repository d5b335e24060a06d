/*
 * XMP schema node for the dc namespace that routes string properties by key. dc:contributor is
 * stored as a one-item XmpArray, dc:date goes through setFractionProperty, and any other key falls
 * back to the parent node's handling.
 */
package app.xmp.dublincore;

import app.convert.NullArgumentException;
import a.a.a.x5.b.a.convert.StringIndexMap;
import a.a.a.x5.b.a.array.StringUtils2;
import app.rdf.XmpArray;
import app.rdf.XmpNode;

public final class DublinCoreSchema extends XmpNode {
    public DublinCoreSchema() {
        super("dc", "http://purl.org/dc/elements/1.1/");
    }

    private static final StringIndexMap propertyIndex = new StringIndexMap("dc:contributor", "dc:date");

    @Override
    public final void setStringProperty(String key, String value) {
        if (StringUtils2.isNullOrEmpty(key))
            throw new NullArgumentException("key", "DublinCore property could not be null");

        // indexOf gives the key's position in propertyIndex, 0 or 1 for the two listed keys; a key
        // that matches neither case takes the default branch.
        switch (propertyIndex.indexOf(key))
        {
            case 0: //dc:contributor
                {
                    setNestedNode(key,new XmpArray(0,new String[] { value }));
                    break;
                }
            case 1: //dc:date
                setFractionProperty(key, value);
            break;
            default:
                super.setStringProperty(key, value);
            break;
        }
    }
}
