/*
 * Serializes glyph-run text nodes to a "Glyphs" element and rebuilds them from a reader.
 * writeProperties always writes spacing, render mode, font, origin, text and size, and writes
 * transform, brush, outline, clip, hyperlink, glyph indices and a string tag only when they are
 * present. createElement needs five required values before it builds anything. It then builds the
 * run from two colors when both are present, or else from a brush and outline stroke. After that
 * it applies whichever optional values the reader has.
 */
package a.a.a.x5.b.a.drawingxml;

import a.a.a.x5.b.a.paint.FloatPoint;
import a.a.a.x5.b.a.paint.FloatSize;
import app.draw.style.TextMetrics;
import app.draw.style.Color2;
import app.draw.style.Brush;
import app.draw.style.DashedStroke;
import app.draw.style.Transform;
import a.a.a.x5.b.a.scene.GlyphRun;
import a.a.a.x5.b.a.scene.GlyphSequence;
import a.a.a.x5.b.a.scene.TextGroup;
import a.a.a.x5.b.a.scene.Clip;
import a.a.a.x5.b.a.scene.Node2;
import app.io.files.ByteArraySource;
import a.a.a.x5.b.a.convert.ValueConverter;

final class GlyphsConverter extends ElementSerializer {
    @Override
    public final boolean matches(Node2 node) {
        // Only GlyphRun nodes are handled by this serializer.
        return ValueConverter.isInstanceOfType(node, GlyphRun.class);
    }

    @Override
    protected final String getElementName() {
        return "Glyphs";
    }

    @Override
    protected final void writeProperties(Node2 node, ElementContext context) {
        GlyphRun run = ValueConverter.coerce(node, GlyphRun.class);
        context.getWriter().writeFloat("OutlineWidth", run.getOutlineWidth());
        context.getWriter().writeFloat("CharSpace", run.getCharSpace());
        // Masks the render mode to 0..255, so a negative byte such as -1 is written as 255;
        // reading casts it back with (byte), which restores -1.
        context.getWriter().writeInt("TextRenderingMode", run.getRenderMode() & 255);
        if (run.getTransform() != null) {
            context.getWriter().writeMatrix("RenderTransform", run.getTransform());
        }
        context.getWriter().writeFont("Font", run.getFont());
        context.getWriter().writePoint("Origin", run.getOrigin());
        context.getWriter().writeString("Text", run.getText());
        context.getWriter().writeSize("Size", run.getSize());
        if (run.getBrush() != null) {
            context.getWriter().writeBrush("Brush", run.getBrush());
        }
        if (run.getOutline() != null) {
            context.getWriter().writeStrokeStyle("Outline", run.getOutline());
        }
        if (run.getClip() != null) {
            context.getWriter().writeAction("Clip", run.getClip());
        }
        if (run.getJump() != null) {
            context.getWriter().writeDestination("Hyperlink", run.getJump());
        }
        // The glyph sequence is written into an in-memory byte source, and those bytes are stored
        // as a resource instead of inline values.
        if (run.getIndices() != null) {
            ByteArraySource store_new = new ByteArraySource();
            run.getIndices().writeTo(store_new);
            context.getWriter().writeResource("Indices", store_new.toByteArray());
        }
        // A tag that is not a String is not written at all.
        if (run.getTag() != null && ValueConverter.isInstanceOfType(run.getTag(), String.class)) {
            context.getWriter().writeString("Tag", (String) run.getTag());
        }
    }

