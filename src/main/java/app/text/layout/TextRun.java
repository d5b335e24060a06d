/*
 * Contract for one laid-out line that ParagraphLayout.nextLine returns: ascent, outline and
 * highlight shapes, and drawing.
 */
package app.text.layout;

import a.a.a.x5.b.a.paint.FontSpec;
import a.a.a.x5.b.a.paint.GraphicsContext;

import java.awt.Shape;

public interface TextRun {
    float getAscent();

    Shape getOutline(float verticalOffset, float lineHeight);

    void draw(GraphicsContext context, float x, float y);

    Shape getHighlight(float x, float advance, FontSpec font);
}
