/*
 * Base for elements whose parse records the reader position where their data starts, then skips
 * forward by getKind() bytes without reading them.
 */
package a.a.a.x5.b.a.elements;

import dom.element.Element2;
import image.pages.ExtendedBinaryReader;
import app.document.page.MultiPageDocument;

public abstract class TimedElement extends Element2 {
    private long startOffset = 0;

    public TimedElement(ExtendedBinaryReader reader, Element2 parent, MultiPageDocument file) {
        super(reader, parent, file);
    }

    @Override
    protected final void parse(final ExtendedBinaryReader reader) {
        this.startOffset = reader.getPosition();
        // The skip is relative to the recorded start, e.g. start 100 and kind 8 leave the reader
        // at 108.
        reader.seek(reader.getPosition() + this.getKind());
    }

}
