/*
 * Nests a BoxProperties built from bounds.copy() under Photoshop and listens for its changes; the
 * no-argument constructor passes a new IntRect.
 */
package app.style.sheet;

import app.imaging.IntRect;
import app.pdf.objects.PdfDictionary;

public class PhotoshopProperties extends PdfDictionary {
    private BoxProperties photoshop;

    public PhotoshopProperties(IntRect bounds) {
        photoshop = new BoxProperties(bounds.copy());
        put("Photoshop", photoshop.getEntries());
        registerCallbacks();
    }

    public PhotoshopProperties() {
        this(new IntRect());
    }

    private void registerCallbacks() {
        photoshop.listeners.append(new PhotoshopChangeAdapter(this));
    }
}
