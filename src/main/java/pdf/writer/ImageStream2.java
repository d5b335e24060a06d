/*
 * Wraps a stream so that each block written is handed to a new ImageEncoder set for one channel,
 * no alpha and no interpolation, which encodes the bytes with the stored width, scale and height
 * into the target stream.
 */
package pdf.writer;

import app.io.files.Stream;
import image.codec.ImageEncoder;

final class ImageStream2 extends DelegatingStream {

    ImageStream2(Stream target,
                              int width, float scale, int height) {
        super(target);
        this.width = width;
        this.scale = scale;
        this.height = height;
    }

    @Override
    public final void writeBlock(byte[] bytes, int offset, int count) {
        final ImageEncoder encoder = new ImageEncoder();
        encoder.setChannels(1);
        encoder.setAlphaEnabled(false);
        encoder.setInterpolate(false);
        encoder.encode(bytes, width, scale, height, target);
    }

    private final int width;

    private final float scale;

    private final int height;
}
