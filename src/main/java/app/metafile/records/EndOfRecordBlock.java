/*
 * Record with no payload whose only behavior of its own is reporting type 53.
 */
package app.metafile.records;

import io.records.EmptyRecord;

public final class EndOfRecordBlock extends EmptyRecord {
    @Override // io.records.Record
    public final int getRecordType() {
        return 53;
    }
}
