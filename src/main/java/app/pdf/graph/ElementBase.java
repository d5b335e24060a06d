/*
 * Abstract base class for graph elements; GraphBox extends it.
 */
package app.pdf.graph;

import app.bitmap.BitmapBuffer;

public abstract class ElementBase
{
    public ElementBase() {
        new BitmapBuffer();
    }
}
