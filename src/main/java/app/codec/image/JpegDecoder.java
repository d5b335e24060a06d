/*
 * Decodes a lossless predictive stream into one byte buffer per component. readSegments walks the
 * markers from SOI up to the start-of-scan marker, filling the shared FrameInfo with the frame
 * size, sampling factors and preset thresholds. readScanHeader then reads each scan's parameters.
 * decodeImage allocates the component buffers and runs LosslessPredictorDecoder either once per
 * component or once for all interleaved components. The output rectangle defaults to the whole
 * frame unless applyOutput set one beforehand.
 */
package app.codec.image;

import app.convert.ArgumentOutOfRangeException;
import jpeg.marker.IntMath;
import jpeg.marker.MarkerRegistry;
import a.a.a.x5.b.a.alloc.SimpleSlot;
import app.buffer.proxy.ElementBufferProxy;
import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.b.a.array.IntConversions;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.array.TypeInfo;
import app.imaging.IntRect;
import app.imaging.SeekableStream;
import xmp.error.XmpBaseException;
import app.fax.tasks.BitFlags;
import a.a.a.x5.decode.Thresholds;

public class JpegDecoder extends SimpleSlot
{

    private IntRect outputFrame;

    private FrameInfo header;

    public JpegDecoder()
    {
        outputFrame = new IntRect();
        header = new FrameInfo();
    }

    private static LosslessPredictorDecoder createComponentDecoder(FrameInfo frameinfo, Thresholds criteria, BlockCallback blockcallback)
    {
        CodingParams logicparams = LineCodec.createFrame(frameinfo);
        LosslessPredictorDecoder decoderlogic = new LosslessPredictorDecoder(logicparams, frameinfo, blockcallback);
        decoderlogic.initialize(criteria);
        return decoderlogic;
    }

    /**
     * The product is computed in long so that a huge rows × columns × bytes value is rejected
     * instead of wrapping; for example, 70000 × 70000 × 1 exceeds Integer.MAX_VALUE and throws.
     */
    private static int componentSize(int rows, int columns, int bytesPerSample)
    {
        long size = (long)rows * columns * bytesPerSample;
        if(size > Integer.MAX_VALUE)
            throw new XmpBaseException("InvalidCompressedData");
        return (int)size;
    }

    private static int readUint16(SeekableStream seekablestream)
    {
        // Big-endian: the first byte is the high byte, so the bytes 0x01, 0x2C give 300.
        int i = seekablestream.readByte() << 8;
        i |= seekablestream.readByte();
        return i;
    }

    // Reads a marker, skipping fill bytes; unknown marker codes are reported as 1.
    private static byte readMarker(SeekableStream seekablestream)
    {
        if(seekablestream.readByte() != 255)
            throw new XmpBaseException("Expected JPEG Marker start byte 0xFF ");
        int i;
        // Repeated 0xFF bytes are fill and are skipped until the marker code appears.
        do i = seekablestream.readByte();
        while(i == 255);
        TypeInfo clazz = ValueConverter.typeOf(MarkerRegistry.class);
        // Codes that BitFlags.isValid rejects for MarkerRegistry map to 1, which falls into the
        // default branch of readSegments and is reported as unknown.
        if(BitFlags.isValid(clazz, (byte)i))
            return (byte)i;
        else
            return 1;
    }

    public void readScanHeader(boolean markerConsumed, SeekableStream seekablestream)
    {
        if(!markerConsumed)
        {
            if(seekablestream.readByte() != 255)
                throw new XmpBaseException("Missing JPEG SOS marker");
            // 218 is the SOS code. When readSegments has already consumed the marker, both checks
            // are skipped.
            if(seekablestream.readByte() != 218)
                throw new XmpBaseException("Missing JPEG SOS marker");
        }
        // The segment length is read but not used; the fields are consumed in order instead.
        readUint16(seekablestream);
        int count = seekablestream.readByte();
        // A scan must carry either one component or all of them.
        if(count != 1 && count != header.getComponentCount())
            throw new XmpBaseException("Parameter value not supported");
        for(int j = 0; j < count; j++)
        {
            // Each listed component contributes two bytes, and both are discarded.
            seekablestream.readByte();
            seekablestream.readByte();
        }

        header.setNearLossless(seekablestream.readByte());
        header.setInterleaveMode(seekablestream.readByte());
        // The last scan byte must be 0; otherwise the data is rejected.
        if(seekablestream.readByte() != 0)
            throw new XmpBaseException("InvalidCompressedData");
        // When no stride was set, the default is samples per pixel × output width × bytes per
        // sample. Example: interleaved, 3 components, width 100 and precision 12 give 3 × 100 × 2
        // = 600.
        if(header.getStride() == 0)
        {
            int width = outputFrame.width();
            int samplesPerPixel = header.getInterleaveMode() != 0 ? header.getComponentCount() : 1;
            header.setStride(samplesPerPixel * width * ((header.getPrecision() + 7) / 8));
        }
    }

