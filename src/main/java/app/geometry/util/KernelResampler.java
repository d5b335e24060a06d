/*
 * Resizes a packed ARGB image with a separable kernel. transform splits the pixels into byte
 * channels and mirror-pads each along its second grid index, which is the height axis, by five
 * cells per side. It then runs one weighted pass across the width and one across the height, using
 * per-output WeightRows from computeWeights. Finally it crops the scaled padding away and repacks
 * the channels into ints. The grids live in instance fields that transform rebuilds and
 * applyWeights reads, so one instance must not run two transforms at the same time.
 */
package app.geometry.util;

import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.array.MathOps;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.array.SystemArray;
import a.a.a.x5.b.a.convert.BaseHolder;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.bytes.ByteConverters;
import app.convert.NullArgumentException;
import app.grid.ByteGrid;
import xmp.error.XmpRuntimeException;

final class KernelResampler implements PixelTransform {

    /**
     * Mirror-padded source channels in alpha, red, green, blue order, read by the first pass.
     */
    private ByteGrid[] channels;
    /**
     * Output of the width pass, sized width by padded height. The height pass reads it.
     */
    private ByteGrid[] scaledChannels;
    private LanczosWeights kernel;
    /**
     * Output of the height pass, sized width by scaled padded height. cropImage trims it into the
     * final channels.
     */
    private ByteGrid[] intermediate;
    
    public KernelResampler(LanczosWeights kernelStrategy) {
        super();

        this.kernel = kernelStrategy;
        if (kernelStrategy == null) {
            throw new NullArgumentException("kernelStrategy");
        }

        // One slot per ARGB channel. transform replaces this array with one sized by the
        // splitter's channel count.
        intermediate = new ByteGrid[4];
    }

    /**
     * Returns a copy of channel that is padSize cells wider on each side of its second index, with
     * the row count unchanged. The original cells start at offset padSize.
     */
    private static ByteGrid padImage(ByteGrid channel, int padSize) {
        int origH = channel.getRows();
        int origW = channel.getCols();
        int padW = origW + padSize * 2;
        int padH = origH;

        ByteGrid result = new ByteGrid(padH, padW);

        for (int x = 0; x < origW; x++)
        {
            for (int y = 0; y < origH; y++)
            {
                result.set(y, x + padSize, channel.get(y, x));
            }
        }

        // Mirror the border columns into the padding on both sides.
        for (int i = 0, p = 1; i < padSize; i++, p += 2)
        {
            for (int y = 0; y < padH; y++)
            {
                // Example with padSize 5 and 10 original columns: column 4 takes column 5 and
                // column 3 takes column 6. On the right, column 15 takes 14 and column 16 takes
                // 13. So each edge cell is repeated once and the mirror then continues inward.
                result.set(y, padSize + i - p, result.get(y, padSize + i));
                result.set(y, origW + padSize + i, result.get(y, origW + padSize + i - p));
            }
        }

        return result;
    }

    /**
     * Runs one separable pass for each of the first channels grids. With horizontal set, it reads
     * this.channels and writes scaledChannels, making width outputs for each of height lines.
     * Otherwise it reads scaledChannels and writes intermediate, making height outputs for each of
     * width lines. Each output is the weighted sum of its taps divided by the row's weightSum,
     * clamped to 0..255 and truncated to a byte.
     */
    private void applyWeights(int width, int height, int channels, WeightRow[] rows, boolean horizontal) {
        int lengthX = horizontal ? width : height;
        int lengthZ = horizontal ? height : width;

        for (int c = 0; c < channels; c++)
        {
            ByteGrid original = this.channels[c];
            ByteGrid temp = this.scaledChannels[c];
            ByteGrid byteBuffer = this.intermediate[c];

            for (int z = 0; z < lengthZ; z++)
            {
                for (int x = 0; x < lengthX; x++)
                {
                    WeightRow weights = rows[x];

                    double sum = 0;
                    for (int i = 0; i < weights.taps.length; i++)
                    {
                        Weight element = weights.taps[i];
                        double weight = element.weight;
                        // A zero weight adds nothing, so its read is skipped.
                        if (weight == 0)
                            continue;

                        int targetX = element.index;
                        double value;
                        if (horizontal)
                        {
                            ByteGrid originalChannel = original;
                            // The mask turns the signed byte into its 0..255 value; without it,
                            // 200 would be read as -56.
                            value = originalChannel.get(targetX, z) & 0xFF;
                        }
                        else
                        {
                            ByteGrid tempChannel = temp;
                            value = tempChannel.get(z, targetX) & 0xFF; ;
                        }

                        sum += value * weight;
                    }

                    if (horizontal)
                    {
                        ByteGrid tempChannel = temp;
                        // Both passes divide by weightSum before clamping.
                        sum /= weights.weightSum;
                        sum = MathOps.maxDouble(sum, 0.0);
                        sum = MathOps.minDouble(sum, 255.0);
                        
                        // Example: weights 0.25, 0.5, 0.25 over values 100, 200, 100 with
                        // weightSum 1 give 150. A negative-lobe overshoot such as 262.4 clamps to
                        // 255, and the cast drops fractions, so 149.9 becomes 149.
                        byte pixel = (byte)sum;
                        tempChannel.set(x, z, pixel);
                    }
                    else
                    {
                        ByteGrid byteChannel = byteBuffer;
                        sum /= weights.weightSum;
                        sum = MathOps.maxDouble(sum, 0.0);
                        sum = MathOps.minDouble(sum, 255.0);
                        
                        byte pixel = (byte)sum;
                        byteChannel.set(z, x, pixel);
                    }
                }
            }
        }
    }

