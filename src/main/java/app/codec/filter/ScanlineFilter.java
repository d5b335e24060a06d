/*
 * Turns a block of packed byte rows into filtered scanlines, one row at a time, and hands each one
 * to the wrapped visitor. visitBytes walks the rows in order and checks the current thread's
 * interrupt flag between rows. It calls filterRow, which dispatches on the fixed filterType to one
 * of five predictors or, for type 5, tries all five and keeps the cheapest. Every emitted row is a
 * new array of width + 1 bytes: a leading byte names the filter, followed by the difference bytes.
 * Row r of the input starts at offset r * width, and row r - 1 serves as its upper neighbour.
 */
package app.codec.filter;

import app.convert.EncodingException;
import app.convert.NotSupportedException;
import app.convert.InterruptedOperationException;
import app.imaging.ByteRectVisitor;
import app.imaging.ContentState;
import app.imaging.IntPoint;
import app.imaging.IntRect;
import app.threadflag.ThreadFlag;

public class ScanlineFilter implements ByteRectVisitor {
    /**
     * Receives every filtered row; gOffset and lOffset are passed through to it unchanged.
     */
    private final ByteRectVisitor source;
    /**
     * Bytes per row, not pixels: it sizes every output array and is the stride between input rows.
     */
    private final int width;
    private final int blockRows;
    /**
     * Byte distance back to the left neighbour in the sub, average and Paeth predictors; bytes
     * closer than this to the row start have no left neighbour and predict from zero.
     */
    private final int pixelBytes;
    /**
     * Selects the predictor in filterRow: 0 none, 1 sub, 2 up, 3 average, 4 Paeth, 5 adaptive; any
     * other value makes filterRow throw EncodingException.
     */
    private final int filterType;

    public ScanlineFilter(
            ByteRectVisitor source,
            int cellWidth,
            int blockRows,
            int pixelBytes,
            int filterType) {
        this.source = source;
        this.width = cellWidth;
        this.blockRows = blockRows;
        this.pixelBytes = pixelBytes;
        this.filterType = filterType;
    }

    @Override
    public void visitBytesWith(
            IntRect globalRect,
            byte[] localBitmap,
            IntPoint gOffset,
            IntPoint lOffset,
            ContentState state) {
        // Only the visitBytes path without a ContentState is supported; this overload always
        // throws.
        throw new NotSupportedException();
    }

    @Override
    public void visitBytes(
            IntRect globalRect,
            byte[] localBitmap,
            IntPoint gOffset,
            IntPoint lOffset) {
        ThreadFlag ready = ThreadFlag.forCurrentThread();
        int rowCount = globalRect.height();
        IntRect rect2;
        byte[] pixels2;
        // When the row count equals blockRows, every row including row 0 goes through filterRow,
        // and row 0 then predicts from zeros because there is no row above.
        if (this.blockRows != rowCount) {
            // The row count differs from blockRows: the first row is passed on unfiltered
            pixels2 = this.noneFilter(localBitmap, 0);
            rect2 = new IntRect(0, 0, this.width, 1);
            this.source.visitBytes(rect2, pixels2, gOffset, lOffset);

            // The interrupt check runs before each later row; once the flag is set the exception
            // ends the walk, and rows already passed to source stay passed.
            for (int row = 1; row < rowCount; ++row) {
                if (ready != null && ready.isSet()) {
                    throw new InterruptedOperationException("The operation has been interrupted.");
                }

                pixels2 = this.filterRow(localBitmap, row);
                // Each row is announced as a one-row rect at x 0 and y = row, whatever the
                // position of globalRect.
                rect2 = new IntRect(0, row, this.width, 1);
                this.source.visitBytes(rect2, pixels2, gOffset, lOffset);
            }
        } else {
            for (int row = 0; row < rowCount; ++row) {
                if (ready != null && ready.isSet()) {
                    throw new InterruptedOperationException("The operation has been interrupted.");
                }

                pixels2 = this.filterRow(localBitmap, row);
                rect2 = new IntRect(0, row, this.width, 1);
                this.source.visitBytes(rect2, pixels2, gOffset, lOffset);
            }
        }
    }

