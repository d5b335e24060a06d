/*
 * Skips the parameters of a WMF record that has no dedicated codec, so reading stays aligned on
 * the next record. Nothing is written back for those parameters.
 */
package app.lib.common.imaging.internal.engine.codecs;

import app.codec.wmf.RecordCodec;
import app.pdf.stream2.BinaryReader;
import app.pdf.stream2.RecordWriter;
import app.protocol.records.TimestampRecord;
import app.protocol.records.WmfRecord;

/**
 * The fallback for records RecordTypeMap has no codec for: reading passes over the record's
 * parameters (its size in 16-bit words less the 3-word header), writing adds no parameters.
 */
public class UnknownRecordCodec extends RecordCodec {
    @Override
    public void read(WmfRecord baseObject, BinaryReader reader, TimestampRecord stream) {
        // Example: a record of 7 words leaves 4 shorts to skip. A size of 3 or less gives a count
        // of zero or below, so nothing is read.
        long count = stream.getTimestamp() - 3;
        if (count > 0) {
            reader.readShorts((int) count);
        }
    }

    @Override
    public void write(WmfRecord baseObject, RecordWriter recordWriter) {
        // nothing is known of the record's parameters
    }
}
