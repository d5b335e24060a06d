/*
 * Collects interleaved sample rectangles and, once the whole bounds rectangle is present, splits
 * and downsamples it with ComponentScaler and writes a frame header and scans to a MarkerStream. A
 * rectangle equal to the bounds is encoded at once from the given bytes. Smaller pieces are copied
 * into a scratch buffer that is allocated on first use and released on dispose. Encoding of the
 * assembled buffer starts when the piece touching the bounds' right and bottom edges arrives, so
 * that piece must come last.
 */
package app.codec.image;

import app.convert.NotSupportedException;
import a.a.a.x5.b.a.flatarray.AbstractFlatArray;
import a.a.a.x5.b.a.flatarray.FlatArray;
import app.geometry.util.BufferUtil;
import a.a.a.x5.b.a.alloc.MemoryScope;
import app.buffer.proxy.ElementBufferProxy;
import app.imaging.ByteRectVisitor;
import app.imaging.ContentState;
import app.imaging.DisposableBase;
import app.imaging.IntPoint;
import app.imaging.IntRect;
import app.imaging.IntSize;

public class ScanBlockFilter extends DisposableBase
        implements ByteRectVisitor
{
    private final FrameInfo params;
    private final MarkerStream decoder;
    private final IntRect bounds;
    private final MemoryScope pipeline;
    private ElementBufferProxy<Byte> scratch;

    public ScanBlockFilter(MarkerStream decoder, FrameInfo frameinfo, IntRect intrect, MemoryScope memoryscope)
    {
        bounds = new IntRect();
        this.decoder = decoder;
        params = frameinfo;
        intrect.copyTo(bounds);
        pipeline = memoryscope;
    }

    private void decodeBlock(FlatArray<Byte> flatarray)
    {
        // The scaler allocates from this filter's memory scope, and its component buffers are
        // released after the scan is written.
        ComponentScaler scaler = new ComponentScaler();
        scaler.setValue(pipeline);
        ElementBufferProxy<Byte> components[] = scaler.decodeComponents(flatarray, 0, params, bounds.copy());
        // Every component offset is 0 because each plane starts at its own index 0.
        int offsets[] = new int[params.getComponentCount()];
        FlatArray<Byte> planes[] = new FlatArray[components.length];
        System.arraycopy(components, 0, planes, 0, components.length);
        decodeScan(planes, offsets, decoder, params);
        for(ElementBufferProxy<Byte> component : components)
            component.dispose();
    }

    public static void decodeScan(FlatArray<Byte> planes[], int offsets[], MarkerStream markerstream, FrameInfo frameinfo)
    {
        SegmentWriter segmentwriter = new SegmentWriter(markerstream);
        int componentCount = frameinfo.getComponentCount();
        segmentwriter.addSegment(MarkerSegment.createFrameHeader(frameinfo.getWidth(), frameinfo.getHeight(), frameinfo.getPrecision(), componentCount, frameinfo.getHorizontalFactors(), frameinfo.getVerticalFactors()));
        // Interleave mode 0 writes one scan per component; other modes write a single scan over
        // all planes.
        if(frameinfo.getInterleaveMode() == 0)
        {
            for(int j = 0; j < componentCount; j++)
                segmentwriter.addScan(j, planes[j], offsets[j], frameinfo);

        } else
        {
            segmentwriter.addRawScan(planes, offsets, frameinfo);
        }
        segmentwriter.writeAll();
    }

    @Override
    public void visitBytes(IntRect intrect, byte data[], IntPoint sourcePoint, IntPoint targetPoint)
    {
        if(IntRect.areEqual(intrect, bounds))
        {
            decodeBlock(AbstractFlatArray.wrap(data));
            return;
        }
        if(scratch == null)
            scratch = pipeline.allocateWithAllocator(Byte.class, new IntRect(IntPoint.zero(), new IntSize(bounds.width() * params.getComponentCount(), bounds.height())));
        int rows = intrect.height();
        // Partial-width pieces are copied row by row into their place in the scratch buffer.
        // Example: with bounds at (0,0), 100 wide and 3 components, a piece at x 50, y 20 lands at
        // (20 × 100 + 50) × 3 = 6150.
        if(intrect.x() != bounds.x() || intrect.width() != bounds.width())
        {
            for(int j = 0; j < rows; j++)
            {
                BufferUtil.copyBuffer(AbstractFlatArray.wrap(data), j * (intrect.width() * params.getComponentCount()), scratch, ((intrect.y() + j - bounds.y()) * bounds.width() + intrect.x() - bounds.x()) * params.getComponentCount(), intrect.width() * params.getComponentCount());
            }

        } else
        {
            // Full-width pieces are contiguous, so a single copy at the row offset is enough.
            BufferUtil.copyBuffer(AbstractFlatArray.wrap(data), 0, scratch, (intrect.y() - bounds.y()) * (intrect.width() * params.getComponentCount()), (intrect.width() * rows) * params.getComponentCount());
        }
        int complete = 0;
        if(intrect.right() == bounds.right() && intrect.bottom() == bounds.bottom())
            complete = 1;
        if(complete != 0)
            decodeBlock(scratch.getDelegate());
    }

    @Override
    public void visitBytesWith(IntRect intrect, byte data[], IntPoint sourcePoint, IntPoint targetPoint, ContentState contentstate)
    {
        // Only plain byte rectangles are accepted.
        throw new NotSupportedException();
    }

    @Override
    protected final void disposeUnmanaged()
    {
        if(scratch != null)
        {
            scratch.dispose();
            scratch = null;
        }
        super.disposeUnmanaged();
    }

}
