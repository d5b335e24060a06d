/*
 * Draws a raster image node. applyTransform stores the rectangle between the node's two points as
 * its style. enter looks up the document's image data keyed by the node's getWidth value, picks a
 * draw size and draws at the origin. Older document versions pass raw pixel bytes to the editor,
 * while newer ones wrap them in a bitmap first.
 */
package app.render.handlers;

import bmp.codec.BmpUtils;
import a.a.a.x5.collections.HashDictionary;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.engine.drawing.PathPainter;
import app.editor.tools.ToolContext;
import app.imaging.FloatPoint;
import app.imaging.FloatRect;
import app.imaging.FloatSize;
import app.imaging.RasterImage;
import app.io.files.ByteArraySource;
import app.io.files.Stream;
import app.render.buffer.FrameBuffer;
import app.render.shape.SymbolConverter;
import pdf.cos.objects.PdfDocument;
import pdf.cos.objects.PdfGraphicsObject;
import pdf.cos.objects.PdfImageData;
import pdf.cos.objects.PdfNode;

public class ImageHandler extends NodeHandler {

    @Override
    public void enter(ToolContext context, PdfNode node)
    {
        FrameBuffer paintAction = ValueConverter.coerce(node, FrameBuffer.class);
        if (paintAction == null) {
            return;
        }

        PdfDocument doc = context.getSource();
        HashDictionary<Integer, PdfImageData> images = doc.getImageData();
        // A node without a matching entry that has non-null pixels draws nothing.
        if (!images.containsKey(paintAction.getWidth()))
            return;
        PdfImageData resourceID = images.get(paintAction.getWidth());
        if (resourceID == null || resourceID.getPixels() == null)
            return;

        // Version 0x258 and above marks the context visible, which ColorStopHandler reads.
        if (doc.getVersion() >= 0x258) {
            context.setVisible(true);
        }

        FloatPoint pt0 = new FloatPoint(0.0f, 0);
        FloatRect rect = paintAction.getStyle();
        FloatSize size;
        // A zero or negative side in the stored rectangle, for example when the second point lies
        // left of the first, falls back to the image data's own size.
        if (rect.width() <= 0.0f || rect.height() <= 0.0f) {
            size = new FloatSize(resourceID.getWidth(), resourceID.getHeight());
        }
        else {
            size = new FloatSize(rect.width(), rect.height());
        }
        // If the size is still empty, the pixels are decoded to read their dimensions, and finally
        // blocks close the image and the stream even if decoding fails.
        if (size.isEmpty()) {
            Stream is = new ByteArraySource(resourceID.getPixels());
            try {
                RasterImage rasterImage = RasterImage.openStreamAtStart(is);
                try {
                    size = new FloatSize(rasterImage.getWidth(), rasterImage.getHeight());
                }
                finally {
                    rasterImage.close();
                }
            }
            finally {
                is.dispose();
            }
        }
        PathPainter editor = context.getEditor();
        if (doc.getVersion() < 500) {
            editor.drawImageBytes(new FloatRect(pt0, size), resourceID.getPixels());
        } else {
            byte[] bytes = BmpUtils.buildBitmap(12, (short)resourceID.getWidth(), (short)resourceID.getHeight(),
                    (short)1, resourceID.getColorSpace(), null, resourceID.getPixels());
            editor.drawImageBytes(new FloatRect(pt0, size), bytes);
        }
    }

    @Override
    public void applyTransform(PdfGraphicsObject node, ToolContext level)
    {
        FrameBuffer page = ValueConverter.coerce(node, FrameBuffer.class);
        if (page == null)
            return;

        FloatPoint pt0 = SymbolConverter.toPoint(page.getFirst());
        FloatPoint pt1 = SymbolConverter.toPoint(page.getSecond());

        // Width and height are the point differences and can be negative; enter treats such sizes
        // as unset.
        page.setStyle(new FloatRect(
                pt0.getX(), pt0.getY(),
                pt1.getX() - pt0.getX(), pt1.getY() - pt0.getY()
        ));
    }

    @Override
    public void exit(ToolContext editor, PdfNode node)
    {

    }

}
