/*
 * Parses an ICC profile from a stream in one pass: read fills an IccProfile header field by field,
 * checks its magic, loads the tag table, then seeks to each entry and lets TagType build a tag
 * object for supported types. The header and the signature-to-tag map stay available through the
 * getters after reset drops the reader.
 */
package a.a.a.x5.b.a.icc;

import app.io.files.Stream;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads an ICC profile: the 128-byte header and every tag of a supported type, keyed by tag
 * signature.
 */
final class IccProfileReader {
    private IccProfile header;
    private final Map<Integer, TagType> tags = new HashMap<>();
    private ProfileReader reader;

    public void read(Stream stream) {
        reader = new ProfileReader(stream);
        header = new IccProfile();
        header.size = reader.readUInt32();
        header.cmmId = reader.readUInt32();
        header.version = reader.readUInt32();
        header.deviceClass = (int) reader.readUInt32();
        header.colorSpace = (int) reader.readUInt32();
        header.pcs = (int) reader.readUInt32();
        header.date.read(reader);
        header.magic = reader.readUInt32();
        header.platform = reader.readUInt32();
        header.flags = reader.readUInt32();
        header.manufacturer = reader.readUInt32();
        header.model = reader.readUInt32();
        header.attributes = reader.readUInt64();
        header.renderingIntent = (int) reader.readUInt32();
        float[] illuminant = reader.readS15Fixed16Array(3);
        header.illuminant.x = illuminant[0];
        header.illuminant.y = illuminant[1];
        header.illuminant.z = illuminant[2];
        header.creator = reader.readUInt32();
        header.profileId = reader.readBytes(16);
        header.reserved = reader.readBytes(28);
        // The check runs only after the whole header is read, so an invalid profile still consumes
        // the header bytes before throwing.
        if (header.magic != 0x61637370L) { // 'acsp'
            throw new InvalidProfileException();
        }

        long count = reader.readUInt32();
        // The whole table is read before any seek, because seeking to tag data would lose the
        // table position.
        long[][] entries = new long[(int) count][];
        for (int i = 0; i < count; i++) {
            entries[i] = reader.readUInt32Array(3); // signature, offset, size
        }
        // Clearing lets a second read replace earlier tags; a signature repeated in one table
        // keeps the last entry's tag.
        tags.clear();
        for (long[] entry : entries) {
            reader.seek(entry[1]);
            // The type signature is peeked, then the reader seeks back so that tag.read starts at
            // the signature as TagType expects; unsupported types give null and are skipped.
            TagType tag = TagType.create((int) reader.readUInt32());
            if (tag != null) {
                reader.seek(entry[1]);
                tag.read(reader);
                tags.put((int) entry[0], tag);
            }
        }
    }

    /** Lets go of the profile data; the header and the tags read stay. */
    public void reset() {
        reader = null;
    }

    public IccProfile getHeader() {
        return header;
    }

    /** The tag of the signature, or null when the profile has none of a supported type. */
    public TagType getTag(int signature) {
        return tags.get(signature);
    }
}
