/*
 * Decodes a JPEG 2000 image, either a raw codestream or one wrapped in boxes, into one integer
 * sample plane per component per tile, then hands the pixels out as a packed byte stream. decode()
 * walks the boxes (or goes straight to parseHeader), storing colour, palette and component details
 * in fields. parseHeader reads the main-header segments and passes each tile-part to
 * parseTilePart, which applies tile overrides, lays out resolutions, bands and code-blocks on a
 * tile's first part, and calls decodePasses to read packet headers and run the coding passes
 * through each block's RangeDecoder. At the end marker, parseHeader dequantises every block,
 * rebuilds each level with reconstructBand and liftRow, and finishes with convertTile's colour
 * transform and clamp. nextByte() may only be called after decode() has set the pixel cursor.
 */
package app.codec.tables;

import app.convert.ArrayUtils;
import app.io4.SeekableStream;
import app.util.codec.ByteWindow;
import app.util.codec.RangeDecoder;

public final class TileDecoder
{

    /**
     * Significance contexts, indexed as [significant horizontal neighbours 0..2][significant
     * vertical neighbours 0..2][significant diagonal neighbours 0..4][band slot]. The band slot is
     * 1 for resolution 0 and the band index 0..2 otherwise. The significance propagation and
     * cleanup passes both read it. A result of 0 means no significant neighbour at all, and the
     * propagation pass then leaves the coefficient to cleanup. Example: one vertical neighbour in
     * resolution 0 reads contextTable[0][1][0][1] = 3. All entries lie in 0..8, below the sign and
     * refinement contexts.
     */
    private static int[][][][] contextTable = new int[][][][]{
            new int[][][]{
                new int[][]{
                    new int[]{0,0,0},
                    new int[]{1,1,3},
                    new int[]{2,2,6},
                    new int[]{2,2,8},
                    new int[]{2,2,8}
                },
                new int[][]{
                    new int[]{5,3,1},
                    new int[]{6,3,4},
                    new int[]{6,3,7},
                    new int[]{6,3,8},
                    new int[]{6,3,8}
                },
                new int[][]{
                    new int[]{8,4,2},
                    new int[]{8,4,5},
                    new int[]{8,4,7},
                    new int[]{8,4,8},
                    new int[]{8,4,8}
                }
            },
            new int[][][]
            {
                new int[][]{
                    new int[]{3,5,1},
                    new int[]{3,6,4},
                    new int[]{3,6,7},
                    new int[]{3,6,8},
                    new int[]{3,6,8}
                },
                new int[][]{
                    new int[]{7,7,2},
                    new int[]{7,7,5},
                    new int[]{7,7,7},
                    new int[]{7,7,8},
                    new int[]{7,7,8}
                },
                new int[][]{
                    new int[]{8,7,2},
                    new int[]{8,7,5},
                    new int[]{8,7,7},
                    new int[]{8,7,8},
                    new int[]{8,7,8}
                }
            },
            new int[][][]
            {
                new int[][]{
                    new int[]{4,8,2},
                    new int[]{4,8,5},
                    new int[]{4,8,7},
                    new int[]{4,8,8},
                    new int[]{4,8,8}
                },
                new int[][]{
                    new int[]{7,8,2},
                    new int[]{7,8,5},
                    new int[]{7,8,7},
                    new int[]{7,8,8},
                    new int[]{7,8,8}
                },
                new int[][]{
                    new int[]{8,8,2},
                    new int[]{8,8,5},
                    new int[]{8,8,7},
                    new int[]{8,8,8},
                    new int[]{8,8,8}
                }
            }
    };

    /**
     * Sign contexts, indexed [hSign][vSign], where each index starts at 2 and moves by +1 for
     * every positive and -1 for every negative significant neighbour in that direction, so it
     * ranges over 0..4. Each entry is {context 9..13, flip bit}. The decoded bit is XORed with the
     * flip bit, and a result of 1 marks the coefficient negative. Example: with no signed
     * neighbours signTable[2][2] = {9,0}, so the raw bit is the sign. With both horizontal and
     * both vertical neighbours positive, signTable[4][4] = {13,0}.
     */
    private static int[][][] signTable = new int[][][]{
        new int[][]{
            new int[]{13,1},
            new int[]{13,1},
            new int[]{12,1},
            new int[]{11,1},
            new int[]{11,1}
        },
        new int[][]{
            new int[]{13,1},
            new int[]{13,1},
            new int[]{12,1},
            new int[]{11,1},
            new int[]{11,1}
        },
        new int[][]{
            new int[]{10,1},
            new int[]{10,1},
            new int[]{9,0},
            new int[]{10,0},
            new int[]{10,0}
        },
        new int[][]{
            new int[]{11,0},
            new int[]{11,0},
            new int[]{12,0},
            new int[]{13,0},
            new int[]{13,0}
        },
        new int[][]{
            new int[]{11,0},
            new int[]{11,0},
            new int[]{12,0},
            new int[]{13,0},
            new int[]{13,0}
        }
    };

    private int zeroFlag = 0;

    /**
     * Set once a coefficient has decoded its first 1 bit. The neighbour sums in the coding passes
     * mask flags with a literal 1 instead of this field, so the two agree only while this value
     * stays 1.
     */
    private int significantFlag = 1;

    /**
     * Marks a coefficient as already coded in the current bit-plane. The propagation and
     * refinement passes set it. Refinement and cleanup skip coefficients that carry it, and
     * cleanup clears it so the next plane starts with no coefficient marked.
     */
    private int refineFlag = 2;

    /**
     * Set when a coefficient becomes significant and cleared after its first refinement. While it
     * is set, the refinement pass uses context 14 or 15 depending on the neighbours; once it is
     * cleared, refinement uses context 16.
     */
    private int visitedFlag = 4;

    /**
     * Records a negative coefficient. Dequantisation negates the reconstructed sample when it is
     * set, and the sign sums of neighbouring coefficients read it.
     */
    private int signFlag = 128;

    /**
     * Number of fixed-point fraction bits carried by irreversible (transform 0) samples.
     * Dequantisation adds it to the bit count and masks off the low bits, the 9/7 lifting works at
     * that scale, and convertTile shifts the bits off before clamping. With 16, a sample of 3 is
     * held as 196608.
     */
    private int shiftAmount = 16;

    /**
     * Number of entropy contexts created for each code-block. Indices 0..16 come from the two
     * tables and the refinement contexts, and 17 and 18 are the run-mode contexts below, so 19
     * covers them all.
     */
    private int bandCount = 19;

    private int zeroMode = 0;

    /**
     * Context index for the cleanup pass's run-mode bit. That bit says whether any of the four
     * coefficients in a stripe column becomes significant in this plane.
     */
    private int contextBits = 17;

    /**
     * Context index read twice in a row after a run-mode hit. The two bits give the position 0..3
     * of the first newly significant coefficient in the stripe column.
     */
    private int contextEnd = 18;

    private int passPhase = 0;

    /**
     * Pass type given to every new code-block. 2 selects cleanup, so a block's first coding pass
     * is always cleanup, followed by propagation (0) and refinement (1) in rotation.
     */
    private int precisionBits = 2;

    /**
     * Factors for the irreversible inverse lifting in liftRow. coefE and coefF first scale the odd
     * and even buffer positions. Then coefD, coefC, coefB and coefA are applied as four successive
     * neighbour steps, in that order, each truncated to int.
     */
    private double coefA = -1.586134342059924;

    private double coefB = -0.052980118572961;

    private double coefC = 0.882911075530934;

    private double coefD = 0.443506852043971;

    private double coefE = 1.230174104914001;

    private double coefF = 0.8128930661159609;

    /**
     * Image column of the next pixel nextByte will emit. It runs from frame.originX up to
     * frame.width and wraps back to originX at the end of each row.
     */
    private int tileX;

    /**
     * Image row of the next pixel. Once it reaches frame.height, nextByte loads nothing more;
     * decode also sets it to frame.height to mark a failed parse.
     */
    private int tileY;

    /**
     * Component of the current pixel that nextByte emits next. It cycles through
     * 0..componentCount-1 before tileX moves on.
     */
    private int componentIndex;

    /**
     * Pending output bits for nextByte, with the newest sample in the low bits. Only the low
     * bitCount bits matter; older bits simply shift off the top.
     */
    private long bitBuffer;

    /**
     * Count of valid bits in bitBuffer. decode resets it to 0, as does every call to nextByte that
     * empties the buffer.
     */
    private long bitCount;

    /**
     * Set once the box holding the component count, depth and compression byte has been read.
     * After that the size segment must report the same component count, and the per-component
     * depth box is accepted.
     */
    private boolean headerDone;

    /**
     * Byte source shared by every parser here. Each read advances its position, and a readByte
     * result of -1 is treated as end of input throughout.
     */
    private SeekableStream reader;

    /**
     * Recognised colour specification with the highest precedence seen so far. The box parser
     * replaces it only while hasBest is false or when a later one ranks strictly higher.
     */
    private Stats bestHeader;

    /**
     * Filled from the box that lists an entry count, a column count, per-column depth bytes and
     * the packed entries. Entries are stored row-major, columnCount values per entry.
     */
    private Cursor2 palette;

    /**
     * Filled from the box whose payload is read as four-byte records: a 16-bit component, a
     * mapping-type byte and a column byte. The record count is the payload size divided by 4.
     */
    private Node2 qualityTable;

    /**
     * Filled from the box that starts with a 16-bit count followed by three 16-bit values per
     * entry. The values are kept as parallel channel, type and association arrays.
     */
    private Tree tileTable;

    /**
     * Image geometry, tile grid and per-tile decoding state. parseHeader builds it; the
     * reconstruction steps and nextByte all read from it.
     */
    private Frame frame;

    /**
     * Component count from the header box, or from the size segment for a raw codestream. It sets
     * the length of tileMap and must match the size segment's count when a header box came first.
     */
    private int tileCount;

    /**
     * One depth value per component. It is filled with the header box's single depth byte,
     * overwritten by the per-component depth box when present, or copied from each component's
     * bitDepth for a raw codestream.
     */
    private int[] tileMap;

    /**
     * Holds the first of the two 32-bit values that open the header box; offsetY holds the second.
     */
    private int offsetX;

    private int offsetY;

    /**
     * Whether bestHeader holds a recognised colour specification. Until it does, the first
     * recognised one is kept whatever its precedence.
     */
    private boolean hasBest;

    /**
     * Bit reservoir for readBits while packet headers are read. The unread bits are the low bitPos
     * bits; consumed bits drift off the top as new bytes are shifted in.
     */
    private int bitValue;

    /**
     * Number of unread bits in bitValue. decodePasses sets it to 0 at the start of every packet,
     * so each packet header begins on a byte boundary.
     */
    private int bitPos;

    /**
     * True when the last byte read into bitValue was 0xFF. The next byte then contributes only its
     * low seven bits, and if a header ends right after 0xFF, decodePasses skips one extra byte.
     */
    private boolean bitEscape;

    /**
     * Bytes left in the tile-part as tracked while a header is read. readBits lowers it by one per
     * byte, and decodePasses copies it back into its own budget after each header.
     */
    private long bitRemaining;

    /**
     * Only stores the stream and creates empty holders for box and codestream data; nothing is
     * read until decode() runs.
     */
    public TileDecoder(SeekableStream stream)
    {
        reader = stream;
        bestHeader = new Stats();
        palette = new Cursor2();
        qualityTable = new Node2();
        tileTable = new Tree();
        frame = new Frame();
        tileCount = 0;
        tileMap = null;
        offsetX = 0;
        offsetY = 0;
        hasBest = false;
        bitValue = 0;
        bitPos = 0;
        bitEscape = false;
        bitRemaining = 0;
    }

    /**
     * Inverse one-dimensional wavelet of the samples at comp.data[start + i*step] for i in
     * 0..len-1. lo and hi are the line's coordinates and only set the length and parity. The line
     * is copied into comp.lineBuffer at offset base, so that odd buffer indices hold even
     * coordinates. It is then extended symmetrically by up to four samples on each side, lifted in
     * place and copied back. reconstructBand calls it once per row with step 1, then once per
     * column with step equal to the component width.
     */
    private void liftRow(TileComponent comp, int start, int step, int lo, int hi)
    {
        int len = hi - lo;
        int base;
        int end;
        int[] buf;

        // A one-sample line needs no lifting. At an odd coordinate the sample is a high-pass value
        // and is halved; at an even coordinate it is kept unchanged.
        if (len == 1)
        {
            if ((lo & 1) != 0)
            {
                comp.data[start] = comp.data[start] >> 1;
            }
            return;
        }

        // base is 3 for an even lo and 4 for an odd lo. This turns coordinate parity into the
        // opposite index parity and leaves room for the left extension. Example: lo 0 and hi 5
        // give len 5, base 3 and end 8, with the data in buf[3..7].
        base = (lo & 1) + 3;
        end = base + hi - lo;
        buf = comp.lineBuffer;

        for (int i = 0; i < len; i++)
        {
            buf[base + i] = comp.data[start + i * step];
        }

        // symmetric extension on the right
        buf[end] = buf[end - 2];
        // Lines of two to four samples cannot mirror three samples deep, so the right extension
        // reuses the samples that exist. For len 2, base 3, end 5: buf[5] is buf[3], then buf[6],
        // buf[7] and buf[8] become buf[4], buf[3] and buf[4].
        if (len == 2)
        {
            buf[end + 1] = buf[base + 1];
            buf[end + 2] = buf[base];
            buf[end + 3] = buf[base + 1];
        }
        else
        {
            // From three samples on, each extension slot mirrors the sample at the same distance
            // on the other side of the last data index end-1. For base 3, len 5, end 8:
            // buf[8]=buf[6], buf[9]=buf[5], buf[10]=buf[4] and buf[11]=buf[3].
            buf[end + 1] = buf[end - 3];
            if (len == 3)
            {
                buf[end + 2] = buf[base + 1];
                buf[end + 3] = buf[base + 2];
            }
            else
            {
                buf[end + 2] = buf[end - 4];
                if (len == 4)
                {
                    buf[end + 3] = buf[base + 1];
                }
                else
                {
                    buf[end + 3] = buf[end - 5];
                }
            }
        }

        // symmetric extension on the left
        buf[base - 1] = buf[base + 1];
        buf[base - 2] = buf[base + 2];
        buf[base - 3] = buf[base + 3];
        // The left extension mirrors around base. When base is 4, three mirrored slots only reach
        // index 1, so index 0 is filled as well because the first 9/7 neighbour step reads buf[0].
        // When base is 3, buf[base-3] already is index 0.
        if (base == 4)
        {
            buf[0] = buf[base + 4];
        }

        // transform 0 selects the floating-point 9/7 path; any other value selects the integer 5/3
        // path. Each 9/7 step casts back to int, so samples stay at the shiftAmount fixed-point
        // scale set by dequantisation. Each step's range shrinks by one position on each side
        // because the step consumes one extension sample per side. The last two steps still cover
        // every data index from 3 to end-1.
        if (comp.transform == 0)
        {
            // irreversible 9/7 lifting
            for (int i = 1; i <= end + 2; i += 2)
            {
                buf[i] = (int) (coefE * buf[i]);
            }
            for (int i = 0; i <= end + 3; i += 2)
            {
                buf[i] = (int) (coefF * buf[i]);
            }
            for (int i = 1; i <= end + 2; i += 2)
            {
                buf[i] = (int) (buf[i] - coefD * (buf[i - 1] + buf[i + 1]));
            }
            for (int i = 2; i <= end + 1; i += 2)
            {
                buf[i] = (int) (buf[i] - coefC * (buf[i - 1] + buf[i + 1]));
            }
            for (int i = 3; i <= end; i += 2)
            {
                buf[i] = (int) (buf[i] - coefB * (buf[i - 1] + buf[i + 1]));
            }
            for (int i = 4; i <= end - 1; i += 2)
            {
                buf[i] = (int) (buf[i] - coefA * (buf[i - 1] + buf[i + 1]));
            }
        }
        else
        {
            // reversible 5/3 lifting
            for (int i = 3; i <= end; i += 2)
            {
                // Odd buffer indices hold the low-pass samples and are corrected first, using
                // (a+b+2)>>2 of their two high-pass neighbours; addition binds tighter than the
                // shift. Example: a low value of 10 between highs 3 and 5 becomes 10-((3+5+2)>>2)
                // = 8. The loop runs to end, so it also uses the extension slot buf[end+1].
                buf[i] -= buf[i - 1] + buf[i + 1] + 2 >> 2;
            }
            for (int i = 4; i < end; i += 2)
            {
                // Rebuilds the high-pass positions from the already corrected low values, so it
                // must run after the loop above. Example: a high value of 3 between lows 8 and 6
                // becomes 3+((8+6)>>1) = 10. i < end stops at the last data index.
                buf[i] += buf[i - 1] + buf[i + 1] >> 1;
            }
        }

        // Copies back only the len real samples. The extension slots are scratch space and are
        // overwritten by the next call.
        for (int i = 0; i < len; i++)
        {
            comp.data[start + i * step] = buf[base + i];
        }
    }

