/*
 * Decodes a document stream once, in the constructor, and caches its page width, height and count.
 * The pages are then exposed as children, and the child count is the page count. Shapes come from
 * the first child, which must be a PreviewImage or the cast fails.
 */
package app.image.composite;

import odf.draw.OdfDocument;
import odf.draw.PreviewImage;
import odf.draw.ShapeProvider;
import app.convert.NotSupportedException;
import app.imaging.SeekableStream;
import app.io.files.Stream;

public abstract class DecodedFrame extends CompositeFrame implements ShapeProvider {
    public final OdfDocument decoder;
    private final int width;
    private final int height;
    private final int frameCount;

    DecodedFrame(Stream data) {
        setStream(new SeekableStream(data));
        this.decoder = new OdfDocument();
        // Loading and reading metadata come before the page queries, so the cached size and count
        // describe this stream.
        this.decoder.load(data);
        this.decoder.readMetadata();
        this.width = this.decoder.getPageWidth();
        this.height = this.decoder.getPageHeight();
        this.frameCount = this.decoder.getPageCount();
    }

    @Override
    public boolean isStreamCurrent() {
        throw new NotSupportedException();
    }

    @Override
    public final int getChildCount() {
        return this.frameCount;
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
    public final FrameNode[] getShapes() {
        if (getChildren() != null && getChildren().length > 0) {
            return ((PreviewImage) getChildren()[0]).getShapes();
        }
        // When there are no children, the result is null rather than an empty array.
        return null;
    }
}
