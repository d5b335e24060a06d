/*
 * Base for image XObjects that wraps a PDF stream and refuses any stream whose Subtype is not the
 * name Image.
 */
package app.image2;

import app.convert.ArgumentException;
import a.a.a.x5.marker.Marker;
import a.a.a.x5.xobject.XObject;
import a.a.a.v5.pdfobject.ObjectTree;
import a.a.a.v5.pdfobject.PdfStream;

public abstract class AbstractImageObject extends XObject implements ImageObject {
    private Marker imageData = null;
    private boolean initialized = false;
    private boolean cached = false;
    private boolean inverted = false;
    private ObjectTree colorSpace = null;

    AbstractImageObject(PdfStream impl) {
        super(impl);
        // hasName is checked first, so getSubtype is read only when a Subtype name exists. Any
        // other subtype raises ArgumentException after super has already run.
        if(this.hasName("Subtype") && "Image".equals(this.getSubtype().getName())) {
        }
        else {
            throw new ArgumentException("Invalid type of XObject");
        }
    }
}
