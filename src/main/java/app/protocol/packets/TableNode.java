/*
 * Table record holding a ResponseFrame of cells and row and column counts; passes 94 when built
 * fresh. The setters are independent, so nothing ties the counts to the contents of cells; the
 * counts start at 0 and cells at null.
 */
package app.protocol.packets;

import app.protocol.records.ResponseFrame;

public final class TableNode extends SizedRecordBase {
    private ResponseFrame cells;
    private int rowCount;
    private int columnCount;

    public TableNode() {
        super(94);
    }
    public TableNode(BaseRecord other) {
        super(other);
    }
    public final ResponseFrame getCells() {
        return this.cells;
    }
    public final int getRowCount() {
        return this.rowCount;
    }
    public final int getColumnCount() {
        return this.columnCount;
    }
    public final void setCells(ResponseFrame c) {
        this.cells = c;
    }
    public final void setRowCount(int v) {
        this.rowCount = v;
    }
    public final void setColumnCount(int v) {
        this.columnCount = v;
    }
}
