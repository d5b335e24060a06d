/*
 * Collects the tables and single values read for a drawing. Each table is a 1-based ObjectArray
 * that is set and read through plain accessors. Many tables also answer to second names, so
 * writers and readers using different names share one field. Text styles can be appended through
 * addTextStyle, which keeps its own count, grows the table by copying and feeds getSchemaHolder.
 * addValue and getSourceHolder pass a Transform2D through the extra field, and addBox and
 * getBinding do the same through frame.
 */
package model;

import app.imaging.FloatRect;
import app.model.Box;
import app.imaging.engine.graphics.internal.formats.model.TransformHolder;
import app.model.ModelValue;
import xfa.geometry.Record;
import xfa.geometry.Spacing;
import xmp.model2.SettingsNode;

public class DrawingData {

    private int width;
    private int height;
    /**
     * Starts as an empty rect; loadBuffer and setBounds store FloatRect.copy() of the argument.
     */
    private FloatRect buffer = new FloatRect();
    private ObjectArray<int[]> intArrays;
    private ObjectArray<ModelValue> markers;
    private ObjectArray<TextStyle> styles;
    private Box frame;
    private ObjectArray<ImageTransform> points;
    private ObjectArray<LineStyle> heads;
    private ObjectArray<SpecCapJoin> edges;
    private ObjectArray<IntPair> blocks;
    private ObjectArray<Spacing> fonts;
    private ObjectArray<Record> brushes;
    private ObjectArray<Record> pens;
    private ObjectArray<SettingsNode> fills;
    private ValueHolder extra;
    private Record background;
    private String label;
    private String name;
    private TextStyle selection;

    public final void setEdges(ObjectArray<SpecCapJoin> value) {
        this.edges = value;
    }

    public final ObjectArray<TextStyle> getStyles() {
        return styles;
    }

    public final void setHeads(ObjectArray<LineStyle> value) {
        this.heads = value;
    }

    public final ObjectArray<ModelValue> getMarkers() {
        return markers;
    }

    public final void setBlocks(ObjectArray<IntPair> value) {
        this.blocks = value;
    }

    public final ObjectArray<int[]> getIntArrays() {
        return intArrays;
    }

    public final void setFonts(ObjectArray<Spacing> value) {
        this.fonts = value;
    }

    public final ObjectArray<ImageTransform> getPoints() {
        return points;
    }

    public final void setBrushes(ObjectArray<Record> value) {
        this.brushes = value;
    }

    public final void setWidth(int width) {
        this.width = width;
    }

    public final void setExtra(ValueHolder value) {
        this.extra = value;
    }

    public final void setStyles(ObjectArray<TextStyle> value) {
        this.styles = value;
    }

    public final void setSelection(TextStyle value) {
        this.selection = value;
    }

    public final void loadBuffer(FloatRect buffer) {
        this.buffer = buffer.copy();
    }

    public final void setBackground(Record value) {
        this.background = value;
    }

