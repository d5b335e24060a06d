/*
 * Presents one OdfDocument page as a RasterImage whose content is a shape tree rather than pixels.
 * The width and height are copied from the document when the image is constructed. writeData
 * builds the shapes lazily, and isStreamCurrent reports whether that has happened. Reading,
 * resizing and frame counting throw NotSupportedException.
 */
package odf.draw;

import app.image.composite.FrameNode;
import app.imaging.RasterImage;
import app.convert.NotSupportedException;
import app.io.files.Stream;

public class PreviewImage extends RasterImage implements ShapeProvider {
    /**
     * The source document, which must already be loaded, because the page size is read in the
     * constructor.
     */
    private final OdfDocument pageCache;
    private final int pageIndex;
    private final int width;
    private final int height;
    private FrameNode[] shapes;

    public PreviewImage(OdfDocument document, int page) {
        this.pageCache = document;
        this.pageIndex = page;
        this.width = document.getPageWidth();
        this.height = document.getPageHeight();
    }

    @Override
    public void writeData() {
        if (!this.isStreamCurrent()) {
            // getPageShapes returns null for an index past the last page. The image then stays not
            // current, and the next writeData tries again.
            this.shapes = this.pageCache.getPageShapes(this.pageIndex);
        }
    }

    @Override
    public void resizeWithFlags(int targetWidth, int targetHeight, int quality) {
        throw new NotSupportedException();
    }

    @Override
    public boolean isStreamCurrent() {
        return this.shapes != null;
    }

    @Override
    protected final void readData(Stream src) {
        throw new NotSupportedException();
    }

    @Override
    public int getHeight() {
        return this.height;
    }

    @Override
    public int getWidth() {
        return this.width;
    }

    @Override
    public int getFrameCount() {
        throw new NotSupportedException();
    }

    @Override
    public FrameNode[] getShapes() {
        return this.shapes;
    }
}
