/*
 * Rebuilds EMF files that are split over WMF comment escape records. find walks the records once
 * and appends each matching chunk's payload to a buffer for the EMF in progress. When a chunk
 * reports no bytes remaining, it parses that buffer.
 */
package app.metafile.embed;

import app.metafile.render.EmfMetafile;
import app.metafile.render.MetafileRecord;
import codec.bytes.BinaryIo;
import io.records.draw.DataRecord;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Finds the EMF files a WMF carries in META_ESCAPE_ENHANCED_METAFILE comments (MS-WMF 2.3.6.1):
 * MFCOMMENT escapes (function 0x000F) whose data starts with the "WMFC" identifier (0x43464D57)
 * and comment type 1, each holding one chunk of the EMF; the chunk with no remaining bytes ends
 * one EMF.
 */
public final class EmbeddedMetafiles {
    private static final int MFCOMMENT = 0x000F;
    private static final int WMFC = 0x43464D57;
    /** Identifier, type, version, checksum, flags, record count, chunk size, remaining, total size. */
    private static final int CHUNK_HEADER = 34;

    private EmbeddedMetafiles() {
    }

    /**
     * The embedded EMFs in record order. An EMF whose chunks are incomplete or that does not
     * parse is skipped.
     */
    public static List<EmfMetafile> find(Collection<MetafileRecord> records) {
        List<EmfMetafile> result = new ArrayList<EmfMetafile>();
        ByteArrayOutputStream current = null;
        for (MetafileRecord record : records) {
            // Records of other kinds are skipped without disturbing an EMF in progress.
            if (!(record instanceof DataRecord)) {
                continue;
            }
            DataRecord escape = (DataRecord) record;
            byte[] data = escape.getData();
            // The escape function is compared as an unsigned 16-bit value. Records too short for
            // the 34-byte header, or with another identifier or comment type, are passed over.
            if ((escape.getEscapeFunction() & 0xFFFF) != MFCOMMENT || data.length < CHUNK_HEADER
                    || BinaryIo.readInt(data, 0) != WMFC || BinaryIo.readInt(data, 4) != 1) {
                continue;
            }
            // The chunk size sits at offset 22 of the header and the remaining byte count at
            // offset 26.
            int chunkSize = BinaryIo.readInt(data, 22);
            int remaining = BinaryIo.readInt(data, 26);
            // A negative chunk size, or one that overruns the record, discards the EMF in
            // progress; the next valid chunk starts a new one.
            if (chunkSize < 0 || CHUNK_HEADER + chunkSize > data.length) {
                current = null;
                continue;
            }
            if (current == null) {
                current = new ByteArrayOutputStream();
            }
            // Only the payload after the header is kept, so the buffer holds the EMF bytes alone.
            current.write(data, CHUNK_HEADER, chunkSize);
            if (remaining == 0) {
                // A parse failure that surfaces as a RuntimeException drops this EMF. An EMF whose
                // final chunk never arrives is never parsed.
                try {
                    result.add(new EmfMetafile(new ByteArrayInputStream(current.toByteArray())));
                } catch (RuntimeException e) {
                    // not a readable EMF: left out
                }
                // Clearing the buffer lets the next chunk begin a fresh EMF.
                current = null;
            }
        }
        return result;
    }
}
