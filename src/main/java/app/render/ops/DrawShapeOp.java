/*
 * Draws a text string into a decoded rectangle on the drawing target. A format handle from a layer
 * slot supplies the StringFormat, the font size and the vertical flag used to build the FontSpec,
 * and the paint is a solid ARGB color or a layer brush. computeStrokeOffset derives a
 * font-size-scaled offset whose result is dropped. With no format handle the format is null, the
 * font size 0, and the drawString overload without a format is used.
 */
package app.render.ops;

import app.codec.fields.DrawShapeRegister;
import app.codec.fields.Register;
import app.render2.LayerContext;
import app.decode.RectDecoder;
import font.table.BlockException;
import app.factory.BrushFactory;
import app.factory.FormatFactory;
import font.fallback.FontUtil;
import app.render.handlers2.RecordHandler;
import app.handles.BrushHandle;
import app.handles.FontHandle;
import app.handles.FormatHandle;
import app.metafile.render.Metafile;
import a.a.a.x5.b.a.paint.AbstractPaint;
import a.a.a.x5.b.a.paint.ColorValue;
import a.a.a.x5.b.a.paint.FloatRect;
import a.a.a.x5.b.a.paint.FontSpec;
import a.a.a.x5.b.a.paint.GraphicsContext;
import a.a.a.x5.b.a.paint.SolidBrush;
import a.a.a.x5.b.a.paint.StringFormat;

public class DrawShapeOp implements RecordHandler {
    /**
     * Scales the size that FontUtil.getSizeFor reports for the font's size and style by a factor.
     * The factor starts at fontSize and loses one sixth when woffset is false; for fontSize 1 and
     * woffset false that is 1 - 1/6, about 0.8333.
     */
    protected static float computeStrokeOffset(GraphicsContext target, FontSpec font,
                                               float fontSize, boolean woffset) {
        float offset = fontSize;
        if (!woffset) {
            offset = offset - (float) 1 / (float) 6;
        }

        // A zero factor, such as fontSize 0 with woffset true, returns 0 before FontUtil is
        // called.
        if (offset == 0) {
            return 0;
        }

        return FontUtil.getSizeFor(font.getSize(), font.getStyle(), target) * offset;
    }

    @Override
    public void handle(Register record, LayerContext target, Metafile metafile)
            throws BlockException {
        DrawShapeRegister gr = (DrawShapeRegister) record;
        // The format slot index is used unmasked; a null handle makes format null, vertical2 false
        // and fontSize 0.
        FormatHandle handle = (FormatHandle) target.getLayer(gr.getFormatIndex());
        StringFormat format = (handle != null)
                ? FormatFactory.createStringFormat(handle) : null;
        // bit 2 of the format flags marks vertical text
        boolean vertical2 = ((format != null) &&
                (format.getFormatFlags() & 2) != 0);
        FontSpec font = FormatFactory.createFontSpec(
                (FontHandle) target.getLayer(gr.getLowUnsignedByte()& 0xff), vertical2);

        AbstractPaint paint;
        if (gr.isSolidColor()) {
            paint = new SolidBrush(ColorValue.fromArgbInt(gr.getColorValue()));
        } else {
            paint = BrushFactory.createBrush((BrushHandle)
                    target.getLayer(gr.getColorValue()));
        }

        FloatRect rect = RectDecoder.decodeRect(gr.getRectData());
        String text = gr.getText();
        float fontSize = (handle != null) ? handle.getFontSize() : 0;
        // woffset is true only for a non-null generic typographic format, which keeps the full
        // fontSize as the offset factor.
        boolean woffset = (format != null) && format.isGenericTypographic();
        // the computed offset is not applied to the text rectangle
        computeStrokeOffset(target.getTarget(), font,
                fontSize, woffset);

        if (vertical2) {
            rect.setY(rect.getY() + 0.0F);
        } else {
            rect.setX(rect.getX() + 0.0F);
        }

        // A null format falls back to the drawString overload that takes no format.
        if (format != null) {
            target.getTarget().drawString(text, font,
                    paint, rect, format);
        } else {
            target.getTarget().drawString(text, font, paint, rect);
        }
    }
}
