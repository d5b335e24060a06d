/*
 * Moves image samples between an interleaved layout and per-component planes for subsampled
 * frames, driven by the FrameInfo sampling factors. decodeComponents cuts a rectangle out of an
 * interleaved frame, pads it by edge repetition, optionally reduces the bit depth, and
 * box-averages each component down to its own resolution. resample goes the other way: it spreads
 * each component back to full size by repeating samples and interleaves them. All buffers come
 * from the memory scope held as the SimpleSlot value, so that value must be set before either
 * method is called.
 */
package app.codec.image;

import app.convert.ArgumentOutOfRangeException;
import jpeg.marker.IntMath;
import a.a.a.x5.b.a.flatarray.FlatArray;
import app.geometry.util.BufferUtil;
import a.a.a.x5.b.a.alloc.SimpleSlot;
import app.buffer.proxy.ElementBufferProxy;
import app.imaging.IntPoint;
import app.imaging.IntRect;
import app.imaging.IntSize;

public final class ComponentScaler extends SimpleSlot
{
    // Interleaves the component planes, repeating samples of subsampled components.
    public final ElementBufferProxy<Byte> resample(ElementBufferProxy<Byte> components[], FrameInfo scanheader, IntRect intrect)
    {
        int componentCount = scanheader.getComponentCount();
        int height = intrect.height();
        int width = intrect.width();
        ElementBufferProxy<Byte> pointer = getValue().allocateWithAllocator(Byte.class, new IntRect(IntPoint.zero(), new IntSize(width * componentCount, height)));
        FlatArray<Byte> flatarray = pointer.getDelegate();
        int xSteps[] = new int[componentCount];
        int ySteps[] = new int[componentCount];
        int rowLengths[] = new int[componentCount];
        byte horizontalFactors[] = scanheader.getHorizontalFactors();
        byte verticalFactors[] = scanheader.getVerticalFactors();
        for(int c = 0; c < componentCount; c++)
        {
            // Each step is the integer quotient of the max factor by the component factor, and
            // rowLengths is the component's row width rounded up. Example: maxH 2, H 1 and width 5
            // give xStep 2 and a row length of ceil(5/2) = 3.
            xSteps[c] = (scanheader.getMaxHorizontalFactor() & 255) / (horizontalFactors[c] & 255);
            ySteps[c] = (scanheader.getMaxVerticalFactor() & 255) / (verticalFactors[c] & 255);
            rowLengths[c] = IntMath.ceilDiv((horizontalFactors[c] & 255) * width, scanheader.getMaxHorizontalFactor() & 255);
        }

        for(int row = 0; row < height; row++)
        {
            int rowStart = row * width;
            for(int col = 0; col < width; col++)
            {
                int pixelStart = (rowStart + col) * componentCount;
                for(int c = 0; c < componentCount; c++)
                {
                    // This is a nearest-sample lookup. With xStep 2, output column 4 reads source
                    // column 2; with yStep 2, output row 3 reads source row 1. Each subsampled
                    // value is therefore repeated over a 2×2 area.
                    int sourceRow = (row / ySteps[c]) * rowLengths[c];
                    int targetIndex = pixelStart + c;
                    int sourceIndex = sourceRow + col / xSteps[c];
                    flatarray.set(targetIndex, components[c].getDelegate().get(sourceIndex));
                }

            }

        }

        return pointer;
    }

