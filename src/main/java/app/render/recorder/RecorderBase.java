/*
 * Base for recorders that turn drawing calls into an indexed list of records and assign reusable
 * slots to registered objects. register gives each distinct object an index in first-seen order,
 * notes the record count at that moment, and has the subclass emit the object through drawObject.
 * flush walks the entries by start and by end, gives each live entry the lowest free slot, has the
 * subclass insert a state-change record when an entry ends, and then passes the slot table to
 * assignIndices. The origin fields hold the pen position that subclasses update after moves and
 * lines.
 */
package app.render.recorder;

import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.collections.GrowableList;
import a.a.a.x5.collections.HashDictionary;
import app.imaging.FigureGroup;
import app.imaging.IntPoint;
import app.imaging.IntRect;
import app.imaging.Transform2D;
import app.protocol.records.ResponseFrame;
import document.render.CopyableState;

import java.util.Comparator;

public abstract class RecorderBase {
    private int originX;
    private int originY;
    /**
     * Registered entries in registration order, so an entry's position equals its index.
     */
    private GrowableList<Entry> entries;
    /**
     * Maps each registered object to its index, so repeated register calls return the same index.
     */
    private HashDictionary<CopyableState, Integer> entryIndex;
    /**
     * Incremented once per new registration; reset leaves it unchanged.
     */
    private int registerCount;
    /**
     * Orders entries by end ascending and treats equal ends as ties; flush uses it to visit
     * entries in the order they end.
     */
    static final class OrderComparator implements Comparator {
        private OrderComparator() {
        }

        OrderComparator(byte reserved) {
            this();
        }
        public final int compare(Object object, Object object2) {
            Entry left = (Entry) object;
            Entry right = (Entry) object2;
            if (left.getEnd() < right.getEnd()) {
                return -1;
            } else if (left.getEnd() == right.getEnd()) {
                return 0;
            } else {
                return 1;
            }
        }
    }

    /**
     * A registered object with its index and the record positions where it starts and ends. start
     * is set by register from the record count, and end begins at -1.
     */
    static class Entry {
        private CopyableState target;
        private int index;
        private int start;
        private int end;

        public Entry(CopyableState target, int order) {
            this.target = target;
            this.index = order;
            this.start = -1;
            this.end = -1;
        }

        public final int getIndex() {
            return this.index;
        }

        public final void setStart(int start) {
            this.start = start;
        }

        public final int getStart() {
            return this.start;
        }

        public final CopyableState getTarget() {
            return this.target;
        }

        public final int getEnd() {
            return this.end;
        }
    }

    protected RecorderBase() {
        this.entries = new GrowableList();
        this.entryIndex = new HashDictionary();
        this.registerCount = 0;
    }

    private Entry entryAt(int index) {
        return this.entries.itemAt(index);
    }

    public abstract void setStrokeWidth(int pen);

    protected abstract void addStateChange(int recordIndex, int slot);

    protected final void setOrigin(int x, int y) {
        this.originX = x;
        this.originY = y;
    }

    protected final CopyableState getEntryTarget(int index) {
        return entryAt(index).getTarget();
    }

    /**
     * Returns the existing index for an object already registered, with no new record. Otherwise
     * the index is the entry count, so the first object gets 0 and the second gets 1. start is
     * recorded before drawObject runs, so it is the position of any record drawObject appends.
     */
    public int register(CopyableState target) {
        Integer[] resultOrder = {0};
        boolean found = this.entryIndex.tryGetValue(target, resultOrder);
        int existingOrder = resultOrder[0];
        if (found) {
            return existingOrder;
        }
        int i = this.entries.size();
        Entry entry = new Entry(target, i);
        entry.setStart(getCount());
        this.entries.append(entry);
        this.entryIndex.set(target, i);
        drawObject(target, i);
        this.registerCount++;
        return i;
    }

    /**
     * Converts both coordinates through ValueConverter.toIntByType and forwards them to
     * moveRelative.
     */
    public void moveTo(float x, float y) {
        moveRelative(ValueConverter.toIntByType(x, 13), ValueConverter.toIntByType(y, 13));
    }

    public abstract void renderLayer(FigureGroup figureGroup);

    public abstract void addTextureFill(Transform2D transform2D);

    protected final void setOriginFrom(IntPoint pt) {
        this.originX = pt.getX();
        this.originY = pt.getY();
    }

    public abstract void drawNinePatch(ResponseFrame renderFrame, IntRect dest, IntRect source);

