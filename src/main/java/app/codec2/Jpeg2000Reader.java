/*
 * Chooses a decoder for a stream by inspecting its first 12 bytes. The static detectFormat
 * classifies the header as type 1 or type 0, and the constructor maps type 0 to PacketRuleImpl and
 * type 1 to Jp2Decoder. The constructor then gives the decoder state a frame header holding a new
 * Geometry at top 0, left 0, which getCodingParams reads back later.
 */
package app.codec2;

import app.convert.EncodingException;
import a.a.a.x5.b.a.codec.ContainerState;
import a.a.a.x5.b.a.codec.DecodeContext;
import a.a.a.x5.b.a.codec.Geometry;
import a.a.a.x5.b.a.codec.ImageDecoderBase;
import a.a.a.x5.b.a.codec.Jp2Decoder;
import a.a.a.x5.b.a.codec.PacketRuleImpl;
import a.a.a.x5.b.a.array.StringUtils2;
import app.geometry.util.ArrayUtils;
import app.image.raster2.PdfName;
import app.io.files.Stream;

public class Jpeg2000Reader {
    private ImageDecoderBase decoder;
    private int headerType;

    public Jpeg2000Reader(Stream stream) {
        // The single-element array is an out parameter; detectFormat writes the header type into
        // slot 0.
        int[] refValue = new int[1];
        // Passing true makes detectFormat throw on an unrecognised header, so only 0 or 1 reach
        // the switch.
        detectFormat(stream, true, refValue);

        this.headerType = refValue[0];

        switch (this.headerType) {
            case 0:
                this.decoder = new PacketRuleImpl();
                break;

            case 1:
                this.decoder = new Jp2Decoder();
                break;

            default:
                throw new PdfName("No appropriative decoder for decoding found.");
        }

        DecodeContext state = this.decoder.getState();

        // A missing frame header is created first, because setInfo is called on it next.
        if (state.getFrameHeader() == null) {
            state.setFrameHeader(new ContainerState());
        }
        // The Geometry is replaced on every construction, even when a frame header already
        // existed.
        state.getFrameHeader().setInfo(new Geometry());
        Geometry geometry = state.getFrameHeader().getInfo();
        geometry.setTop(0);
        geometry.setLeft(0);
    }

    public static boolean detectFormat(Stream stream, boolean mayThrowException, int[] refValue) {
        int iHeaderType;
        byte[] bJp2Id = {0x0D, 0x0A, (byte) 0x87, 0x0A};
        byte[] bCodeStreamId = {(byte) 0xFF, 0x4F, (byte) 0xFF, 0x51};
        byte[] bJp2Header = {0x00, 0x00, 0x00, 12};

        refValue[0] = 0;

        // Reads from offset 0 and then rewinds, so the stream is left at its start.
        stream.seek(0, 0);
        byte[] bHeaderByte = new byte[12];
        stream.read(bHeaderByte, 0, 12);
        stream.seek(0, 0);

        byte[] bHeaderId = new byte[4];
        System.arraycopy(bHeaderByte, 0, bHeaderId, 0, 4);

        String message = StringUtils2.EMPTY;

        // Type 1 when all 12 bytes match the long signature, or when the first four bytes match
        // either of the two 4-byte patterns; type 0 only when the first four bytes match the
        // remaining pattern.
        if (ArrayUtils.equalBytes(bHeaderByte, new byte[]{0x00, 0x00, 0x00, 0x0C, 0x6A, 0x50, 0x20, 0x20, 0x0D, 0x0A,
                (byte) 0x87, 0x0A}) || ArrayUtils.equalBytes(bHeaderId, bJp2Id) ||
                ArrayUtils.equalBytes(bHeaderId, bJp2Header)) {
            iHeaderType = 1;
        } else {
            if (ArrayUtils.equalBytes(bHeaderId, bCodeStreamId)) {
                iHeaderType = 0;
            } else {
                // With mayThrowException false, slot 0 stays 0 and false is returned, so callers
                // must check the result and not just the slot.
                if (mayThrowException) {
                    throw new EncodingException("File header is invalid or is not supported. " +
                            "Supported jp2 and j2k headers.");
                }
                return false;
            }
        }
        refValue[0] = iHeaderType;
        return true;
    }

    public ImageDecoderBase getDecoder() {
        return this.decoder;
    }

    public Geometry getCodingParams() {
        return this.decoder.getState().getFrameHeader().getInfo();
    }
}
