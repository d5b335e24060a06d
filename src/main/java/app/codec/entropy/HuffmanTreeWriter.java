/*
 * Builds Huffman code tables from histogram sets and writes an entropy-coded image to a BitWriter.
 * buildCodes sizes and fills five tables per histogram. writeHuffmanCodes writes each table either
 * in a short one- or two-symbol form or as run-length tokens coded with a 19-symbol code-length
 * code. writeBlock then writes the literal, cache and copy stream symbol by symbol. encodeImage
 * calls them in that order for a single-histogram image. Tables are grouped five per histogram,
 * and writeBlock indexes them by group * 5 + k.
 */
package app.codec.entropy;

import app.convert.ObjectUtil;
import a.a.a.x5.b.a.array.SystemArray;
import app.codec.huffman.CodeTable;
import app.codec.huffman.HuffmanLengths;
import app.codec.huffman.LengthToken;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.debug.Log2;
import app.image.buffer.DistanceTable;
import app.numeric.NumericUtils;

public final class HuffmanTreeWriter {
    /**
     * code_lengths here maps each block to a histogram group, and the group's five tables code the
     * pixels in that block. The group is looked up again only when the position enters a new
     * block.
     */
    static void writeBlock(int xSize, int cross_color_block_bits, HistogramBuilder histogram, short[] code_lengths, CodeTable[] codes, BitWriter bw) {
        // Blocks per row come from LosslessMath.ceilShift(xSize, bits); with zero bits the mask is
        // 0, the block never changes, and every pixel uses code_lengths[0].
        int mask_bits = cross_color_block_bits != 0 ? LosslessMath.ceilShift(xSize, cross_color_block_bits) : 1;
        int mask = cross_color_block_bits == 0 ? 0 : -(1 << cross_color_block_bits);
        int prev_x = 0 & mask;
        int prev_y = prev_x;
        int group = code_lengths[0] * 5;
        int x = 0;
        int y = 0;
        BlockIterator iter = new BlockIterator(histogram);
        while (iter.hasNext()) {
            PixOrCopy v = iter.getCurrent();
            int x_mask = x & mask;
            int y_mask = y & mask;
            if (prev_x != x_mask || prev_y != y_mask) {
                prev_y = y_mask;
                // With 2 block bits and 3 blocks per row, pixel (x=5, y=6) is in block 3 * 1 + 1 =
                // 4.
                group = code_lengths[(mask_bits * (y >> cross_color_block_bits)) + (x >> cross_color_block_bits)] * 5;
                prev_x = x_mask;
            }
            if (v.isLiteral()) {
                // Literal component order[k] is written with table group + k, so components 1, 2,
                // 0 and 3 go to tables 0 through 3.
                int[] order = {1, 2, 0, 3};
                for (int k = 0; k < 4; k++) {
                    int code = v.getLiteral(order[k]);
                    writeSymbol(codes[group + k], code, bw);
                }
            } else if (v.isCacheIdx()) {
                // Cache indices are coded in table 0 after 256 literals and 24 length codes,
                // matching CostModel's cache pricing.
                int cache_code = v.getCacheIdx() + 256 + 24;
                writeSymbol(codes[group], cache_code, bw);
            } else {
                int distance = v.getCopyDistance();
                int[] code_lengths_bits = {0};
                int[] code_length_bits = {0};
                int[] code_length_bits_value = {0};
                LosslessMath.prefixEncodeExtra(v.getLength(), code_lengths_bits, code_length_bits, code_length_bits_value);
                int length_code = code_lengths_bits[0];
                int extra_bits_count = code_length_bits[0];
                int extra_bits_value = code_length_bits_value[0];
                CodeTable codeTable = codes[group];
                int symbol = length_code + 256;
                int len = codeTable.getLengths()[symbol] & 255;
                // Length code and extra bits go out in one write: the code fills the low len bits
                // and the extra value sits above them.
                bw.writeBits(codeTable.getCodes()[symbol] | (extra_bits_value << len), extra_bits_count + len);
                code_lengths_bits[0] = length_code;
                code_length_bits[0] = extra_bits_count;
                code_length_bits_value[0] = extra_bits_value;
                LosslessMath.prefixEncodeExtra(distance, code_lengths_bits, code_length_bits, code_length_bits_value);
                int dist_code = code_lengths_bits[0];
                int dist_extra_bits_count = code_length_bits[0];
                int dist_extra_bits_value = code_length_bits_value[0];
                // The distance prefix code uses the group's fifth table, followed by its raw extra
                // bits.
                writeSymbol(codes[group + 4], dist_code, bw);
                bw.writeBits(dist_extra_bits_value, dist_extra_bits_count);
            }
            x += v.getLength();
            // A copy can span several rows, so x wraps as many times as needed.
            while (x >= xSize) {
                x -= xSize;
                y++;
            }
            iter.advance();
        }
    }

