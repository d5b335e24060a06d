/*
 * Encodes a frame's sample planes into a marker stream. It builds a scan coder from the frame and
 * its thresholds, and wraps each plane with its shift and component width as a source. It then
 * encodes all sources with encodeAll for mode 1 or encodeInterleaved for mode 2; any other mode
 * throws.
 */
package app.codec.image;

import app.convert.ArgumentOutOfRangeException;
import a.a.a.x5.b.a.flatarray.FlatArray;

public class PixelRowWriter extends ScanEncoderBase {

    private final FlatArray<Byte>[] planes;
    private final int[] shifts;
    private final FrameInfo frame;

    public PixelRowWriter(FlatArray<Byte>[] planes, int[] shifts, FrameInfo frame) {
        this.planes = planes;
        this.shifts = shifts;
        this.frame = frame;
    }

    @Override
    public void encode(MarkerStream marker) {
        LineCodec coder = ScanEncoderBase.createScanEncoder(
                marker,
                frame,
                frame.getColorSpace()
        );

        int pixelCount = frame.getPixelCount();

        // pixelCount is used as the number of sources, so planes, shifts and the width array need
        // at least that many entries.
        ChannelSink[] sources = new ChannelSink[pixelCount];

        int[] hsamp = frame.getMaxHSamp();

        for (int i = 0; i < pixelCount; i++) {
            sources[i] = ScanEncoderBase.createSource(
                    i,
                    planes[i],
                    shifts[i],
                    frame,
                    hsamp[i]
            );
        }

        switch (frame.getMode()) {
            case 1: {
                coder.encodeAll(sources);
                break;
            }
            case 2: {
                coder.encodeInterleaved(sources);
                break;
            }
            default: {
                throw new ArgumentOutOfRangeException();
            }
        }
    }
}
