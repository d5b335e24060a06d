/*
 * Wraps WebpDecoder for rendering. The constructor decodes the whole stream up front and keeps the
 * ARGB pixels, header state and layers, so render only hands rows from memory to a sink.
 */
package app.image.codec2;

import app.document.api.DocumentApi;
import app.image.buffer.PixelBuffer;
import app.image.frame.AnimatedImage;
import app.imaging.ByteRectVisitor;
import app.imaging.IntPoint;
import app.imaging.IntRect;
import app.imaging.RenderSettings;
import app.imaging.Renderer;
import app.imaging.RowWriter;
import app.io.files.Stream;
import app.convert.EncodingException;

public class WebpImage implements Renderer, DocumentApi {
    private final int[] pixels;
    private ImageHeader state;
    private final int width;
    private final int height;
    private final int tileSize;
    private PixelBuffer[] layers;
    private boolean drawn;
    private AnimatedImage colorProfile;

    /**
     * Decoding is eager, so a bad stream fails at construction. The profile is set before decode
     * because decode applies it. Width comes from getQuality and height from getWidth of the
     * state, matching WebpDecoder's getters.
     */
    public WebpImage(Stream source, AnimatedImage colorProfile) {
        WebpDecoder decoder = new WebpDecoder(source);
        decoder.setColorProfile(colorProfile);
        pixels = decoder.decode();
        if (pixels == null) {
            throw new EncodingException("stream read error");
        }
        state = decoder.getState();
        layers = decoder.getLayers();
        width = decoder.getState().getQuality();
        height = decoder.getState().getWidth();
        tileSize = 32;
    }

    @Override
    public void process(IntRect rect, RenderSettings options, ByteRectVisitor visitor) {
        drawn = false;
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public RenderSettings getOptions() {
        return null;
    }

    @Override
    public void render(IntRect rect, RowWriter sink) {
        // The full decoded array is passed with the rectangle's corners, not a cropped copy.
        IntPoint topLeft = new IntPoint(rect.x(), rect.y());
        IntPoint bottomRight = new IntPoint(rect.right(), rect.bottom());
        if (pixels != null) {
            sink.writeRows(rect, pixels, topLeft, bottomRight);
        }
    }

    public void setColorProfile(AnimatedImage colorProfile) {
        this.colorProfile = colorProfile;
    }

    public PixelBuffer[] getLayers() {
        return this.layers;
    }

    public ImageHeader getState() {
        return this.state;
    }
}