    // Zeroes the table when it has at most one used symbol.
    static void clearUnused(CodeTable table) {
        int table_size = table.getSize();
        byte[] p_depth = table.getLengths();
        int total_count = 0;
        for (int i = 0; i < table_size; i++) {
            // The count goes up only for nonzero lengths, and the method returns as soon as a
            // second used symbol is found.
            if ((p_depth[i] & 255) != 0 && (total_count = total_count + 1) > 1) {
                return;
            }
        }
        short[] p_bits = table.getCodes();
        for (int i = 0; i < table_size; i++) {
            // After clearing, writeSymbol passes a length of 0 for the single used symbol.
            p_depth[i] = 0;
            p_bits[i] = 0;
        }
    }

    private static void writeSymbol(CodeTable table, int v, BitWriter bw) {
        int len = table.getLengths()[v] & 255;
        bw.writeBits(table.getCodes()[v], len);
    }

    /**
     * Builds a single histogram from the image's backward references, builds its five tables and
     * writes them. Then it writes every pixel with group 0, since histogram_symbols holds one zero
     * entry and no block bits are used.
     */
    static void encodeImage(int[] image, HashChain hash_chain, HistogramBuilder[] refs, int width, int height, int quality, BitWriter bw) {
        CodeTable[] huffman_codes = new CodeTable[5];
        NumericUtils.fillArray(huffman_codes, null, true);
        short[] histogram_symbols = new short[1];
        // 57 = 19 * 3, the same three-per-symbol sizing buildCodes uses, here for the 19-symbol
        // code-length alphabet.
        HuffmanLengths[] huff_tree = (HuffmanLengths[]) SystemArray.unbox(SystemArray.createInstance(ValueConverter.typeOf(HuffmanLengths.class), 57));
        int[] cache_bits = new int[1];
        cache_bits[0] = 0;
        HistogramBuilder histo_builder = HistogramBuilder.build(width, height, image, quality, false, cache_bits, hash_chain, refs);
        // The color cache size chosen by HistogramBuilder.build comes back through cache_bits and
        // sizes the histogram.
        HistogramSet histogramImage = new HistogramSet(1, cache_bits[0]);
        histogramImage.getHistograms()[0].countSymbols(histo_builder);
        Log2.requireTrueMessage(histogramImage.getSize() == 1, "Does not meet the condition histogramImage.Size == 1");
        buildCodes(histogramImage, huffman_codes);
        // One zero bit comes before the five code descriptions.
        bw.writeBits(0, 1);
        int i = 0;
        int max_alphabet_size = 0;
        while (i < 5) {
            CodeTable table = huffman_codes[i];
            if (max_alphabet_size < table.getSize()) {
                max_alphabet_size = table.getSize();
            }
            i++;
        }
        // Token space is sized to the largest alphabet because tokenize is given the table size as
        // its limit.
        LengthToken[] tokens = (LengthToken[]) SystemArray.unbox(SystemArray.createInstance(ValueConverter.typeOf(LengthToken.class), max_alphabet_size));
        int k = 0;
        while (k < 5) {
            CodeTable table = huffman_codes[k];
            writeHuffmanCodes(huff_tree, tokens, table, bw);
            // Clearing runs after writing, so the description keeps the real lengths while a
            // one-symbol table then costs zero bits per symbol in the data.
            clearUnused(table);
            k++;
        }
        writeBlock(width, 0, histo_builder, histogram_symbols, huffman_codes, bw);
    }

