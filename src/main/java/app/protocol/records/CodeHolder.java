/*
 * Adds an int code, starting at 0, to the buffer point inherited from BufferHolder.
 */
package app.protocol.records;

public class CodeHolder extends BufferHolder {
    private int code;

    public final int getCode() {
        return this.code;
    }

    public final void setCode(int i) {
        this.code = i;
    }
}
