/*
 * Encodes one component as its own scan. It builds the scan encoder for the stream with the
 * frame's thresholds, then a source over the plane at the given index, starting at count and as
 * wide as that component.
 */
package app.codec.image;

import a.a.a.x5.b.a.flatarray.FlatArray;

public class ScanTask extends ScanEncoderBase
{

    private final int index;

    private final FlatArray<Byte> source;

    private final int count;

    private final FrameInfo params;

    public ScanTask(int i, FlatArray<Byte> flatarray, int j, FrameInfo frameinfo)
    {
        index = i;
        source = flatarray;
        count = j;
        params = frameinfo;
    }

    @Override
    public void encode(MarkerStream markerstream)
    {
        LineCodec encoderlogic = createScanEncoder(markerstream, params, params.getThresholds());
        ChannelSink channelsrc = createSource(index, source, count, params, params.getComponentWidths()[index]);
        encoderlogic.encode(index, channelsrc);
    }

}
