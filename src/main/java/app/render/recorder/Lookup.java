/*
 * Declares lookups that map font, stroke and scalable-element descriptors to copyable render
 * states, plus an index conversion and integer width and height.
 */
package app.render.recorder;

import app.imaging.FontDescriptor;
import app.imaging.ScalableElement;
import app.imaging.StrokeStyle;
import document.render.CopyableState;

public interface Lookup {
    CopyableState lookupFont(FontDescriptor attrs);

    int toIndex(int v);

    CopyableState lookupShape(StrokeStyle colorAttrs);

    CopyableState lookupPath(ScalableElement bounds);

    int getWidth();

    int getHeight();
}
