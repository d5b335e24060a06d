/*
 * Builds what a scan encoder needs: a sample source per component, and a ScanCoder wired to a bit
 * writer over the output stream. Subclasses then write the scan through encode.
 */
package app.codec.image;

import a.a.a.x5.b.a.flatarray.FlatArray;
import a.a.a.x5.decode.Thresholds;

public abstract class ScanEncoderBase {
    public static ChannelSink createSource(int component, FlatArray<Byte> source, int stride, FrameInfo codingParams, int offset) {
        // Precision is rounded up to whole bytes, so 8 bits gives 1 and 12 gives 2; the start
        // offset is scaled to bytes the same way.
        int bytesPerSample = (codingParams.getPrecision() + 7) / 8;
        return new ChannelWriter(source,
                stride,
                bytesPerSample,
                offset * bytesPerSample);
    }

    protected static ScanCoder createScanEncoder(MarkerStream encodedData, FrameInfo frameInfo, Thresholds t) {
        CodingParams frameCodingParameters = LineCodec.createFrame(frameInfo);

        BlockCallback scanWriter = new BitStreamWriter(encodedData);

        ScanCoder scanCoder = new ScanCoder(frameCodingParameters, frameInfo, scanWriter);

        scanCoder.initialize(t);

        return scanCoder;
    }

    public abstract void encode(MarkerStream encodedData);
}
