/*
 * Decodes a refinement region: a bitmap rebuilt pixel by pixel from a reference bitmap using the
 * arithmetic decoder. parseData reads the flags, reads adaptive offsets for template 0, and
 * resolves the reference bitmap. That reference is either the single referred region segment or
 * the matching area of the current page. createDecoder then passes these values to
 * decodeRefinement. decodeRefinement forms each pixel's context from pixels already decoded in the
 * result and a three-row window of the reference, and decodes every pixel against
 * context.heightTable.
 */
package a.a.a.jbig2.decode;

import app.convert.SystemException2;
import app.value.ValueConverter;

final class RefinementRegion extends FaxRegion {

    private int segmentFlags;

    private int template;

    private boolean typicalPrediction;

    private byte[] offsetsX;

    private byte[] offsetsY;

    private Jbig2Bitmap referredRegion;

    RefinementRegion(RegionDecoder.SegmentHeader header) {
        super(header);
    }

    /**
     * Each cursor is treated as walking along one row: every readBit call on it yields the next
     * pixel. Rolling integers shifted left by one per column therefore hold the most recent pixels
     * of each row. Reference cursors are displaced by -offsetX and -offsetY so that the reference
     * can be shifted against the result.
     */
    static Jbig2Bitmap decodeRefinement(DecoderContext context, int width, int height, int template,
            Jbig2Bitmap referred, int offsetX, int offsetY, boolean tpgron, byte[] atX, byte[] atY) {
        Jbig2Bitmap result = new Jbig2Bitmap(width, height);
        // A fixed context value decoded once per pixel whenever typical prediction is on: 0x10 for
        // template 0 and 0x08 for any other template.
        long predictionContext = ((template != 0x00) ? 0x08l : 0x10l);
        Jbig2Bitmap.BitmapCursor refA = null;
        Jbig2Bitmap.BitmapCursor refB = null;
        Jbig2Bitmap.BitmapCursor refC = null;
        int aboveBits = 0;
        int middleBits = 0;
        int belowBits = 0;

        for (int y = 0; y < height; y++) {

            // The non-zero template builds a 10-bit context, so heightTable needs 1 << 10 = 1024
            // entries to cover every value.
            if (template != 0x00) {

                int prevRowY = y - 0x01;
                // The previous-row cursor starts at column 0, while the current-row cursor starts
                // at -1, so each readBit on it returns the pixel to the left of x.
                Jbig2Bitmap.BitmapCursor prevRow = result.createCursor(0x00, prevRowY);
                int prevBits = result.readBit(prevRow);
                Jbig2Bitmap.BitmapCursor current = result.createCursor(-0x01, y);
                int refX = -offsetX;
                int refAboveY = prevRowY - offsetY;
                Jbig2Bitmap.BitmapCursor refAbove = referred.createCursor(refX, refAboveY);
                int refLeftX = -0x01 - offsetX;
                int refY = y - offsetY;
                Jbig2Bitmap.BitmapCursor refMiddle = referred.createCursor(refLeftX, refY);
                // Two reference bits are preloaded so that the first shift inside the loop
                // completes a three-pixel window.
                int middleRef = referred.readBit(refMiddle) << 0x01 | referred.readBit(refMiddle);
                int refBelowY = y + 0x01 - offsetY;
                Jbig2Bitmap.BitmapCursor refBelow = referred.createCursor(refX, refBelowY);
                int belowRef = referred.readBit(refBelow);

                // With typical prediction on, three extra windows, one per reference row, each
                // keep the last three reference pixels and are preloaded with three reads.
                if (tpgron) {

                    refA = referred.createCursor(refLeftX, refAboveY);
                    aboveBits = (referred.readBit(refA) << 0x01 | referred.readBit(refA)) << 0x01
                            | referred.readBit(refA);
                    refB = referred.createCursor(refLeftX, refY);
                    middleBits = (referred.readBit(refB) << 0x01 | referred.readBit(refB)) << 0x01
                            | referred.readBit(refB);
                    refC = referred.createCursor(refLeftX, refBelowY);
                    belowBits = (referred.readBit(refC) << 0x01 | referred.readBit(refC)) << 0x01
                            | referred.readBit(refC);
                }

                for (int x = 0x00; x < width; x++) {

                    // The masks keep each window at a fixed width. For example, prevBits 0b101
                    // with a new bit 1 becomes 0b1011, which & 0x07 gives 0b011.
                    prevBits = (prevBits << 0x01 | result.readBit(prevRow)) & 0x07;
                    middleRef = (middleRef << 0x01 | referred.readBit(refMiddle)) & 0x07;
                    belowRef = (belowRef << 0x01 | referred.readBit(refBelow)) & 0x03;

                    if (tpgron) {

                        aboveBits = (aboveBits << 0x01 | referred.readBit(refA)) & 0x07;
                        // belowBits is shifted before middleBits is updated; the two updates are
                        // independent, so the order does not change either value.
                        int shiftedBelow = belowBits << 0x01;
                        middleBits = (middleBits << 0x01 | referred.readBit(refB)) & 0x07;
                        belowBits = (shiftedBelow | referred.readBit(refC)) & 0x07;
                        // The prediction context is decoded for every pixel before the uniform
                        // test. This keeps the arithmetic decoder's state in step whether or not
                        // the test then decides the pixel.
                        context.getArithDecoder().decodeSingleBit(predictionContext, context.heightTable);

                        // a uniform reference neighbourhood decides the pixel directly
                        if (aboveBits == 0x00 && middleBits == 0x00 && belowBits == 0x00) {

                            result.clearPixel(x, y);
                            continue;
                        }

                        if (aboveBits == 0x07 && middleBits == 0x07 && belowBits == 0x07) {

                            result.setPixel(x, y);
                            continue;
                        }
                    }

                    // Layout: three previous-row bits in bits 7 to 9, the left pixel in bit 6, one
                    // reference pixel above in bit 5, three middle reference bits in bits 2 to 4
                    // and two below in bits 0 to 1. The maximum is 1023.
                    long value = prevBits << 0x07 | result.readBit(current) << 0x06
                            | referred.readBit(refAbove) << 0x05 | middleRef << 0x02 | belowRef;

                    // Only a non-zero decision writes the pixel; a zero leaves the result
                    // untouched.
                    if (context.getArithDecoder().decodeSingleBit(value, context.heightTable) != 0x00) {

                        result.setPixel(x, y);
                    }
                }

            } else {

                // Template 0 widens the windows and adds two adaptive pixels: atX[0] and atY[0]
                // locate one in the result, and atX[1] and atY[1] locate one in the reference.
                int prevRowY = y - 0x01;
                Jbig2Bitmap.BitmapCursor prevRow = result.createCursor(0x00, prevRowY);
                int prevBits = result.readBit(prevRow);
                Jbig2Bitmap.BitmapCursor current = result.createCursor(-0x01, y);
                int refAboveY = prevRowY - offsetY;
                Jbig2Bitmap.BitmapCursor refAbove = referred.createCursor(-offsetX, refAboveY);
                int aboveRef = referred.readBit(refAbove);
                int refLeftX = -0x01 - offsetX;
                int refY = y - offsetY;
                Jbig2Bitmap.BitmapCursor refMiddle = referred.createCursor(refLeftX, refY);
                int middleRef = referred.readBit(refMiddle) << 0x01 | referred.readBit(refMiddle);
                Jbig2Bitmap.BitmapCursor refBelow = referred.createCursor(refLeftX, y + 0x01 - offsetY);
                int belowRef = referred.readBit(refBelow) << 0x01 | referred.readBit(refBelow);
                // Adaptive cursors are placed relative to the row, so their offsets stay fixed as
                // x advances.
                Jbig2Bitmap.BitmapCursor adaptive = result.createCursor(atX[0x00], y + atY[0x00]);
                Jbig2Bitmap.BitmapCursor refAdaptive = referred.createCursor(atX[0x01] - offsetX, atY[0x01] + y - offsetY);

                if (tpgron) {

                    refA = referred.createCursor(refLeftX, refAboveY);
                    aboveBits = (referred.readBit(refA) << 0x01 | referred.readBit(refA)) << 0x01
                            | referred.readBit(refA);
                    refB = referred.createCursor(refLeftX, refY);
                    middleBits = (referred.readBit(refB) << 0x01 | referred.readBit(refB)) << 0x01
                            | referred.readBit(refB);
                    refC = referred.createCursor(refLeftX, y + 0x01 - offsetY);
                    belowBits = (referred.readBit(refC) << 0x01 | referred.readBit(refC)) << 0x01
                            | referred.readBit(refC);
                }

                for (int x = 0x00; x < width; x++) {

                    prevBits = (prevBits << 0x01 | result.readBit(prevRow)) & 0x03;
                    aboveRef = (aboveRef << 0x01 | referred.readBit(refAbove)) & 0x03;
                    middleRef = (middleRef << 0x01 | referred.readBit(refMiddle)) & 0x07;
                    belowRef = (belowRef << 0x01 | referred.readBit(refBelow)) & 0x07;

                    if (tpgron) {

                        aboveBits = (aboveBits << 0x01 | referred.readBit(refA)) & 0x07;
                        middleBits = (middleBits << 0x01 | referred.readBit(refB)) & 0x07;
                        belowBits = (belowBits << 0x01 | referred.readBit(refC)) & 0x07;
                        context.getArithDecoder().decodeSingleBit(predictionContext, context.heightTable);

                        if (aboveBits == 0x00 && middleBits == 0x00 && belowBits == 0x00) {

                            result.clearPixel(x, y);
                            continue;
                        }

                        if (aboveBits == 0x07 && middleBits == 0x07 && belowBits == 0x07) {

                            result.setPixel(x, y);
                            continue;
                        }
                    }

                    // A 13-bit context: previous row in bits 11 to 12, left pixel in bit 10,
                    // reference above in bits 8 to 9, middle in 5 to 7, below in 2 to 4, then the
                    // two adaptive pixels. The maximum is 8191, which matches 1 << 13 entries.
                    long value = prevBits << 0x0b | result.readBit(current) << 0x0a | aboveRef << 0x08
                            | middleRef << 0x05 | belowRef << 0x02 | result.readBit(adaptive) << 0x01
                            | referred.readBit(refAdaptive);

                    if (context.getArithDecoder().decodeSingleBit(value, context.heightTable) != 0x00) {

                        result.setPixel(x, y);
                    }
                }
            }
        }

        return result;
    }

