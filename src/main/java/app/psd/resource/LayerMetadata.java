/*
 * Builds a 'cust' block under the '8BIM' signature that stores a layer name, a metadata class key
 * and a dictionary of keyed entries, seeded at construction with a 'layerTime' double. getLength
 * adds the key, name and entry data sizes, and readBody writes the signature, id and that length,
 * followed either by raw bytes passed to the constructor or by the name, key, entry count and each
 * entry with its key. setIdentity and addEntry change what both later calls produce.
 */
package app.psd.resource;

import a.a.a.x5.b.a.array.DateTime;
import app.convert.Disposable;
import a.a.a.x5.b.a.layout.ResourceIo;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.spline.Padding;
import app.geometry.util.BigEndianCodec;
import app.format.blocks.BlockHeader;
import a.a.a.x5.collections.HashDictionary;
import a.a.a.x5.collections.KeyValuePair;
import a.a.a.x5.values.DoubleValue;
import app.imaging.SeekableStream;

public class LayerMetadata extends BlockHeader {

    private String layerName;

    private ClassIdentifier metadataKey;

    private byte[] data;

    /**
     * Names of the entries that initialize creates, one DoubleValue each, stored under that name.
     */
    private String[] keyNames = { "layerTime" };

    private HashDictionary<String, ResourceEntry> entries = new HashDictionary<>(1);

    public LayerMetadata() {
        initialize();
    }

    public LayerMetadata(byte[] data) {
        initialize();
        // Assigned after initialize, because initialize clears the data field.
        this.data = data;
    }

    private void initialize() {
        this.layerName = "";
        this.metadataKey = new ClassIdentifier("metadata");

        for (int index = 0; index < this.keyNames.length; index++) {
            final String name = this.keyNames[index];
            final DoubleValue value = new DoubleValue(new ClassIdentifier(name));
            this.entries.add(name, value);
        }

        // Time elapsed since 1970-01-01
        final DateTime starting = new DateTime(1970, 1, 1, 0, 0, 0, 1L);
        final DateTime current = DateTime.localNow();
        // layerTime receives the difference between DateTime.localNow() and the fixed starting
        // DateTime, in seconds.
        final double date = DateTime.difference(current, starting).getTotalSeconds();

        ((DoubleValue)this.entries.get("layerTime")).setValue(date);

        if (data != null) {
            data = null;
        }
    }

    @Override
    public final int getId() {
        // 'cust'
        return 1668641652;
    }

    @Override
    public final int getLength() {
        // Counts the key, a four-byte field, the name and four more bytes before the entry data.
        int length = this.metadataKey.getSize() + 4 + ResourceIo.unicodeStringSize(this.layerName) + 4;
        if (this.entries != null) {
            final HashDictionary.EntryIterator iterator = this.entries.entryIterator();
            try {
                while (iterator.hasNext()) {
                    final KeyValuePair entry = iterator.next();
                    if (entry.getValue() != null) {
                        length += ((ResourceEntry) entry.getValue()).getDataSize();
                    }
                }
            } finally {
                // The iterator is disposed only when it implements Disposable.
                if (ValueConverter.isInstanceOfType(iterator, Disposable.class)) {
                    iterator.dispose();
                }
            }
        }
        return Padding.align4(length);
    }

    @Override
    public final int getSignature() {
        // '8BIM'
        return 943868237;
    }

    @Override
    public final void readBody(SeekableStream stream, int clientData) {
        final byte[] signature = BigEndianCodec.intToBytes(943868237);
        final byte[] id = BigEndianCodec.intToBytes(this.getId());
        stream.writeBytes(signature);
        stream.writeBytes(id);
        // The length is written as eight bytes via longToBytes.
        stream.writeBytes(BigEndianCodec.longToBytes(this.getLength()));

        // Position after the header, from which padTo4 measures the body.
        final long position = stream.getPosition();
        // Raw constructor bytes replace the whole generated body and are written without padding.
        if (this.data != null) {
            stream.writeBytes(this.data);
            return;
        }
        stream.writeBytes(BigEndianCodec.intToBytes(0x10));

        ResourceIo.writeLengthPrefixedUnicode(stream, this.layerName);
        this.metadataKey.write(stream);
        stream.writeBytes(BigEndianCodec.intToBytes(this.entries.size()));

        // Each entry is preceded by its own key, through writeWithKey.
        for (ResourceEntry entry : this.entries.values()) {
            entry.writeWithKey(stream);
        }
        Padding.padTo4(stream, position);
    }

    public final void setIdentity(String header, ClassIdentifier classIdentifier) {
        this.layerName = header;
        this.metadataKey = classIdentifier;
    }

    public final void addEntry(ResourceEntry entry) {
        // Entries are keyed by the asString text of their key.
        this.entries.set(entry.getKey().asString(), entry);
    }
}