    /**
     * Finds up to three used symbols, keeping the first two. An empty table is written as the
     * 4-bit value 1. One or two used symbols below 256 use the short form, and anything else uses
     * the full code-length description.
     */
    static void writeHuffmanCodes(HuffmanLengths[] tree, LengthToken[] tokens, CodeTable codes, BitWriter bw) {
        int[] symbols = {0, 0};
        int max_alphabet_size = codes.getSize();
        byte[] local_depths = codes.getLengths();
        int count = 0;
        for (int symbol = 0; symbol < max_alphabet_size && count < 3; symbol++) {
            if ((local_depths[symbol] & 255) != 0) {
                if (count < 2) {
                    symbols[count] = symbol;
                }
                count++;
            }
        }
        if (count == 0) {
            bw.writeBits(1, 4);
            return;
        }
        // The full form starts with a 0 bit where the short form starts with 1.
        if (count > 2 || symbols[0] >= 256 || symbols[1] >= 256) {
            int num_code_lengths = 19;
            byte[] write_depth = new byte[19];
            short[] write_bits = new short[19];
            int max_tokens = codes.getSize();
            CodeTable code_length_code_lengths = new CodeTable();
            code_length_code_lengths.resize(19);
            code_length_code_lengths.setLengths(write_depth);
            code_length_code_lengths.setCodes(write_bits);
            bw.writeBits(0, 1);
            int length = codes.tokenize(tokens, max_tokens);
            long[] histogram = new long[19];
            byte[] buf_rle = new byte[19];
            for (int i = 0; i < length; i++) {
                histogram[tokens[i].getSymbol() & 255] += 1L;
            }
            // Code-length code lengths are limited to 7 so that each one fits in the 3 bits
            // written below.
            HuffmanLengths.buildLengths(histogram, 7, buf_rle, tree, code_length_code_lengths);
            // Trailing zero lengths in codeLengthOrder are dropped, keeping at least 4; if the
            // last nonzero one is at position 9, 10 are written, sent as 6 in 4 bits.
            while (num_code_lengths > 4 && (write_depth[DistanceTable.codeLengthOrder[num_code_lengths - 1]] & 255) == 0) {
                num_code_lengths--;
            }
            bw.writeBits(num_code_lengths - 4, 4);
            for (int i = 0; i < num_code_lengths; i++) {
                bw.writeBits(write_depth[DistanceTable.codeLengthOrder[i]] & 255, 3);
            }
            clearUnused(code_length_code_lengths);
            // Count trailing zero-run tokens that can be left out.
            int trailing_zero_bits = 0;
            int pos = length;
            int trimmed_length = length;
            while (true) {
                int prev = pos - 1;
                if (pos <= 0) {
                    break;
                }
                int ix = tokens[prev].getSymbol() & 255;
                // Only tokens 0, 17 and 18 can be trimmed; their cost is the code length plus 3
                // extra bits for 17 or 7 for 18.
                if (ix != 0 && ix != 17 && ix != 18) {
                    break;
                }
                trimmed_length--;
                trailing_zero_bits += write_depth[ix] & 255;
                if (ix == 17) {
                    trailing_zero_bits += 3;
                } else if (ix == 18) {
                    trailing_zero_bits += 7;
                }
                pos = prev;
            }
            // Trimming is signalled only when more than one token remains and it saves over 12
            // bits.
            int write_trimmed_length = ObjectUtil.toInt32Flag(trimmed_length > 1 && trailing_zero_bits > 12);
            if (write_trimmed_length != 0) {
                length = trimmed_length;
            }
            bw.writeBits(write_trimmed_length, 1);
            if (write_trimmed_length != 0) {
                int last = trimmed_length - 1;
                int nbits = NumericUtils.log2(last);
                // ~(last - 1) & last is the lowest set bit, equal to last only for powers of two;
                // otherwise nbits goes up by one.
                if (last != (~(last - 1) & last)) {
                    nbits++;
                }
                int nbitpairs;
                if (nbits == 0) {
                    nbitpairs = 1;
                } else {
                    nbitpairs = (nbits + 1) / 2;
                }
                // With trimmed_length 9, last is 8, nbits is 3 and nbitpairs is 2, so 1 is written
                // in 3 bits and 7 in 4 bits.
                bw.writeBits(nbitpairs - 1, 3);
                Log2.requireTrueMessage(trimmed_length >= 2, "Does not meet the condition 'trimmedLength >= 2'");
                bw.writeBits(trimmed_length - 2, nbitpairs << 1);
            }
            byte[] bits = code_length_code_lengths.getLengths();
            short[] code_bits = code_length_code_lengths.getCodes();
            for (int i = 0; i < length; i++) {
                LengthToken token = tokens[i];
                int ix = token.getSymbol() & 255;
                int extra_bits = token.getExtra() & 255;
                bw.writeBits(code_bits[ix], bits[ix] & 255);
                // Repeat tokens carry extra bits: 2 for 16, 3 for 17 and 7 for 18.
                switch (ix) {
                    case 16:
                        bw.writeBits(extra_bits, 2);
                        break;
                    case 17:
                        bw.writeBits(extra_bits, 3);
                        break;
                    case 18:
                        bw.writeBits(extra_bits, 7);
                        break;
                    default:
                        break;
                }
            }
            return;
        }
        // Simple code: one or two symbols, all below 256.
        bw.writeBits(1, 1);
        bw.writeBits(count - 1, 1);
        // Symbols 0 and 1 take one bit after a 0 flag, and others take 8 bits after a 1 flag; the
        // second symbol, when present, always takes 8 bits. For {1, 200} the bits are 1, 1, 0, 1,
        // then 200.
        if (symbols[0] <= 1) {
            bw.writeBits(0, 1);
            bw.writeBits(symbols[0], 1);
        } else {
            bw.writeBits(1, 1);
            bw.writeBits(symbols[0], 8);
        }
        if (count == 2) {
            bw.writeBits(symbols[1], 8);
            return;
        }
    }

