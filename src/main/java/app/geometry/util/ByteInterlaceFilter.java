/*
 * Passes byte pixel chunks to a visitor after shifting each chunk's bounds from image coordinates
 * to coordinates relative to the rendered source region. Interlaced mode applies only when the
 * source region differs from the image bounds and the caller asks for it. In that mode chunks must
 * come top to bottom and share one width; skipped rows are sent as blank rows, and narrower chunks
 * are widened to the region's width. A RasterView is placed before the visitor when the image
 * needs processing, and flushPending must follow the last chunk.
 */
package app.geometry.util;

import app.convert.NotSupportedException;
import app.imaging.ByteRectVisitor;
import app.imaging.ContentState;
import app.imaging.DisposableBase;
import app.imaging.IntPoint;
import app.imaging.IntRect;
import app.imaging.RasterImageBase;
import app.imaging.RenderSettings;
import xmp.error.XmpBaseException;

/**
 * Filter performing required processing and/or interlaced writing bytes to provided ByteRectVisitor.
 */
public class ByteInterlaceFilter extends DisposableBase implements ByteRectVisitor
{
    /**
     * Added to each incoming chunk's bounds, which are changed in place, so that rows count from
     * the source region's top.
     */
    private IntPoint offset = new IntPoint();
    private ByteRectVisitor delegate;
    private final IntRect scratchRect = new IntRect();
    private boolean interlaced = false;
    private int bytesPerPixel = 0;
    private int rowsWritten = 0;
    /**
     * Width of the first interlaced chunk, or -1 before any chunk; a later chunk of another width
     * raises an exception.
     */
    private int interlaceHeight = -1;

    public ByteInterlaceFilter(RasterImageBase image, RenderSettings settings, IntRect sourceBounds, ByteRectVisitor visitor)
    {
        this(image, settings, sourceBounds, visitor, false);
    }

    /**
     * Constructor.
     * 
     * @param image Image that will be rendered.
     * @param settings Rendering settings.
     * @param sourceBounds Bounds of the region that will be rendered.
     * @param visitor Destination that receives rendered data.
     * @param interlaced A value indicating whether or not writer supports interlaced painting.
     */
    public ByteInterlaceFilter(final RasterImageBase image, RenderSettings settings, IntRect sourceBounds, ByteRectVisitor visitor, boolean interlaced)
    {
        IntRect imageBounds = image.getBounds();

        // With the image at (0,0) and the source region at (10,20), the offset is (-10,-20), so a
        // chunk at row 20 becomes row 0.
        int originDeltaX = imageBounds.left() - sourceBounds.left();
        int originDeltaY = imageBounds.top() - sourceBounds.top();
        this.offset = new IntPoint(originDeltaX, originDeltaY);

        sourceBounds.copyTo(this.scratchRect);

        // determine if we can use interlaced process
        this.interlaced = (!imageBounds.equals(sourceBounds)) && (interlaced);
        if (SettingsUtils.needsProcessing(image))
        {
            this.delegate = new RasterView(image, sourceBounds, visitor, settings);
        }
        else
        {
            this.delegate = visitor;
        }
    }

    private void writeBufferedRows(IntRect bounds)
    {
        // A new Java array is zero-filled, so these rows are blank; bytesPerPixel comes from the
        // latest chunk and is 0 if none arrived.
        byte[] buffer = new byte[bounds.width() * bounds.height() * this.bytesPerPixel];

        IntRect newBounds = bounds.copy();
        
        this.delegate.visitBytes(newBounds, buffer, bounds.origin(),new IntPoint( bounds.right(), bounds.bottom()));

        this.rowsWritten += bounds.height();
    }

    @Override
    public void visitBytes(IntRect bounds, byte[] data, IntPoint leftTop, IntPoint rightBottom)
    {
        bounds.setX(bounds.left() + this.offset.getX());
        bounds.setY(bounds.top() + this.offset.getY());

        if (interlaced)
        {
            // Taken from the chunk itself: 48 bytes over a 4 by 3 region give 4 bytes per pixel.
            this.bytesPerPixel = (data.length / (bounds.width() * bounds.height()));
            if (this.interlaceHeight < 0)
                this.interlaceHeight = bounds.width();
            else if (this.interlaceHeight != bounds.width())
                throw new XmpBaseException("Support only interlaced processing.");

            // With 5 rows written and a chunk starting at row 8, rows 5 to 7 are first sent as
            // blank rows.
            if (rowsWritten < bounds.top())
                writeBufferedRows(new IntRect(0, rowsWritten, this.scratchRect.width(), bounds.top() - rowsWritten));

            if (rowsWritten != bounds.top())
                throw new XmpBaseException("Incorrect current bottom.");

            int cacheHeight = bounds.height();

            // A narrower chunk is copied row by row into a zero-filled buffer as wide as the
            // region, stepping by the chunk's left margin, its width and the gap to the region's
            // right edge, each scaled by bytesPerPixel.
            if (bounds.width() < this.scratchRect.width())
            {
                IntRect rect = new IntRect(0, this.rowsWritten, this.scratchRect.width(), cacheHeight);
                byte[] buffer = new byte[rect.width() * rect.height() * this.bytesPerPixel];

                int currentRow = bounds.left() * this.bytesPerPixel;
                int currentCol = bounds.width() * this.bytesPerPixel;
                int offset = (this.scratchRect.right() - (bounds.right() - this.offset.getX())) * this.bytesPerPixel;

                int bufferIndex = 0;
                int srcIndex = 0;
                for (int row = 0; row < cacheHeight; row++)
                {
                    int destIndex = bufferIndex + currentRow;
                    System.arraycopy(data, srcIndex, buffer, destIndex, currentCol);
                    bufferIndex = destIndex + (currentCol + offset);
                    srcIndex += currentCol;
                }

                this.delegate.visitBytes(rect, buffer, rect.origin(), new IntPoint(rect.right(), rect.bottom()));
            }
            else
            {
                this.delegate.visitBytes(bounds, data, leftTop, rightBottom);
            }

            this.rowsWritten += cacheHeight;
        }
        else
        {
            this.delegate.visitBytes(bounds, data, leftTop, rightBottom);
        }
    }

    /**
     * Write the cached data to the output.
     */
    public void flushPending()
    {
        // Blank rows cover the part of the region no chunk reached; without this call the delegate
        // gets fewer rows than the region holds.
        if (this.interlaced && this.rowsWritten < this.scratchRect.height())
            writeBufferedRows(new IntRect(0, this.rowsWritten, this.scratchRect.width(), this.scratchRect.height() - this.rowsWritten));
    }

    @Override
    public void visitBytesWith(IntRect bounds, byte[] data, IntPoint leftTop, IntPoint rightBottom, ContentState state)
    {
        throw new NotSupportedException();
    }

    @Override
    protected final void disposeUnmanaged()
    {
        if (this.delegate instanceof RasterView)
        {
            RasterView view = (RasterView) this.delegate;
            view.detach();
            this.delegate = null;
        }
        super.disposeUnmanaged();
    }
}
