/*
 * Contract for a block of laid-out text that is also a TextRun. The position is passed to each
 * outline, draw and highlight call rather than stored, so one element can be placed anywhere.
 */
package app.text.paragraph;

import a.a.a.x5.b.a.paint.FontSpec;
import a.a.a.x5.b.a.paint.GraphicsContext;

import java.awt.Shape;

/**
 * A block of laid-out text: its ascent, its outline and highlight at a position, and drawing it.
 */
public interface LayoutElement extends app.text.layout.TextRun {
    float getAscent();

    Shape getOutline(float x, float y);

    void draw(GraphicsContext graphics, float x, float y);

    Shape getHighlight(float x, float y, FontSpec font);
}
