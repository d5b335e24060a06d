/*
 * A decoded document frame whose children are one SlideImage per page. All of them are built in
 * the constructor from the shared decoder. Instances come from create, and the reported memory use
 * is a fixed value.
 */
package app.image.composite;

import odf.draw.SlideImage;
import app.imaging.RasterImage;
import app.io.files.Stream;

public final class GridLayerFrame extends DecodedFrame {
    private final SlideImage[] layers;

    private GridLayerFrame(Stream data) {
        super(data);
        int count = getChildCount();
        this.layers = new SlideImage[count];
        for (int i = 0; i < count; i++) {
            // Each layer gets page index i, so layers[i] stands for page i.
            this.layers[i] = new SlideImage(decoder, i);
        }
    }

    public static GridLayerFrame create(Stream data) {
        return new GridLayerFrame(data);
    }

    @Override
    public final RasterImage[] getChildren() {
        return this.layers;
    }

    @Override
    public final long getMemoryUsage() {
        return 32768 * 4;
    }
}
