/*
 * Holds rendering state as five StateEntry slots plus a color value and a precision. Slots are
 * reached only through getEntry, which creates slots 1 to 4 on first use as copies of slot 0, and
 * the setters write into the slot they get back. initialize stores the precision, copies the color
 * into matrix and sets slot 0's flag; copy() duplicates the slots and the color for a separate
 * state.
 */
package app.pdf.graphics;

import a.a.a.x5.b.a.array.Copyable;
import app.convert.Disposable2;
import app.convert.ArgumentException;
import a.a.a.x5.b.a.paint.ColorValue;
import app.imaging.Matrix5;

public final class GraphicsState implements Copyable, Disposable2 {

    private StateEntry entry0;
    private StateEntry entry1;
    private StateEntry entry2;
    private StateEntry entry3;
    private StateEntry entry4;

    /**
     * Null until initialize, which copies the given color here and reuses this same object on
     * later calls.
     */
    public ColorValue matrix;
    public int precision = 4;

    private boolean initialized = false;


    /**
     * Slots 1 to 4 are created on first request as copies of slot 0, or of a blank entry if slot 0
     * is unset, so they inherit slot 0 as it was at that moment and later changes to slot 0 do not
     * reach them. Index 0 is replaced by a copy of itself on every call, so an entry 0 returned
     * earlier is no longer the one stored. Any index outside 0 to 4 returns null.
     */
    public final StateEntry getEntry(int index) {
        StateEntry e = entry0 != null ? entry0 : new StateEntry();
        switch (index) {
            case 0:
                entry0 = e.copy();
                return entry0;
            case 1:
                if (entry1 == null) {
                    entry1 = e.copy();
                }
                return entry1;
            case 2:
                if (entry2 == null) {
                    entry2 = e.copy();
                }
                return entry2;
            case 3:
                if (entry3 == null) {
                    entry3 = e.copy();
                }
                return entry3;
            case 4:
                if (entry4 == null) {
                    entry4 = e.copy();
                }
                return entry4;
            default:
                return null;
        }
    }

    @Override
    public final void dispose() {
        // empty
    }

    public final void initialize(int precision, ColorValue color, boolean flag) {
        initialized = true;
        this.precision = precision;
        // Reusing matrix through copyTo means any reference already taken from matrix sees the new
        // color.
        if (matrix == null) {
            matrix = color.copy();
        } else {
            color.copyTo(matrix);
        }
        getEntry(0).flag = flag;
    }


    public final void setBounds(ColorValue a, ColorValue b) {
        setBoundsAt(a.copy(), b.copy(), 0);
    }

    public final void setBoundsAt(ColorValue a, ColorValue b, int index) {
        // Each channel is compared on its low 8 bits, 0 to 255, and a must not exceed b on red,
        // green or blue; for example a red of 200 with b red of 100 throws before either color is
        // stored.
        if ((a.getRed() & 255) > (b.getRed() & 255) || (a.getGreen() & 255) > (b.getGreen() & 255) || (a.getBlue() & 255) > (b.getBlue() & 255)) {
            throw new ArgumentException();
        }

        a.copyTo(getEntry(index).colorValue);
        b.copyTo(getEntry(index).altColorValue);
    }


    public final void setBaseAt(Matrix5 brush, int brushIndex, int index) {
        getEntry(index).brush = brush;
        getEntry(index).brushIndex = brushIndex;
    }

    public final void setItems(Stop[] items) {
        setItemsAt(items, 0);
    }

    public final void setItemsAt(Stop[] items, int index) {
        getEntry(index).stops = items;
    }

    public final boolean isInitialized() {
        return initialized;
    }

    public final void resetTo(int precision) {
        initialize(precision, new ColorValue(), false);
    }

    @Override
    public final Object copy() {
        // Slots never created stay null in the copy, and initialized is not carried over, so the
        // new state reports isInitialized() as false.
        GraphicsState copy = new GraphicsState();
        copy.entry0 = entry0 != null ? entry0.copy() : null;
        copy.entry1 = entry1 != null ? entry1.copy() : null;
        copy.entry2 = entry2 != null ? entry2.copy() : null;
        copy.entry3 = entry3 != null ? entry3.copy() : null;
        copy.entry4 = entry4 != null ? entry4.copy() : null;
        copy.matrix = matrix != null ? matrix.copy() : null;
        copy.precision = precision;
        return copy;
    }

    public final class StateEntry {
        public int brushIndex;
        public boolean enabled;
        public int flags;
        public boolean active = false;
        public boolean visible = false;
        public float limit;
        public float weight;
        public Matrix5 brush;
        public Matrix5 altBrush;
        public Effect effect;
        public String label;
        public ColorValue colorValue = new ColorValue();
        public ColorValue altColorValue = new ColorValue();
        public Stop[] stops;
        public boolean flag;
        private GraphicsState state = GraphicsState.this;

        /**
         * colorValue and altColorValue are copied into fresh ColorValue objects, while brushes,
         * stops, effect and label are shared by reference. The new entry belongs to the same outer
         * GraphicsState as this one.
         */
        public final StateEntry copy() {
            StateEntry copy = state.new StateEntry();
            copy.brush = brush;
            copy.brushIndex = brushIndex;
            copy.altBrush = altBrush;
            copy.weight = weight;
            copy.limit = limit;
            copy.flags = flags;
            copy.label = label;
            copy.visible = visible;
            copy.active = active;
            this.colorValue.copyTo(copy.colorValue);
            this.altColorValue.copyTo(copy.altColorValue);
            copy.stops = stops;
            copy.flag = flag;
            copy.effect = effect;
            copy.enabled = enabled;
            return copy;
        }
    }

}
