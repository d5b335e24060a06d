/*
 * A decoded document frame whose children are one PageThumbnail per page. All of them are built in
 * the constructor from the shared decoder. Instances come from create, and the reported memory use
 * is a fixed value.
 */
package app.image.composite;

import odf.draw.PageThumbnail;
import app.imaging.RasterImage;
import app.io.files.Stream;

public class ListLayerFrame extends DecodedFrame {
    private final PageThumbnail[] layers;

    private ListLayerFrame(Stream data) {
        super(data);
        // The superclass constructor has already stored the page count, so getChildCount can size
        // the array here.
        this.layers = new PageThumbnail[getChildCount()];
        for (int i = 0; i < getChildCount(); i++) {
            this.layers[i] = new PageThumbnail(this.decoder, i);
        }
    }

    public static ListLayerFrame create(Stream data) {
        return new ListLayerFrame(data);
    }

    @Override
    public final RasterImage[] getChildren() {
        return this.layers;
    }

    @Override
    public long getMemoryUsage() {
        return 2048 * 1024;
    }
}
