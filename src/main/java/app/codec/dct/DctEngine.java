/*
 * Turns an 8x8 block of quantized coefficients into 8-bit or 12-bit samples with a separable
 * inverse DCT in fixed-point arithmetic. Both decode methods share transform, which finds the
 * component's quantization table through the frame components and the table map in ScanState and
 * writes integer results into a workspace the caller owns. Each result is then masked and offset
 * to index the range-limit table, so out-of-range values are clamped by the table rather than by
 * code here.
 */
package app.codec.dct;

import app.codec.image.FrameHeader;
import app.codec.image.QuantTable;
import app.codec.image.ScanState;

/**
 * Inverse DCT of one 8x8 block of quantized coefficients (natural order) into samples. Each
 * coefficient is multiplied by the quantization table of its component; the result, still
 * centred on zero, is mapped to a sample through the caller's range-limit table (the JPEG
 * tables of app.image.decoder), which adds the level shift and clamps.
 */
public class DctEngine {
    /**
     * Each cosine factor carries 12 fractional bits; the two passes give 24, which are removed at
     * the end.
     */
    private static final int SCALE_BITS = 12;
    /**
     * COS[x * 8 + u] = C(u) / 2 * cos((2x + 1) * u * pi / 16), scaled by 2^12; C(0) = 1 / sqrt(2).
     */
    private static final int[] COS = new int[64];

    static {
        for (int x = 0; x < 8; x++) {
            for (int u = 0; u < 8; u++) {
                // For example, x = 0 and u = 0 give sqrt(0.5) / 2 ≈ 0.3536, which is stored as
                // 1448.
                double c = (u == 0 ? Math.sqrt(0.5) : 1.0) / 2.0 * Math.cos((2 * x + 1) * u * Math.PI / 16.0);
                COS[x * 8 + u] = (int) Math.round(c * (1 << SCALE_BITS));
            }
        }
    }

    private final ScanState context;

    public DctEngine(ScanState context) {
        this.context = context;
    }

    /**
     * 8-bit samples: one byte per sample at output[(row + y) * stride + column + x]. range is the
     * range-limit table and rangeIndex its sample 0; centre 128, index mask 1023.
     */
    public void decode8(short[] coefficients, int componentId, byte[] output, int row, int column, int stride,
                        byte[] range, int rangeIndex, int[] workspace) {
        transform(coefficients, componentId, workspace);
        for (int y = 0; y < 8; y++) {
            int offset = (row + y) * stride + column;
            for (int x = 0; x < 8; x++) {
                // The mask keeps the index within 0..1023 past the centre; a result of -5 wraps to
                // 1019, so the table must cover rangeIndex + 128 + 1023.
                output[offset + x] = range[rangeIndex + 128 + (workspace[y * 8 + x] & 1023)];
            }
        }
    }

    /**
     * 12-bit samples: two bytes per sample, high byte first, at sample position
     * (row + y) * stride + column + x. Centre 2048, index mask 16383.
     */
    public void decode12(short[] coefficients, int componentId, byte[] output, int row, int column, int stride,
                         short[] range, int rangeIndex, int[] workspace) {
        transform(coefficients, componentId, workspace);
        for (int y = 0; y < 8; y++) {
            // Byte offset, twice the sample position; the mask 16383 wraps -5 to 16379 in the same
            // way as the 8-bit path.
            int offset = ((row + y) * stride + column) << 1;
            for (int x = 0; x < 8; x++) {
                short sample = range[rangeIndex + 2048 + (workspace[y * 8 + x] & 16383)];
                output[offset + (x << 1)] = (byte) (sample >> 8);
                output[offset + (x << 1) + 1] = (byte) sample;
            }
        }
    }

    // Dequantizes and transforms columns then rows; workspace receives the rounded results.
    private void transform(short[] coefficients, int componentId, int[] workspace) {
        int[] quant = quantValues(componentId);
        // long keeps the product of cosine, coefficient and quantizer from overflowing.
        long[] columns = new long[64];
        for (int u = 0; u < 8; u++) {
            for (int y = 0; y < 8; y++) {
                long sum = 0;
                for (int v = 0; v < 8; v++) {
                    int index = v * 8 + u;
                    // Without a table, coefficients are used as they are.
                    int q = quant != null ? quant[index] : 1;
                    // First pass: for each column u, sums over vertical frequency v into output
                    // row y.
                    sum += (long) COS[y * 8 + v] * coefficients[index] * q;
                }
                columns[y * 8 + u] = sum;
            }
        }
        // Half of 2^24, so the shift rounds to nearest; a sum of 1.5 * 2^24 becomes 2.
        long round = 1L << (2 * SCALE_BITS - 1);
        for (int y = 0; y < 8; y++) {
            for (int x = 0; x < 8; x++) {
                long sum = 0;
                for (int u = 0; u < 8; u++) {
                    // COS is int and columns is long, so the product is computed in long.
                    sum += COS[x * 8 + u] * columns[y * 8 + u];
                }
                workspace[y * 8 + x] = (int) ((sum + round) >> (2 * SCALE_BITS));
            }
        }
    }

    // The table named by the component's table selector; 16-bit tables are keyed with 0x10 set.
    private int[] quantValues(int componentId) {
        for (FrameHeader component : context.getMode().getComponents()) {
            // Components are matched on the low byte of getEncoding, and the first match wins. The
            // selector is the low four bits of getSuccessiveBits, and the 8-bit key is tried
            // before the 0x10 key.
            if ((component.getEncoding() & 0xFF) == componentId) {
                int selector = component.getSuccessiveBits() & 0x0F;
                Object table = context.getOtherTables().get(selector);
                if (table == null) {
                    table = context.getOtherTables().get(0x10 | selector);
                }
                return table != null ? ((QuantTable) table).values : null;
            }
        }
        // With no matching component, the block is not dequantized.
        return null;
    }
}
