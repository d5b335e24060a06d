package app.psd.resource;

import app.text.buffer.Encoding;
import app.geometry.util.BigEndianCodec;

/**
 * PSD channel resource storing a 256-entry lookup table per channel.
 */
public final class ByteTableResource extends ChannelResource {

    private final byte[][] tables;

    public ByteTableResource(int channelCount) {
        super(channelCount);
        this.tables = ChannelResource.createIdentityTables(channelCount);
    }

    private int countActive() {
        int result = 0;
        final int length = this.tables.length;
        for (int i = 0; i < length; i++) {
            if (isChannelActive(i)) {
                result++;
            }
        }
        return result;
    }

    @Override
    public void parse(byte[] blobData) {

        final int mask = BigEndianCodec.readInt(blobData, 2);
        final int length = this.getCount();

        // Check selected channels
        int offset = 6; // start of table data
        for (int channel = 0; channel < length; channel++) {
            // get field by bit mask
            if (!isBitSet(mask, channel)) continue;

            final byte[] table = new byte[256];
            // Copy table data to new array
            System.arraycopy(blobData, offset, table, 0, 256);
            offset += 256;
            this.tables[channel] = table;
        }
    }

    @Override
    public byte[] serialize() {
        // 2 bytes - version number, 4 bytes active mask and table for each active channel
        final byte[] data = new byte[6 + this.countActive()*256];

        // First 2 bytes are the version number
        final byte[] versionBytes = BigEndianCodec.shortToBytes((short) 1);
        System.arraycopy(versionBytes, 0, data, 0, versionBytes.length);

        // Value of active channels mask
        final byte[] mask = BigEndianCodec.intToBytes(this.getActiveMask());
        System.arraycopy(mask, 0, data, 2, mask.length);

        // Store tables of active channels one after another
        int offset = 6;
        for (int channel = 0; channel < this.tables.length; channel++) {
            if (!this.isChannelActive(channel)) continue;
            final byte[] tableData = this.tables[channel];
            System.arraycopy(tableData, 0, data, offset, tableData.length);
            offset += tableData.length;
        }
        return data;
    }

    @Override
    public byte[] serializeWithNames() {
        final byte[] resourceName = Encoding.forName("Latin1").getBytes("");

        final int channelArraySize = 2 + 256; // 2 bytes for the channel index and 256 bytes of table
        final int channelNameSectionOffset = resourceName.length + 2 + 4;

        // Calculate entire data array size
        int arrayLength = channelNameSectionOffset // Skip resource name, length and tag
                + 4 // number of active channels
                + this.countActive() * channelArraySize; // record of each active channel

        byte[] blobData = new byte[arrayLength];

        System.arraycopy(resourceName, 0, blobData, 0, resourceName.length);
        final byte[] trg = BigEndianCodec.shortToBytes((short) 3);
        System.arraycopy(trg, 0, blobData, 4, trg.length);
        final byte[] enabledBytes = BigEndianCodec.intToBytes(this.countActive());
        System.arraycopy(enabledBytes, 0, blobData, 6, enabledBytes.length);

        byte[] channelArray = new byte[channelArraySize];

        int offset = channelNameSectionOffset + enabledBytes.length;
        for (short i = 0; i < this.tables.length; i++) {
            if (!this.isChannelActive(i)) continue;

            final byte[] curves = this.tables[i];
            final byte[] shortBytes = BigEndianCodec.shortToBytes(i);
            System.arraycopy(shortBytes, 0, channelArray, 0, shortBytes.length);
            System.arraycopy(curves, 0, channelArray, 2, curves.length);
            System.arraycopy(channelArray, 0, blobData, offset, channelArraySize);
            offset += channelArraySize;
        }
        return blobData;
    }

    @Override
    protected int getChannelCount() {
        return this.tables.length;
    }

    @Override
    public byte[][] getTables() {
        final int count = this.getCount();
        final byte[][] result = new byte[count][];
        System.arraycopy(this.tables, 0, result, 0, count);
        return result;
    }

    @Override
    protected boolean isChannelActive(int channel) {
        boolean result = false;
        final byte[] channelTable = this.tables[channel];
        for (int source = 0; source < channelTable.length; source++) {
            if ((channelTable[source] & 0xFF) != source) {
                result = true;
                break;
            }
        }
        return result;
    }

}