    /**
     * Rebuilds one resolution level of a component inside comp.data. The level's low band, whose
     * bounds are in ctx, is already stored at the top-left of data with the component width as row
     * stride. It is spread to even positions, the three high bands of ctx's single precinct are
     * dequantised into the odd positions, and then rows and columns are inverse-lifted over x0..x1
     * by y0..y1. start is the level number and selects step entries start*3-2 to start*3. The
     * caller runs levels 1..N in order, so each call's output is the next call's low band.
     */
    private void reconstructBand(TileComponent comp, int start, Context2 ctx, int x0, int y0, int x1, int y1)
    {
        // spread the low band to the even positions
        for (int row = ctx.y1 - 1; row >= ctx.y0; row--)
        {
            for (int col = ctx.x1 - 1; col >= ctx.x0; col--)
            {
                // Walks rows and columns backwards because each target index (row*2-y0, col*2-x0)
                // is at or beyond its source index. A forward walk would overwrite low-band
                // samples before they were moved. All indices use the full component width as
                // stride.
                comp.data[(row * 2 - y0) * (comp.x1 - comp.x0) + (col * 2 - x0)] = comp.data[(row - ctx.y0) * (comp.x1 - comp.x0) + (col - ctx.x0)];
            }
        }

        // The low five bits of quantStyle pick the style, matching the parser: 0 means one byte
        // per band, 1 one 16-bit value for all bands, 2 one 16-bit value per band. The top three
        // bits give the guard-bit count. Example: 0x42 means style 2 with 2 guard bits.
        long style = comp.quantStyle & 0x1f;
        long guardBits = comp.quantStyle >> 5 & 7;
        Level2 lvl = ctx.precincts[0];

        for (int sampX = 0; sampX < 3; sampX++)
        {
            long bits;
            double scale;
            // Style 0 takes the bit count from the upper five bits of the band's step byte, plus
            // the guard bits, minus one; no scaling follows. Example: step byte 0x48 with 2 guard
            // bits gives 0x48>>3 = 9, so bits = 9+2-1 = 10.
            if (style == 0L)
            {
                bits = (comp.stepSizes[start * 3 - 2 + sampX] >> 3 & 0x1f) + guardBits - 1L;
                scale = 0.0;
            }
            else
            {
                // Styles 1 and 2 use the component depth plus the guard bits, with one more bit
                // for the band with index 2. The low 11 bits of the step value become a scale of 1
                // + m/2048, so m = 1024 gives 1.5. Style 1 always reads entry 0; style 2 reads
                // entry start*3-2+sampX, so level 1 uses entries 1, 2 and 3 after the low band's
                // entry 0.
                bits = comp.bitDepth + guardBits;
                if (sampX == 2)
                {
                    bits += 1L;
                }
                scale = ((comp.stepSizes[style == 1L ? 0 : start * 3 - 2 + sampX] & 0x7ffL) + 2048L) / 2048.0;
            }

            // Irreversible samples are rebuilt with shiftAmount extra fraction bits, so the later
            // left shift grows by 16.
            if (comp.transform == 0)
            {
                bits += shiftAmount;
            }

            // Band 0 fills odd columns of even rows, band 1 even columns of odd rows, and band 2
            // odd columns of odd rows. The even-even positions already hold the spread low band.
            int xOff = (sampX & 1) != 0 ? 0 : 1;
            int yOff = sampX > 0 ? 1 : 0;
            Block blk = lvl.bands[sampX];
            CodeBlock[] blocks = blk.codeBlocks;
            int blockIdx = 0;

            for (int blkY = 0; blkY < blk.blocksHigh; blkY++)
            {
                for (int blkX = 0; blkX < blk.blocksWide; blkX++)
                {
                    Symbol[] syms = blocks[blockIdx].coefficients;
                    // Coefficients are stored from the block's clipped corner with a row stride of
                    // comp.codeBlockWidth. rowOffset therefore advances by the full width per row
                    // even when the block was clipped narrower.
                    int symbIdx = blocks[blockIdx].y0;
                    long rowOffset = 0L;
                    while (symbIdx < blocks[blockIdx].y1)
                    {
                        // Target of the row's first coefficient: band row r maps to 2r+yOff and
                        // band column c to 2c+xOff, both relative to the level's x0 and y0.
                        // Successive columns are two samples apart, hence srcIdx += 2.
                        int srcIdx = (symbIdx * 2 + yOff - y0) * (comp.x1 - comp.x0) + (blocks[blockIdx].x0 * 2 + xOff - x0);
                        int dataPos = (int) rowOffset;
                        int bandIdx = blocks[blockIdx].x0;
                        while (bandIdx < blocks[blockIdx].x1)
                        {
                            Symbol sym = syms[dataPos];
                            int sample = (int) sym.magnitude;
                            if (sample != 0)
                            {
                                // planes counts the bit-planes already decoded for this
                                // coefficient and missingPlanes those skipped for the whole block.
                                // level is how far the magnitude must move left to reach the full
                                // bit count. A positive level also adds half of the last undecoded
                                // step. Example: bits 10, missingPlanes 2, planes 5 and magnitude
                                // 3 give level 3, 3<<3 = 24, plus 1<<2, for 28.
                                int level = (int) (bits - (blocks[blockIdx].missingPlanes + (sym.planes & 0xffff)));
                                if (level > 0)
                                {
                                    int shifted = sample << level;
                                    level--;
                                    sample = shifted + (1 << level);
                                }
                                else
                                {
                                    // More planes were decoded than the bit count allows, so the
                                    // surplus low bits are shifted out instead. Example: level -1
                                    // turns a magnitude of 300 into 150.
                                    sample >>= -level;
                                }
                                if (style == 0L)
                                {
                                    if (comp.transform == 0)
                                    {
                                        // For style 0 on the irreversible path, the low
                                        // shiftAmount bits of the rebuilt magnitude are cleared
                                        // before the sign is applied.
                                        sample &= -1 << shiftAmount;
                                    }
                                }
                                else
                                {
                                    // For styles 1 and 2 the magnitude is multiplied by the step
                                    // scale and truncated toward zero. The sign is applied
                                    // afterwards, so positive and negative values round the same
                                    // way.
                                    sample = (int) (sample * scale);
                                }
                                if ((sym.flags & 0xffff & signFlag) != 0)
                                {
                                    sample = -sample;
                                }
                            }
                            // Coefficients with zero magnitude are written as 0 too, so every band
                            // position inside the level is overwritten.
                            comp.data[srcIdx] = sample;
                            srcIdx += 2;
                            bandIdx++;
                            dataPos++;
                        }
                        symbIdx++;
                        rowOffset += comp.codeBlockWidth;
                    }
                    blockIdx++;
                }
            }
        }

        int diffY = 0;
        for (int y = 0; y < y1 - y0; y++)
        {
            // Horizontal pass: one call per row, each row starting at row*width, with x0 and x1
            // supplying the parity and length. It covers all rows before any column is lifted.
            liftRow(comp, diffY, 1, x0, x1);
            diffY += comp.x1 - comp.x0;
        }

        int diffX = 0;
        for (int x = 0; x < x1 - x0; x++)
        {
            // Vertical pass over every column, with a stride of the component width and y0 and y1
            // for parity and length. It runs only after the horizontal pass has finished every
            // row.
            liftRow(comp, diffX, comp.x1 - comp.x0, y0, y1);
            diffX++;
        }
    }

