/*
 * Segments a frame by luma texture in a single pass. It computes each 16x16 macroblock's mean
 * absolute deviation, clusters those values with six fixed rounds of one-dimensional k-means, tags
 * each block with its cluster and derives the three segment-tree probabilities from the cluster
 * sizes. It reads the encoder's YUV luma plane and writes into the encoder's blocks and histogram,
 * so both must exist before analyze runs.
 */
package codec.vp8.encoder;

import app.codec.rangecoder.CoderState;
import app.codec.rangecoder.CodingState;
import app.image.buffer.PixelBuffer;
import webp.encode.frames.EncoderOptions;

/**
 * Sorts the macroblocks of a frame into segments by how busy their luma is, and sets the
 * probabilities of the segment tree from the segments' sizes.
 */
public final class Analyzer {
    private Analyzer() {
    }

    /**
     * Gives every macroblock of the encoder a segment (its tag) among rate.getSegmentCount() segments
     * (1 to 4), found by k-means over the macroblocks' activity, and fills the histogram's segment
     * tree probabilities.
     */
    public static void analyze(EncoderOptions options, CoderState rate, Encoder encoder) {
        int mbWidth = encoder.getMbWidth();
        int mbHeight = encoder.getMbHeight();
        int count = mbWidth * mbHeight;
        // Clamped to 1..4 because the segment tree codes at most four ids; with one segment, every
        // block gets tag 0.
        int segments = Math.max(1, Math.min(4, rate.getSegmentCount()));
        PixelBuffer image = encoder.getYuvImage();
        byte[] luma = image.getPlanes()[0];
        int stride = image.getStrides()[0];
        int[] activity = new int[count];
        for (int mbY = 0; mbY < mbHeight; mbY++) {
            for (int mbX = 0; mbX < mbWidth; mbX++) {
                // A full 16x16 block is read at every macroblock, so the luma plane must cover
                // whole macroblocks.
                activity[mbY * mbWidth + mbX] = activity(luma, stride, mbX * 16, mbY * 16);
            }
        }

        // k-means over the activities, the centres starting spread over their range.
        int min = Integer.MAX_VALUE;
        int max = Integer.MIN_VALUE;
        for (int a : activity) {
            min = Math.min(min, a);
            max = Math.max(max, a);
        }
        double[] centres = new double[segments];
        for (int s = 0; s < segments; s++) {
            // Centres start at the middles of equal slices of [min, max]: min 0, max 40 and four
            // segments give 5, 15, 25 and 35. With no macroblocks, min and max keep their extreme
            // values, so the centres are set to 0 instead.
            centres[s] = count == 0 ? 0 : min + (max - min) * (2.0 * s + 1) / (2.0 * segments);
        }
        int[] assignment = new int[count];
        for (int iteration = 0; iteration < 6; iteration++) {
            double[] sums = new double[segments];
            int[] sizes = new int[segments];
            for (int i = 0; i < count; i++) {
                int best = 0;
                for (int s = 1; s < segments; s++) {
                    // The strict less-than keeps the lower segment on a tie.
                    if (Math.abs(activity[i] - centres[s]) < Math.abs(activity[i] - centres[best])) {
                        best = s;
                    }
                }
                assignment[i] = best;
                sums[best] += activity[i];
                sizes[best]++;
            }
            for (int s = 0; s < segments; s++) {
                // An empty cluster keeps its previous centre rather than dividing by zero.
                if (sizes[s] > 0) {
                    centres[s] = sums[s] / sizes[s];
                }
            }
        }

        // Always sized 4, so the tree formulas below can read all four counts; segments not in use
        // count zero.
        int[] sizes = new int[4];
        CodingState[] blocks = encoder.getBlocks();
        for (int i = 0; i < count; i++) {
            blocks[i].setTag((byte) assignment[i]);
            sizes[assignment[i]]++;
        }
        byte[] probs = encoder.getHistogram().getRowBytes();
        // The root splits {0,1} from {2,3}. Sizes 6, 2, 1, 1 give (255*8 + 5) / 10 = 204 at the
        // root, (255*6 + 4) / 8 = 191 for node 1 and (255 + 1) / 2 = 128 for node 2.
        probs[0] = probability(sizes[0] + sizes[1], sizes[2] + sizes[3]);
        probs[1] = probability(sizes[0], sizes[1]);
        probs[2] = probability(sizes[2], sizes[3]);
    }

    /** The chance, out of 255, of the false branch when it is taken a times out of a + b. */
    private static byte probability(int a, int b) {
        int total = a + b;
        // Rounds to the nearest value. A node with no events gets 255, and a = total also gives
        // 255, which is stored as byte -1 and read back with & 0xFF.
        return (byte) (total == 0 ? 255 : (255 * a + total / 2) / total);
    }

    /** The mean absolute difference of a 16x16 luma block from its mean. */
    private static int activity(byte[] luma, int stride, int x0, int y0) {
        int sum = 0;
        for (int y = 0; y < 16; y++) {
            for (int x = 0; x < 16; x++) {
                sum += luma[(y0 + y) * stride + x0 + x] & 0xFF;
            }
        }
        // Rounded mean of the 256 pixels: adding 128 and shifting right by 8 divides by 256 to the
        // nearest integer.
        int mean = (sum + 128) >> 8;
        int deviation = 0;
        for (int y = 0; y < 16; y++) {
            for (int x = 0; x < 16; x++) {
                deviation += Math.abs((luma[(y0 + y) * stride + x0 + x] & 0xFF) - mean);
            }
        }
        // The summed deviation over 256 pixels, truncated; a flat block gives 0.
        return deviation >> 8;
    }
}
