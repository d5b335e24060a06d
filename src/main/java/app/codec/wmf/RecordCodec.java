/*
 * Contract for record codecs: read fills a record from a reader and uses the TimestampRecord for
 * its size, and write emits the record again.
 */
package app.codec.wmf;

import app.pdf.stream2.BinaryReader;
import app.pdf.stream2.RecordWriter;
import app.protocol.records.TimestampRecord;
import app.protocol.records.WmfRecord;

public abstract class RecordCodec {
    public abstract void read(WmfRecord wmfRecord, BinaryReader binaryReader, TimestampRecord timestampRecord);

    public abstract void write(WmfRecord wmfRecord, RecordWriter recordWriter);
}