    /**
     * Keeps newH cells of the second index from a centred window and drops the surplus from both
     * sides, with the odd extra cell taken from the left. It throws when the grid has fewer than
     * newH columns.
     */
    private static ByteGrid cropImage(ByteGrid channel, int newH) {
        int h = channel.getRows();
        int wDiff = channel.getCols() - newH;

        if (channel.getCols() < newH)
            throw new XmpRuntimeException(StringUtils2.formatMessage("Invalid image height"));

        boolean isOddWidthDiff = (wDiff % 2) != 0;
        // Example: cropping 55 columns to 50 gives wDiff 5 and left 3, so columns 3 to 52 are
        // kept.
        int left = wDiff / 2 + (isOddWidthDiff ? 1 : 0);

        ByteGrid result = new ByteGrid(h, newH);

        for (int Y = 0; Y < newH; Y++)
        {
            for (int X = 0; X < h; X++)
            {
                byte value = channel.get(X, Y + left);
                result.set(X, Y, value);
            }
        }

        return result;
    }

    /**
     * Builds one WeightRow for each destination index, each holding taps into source indices
     * 0..srcLen-1. The support radius is 3 source units, widened to 3/scale when shrinking. A
     * tap's weight is kernel.weight of its offset from the mapped centre, and weightSum adds them
     * up for the normalising division in applyWeights.
     */
    private WeightRow[] computeWeights(int srcLen, int dstLen, double scale) {
        // The loop reads suppWidth[i] and the taps entries without constructing them, so each slot
        // must already hold an instance when this call returns.
        WeightRow[] suppWidth = (WeightRow[])SystemArray.unwrap(SystemArray.newArray(ValueConverter.typeOf(WeightRow.class), dstLen));

        double center, width = 3;

        if (scale < 1.0)
        {
            // Example: scale 0.5 gives radius 6 and room for 13 taps, while scale 2 keeps radius 3
            // and room for 7.
            width = 3 / scale;
        }

        for (int i = 0; i < dstLen; i++)
        {
            suppWidth[i].taps = (Weight[])SystemArray.unwrap(SystemArray.newArray(ValueConverter.typeOf(Weight.class), (int)MathOps.floor(width * 2 + 1)));
            suppWidth[i].weightSum = 0;
            // Centre of destination cell i in source coordinates. For scale 2, i = 0 maps to 0.25
            // and i = 1 maps to 0.75.
            center = (i + 0.5) / scale;

            int begin = (int)MathOps.floor(center - width);
            int end = (int)MathOps.ceil(center + width);

            int tapIndex = 0;
            for (int j = begin; j <= end; j++)
            {
                double weight = kernel.weight((center - j) - 0.5);
                // Taps outside the source are dropped, not clamped. Edge rows therefore get fewer
                // taps and a smaller weightSum, and dividing by that sum keeps their outputs on
                // the same 0..255 scale.
                if (weight == 0 || j < 0 || j >= srcLen)
                    continue;

                Weight[] tap = suppWidth[i].taps;
                tap[tapIndex].index = j;
                tap[tapIndex].weight = weight;
                suppWidth[i].weightSum += weight;

                tapIndex++;
            }

            // Shrink the taps to the ones actually used.
            Weight[][] tapsRef = {suppWidth[i].taps};
            SystemArray.resize(tapsRef, tapIndex);
            suppWidth[i].taps = tapsRef[0];
        }

        return suppWidth;
    }