    /**
     * Reads packets of one tile from the current stream position. It stops when the byte budget
     * remaining reaches 0, or, when endless is set, when the next two bytes are the end marker.
     * Each packet covers the component, resolution and layer selected by the tile's counters. Its
     * header says which code-blocks contribute, their missing bit-planes, pass counts and byte
     * lengths; each contributing block's bytes are then decoded for that many passes. Returns
     * false as soon as a read fails or the counters point at a resolution with no laid-out
     * precinct.
     */
    private boolean decodePasses(long tileIdx, long remaining, boolean endless)
    {
        // The counters in TileInfo persist between tile-parts, so a later part of the same tile
        // resumes with the next packet in progression order.
        TileInfo tile = frame.tiles[(int) tileIdx];
        // One-element array used as the out-parameter of readBits.
        int[] bit = new int[]{0};
        // With a known length, remaining must come out exactly at 0. It is reduced by the header
        // bytes and by each contributing block's dataLength.
        while (endless ? !atEndMarker() : remaining != 0L)
        {
            TileComponent comp = tile.components[tile.currentComponent];
            // Fails when the resolution counter is past this component's level count, or when the
            // tile was never laid out because its first tile-part was not seen. maxResolution is
            // taken over all components, so a component with fewer levels reaches this check once
            // the counter passes its own count.
            if (tile.currentResolution > comp.decompositionLevels || comp.resolutions[tile.currentResolution].precincts == null)
            {
                return false;
            }
            Level2 precinct = comp.resolutions[tile.currentResolution].precincts[0];
            // Every packet header starts on a fresh byte. It shares the remaining budget with
            // readBits through bitRemaining.
            bitPos = 0;
            bitEscape = false;
            bitRemaining = remaining;

            // packet header: zero-length packet flag
            if (!readBits(1, bit))
            {
                return false;
            }
            // A zero first bit marks an empty packet. Every block in the precinct is marked as not
            // contributing, and no data bytes follow.
            if (bit[0] == 0)
            {
                // Resolution 0 holds only the low band, while higher resolutions hold three bands.
                // The same bound is used for the header loop, the data loop and the band slot of
                // contextTable.
                for (int bandIdx = 0; bandIdx < (tile.currentResolution == 0 ? 1 : 3); bandIdx++)
                {
                    Block band = precinct.bands[bandIdx];
                    for (int by = 0; by < band.blocksHigh; by++)
                    {
                        for (int bx = 0; bx < band.blocksWide; bx++)
                        {
                            band.codeBlocks[band.blocksWide * by + bx].inLayer = 0;
                        }
                    }
                }
            }
            else
            {
                for (int bandIdx = 0; bandIdx < (tile.currentResolution == 0 ? 1 : 3); bandIdx++)
                {
                    Block band = precinct.bands[bandIdx];
                    for (int by = 0; by < band.blocksHigh; by++)
                    {
                        for (int bx = 0; bx < band.blocksWide; bx++)
                        {
                            CodeBlock cb = band.codeBlocks[band.blocksWide * by + bx];
                            // A block clipped to zero width or height never reads header bits and
                            // gets inLayer 0.
                            if (cb.x0 < cb.x1 && cb.y0 < cb.y1)
                            {
                                // A block that has never contributed learns its first layer from
                                // the inclusion tag tree. Once included, a single bit per packet
                                // says whether it contributes again.
                                if (!cb.included)
                                {
                                    // inclusion tag tree
                                    int lv = (int) band.treeDepth;
                                    // levelStart is the index of the first node of the level being
                                    // visited. The array stores the coarsest level first, so
                                    // levelStart grows by each level's width*height on the way
                                    // down. Example: a 3x2 block grid has treeDepth 2 and levels
                                    // of 1, 2 and 6 nodes, starting at 0, 1 and 3.
                                    int levelStart = 0;
                                    int layer = 0;
                                    for (; lv >= 0; lv--)
                                    {
                                        int step = 1 << lv;
                                        // Level lv has ceil(blocksWide / 2^lv) columns and
                                        // ceil(blocksHigh / 2^lv) rows. Example: 3 blocks wide at
                                        // lv 1 gives (3+1)>>1 = 2 columns.
                                        int width = band.blocksWide + step - 1 >> lv;
                                        int height = band.blocksHigh + step - 1 >> lv;
                                        int node = levelStart + (by >> lv) * width + (bx >> lv);
                                        TagNode[] tree = band.inclusionTree;
                                        // A node that is still undecoded with value 0 inherits the
                                        // parent's value carried in layer. A node already touched
                                        // keeps its own value, which becomes the lower bound for
                                        // the levels below.
                                        if (!tree[node].known && tree[node].value == 0)
                                        {
                                            tree[node].value = layer;
                                        }
                                        else
                                        {
                                            layer = tree[node].value;
                                        }
                                        // Each 0 bit raises the node's lower bound by one and a 1
                                        // bit fixes it. Reading stops as soon as the bound passes
                                        // the current layer, because the block is then known not
                                        // to be included in this packet.
                                        while (!band.inclusionTree[node].known && layer <= tile.currentLayer)
                                        {
                                            if (!readBits(1, bit))
                                            {
                                                return false;
                                            }
                                            if (bit[0] == 1)
                                            {
                                                band.inclusionTree[node].known = true;
                                            }
                                            else
                                            {
                                                layer++;
                                            }
                                        }
                                        band.inclusionTree[node].value = layer;
                                        // A node value beyond the current layer means the block is
                                        // not included yet. Breaking leaves lv at 0 or above,
                                        // which the assignment below turns into inLayer 0.
                                        if (layer > tile.currentLayer)
                                        {
                                            break;
                                        }
                                        levelStart += width * height;
                                    }
                                    // lv ends below 0 only when every level down to the leaf
                                    // resolved at or before the current layer, which means the
                                    // block is included now.
                                    cb.inLayer = lv < 0 ? 1 : 0;
                                }
                                else
                                {
                                    if (!readBits(1, bit))
                                    {
                                        return false;
                                    }
                                    cb.inLayer = bit[0];
                                }
                                if (cb.inLayer != 0)
                                {
                                    if (!cb.included)
                                    {
                                        // zero bit-plane tag tree
                                        int lv = (int) band.treeDepth;
                                        // The zero bit-plane tree is always decoded down to the
                                        // leaf, with no layer cut-off. Each 0 bit adds one missing
                                        // plane. Example: a parent value of 1 followed by leaf
                                        // bits 0, 0, 1 gives 3 missing planes.
                                        int planes = 0;
                                        int levelStart = 0;
                                        for (; lv >= 0; lv--)
                                        {
                                            int step = 1 << lv;
                                            int width = band.blocksWide + step - 1 >> lv;
                                            int height = band.blocksHigh + step - 1 >> lv;
                                            int node = (by >> lv) * width + levelStart + (bx >> lv);
                                            TagNode[] tree = band.zeroPlaneTree;
                                            if (!tree[node].known && tree[node].value == 0)
                                            {
                                                tree[node].value = planes;
                                            }
                                            else
                                            {
                                                planes = tree[node].value;
                                            }
                                            while (!band.zeroPlaneTree[node].known)
                                            {
                                                if (!readBits(1, bit))
                                                {
                                                    return false;
                                                }
                                                if (bit[0] == 1)
                                                {
                                                    band.zeroPlaneTree[node].known = true;
                                                }
                                                else
                                                {
                                                    planes++;
                                                }
                                            }
                                            band.zeroPlaneTree[node].value = planes;
                                            levelStart += width * height;
                                        }
                                        cb.missingPlanes = planes;
                                    }

                                    // number of coding passes
                                    if (!readBits(1, bit))
                                    {
                                        return false;
                                    }
                                    // Variable-length pass count. 0 gives 1 and 10 gives 2. 11
                                    // followed by two bits 00..10 gives 3..5. 1111 followed by
                                    // five bits below 31 gives 6..36. Nine ones followed by seven
                                    // bits give 37..164. Example: bits 11 11 00100 give 4+6 = 10
                                    // passes.
                                    if (bit[0] == 0)
                                    {
                                        cb.passes = 1;
                                    }
                                    else
                                    {
                                        if (!readBits(1, bit))
                                        {
                                            return false;
                                        }
                                        if (bit[0] == 0)
                                        {
                                            cb.passes = 2;
                                        }
                                        else
                                        {
                                            if (!readBits(2, bit))
                                            {
                                                return false;
                                            }
                                            if (bit[0] < 3)
                                            {
                                                cb.passes = bit[0] + 3;
                                            }
                                            else
                                            {
                                                if (!readBits(5, bit))
                                                {
                                                    return false;
                                                }
                                                if (bit[0] >= 31)
                                                {
                                                    if (!readBits(7, bit))
                                                    {
                                                        return false;
                                                    }
                                                    cb.passes = bit[0] + 37;
                                                }
                                                else
                                                {
                                                    cb.passes = bit[0] + 6;
                                                }
                                            }
                                        }
                                    }

                                    // length indicator
                                    while (true)
                                    {
                                        if (!readBits(1, bit))
                                        {
                                            return false;
                                        }
                                        if (bit[0] == 0)
                                        {
                                            break;
                                        }
                                        // Each leading 1 bit permanently adds to the block's
                                        // length-bit count, which starts at 3, and the count
                                        // carries over to later packets. The terminating 0 is
                                        // consumed by the loop.
                                        cb.lengthBits++;
                                    }
                                    int lengthBits = cb.lengthBits;
                                    // The length field is lengthBits + floor(log2(passes)) bits
                                    // wide; the loop counts the halvings of passes. Example:
                                    // lengthBits 3 with 5 passes adds 2 (5>>1 = 2, 2>>1 = 1), so 5
                                    // bits are read.
                                    for (int p = cb.passes >> 1; p != 0; p >>= 1)
                                    {
                                        lengthBits++;
                                    }
                                    if (!readBits(lengthBits, bit))
                                    {
                                        return false;
                                    }
                                    cb.dataLength = bit[0];
                                }
                            }
                            else
                            {
                                cb.inLayer = 0;
                            }
                        }
                    }
                }
            }

            // If the header's last byte was 0xFF, the next byte is skipped so that block data
            // starts at the right place. That byte is charged to the budget as well.
            if (bitEscape)
            {
                reader.readByte();
                bitRemaining -= 1L;
            }
            // From here, remaining excludes the header bytes and counts only the packet body.
            remaining = bitRemaining;

            for (int bandIdx = 0; bandIdx < (tile.currentResolution == 0 ? 1 : 3); bandIdx++)
            {
                Block band = precinct.bands[bandIdx];
                for (int by = 0; by < band.blocksHigh; by++)
                {
                    for (int bx = 0; bx < band.blocksWide; bx++)
                    {
                        CodeBlock cb = band.codeBlocks[band.blocksWide * by + bx];
                        // Block data is read in the same band and block order as the header listed
                        // it, which is the order the bytes appear in the packet body.
                        if (cb.inLayer != 0)
                        {
                            long resolution = tile.currentResolution;

                            // A block seen before keeps its decoder and contexts and is given the
                            // new segment length, so coding continues across layers. A new block
                            // gets a decoder reading dataLength bytes from reader and a fresh set
                            // of bandCount contexts. Three of those contexts, slot 0 and the two
                            // run-mode slots, get starting values through put.
                            if (cb.decoder != null)
                            {
                                cb.decoder.setPending(cb.dataLength);
                            }
                            else
                            {
                                cb.decoder = new RangeDecoder();
                                cb.decoder.setInput(reader, cb.dataLength);
                                cb.decoder.init();
                                cb.contexts = new ByteWindow(bandCount);
                                cb.contexts.put(0, 4, 0);
                                cb.contexts.put(contextBits, 3, 0);
                                cb.contexts.put(contextEnd, 46, 0);
                            }

                            // Row stride of the coefficient array, equal to 1<<codeBlockWidthExp;
                            // all three pass kinds index with it.
                            int stride = comp.codeBlockWidth;
                            for (int k = 0; k < cb.passes; k++)
                            {
                                // passType picks the next pass and rotates 2 (cleanup), 0
                                // (significance propagation), 1 (refinement), 2. Passes in this
                                // packet therefore continue exactly where the block's previous
                                // packet stopped.
                                switch (cb.passType)
                                {
                                    case 0:
                                    {
                                        // significance propagation pass
                                        Symbol[] syms = cb.coefficients;
                                        // Coefficients are visited in stripes four rows high.
                                        // Within a stripe the pass goes column by column, top to
                                        // bottom, and rowBase jumps four array rows at the end of
                                        // each stripe.
                                        int row = cb.y0;
                                        int rowBase = 0;
                                        while (row < cb.y1)
                                        {
                                            int col = cb.x0;
                                            int colOff = 0;
                                            while (col < cb.x1)
                                            {
                                                int m = 0;
                                                int off = 0;
                                                // m is the row within the stripe and off its array
                                                // offset. A last stripe shorter than four rows stops
                                                // at cb.y1.
                                                while (m < 4)
                                                {
                                                    int y = row + m;
                                                    if (y >= cb.y1)
                                                    {
                                                        break;
                                                    }
                                                    int idx = rowBase + colOff + off;
                                                    // Only coefficients that are not yet significant are
                                                    // candidates for propagation.
                                                    if ((syms[idx].flags & 0xffff & significantFlag) == 0)
                                                    {
                                                        int hCount;
                                                        int diag;
                                                        int hSign;
                                                        // Gathers the neighbour summary within the block
                                                        // only. hCount and vCount count significant
                                                        // left/right and up/down neighbours (0..2), and diag
                                                        // counts significant diagonal neighbours (0..4).
                                                        // hSign and vSign start at 2 and move by +1 per
                                                        // positive and -1 per negative significant
                                                        // neighbour. Neighbours outside the block count as
                                                        // insignificant, so edge coefficients never look
                                                        // past cb.x0..x1 or cb.y0..y1.
                                                        if (col > cb.x0)
                                                        {
                                                            if ((syms[idx - 1].flags & 0xffff & significantFlag) != 0)
                                                            {
                                                                hSign = ((syms[idx - 1].flags & 0xffff & signFlag) != 0 ? -1 : 1) + 2;
                                                                hCount = 1;
                                                            }
                                                            else
                                                            {
                                                                hSign = 2;
                                                                hCount = 0;
                                                            }
                                                            if (y > cb.y0)
                                                            {
                                                                diag = syms[idx - stride - 1].flags & 0xffff & 1;
                                                            }
                                                            else
                                                            {
                                                                diag = 0;
                                                            }
                                                            if (y < cb.y1 - 1)
                                                            {
                                                                diag += syms[idx + stride - 1].flags & 0xffff & 1;
                                                            }
                                                        }
                                                        else
                                                        {
                                                            diag = 0;
                                                            hCount = 0;
                                                            hSign = 2;
                                                        }
                                                        if (col < cb.x1 - 1)
                                                        {
                                                            if ((syms[idx + 1].flags & 0xffff & significantFlag) != 0)
                                                            {
                                                                hCount++;
                                                                hSign += (syms[idx + 1].flags & 0xffff & signFlag) != 0 ? -1 : 1;
                                                            }
                                                            if (y > cb.y0)
                                                            {
                                                                diag += syms[idx - stride + 1].flags & 0xffff & 1;
                                                            }
                                                            if (y < cb.y1 - 1)
                                                            {
                                                                diag += syms[idx + stride + 1].flags & 0xffff & 1;
                                                            }
                                                        }
                                                        int vSign;
                                                        int vCount;
                                                        if (y > cb.y0)
                                                        {
                                                            if ((syms[idx - stride].flags & 0xffff & significantFlag) != 0)
                                                            {
                                                                vSign = ((syms[idx - stride].flags & 0xffff & signFlag) != 0 ? -1 : 1) + 2;
                                                                vCount = 1;
                                                            }
                                                            else
                                                            {
                                                                vSign = 2;
                                                                vCount = 0;
                                                            }
                                                        }
                                                        else
                                                        {
                                                            vSign = 2;
                                                            vCount = 0;
                                                        }
                                                        if (y < cb.y1 - 1)
                                                        {
                                                            if ((syms[idx + stride].flags & 0xffff & significantFlag) != 0)
                                                            {
                                                                vCount++;
                                                                vSign += (syms[idx + stride].flags & 0xffff & signFlag) != 0 ? -1 : 1;
                                                            }
                                                        }
                                                        // Resolution 0 holds only the low band and uses slot
                                                        // 1; other resolutions use their band index 0..2.
                                                        int context = contextTable[hCount][vCount][diag][resolution == 0L ? 1 : bandIdx];
                                                        // Context 0 means no significant neighbour. The
                                                        // coefficient is left for the cleanup pass of this
                                                        // plane, and neither planes nor refineFlag changes
                                                        // here.
                                                        if (context != 0)
                                                        {
                                                            // A decoded 1 makes the coefficient significant: a 1
                                                            // is appended to its magnitude and its sign is read
                                                            // next. A 0 leaves it insignificant, but this plane
                                                            // still counts as decoded for it.
                                                            if (cb.decoder.decodeBit(context, cb.contexts) != 0)
                                                            {
                                                                syms[idx].flags = syms[idx].flags | (visitedFlag | significantFlag);
                                                                syms[idx].magnitude = syms[idx].magnitude << 1 | 1L;
                                                                int signContext = signTable[hSign][vSign][0];
                                                                // The sign bit is decoded in the context picked by
                                                                // the neighbour sign sums and XORed with the table's
                                                                // flip bit; a result of 1 marks the coefficient
                                                                // negative.
                                                                if ((signTable[hSign][vSign][1] ^ cb.decoder.decodeBit(signContext, cb.contexts)) != 0)
                                                                {
                                                                    syms[idx].flags |= signFlag;
                                                                }
                                                            }
                                                            syms[idx].planes++;
                                                            // refineFlag makes the refinement and cleanup passes
                                                            // of this plane skip the coefficient.
                                                            syms[idx].flags |= refineFlag;
                                                        }
                                                    }
                                                    m++;
                                                    off += stride;
                                                }
                                                col++;
                                                colOff++;
                                            }
                                            row += 4;
                                            rowBase += 4 << comp.codeBlockWidthExp;
                                        }
                                        cb.passType++;
                                        break;
                                    }
                                    case 1:
                                    {
                                        // magnitude refinement pass
                                        Symbol[] syms = cb.coefficients;
                                        int row = cb.y0;
                                        int rowBase = 0;
                                        while (row < cb.y1)
                                        {
                                            int col = cb.x0;
                                            int colOff = 0;
                                            while (col < cb.x1)
                                            {
                                                int m = 0;
                                                int off = 0;
                                                while (m < 4)
                                                {
                                                    int y = row + m;
                                                    if (y >= cb.y1)
                                                    {
                                                        break;
                                                    }
                                                    int idx = rowBase + colOff + off;
                                                    // Refines coefficients that are already significant
                                                    // and were not coded by this plane's propagation
                                                    // pass.
                                                    if ((syms[idx].flags & 0xffff & significantFlag) != 0 && (syms[idx].flags & 0xffff & refineFlag) == 0)
                                                    {
                                                        int context;
                                                        // While visitedFlag is still set, the context is 15
                                                        // if any of the eight neighbours is significant and
                                                        // 14 otherwise. After the first refinement clears
                                                        // the flag, context 16 is used.
                                                        if ((syms[idx].flags & 0xffff & visitedFlag) != 0)
                                                        {
                                                            long neighbours;
                                                            if (col > cb.x0)
                                                            {
                                                                neighbours = syms[idx - 1].flags & 0xffff & 1;
                                                                if (y > cb.y0)
                                                                {
                                                                    neighbours += syms[idx - stride - 1].flags & 0xffff & 1;
                                                                }
                                                                if (y < cb.y1 - 1)
                                                                {
                                                                    neighbours += syms[idx + stride - 1].flags & 0xffff & 1;
                                                                }
                                                            }
                                                            else
                                                            {
                                                                neighbours = 0L;
                                                            }
                                                            if (col < cb.x1 - 1)
                                                            {
                                                                neighbours += syms[idx + 1].flags & 0xffff & 1;
                                                                if (y > cb.y0)
                                                                {
                                                                    neighbours += syms[idx - stride + 1].flags & 0xffff & 1;
                                                                }
                                                                if (y < cb.y1 - 1)
                                                                {
                                                                    neighbours += syms[idx + stride + 1].flags & 0xffff & 1;
                                                                }
                                                            }
                                                            if (y > cb.y0)
                                                            {
                                                                neighbours += syms[idx - stride].flags & 0xffff & 1;
                                                            }
                                                            if (y < cb.y1 - 1)
                                                            {
                                                                neighbours += syms[idx + stride].flags & 0xffff & 1;
                                                            }
                                                            context = neighbours != 0L ? 15 : 14;
                                                        }
                                                        else
                                                        {
                                                            context = 16;
                                                        }
                                                        // Appends the decoded bit to the magnitude. Example:
                                                        // magnitude 5 (101) with bit 1 becomes 11 (1011).
                                                        syms[idx].magnitude = syms[idx].magnitude << 1 | cb.decoder.decodeBit(context, cb.contexts);
                                                        syms[idx].planes++;
                                                        syms[idx].flags |= refineFlag;
                                                        // Clearing visitedFlag sends every later refinement
                                                        // of this coefficient to context 16.
                                                        syms[idx].flags &= ~visitedFlag;
                                                    }
                                                    m++;
                                                    off += stride;
                                                }
                                                col++;
                                                colOff++;
                                            }
                                            row += 4;
                                            rowBase += 4 << comp.codeBlockWidthExp;
                                        }
                                        cb.passType++;
                                        break;
                                    }
                                    case 2:
                                    {
                                        // cleanup pass
                                        Symbol[] syms = cb.coefficients;
                                        int row = cb.y0;
                                        int rowBase = 0;
                                        while (row < cb.y1)
                                        {
                                            int col = cb.x0;
                                            // pos is the array index of the stripe's top
                                            // coefficient in the current column, and it moves one
                                            // column at a time.
                                            int pos = rowBase;
                                            while (col < cb.x1)
                                            {
                                                // count ends as the number of stripe rows already
                                                // settled by run mode. It is 0 when run mode does
                                                // not apply, 4 when the run bit said none of the
                                                // four becomes significant, or one past the first
                                                // significant row after a hit.
                                                int count;
                                                decided:
                                                {
                                                    noRun:
                                                    {
                                                        // run mode needs a full column of four with no significant neighbours
                                                        if (row + 3 >= cb.y1)
                                                        {
                                                            // Fewer than four rows remain in this column, so the
                                                            // column is coded one coefficient at a time.
                                                            break noRun;
                                                        }
                                                        // None of the four may have been coded earlier in
                                                        // this plane.
                                                        if ((syms[pos].flags & 0xffff & refineFlag) != 0
                                                                || (syms[pos + stride].flags & 0xffff & refineFlag) != 0
                                                                || (syms[pos + stride * 2].flags & 0xffff & refineFlag) != 0
                                                                || (syms[pos + stride * 3].flags & 0xffff & refineFlag) != 0)
                                                        {
                                                            break noRun;
                                                        }
                                                        // This check and those that follow test the whole
                                                        // column's neighbourhood: the three samples above,
                                                        // the left and right columns beside all four rows,
                                                        // and the three samples below. Any significant one
                                                        // disables run mode. Positions outside the block
                                                        // count as insignificant.
                                                        if (col != cb.x0 && row != cb.y0
                                                                && (syms[pos - stride - 1].flags & 0xffff & significantFlag) != 0)
                                                        {
                                                            break noRun;
                                                        }
                                                        if (!((row == cb.y0 || (syms[pos - stride].flags & 0xffff & significantFlag) == 0)
                                                                && (col == cb.x1 - 1 || row == cb.y0
                                                                || (syms[pos - stride + 1].flags & 0xffff & significantFlag) == 0)))
                                                        {
                                                            break noRun;
                                                        }
                                                        if (col != cb.x0
                                                                && ((syms[pos - 1].flags & 0xffff & significantFlag) != 0
                                                                || (syms[pos + stride - 1].flags & 0xffff & significantFlag) != 0
                                                                || (syms[pos + stride * 2 - 1].flags & 0xffff & significantFlag) != 0
                                                                || (syms[pos + stride * 3 - 1].flags & 0xffff & significantFlag) != 0))
                                                        {
                                                            break noRun;
                                                        }
                                                        if (col != cb.x1 - 1
                                                                && ((syms[pos + 1].flags & 0xffff & significantFlag) != 0
                                                                || (syms[pos + stride + 1].flags & 0xffff & significantFlag) != 0
                                                                || (syms[pos + stride * 2 + 1].flags & 0xffff & significantFlag) != 0
                                                                || (syms[pos + stride * 3 + 1].flags & 0xffff & significantFlag) != 0))
                                                        {
                                                            break noRun;
                                                        }
                                                        if (!(col == cb.x0 || row + 4 == cb.y1
                                                                || (syms[pos + stride * 4 - 1].flags & 0xffff & significantFlag) == 0))
                                                        {
                                                            break noRun;
                                                        }
                                                        if (!((row + 4 == cb.y1 || (syms[pos + stride * 4].flags & 0xffff & significantFlag) == 0)
                                                                && (col == cb.x1 - 1 || row + 4 == cb.y1
                                                                || (syms[pos + stride * 4 + 1].flags & 0xffff & significantFlag) == 0)))
                                                        {
                                                            break noRun;
                                                        }
                                                        // Run bit 1: two bits in the uniform context give
                                                        // the row 0..3 of the first newly significant
                                                        // coefficient. Example: bits 1 then 0 give 2. Rows 0
                                                        // and 1 only gain a plane, row 2 becomes significant
                                                        // with its sign read, and count becomes 3, so normal
                                                        // coding resumes at row 3.
                                                        if (cb.decoder.decodeBit(contextBits, cb.contexts) != 0)
                                                        {
                                                            count = cb.decoder.decodeBit(contextEnd, cb.contexts) << 1 | cb.decoder.decodeBit(contextEnd, cb.contexts);
                                                            int n = 0;
                                                            int skip = 0;
                                                            while (n < count)
                                                            {
                                                                syms[skip + pos].planes++;
                                                                n++;
                                                                skip += comp.codeBlockWidth;
                                                            }
                                                            int idx = skip + pos;
                                                            syms[idx].flags |= significantFlag | visitedFlag;
                                                            syms[idx].magnitude = syms[idx].magnitude << 1 | 1L;
                                                            syms[idx].planes++;
                                                            // Every neighbour is insignificant here, so the sign
                                                            // uses signTable[2][2], the entry with no sign
                                                            // information.
                                                            int signContext = signTable[2][2][0];
                                                            if ((signTable[2][2][1] ^ cb.decoder.decodeBit(signContext, cb.contexts)) != 0)
                                                            {
                                                                syms[idx].flags |= signFlag;
                                                            }
                                                            count++;
                                                            break decided;
                                                        }
                                                        // Run bit 0: all four stay insignificant for this
                                                        // plane and only their plane counters advance. count
                                                        // 4 skips the per-coefficient loop below.
                                                        int n = 0;
                                                        int skip = 0;
                                                        while (n < 4)
                                                        {
                                                            syms[pos + skip].planes++;
                                                            n++;
                                                            skip += comp.codeBlockWidth;
                                                        }
                                                        count = 4;
                                                        break decided;
                                                    }
                                                    // Run mode did not apply, so every row of the column
                                                    // is coded below.
                                                    count = 0;
                                                }
                                                // count << codeBlockWidthExp is count rows down, so
                                                // idx is the first row still to be coded.
                                                int idx = pos + (count << (comp.codeBlockWidthExp & 0x1f));
                                                while (count < 4)
                                                {
                                                    int y = row + count;
                                                    if (y >= cb.y1)
                                                    {
                                                        break;
                                                    }
                                                    // Coefficients not coded earlier in this plane get
                                                    // the same neighbour contexts as in the propagation
                                                    // pass, but context 0 is decoded here instead of
                                                    // skipped.
                                                    if ((syms[idx].flags & 0xffff & refineFlag) == 0)
                                                    {
                                                        int hSign;
                                                        int diag;
                                                        int hCount;
                                                        if (col > cb.x0)
                                                        {
                                                            if ((syms[idx - 1].flags & 0xffff & significantFlag) != 0)
                                                            {
                                                                hSign = ((syms[idx - 1].flags & 0xffff & signFlag) != 0 ? -1 : 1) + 2;
                                                                hCount = 1;
                                                            }
                                                            else
                                                            {
                                                                hCount = 0;
                                                                hSign = 2;
                                                            }
                                                            if (y > cb.y0)
                                                            {
                                                                diag = syms[idx - comp.codeBlockWidth - 1].flags & 0xffff & 1;
                                                            }
                                                            else
                                                            {
                                                                diag = 0;
                                                            }
                                                            if (y < cb.y1 - 1)
                                                            {
                                                                diag += syms[idx + comp.codeBlockWidth - 1].flags & 0xffff & 1;
                                                            }
                                                        }
                                                        else
                                                        {
                                                            hSign = 2;
                                                            diag = 0;
                                                            hCount = 0;
                                                        }
                                                        if (col < cb.x1 - 1)
                                                        {
                                                            if ((syms[idx + 1].flags & 0xffff & significantFlag) != 0)
                                                            {
                                                                hCount++;
                                                                hSign += (syms[idx + 1].flags & 0xffff & signFlag) != 0 ? -1 : 1;
                                                            }
                                                            if (y > cb.y0)
                                                            {
                                                                diag += syms[idx - comp.codeBlockWidth + 1].flags & 0xffff & 1;
                                                            }
                                                            if (y < cb.y1 - 1)
                                                            {
                                                                diag += syms[idx + comp.codeBlockWidth + 1].flags & 0xffff & 1;
                                                            }
                                                        }
                                                        int vSign;
                                                        int vCount;
                                                        if (y > cb.y0)
                                                        {
                                                            if ((syms[idx - comp.codeBlockWidth].flags & 0xffff & significantFlag) != 0)
                                                            {
                                                                vSign = ((syms[idx - comp.codeBlockWidth].flags & 0xffff & signFlag) != 0 ? -1 : 1) + 2;
                                                                vCount = 1;
                                                            }
                                                            else
                                                            {
                                                                vCount = 0;
                                                                vSign = 2;
                                                            }
                                                        }
                                                        else
                                                        {
                                                            vCount = 0;
                                                            vSign = 2;
                                                        }
                                                        if (y < cb.y1 - 1)
                                                        {
                                                            if ((syms[idx + comp.codeBlockWidth].flags & 0xffff & significantFlag) != 0)
                                                            {
                                                                vCount++;
                                                                vSign += (syms[idx + comp.codeBlockWidth].flags & 0xffff & signFlag) != 0 ? -1 : 1;
                                                            }
                                                        }
                                                        int context = contextTable[hCount][vCount][diag][resolution == 0L ? 1 : bandIdx];
                                                        if (cb.decoder.decodeBit(context, cb.contexts) != 0)
                                                        {
                                                            syms[idx].flags |= significantFlag | visitedFlag;
                                                            syms[idx].magnitude = syms[idx].magnitude << 1 | 1L;
                                                            int signContext = signTable[hSign][vSign][0];
                                                            if ((signTable[hSign][vSign][1] ^ cb.decoder.decodeBit(signContext, cb.contexts)) != 0)
                                                            {
                                                                syms[idx].flags |= signFlag;
                                                            }
                                                        }
                                                        // Counts this plane for the coefficient whether or
                                                        // not it became significant.
                                                        syms[idx].planes++;
                                                    }
                                                    else
                                                    {
                                                        // Coefficients already coded in this plane are only
                                                        // reset, so the next plane's passes treat them
                                                        // afresh.
                                                        syms[idx].flags = ~refineFlag & syms[idx].flags;
                                                    }
                                                    count++;
                                                    idx += comp.codeBlockWidth;
                                                }
                                                col++;
                                                pos++;
                                            }
                                            row += 4;
                                            rowBase += 4 << comp.codeBlockWidthExp;
                                        }
                                        // After cleanup the block starts its next bit-plane with a
                                        // propagation pass.
                                        cb.passType = 0;
                                        break;
                                    }
                                }
                            }

                            // Ends the block's contribution to this packet in its decoder.
                            // Coefficient state stays in cb for later layers.
                            cb.decoder.flush();

                            // Each contributing block's byte count is charged to the tile-part
                            // budget. included becomes true, so later packets use the single
                            // inclusion bit for this block.
                            remaining -= cb.dataLength;
                            cb.included = true;
                        }
                    }
                }
            }

            // advance to the next packet in progression order
            switch (tile.progressionOrder)
            {
                // Order 0 steps the component first, then the resolution up to maxResolution, then
                // the layer. Each counter wraps to 0 and carries into the next, and the layer
                // wraps after layerCount.
                case 0:
                    if (++tile.currentComponent == frame.componentCount)
                    {
                        tile.currentComponent = 0;
                        tile.currentResolution++;
                        if (tile.currentResolution == tile.maxResolution + 1)
                        {
                            tile.currentResolution = 0;
                            if (++tile.currentLayer == tile.layerCount)
                            {
                                tile.currentLayer = 0;
                            }
                        }
                    }
                    break;
                // Order 1 steps component, then layer, then resolution.
                case 1:
                    if (++tile.currentComponent == frame.componentCount)
                    {
                        tile.currentComponent = 0;
                        if (++tile.currentLayer == tile.layerCount)
                        {
                            tile.currentLayer = 0;
                            tile.currentResolution++;
                            if (tile.currentResolution == tile.maxResolution + 1)
                            {
                                tile.currentResolution = 0;
                            }
                        }
                    }
                    break;
                // Order 2 steps layer, then component, then resolution.
                case 2:
                    if (++tile.currentLayer == tile.layerCount)
                    {
                        tile.currentLayer = 0;
                        if (++tile.currentComponent == frame.componentCount)
                        {
                            tile.currentComponent = 0;
                            tile.currentResolution++;
                            if (tile.currentResolution == tile.maxResolution + 1)
                            {
                                tile.currentResolution = 0;
                            }
                        }
                    }
                    break;
                // Orders 3 and 4 both step layer, then resolution, then component.
                case 3:
                case 4:
                    if (++tile.currentLayer == tile.layerCount)
                    {
                        tile.currentLayer = 0;
                        tile.currentResolution++;
                        if (tile.currentResolution == tile.maxResolution + 1)
                        {
                            tile.currentResolution = 0;
                            if (++tile.currentComponent == frame.componentCount)
                            {
                                tile.currentComponent = 0;
                            }
                        }
                    }
                    break;
            }
        }

        // The budget is used up or the end marker is next. The tile's counters are left pointing
        // at the packet that follows.
        return true;
    }

