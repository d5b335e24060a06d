package app.fax.records;

import app.imaging.FloatPoint;
import app.imaging.Transform2D;

/**
 * Represents Table Record.
 *
 */
public final class TableRecord extends BaseRecord {

    /**
     * Depth, columns and rows accept any int, including zero and negatives.
     */
    private int depth;

    /**
     * Gets the depth of this table.
     *
     * @return Depth of this table.
     */
    public final int getDepth() {
        return depth;
    }

    private int columns;

    /**
     * Gets the number of columns in this table.
     *
     * @return The number of columns.
     */
    public final int getColumns() {
        return columns;
    }

    private int rows;

    /**
     * Gets the number of rows in this table.
     *
     * @return The number of rows.
     */
    public final int getRows() {
        return rows;
    }

    /**
     * Indices and items are stored by reference without copying; both are null until set.
     */
    private short []indices;

    /**
     * Get indices array.
     *
     * @return Indices array.
     */
    public final short []getIndices() {
        return indices;
    }

    private FloatPoint []items;

    /**
     * Gets the table items.
     *
     * @return The table items.
     */
    public final FloatPoint []getItems() {
        return items;
    }

    /**
     * The font transform is held by reference and is null until set.
     */
    private Transform2D font;

    /**
     * Gets font record.
     *
     * @return The font transform.
     */
    public final Transform2D getFont() {
        return font;
    }

    /**
     * Kept independent of items.length. No setter checks count, rows, columns or array lengths
     * against each other, so callers must keep them consistent.
     */
    private int count;

    /**
     * Gets number of elements in table, which
     * might be less than total.
     *
     * @return Number of elements in table, which
     *         might be less than total.
     */
    public final int getCount() {
        return count;
    }

    /**
     * Sets the depth of this table.
     *
     * @param value Depth of this table.
     */
    public final void setDepth(int value) {
        depth = value;
    }

    /**
     * Sets the number of columns in this table.
     *
     * @param value The number of columns.
     */
    public final void setColumns(int value) {
        columns = value;
    }

    /**
     * Sets the number of rows in this table.
     *
     * @param value The number of rows.
     */
    public final void setRows(int value) {
        rows = value;
    }

    /**
     * Sets the number of items.
     *
     * @param value The number of items.
     */
    public final void setCount(int value) {
        count = value;
    }

    /**
     * Sets the font transform.
     *
     * @param value The font transform.
     */
    public final void setFont(Transform2D value) {
        font = value;
    }

    /**
     * Sets the items.
     *
     * @param value The items.
     */
    public final void setItems(FloatPoint []value) {
        items = value;
    }

    /**
     * Sets the indices array.
     *
     * @param value Indices array.
     */
    public final void setIndices(short []value) {
        indices = value;
    }
    public TableRecord(RecordBase prototype) {
        super(prototype);
    }
}