    private byte[] noneFilter(byte[] rows, int row) {
        byte[] ret = new byte[this.width + 1];
        System.arraycopy(rows, this.width * row, ret, 1, this.width);
        ret[0] = 0;
        return ret;
    }

    private byte[] upFilter(byte[] rows, int row) {
        byte[] ret = new byte[this.width + 1];
        ret[0] = 2;
        int j;
        // Row 0 has no upper neighbour, so its bytes are copied as they are, which equals
        // subtracting zero; the type byte still says up.
        if (row != 0) {
            for(j = 0; j < this.width; ++j) {
                // Adding 256 and then masking gives the unsigned value 0..255, since + binds
                // tighter than &. The byte cast of the difference wraps modulo 256: 10 - 200 =
                // -190 is stored as 66.
                int b1 = rows[j + this.width * row] + 256 & 255;
                int b2 = rows[j + (row - 1) * this.width] + 256 & 255;
                ret[j + 1] = (byte)(b1 - b2);
            }
        } else {
            System.arraycopy(rows, row * this.width, ret, 1, this.width);
        }

        return ret;
    }

    private byte[] subFilter(byte[] rows, int row) {
        byte[] ret = new byte[this.width + 1];
        int pb = this.pixelBytes;
        if (pb >= 0) {
            // The first pb bytes of the row have no left neighbour, so they are copied unchanged.
            System.arraycopy(rows, this.width * row, ret, 1, pb);
        }

        int i = pb;

        while(i < this.width) {
            int b1 = rows[i + this.width * row] + 256 & 255;
            // The left neighbour is pb bytes back in the same row; because i starts at pb, the
            // index never falls before the row start.
            int b2 = rows[i + this.width * row - pb] + 256 & 255;
            ret[i + 1] = (byte)(b1 - b2);
            ++i;
        }

        ret[0] = 1;
        return ret;
    }

    private byte[] paethFilter(byte[] rows, int row) {
        byte[] ret = new byte[this.width + 1];
        ret[0] = 4;
        int pb = this.pixelBytes;
        int j;
        int i;
        if (row == 0) {
            // On row 0 all neighbours are zero, so paethPredict(0, 0, 0) returns 0 and the first
            // pb bytes come out unchanged.
            for(j = 0; j < pb; ++j) {
                i = rows[j] + 256 & 255;
                int b2 = 0;
                int b1 = 0;
                int b4 = PaethPredictor.paethPredict(0, b1, b2);
                ret[j + 1] = (byte)(i - b4 & 255);
            }

            // With up and upper-left both zero, paethPredict(left, 0, 0) has p = left and pa = 0,
            // so it returns left and row 0 reduces to the sub filter.
            for(j = pb; j < this.width; ++j) {
                i = rows[row * this.width + j - pb] + 256 & 255;
                int b2 = 0;
                int b1 = 0;
                int b4 = rows[j] + 256 & 255;
                b1 = PaethPredictor.paethPredict(i, b1, b2);
                ret[j + 1] = (byte)(b4 - b1 & 255);
            }
        } else {
            for(j = 0; j < pb; ++j) {
                i = rows[(row - 1) * this.width + j] + 256 & 255;
                int b2 = 0;
                int b1 = 0;
                // With only the upper byte known, paethPredict(0, up, 0) yields up (or 0 when up
                // is 0, the same value), so these leading bytes behave as the up filter.
                b1 = PaethPredictor.paethPredict(b1, i, b2);
                ret[j + 1] = (byte)(rows[row * this.width + j] + 256 - b1 & 255);
            }

            for(j = pb; j < this.width; ++j) {
                i = rows[row * this.width + j - pb] + 256 & 255;
                int b2 = rows[(row - 1) * this.width + j] + 256 & 255;
                int b1 = rows[(row - 1) * this.width + j - pb] + 256 & 255;
                int b4 = rows[j + row * this.width] + 256 & 255;
                // Full prediction from left, up and upper-left: left 50, up 60 and upper-left 40
                // give p = 70 and distances 20, 10 and 30, so up (60) is chosen and the stored
                // byte is cur - 60.
                b1 = PaethPredictor.paethPredict(i, b2, b1);
                ret[j + 1] = (byte)(b4 - b1 & 255);
            }
        }

        return ret;
    }