    @Override
    protected final Node2 createElement(ValueReader reader) {
        FloatPoint point = new FloatPoint();
        FloatSize size2 = new FloatSize();
        // One-element arrays serve as out parameters: each reader getter fills slot 0 and returns
        // whether the value was found.
        TextMetrics[] out_font = {null};
        FloatPoint[] out_point = {point};
        String[] out_s2 = {null};
        FloatSize[] out_size = {size2};
        float[] out_x = {0.0F};
        // Evaluation stops at the first missing value because of &&, so the getters after it are
        // never called and their slots keep their initial values.
        boolean allHasValue = reader.getFont("Font", out_font) && reader.getPointOrDefault("Origin", out_point) && reader.getTitle("Text", out_s2) && reader.getSizeOrDefault("Size", out_size) && reader.getFloat("CharSpace", out_x);
        TextMetrics font = out_font[0];
        // The reader may put a different point object into the slot, so its coordinates are copied
        // back into the local point; the size below is copied the same way.
        out_point[0].copyTo(point);
        String s2 = out_s2[0];
        out_size[0].copyTo(size2);
        float x = out_x[0];
        if (allHasValue) {
            Color2[] out_Color2 = {null};
            Color2[] out_Color22 = {null};
            // The color form is used only when both Color and OutlineColor are found; if either is
            // missing, the brush and outline path is taken.
            boolean colorHasValue = reader.getColor("Color", out_Color2) && reader.getColor("OutlineColor", out_Color22);
            Color2 color = out_Color2[0];
            Color2 color2 = out_Color22[0];
            GlyphRun gr;
            if (colorHasValue) {
                gr = new GlyphRun(font, color, color2, point, s2, size2, x);
            } else {
                Brush[] out_Brush = {null};
                reader.getBrush("Brush", out_Brush);
                Brush brush = out_Brush[0];
                DashedStroke[] out_DashedStroke = {null};
                reader.getStrokeStyle("Outline", out_DashedStroke);
                DashedStroke pen = out_DashedStroke[0];
                // With neither a brush nor an outline, nothing is created and the element is
                // skipped.
                if (brush == null && pen == null) {
                    return null;
                }
                gr = new GlyphRun(font, brush, pen, point, s2, size2, x);
            }
            float[] out_width = {0.0F};
            boolean width_hasValue = reader.getFloat("OutlineWidth", out_width);
            float width = out_width[0];
            if (width_hasValue) {
                gr.setOutlineWidth(width);
            }
            int[] out_Int = {0};
            boolean hasValue = reader.getInt("TextRenderingMode", out_Int);
            int mode = out_Int[0];
            if (hasValue) {
                // Narrowed back to a byte, the inverse of the & 255 done when writing.
                gr.setRenderMode((byte) mode);
            }
            Transform[] out_Matrix = {null};
            boolean matrix_hasValue = reader.getMatrix("RenderTransform", out_Matrix);
            Transform matrix = out_Matrix[0];
            if (matrix_hasValue) {
                gr.setTransform(matrix);
            }
            TextGroup[] out_TextGroup = {null};
            boolean group_hasValue = reader.getLink("Clip", out_TextGroup);
            TextGroup group = out_TextGroup[0];
            if (group_hasValue) {
                gr.setClip(group);
            }
            Clip[] out_Clip = {null};
            boolean jump_hasValue = reader.getJump("Hyperlink", out_Clip);
            Clip jump = out_Clip[0];
            if (jump_hasValue) {
                gr.setJump(jump);
            }
            byte[][] out_b2 = {null};
            boolean indicies_hasValue = reader.getResourceBytes("Indices", out_b2);
            byte[] indicies = out_b2[0];
            if (indicies_hasValue) {
                GlyphSequence seq = new GlyphSequence();
                seq.load(new ByteArraySource(indicies));
                // A sequence that loads as empty leaves the run without indices.
                if (!seq.isEmpty()) {
                    gr.setIndices(seq);
                }
            }
            String[] out_s22 = {null};
            // The tag is read with the same getter as Text, matching writeProperties, which writes
            // only String tags.
            boolean hasTag2 = reader.getTitle("Tag", out_s22);
            String tag2 = out_s22[0];
            if (hasTag2) {
                gr.setTag(tag2);
            }
            return gr;
        }
        // Reached when any of the five required values is missing.
        return null;
    }
}
