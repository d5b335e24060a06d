/*
 * Holds the fields of a JPEG start-of-scan segment and converts them to and from bytes.
 * readScanHeader parses the segment after its marker. It checks each component id against the
 * frame header and stores each component's selector byte on the matching frame component.
 * writeScanHeader emits the marker and length, an id and selector byte per component, the spectral
 * range and the successive-approximation byte. That last byte packs two nibbles, accessed through
 * the ApproxHigh and ApproxLow accessors.
 */
package app.codec.image;

import a.a.a.x5.b.a.array.StringUtils2;
import xmp.error.XmpBaseException;
import xmp.error.XmpIoException;

public class ScanHeader {
    public byte successiveApprox;
    public byte spectralStart;
    public byte spectralEnd = 63;
    public int[] componentIndices;
    private int[] scanComponents = new int[4 + 6];
    private int width;
    private int height;
    private int bitDepth;

    public ScanHeader() {
    }

    public ScanHeader(byte spectralStart, byte spectralEnd, int approxHigh, int approxLow, int componentCount) {
        this(spectralStart, spectralEnd, approxHigh, approxLow, new int[componentCount]);
    }

    public ScanHeader(
            byte spectralStart, byte spectralEnd, int approxHigh, int approxLow, int[] interleavedCompIndices) {
        // The high nibble is set before the low one, and setApproxLow keeps the upper four bits,
        // so the byte holds both: 2 and 3 give 0x23.
        setApproxHigh(approxHigh);
        setApproxLow(approxLow);
        this.spectralStart = spectralStart;
        this.spectralEnd = spectralEnd;
        componentIndices = interleavedCompIndices;
    }

    public static ScanHeader readScanHeader(BufferedInput input, FrameHeader2 frameHeader) {
        ScanHeader header = new ScanHeader();

        // Skips the two-byte segment length; the fields after it are read one by one instead.
        input.skip(2); // Segment length
        int[] marker = new int[1];
        input.readByte(marker);
        int componentCount = marker[0];
        header.componentIndices = new int[componentCount];

        for (int i = 0; i < componentCount; i++) {
            int[] componentId = new int[1];
            input.readByte(componentId);
            int id = componentId[0];
            boolean found = false;

            FrameHeader[] frameComponents = frameHeader.getComponents();
            int frameComponentIdx;

            // Searches the frame's components by id in order; after the break, frameComponentIdx
            // stays on the match.
            for (frameComponentIdx = 0; frameComponentIdx < frameComponents.length; frameComponentIdx++) {
                int currentComponentId = (int) frameComponents[frameComponentIdx].getEncoding() & 0xFF;
                if (currentComponentId == id) {
                    found = true;
                    break;
                }
            }

            // An id that is absent from the frame header aborts the load.
            if (!found) {
                throw new XmpBaseException(StringUtils2.EMPTY,
                        new XmpIoException("Corrupted Jpeg scan component id definition. Cannot load image."));
            }

            header.componentIndices[i] = id;

            int[] componentSelectors = new int[1];
            input.readByte(componentSelectors);
            int selectors = componentSelectors[0];
            // The selector byte is stored whole on the matching frame component.
            frameComponents[frameComponentIdx].setSelectors(selectors);
        }

        // The component list is followed by spectral start, spectral end and the packed
        // approximation byte, in that order.
        int[] bs = new int[1];
        input.readByte(bs);
        int ss = bs[0];
        input.readByte(bs);
        int se = bs[0];
        input.readByte(bs);
        int a = bs[0];

        header.spectralStart = (byte) ss;
        header.spectralEnd = (byte) se;
        header.successiveApprox = (byte) a;
        return header;
    }

    public static void writeScanHeader(MarkerStream stream, FrameHeader2 frame, ScanHeader header) {
        stream.writeByte((byte) 0xFF);
        stream.writeByte((byte) 0xDA);

        int componentCount = header.componentIndices.length;
        // The length counts itself: 2 length bytes, 1 count byte, 2 bytes per component and 3
        // trailing bytes, so 3 components give 12.
        int length = 6 + 2 * componentCount; // header length

        stream.writeUInt16(length & 0xFFFF);
        stream.writeByte((byte) componentCount);
        for (int i = 0; i < header.componentIndices.length; i++) {
            // Each entry of componentIndices is used here as a position in the frame's component
            // array.
            FrameHeader component = frame.getComponents()[header.componentIndices[i]];

            // The high selector goes into the upper nibble and the low selector into the lower
            // one, so 1 and 0 give 0x10.
            int highSelector = (0xFF & component.getHighSelector()) << 4;
            int lowSelector = (0xFF & component.getLowSelector());
            byte selector = (byte) (highSelector | lowSelector);

            stream.writeByte(component.getEncoding());
            stream.writeByte(selector);
        }

        stream.writeByte(header.spectralStart);
        stream.writeByte(header.spectralEnd);
        stream.writeByte(header.successiveApprox);
    }

    public int getApproxHigh() {
        // Takes the upper four bits of the approximation byte, so 0x23 gives 2.
        return ((0xFF & successiveApprox) >> 4);
    }

    public void setApproxHigh(int value) {
        this.successiveApprox = (byte) ((value << 4) | (successiveApprox & 0xFF));
    }

    public int[] getScanComponents() {
        return scanComponents;
    }

    public void setScanComponents(int[] value) {
        this.scanComponents = (value);
    }

    public int getApproxLow() {
        return ((0xFF & successiveApprox) & 0x0F);
    }

    public void setApproxLow(int value) {
        // Keeps the current upper nibble and ORs value in below it.
        this.successiveApprox = (byte) (value | (0xFF & (successiveApprox)) & 0xF0);
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int value) {
        width = value;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int value) {
        height = value;
    }

    public int getBitDepth() {
        return bitDepth;
    }

    public void setBitDepth(int value) {
        bitDepth = value;
    }
}
