/*
 * Forwards int pixel rows to a RowWriter after moving each region from image coordinates into
 * source-region coordinates. When the source region differs from the image bounds and interlacing
 * is requested, chunks must arrive in order with a single width. Gaps are sent as blank rows and
 * narrow chunks are padded to full width. A TileBufferFilter wraps the writer when the image needs
 * processing. Disposal releases only that wrapper, and position queries go to the delegate when it
 * can resolve them.
 */
package app.geometry.util;

import app.buffer.api.PositionResolver;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.imaging.DisposableBase;
import app.imaging.IntPoint;
import app.imaging.IntRect;
import app.imaging.PathSegments;
import app.imaging.RasterImageBase;
import app.imaging.RowWriter;
import xmp.error.XmpBaseException;

/**
 * Filter performing required processing and/or interlaced writing ints pixels to provided RowWriter.
 */
public class InterlaceFilter extends DisposableBase implements PositionResolver, RowWriter
{
    /**
     * Difference between the image origin and the source-region origin, added to every incoming
     * region.
     */
    private IntPoint offset;
    private RowWriter delegate;
    private final IntRect scratchRect = new IntRect();
    private boolean interlaced = false;
    private int rowsWritten = 0;
    /**
     * Set to the first chunk's width; -1 means no chunk yet.
     */
    private int interlaceHeight = -1;

    public InterlaceFilter(RasterImageBase image, IntRect sourceBounds, RowWriter writer, PathSegments params)
    {
        this(image, sourceBounds, writer, params, false);
    }

    /**
     * Constructor.
     * 
     * @param image Image that will be rendered.
     * @param sourceBounds Bounds of the region that will be rendered.
     * @param writer Destination that receives rendered data.
     * @param params Rendering parameters.
     * @param interlaced A value indicating whether or not writer supports interlaced painting.
     */
    public InterlaceFilter(final RasterImageBase image, IntRect sourceBounds, RowWriter writer, PathSegments params, boolean interlaced)
    {
        IntRect imageBounds = image.getBounds();

        int originDeltaX = imageBounds.left() - sourceBounds.left();
        int originDeltaY = imageBounds.top() - sourceBounds.top();
        // Image at (0,0) and source region at (5,40) give (-5,-40), so image row 40 maps to row 0.
        this.offset = new IntPoint(originDeltaX, originDeltaY);

        sourceBounds.copyTo(scratchRect);

        // determine if we can use interlaced process
        this.interlaced = (!imageBounds.equals(sourceBounds)) && (interlaced);
        if (SettingsUtils.needsProcessing(image))
        {
            this.delegate = new TileBufferFilter(image, sourceBounds, writer, params);
        }
        else
        {
            this.delegate = writer;
        }
    }

    private void writeBufferedRows(IntRect bounds)
    {
        // One int per pixel, zero-filled by Java, so gap rows reach the delegate as blank pixels.
        int[] buffer = new int[bounds.width() * bounds.height()];

        this.delegate.writeRows(bounds, buffer, bounds.origin(),new IntPoint( bounds.right(), bounds.bottom()));

        this.rowsWritten += bounds.height();
    }

    @Override
    public void writeRows(IntRect bounds, int[] data, IntPoint leftTop, IntPoint rightBottom)
    {
        bounds.setX(bounds.left() + offset.getX());
        bounds.setY(bounds.top() + offset.getY());

        if (interlaced)
        {
            if (this.interlaceHeight < 0)
                this.interlaceHeight = bounds.width();
            else if (this.interlaceHeight != bounds.width())
                throw new XmpBaseException("Support only interlaced processing.");

            // After 10 rows, a chunk starting at row 16 first causes rows 10 to 15 to be written
            // blank; a chunk starting above row 10 then fails the next check.
            if (rowsWritten < bounds.top())
                writeBufferedRows(new IntRect(0, rowsWritten, this.scratchRect.width(), bounds.top() - rowsWritten));

            if (rowsWritten != bounds.top())
                throw new XmpBaseException("Incorrect current bottom.");

            int cacheHeight = bounds.height();

            // A chunk narrower than the region is copied into a zero-filled full-width buffer,
            // stepping per row by its left margin, its width and the gap to the region's right
            // edge.
            if (bounds.width() < this.scratchRect.width())
            {
                IntRect rect = new IntRect(0, rowsWritten, this.scratchRect.width(), cacheHeight);
                
                int[] buffer = new int[rect.width() * rect.height()];

                int currentRow = bounds.left();
                int currentCol = bounds.width();
                int offset = this.scratchRect.right() - (bounds.right() - this.offset.getX());

                int bufferIndex = 0;
                int srcIndex = 0;
                for (int row = 0; row < cacheHeight; row++)
                {
                    int destIndex = bufferIndex + currentRow;
                    System.arraycopy(data, srcIndex, buffer, destIndex, currentCol);
                    bufferIndex = destIndex + (currentCol + offset);
                    srcIndex += currentCol;
                }
                this.delegate.writeRows(rect, buffer, rect.origin(), new IntPoint(rect.right(), rect.bottom()));
            }
            else
            {
                this.delegate.writeRows(bounds, data, leftTop, rightBottom);
            }

            this.rowsWritten += cacheHeight;
        }
        else
        {
            this.delegate.writeRows(bounds, data, leftTop, rightBottom);
        }
    }

    /**
     * Write the cached data to the output.
     */
    public void flushPending()
    {
        // Must be called after the last chunk so that trailing rows up to the region's height are
        // written.
        if (this.interlaced && rowsWritten < this.scratchRect.height())
            writeBufferedRows(new IntRect(0, rowsWritten, this.scratchRect.width(), this.scratchRect.height() - this.rowsWritten));
    }

    @Override
    public long resolve(long srcPos)
    {
        long destPos = 0;
        // Returns the delegate's mapping of the position when the delegate is a PositionResolver,
        // otherwise 0.
        PositionResolver resolver = ValueConverter.coerce(this.delegate,PositionResolver.class);
        if (resolver != null)
        {
            destPos += resolver.resolve(srcPos);
        }
        return destPos;
    }

    @Override
    protected final void disposeUnmanaged()
    {
        // A writer passed in directly is left alone; only the filter built in the constructor is
        // released.
        if (this.delegate instanceof TileBufferFilter)
        {
        	TileBufferFilter buffer = (TileBufferFilter) this.delegate;
            buffer.release();
            this.delegate = null;
        }
        super.disposeUnmanaged();
    }
}
