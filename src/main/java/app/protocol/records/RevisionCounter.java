package app.protocol.records;

/**
 * Holds one int revision, zero by default; no ordering is enforced.
 */
public class RevisionCounter extends RecordBase {
    private int revision;

    public final int getRevision() {
        return this.revision;
    }

    public final void setRevision(int i) {
        this.revision = i;
    }
}