    private byte[] averageFilter(byte[] rows, int row) {
        byte[] ret = new byte[this.width + 1];
        ret[0] = 3;
        int pb = this.pixelBytes;
        int i;
        if (row == 0) {
            // On row 0 the first pb bytes have neither a left nor an upper neighbour, so they are
            // copied unchanged.
            System.arraycopy(rows, 0, ret, 1, pb);

            for(i = pb; i < this.width; ++i) {
                int cur = rows[i + this.width * row] & 255;
                int left = rows[i + this.width * row - pb] & 255;
                // Only left is halved here: cur 100 and left 51 store 100 - 25 = 75.
                ret[i + 1] = (byte)(cur - left / 2);
            }
        } else {
            for(i = 0; i < pb; ++i) {
                int cur = rows[i + this.width * row] & 255;
                int up = rows[i + (row - 1) * this.width] & 255;
                ret[i + 1] = (byte)(cur - up / 2);
            }

            for(i = pb; i < this.width; ++i) {
                int cur = rows[i + this.width * row] & 255;
                int left = rows[i + this.width * row - pb] & 255;
                int up = rows[i + (row - 1) * this.width] & 255;
                // The sum is taken in int and halved rounding down: left 7 and up 10 give 8.
                ret[i + 1] = (byte)(cur - (left + up) / 2);
            }
        }

        return ret;
    }

    /**
     * Filters one row with the predictor chosen by filterType; for any row above 0 the preceding
     * row must also lie inside rows.
     */
    public byte[] filterRow(byte[] rows, int row) {
        byte[] ret = null;
        int j;
        switch(this.filterType) {
            case 0:
                ret = this.noneFilter(rows, row);
                break;
            case 1:
                ret = this.subFilter(rows, row);
                break;
            case 2:
                ret = this.upFilter(rows, row);
                break;
            case 3:
                ret = this.averageFilter(rows, row);
                break;
            case 4:
                ret = this.paethFilter(rows, row);
                break;
            case 5:
                // Adaptive: keep the candidate with the smallest sum of filtered bytes
                byte[][] ret3 = new byte[5][];
                ret3[0] = this.noneFilter(rows, row);
                ret3[1] = this.subFilter(rows, row);
                ret3[2] = this.upFilter(rows, row);
                ret3[3] = this.averageFilter(rows, row);
                ret3[4] = this.paethFilter(rows, row);
                // The none candidate's sum seeds the minimum. Bytes are summed as unsigned 0..255
                // with the type byte at index 0 skipped, so a difference of -1 counts as 255.
                int minsum2 = 0;
                int bestRow2 = 0;

                int imin;
                for(imin = 1; imin < ret3[0].length; ++imin) {
                    minsum2 += ret3[0][imin] & 255;
                }

                for(imin = 1; imin < 5; ++imin) {
                    int sum2 = 0;

                    for(j = 1; j < ret3[imin].length; ++j) {
                        sum2 += ret3[imin][j] & 255;
                    }

                    // The comparison is strict, so on equal sums the lower-numbered filter stays
                    // chosen: sums of none 300, sub 120 and up 120 pick sub.
                    if (sum2 < minsum2) {
                        minsum2 = sum2;
                        bestRow2 = imin;
                    }
                }

                ret = ret3[bestRow2];
                break;
            default:
                throw new EncodingException();
        }

        return ret;
    }
}