    /**
     * huffman_codes must hold at least size * 5 existing tables, since each one is resized. Table
     * j of histogram i is at i * 5 + j: table 0 gets the literal/length counts, 1 the distance
     * counts, 2 the literal counts, 3 the distance extra counts and 4 the 40 distance codes.
     * Lengths are capped at 15, and the method returns true.
     */
    static boolean buildCodes(HistogramSet histogramImage, CodeTable[] huffman_codes) {
        int size = histogramImage.getSize();
        CostModel2[] histograms = histogramImage.getHistograms();
        for (int i = 0; i < size; i++) {
            CostModel2 histo = histograms[i];
            int j = 0;
            while (j < 5) {
                int num_symbols = j == 0 ? CostModel2.numLitLenCodes(histo.getMaxLength()) : j == 4 ? 40 : 256;
                huffman_codes[(i * 5) + j].resize(num_symbols);
                j++;
            }
        }
        int max_alphabet_size = 0;
        for (int i = 0; i < size * 5; i++) {
            CodeTable tree_i = huffman_codes[i];
            int num_symbols = tree_i.getSize();
            // Every table gets new code and length arrays of its own size, before any lengths are
            // built.
            tree_i.setCodes(new short[num_symbols]);
            tree_i.setLengths(new byte[num_symbols]);
            if (max_alphabet_size < num_symbols) {
                max_alphabet_size = num_symbols;
            }
        }
        byte[] buf_rle = new byte[max_alphabet_size];
        // Scratch buffers are sized once for the largest alphabet and shared by all tables, with
        // three tree nodes per symbol.
        HuffmanLengths[] huff_tree = (HuffmanLengths[]) SystemArray.unbox(SystemArray.createInstance(ValueConverter.typeOf(HuffmanLengths.class), max_alphabet_size * 3));
        for (int i = 0; i < size; i++) {
            int base = i * 5;
            CostModel2 histo = histograms[i];
            HuffmanLengths.buildLengths(histo.getLitLenCounts(), 15, buf_rle, huff_tree, huffman_codes[base]);
            HuffmanLengths.buildLengths(histo.getDistanceCounts(), 15, buf_rle, huff_tree, huffman_codes[base + 1]);
            HuffmanLengths.buildLengths(histo.getLiteralCounts(), 15, buf_rle, huff_tree, huffman_codes[base + 2]);
            HuffmanLengths.buildLengths(histo.getDistanceExtraCounts(), 15, buf_rle, huff_tree, huffman_codes[base + 3]);
            HuffmanLengths.buildLengths(histo.getDistanceCodeCounts(), 15, buf_rle, huff_tree, huffman_codes[base + 4]);
        }
        return true;
    }
}
