/*
 * Holds the code-width arithmetic that LZW coders share. With dataBits 8 the clear code is 256,
 * the end code 257 and the first free entry 258, and codes start 9 bits wide with mask 511.
 * Subclasses call growCodeSize when the table fills, call resetCodeSize or initialize on a clear
 * code, and override toTableIndex for early change.
 */
package app.codec.lzw;

/**
 * Code-size state shared by the LZW encoders and decoders: the clear and end codes that follow
 * the data alphabet, the first code free for table entries, and the current code width, which
 * starts one bit wider than the data and grows up to 12 bits.
 */
public abstract class CodeBase
{
    private static final int MAX_CODE_SIZE = 12;

    private final int dataBits;
    private final int mode;
    private int initialCodeSize;
    private int codeSize;

    protected CodeBase(int dataBits, int mode)
    {
        this.dataBits = dataBits;
        this.mode = mode;
        setInitialCodeSize(dataBits + 1);
    }

    public int getDataBits()
    {
        return dataBits;
    }

    public int getMode()
    {
        return mode;
    }

    public int getClearCode()
    {
        return 1 << dataBits;
    }

    public int getEndCode()
    {
        return getClearCode() + 1;
    }

    public int getFirstFreeCode()
    {
        return getClearCode() + 2;
    }

    public int getCodeSize()
    {
        return codeSize;
    }

    // Mask of the low getCodeSize() bits, the bits of one code.
    public int getCodeMask()
    {
        return (1 << codeSize) - 1;
    }

    protected void setInitialCodeSize(int value)
    {
        initialCodeSize = value;
        codeSize = value;
    }

    // Number of table entries that fit before the code width must grow.
    public int getCodeLimit()
    {
        // With 9-bit codes and dataBits 8 this gives 512 - 258 = 254 entries before the first
        // widening.
        return toTableIndex(1 << codeSize) - getFirstFreeCode();
    }

    // Where the code width switches: at the width's code count, or one code earlier for the
    // early-change variant (its coders override this).
    protected int toTableIndex(int index)
    {
        return index;
    }

    protected void growCodeSize()
    {
        // At 12 bits the width stops growing, and later calls change nothing.
        if (codeSize < MAX_CODE_SIZE)
            codeSize++;
    }

    protected void resetCodeSize()
    {
        codeSize = initialCodeSize;
    }

    protected void initialize()
    {
        resetCodeSize();
    }
}