    /**
     * Turns a tile's reconstructed planes into final samples. An inverse colour transform is first
     * applied to components 0..2 when componentTransform is 1. Every component then gets a level
     * shift and a clamp to its bit depth. Returns false when the transform is requested but fewer
     * than three components exist, or when their subsampling differs, since the three planes must
     * line up sample for sample.
     */
    private boolean convertTile(TileInfo tile)
    {
        if (tile.componentTransform == 1)
        {
            if (frame.componentCount < 3)
            {
                return false;
            }
            TileComponent[] comps = tile.components;
            if (!(comps[0].subsamplingX == comps[1].subsamplingX && comps[0].subsamplingY == comps[1].subsamplingY
                    && comps[1].subsamplingX == comps[2].subsamplingX && comps[1].subsamplingY == comps[2].subsamplingY))
            {
                return false;
            }
            // A single index k walks all three planes together. They share the same size because
            // all three have the same subsampling inside the same tile.
            int k = 0;
            if (comps[0].transform == 0)
            {
                // irreversible colour transform
                for (int i = 0; i < comps[0].y1 - comps[0].y0; i++)
                {
                    for (int col = 0; col < comps[0].x1 - comps[0].x0; col++)
                    {
                        // All three inputs are read before any output is written, because each
                        // output depends on all of them. comps[1] and comps[2] are the blue and
                        // red differences, and the constants are fixed.
                        int luma = comps[0].data[k];
                        int blue = comps[1].data[k];
                        int red = comps[2].data[k];
                        comps[0].data[k] = (int) (1.402 * red + luma + 0.5);
                        comps[1].data[k] = (int) (luma - 0.34413 * blue - red * 0.71414 + 0.5);
                        comps[2].data[k] = (int) (luma + blue * 1.772 + 0.5);
                        k++;
                    }
                }
            }
            else
            {
                // reversible colour transform
                for (int i = 0; i < comps[0].y1 - comps[0].y0; i++)
                {
                    for (int col = 0; col < comps[0].x1 - comps[0].x0; col++)
                    {
                        int luma = comps[0].data[k];
                        int blue = comps[1].data[k];
                        int red = comps[2].data[k];
                        // Integer inverse: green = Y - floor((Cr + Cb) / 4), then red and blue
                        // each add green back. Example: Y 100, Cb 10 and Cr 20 give green 100-7 =
                        // 93, red 113 and blue 103.
                        int green = luma - (red + blue >> 2);
                        comps[1].data[k] = green;
                        comps[0].data[k] = red + green;
                        comps[2].data[k] = blue + green;
                        k++;
                    }
                }
            }
        }

        for (int s1 = 0; s1 < frame.componentCount; s1++)
        {
            TileComponent comp = tile.components[s1];
            if (comp.signed)
            {
                // Signed components are clamped to -(2^(d-1)) .. 2^(d-1)-1, which is -128..127 for
                // d = 8.
                int lo = -(1 << comp.bitDepth - 1);
                int hi = (1 << comp.bitDepth - 1) - 1;
                int k = 0;
                for (int i = 0; i < comp.y1 - comp.y0; i++)
                {
                    for (int col = 0; col < comp.x1 - comp.x0; col++)
                    {
                        int p1 = comp.data[k];
                        // Irreversible samples first drop their shiftAmount fraction bits. The
                        // arithmetic shift rounds toward negative infinity.
                        if (comp.transform == 0)
                        {
                            p1 = p1 >> shiftAmount;
                        }
                        if (p1 < lo)
                        {
                            p1 = lo;
                        }
                        else if (p1 > hi)
                        {
                            p1 = hi;
                        }
                        comp.data[k] = p1;
                        k++;
                    }
                }
            }
            else
            {
                // Unsigned components are raised by 2^(d-1) and clamped to 0..2^d-1. Example for d
                // = 8: -130 becomes -2 and clamps to 0, while 20 becomes 148.
                int mx = (1 << comp.bitDepth) - 1;
                int mn = 1 << comp.bitDepth - 1;
                int k = 0;
                for (int i = 0; i < comp.y1 - comp.y0; i++)
                {
                    for (int col = 0; col < comp.x1 - comp.x0; col++)
                    {
                        int p1 = comp.data[k];
                        if (comp.transform == 0)
                        {
                            p1 = p1 >> shiftAmount;
                        }
                        p1 = p1 + mn;
                        if (p1 < 0)
                        {
                            p1 = 0;
                        }
                        else if (p1 > mx)
                        {
                            p1 = mx;
                        }
                        comp.data[k] = p1;
                        k++;
                    }
                }
            }
        }

        return true;
    }

    /**
     * Reads one byte into out[0]. On end of input (-1) it returns false and leaves out unchanged.
     */
    private boolean readByte(int[] out)
    {
        int b = reader.readByte();
        if (b == -1)
        {
            return false;
        }
        out[0] = b;
        return true;
    }

    /**
     * Peeks at the next two bytes and restores the position, so the caller's stream is not
     * advanced. Returns true only for 0xFF followed by 0xD9, the code parseHeader expects as 217.
     */
    private boolean atEndMarker()
    {
        long pos = reader.getPosition();
        int b0 = reader.readByte();
        int b1 = reader.readByte();
        reader.setPosition(pos);
        return b0 == 0xFF && b1 == 0xD9;
    }

    /**
     * Checks the raw coding-style fields before the code-block exponents are raised by 2: at most
     * 32 decomposition levels, and exponents whose sum is at most 8. After the adjustment a
     * code-block therefore holds at most 2^(8+4) = 4096 coefficients.
     */
    private static boolean codingParamsInRange(TileComponent comp)
    {
        return comp.decompositionLevels <= 32
                && comp.codeBlockWidthExp <= 8
                && comp.codeBlockHeightExp <= 8
                && comp.codeBlockWidthExp + comp.codeBlockHeightExp <= 8;
    }

