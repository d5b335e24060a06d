/*
 * Record whose kind is a settable field instead of being fixed at construction, plus an array of
 * entries held by reference.
 */
package app.protocol.packets;

import app.fax.records.RecordBase;

public final class EntryListPacket extends TypedRecordRoot {
    private int kind;
    private RecordBase[] entries;

    public EntryListPacket(BaseRecord parseSource) {
        super(parseSource);
    }

    @Override
    public final int getKind() {
        // Returns whatever setKind stored, which is zero until that call, in place of the base
        // record's kind.
        return this.kind;
    }

    public final void setEntries(RecordBase[] recordBaseArr) {
        // Stores the caller's array itself, so later edits to it show through getEntries.
        this.entries = recordBaseArr;
    }

    public final RecordBase[] getEntries() {
        return this.entries;
    }

    public final void setKind(int i) {
        this.kind = i;
    }
}