    public final void setFrame(Box value) {
        this.frame = value;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final ObjectArray<SpecCapJoin> getEdges() {
        return edges;
    }

    public final void setPens(ObjectArray<Record> value) {
        this.pens = value;
    }

    public final ObjectArray<LineStyle> getHeads() {
        return heads;
    }

    public final void setFills(ObjectArray<SettingsNode> value) {
        this.fills = value;
    }

    public final ObjectArray<IntPair> getBlocks() {
        return blocks;
    }

    public final ObjectArray<Spacing> getFonts() {
        return fonts;
    }

    public final ObjectArray<Record> getBrushes() {
        return brushes;
    }

    public final ObjectArray<Record> getPens() {
        return pens;
    }

    public final ObjectArray<SettingsNode> getFills() {
        return fills;
    }

    public final Record getBackground() {
        return background;
    }

    public final Box getFrame() {
        return frame;
    }

    public final ValueHolder getExtra() {
        return extra;
    }

    public final void setHeight(int height) {
        this.height = height;
    }

    public final void setMarkers(ObjectArray<ModelValue> value) {
        this.markers = value;
    }

    public final void setLabel(String label) {
        this.label = label;
    }

    public final TextStyle getSelection() {
        return selection;
    }

    public final void setIntArrays(ObjectArray<int[]> value) {
        this.intArrays = value;
    }

    public final void setPoints(ObjectArray<ImageTransform> value) {
        this.points = value;
    }

    /**
     * Number of styles appended through addTextStyle, and the index that getSchemaHolder reads;
     * setStyles leaves it unchanged.
     */
    private int textStyleCount;

    /**
     * Appends a text style after those added before (1-based, as getTextStyles().get reads them),
     * growing the table when it is full.
     */
    public final void addTextStyle(TextStyle style) {
        // ObjectArray has no length, so the capacity is found by rewriting each index with its own
        // value until set throws a RuntimeException past the end; a table of 8 gives a capacity of
        // 8.
        int capacity = 0;
        if (styles != null) {
            while (true) {
                try {
                    styles.set(capacity + 1, styles.get(capacity + 1));
                    capacity++;
                } catch (RuntimeException full) {
                    break;
                }
            }
        }
        // Grows to double the capacity, with a minimum of 8, so the ninth style added to a full
        // table of 8 moves into a table of 16. Only entries 1 to textStyleCount are copied, so
        // entries stored above the count by other means are not carried over.
        if (styles == null || textStyleCount >= capacity) {
            ObjectArray<TextStyle> grown = new ObjectArray<>(TextStyle.class, Math.max(8, capacity * 2));
            for (int i = 1; i <= textStyleCount; i++) {
                grown.set(i, styles.get(i));
            }
            styles = grown;
        }
        // Pre-incrementing puts the first style at index 1, matching ObjectArray's 1-based
        // indexes.
        styles.set(++textStyleCount, style);
    }

    /** The field box (read back through getBinding). */
    public final void addBox(Box box) {
        setFrame(box);
    }

    public final Box getBinding() {
        return getFrame();
    }

    /** Keeps the transform read last (read back through getSourceHolder). */
    public final void addValue(TransformHolder holder) {
        // Wraps the holder's Transform2D in a new ValueHolder, replacing any earlier one.
        ValueHolder value = new ValueHolder();
        value.setValue(holder.getValue());
        setExtra(value);
    }

    /** The transform added last; an empty holder when none was. */
    public final ValueHolder getSourceHolder() {
        // The empty holder returned when none was added is not stored, so values set on it are
        // lost.
        return extra != null ? extra : new ValueHolder();
    }

    // The tables under the names the readers use.
    public final ObjectArray<ModelValue> getModelValues() { return getMarkers(); }
    public final ObjectArray<Spacing> getSpacings() { return getFonts(); }
    public final ObjectArray<TextStyle> getTextStyles() { return getStyles(); }
    public final ObjectArray<SpecCapJoin> getSpecCapJoins() { return getEdges(); }
    public final ObjectArray<LineStyle> getLineStyles() { return getHeads(); }
    public final ObjectArray<ImageTransform> getImageTransforms() { return getPoints(); }
    public final ObjectArray<IntPair> getIntPairs() { return getBlocks(); }
    public final ObjectArray<SettingsNode> getSettings() { return getFills(); }
    public final void setIntLists(ObjectArray<int[]> value) { setIntArrays(value); }
    public final void setBounds(FloatRect bounds) { loadBuffer(bounds); }
    // The tables that the record handlers fill (handle = store at index).
    public final ObjectArray<ImageTransform> getPointHandlers() { return getPoints(); }
    public final ObjectArray<LineStyle> getLineStyleHandlers() { return getHeads(); }
    public final ObjectArray<SpecCapJoin> getPairHandlers() { return getEdges(); }
    public final ObjectArray<int[]> getIntListHandlers() { return getIntArrays(); }
    public final ObjectArray<TextStyle> getTextStyleHandlers() { return getStyles(); }
    public final ObjectArray<ModelValue> getValueCodeHandlers() { return getMarkers(); }
    public final ObjectArray<Spacing> getSpacingHandlers() { return getFonts(); }
    /** The embedded-image records (the brushes table) that image commands name by handle. */
    public final ObjectArray<Record> getRecords() { return getBrushes(); }
    /** The text style added last through addTextStyle, which text commands draw with; an empty style when none was. */
    public final TextStyle getSchemaHolder() { return textStyleCount > 0 ? styles.get(textStyleCount) : new TextStyle(); }
    /** The record being read: a chunk handler sets a new background record before the reader fills it. */
    public final Record newRecord() { return getBackground(); }
}
