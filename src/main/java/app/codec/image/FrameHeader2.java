/*
 * Holds the fields of a JPEG start-of-frame segment: marker type, sample precision, dimensions,
 * restart interval and one FrameHeader per component. read parses these fields from a
 * BufferedInput, and write emits them to a MarkerStream in the same byte order. The image width
 * and height travel in horizontalSampling and verticalSampling; the width and height fields change
 * only through their setters. getBlockWidth and getBlockHeight derive the MCU size from the
 * components' own sampling factors.
 */
package app.codec.image;

import a.a.a.x5.b.a.convert.ValueConverter;

public class FrameHeader2 {
    /**
     * Defaults to 8 bits per sample until read or setSampleBits replaces it.
     */
    private byte sampleBits = 8;
    private int width;
    private int height;
    private FrameHeader[] components;
    private byte frameType;
    private int restartInterval;
    private int horizontalSampling;
    private int verticalSampling;

    public FrameHeader2(byte frameType, FrameHeader[] components) {
        this.frameType = frameType;
        this.components = components;
    }

    public byte getSampleBits() {
        return sampleBits;
    }

    public void setSampleBits(byte sampleBits) {
        this.sampleBits = sampleBits;
    }

    public void setWidth(int i) {
        width = i;
    }

    public void setHeight(int i) {
        height = i;
    }

    public FrameHeader[] getComponents() {
        return components;
    }

    public byte getFrameType() {
        return frameType;
    }

    public void setRestartInterval(int interval) {
        restartInterval = interval;
    }

    public int getWidth() {
        return width;
    }

    public void setHorizontalSampling(int sampling) {
        horizontalSampling = sampling;
    }

    public void setVerticalSampling(int sampling) {
        verticalSampling = sampling;
    }

    /**
     * True only for the progressive start-of-frame marker codes SOF2, SOF6, SOF10 and SOF14; the
     * byte casts let the comparison work on the signed frameType.
     */
    public boolean isProgressive() {
        return frameType == (byte) 0xC2 || frameType == (byte) 0xC6 || frameType == (byte) 0xCA
                || frameType == (byte) 0xCE;
    }

    public int getHeight() {
        return height;
    }

    public int getRestartInterval() {
        return restartInterval;
    }

    public int getHorizontalSampling() {
        return horizontalSampling;
    }

    public int getVerticalSampling() {
        return verticalSampling;
    }

    public static FrameHeader2 read(BufferedInput input, byte frameType) {
        // Skips the two-byte segment length; the component count read below decides how many bytes
        // follow.
        input.skip(2);
        // Each read fills element 0 of a one-slot array with the value it read.
        int[] outBitsPer = new int[1];
        input.readByte(outBitsPer);
        final int bitsPer = outBitsPer[0];
        int[] outHeight = new int[1];
        input.readShort(outHeight);
        int height = outHeight[0];
        int[] outWidth = new int[1];
        input.readShort(outWidth);
        int width = outWidth[0];
        int[] outCount = new int[1];
        input.readByte(outCount);
        int componentCount = outCount[0];

        // A zero count gives an empty array, so no component bytes are read.
        FrameHeader[] components = new FrameHeader[componentCount];

        for (int i = 0; i < componentCount; i++) {
            FrameHeader component = new FrameHeader();
            int[] outIdent = new int[1];
            input.readByte(outIdent);
            int ident = outIdent[0];
            int[] outSampling = new int[1];
            input.readByte(outSampling);
            int samplingFactorsData = outSampling[0];
            int[] outSuccessive = new int[1];
            input.readByte(outSuccessive);
            int successiveBits = outSuccessive[0];
            // Each component takes three bytes in order: identifier, packed sampling factors, then
            // the byte stored as successive bits.
            component.setEncoding((byte) ident);
            component.samplingFactors = (byte) samplingFactorsData;
            component.setSuccessiveBits((byte) successiveBits);
            components[i] = component;
        }

        FrameHeader2 sof = new FrameHeader2(frameType, components);
        sof.setSampleBits((byte) bitsPer);
        // Width and height are kept as unsigned 16-bit values in horizontalSampling and
        // verticalSampling; the width and height fields stay unset here.
        sof.setHorizontalSampling(ValueConverter.toUnsignedShortByType(width, 9));
        sof.setVerticalSampling(ValueConverter.toUnsignedShortByType(height, 9));
        sof.components = components;

        return sof;
    }

    public static void write(MarkerStream out, FrameHeader2 header) {
        out.writeByte((byte) 0xFF);
        out.writeByte(header.frameType);
        // The segment length counts itself: 2 length bytes, 1 precision, 2 height, 2 width, 1
        // count, plus 3 per component, so three components give 8 + 9 = 17.
        out.writeUInt16(ValueConverter.toUnsignedShortByType(8 + header.getComponents().length * 3, 9));
        out.writeByte(header.sampleBits);
        // Height goes first and width second, the same order read consumes them.
        out.writeUInt16(header.verticalSampling);
        out.writeUInt16(header.horizontalSampling);
        out.writeByte((byte) header.getComponents().length);

        // Write the SOF components.
        for (FrameHeader component : header.getComponents()) {
            out.writeByte(component.getEncoding());
            out.writeByte(component.samplingFactors);
            out.writeByte(component.getSuccessiveBits());
        }
    }

    /** The width of one MCU: 8 pixels times the largest horizontal sampling factor of the components. */
    public int getBlockWidth() {
        // Starting at 1 makes null components or all-zero factors yield 8; masking with 0xFF reads
        // each factor as unsigned, so factors 2, 1, 1 give 16.
        int max = 1;
        if (this.components != null) {
            for (FrameHeader component : this.components) {
                max = Math.max(max, component.getHorizontalSampling() & 0xFF);
            }
        }
        return max * 8;
    }

    /** The height of one MCU: 8 pixels times the largest vertical sampling factor of the components. */
    public int getBlockHeight() {
        int max = 1;
        if (this.components != null) {
            for (FrameHeader component : this.components) {
                max = Math.max(max, component.getVerticalSampling() & 0xFF);
            }
        }
        return max * 8;
    }
}
