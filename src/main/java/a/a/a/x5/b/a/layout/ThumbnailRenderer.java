/*
 * Resizes a PSD image to a target width and height. With no layers, the whole image is resampled.
 * Otherwise each non-empty layer that is not a PageNode is scaled in size and position, along with
 * its clip mask, which is re-encoded as RLE into additional-info slot 4, and any text transform.
 * The header size is then updated and a compositor surface is installed as the image source.
 */
package a.a.a.x5.b.a.layout;

import app.psd.document.PsdImage;
import app.imaging.IntRect;
import app.imaging.SeekableStream;
import a.a.a.x5.b.a.array.MathOps;
import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.b.a.export.Compositor;
import app.geometry.util.Resampler;
import app.geometry.util.TripleConsumer;
import a.a.a.x5.b.a.render2.ByteImageBuffer;
import a.a.a.x5.b.a.render2.ScaledTransform;
import app.io.files.ByteArraySource;
import app.format.blocks.Annotation2;
import app.format.blocks.PageNode;
import app.format.blocks.PsdLayer;
import app.format.blocks.StyledText;

public class ThumbnailRenderer implements TripleConsumer {

    private PsdImage source;

    public ThumbnailRenderer(PsdImage source) {
        this.source = source;
    }

    private static void encodeMask(PsdLayer layer, int width, int height, Annotation2 mask) {
        SeekableStream resultBody = new SeekableStream(new ByteArraySource(), true);
        try {

            // Converts the pixel width into a byte width for the document's bit depth.
            width = PsdLayer.scaleByBitDepth(layer.getDocument().getBitDepth(), width);

            int scanlineSize = RleEncoder.computeBufferSize(width, height);

            int refBufferSize = 2 * height;
            if (layer.getDocument().getVersion() == 2) {
                refBufferSize *= 2;
                scanlineSize *= 2;
            }

            RleChannelWriter.Sink[] out0 = new RleChannelWriter.Sink[]{null};
            RleChannelWriter.Sink[] out1 = new RleChannelWriter.Sink[]{null};
            RleChannelWriter.allocateBuffers(refBufferSize, scanlineSize, out0, out1);
            RleChannelWriter.Sink refBuffer = out0[0];
            RleChannelWriter.Sink dataBuffer = out1[0];

            // The encoded output is the row-count table followed by the data, and resultBody
            // receives both in that order. The raw mask goes to extra data and the encoded bytes
            // go to data.
            RleEncoder rleEncoder = new RleEncoder(scanlineSize, width, height, height, dataBuffer, refBuffer, layer.getDocument().getVersion() == 2);
            rleEncoder.write(mask.getData(), 0, mask.getData().length);

            refBuffer.copyTo(resultBody);
            dataBuffer.copyTo(resultBody);

            layer.getAdditionalInfo()[4].setExtraData(mask.getData());
            layer.getAdditionalInfo()[4].setData(resultBody.readRange(0L, resultBody.getLength()));
        } finally {
            resultBody.dispose();
        }
    }

    @Override
    public final void accept(int width, int height, int filter) {

        PsdLayer[] layers = source.getLayers();
        // Source-to-target ratios. Example: a source 1000 wide and a target 250 give scaleX 4, so
        // a layer 300 wide becomes 75.
        double scaleX = (double) source.getWidth() / (double) width;
        double scaleY = (double) source.getHeight() / (double) height;
        // One transform centred on the image midpoint is reused for every layer to compute its
        // scaled bounds.
        a.a.a.x5.b.a.render2.Resampler transform = new a.a.a.x5.b.a.render2.Resampler(ValueConverter.doubleToInt(MathOps.rint((double) source.getWidth() / 2d)), ValueConverter.doubleToInt(MathOps.rint((double) source.getHeight() / 2d)));

        if (layers.length == 0) {

            Resampler.resample(source, width, height, filter);
            return;
        }

        for (int k = 0; k < layers.length; k++) {
            PsdLayer layer = layers[k];

            if (layer.getBounds().isEmpty()) {
                continue;
            }

            if (ValueConverter.isInstanceOfType(layer, PageNode.class)) {
                continue;
            }

            // Scaled layer size, rounded and never below 1, so small layers do not collapse to
            // zero.
            int dx = MathOps.maxInt(ValueConverter.doubleToInt(MathOps.rint((double) layer.getWidth() / scaleX)), 1);
            int dy = MathOps.maxInt(ValueConverter.doubleToInt(MathOps.rint((double) layer.getHeight() / scaleY)), 1);

            IntRect scaledBounds;
            {
                transform.renderTo(layer.toBounds().copy());
                transform.accept(dx, dy, 0);
                scaledBounds = new IntRect(transform.getScaledImage().x(), transform.getScaledImage().y(), MathOps.maxInt(1, transform.getScaledImage().width()), MathOps.maxInt(1, transform.getScaledImage().height()));
            }

            Annotation2 clip = layer.getClipPath();

            if (clip != null) {

                {
                    int maskWidth = ValueConverter.doubleToInt(MathOps.maxDouble(1d, MathOps.rint((double) clip.getWidth() / scaleX)));
                    int maskHeight = ValueConverter.doubleToInt(MathOps.maxDouble(1d, MathOps.rint((double) clip.getHeight() / scaleY)));

                    ByteImageBuffer buffer = new ByteImageBuffer(clip.getWidth(), clip.getHeight(), maskWidth, maskHeight);
                    IntRect clipRect = new IntRect(0, 0, clip.getWidth(), clip.getHeight());

                    // The mask's left and top are scaled by the same ratios, and its size becomes
                    // the resampled mask size.
                    IntRect scaledRect = new IntRect(ValueConverter.doubleToInt(MathOps.rint(clip.getLeft() / scaleX)), ValueConverter.doubleToInt(MathOps.rint(clip.getTop() / scaleY)), maskWidth, maskHeight);
                    buffer.resample(clipRect.copy(), clip.getData());
                    clip.setRect(scaledRect.copy());
                    clip.setData(buffer.getPixels());

                    encodeMask(layer, maskWidth, maskHeight, clip);
                }
            }

            StyledText textLayer = ValueConverter.coerce(layer, StyledText.class);
            if (textLayer != null) {
                ScaledTransform scaledTransform = new ScaledTransform(ValueConverter.doubleToInt(MathOps.rint((double) source.getWidth() / 2d)), ValueConverter.doubleToInt(MathOps.rint((double) source.getHeight() / 2d)));
                scaledTransform.setMatrix(textLayer.getTransformValues().clone());
                scaledTransform.accept(width, height, 0);
                textLayer.setTransform(scaledTransform.getScaled());
            }

            // Resizes the pixels, then applies the bounds computed by the shared transform.
            layer.resizeWithFlags(dx, dy, filter);
            layer.checkRectangleSize(scaledBounds.copy());
        }

        // The header is updated only after every layer has been scaled.
        source.getHeader().setWidth(width);
        source.getHeader().setHeight(height);
        Compositor.SurfaceRenderer surface = new Compositor.SurfaceRenderer(source);
        source.setSourceUnwrapped(surface);
    }
}
