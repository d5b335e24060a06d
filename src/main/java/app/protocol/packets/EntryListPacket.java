package app.protocol.packets;

import app.fax.records.RecordBase;

public final class EntryListPacket extends TypedRecordRoot {
    private int count2;
    private RecordBase[] entries;

    public EntryListPacket(BaseRecord parseSource) {
        super(parseSource);
    }

    @Override
    public final int getKind() {
        return this.count2;
    }

    public final void setEntries(RecordBase[] recordBaseArr) {
        this.entries = recordBaseArr;
    }

    public final RecordBase[] getEntries() {
        return this.entries;
    }

    public final void setCount2(int i) {
        this.count2 = i;
    }
}