    public abstract void drawObject(Object pen, int code);

    public abstract void drawText(String text, IntPoint point, float fontSizeOrLabel55);

    protected abstract void assignIndices(int[] indexSet);

    public abstract boolean loadImage(byte[] renderData, IntRect region);

    public abstract int getCount();

    public void flush() {
        // One slot per registration index; the extra element leaves room for slot numbers up to
        // the entry count.
        int[] remapped = new int[this.entries.size() + 1];
        GrowableList<Entry> sorted = new GrowableList<>();
        sorted.addAll(this.entries);
        OrderComparator comparator = new OrderComparator((byte) 0);
        sorted.sort(comparator);
        int capacity = this.entries.size() + 1;
        // Slot occupancy table. The merge pass below starts searching at slot 1, not 0.
        Entry[] occupancy = new Entry[capacity];
        int originIndex = 0;
        int finishIndex = 0;
        int stateIndex = 0;
        // Merges the two orders. While the next entry to start begins before the next one ends, it
        // takes the lowest free slot. Otherwise the ending entry's slot is freed and a
        // state-change record is inserted at its end position.
        while (originIndex < this.entries.size() && finishIndex < sorted.size()) {
            Entry origin = entryAt(originIndex);
            Entry finish = sorted.itemAt(finishIndex);
            if (origin.getStart() < finish.getEnd()) {
                originIndex++;
                int j = 1;
                while (true) {
                    if (j >= capacity) {
                        break;
                    } else if (occupancy[j] == null) {
                        occupancy[j] = origin;
                        remapped[origin.getIndex()] = j;
                        break;
                    } else {
                        j++;
                    }
                }
            } else {
                int j2 = 1;
                while (true) {
                    if (j2 >= capacity) {
                        break;
                    } else if (occupancy[j2] != finish) {
                        j2++;
                    } else {
                        // stateIndex counts earlier insertions, each of which shifted later
                        // records by one, so end plus stateIndex is the end position in the
                        // current list. With two insertions already made, an entry ending at 10
                        // gets its record at 12.
                        addStateChange(finish.getEnd() + stateIndex, finish.getIndex());
                        occupancy[j2] = null;
                        stateIndex++;
                        break;
                    }
                }
                finishIndex++;
            }
        }
        // Entries that are still unplaced once the end order runs out get slots here; this pass
        // searches from slot 0.
        while (originIndex < this.entries.size()) {
            Entry set = entryAt(originIndex);
            int j3 = 0;
            while (true) {
                if (j3 >= capacity) {
                    break;
                } else if (occupancy[j3] == null) {
                    occupancy[j3] = set;
                    remapped[set.getIndex()] = j3;
                    break;
                } else {
                    j3++;
                }
            }
            originIndex++;
        }
        // Any remaining ends release their slots and get state-change records in the same way.
        while (finishIndex < this.entries.size()) {
            Entry cleared = sorted.itemAt(finishIndex);
            int j4 = 0;
            while (true) {
                if (j4 >= capacity) {
                    break;
                } else if (occupancy[j4] == cleared) {
                    addStateChange(cleared.getEnd() + stateIndex, cleared.getIndex());
                    occupancy[j4] = null;
                    stateIndex++;
                    break;
                } else {
                    j4++;
                }
            }
            finishIndex++;
        }
        assignIndices(remapped);
    }

    public int getOriginX() {
        return this.originX;
    }

    public int getOriginY() {
        return this.originY;
    }

    public int getRegisterCount() {
        return this.registerCount;
    }

    /**
     * Clears the entries, the index map and the origin, but keeps registerCount.
     */
    public void reset() {
        this.entries = new GrowableList<>();
        this.entryIndex = new HashDictionary<>();
        this.originX = 0;
        this.originY = 0;
    }

    /**
     * Converts both coordinates the same way as moveTo and forwards them to lineRelative.
     */
    public void lineTo(float x, float y) {
        lineRelative(ValueConverter.toIntByType(x, 13), ValueConverter.toIntByType(y, 13));
    }

    public abstract void setFlag(int id);

    public abstract void pushState();

    public abstract void popState();

    public abstract void setAlpha(int alpha);

    public abstract void setMatrixOp(int op);

    public abstract void moveRelative(int x, int y);

    public abstract void clearClip();

    public abstract void setLayer(int layer);

    public abstract void lineRelative(int x, int y);

}
