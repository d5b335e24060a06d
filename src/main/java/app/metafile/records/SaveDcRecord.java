/*
 * Two-byte value record of type 263 that keeps the default replay behavior.
 */
package app.metafile.records;

public final class SaveDcRecord extends ShortRecordBase {
    @Override // io.records.Record
    public final int getRecordType() {
        return 263;
    }
}
