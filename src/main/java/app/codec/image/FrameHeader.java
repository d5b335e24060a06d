/*
 * Holds the parameters of one frame component or scan as plain fields. The horizontal and vertical
 * sampling factors are packed into the high and low nibbles of one byte, and two selectors are
 * packed the same way into an int. The six-argument constructor fills the packed fields through
 * their setters, while the remaining fields are set and read individually by other code.
 */
package app.codec.image;

import jpeg.upsample.ByteRowUpsampler;

public class FrameHeader
{

    private byte encoding;

    private byte successiveBits;

    /**
     * The high nibble is the horizontal factor and the low nibble the vertical one; 0x21 means
     * horizontal 2, vertical 1.
     */
    public byte samplingFactors;

    /**
     * Bits 4 and up hold the high selector, and bits 0–3 hold the low selector.
     */
    private int selectors;

    private int precision;

    private int mcuRows;

    private int mcuColumns;

    public int width;

    private int blockCount;

    private int stride;

    private int restartCount;

    private ByteRowUpsampler quantTable;

    private int spectralStart;

    private int spectralEnd;

    private int successiveApprox;

    public FrameHeader()
    {
    }

    public FrameHeader(byte encoding, byte horizontalSampling, byte verticalSampling, byte successiveBits, byte highSelector, byte lowSelector)
    {
        this.encoding = encoding;
        // Horizontal is set before vertical. setHorizontalSampling ORs its nibble into the current
        // value, which is still zero here, and setVerticalSampling then replaces only the low
        // nibble.
        setHorizontalSampling(horizontalSampling);
        setVerticalSampling(verticalSampling);
        setSuccessiveBits(successiveBits);
        setHighSelector(highSelector);
        setLowSelector(lowSelector);
    }

    public void setRestartCount(int i)
    {
        restartCount = i;
    }

    public int getMcuRows()
    {
        return mcuRows;
    }

    public void setSpectralStart(int i)
    {
        spectralStart = i;
    }

    public int getMcuColumns()
    {
        return mcuColumns;
    }

    public void setSpectralEnd(int i)
    {
        spectralEnd = i;
    }

    public byte getLowSelector()
    {
        return (byte)(selectors & 15);
    }

    public void setLowSelector(byte value)
    {
        // Keeps only bits 4–7 of the current value and ORs the new low selector into it.
        selectors = value & 255 | selectors & 240;
    }

    public void setSelectors(int i)
    {
        selectors = i;
    }

    public void setQuantTable(ByteRowUpsampler quantTable)
    {
        this.quantTable = quantTable;
    }

    public int getBlockCount()
    {
        return blockCount;
    }

    public void setSuccessiveApprox(int i)
    {
        successiveApprox = i;
    }

    public int getRestartCount()
    {
        return restartCount;
    }

    public byte getSuccessiveBits()
    {
        return successiveBits;
    }

    public byte getVerticalSampling()
    {
        return (byte)(samplingFactors & 15);
    }

    public int getSpectralStart()
    {
        return spectralStart;
    }

    public int getSuccessiveApprox()
    {
        return successiveApprox;
    }

    public ByteRowUpsampler getQuantTable()
    {
        return quantTable;
    }

    public byte getHighSelector()
    {
        // The shift has no mask, so every bit above bit 3 reaches the result before the byte cast.
        return (byte)(selectors >> 4);
    }

    public void setHighSelector(byte value)
    {
        selectors = (value & 255) << 4 | selectors;
    }

    public void setPrecision(int i)
    {
        precision = i;
    }

    public void setHorizontalSampling(byte value)
    {
        samplingFactors = (byte)((value & 255) << 4 | samplingFactors & 255);
    }

    public void setStride(int i)
    {
        stride = i;
    }

    public byte getHorizontalSampling()
    {
        // Masking with 255 before the shift prevents sign extension. A stored 0x91, which is −111
        // as a byte, yields 9 rather than a negative number.
        return (byte)((samplingFactors & 255) >> 4);
    }

    public void setEncoding(byte value)
    {
        encoding = value;
    }

    public void setMcuRows(int i)
    {
        mcuRows = i;
    }

    public int getPrecision()
    {
        return precision;
    }

    public void setMcuColumns(int i)
    {
        mcuColumns = i;
    }

    public byte getEncoding()
    {
        return encoding;
    }

    public void setSuccessiveBits(byte value)
    {
        successiveBits = value;
    }

    public void setBlockCount(int i)
    {
        blockCount = i;
    }

    public void setVerticalSampling(byte value)
    {
        // Keeps the horizontal nibble (mask 240) and places the new value in the low nibble.
        samplingFactors = (byte)((value & 255) | samplingFactors & 255 & 240);
    }

    // Sample size of the component: ceil(W * Hi / maxH) columns and ceil(H * Vi / maxV) rows.
    private int scaledWidth;
    private int scaledHeight;

    public int getScaledWidth()
    {
        return scaledWidth;
    }

    public void setScaledWidth(int value)
    {
        scaledWidth = value;
    }

    public int getScaledHeight()
    {
        return scaledHeight;
    }

    public void setScaledHeight(int value)
    {
        scaledHeight = value;
    }
}