    public final ElementBufferProxy<Byte>[] decodeImage(SeekableStream seekablestream)
    {
        // readSegments returns right after the start-of-scan marker, which is why the first scan
        // header is read with markerConsumed set to true.
        readSegments(seekablestream);
        if(outputFrame.isEmpty())
            outputFrame = new IntRect(0, 0, header.getWidth(), header.getHeight());
        int componentCount = header.getComponentCount();
        ElementBufferProxy<Byte> components[] = new ElementBufferProxy[header.getComponentCount()];
        readScanHeader(true, seekablestream);
        byte horizontalFactors[] = header.getHorizontalFactors();
        int width = outputFrame.width();
        int maxHorizontal = header.getMaxHorizontalFactor() & 255;
        byte verticalFactors[] = header.getVerticalFactors();
        int height = outputFrame.height();
        int maxVertical = header.getMaxVerticalFactor() & 255;
        int precision = header.getPrecision();
        if(header.getInterleaveMode() == 0)
        {
            for(int c = 0; c < componentCount; c++)
            {
                // The component size follows its sampling factors, rounded up. Width 101 with H 1
                // and maxH 2 gives 51 columns; rows are computed the same way from V and maxV.
                int componentWidth = IntMath.ceilDiv((horizontalFactors[c] & 255) * width, maxHorizontal);
                int size = componentSize(IntMath.ceilDiv((verticalFactors[c] & 255) * height, maxVertical), componentWidth, (precision + 7) / 8);
                components[c] = getValue().allocateSized(Byte.class, size);
                // In non-interleaved mode each component is its own scan and gets a fresh
                // BitReader.
                BitReader reader = new BitReader(seekablestream);
                LosslessPredictorDecoder decoderlogic = createComponentDecoder(header, header.getThresholds(), reader);
                ChannelSink channelsrc = ScanEncoderBase.createSource(c, components[c].getDelegate(), 0, header, componentWidth);
                decoderlogic.encodeInRegion(c, channelsrc, outputFrame.copy());
                // The reader may have buffered past the end of the scan, so the stream is moved
                // back by its unread bytes before the next scan header is read. No header is read
                // after the last component.
                seekablestream.setPosition(seekablestream.getPosition() - reader.remainingBytes());
                if(c < componentCount - 1)
                    readScanHeader(false, seekablestream);
            }

        } else
        {
            ChannelSink sinks[] = new ChannelSink[componentCount];
            for(int c = 0; c < componentCount; c++)
            {
                int componentWidth = IntMath.ceilDiv((horizontalFactors[c] & 255) * width, maxHorizontal);
                int size = componentSize(IntMath.ceilDiv((verticalFactors[c] & 255) * height, maxVertical), componentWidth, (precision + 7) / 8);
                components[c] = getValue().allocateSized(Byte.class, size);
                sinks[c] = ScanEncoderBase.createSource(c, components[c].getDelegate(), 0, header, componentWidth);
            }

            BitReader reader = new BitReader(seekablestream);
            LineCodec decoderlogic = createComponentDecoder(header, header.getThresholds(), reader);
            // Interleave modes 1 and 2 use different calls on the same decoder over all sinks; any
            // other value throws.
            switch(header.getInterleaveMode())
            {
                default:
                    throw new ArgumentOutOfRangeException();

                case 1:
                    decoderlogic.encodeAllIn(sinks, outputFrame);
                    break;

                case 2:
                    decoderlogic.encodeInterleavedIn(sinks, outputFrame);
                    break;
            }
            seekablestream.setPosition(seekablestream.getPosition() - reader.remainingBytes());
        }
        return components;
    }