    /**
     * Parses the main header from the current position up to the first tile-part marker (144),
     * filling frame and the per-tile component defaults. Size (81) must precede coding style (82)
     * and quantisation (92), and the per-component forms (83, 93) are accepted only after their
     * defaults. It then decodes tile-parts one after another until the end marker (217), and only
     * then dequantises and reconstructs every tile. Returns false on any truncated or out-of-range
     * field; true only after the whole image is rebuilt.
     */
    private boolean parseHeader()
    {
        int[] marker = new int[]{0};
        int[] length = new int[]{0};
        int[] value = new int[]{0};
        int component = 0;
        int precinctSize = 0;
        boolean codingSeen = false;
        boolean quantSeen = false;
        boolean sizeSeen = false;
        boolean tileFound = false;

        do
        {
            if (!readMarker(marker, length))
            {
                return false;
            }
            switch (marker[0])
            {
                // 79 has no length field and no payload, so nothing more is read.
                case 79:
                    break;
                // 144 ends the main header. Its length has already been read, so parseTilePart
                // starts directly at the tile-part fields.
                case 144:
                    tileFound = true;
                    break;
                case 81:
                {
                    // image and tile size
                    if (!readShort(value))
                    {
                        return false;
                    }
                    // The 16-bit field just read is discarded. Eight big-endian 32-bit values
                    // follow: width, height, originX, originY, tileWidth, tileHeight, tileOriginX
                    // and tileOriginY, followed by a 16-bit component count.
                    if (!readInt(value))
                    {
                        return false;
                    }
                    frame.width = value[0];
                    if (!readInt(value))
                    {
                        return false;
                    }
                    frame.height = value[0];
                    if (!readInt(value))
                    {
                        return false;
                    }
                    frame.originX = value[0];
                    if (!readInt(value))
                    {
                        return false;
                    }
                    frame.originY = value[0];
                    if (!readInt(value))
                    {
                        return false;
                    }
                    frame.tileWidth = value[0];
                    if (!readInt(value))
                    {
                        return false;
                    }
                    frame.tileHeight = value[0];
                    if (!readInt(value))
                    {
                        return false;
                    }
                    frame.tileOriginX = value[0];
                    if (!readInt(value))
                    {
                        return false;
                    }
                    frame.tileOriginY = value[0];
                    if (!readShort(value))
                    {
                        return false;
                    }
                    frame.componentCount = value[0];
                    // When a header box came first, its component count, kept in tileCount, must
                    // agree with this one.
                    if (headerDone && frame.componentCount != tileCount)
                    {
                        return false;
                    }
                    // Rejects geometry the tile arithmetic cannot handle: tile sizes of zero or
                    // less, negative tile origins, an image origin before the tile origin or at or
                    // past the image end, a first tile that ends at or before the image origin, or
                    // zero components. The long casts keep origin plus size from overflowing.
                    if (frame.tileWidth <= 0 || frame.tileHeight <= 0
                            || frame.tileOriginX < 0 || frame.tileOriginY < 0
                            || frame.originX < frame.tileOriginX || frame.originY < frame.tileOriginY
                            || frame.originX >= frame.width || frame.originY >= frame.height
                            || (long) frame.tileOriginX + frame.tileWidth <= frame.originX
                            || (long) frame.tileOriginY + frame.tileHeight <= frame.originY
                            || frame.componentCount == 0)
                    {
                        return false;
                    }
                    // Tile counts are ceiling divisions of the extent measured from the tile
                    // origin. Example: width 1000, tileOriginX 0 and tileWidth 256 give
                    // (1000+255)/256 = 4 columns. More than 65535 tiles is rejected before
                    // anything is allocated.
                    long tilesX = ((long) frame.width - frame.tileOriginX + frame.tileWidth - 1) / frame.tileWidth;
                    long tilesY = ((long) frame.height - frame.tileOriginY + frame.tileHeight - 1) / frame.tileHeight;
                    if (tilesX * tilesY > 65535L)
                    {
                        return false;
                    }
                    frame.tilesX = (int) tilesX;
                    frame.tilesY = (int) tilesY;
                    // Every tile gets its own component objects. The header segments write tile 0
                    // first and then copy to the rest, so later per-tile overrides change only
                    // their own tile.
                    frame.tiles = new TileInfo[frame.tilesX * frame.tilesY];
                    for (int t = 0; t < frame.tilesX * frame.tilesY; t++)
                    {
                        frame.tiles[t] = new TileInfo();
                        frame.tiles[t].components = new TileComponent[frame.componentCount];
                        for (int c = 0; c < frame.componentCount; c++)
                        {
                            frame.tiles[t].components[c] = new TileComponent();
                            frame.tiles[t].components[c].stepSizes = null;
                            frame.tiles[t].components[c].data = null;
                            frame.tiles[t].components[c].lineBuffer = null;
                            frame.tiles[t].components[c].resolutions = null;
                        }
                    }
                    // Each component has a depth byte, then horizontal and vertical subsampling
                    // bytes. Zero subsampling is rejected because tile layout and nextByte divide
                    // by it.
                    for (component = 0; component < frame.componentCount; component++)
                    {
                        TileComponent first = frame.tiles[0].components[component];
                        if (!readByte(value))
                        {
                            return false;
                        }
                        first.bitDepth = value[0];
                        if (!readByte(value))
                        {
                            return false;
                        }
                        first.subsamplingX = value[0];
                        if (!readByte(value))
                        {
                            return false;
                        }
                        first.subsamplingY = value[0];
                        if (first.subsamplingX == 0 || first.subsamplingY == 0)
                        {
                            return false;
                        }
                        // Bit 7 of the depth byte marks signed samples, and the low seven bits
                        // hold depth minus one. Example: 0x87 means signed 8-bit samples.
                        boolean signed = (first.bitDepth & 0x80) != 0;
                        int depth = (first.bitDepth & 0x7f) + 1;
                        for (int t = 0; t < frame.tilesX * frame.tilesY; t++)
                        {
                            TileInfo[] tiles = frame.tiles;
                            tiles[t].components[component].signed = signed;
                            tiles[t].components[component].bitDepth = depth;
                            tiles[t].components[component].bitDepth = tiles[0].components[component].bitDepth;
                            tiles[t].components[component].subsamplingX = tiles[0].components[component].subsamplingX;
                            tiles[t].components[component].subsamplingY = tiles[0].components[component].subsamplingY;
                        }
                    }
                    sizeSeen = true;
                    break;
                }
                case 82:
                {
                    // default coding style
                    if (!sizeSeen)
                    {
                        // The coding style needs the tile array that the size segment builds.
                        return false;
                    }
                    TileInfo firstTile = frame.tiles[0];
                    TileComponent first = firstTile.components[0];
                    if (!readByte(value))
                    {
                        return false;
                    }
                    // Fields in order: style byte, progression order, 16-bit layer count, colour
                    // transform flag, decomposition levels, code-block width and height exponents,
                    // code-block style, and wavelet transform (0 for the 9/7 path, anything else
                    // for 5/3).
                    first.codingStyle = value[0];
                    if (!readByte(value))
                    {
                        return false;
                    }
                    firstTile.progressionOrder = value[0];
                    if (!readShort(value))
                    {
                        return false;
                    }
                    firstTile.layerCount = value[0];
                    if (!readByte(value))
                    {
                        return false;
                    }
                    firstTile.componentTransform = value[0];
                    if (!readByte(value))
                    {
                        return false;
                    }
                    first.decompositionLevels = value[0];
                    if (!readByte(value))
                    {
                        return false;
                    }
                    first.codeBlockWidthExp = value[0];
                    if (!readByte(value))
                    {
                        return false;
                    }
                    first.codeBlockHeightExp = value[0];
                    if (!readByte(value))
                    {
                        return false;
                    }
                    first.codeBlockStyle = value[0];
                    if (!readByte(value))
                    {
                        return false;
                    }
                    first.transform = value[0];
                    if (!codingParamsInRange(first))
                    {
                        return false;
                    }
                    // Stored exponents are the raw value plus 2. Example: a raw width exponent of
                    // 4 gives code-blocks 1<<6 = 64 samples wide.
                    first.codeBlockWidthExp = first.codeBlockWidthExp + 2;
                    first.codeBlockHeightExp = first.codeBlockHeightExp + 2;

                    // Copies the tile fields and component coding fields to every other tile and
                    // component. Each component also gets a fresh resolutions array of levels+1
                    // entries. This has to happen before the precinct bytes are read, because
                    // those values are stored in the new entries.
                    for (int t = 0; t < frame.tilesX * frame.tilesY; t++)
                    {
                        TileInfo[] tiles = frame.tiles;
                        if (t != 0)
                        {
                            tiles[t].progressionOrder = tiles[0].progressionOrder;
                            tiles[t].layerCount = tiles[0].layerCount;
                            tiles[t].componentTransform = tiles[0].componentTransform;
                        }
                        for (component = 0; component < frame.componentCount; component++)
                        {
                            TileComponent comp = tiles[t].components[component];
                            if (t != 0 || component != 0)
                            {
                                comp.codingStyle = first.codingStyle;
                                comp.decompositionLevels = first.decompositionLevels;
                                comp.codeBlockWidthExp = first.codeBlockWidthExp;
                                comp.codeBlockHeightExp = first.codeBlockHeightExp;
                                comp.codeBlockStyle = first.codeBlockStyle;
                                comp.transform = first.transform;
                            }
                            comp.resolutions = new Context2[comp.decompositionLevels + 1];
                            for (int lvl = 0; lvl <= comp.decompositionLevels; lvl++)
                            {
                                comp.resolutions[lvl] = new Context2();
                                comp.resolutions[lvl].precincts = null;
                            }
                        }
                    }
                    for (int lvl = 0; lvl <= first.decompositionLevels; lvl++)
                    {
                        // With bit 0 of the style set, one byte per resolution gives the precinct
                        // exponents: low nibble for width, high nibble for height. Example: 0x75
                        // gives width 5 and height 7. Without the bit, both default to 15.
                        if ((first.codingStyle & 1) != 0)
                        {
                            if (!readByte(value))
                            {
                                return false;
                            }
                            precinctSize = value[0];
                            first.resolutions[lvl].precinctWidthExp = precinctSize & 0xf;
                            first.resolutions[lvl].precinctHeightExp = precinctSize >> 4 & 0xf;
                        }
                        else
                        {
                            first.resolutions[lvl].precinctWidthExp = 15L;
                            first.resolutions[lvl].precinctHeightExp = 15L;
                        }
                    }
                    // Spreads tile 0 component 0's precinct exponents to every other component. It
                    // relies on the copy loop above having given all of them the same level count.
                    for (int t = 0; t < frame.tilesX * frame.tilesY; t++)
                    {
                        for (component = 0; component < frame.componentCount; component++)
                        {
                            if (t != 0 || component != 0)
                            {
                                TileComponent comp = frame.tiles[t].components[component];
                                for (int lvl = 0; lvl <= comp.decompositionLevels; lvl++)
                                {
                                    comp.resolutions[lvl].precinctWidthExp = first.resolutions[lvl].precinctWidthExp;
                                    comp.resolutions[lvl].precinctHeightExp = first.resolutions[lvl].precinctHeightExp;
                                }
                            }
                        }
                    }
                    codingSeen = true;
                    break;
                }
                case 83:
                {
                    // coding style of one component
                    if (!codingSeen)
                    {
                        return false;
                    }
                    // Needs the defaults already in place, since only one component is overridden.
                    // The component index is two bytes when more than 256 components exist and one
                    // byte otherwise, and an index at or past the count is rejected.
                    if (frame.componentCount > 256 ? !readShort(value) : !readByte(value))
                    {
                        return false;
                    }
                    component = value[0];
                    if (component >= frame.componentCount)
                    {
                        return false;
                    }
                    if (!readByte(value))
                    {
                        return false;
                    }
                    int styleFlags = value[0];
                    TileComponent first = frame.tiles[0].components[component];
                    if (!readByte(value))
                    {
                        return false;
                    }
                    first.decompositionLevels = value[0];
                    if (!readByte(value))
                    {
                        return false;
                    }
                    first.codeBlockWidthExp = value[0];
                    if (!readByte(value))
                    {
                        return false;
                    }
                    first.codeBlockHeightExp = value[0];
                    if (!readByte(value))
                    {
                        return false;
                    }
                    first.codeBlockStyle = value[0];
                    if (!readByte(value))
                    {
                        return false;
                    }
                    first.transform = value[0];
                    if (!codingParamsInRange(first))
                    {
                        return false;
                    }
                    // Only bit 0, which controls whether precinct bytes follow, comes from this
                    // segment; the other style bits keep the default's values.
                    first.codingStyle = first.codingStyle & ~1 | styleFlags & 1;
                    first.codeBlockWidthExp = first.codeBlockWidthExp + 2;
                    first.codeBlockHeightExp = first.codeBlockHeightExp + 2;

                    // Applies to this component in every tile, including tile 0, whose resolutions
                    // are rebuilt here so that the new level count takes effect.
                    for (int t = 0; t < frame.tilesX * frame.tilesY; t++)
                    {
                        TileComponent comp = frame.tiles[t].components[component];
                        if (t != 0)
                        {
                            comp.codingStyle = first.codingStyle;
                            comp.decompositionLevels = first.decompositionLevels;
                            comp.codeBlockWidthExp = first.codeBlockWidthExp;
                            comp.codeBlockHeightExp = first.codeBlockHeightExp;
                            comp.codeBlockStyle = first.codeBlockStyle;
                            comp.transform = first.transform;
                        }
                        comp.resolutions = new Context2[comp.decompositionLevels + 1];
                        for (int lvl = 0; lvl <= comp.decompositionLevels; lvl++)
                        {
                            comp.resolutions[lvl] = new Context2();
                            comp.resolutions[lvl].precincts = null;
                        }
                    }
                    for (int lvl = 0; lvl <= first.decompositionLevels; lvl++)
                    {
                        if ((first.codingStyle & 1) != 0)
                        {
                            if (!readByte(value))
                            {
                                return false;
                            }
                            precinctSize = value[0];
                            first.resolutions[lvl].precinctWidthExp = precinctSize & 0xf;
                            first.resolutions[lvl].precinctHeightExp = precinctSize >> 4 & 0xf;
                        }
                        else
                        {
                            first.resolutions[lvl].precinctWidthExp = 15L;
                            first.resolutions[lvl].precinctHeightExp = 15L;
                        }
                    }
                    for (int t = 1; t < frame.tilesX * frame.tilesY; t++)
                    {
                        TileComponent comp = frame.tiles[t].components[component];
                        for (int lvl = 0; lvl <= comp.decompositionLevels; lvl++)
                        {
                            comp.resolutions[lvl].precinctWidthExp = first.resolutions[lvl].precinctWidthExp;
                            comp.resolutions[lvl].precinctHeightExp = first.resolutions[lvl].precinctHeightExp;
                        }
                    }
                    break;
                }
                case 92:
                {
                    // default quantization
                    if (!sizeSeen || length[0] < 4)
                    {
                        return false;
                    }
                    // length counts its own two bytes, so the minimum of 4 holds the style byte
                    // and at least one step byte.
                    TileComponent first = frame.tiles[0].components[0];
                    if (!readByte(value))
                    {
                        return false;
                    }
                    first.quantStyle = value[0];
                    // Style 0: one byte per band, length-3 of them. Example: 5 decomposition
                    // levels need 3*5+1 = 16 bands, so length is 19.
                    if ((first.quantStyle & 0x1f) == 0)
                    {
                        first.stepSizeCount = length[0] - 3;
                        first.stepSizes = new int[first.stepSizeCount];
                        for (int i = 0; i < first.stepSizeCount; i++)
                        {
                            if (!readByte(value))
                            {
                                return false;
                            }
                            first.stepSizes[i] = value[0];
                        }
                    }
                    else if ((first.quantStyle & 0x1f) == 1)
                    {
                        // Style 1: a single 16-bit value serves every band. The end-of-code check
                        // therefore skips its band-count test for this style.
                        first.stepSizeCount = 1;
                        first.stepSizes = new int[first.stepSizeCount];
                        if (!readShort(value))
                        {
                            return false;
                        }
                        first.stepSizes[0] = value[0];
                    }
                    else if ((first.quantStyle & 0x1f) == 2)
                    {
                        // Style 2: one 16-bit value per band, (length-3)/2 of them.
                        first.stepSizeCount = (length[0] - 3) / 2;
                        first.stepSizes = new int[first.stepSizeCount];
                        for (int i = 0; i < first.stepSizeCount; i++)
                        {
                            if (!readShort(value))
                            {
                                return false;
                            }
                            first.stepSizes[i] = value[0];
                        }
                    }
                    else
                    {
                        // Any other style fails the parse.
                        return false;
                    }
                    // Every other tile and component receives its own copy of the step array, so
                    // later per-tile changes do not alias tile 0.
                    for (int t = 0; t < frame.tilesX * frame.tilesY; t++)
                    {
                        for (component = 0; component < frame.componentCount; component++)
                        {
                            if (t != 0 || component != 0)
                            {
                                TileComponent comp = frame.tiles[t].components[component];
                                comp.quantStyle = first.quantStyle;
                                comp.stepSizeCount = first.stepSizeCount;
                                comp.stepSizes = new int[first.stepSizeCount];
                                for (int i = 0; i < first.stepSizeCount; i++)
                                {
                                    comp.stepSizes[i] = first.stepSizes[i];
                                }
                            }
                        }
                    }
                    quantSeen = true;
                    break;
                }
                case 93:
                {
                    // quantization of one component
                    if (!quantSeen)
                    {
                        return false;
                    }
                    // Needs the default quantisation first. The minimum length covers the index,
                    // the style byte and one step byte, with one byte more when the index takes
                    // two bytes.
                    if (length[0] < (frame.componentCount > 256 ? 6 : 5))
                    {
                        return false;
                    }
                    if (frame.componentCount > 256 ? !readShort(value) : !readByte(value))
                    {
                        return false;
                    }
                    component = value[0];
                    if (component >= frame.componentCount)
                    {
                        return false;
                    }
                    TileComponent first = frame.tiles[0].components[component];
                    if (!readByte(value))
                    {
                        return false;
                    }
                    first.quantStyle = value[0];
                    if ((first.quantStyle & 0x1f) == 0)
                    {
                        // Everything after the length, the index and the style byte is step data;
                        // the index takes one more byte above 256 components.
                        first.stepSizeCount = length[0] - (frame.componentCount > 256 ? 5 : 4);
                        first.stepSizes = new int[first.stepSizeCount];
                        for (int i = 0; i < first.stepSizeCount; i++)
                        {
                            if (!readByte(value))
                            {
                                return false;
                            }
                            first.stepSizes[i] = value[0];
                        }
                    }
                    else if ((first.quantStyle & 0x1f) == 1)
                    {
                        first.stepSizeCount = 1;
                        first.stepSizes = new int[first.stepSizeCount];
                        if (!readShort(value))
                        {
                            return false;
                        }
                        first.stepSizes[0] = value[0];
                    }
                    else if ((first.quantStyle & 0x1f) == 2)
                    {
                        first.stepSizeCount = (length[0] - (frame.componentCount > 256 ? 5 : 4)) / 2;
                        first.stepSizes = new int[first.stepSizeCount];
                        for (int i = 0; i < first.stepSizeCount; i++)
                        {
                            if (!readShort(value))
                            {
                                return false;
                            }
                            first.stepSizes[i] = value[0];
                        }
                    }
                    else
                    {
                        return false;
                    }
                    // Copies to this component in tiles 1 onward; tile 0 was written directly.
                    for (int t = 1; t < frame.tilesX * frame.tilesY; t++)
                    {
                        TileComponent comp = frame.tiles[t].components[component];
                        comp.quantStyle = first.quantStyle;
                        comp.stepSizeCount = first.stepSizeCount;
                        comp.stepSizes = new int[first.stepSizeCount];
                        for (int i = 0; i < first.stepSizeCount; i++)
                        {
                            comp.stepSizes[i] = first.stepSizes[i];
                        }
                    }
                    break;
                }
                case 85:
                case 87:
                case 99:
                case 100:
                case 94:
                case 95:
                case 96:
                    // These segments are skipped by their length minus the two length bytes, and
                    // end of input fails the parse.
                    for (int i = 0; i < length[0] - 2; i++)
                    {
                        if (reader.readByte() == -1)
                        {
                            return false;
                        }
                    }
                    break;
                default:
                    // Unrecognised segments are skipped the same way. Running out of input just
                    // ends the skip, and the next readMarker reports it.
                    for (int i = 0; i < length[0] - 2 && reader.readByte() != -1; i++)
                    {
                    }
                    break;
            }
        }
        while (!tileFound);

        // The size, coding-style and quantisation defaults must all have been seen before any tile
        // data is read.
        if (!sizeSeen)
        {
            return false;
        }
        if (!codingSeen)
        {
            return false;
        }
        if (!quantSeen)
        {
            return false;
        }

        // Each iteration decodes one tile-part. Afterwards the stream must sit on another
        // tile-part marker or on the end marker, and anything else fails. A false return from
        // parseTilePart ends the loop with failure.
        while (parseTilePart())
        {
            if (!readMarker(marker, length))
            {
                return false;
            }
            if (marker[0] == 144)
            {
                continue;
            }
            if (marker[0] != 217)
            {
                return false;
            }

            // end of codestream: dequantise and reconstruct every tile
            for (int t = 0; t < frame.tilesX * frame.tilesY; t++)
            {
                // Reconstruction waits for the end marker because a tile's code-blocks can receive
                // data from any number of tile-parts before it.
                TileInfo tile = frame.tiles[t];
                for (int c = 0; c < frame.componentCount; c++)
                {
                    TileComponent comp = tile.components[c];
                    // Fails when a component's tile was never laid out, or when per-band steps are
                    // used but fewer than 3 per level plus one for the low band were supplied.
                    if (comp.resolutions[0].precincts == null
                            || (comp.quantStyle & 0x1f) != 1 && comp.stepSizeCount < 3 * comp.decompositionLevels + 1)
                    {
                        return false;
                    }
                    // The low band of resolution 0 is written first, into the top-left corner of
                    // data with the component width as row stride, where the level 1 call of
                    // reconstructBand expects it.
                    Block band = comp.resolutions[0].precincts[0].bands[0];
                    long guardBits = comp.quantStyle >> 5 & 7;
                    long style = comp.quantStyle & 0x1f;
                    long bits;
                    double scale;
                    // The bit count and scale come from step entry 0. For styles 1 and 2 the count
                    // is depth plus guard bits minus one; style 0 uses the exponent in the upper
                    // five bits.
                    if (style == 0L)
                    {
                        bits = guardBits + (comp.stepSizes[0] >> 3 & 0x1f) - 1L;
                        scale = 0.0;
                    }
                    else
                    {
                        bits = guardBits - 1L + comp.bitDepth;
                        scale = ((comp.stepSizes[0] & 0x7ff) + 2048) / 2048.0;
                    }
                    if (comp.transform == 0)
                    {
                        bits += shiftAmount;
                    }
                    CodeBlock[] blocks = band.codeBlocks;
                    int blockIdx = 0;
                    for (int by = 0; by < band.blocksHigh; by++)
                    {
                        for (int bx = 0; bx < band.blocksWide; bx++)
                        {
                            Symbol[] syms = blocks[blockIdx].coefficients;
                            int row = blocks[blockIdx].y0;
                            int rowOffset = 0;
                            while (row < blocks[blockIdx].y1)
                            {
                                // Destination is the coefficient's position relative to the band
                                // origin, in the component-width grid.
                                int dest = (row - band.y0) * (comp.x1 - comp.x0) + (blocks[blockIdx].x0 - band.x0);
                                int col = blocks[blockIdx].x0;
                                int dataPos = rowOffset;
                                while (col < blocks[blockIdx].x1)
                                {
                                    Symbol sym = syms[dataPos];
                                    int sample = (int) sym.magnitude;
                                    if (sample != 0)
                                    {
                                        // Same reconstruction as for the high bands: shift left by
                                        // the undecoded planes and add a midpoint half, or shift
                                        // right when more planes were decoded than the bit count.
                                        int level = (int) (bits - (blocks[blockIdx].missingPlanes + (sym.planes & 0xffff)));
                                        if (level > 0)
                                        {
                                            int shifted = sample << level;
                                            level--;
                                            sample = shifted + (1 << level);
                                        }
                                        else
                                        {
                                            sample >>= -level;
                                        }
                                        if (style == 0L)
                                        {
                                            if (comp.transform == 0)
                                            {
                                                sample &= -1 << shiftAmount;
                                            }
                                        }
                                        else
                                        {
                                            sample = (int) (sample * scale);
                                        }
                                        if ((sym.flags & 0xffff & signFlag) != 0)
                                        {
                                            sample = -sample;
                                        }
                                    }
                                    comp.data[dest] = sample;
                                    dest++;
                                    col++;
                                    dataPos++;
                                }
                                row++;
                                rowOffset += comp.codeBlockWidth;
                            }
                            blockIdx++;
                        }
                    }
                    // Levels are rebuilt from 1 upward. Each uses its own resolution's bounds as
                    // the low band, and the next resolution's bounds as the output size, or the
                    // component's own bounds for the last level.
                    for (int lvl = 1; lvl <= comp.decompositionLevels; lvl++)
                    {
                        Context2[] resolutions = comp.resolutions;
                        Context2 res = resolutions[lvl];
                        int x0;
                        int y0;
                        int x1;
                        int y1;
                        if (lvl == comp.decompositionLevels)
                        {
                            x0 = comp.x0;
                            y0 = comp.y0;
                            x1 = comp.x1;
                            y1 = comp.y1;
                        }
                        else
                        {
                            x0 = resolutions[lvl + 1].x0;
                            y0 = resolutions[lvl + 1].y0;
                            x1 = resolutions[lvl + 1].x1;
                            y1 = resolutions[lvl + 1].y1;
                        }
                        reconstructBand(comp, lvl, res, x0, y0, x1, y1);
                    }
                }
                // The colour transform and clamping run once per tile, after all of its components
                // are rebuilt.
                if (!convertTile(tile))
                {
                    return false;
                }
            }
            // Returns after the first end marker; anything after it is left unread.
            return true;
        }
        // Reached when a tile-part fails to parse or decode.
        return false;
    }