    // Splits interleaved samples into padded planes, reduces the bit depth and downsamples each component.
    public final ElementBufferProxy<Byte>[] decodeComponents(FlatArray<Byte> flatarray, int offset, FrameInfo scanheader, IntRect intrect)
    {
        int componentCount = scanheader.getComponentCount();
        int paddedWidth = IntMath.alignUp(intrect.width(), scanheader.getMaxHorizontalFactor() & 255);
        int paddedHeight = IntMath.alignUp(intrect.height(), scanheader.getMaxVerticalFactor() & 255);
        // One scratch plane of the padded size is reused for every component and released before
        // returning. The per-component buffers are handed to the caller.
        ElementBufferProxy<Byte> pointer = getValue().allocateSized(Byte.class, paddedWidth * paddedHeight);
        ElementBufferProxy<Byte> components[] = null;
        try
        {
            FlatArray<Byte> plane = pointer.getDelegate();
            int planeSize = plane.size();
            components = new ElementBufferProxy[componentCount];
            // start is the offset of the rectangle's first sample in the interleaved frame, and
            // rowGap is the number of samples skipped between its rows. Example: frame width 10,
            // rect x 2, width 6 and 3 components give rowGap = (10 − 6) × 3 = 12.
            int start = offset + (intrect.y() * scanheader.getWidth() + intrect.x()) * componentCount;
            int rowGap = (scanheader.getWidth() - intrect.width()) * componentCount;
            for(int c = 0; c < componentCount; c++)
            {
                // Adding c selects this component's sample within each pixel; source then advances
                // by componentCount per pixel.
                int source = start + c;
                int target = 0;
                for(int row = 0; row < intrect.height(); row++)
                {
                    for(int col = 0; col < intrect.width();)
                    {
                        plane.set(target, flatarray.get(source));
                        col++;
                        source += componentCount;
                        target++;
                    }

                    // The last real sample of each row fills the padding columns, and the last
                    // real row is later copied into the padding rows. Averaging therefore reads
                    // repeated edge values rather than leftovers from the previous component.
                    byte lastValue = plane.get(target - 1);
                    for(int col = intrect.width(); col < paddedWidth; col++)
                    {
                        plane.set(target, lastValue);
                        target++;
                    }

                    source += rowGap;
                }

                int lastRow = (intrect.height() - 1) * paddedWidth;
                int nextRow = lastRow + paddedWidth;
                for(int row = intrect.height(); row < paddedHeight; row++)
                {
                    BufferUtil.copyBuffer(plane, lastRow, plane, nextRow, paddedWidth);
                    nextRow += paddedWidth;
                }

                // For precision below 8 bits, alignment 0 keeps the high bits by shifting right
                // and alignment 1 keeps the low bits by masking; any other alignment throws.
                // Example with precision 4 and sample 0xAB: the shift gives 0x0A and the mask
                // gives 0x0B.
                if(scanheader.getPrecision() < 8)
                {
                    switch(scanheader.getBitAlignment())
                    {
                        case 0:
                            int shift = 8 - scanheader.getPrecision();
                            for(int n = 0; n < planeSize; n++)
                                plane.set(n, (byte)((plane.get(n) & 255) >> shift));

                            break;

                        case 1:
                            int mask = (1 << scanheader.getPrecision()) - 1;
                            for(int n = 0; n < planeSize; n++)
                                plane.set(n, (byte)((plane.get(n) & 255) & mask));

                            break;

                        default:
                            throw new ArgumentOutOfRangeException();
                    }
                }
                // A component at the maximum factors keeps full resolution and receives a copy of
                // the whole plane.
                if(scanheader.getHorizontalFactors()[c] == scanheader.getMaxHorizontalFactor() && scanheader.getVerticalFactors()[c] == scanheader.getMaxVerticalFactor())
                {
                    components[c] = getValue().allocateSized(Byte.class, plane.size());
                    BufferUtil.copyAll(plane, components[c], plane.size());
                } else
                {
                    int scaledWidth = (scanheader.getHorizontalFactors()[c] & 255) * paddedWidth / (scanheader.getMaxHorizontalFactor() & 255);
                    int scaledHeight = ((scanheader.getVerticalFactors()[c] & 255) * paddedHeight) / (scanheader.getMaxVerticalFactor() & 255);
                    components[c] = getValue().allocateSized(Byte.class, scaledWidth * scaledHeight);
                    // Otherwise each output sample is the truncated mean of an xStep × yStep block
                    // of the padded plane. Example: steps 2 and 2 over the values 10, 11, 12 and
                    // 14 give a sum of 47, and 47 / 4 = 11. The block counts come from the
                    // header's component widths and heights.
                    int xStep = (scanheader.getMaxHorizontalFactor() & 255) / (scanheader.getHorizontalFactors()[c] & 255);
                    int yStep = (scanheader.getMaxVerticalFactor() & 255) / (scanheader.getVerticalFactors()[c] & 255);
                    int blockSize = xStep * yStep;
                    int outIndex = 0;
                    int blockRow = 0;
                    while(blockRow < scanheader.getComponentHeights()[c]) 
                    {
                        int rowStart = blockRow * yStep * paddedWidth;
                        int blockCol = 0;
                        while(blockCol < scanheader.getComponentWidths()[c]) 
                        {
                            int index = blockCol * xStep + rowStart;
                            int sum = 0;
                            for(int dy = 0; dy < yStep; dy++)
                            {
                                for(int dx = 0; dx < xStep; dx++)
                                    sum += plane.get(index + dx) & 255;

                                index += paddedWidth;
                            }

                            components[c].set(outIndex, (byte)(sum / blockSize));
                            blockCol++;
                            outIndex++;
                        }
                        blockRow++;
                    }
                }
            }

        }
        catch(Throwable e)
        {
            // On any failure the scratch plane is released and the exception is rethrown
            // unchanged.
            if(pointer != null)
                pointer.dispose();
            throw e;
        }
        pointer.dispose();
        return components;
    }
}
