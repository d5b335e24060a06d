/*
 * Sampled function that checks Size, Range and BitsPerSample against its stream and decodes every
 * sample into the samples array as a double, all inside the constructor. The total sample count is
 * checked for overflow, the decoded stream is checked for enough bits, and then samples are read
 * one by one through a BitBuffer. Input and output counts are set last, from the halves of Domain
 * and Range.
 */
package pdf.function;

import a.a.a.v5.pdfobject.Node2;
import a.a.a.v5.pdfobject.NumberObject;
import a.a.a.v5.pdfobject.ObjectTree;
import a.a.a.v5.pdfobject.PdfObject;
import app.convert.ArgumentException;
import app.pdf.stream.Stream;
import app.value.ValueConverter;
import pdf.structure.BitBuffer;

public final class SampledFunction extends PdfFunctionBase {
    private double[] decodeTableA;
    private double[] decodeTableB;
    private double[] dataCache;
    private int[] sizes;
    private int inputCount;
    private int outputCount;
    private double[] samples;
    private int[][] encode;
    private boolean initialized = false;
    private int bitsPerSample;
    private double[] encodeBuffer;


    public SampledFunction(Node2 handler2) {
        super(handler2);

        // The count starts from the output count, which is -1 when Range is absent, and is
        // multiplied by each Size entry. E.g. 3 outputs with Size [2 4] give 3*2*4 = 24 samples.
        long sampleCount = super.getOutputCount();
        if (sampleCount < 0) {
            throw new ArgumentException("Range is required for a sampled function.");
        }

        int[] size = this.getSize();
        for (int s : size) {
            sampleCount *= s;
            // The long product is checked after every factor, so a negative size, or a total above
            // Integer.MAX_VALUE, is rejected before the int cast below.
            if (sampleCount < 0 || sampleCount > Integer.MAX_VALUE) {
                throw new ArgumentException("Invalid Size of a sampled function.");
            }
        }

        int outputLength = (int) sampleCount;

        if (!initialized) {
            NumberObject number = ValueConverter.coerceTo(this.getFunctionDict().getEntryByName("BitsPerSample"), NumberObject.class);
            if (number == null) {
                // BitsPerSample is 1 when coercing the entry to a number gives null.
                bitsPerSample = 1;
            } else {
                bitsPerSample = number.getIntValue();
            }
            initialized = true;
        }

        int bitsPerSample = this.bitsPerSample;
        Stream stream = this.asStream().getAccessor();
        try {
            long availableBits = stream.getDecodedData().getLength() * 8L;
            // The comparison is done in long bits. E.g. 24 samples at 8 bits need 192 bits, which
            // means a decoded stream of at least 24 bytes.
            if ((long) outputLength * bitsPerSample > availableBits) {
                throw new ArgumentException("Sample data is shorter than required by Size and Range.");
            }
            samples = new double[outputLength];

            // The stream position and the reader both start at zero, so the first sample comes
            // from the first bit.
            stream.getDecodedData().setPosition(0L);
            BitBuffer reader = new BitBuffer(stream.getDecodedData());
            try {
                reader.seek(0L, 0);
                for (int i = 0; i < outputLength; i++) {

                    // readBytes keeps whole bytes in stream (big-endian) order, but packs a 12-bit
                    // sample low byte first
                    byte[] bytes = reader.readBytes(bitsPerSample);
                    if (bitsPerSample <= 8) {
                        // Widths up to 8 bits use only the first returned byte, masked so it stays
                        // unsigned.
                        samples[i] = bytes[0] & 0xFF;
                    } else if (bitsPerSample <= 16) {
                        // A 16-bit sample is big-endian, e.g. bytes 0x12 0x34 give 0x1234 = 4660.
                        samples[i] = bitsPerSample == 16 ? ((bytes[0] & 0xFF) << 8) | (bytes[1] & 0xFF) : bytes[0] & 0xFF | ((bytes[1] & 0xFF) << 8);
                    } else if (bitsPerSample <= 24) {
                        samples[i] = ((bytes[0] & 0xFF) << 16) | ((bytes[1] & 0xFF) << 8) | (bytes[2] & 0xFF);
                    } else if (bitsPerSample <= 32) {
                        // The top byte is widened to long before the shift by 24, so a value such
                        // as 0xFF000000 stays positive. Widths above 32 match no branch and leave
                        // the sample at 0.
                        samples[i] = ((long) (bytes[0] & 0xFF) << 24) | ((bytes[1] & 0xFF) << 16) | ((bytes[2] & 0xFF) << 8) | (bytes[3] & 0xFF);
                    }
                }
            } finally {
                reader.dispose();
            }
        } finally {
            if (stream != null)
                stream.dispose();
        }

        encode = new int[2][8];
        encodeBuffer = new double[8];
        decodeTableA = new double[0x100];
        decodeTableB = new double[0x100];

        inputCount = super.getDomain().length / 2;
        outputCount = super.getRange().length / 2;
    }

    private int[] getSize() {
        // The Size array is parsed into ints, one entry per input dimension. The result is null
        // when Size is absent.
        if (this.dataCache == null && this.getFunctionDict().hasName("Size")) {
            ObjectTree array = this.getFunctionDict().getEntryByName("Size").toArray();
            this.sizes = new int[array.getCount()];
            int i = 0;

            for (PdfObject child : (Iterable<PdfObject>) array) {
                this.sizes[i] = child.asNumber().getIntValue();
                i++;
            }
        }
        return sizes;
    }


}
