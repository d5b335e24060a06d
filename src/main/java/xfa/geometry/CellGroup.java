/*
 * Stores a Cell array exactly as passed and returns that same reference.
 */
package xfa.geometry;

/**
 * Holds an array of cells.
 */
public class CellGroup implements Marker {

    private Cell[] cells;

    public final void setCells(Cell[] cells) {
        this.cells = cells;
    }

    public final Cell[] getCells() {
        return cells;
    }

}
