/*
 * Holds one decoded name record: its six numeric fields and the decoded string. Only the name ID
 * and value have getters, and nothing is changed after construction.
 */
package app.font.table;

public class NameRecord {

    private long platformId, encodingId, languageId, nameId, length, offset;
    private String value;

    public NameRecord(long platformId, long encodingId, long languageId, long nameId, long length, long offset, String value) {
        this.platformId = platformId;
        this.encodingId = encodingId;
        this.languageId = languageId;
        this.nameId = nameId;
        this.length = length;
        this.offset = offset;
        this.value = value;
    }

    public long getNameId() {
        return nameId;
    }

    public String getValue() {
        return value;
    }
}