    @Override
    protected final void parseData() {

        super.parseData();
        // Bit 0 is the template and bit 1 enables typical prediction; for example, flags 0x02 give
        // template 0 with prediction on.
        this.segmentFlags = this.stream.readBits(0x01);
        this.template = this.segmentFlags & 0x01;
        this.typicalPrediction = (((this.segmentFlags >> 0x01) & 0x01) != 0x00);

        if (this.template == 0x00) {

            // The four bytes alternate x then y, so bytes x0 y0 x1 y1 become offsetsX {x0, x1} and
            // offsetsY {y0, y1}.
            byte[] buffer = this.stream.readBytes(0x04);
            this.offsetsX = new byte[0x02];
            this.offsetsY = new byte[0x02];
            int index = 0x00;

            for (int i = 0x00; i < 0x02; i++) {

                this.offsetsX[i] = (byte) (buffer[index++] & 0xff);
                this.offsetsY[i] = (byte) (buffer[index++] & 0xff);
            }

        }

        // Refinement accepts at most one reference.
        if (this.getReferredSegments().length > 0x01) {

            throw new FaxCodecException("More then one referred segment in refinement region");
        }

        if (this.getReferredSegments().length == 0x01) {

            // The lookup also searches parent contexts, and the segment must be a FaxRegion so
            // that its decoded bitmap can serve as the reference.
            RegionDecoder segment = this.stream.findSegment(this.getReferredSegments()[0x00]);

            if (segment instanceof FaxRegion) {

                this.referredRegion = ValueConverter.coerceTo(segment, FaxRegion.class).getDecoder();

            } else {

                throw new SystemException2("Segment does not refere to region segment");
            }

        } else if (this.getReferredSegments() == null || this.getReferredSegments().length == 0x00) {

            // With no referred segment, the reference is the page's current pixels under this
            // region's rectangle.
            this.referredRegion = this.stream.getCurrentBitmap().subBitmap(this.getX(), this.getY(), this.getWidth(),
                    this.getHeight());
        }

    }

    @Override
    protected final Jbig2Bitmap createDecoder() {
        // The offsets between reference and result are always passed as zero here, and the offsets
        // read in parseData are passed as the adaptive positions.
        return decodeRefinement(this.stream, this.getWidth(), this.getHeight(), this.template, this.referredRegion,
                0, 0, this.typicalPrediction, this.offsetsX, this.offsetsY);
    }
}
