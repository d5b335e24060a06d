/*
 * Compresses bytes into LZW codes, keeping the string dictionary as a trie in one int array and
 * passing each code to a subclass through emitCode. startEncoding must run first. encode may then
 * be called many times and carries the unfinished string in prefix across calls; finish emits that
 * string's code. When 12-bit codes run out, a clear code is emitted and the trie is rebuilt. In
 * mode 3 with a nonzero maxDiff, a string may absorb pixels whose palette color is close enough to
 * the stored one, giving longer matches at the cost of exactness.
 */
package app.codec.lzw;

import app.convert.ArgumentException;
import app.convert.NullArgumentException;
import xmp.error.XmpBadValueException;
import app.imaging.PathSegments;
import app.threadflag.ThreadFlag;
import app.util.message.ErrorCodeB;
import java.util.Arrays;

public abstract class LzwEncoder extends CodeBase
{
    /**
     * Stored as rows of stride ints. Slot 0 of a row holds that string's code; slot s+1 holds the
     * distance from that slot to the row for the string extended by byte s, or 0 if there is none.
     * Example with 8 data bits: stride is 257, and byte 65 followed by 66 is looked up at
     * 65*257+67.
     */
    private int[] hashTable;
    private int alphabetSize;
    private int stride;
    private int maxDiff = 0;
    /**
     * Array position of the next free row, always (codeCount + alphabetSize) * stride.
     */
    private int nextEntry;
    /**
     * Row position of the string matched so far, kept between encode calls.
     */
    private int prefix;
    private boolean started;
    private int transparentIndex = -1;

    /**
     * Codes added since the last reset. It stays -1 until startEncoding runs, which encode checks.
     */
    private int codeCount = -1;

    private PathSegments palette;

    protected LzwEncoder(int dataBits, int mode)
    {
        super(dataBits, 2);
    }

    protected LzwEncoder(int dataBits, int mode, int maxDif, PathSegments colors, int size)
    {
        super(dataBits, mode);
        if(maxDif < 0 || maxDif > 1000)
        {
            throw new ArgumentException("GifOptions.MaxDiff must be in range [0, 1000].");
        }
        // Stored as ten times the option, so the largest allowed cost is 10000.
        this.maxDiff = maxDif * 10;
        this.palette = colors;
        this.transparentIndex = size;
    }

    private void resetTable()
    {
        // Rows 0 to alphabetSize-1 become the single-byte strings, each coded as its own byte; all
        // links are cleared.
        if(hashTable == null)
            hashTable = new int[4095*stride];
        else
        {
            Arrays.fill(hashTable, 0);
        }
        for (int i = 0; i < alphabetSize; i++)
        {
            hashTable[stride * i] = i;
        }
        codeCount = 0;
        nextEntry = stride * alphabetSize;
    }

    public void finish(int blockType)
    {
        // Emits the code of the unfinished string; the subclass then adds the end code and
        // flushes.
        emitCode (hashTable[prefix]);
    }

    /**
     * Consumes the first upper bytes of values; an upper of zero or less does nothing.
     */
    public void encode(byte[] values, int upper)
    {
        int freeWord = 0;

        if(values == null)
        {
            throw new NullArgumentException("values");
        }

        if(codeCount == -1)
        {
            throw new ErrorCodeB("StartEncoding method was not called first.");
        }

        if(upper > 0)
        {

            // The very first byte only opens the current string, so matching starts at index 1.
            if(!started)
            {
                emitCode(getClearCode());
                prefix = (values[0] & 0xFF) * stride;
                started = true;
                freeWord = 1;
            }
            final ThreadFlag flag = ThreadFlag.forCurrentThread();
            final int[] entries = hashTable;
            int currentCode = prefix;
            int dest;
            if(getMode() == 3 && maxDiff > 0)
            {
                // Lossy mode: follow the longest existing string whose colors stay within the allowed difference
                Candidate candidate;
                do
                {
                    RgbColor lastColor = new RgbColor();
                    candidate = findBestMatch(values, upper, freeWord, currentCode, 0, lastColor);
                    freeWord = candidate.position;
                    dest = candidate.code;
                    if(freeWord >= upper)
                        break;
                    int symbol = values[freeWord] & 0xFF;
                    // The slot under the best match's row for the unmatched byte; it receives the
                    // link to the new row.
                    dest = dest + symbol + 1;
                    entries[dest] = nextEntry - dest;
                    entries[nextEntry] = getFirstFreeCode() + codeCount++;
                    nextEntry = (codeCount + alphabetSize) * stride;
                    // Emits the code of the matched, possibly approximate, string rather than of
                    // the exact input bytes.
                    emitCode(entries[candidate.code]);
                    if(codeCount > getCodeLimit())
                    {
                        growCodeSize();
                    }
                    // With 12-bit codes used up, a clear code makes the decoder and this encoder
                    // start fresh tables together.
                    if(getCodeSize() == 12 && codeCount == getCodeLimit())
                    {
                        emitCode(getClearCode());
                        resetCodeSize();
                        resetTable();
                    }
                    currentCode = symbol * stride;
                    freeWord++;
                } while(true);
                // Input ran out inside a match, so the matched row becomes the carried prefix.
                currentCode = candidate.code;
            } else
            {
                for(; freeWord < upper; ++freeWord)
                {
                    if(flag != null && flag.isSet())
                    {
                        throw new XmpBadValueException("The operation has been interrupted.");
                    }
                    int nextSymbol = (values[freeWord] & 0xFF);
                    int slot = currentCode + nextSymbol + 1;
                    // An existing extension: follow its link and keep matching.
                    if(entries[slot] != 0)
                    {
                        currentCode = slot + entries[slot];
                        continue;
                    }
                    // No extension yet: links a new row for the current string plus this byte and
                    // gives it the next code. Only the current string's code is emitted, and the
                    // byte starts the next string.
                    entries[slot] = nextEntry - slot;
                    entries[nextEntry] = getFirstFreeCode() + codeCount++;
                    nextEntry = (codeCount + alphabetSize) * stride;
                    emitCode(entries[currentCode]);

                    if(codeCount > getCodeLimit())
                    {
                        growCodeSize();
                    }

                    if(getCodeSize() == 12 && codeCount == getCodeLimit())
                    {
                        emitCode(getClearCode());
                        resetCodeSize();
                        resetTable();
                    }
                    currentCode = nextSymbol * stride;
                }
            }
            prefix = currentCode;
        }
    }

