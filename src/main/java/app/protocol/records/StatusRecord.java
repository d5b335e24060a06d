/*
 * Holds an int id and two shorts, kind and mode, each starting at 0; ExtendedStatus adds one more
 * int on top.
 */
package app.protocol.records;

public class StatusRecord extends RecordBase {
    private int id;
    private short kind;
    private short mode;

    public final int getId() {
        return this.id;
    }

    public final short getKind() {
        return this.kind;
    }

    public final short getMode() {
        return this.mode;
    }

    public final void setId(int i) {
        this.id = i;
    }

    public final void setKind(short s) {
        this.kind = s;
    }

    public final void setMode(short s) {
        this.mode = s;
    }
}
