/*
 * Builds a tiling pattern from either an image brush or a hatch brush, holding the tile's pixel
 * data, size, step and transform. Both constructors pass the data through decodeStream, which
 * re-encodes it only when settings force image conversion or set a transparent colour. writeTo
 * draws the tile into the pattern's content, writes the pattern object through the base class,
 * then writes the objects its resources refer to; writeExtra supplies the tiling entries of the
 * pattern dictionary.
 */
package pdf.writer;

import a.a.a.x5.b.a.array.MathOps;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.draw.style.GradientBrush2;
import app.draw.style.StopsBrush;
import app.draw.style.Transform;
import a.a.a.x5.b.a.paint.FloatRect;
import image.codec.HatchMaskFactory;
import app.fonts.render.ImageBuffer;
import app.io.files.ByteArraySource;

/**
 * Tiling pattern
 */
final class TilingPattern extends PdfPattern
{
    private byte[] data;
    private int width;
    private int height;
    private boolean bounded;
    private Transform resources;
    private int xStep;
    private int yStep;

    TilingPattern(PdfContext context, StopsBrush brush)
    {
        super(context);

        ImageBuffer image = new ImageBuffer(brush);
        try
        {
            // Colour space 4 keeps the brush's own bytes; any other image is re-saved with format
            // 5 into memory first.
            if (image.getColorSpace() == 4)
                data = brush.getData();
            else
            {
                ByteArraySource ms = new ByteArraySource();
                image.saveWithFormat(ms, 5);
                data = app.util.BinaryUtils.readAll(ms);
            }

            // decodeStream returns its input unchanged unless conversion is forced or a
            // transparent colour is set.
            data = decodeStream(data);

            width = image.getWidth();
            height = image.getHeight();
            bounded = true;

            resources = brush.getTransform();

            // With wrap mode 4 the step is twice the larger of page and image size: page width 612
            // and image width 100 give xStep 1224, so the next copy starts two page widths away.
            if (brush.getWrapMode() == 4)
            {
                PdfPage page = context.getDocument().getPage();
                xStep = ValueConverter.floatToInt((MathOps.maxFloat(page.getWidth(), width) * 2.0F));
                yStep = ValueConverter.floatToInt((MathOps.maxFloat(page.getHeight(), height) * 2.0F));
            }
            else
            {
                xStep = width;
                yStep = height;
            }
        }
        finally
        {
            // The image is disposed on every path, including when encoding throws.
            image.dispose();
        }
    }

    private byte[] decodeStream(byte[] image)
    {
        // With neither setting active, the same array is returned untouched.
        if (!getWriter().getSettings().isForceImageConversion() && getWriter().getSettings().getTransparentColor() == null)
            return image;

        ImageBuffer buffer = new ImageBuffer(image);
        try
        {
            if (getWriter().getSettings().getTransparentColor() != null)
                buffer.replaceTransparentColor(getWriter().getSettings().getTransparentColor());
            ByteArraySource ps = new ByteArraySource();

            try
            {
                // The output format follows the decoded colour space: 4 for colour space 4,
                // otherwise 5.
                if (buffer.getColorSpace() == 4)
                    buffer.saveWithFormat(ps, 4);
                else
                    buffer.saveWithFormat(ps, 5);

                return ps.toByteArray();
            }
            finally
            {
                ps.dispose();
            }
        }
        finally
        {
            buffer.dispose();
        }
    }

    /**
     * Hatch tiles are a fixed 8 by 8 with step equal to size; bounded stays false and resources
     * stays null, so getMatrix returns null here.
     */
    TilingPattern(PdfContext context, GradientBrush2 pattern)
    {
        super(context);

        data = decodeStream(HatchMaskFactory.getMask(pattern));

        xStep = width = 8;
        yStep = height = 8;
    }

    @Override
    protected final Transform getMatrix()
    {
        return resources;
    }

    @Override
    public final void writeTo(XrefWriter writer)
    {
        // The tile is drawn before the base class writes the object, so the content exists when
        // the pattern stream is emitted.
        renderer.drawForm(data, null, new FloatRect(0.0F, 0.0F, width, height), null,
                bounded, null);
        super.writeTo(writer);
        // The tile image listed in the pattern's own resources follows the pattern object.
        this.state.writeObjects(writer);
    }

    @Override
    final void writeExtra(XrefWriter writer)
    {
        super.writeExtra(writer);

        writer.writeNameInt("/PaintType", 1);
        writer.writeNameInt("/TilingType", 3);
        writer.writeNameRect("/BBox", new FloatRect(0.0F, 0.0F, width, height));
        writer.writeNameInt("/XStep", xStep);
        writer.writeNameInt("/YStep", yStep);
        writer.writeRaw("/Resources");
        writer.beginDict();
        this.state.writeContents(writer);
        writer.endDict();
        // The matrix is written last, from getMatrix, after the resources dictionary is closed.
        writeMatrix(writer);
    }

}