    protected abstract void emitCode(int code);

    public void startEncoding()
    {

        setInitialCodeSize(getDataBits() + 1);
        alphabetSize = 1 << getDataBits();
        stride = alphabetSize + 1;
        resetTable();
        initialize();
        started = false;
    }

    /**
     * Recursively searches the children of row code for the path that covers the most input from
     * offset. A child is accepted only if its cost is within maxDiff, and ties go to the lower
     * total cost. Returns the row reached, the first unconsumed position and the accumulated cost.
     */
    private Candidate findBestMatch(byte[] values, int term, int offset, int code, long diff, RgbColor lastColor)
    {
        Candidate result = new Candidate();
        result.code = code;
        result.position = offset;
        result.cost = diff;

        if(offset > term - 1)
        {
            return result;
        }
        int freeWord = (values[offset] & 0xFF);
        // The shifts below read palette values as packed red, green and blue bytes.
        int pixelColor = palette.getEnd(freeWord);


        for(int i = 1; i < stride; ++i)
        {
            if(hashTable[code + i] == 0)
            {
                continue;
            }
            long nCost = 0;
            int nCode = (code + i) + hashTable[code + i];
            int missedColor = palette.getEnd(i - 1);
            // An exact child costs nothing.
            if(freeWord != i-1)
            {
                if(freeWord == transparentIndex || i - 1 == transparentIndex)
                {
                    // Mixing transparent and opaque costs 0x2000000, which is above the largest
                    // possible maxDiff of 10000, so such children are always skipped.
                    nCost = freeWord != transparentIndex ? 0x2000000 : 0x2000000;
                }
                else
                {
                    // The cost is the squared RGB distance after adding either the whole carried
                    // error or half of it, whichever gives less.
                    int nextPartialRed = (pixelColor >> 16 & 255) - (missedColor >> 16 & 255) + lastColor.red;
                    int nextPartialGreen = (pixelColor >> 8 & 255) - (missedColor >> 8 & 255) + lastColor.green;
                    int nextPartialBlue = (pixelColor & 255) - (missedColor & 255) + lastColor.blue;
                    int halfRed = (pixelColor >> 16 & 255) - (missedColor >> 16 & 255) + lastColor.red / 2;
                    int halfGreen = (pixelColor >> 8 & 255) - (missedColor >> 8 & 255) + lastColor.green / 2;
                    int halfBlue = (pixelColor & 0xFF) - (missedColor & 255) + lastColor.blue / 2;
                    long fullCost = nextPartialRed * nextPartialRed + nextPartialGreen * nextPartialGreen + nextPartialBlue * nextPartialBlue & 0xFFFFFFFFL;
                    long halfCost = halfRed * halfRed + halfGreen * halfGreen + halfBlue * halfBlue & 0xFFFFFFFFL;
                    nCost = (fullCost & 0xFFFFFFFFL) < (halfCost & 0xFFFFFFFFL) ? fullCost : halfCost;
                }
            }
            long cost = nCost & 0xFFFFFFFFL;
            if(cost > maxDiff)
            {
                continue;
            }
            RgbColor nextColor;
            if(freeWord != transparentIndex && i-1 != transparentIndex)
            {
                nextColor = new RgbColor();
                // Carries this byte's per-channel difference plus three quarters of the earlier
                // error to the next byte, so the error along a string decays instead of piling up.
                nextColor.red = (short) ((pixelColor >> 16 & 255) - (missedColor >> 16 & 255) + lastColor.red * 3 / 4);
                nextColor.green = (short) ((pixelColor >> 8 & 255) - (missedColor >> 8 & 255) + lastColor.green * 3 / 4);
                nextColor.blue = (short) ((pixelColor & 0xFF) - (missedColor & 0xFF) + lastColor.blue * 3 / 4);
            }
            else
            {
                nextColor = new RgbColor();
            }
            Candidate match = findBestMatch(values, term, offset + 1, nCode, cost + diff, nextColor);
            // A candidate covering more input wins; at equal coverage the lower accumulated cost
            // wins.
            if(match.position > result.position || match.position == result.position && match.cost < result.cost)
            {
                result = match;
            }
        }
        return result;
    }

    static final class RgbColor
    {
        public short red;
        public short green;
        public short blue;
    }

    static final class Candidate
    {
        int code;
        int position;
        long cost;

    }
}