    /**
     * Reads one tile-part, starting just after its marker and length: tile index, part length,
     * part index and part count (read and ignored). Its header may override coding style and
     * quantisation for this tile only. On the tile's first part the tile is laid out, and the
     * packet data up to the part's end is then decoded by decodePasses. Returns false on any
     * truncated or invalid field, or when packet decoding fails.
     */
    private boolean parseTilePart()
    {
        int[] value = new int[]{0};
        if (!readShort(value))
        {
            return false;
        }
        int tileIndex = value[0];
        if (!readInt(value))
        {
            return false;
        }
        int partLength = value[0];
        if (!readByte(value))
        {
            return false;
        }
        int partIndex = value[0];
        if (!readByte(value))
        {
            return false;
        }
        // A tile index beyond the grid is rejected before any tile state is touched.
        if (tileIndex >= frame.tilesX * frame.tilesY)
        {
            return false;
        }
        // A part length of 0 means the part runs until the end marker. Otherwise the length counts
        // from the start of the tile-part marker, so the 12 bytes already read are subtracted, and
        // each header segment below subtracts its length plus two. Example: length 1000 with one
        // coding-style segment of length 12 and the data marker leaves 1000-12-14-2 = 972 bytes of
        // packets.
        boolean endless = partLength == 0;
        partLength -= 12;

        int[] marker = new int[]{0};
        int[] length = new int[]{0};
        int component = 0;
        int precinctSize = 0;
        boolean dataFound = false;
        TileInfo tile = frame.tiles[tileIndex];

        do
        {
            if (!readMarker(marker, length))
            {
                return false;
            }
            partLength -= length[0] + 2;
            switch (marker[0])
            {
                // Same fields and range check as the main-header coding style, copied only to this
                // tile's components.
                case 82:
                {
                    // coding style for this tile
                    TileComponent first = tile.components[0];
                    if (!readByte(value))
                    {
                        return false;
                    }
                    first.codingStyle = value[0];
                    if (!readByte(value))
                    {
                        return false;
                    }
                    tile.progressionOrder = value[0];
                    if (!readShort(value))
                    {
                        return false;
                    }
                    tile.layerCount = value[0];
                    if (!readByte(value))
                    {
                        return false;
                    }
                    tile.componentTransform = value[0];
                    if (!readByte(value))
                    {
                        return false;
                    }
                    first.decompositionLevels = value[0];
                    if (!readByte(value))
                    {
                        return false;
                    }
                    first.codeBlockWidthExp = value[0];
                    if (!readByte(value))
                    {
                        return false;
                    }
                    first.codeBlockHeightExp = value[0];
                    if (!readByte(value))
                    {
                        return false;
                    }
                    first.codeBlockStyle = value[0];
                    if (!readByte(value))
                    {
                        return false;
                    }
                    first.transform = value[0];
                    if (!codingParamsInRange(first))
                    {
                        return false;
                    }
                    first.codeBlockWidthExp = first.codeBlockWidthExp + 2;
                    first.codeBlockHeightExp = first.codeBlockHeightExp + 2;

                    for (int c = 0; c < frame.componentCount; c++)
                    {
                        TileComponent comp = tile.components[c];
                        if (c != 0)
                        {
                            comp.codingStyle = first.codingStyle;
                            comp.decompositionLevels = first.decompositionLevels;
                            comp.codeBlockWidthExp = first.codeBlockWidthExp;
                            comp.codeBlockHeightExp = first.codeBlockHeightExp;
                            comp.codeBlockStyle = first.codeBlockStyle;
                            comp.transform = first.transform;
                        }
                        comp.resolutions = new Context2[comp.decompositionLevels + 1];
                        for (int lvl = 0; lvl <= comp.decompositionLevels; lvl++)
                        {
                            comp.resolutions[lvl] = new Context2();
                            comp.resolutions[lvl].precincts = null;
                        }
                    }
                    for (int lvl = 0; lvl <= first.decompositionLevels; lvl++)
                    {
                        if ((first.codingStyle & 1) != 0)
                        {
                            if (!readByte(value))
                            {
                                return false;
                            }
                            precinctSize = value[0];
                            first.resolutions[lvl].precinctWidthExp = precinctSize & 0xf;
                            first.resolutions[lvl].precinctHeightExp = precinctSize >> 4 & 0xf;
                        }
                        else
                        {
                            first.resolutions[lvl].precinctWidthExp = 15L;
                            first.resolutions[lvl].precinctHeightExp = 15L;
                        }
                    }
                    for (component = 1; component < frame.componentCount; component++)
                    {
                        TileComponent comp = tile.components[component];
                        for (int lvl = 0; lvl <= comp.decompositionLevels; lvl++)
                        {
                            comp.resolutions[lvl].precinctWidthExp = first.resolutions[lvl].precinctWidthExp;
                            comp.resolutions[lvl].precinctHeightExp = first.resolutions[lvl].precinctHeightExp;
                        }
                    }
                    break;
                }
                // Overrides one component of this tile. Its resolutions are rebuilt at once so
                // that the precinct bytes have somewhere to go.
                case 83:
                {
                    // coding style of one component in this tile
                    if (frame.componentCount > 256 ? !readShort(value) : !readByte(value))
                    {
                        return false;
                    }
                    component = value[0];
                    if (component >= frame.componentCount)
                    {
                        return false;
                    }
                    if (!readByte(value))
                    {
                        return false;
                    }
                    int styleFlags = value[0];
                    TileComponent comp = tile.components[component];
                    if (!readByte(value))
                    {
                        return false;
                    }
                    comp.decompositionLevels = value[0];
                    if (!readByte(value))
                    {
                        return false;
                    }
                    comp.codeBlockWidthExp = value[0];
                    if (!readByte(value))
                    {
                        return false;
                    }
                    comp.codeBlockHeightExp = value[0];
                    if (!readByte(value))
                    {
                        return false;
                    }
                    comp.codeBlockStyle = value[0];
                    if (!readByte(value))
                    {
                        return false;
                    }
                    comp.transform = value[0];
                    if (!codingParamsInRange(comp))
                    {
                        return false;
                    }
                    comp.codingStyle = comp.codingStyle & ~1 | styleFlags & 1;
                    comp.codeBlockWidthExp = comp.codeBlockWidthExp + 2;
                    comp.codeBlockHeightExp = comp.codeBlockHeightExp + 2;
                    comp.resolutions = new Context2[comp.decompositionLevels + 1];
                    for (int lvl = 0; lvl <= comp.decompositionLevels; lvl++)
                    {
                        comp.resolutions[lvl] = new Context2();
                        comp.resolutions[lvl].precincts = null;
                    }
                    for (int lvl = 0; lvl <= comp.decompositionLevels; lvl++)
                    {
                        if ((comp.codingStyle & 1) != 0)
                        {
                            if (!readByte(value))
                            {
                                return false;
                            }
                            precinctSize = value[0];
                            comp.resolutions[lvl].precinctWidthExp = precinctSize & 0xf;
                            comp.resolutions[lvl].precinctHeightExp = precinctSize >> 4 & 0xf;
                        }
                        else
                        {
                            comp.resolutions[lvl].precinctWidthExp = 15L;
                            comp.resolutions[lvl].precinctHeightExp = 15L;
                        }
                    }
                    break;
                }
                // 147 ends the tile-part header. It has no length field, so only its two marker
                // bytes were charged against the part length.
                case 147:
                    dataFound = true;
                    break;
                // Tile-wide quantisation. It has the same layout as the main-header default, but
                // is copied only to this tile's other components.
                case 92:
                {
                    // quantization for this tile
                    if (length[0] < 4)
                    {
                        return false;
                    }
                    TileComponent first = tile.components[0];
                    if (!readByte(value))
                    {
                        return false;
                    }
                    first.quantStyle = value[0];
                    if ((first.quantStyle & 0x1f) == 0)
                    {
                        first.stepSizeCount = length[0] - 3;
                        first.stepSizes = new int[first.stepSizeCount];
                        for (int i = 0; i < first.stepSizeCount; i++)
                        {
                            if (!readByte(value))
                            {
                                return false;
                            }
                            first.stepSizes[i] = value[0];
                        }
                    }
                    else if ((first.quantStyle & 0x1f) == 1)
                    {
                        first.stepSizeCount = 1;
                        first.stepSizes = new int[first.stepSizeCount];
                        if (!readShort(value))
                        {
                            return false;
                        }
                        first.stepSizes[0] = value[0];
                    }
                    else if ((first.quantStyle & 0x1f) == 2)
                    {
                        first.stepSizeCount = (length[0] - 3) / 2;
                        first.stepSizes = new int[first.stepSizeCount];
                        for (int i = 0; i < first.stepSizeCount; i++)
                        {
                            if (!readShort(value))
                            {
                                return false;
                            }
                            first.stepSizes[i] = value[0];
                        }
                    }
                    else
                    {
                        return false;
                    }
                    for (component = 1; component < frame.componentCount; component++)
                    {
                        TileComponent comp = tile.components[component];
                        comp.quantStyle = first.quantStyle;
                        comp.stepSizeCount = first.stepSizeCount;
                        comp.stepSizes = new int[first.stepSizeCount];
                        for (int i = 0; i < first.stepSizeCount; i++)
                        {
                            comp.stepSizes[i] = first.stepSizes[i];
                        }
                    }
                    break;
                }
                // Overrides one component's quantisation in this tile. Each style leaves the
                // switch after reading its values, and an unknown style fails the parse.
                case 93:
                {
                    // quantization of one component in this tile
                    if (length[0] < (frame.componentCount > 256 ? 6 : 5))
                    {
                        return false;
                    }
                    if (frame.componentCount > 256 ? !readShort(value) : !readByte(value))
                    {
                        return false;
                    }
                    component = value[0];
                    if (component >= frame.componentCount)
                    {
                        return false;
                    }
                    TileComponent comp = tile.components[component];
                    if (!readByte(value))
                    {
                        return false;
                    }
                    comp.quantStyle = value[0];
                    if ((comp.quantStyle & 0x1f) == 0)
                    {
                        comp.stepSizeCount = length[0] - (frame.componentCount > 256 ? 5 : 4);
                        comp.stepSizes = new int[comp.stepSizeCount];
                        for (int i = 0; i < comp.stepSizeCount; i++)
                        {
                            if (!readByte(value))
                            {
                                return false;
                            }
                            comp.stepSizes[i] = value[0];
                        }
                        break;
                    }
                    if ((comp.quantStyle & 0x1f) == 1)
                    {
                        comp.stepSizeCount = 1;
                        comp.stepSizes = new int[comp.stepSizeCount];
                        if (!readShort(value))
                        {
                            return false;
                        }
                        comp.stepSizes[0] = value[0];
                        break;
                    }
                    if ((comp.quantStyle & 0x1f) == 2)
                    {
                        comp.stepSizeCount = (length[0] - (frame.componentCount > 256 ? 5 : 4)) / 2;
                        comp.stepSizes = new int[comp.stepSizeCount];
                        for (int i = 0; i < comp.stepSizeCount; i++)
                        {
                            if (!readShort(value))
                            {
                                return false;
                            }
                            comp.stepSizes[i] = value[0];
                        }
                        break;
                    }
                    return false;
                }
                // These segments are skipped and fail on end of input; any other unknown segment
                // is skipped without that check.
                case 88:
                case 97:
                case 100:
                case 94:
                case 95:
                    for (int i = 0; i < length[0] - 2; i++)
                    {
                        if (reader.readByte() == -1)
                        {
                            return false;
                        }
                    }
                    break;
                default:
                    for (int i = 0; i < length[0] - 2 && reader.readByte() != -1; i++)
                    {
                    }
                    break;
            }
        }
        while (!dataFound);

        // Later parts of a tile skip this block and decode more packets into the structures built
        // here.
        if (partIndex == 0)
        {
            // first tile-part: lay out the tile, its resolutions, bands and code-blocks
            TileInfo info = frame.tiles[tileIndex];
            // Tile bounds in image coordinates, clipped to the image origin and extent. Example:
            // tileOriginX 0, tileWidth 256, width 1000 and column 3 give x0 768 and x1 1024,
            // clipped to 1000.
            int tileRow = tileIndex / frame.tilesX;
            int tileCol = tileIndex % frame.tilesX;
            info.x0 = tileCol * frame.tileWidth + frame.tileOriginX;
            if (info.x0 < frame.originX)
            {
                info.x0 = frame.originX;
            }
            info.y0 = tileRow * frame.tileHeight + frame.tileOriginY;
            if (info.y0 < frame.originY)
            {
                info.y0 = frame.originY;
            }
            info.x1 = frame.tileOriginX + (tileCol + 1) * frame.tileWidth;
            if (info.x1 > frame.width)
            {
                info.x1 = frame.width;
            }
            info.y1 = frame.tileOriginY + (tileRow + 1) * frame.tileHeight;
            if (info.y1 > frame.height)
            {
                info.y1 = frame.height;
            }
            // Packet decoding starts at layer, resolution and component 0. maxResolution becomes
            // the largest level count among the components.
            info.currentComponent = 0;
            info.currentResolution = 0;
            info.currentPrecinct = 0;
            info.currentLayer = 0;
            info.maxResolution = 0;

            for (int c = 0; c < frame.componentCount; c++)
            {
                TileComponent comp = info.components[c];
                if (comp.decompositionLevels > info.maxResolution)
                {
                    info.maxResolution = comp.decompositionLevels;
                }
                // Component bounds are the tile bounds divided by the subsampling and rounded up.
                // Example: with subsampling 2, the tile span 768..1000 becomes 384..500.
                int step = comp.subsamplingX;
                comp.x0 = (info.x0 + step - 1) / step;
                comp.y0 = (info.y0 + comp.subsamplingY - 1) / comp.subsamplingY;
                comp.x1 = (info.x1 + step - 1) / step;
                comp.y1 = (info.y1 + comp.subsamplingY - 1) / comp.subsamplingY;
                comp.codeBlockWidth = 1 << comp.codeBlockWidthExp;
                comp.codeBlockHeight = 1 << comp.codeBlockHeightExp;
                // Rejects inverted bounds, and planes whose area, or whose longest side plus the 8
                // buffer slots, would overflow an int.
                if (comp.x1 < comp.x0 || comp.y1 < comp.y0
                        || (long) (comp.x1 - comp.x0) * (comp.y1 - comp.y0) > Integer.MAX_VALUE
                        || Math.max(comp.x1 - comp.x0, comp.y1 - comp.y0) > Integer.MAX_VALUE - 8)
                {
                    return false;
                }
                comp.data = new int[(comp.x1 - comp.x0) * (comp.y1 - comp.y0)];
                int size;
                if (comp.x1 - comp.x0 > comp.y1 - comp.y0)
                {
                    size = comp.x1 - comp.x0;
                }
                else
                {
                    size = comp.y1 - comp.y0;
                }
                // liftRow writes up to index base+len+3 with base at most 4, so the line buffer
                // needs the longest side plus 8 entries.
                size += 8;
                comp.lineBuffer = new int[size];

                for (int lvl = 0; lvl <= comp.decompositionLevels; lvl++)
                {
                    Context2 res = comp.resolutions[lvl];
                    // Resolutions 0 and 1 both use shift N, so resolution 1's bounds equal those
                    // of the low band it refines; resolution r >= 1 uses N-r+1. Bounds are ceil(x
                    // / 2^shift). Example: N 2 and a component spanning 0..500 give 0..125 for
                    // resolutions 0 and 1, and 0..250 for resolution 2.
                    int shift = comp.decompositionLevels;
                    if (lvl != 0)
                    {
                        shift = shift - lvl + 1;
                    }
                    int scale = 1 << shift;
                    res.x0 = comp.x0 + scale - 1 >> shift;
                    res.y0 = comp.y0 + scale - 1 >> shift;
                    res.x1 = comp.x1 + scale - 1 >> shift;
                    res.y1 = comp.y1 + scale - 1 >> shift;
                    if (lvl == 0)
                    {
                        res.bandX0[0] = res.x0;
                        res.bandY0[0] = res.y0;
                        res.bandX1[0] = res.x1;
                        res.bandY1[0] = res.y1;
                    }
                    else
                    {
                        // High-band bounds are ceil((x - 2^(shift-1)) / 2^shift). Band 0 is high
                        // horizontally and low vertically, band 1 the reverse, and band 2 high in
                        // both. Example: shift 1 on 0..500 gives high columns (0-1+1)>>1 = 0 to
                        // (500-1+1)>>1 = 250.
                        int half = 1 << shift - 1;
                        res.bandX0[0] = comp.x0 - half + scale - 1 >> shift;
                        res.bandY0[0] = res.y0;
                        res.bandX1[0] = comp.x1 - half + scale - 1 >> shift;
                        res.bandY1[0] = res.y1;
                        res.bandX0[1] = res.x0;
                        res.bandY0[1] = comp.y0 - half + scale - 1 >> shift;
                        res.bandX1[1] = res.x1;
                        res.bandY1[1] = comp.y1 - half + scale - 1 >> shift;
                        res.bandX0[2] = comp.x0 - half + scale - 1 >> shift;
                        res.bandY0[2] = comp.y0 - half + scale - 1 >> shift;
                        res.bandX1[2] = comp.x1 - half + scale - 1 >> shift;
                        res.bandY1[2] = comp.y1 - half + scale - 1 >> shift;
                    }

                    // Each resolution gets a single precinct holding all of its bands, and
                    // decodePasses always reads precincts[0].
                    res.precincts = new Level2[1];
                    for (int p = 0; p <= 0; p++)
                    {
                        res.precincts[p] = new Level2();
                        Level2 prec = res.precincts[p];
                        int bands;
                        if (lvl == 0)
                        {
                            bands = 1;
                        }
                        else
                        {
                            bands = 3;
                        }
                        prec.bands = new Block[bands];
                        for (int b = 0; b < bands; b++)
                        {
                            prec.bands[b] = new Block();
                            Block band = prec.bands[b];
                            band.x0 = res.bandX0[b];
                            band.y0 = res.bandY0[b];
                            band.x1 = res.bandX1[b];
                            band.y1 = res.bandY1[b];
                            int expX = comp.codeBlockWidthExp;
                            // The code-block grid is aligned to multiples of the block size,
                            // giving ceil(x1/w) - floor(x0/w) columns. Example: a band spanning
                            // 0..125 with 64-wide blocks has 2 columns.
                            band.blocksWide = (band.x1 + (1 << expX) - 1 >> expX) - (band.x0 >> expX);
                            int expY = comp.codeBlockHeightExp;
                            band.blocksHigh = (band.y1 + (1 << expY) - 1 >> expY) - (band.y0 >> expY);
                            int largest = band.blocksWide;
                            if (largest <= band.blocksHigh)
                            {
                                largest = band.blocksHigh;
                            }

                            // depth of the tag trees
                            band.treeDepth = 0L;
                            // treeDepth is the bit length of largest-1, which is the number of
                            // halvings until one node covers the whole grid. largest 1 gives 0, 3
                            // and 4 give 2, and 5 gives 3.
                            int remainder = largest - 1;
                            while (remainder != 0)
                            {
                                band.treeDepth = band.treeDepth + 1L;
                                remainder >>= 1;
                            }
                            // Total node count over all levels, coarsest first, matching the
                            // indexing in decodePasses. Example: a 3x2 grid needs 1+2+6 = 9 nodes.
                            int nodes = 0;
                            for (int lv = (int) band.treeDepth; lv >= 0; lv--)
                            {
                                int levelStep = 1 << lv;
                                nodes += (band.blocksWide + levelStep - 1 >> lv) * (band.blocksHigh + levelStep - 1 >> lv);
                            }
                            band.inclusionTree = new TagNode[nodes];
                            band.zeroPlaneTree = new TagNode[nodes];
                            for (int n = 0; n < nodes; n++)
                            {
                                band.inclusionTree[n] = new TagNode();
                                band.inclusionTree[n].known = false;
                                band.inclusionTree[n].value = 0;
                                band.zeroPlaneTree[n] = new TagNode();
                                band.zeroPlaneTree[n].known = false;
                                band.zeroPlaneTree[n].value = 0;
                            }

                            band.codeBlocks = new CodeBlock[band.blocksWide * band.blocksHigh];
                            int firstX = band.x0 >> comp.codeBlockWidthExp;
                            int firstY = band.y0 >> comp.codeBlockHeightExp;
                            ArrayUtils.clearObjects(band.codeBlocks, 0, band.codeBlocks.length);
                            CodeBlock[] blocks = band.codeBlocks;
                            int idx = 0;
                            for (int by = 0; by < band.blocksHigh; by++)
                            {
                                for (int bx = 0; bx < band.blocksWide; bx++)
                                {
                                    blocks[idx] = new CodeBlock();
                                    CodeBlock cb = blocks[idx];
                                    int widthExp = comp.codeBlockWidthExp;
                                    // The shift binds after the addition, so a block starts at
                                    // (firstX+bx) << exp. The block is then clipped to the band on
                                    // both sides.
                                    cb.x0 = firstX + bx << (widthExp & 0x1f);
                                    cb.x1 = cb.x0 + comp.codeBlockWidth;
                                    if (band.x0 > cb.x0)
                                    {
                                        cb.x0 = band.x0;
                                    }
                                    if (band.x1 < cb.x1)
                                    {
                                        cb.x1 = band.x1;
                                    }
                                    int heightExp = comp.codeBlockHeightExp;
                                    cb.y0 = firstY + by << (heightExp & 0x1f);
                                    cb.y1 = cb.y0 + comp.codeBlockHeight;
                                    if (band.y0 > cb.y0)
                                    {
                                        cb.y0 = band.y0;
                                    }
                                    if (band.y1 < cb.y1)
                                    {
                                        cb.y1 = band.y1;
                                    }
                                    // New block state: not yet included, three length bits,
                                    // cleanup as its first pass and no missing planes. It gets a
                                    // full-size zeroed coefficient array indexed from its clipped
                                    // corner with stride codeBlockWidth. Its decoder and contexts
                                    // are created when it first receives data.
                                    cb.included = false;
                                    cb.lengthBits = 3;
                                    cb.passType = precisionBits;
                                    cb.missingPlanes = 0;
                                    cb.coefficients = new Symbol[1 << widthExp + heightExp];
                                    for (int s = 0; s < 1 << comp.codeBlockWidthExp + comp.codeBlockHeightExp; s++)
                                    {
                                        cb.coefficients[s] = new Symbol();
                                        cb.coefficients[s].flags = 0;
                                        cb.coefficients[s].planes = 0;
                                        cb.coefficients[s].magnitude = 0L;
                                    }
                                    cb.decoder = null;
                                    cb.contexts = null;
                                    idx++;
                                }
                            }
                        }
                    }
                }
            }
        }

        // Every part, first or later, decodes its packets here against the remaining byte budget.
        return decodePasses(tileIndex, partLength, endless);
    }

