/*
 * Draws the field name one character at a time, in a font built from the field's schema, under the
 * source matrix flipped on y. Each character goes at its own offset from getOptions, and the union
 * of the measured character boxes becomes the layout rectangle.
 */
package app.render.path;

import xfa.geometry.FieldInfo;
import app.imaging.FloatPoint;
import app.imaging.FloatRect;
import app.imaging.FloatSize;
import app.imaging.FontDescriptor;
import app.imaging.ImageCanvas;
import a.a.a.x5.b.a.array.CharHelper2;
import a.a.a.x5.b.a.array.StringUtils2;
import font.codec.MatrixUtil;
import app.font.FontManager;
import app.render.model.ContentRenderer;
import app.render.model.RendererBase;
import app.draw.style.Transform;
import app.pdf.graph.SignatureUtil;

public class TextRenderer extends RendererBase<FieldInfo> {
    public TextRenderer(FieldInfo owner) {
        super(owner);
    }

    @Override
    public void render(ContentRenderer renderer) {
        Transform transform = MatrixUtil.toMatrix(this.owner.getSource());
        // y is negated here and again for each character offset below.
        transform.scale(1, -1, 0);

        renderer.addElement(transform);

        FontDescriptor font = this.owner.getSchema();
        renderer.setTextStyle(FontManager.getInstance().createFont(
                font.getName(),
                font.getSize(),
                font.getStyle()));

        FloatRect rc = FloatRect.empty();

        int charCount = this.owner.getName().length();
        FloatPoint[] charOffsets = this.owner.getOptions();
        // charOffsets is indexed by character position, so it needs at least as many entries as
        // the name has characters.
        for (int charIdx = 0; charIdx < charCount; charIdx++) {
            char ch = this.owner.getName().charAt(charIdx);
            // Whitespace and paragraph separators emit no text and add nothing to the bounds, but
            // they still use up their offset slot.
            if (CharHelper2.isWhiteSpace(ch) ||
                    CharHelper2.isParagraphSeparator(ch)) {
                continue;
            }

            String text = StringUtils2.substringRange(this.owner.getName(), charIdx, 1);
            FloatPoint offset = charOffsets[charIdx].copy();
            offset.setY(-offset.getY());
            renderer.addText(text, offset);

            FloatSize sz = ImageCanvas.measure(font, text);

            // The first measured box starts the bounds, and later boxes are merged into it. A name
            // made only of skipped characters leaves rc empty.
            if (rc.isEmpty())
                rc = new FloatRect(offset, sz);
            else
                SignatureUtil.mergeRectangles(rc, new FloatRect(offset, sz)).copyTo(rc);
        }

        renderer.applyLayout(rc);
        renderer.applyStyles();
    }
}