    @Override
    public final int[] transform(int[] data, int oldWidth, int width, int height) {
        ArgbSplitter splitter = new ArgbSplitter(data, oldWidth);
        int channelCount = splitter.getChannelCount();

        scaledChannels = new ByteGrid[channelCount];
        intermediate = new ByteGrid[channelCount];

        // Adds the ten mirrored cells that padImage puts along each channel's height, five per
        // side.
        int virtualH = splitter.getHeight();
        virtualH += 10;
        int virtualW = width;

        // Scale factors use the unpadded source size; for example, 200 source pixels resized to
        // 100 give 0.5.
        double scaleX = (double)width / splitter.getWidth();
        double scaleY = (double)height / splitter.getHeight();

        // Example: source height 100 resized to 50 gives virtualH 110, scaleY 0.5 and tempH 55.
        // cropImage later removes the 5 extra cells, 3 from the start and 2 from the end.
        int tempH = (int)MathOps.ceil(virtualH * scaleY);

        channels = new ByteGrid[] {
            padImage(splitter.alpha(), 5),
            padImage(splitter.red(), 5),
            padImage(splitter.green(), 5),
            padImage(splitter.blue(), 5),
        };

        for (int i = 0; i < channelCount; i++)
        {
            scaledChannels[i] = new ByteGrid(virtualW, virtualH);
            intermediate[i] = new ByteGrid(virtualW, tempH);
        }

        // The width pass samples only the real source width, because padding exists only along the
        // height. The height pass samples all virtualH padded rows.
        WeightRow[] horizontalWeights = computeWeights(splitter.getWidth(), virtualW, scaleX);
        WeightRow[] verticalWeights = computeWeights(virtualH, tempH, scaleY);

        // The height pass reads scaledChannels, which the width pass fills, so these two calls
        // must stay in this order.
        applyWeights(virtualW, virtualH, channelCount, horizontalWeights, true);
        applyWeights(virtualW, tempH, channelCount, verticalWeights, false);

        int[] res = new int[width * height];

        ByteGrid[] outChannels = new ByteGrid[]{
                cropImage(intermediate[0], height),
                cropImage(intermediate[1], height),
                cropImage(intermediate[2], height),
                cropImage(intermediate[3], height)
        };

        int pos = 0;
        for (int y = 0; y < height; y++)
        {
            for (int x = 0; x < width; x++)
            {
                int alpha = outChannels[0].get(x, y) & 0xFF;
                int valR = outChannels[1].get(x, y) & 0xFF;
                int valG = outChannels[2].get(x, y) & 0xFF;
                int valB = outChannels[3].get(x, y) & 0xFF;

                // Example: alpha 255, red 0x10, green 0x20 and blue 0x30 pack to 0xFF102030.
                // Output is row-major, so pixel (x, y) lands at y * width + x.
                res[pos++] = (valR << 16 | valG << 8 | valB) | (alpha << 24);
            }
        }

        return res;
    }
    
    /**
     * One tap: a source index and its kernel weight. equals compares both fields exactly. hashCode
     * writes weight into the 8-byte scratch buffer and XORs those bytes into index, with bytes 4
     * to 7 landing on the same bit positions as bytes 0 to 3.
     */
    public static class Weight extends BaseHolder<Weight> {
       public int index;
       public double weight;
       private byte[] scratch = new byte[8];
       
       @Override
       public boolean equals(Object other) {
           if (ArrayUtil.referenceEquals((Object) null, other)) {
               return false;
           }
           
           if (ArrayUtil.referenceEquals(this, other)) {
               return true;
           }
           
           if (false == (other instanceof Weight)) {
               return false;
           }
           
           Weight local = (Weight)other;
           
           return local.index == this.index && local.weight == this.weight;
       }
       
       @Override
       public int hashCode() {
           ByteConverters.Converter converter = ByteConverters.altConverter;
        
           converter.writeDouble(this.weight, this.scratch, 0);
           
           int result = this.index;
           for (int index = 0; index < this.scratch.length; index++) {
               result ^= this.scratch[index] << ((index & 3) << 3);
           }
           
           return result; 
       }
       
       @Override
       public Object cloneObject() {
           return copy();
       }

       @Override
       public void assign(Object other) {
           this.copyTo((Weight)other);
       }
       
       public Weight copy() {
           Weight local = new Weight();
           this.copyTo(local);
           return local;
       }
       
       public void copyTo(Weight other) {
           other.index = this.index;
           other.weight = this.weight;
       }
    }
    
    /**
     * The taps for one destination index, plus their weight total. copy and copyTo share the taps
     * array instead of duplicating it, so a change to a tap shows in both rows. hashCode XORs
     * every tap hash with the bytes of weightSum, so tap order does not change the result, and
     * null taps are skipped.
     */
    public static class WeightRow extends BaseHolder<WeightRow> {
        public Weight[] taps;
        public double weightSum;
        private byte[] scratch = new byte[8];
       
        @Override
        public boolean equals(Object other) {
           if (ArrayUtil.referenceEquals((Object) null, other)) {
               return false;
           }
           
           if (ArrayUtil.referenceEquals(this, other)) {
               return true;
           }
           
           if (false == (other instanceof WeightRow)) {
               return false;
           }
           
           WeightRow local = (WeightRow)other;
           
           return ArrayUtil.arrayEquals(local.taps, this.taps) && local.weightSum == this.weightSum;
       }
       
       @Override
       public int hashCode() {
           ByteConverters.Converter converter = ByteConverters.altConverter;
        
           converter.writeDouble(this.weightSum, this.scratch, 0);
           
           int result = 0;
           
           if (null != this.taps) {
               for (int index = 0; index < this.taps.length; index++) {
                   result ^= this.taps[index].hashCode();
               }
           }
           
           for (int index = 0; index < this.scratch.length; index++) {
               result ^= this.scratch[index] << ((index & 3) << 3);
           }
           
           return result; 
       }
       
       @Override
       public Object cloneObject() {
           return copy();
       }

       @Override
       public void assign(Object other) {
           this.copyTo((WeightRow)other);
       }
       
       public WeightRow copy() {
           WeightRow local = new WeightRow();
           this.copyTo(local);
           return local;
       }
       
       public void copyTo(WeightRow other) {
           other.taps = this.taps;
           other.weightSum = this.weightSum;
       }
    }
}