    public FrameInfo getHeader()
    {
        return header;
    }

    public void applyOutput(IntRect intrect)
    {
        intrect.copyTo(outputFrame);
    }

    // Reads marker segments from SOI up to the start of scan.
    public void readSegments(SeekableStream seekablestream)
    {
        // −40 and −38 are the signed-byte values of the SOI code and of 218, the SOS code. The
        // loop ends on the SOS code without reading a length.
        if(readMarker(seekablestream) != -40)
            throw new XmpBaseException("Invalid compressed data");
        do
        {
            byte marker = readMarker(seekablestream);
            if(marker == -38)
                break;
            // The length counts its own two bytes, so 2 is added to consumed below before the rest
            // of the segment is skipped.
            int length = readUint16(seekablestream);
            int consumed;
            switch(marker)
            {
                default:
                    String s = StringUtils2.concatStrings("Unknown/unsupported JPEG marker ", IntConversions.formatIntDefault(marker), " encountered.");
                    throw new XmpBaseException(s);

                // application segments are skipped
                case -18:
                case -30:
                    consumed = 0;
                    break;

                // frame header
                case -9:
                    header.setPrecision(seekablestream.readByte());
                    header.setHeight(readUint16(seekablestream));
                    header.setWidth(readUint16(seekablestream));
                    header.setComponentCount(seekablestream.readByte());
                    // These 6 bytes are precision (1), height (2), width (2) and component count
                    // (1).
                    consumed = 6;
                    if(header.getWidth() <= 0 || header.getHeight() <= 0 || header.getComponentCount() <= 0)
                        throw new XmpBaseException("InvalidCompressedData");
                    int count = header.getComponentCount();
                    byte horizontalFactors[] = new byte[count];
                    byte verticalFactors[] = new byte[count];
                    header.setHorizontalFactors(horizontalFactors);
                    header.setVerticalFactors(verticalFactors);
                    for(int l = 0; l < count; l++)
                    {
                        // Each component takes three bytes. The first and third are ignored, and
                        // the second holds H in its high nibble and V in its low nibble. A zero
                        // factor is rejected because it later serves as a divisor.
                        seekablestream.readByte();
                        int factors = seekablestream.readByte();
                        seekablestream.readByte();
                        horizontalFactors[l] = (byte)(factors >> 4 & 15);
                        verticalFactors[l] = (byte)(factors & 15);
                        if(horizontalFactors[l] == 0 || verticalFactors[l] == 0)
                            throw new XmpBaseException("InvalidCompressedData");
                    }

                    // This is called only after every factor has been stored and checked.
                    header.updateSampling();
                    consumed += count * 3;
                    break;

                // preset parameters
                case -8:
                    int lseType = seekablestream.readByte();
                    consumed = 1;
                    if(lseType != 1)
                    {
                        String s2 = StringUtils2.concatStrings("Unknown/unsupported LSE type ", IntConversions.formatIntDefault(lseType), " encountered. Only X'01' is supported.");
                        throw new XmpBaseException(s2);
                    }
                    // Five 16-bit values follow the type byte: max value, three thresholds and
                    // reset interval, 10 bytes in all.
                    Thresholds criteria = new Thresholds();
                    header.setColorSpace(criteria);
                    criteria.setMaxValue(readUint16(seekablestream));
                    criteria.setThreshold1(readUint16(seekablestream));
                    criteria.setThreshold2(readUint16(seekablestream));
                    criteria.setThreshold3(readUint16(seekablestream));
                    criteria.setResetInterval(readUint16(seekablestream));
                    consumed += 10;
                    break;
            }
            consumed += 2;
            // A length shorter than the bytes already read is rejected. Otherwise the unread
            // remainder of the segment is skipped, which covers the application segments entirely.
            if((length -= consumed) < 0)
                throw new XmpBaseException("InvalidCompressedData");
            seekablestream.seek(length, 1);
        } while(true);
    }

    public IntRect getOutputFrame()
    {
        return outputFrame;
    }

}
