/*
 * Keeps a 'mixr' resource as one byte array: a four-byte header whose second short reads as the
 * enabled flag, then four 10-byte channel records reached by index through getChannel and
 * setChannel.
 */
package app.psd.resource;

import a.a.a.x5.b.a.array.ConvertUtil;
import app.geometry.util.BigEndianCodec;
import app.error.InvalidArgumentException;

/**
 * Resource holding four 10-byte channel records after a 4-byte header.
 */
public final class MixerResource extends RawDataResource {

    public MixerResource() {
        super();
        // 44 bytes: the header plus 4 × 10 channel bytes.
        this.setData(new byte[4 + 40]);
        setChannel(0, new byte[10]);
        setChannel(1, new byte[10]);
        setChannel(2, new byte[10]);
        setChannel(3, new byte[10]);
    }

    public MixerResource(byte[] blobData) {
        super();
        this.setData(blobData);
    }

    /**
     * Rejects indices above 3.
     */
    private static void checkChannel(int index) {
        if (index > 0x0003) {
            throw new InvalidArgumentException("Mixr resource has no more than 4 channels. Index of First channel is 0");
        }
    }

    @Override
    public int getId() {
        // 'mixr'
        return 1835628658;
    }

    @Override
    public int getLength() {
        int length = 0;
        if (getData() != null) {
            length += getData().length;
        }
        // The length is the stored array's size, or 0 when there is no array.
        return length;
    }

    public boolean isEnabled() {
        boolean result = false;
        final short enabledPropertyValue = BigEndianCodec.readShort(this.getData(), 2);
        result = ConvertUtil.toBoolean(enabledPropertyValue);
        return result;
    }

    public void setChannel(int index, byte[] channelData) {
        checkChannel(index);
        // Channel n starts at 4 + n × 10, so channel 2 spans bytes 24 to 33; exactly ten bytes are
        // copied from channelData.
        System.arraycopy(channelData, 0, this.getData(), 4 + index * 10, 10);
    }

    public byte[] getChannel(int index) {
        checkChannel(index);
        final byte[] channelData = new byte[10];
        System.arraycopy(this.getData(), 4 + index * 10, channelData, 0, 10);
        return channelData;
    }
}