    /**
     * Big-endian 16-bit read; bytes 0x01 0x02 give 258. Returns false if either byte is absent.
     */
    private boolean readShort(int[] out)
    {
        int high = reader.readByte();
        if (high != -1)
        {
            int low = reader.readByte();
            if (low != -1)
            {
                out[0] = high << 8 | low;
                return true;
            }
        }
        return false;
    }

    /**
     * Big-endian 32-bit read. A first byte of 0x80 or more yields a negative int, which the
     * callers' range checks then see.
     */
    private boolean readInt(int[] out)
    {
        int b0 = reader.readByte();
        if (b0 != -1)
        {
            int b1 = reader.readByte();
            if (b1 != -1)
            {
                int b2 = reader.readByte();
                if (b2 != -1)
                {
                    int b3 = reader.readByte();
                    if (b3 != -1)
                    {
                        out[0] = b0 << 24 | b1 << 16 | b2 << 8 | b3;
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Scans forward for a marker. Bytes before a 0xFF are skipped, runs of 0xFF are treated as
     * fill, and 0xFF followed by 0x00 is not a marker, so scanning goes on. On success marker[0]
     * holds the second byte and nbytes[0] the 16-bit segment length, which counts its own two
     * bytes. Codes without a length field give 0.
     */
    private boolean readMarker(int[] marker, int[] nbytes)
    {
        for (;;)
        {
            int s = reader.readByte();
            if (s == -1)
            {
                return false;
            }

            if (s == 0xFF)
            {
                int next;
                do
                {
                    next = reader.readByte();
                    if (next == -1)
                    {
                        return false;
                    }
                }
                while (next == 0xFF);

                // A zero after 0xFF is passed over and the scan continues from the next byte.
                if (next != 0)
                {
                    marker[0] = next;
                    // markers that carry no length field
                    if (next >= 0x30 && next <= 0x3F || next == 0x4F || next == 0x92 || next == 0x93 || next == 0xD9)
                    {
                        nbytes[0] = 0;
                        return true;
                    }
                    return readShort(nbytes);
                }
            }
        }
    }

    /**
     * Returns the next n packet-header bits, most significant first, in bits[0]. Bytes are pulled
     * in only while fewer than n bits are buffered, and each one lowers bitRemaining. Example:
     * bytes 0xFF then 0x7F contribute 8 + 7 = 15 bits, all ones. Returns false at end of input and
     * leaves the bit state as it was at that point.
     */
    private boolean readBits(int n, int[] bits)
    {
        while (bitPos < n)
        {
            int b = reader.readByte();
            if (b == -1)
            {
                return false;
            }

            bitRemaining--;
            // a byte after 0xFF carries only seven bits
            if (bitEscape)
            {
                bitValue = (bitValue << 7) | (b & 0x7F);
                bitPos += 7;
            }
            else
            {
                bitValue = (bitValue << 8) | (b & 0xFF);
                bitPos += 8;
            }
            // The 0xFF test uses the raw byte, so only the byte immediately after a 0xFF is cut to
            // seven bits.
            bitEscape = (b == 0xFF);
        }

        // Takes the top n of the bitPos unread bits. Example: eight unread bits 10110000 with n 3
        // give 101 and leave 5 bits.
        bits[0] = (bitValue >> (bitPos - n)) & ((1 << n) - 1);
        bitPos -= n;
        return true;
    }

    /**
     * Returns the next byte of the decoded image as a packed bit stream. Samples are taken pixel
     * by pixel in row-major order from the image origin, all components of a pixel in turn. Each
     * sample contributes bitDepth bits, most significant first. Once every pixel has been emitted,
     * a final partial byte is padded with zero bits on the right, and -1 is returned when no bits
     * remain. decode() must run first to set the cursor.
     */
    public final int nextByte()
    {
        // Samples are loaded only when fewer than 8 bits are pending.
        if (bitCount < 8L)
        {
            int nBits;
            do
            {
                int row = tileY;
                // Past the last row nothing more is loaded, and the bits already pending are
                // returned below.
                if (row >= frame.height)
                {
                    break;
                }

                // The tile index comes from the pixel's tile row and column, measured from the
                // tile origin.
                long t = (row - frame.tileOriginY) / frame.tileHeight * frame.tilesX + (tileX - frame.tileOriginX) / frame.tileWidth;
                TileComponent c = frame.tiles[(int) t].components[componentIndex];

                // The position inside the tile's plane is the offset within the tile divided by
                // the subsampling and rounded up, with the plane width as row stride.
                long x = ((tileX - frame.tileOriginX) % frame.tileWidth + c.subsamplingX - 1) / c.subsamplingX;
                long y = ((row - frame.tileOriginY) % frame.tileHeight + c.subsamplingY - 1) / c.subsamplingY;
                int v = c.data[(int) (y * (c.x1 - c.x0) + x)];
                nBits = c.bitDepth;

                // The cursor advances before the sample's bits are stored, and the row wraps to
                // originX when tileX reaches the image width.
                componentIndex++;
                if (componentIndex == frame.componentCount)
                {
                    componentIndex = 0;
                    tileX++;
                    if (tileX == frame.width)
                    {
                        tileX = frame.originX;
                        tileY++;
                    }
                }

                // 8-bit samples are masked to one byte; other depths are masked to nBits before
                // being appended. Example: a 12-bit sample arrives as 12 bits, the first call
                // returns its top 8 and keeps 4 pending.
                if (nBits == 8)
                {
                    bitBuffer = bitBuffer << 8 | (long) v & 255L;
                }
                else
                {
                    bitBuffer = bitBuffer << (nBits & 31) | (long) v & ((1 << nBits) - 1);
                }
            }
            while ((bitCount += nBits) < 8L);
        }

        int ret;
        // Exactly 8 bits are pending, so all of them are returned and the buffer empties.
        if (bitCount == 8L)
        {
            ret = (int) (bitBuffer & 255L);
        }
        else if (bitCount > 8L)
        {
            // More than 8 bits are pending: the oldest 8 are returned and the rest stay for the
            // next call.
            ret = (int) (bitBuffer >> (int) (bitCount - 8L) & 255L);
            bitCount = bitCount - 8L;
            return ret;
        }
        else if (bitCount == 0L)
        {
            // Nothing is pending and no pixels are left, so the stream has ended.
            return -1;
        }
        else
        {
            // One to seven bits remain at the end; they are shifted to the top of the byte with
            // zero bits below.
            ret = (int) (bitBuffer << ((int) (8L - bitCount) & 31) & 255L);
        }

        bitCount = 0L;
        return ret;
    }

    /**
     * Entry point. It rewinds the stream and decides between a box-wrapped file and a raw
     * codestream by peeking at the first byte. It then parses every box or the codestream, which
     * includes decoding all tiles, and places nextByte's cursor at the image origin. On any
     * failure the cursor is placed past the last row instead, so nextByte returns -1 at once.
     */
    public final void decode()
    {
        reader.seek(0L, 0);
        int[] fbxType = {0};
        long[] fbxSize = {0L};
        int[] value = {0};
        headerDone = false;

        // Peeks at one byte and restores the position. A first byte of 0xFF means the stream
        // begins directly with a marker.
        long startPos = reader.getPosition();
        int nextByte = reader.readByte();
        reader.setPosition(startPos);

        boolean success;
        parse:
        {
            if (nextByte != 0xFF)
            {
                // JP2 box structure
                boxes:
                while (true)
                {
                    int[] headerSize = {0};
                    boolean haveBox;
                    // Box header: a 32-bit size, then a 32-bit type. Size 1 means a 64-bit size
                    // follows, accepted only when its high half is 0, and the payload is then
                    // size-16. Size 0 gives a payload length of 0 here; any other size gives
                    // size-8. Example: size 20 leaves 12 payload bytes.
                    if (readInt(headerSize) && readInt(fbxType))
                    {
                        int size = headerSize[0];
                        if (size == 1)
                        {
                            int[] extHigh = {0};
                            if (readInt(extHigh) && readInt(headerSize) && extHigh[0] == 0)
                            {
                                fbxSize[0] = headerSize[0] - 16;
                                haveBox = true;
                            }
                            else
                            {
                                haveBox = false;
                            }
                        }
                        else
                        {
                            if (size == 0)
                            {
                                fbxSize[0] = 0L;
                            }
                            else
                            {
                                fbxSize[0] = size - 8;
                            }
                            haveBox = true;
                        }
                    }
                    else
                    {
                        haveBox = false;
                    }
                    // Running out of input at a box boundary ends the walk, and the decode counts
                    // as successful.
                    if (!haveBox)
                    {
                        break boxes;
                    }

                    // Every handled box continues the walk. Leaving this switch through break box
                    // means the box was malformed or truncated, which fails the whole decode.
                    box:
                    switch (fbxType[0])
                    {
                        // Per-component depth bytes. They are accepted only after the header box,
                        // and only when the payload size equals its component count; they replace
                        // the single depth in tileMap.
                        case 1651532643:
                            if (!headerDone || fbxSize[0] != tileCount)
                            {
                                break box;
                            }
                            for (int i = 0; i < tileCount; i++)
                            {
                                if (!readByte(value))
                                {
                                    break box;
                                }
                                tileMap[i] = value[0];
                            }
                            continue boxes;
                        // A 16-bit count, then three 16-bit values per entry, stored in tileTable.
                        case 1667523942:
                            if (!readShort(value))
                            {
                                break box;
                            }
                            tileTable.count = value[0];
                            tileTable.channels = new int[tileTable.count];
                            tileTable.types = new int[tileTable.count];
                            tileTable.associations = new int[tileTable.count];
                            for (int i = 0; i < tileTable.count; i++)
                            {
                                if (!readShort(value))
                                {
                                    break box;
                                }
                                tileTable.channels[i] = value[0];
                                if (!readShort(value))
                                {
                                    break box;
                                }
                                tileTable.types[i] = value[0];
                                if (!readShort(value))
                                {
                                    break box;
                                }
                                tileTable.associations[i] = value[0];
                            }
                            continue boxes;
                        // The entry count is the payload size divided by 4. Each entry is a 16-bit
                        // value followed by two bytes.
                        case 1668112752:
                            qualityTable.count = (int) (fbxSize[0] / 4L);
                            qualityTable.components = new int[qualityTable.count];
                            qualityTable.mappingTypes = new int[qualityTable.count];
                            qualityTable.columns = new int[qualityTable.count];
                            for (int i = 0; i < qualityTable.count; i++)
                            {
                                if (!readShort(value))
                                {
                                    break box;
                                }
                                qualityTable.components[i] = value[0];
                                if (!readByte(value))
                                {
                                    break box;
                                }
                                qualityTable.mappingTypes[i] = value[0];
                                if (!readByte(value))
                                {
                                    break box;
                                }
                                qualityTable.columns[i] = value[0];
                            }
                            continue boxes;
                        // Colour specification: a method byte, a signed precedence byte and one
                        // more byte that is read and discarded, then method-specific data. Method
                        // 1 reads a 32-bit enumeration and counts as recognised only for the
                        // values listed below. Methods 2 to 4 skip the payload size minus 3 bytes
                        // and are not recorded.
                        case 1668246642:
                        {
                            long size = fbxSize[0];
                            Stats header = new Stats();
                            if (!readByte(value))
                            {
                                break box;
                            }
                            header.method = value[0];
                            int precedence = reader.readByte();
                            if (precedence == -1)
                            {
                                break box;
                            }
                            header.precedence = precedence;
                            // Precedence is a signed byte, so a set top bit is sign-extended; 0xFF
                            // becomes -1.
                            if ((precedence & 0x80) != 0)
                            {
                                header.precedence |= 0xffffff00;
                            }
                            if (!readByte(value))
                            {
                                break box;
                            }
                            boolean known;
                            if (header.method != 1)
                            {
                                if (header.method == 2 || header.method == 3 || header.method == 4)
                                {
                                    for (int i = 0; i < size - 3L; i++)
                                    {
                                        if (reader.readByte() == -1)
                                        {
                                            break box;
                                        }
                                    }
                                }
                                known = false;
                            }
                            else
                            {
                                if (!readInt(value))
                                {
                                    break box;
                                }
                                int enumeration = value[0];
                                header.space.enumeration = enumeration;
                                // Enumeration values accepted without extra data.
                                if (enumeration == 0 || enumeration == 1 || enumeration == 3 || enumeration == 4 || enumeration == 9)
                                {
                                    known = true;
                                }
                                else
                                {
                                    switch (enumeration)
                                    {
                                        case 11:
                                        case 12:
                                        case 13:
                                            known = true;
                                            break;
                                        // Enumeration 14 carries seven 32-bit parameters when the
                                        // payload is 35 bytes (3 + 4 + 28). It takes fixed
                                        // defaults when the payload is exactly the 7 bytes already
                                        // read; any other size fails.
                                        case 14:
                                            if (size == 35L)
                                            {
                                                if (!readInt(value))
                                                {
                                                    break box;
                                                }
                                                header.space.params.rangeL = value[0];
                                                if (!readInt(value))
                                                {
                                                    break box;
                                                }
                                                header.space.params.offsetL = value[0];
                                                if (!readInt(value))
                                                {
                                                    break box;
                                                }
                                                header.space.params.rangeA = value[0];
                                                if (!readInt(value))
                                                {
                                                    break box;
                                                }
                                                header.space.params.offsetA = value[0];
                                                if (!readInt(value))
                                                {
                                                    break box;
                                                }
                                                header.space.params.rangeB = value[0];
                                                if (!readInt(value))
                                                {
                                                    break box;
                                                }
                                                header.space.params.offsetB = value[0];
                                                if (!readInt(value))
                                                {
                                                    break box;
                                                }
                                                header.space.params.illuminant = value[0];
                                                known = true;
                                                break;
                                            }
                                            if (size == 7L)
                                            {
                                                header.space.params.rangeL = 100;
                                                header.space.params.offsetL = 0;
                                                header.space.params.rangeA = 255;
                                                header.space.params.offsetA = 128;
                                                header.space.params.rangeB = 255;
                                                header.space.params.offsetB = 96;
                                                header.space.params.illuminant = 4470064;
                                                known = true;
                                                break;
                                            }
                                            break box;
                                        case 16:
                                        case 17:
                                        case 18:
                                        case 20:
                                        case 21:
                                        case 22:
                                        case 23:
                                        case 24:
                                            known = true;
                                            break;
                                        default:
                                            break box;
                                    }
                                }
                            }
                            // keep the colour specification with the highest precedence
                            if (known && (!hasBest || header.precedence > bestHeader.precedence))
                            {
                                // Ties keep the earlier specification, because the precedence
                                // comparison is strict.
                                bestHeader = header;
                                hasBest = true;
                            }
                            continue boxes;
                        }
                        // Header box: two 32-bit values into offsetX and offsetY, a 16-bit
                        // component count, a depth byte, a compression byte and two more bytes
                        // that are read and discarded. It then fills tileMap with the depth and
                        // sets headerDone, which the per-component depth box and the size segment
                        // both check.
                        case 1768449138:
                        {
                            if (!readInt(value))
                            {
                                break box;
                            }
                            offsetX = value[0];
                            if (!readInt(value))
                            {
                                break box;
                            }
                            offsetY = value[0];
                            if (!readShort(value))
                            {
                                break box;
                            }
                            tileCount = value[0];
                            if (!readByte(value))
                            {
                                break box;
                            }
                            int depth = value[0];
                            if (!readByte(value))
                            {
                                break box;
                            }
                            int compression = value[0];
                            if (!readByte(value))
                            {
                                break box;
                            }
                            if (!readByte(value))
                            {
                                break box;
                            }
                            // Only a compression byte of 7 is accepted; any other value fails the
                            // decode.
                            if (compression != 7)
                            {
                                break box;
                            }
                            tileMap = new int[tileCount];
                            for (int i = 0; i < tileCount; i++)
                            {
                                tileMap[i] = depth;
                            }
                            headerDone = true;
                            continue boxes;
                        }
                        // Codestream box: parseHeader reads its payload straight from the stream,
                        // including all tile decoding. The walk then continues with any boxes that
                        // follow.
                        case 1785737827:
                            if (!parseHeader())
                            {
                                break box;
                            }
                            continue boxes;
                        // This box's payload is not skipped, so the boxes nested inside it are
                        // read by this same loop as if they were top-level.
                        case 1785737832:
                            continue boxes;
                        // Palette: a 16-bit entry count, a column-count byte, one depth byte per
                        // column stored plus 1, then the entries row by row.
                        case 1885564018:
                        {
                            if (!readShort(value))
                            {
                                break box;
                            }
                            palette.entryCount = value[0];
                            if (!readByte(value))
                            {
                                break box;
                            }
                            palette.columnCount = value[0];
                            palette.columnDepths = new int[palette.columnCount];
                            palette.entries = new int[palette.entryCount * palette.columnCount];
                            for (int i = 0; i < palette.columnCount; i++)
                            {
                                if (!readByte(value))
                                {
                                    break box;
                                }
                                palette.columnDepths[i] = value[0];
                                palette.columnDepths[i]++;
                            }
                            for (int entry = 0; entry < palette.entryCount; entry++)
                            {
                                for (int column = 0; column < palette.columnCount; column++)
                                {
                                    // Each value takes ceil(depth / 8) big-endian bytes. Example:
                                    // a depth byte of 7 becomes 8 bits in 1 byte, and 11 becomes
                                    // 12 bits in 2 bytes.
                                    int bytes = (palette.columnDepths[column] & 0x7f) + 7 >> 3;
                                    boolean signed = (palette.columnDepths[column] & 0x80) != 0;
                                    int sample = 0;
                                    for (int i = 0; i < bytes; i++)
                                    {
                                        int b = reader.readByte();
                                        if (b == -1)
                                        {
                                            break box;
                                        }
                                        sample = (sample << 8) + b;
                                    }
                                    if (signed)
                                    {
                                        int bitsTotal = bytes * 8;
                                        // Signed values are sign-extended from the top bit of the
                                        // bytes read. Example: one byte 0xF0 gives -16.
                                        if ((sample & 1 << bitsTotal - 1) != 0)
                                        {
                                            sample |= -1 << bitsTotal;
                                        }
                                    }
                                    palette.entries[palette.columnCount * entry + column] = sample;
                                }
                            }
                            continue boxes;
                        }
                        // Any other box is skipped by its payload length; a payload length of 0
                        // skips nothing.
                        default:
                            for (int j = 0; j < fbxSize[0]; j++)
                            {
                                if (reader.readByte() == -1)
                                {
                                    break box;
                                }
                            }
                            continue boxes;
                    }
                    // Reached only through break box, after a malformed or truncated box.
                    success = false;
                    break parse;
                }
            }
            else
            {
                // raw codestream
                if (!parseHeader())
                {
                    success = false;
                    break parse;
                }
                // No header box exists here, so the component count and depths come from the size
                // segment.
                tileMap = new int[tileCount = frame.componentCount];
                for (int tt = 0; tt < tileCount; tt++)
                {
                    tileMap[tt] = frame.tiles[0].components[tt].bitDepth;
                }
                offsetY = frame.width - frame.originX;
                offsetX = frame.height - frame.originY;
            }
            success = true;
        }

        // A failed parse parks the cursor at frame.height, so nextByte returns -1 immediately.
        // Otherwise output starts at the image origin with the first component and an empty bit
        // buffer.
        tileY = success ? frame.originY : frame.height;
        tileX = frame.originX;
        componentIndex = 0;
        bitCount = 0L;
    }

}
