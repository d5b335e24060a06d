package xfa.geometry;

import font.codec.ObjectDescriber;

/**
 * Value object holding a cell's size, column, row and hidden flag.
 */
public final class Cell {

    /**
     * Width and height.
     */
    private float width;
    private float height;
    /**
     * Column and row start at zero and are not range-checked; a cell is visible until
     * setHidden(true).
     */
    private int column;
    private boolean hidden;
    private int row;

    /**
     * Gets the width.
     */
    public float getWidth() {
        return this.width;
    }

    /**
     * Gets the height.
     */
    public float getHeight() {
        return this.height;
    }

    public final void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public final int getColumn() {
        return column;
    }

    public final boolean isHidden() {
        return hidden;
    }

    public final int getRow() {
        return row;
    }

    /**
     * Sets the column.
     */
    public void setColumn(int column) {
        this.column = column;
    }

    /**
     * Sets the row.
     */
    public void setRow(int row) {
        this.row = row;
    }

    /**
     * Sets the width.
     */
    public void setWidth(float width) {
        this.width = width;
    }

    /**
     * Sets the height.
     */
    public void setHeight(float height) {
        this.height = height;
    }

    @Override
    public String toString() {
        // Text comes from ObjectDescriber, based on this object's state.
        return ObjectDescriber.describe(this);
    }

}
