/*
 * Wraps one image stream of an ImageCollection; it can read the stream's /Name and delete itself
 * from that collection.
 */
package app.forms;

import static app.value.ValueConverter.coerceTo;

import a.a.a.v5.pdfobject.Named;
import a.a.a.v5.pdfobject.PdfObject;
import a.a.a.v5.pdfobject.PdfStream;

public final class ImageEntry
{

    private ImageCollection collection;

    PdfStream fileDict;

    /**
     * True only for a stream whose /Subtype name is Image; a form XObject stream returns false.
     */
    public static boolean isImage(PdfObject pdfObject) {
        return pdfObject.asStream() != null &&
                pdfObject.asStream().hasName("Subtype") &&
                "Image".equals(pdfObject.asStream().getEntryByName("Subtype").asNamed().getName());
    }

    ImageEntry(PdfStream dictionary, ImageCollection coll) {
        this.fileDict = dictionary;
        this.collection = coll;
    }

    public final String getName()
    {
        return coerceTo(fileDict.getItem("Name"), Named.class)!= null
                ? fileDict.getItem("Name").asNamed().getName()
                : null;
    }


    /**
     * Searches 1-based positions and compares by identity, so it removes only this exact instance
     * and does nothing if the collection returns other wrappers.
     */
    public final void delete() {
        for(int i = 1; i <= collection.size(); i++) {
            if(collection.getImage(i) == this) {
                collection.delete(i);
                break;
            }
        }
    }
}
