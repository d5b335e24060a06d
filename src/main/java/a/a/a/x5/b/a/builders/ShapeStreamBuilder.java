/*
 * Builds a node tree from a stream of calls. Fill records become entries of the registered header,
 * style records become typed children that are pushed on a stack, and each writer node collects a
 * source, a target and a handler before it is appended to the current container. That container is
 * the pending settings group if one is set, and otherwise the top of the stack. Most methods first
 * flush any open writer, so a writer lands in whichever container is current when the next
 * structural call arrives.
 */
package a.a.a.x5.b.a.builders;

import xfa.geometry.Box;
import xfa.geometry.CellGroup;
import xfa.geometry.FieldInfo;
import xfa.geometry.Margins;
import xfa.geometry.Record;
import app.imaging.FloatRect;
import app.imaging.Transform2D;
import app.engine.drawing.ColorTransformCache;
import a.a.a.x5.b.a.convert.ValueConverter;
import model.Shape2;
import model.StyleRecord;
import app.collections.ObjectStack;
import xmp.model2.DocumentNode;
import xmp.model2.ParentNode;
import xmp.model2.PropertyHolder;
import xmp.model2.ResourceNode;
import xmp.model2.SettingsNode;
import xmp.model2.SettingsRecord;
import xmp.model2.TypedNode;
import app.model.Frame;
import app.model.Sample;

public class ShapeStreamBuilder {
    private final PropertyHolder header;
    private final ObjectStack stack;
    private final ColorTransformCache context;
    private ResourceNode currentWriter;
    /**
     * While set, this group takes precedence over the stack as the container for flushed writers,
     * until takeGroup clears it.
     */
    private SettingsNode pendingGroup;
    private TypedNode currentShape;
    private Frame pendingPaint;
    private Sample pendingFill;
    private SettingsRecord currentItem;

    public ShapeStreamBuilder(ColorTransformCache context) {
        this.context = context;
        this.header = context.register(new PropertyHolder());
        this.stack = new ObjectStack();
    }

    /**
     * Returns null when no group is pending and the stack is empty, so a writer flushed at that
     * point has nowhere to go.
     */
    private ParentNode currentContainer() {
        var currentGroup = pendingGroup;
        if (currentGroup != null)
            return currentGroup;
        if (this.stack.size() == 0)
            return null;
        return ValueConverter.coerce(this.stack.peek(), ParentNode.class);
    }

    /**
     * Appends the open writer at most once and then forgets it, so repeated flushes are harmless.
     */
    private void flushWriter() {
        if (this.currentWriter == null)
            return;
        currentContainer().getChildren().addItem(this.currentWriter);
        this.currentWriter = null;
    }

    public final PropertyHolder getHeader() {
        flushWriter();
        return this.header;
    }

    public final void addShapeAttributes(StyleRecord attributes) {
        flushWriter();
        var info = new TypedNode();
        info.setLabel(attributes.getName());
        // Keeps only the low 16 bits of the count; for example, 70000 (0x11170) is stored as 4464
        // (0x1170).
        info.setFlags(attributes.getCount() & 0xffff);
        info.setTimestamp(attributes.getOffset());
        info.setEnabled(attributes.isVisible());
        // Needs a prior addFillRecord, which sets currentItem; clearShape resets it to null.
        this.currentItem.getChildren().addItem(info);
        this.currentShape = (TypedNode) this.currentItem.getChildren().getItem(this.currentItem.getChildren().size() - 1);
        // The pushed node becomes the container for later writers when no group is pending;
        // resetPath pops it.
        this.stack.push(this.currentShape);
    }

    public final void addFillRecord(Shape2 record) {
        flushWriter();
        var item = new SettingsRecord();
        item.setOffset(record.getTimestamp());
        item.setSettings(record.getBuffer());
        item.setCount(record.getKind() & 0xffff);
        item.setScale(record.getScaleX());
        item.setRatio(record.getScaleY());
        this.header.getEntries().addItem(item);
        this.currentItem = (SettingsRecord) this.header.getEntries().getItem(this.header.getEntries().size() - 1);
    }

    /**
     * Needs an open writer whose source has already been set by setFont or addTextCommand.
     */
    public final void addElement(Transform2D matrix) {
        this.currentWriter.getSource().setInfo(matrix);
    }

    public final void setGroup(FloatRect bounds) {
        flushWriter();
        var group = new SettingsNode();
        group.setSettings(bounds);
        // Stored as pending rather than added anywhere; the caller collects it with takeGroup.
        this.pendingGroup = this.context.register(group);
    }

    /**
     * This and the next three commands only set the handler of the writer opened by startWriter
     * and do not flush it.
     */
    public final void addPaintCommand(Box block) {
        this.currentWriter.setHandler(block);
    }

    public final void addStrokeCommand(Record image) {
        this.currentWriter.setHandler(image);
    }

    public final void addFillCommand(CellGroup group) {
        this.currentWriter.setHandler(group);
    }

    public final void addClipCommand(Margins margins) {
        this.currentWriter.setHandler(margins);
    }

    public final void addTextCommand(FieldInfo text) {
        // With no writer open, a new one is started from the last paint and fill; they are read
        // before startWriter clears them, so only the first such text command gets them.
        if (this.currentWriter == null) {
            var paint = this.pendingPaint;
            var fill = this.pendingFill;
            startWriter();
            this.currentWriter.setSource(paint);
            this.currentWriter.setTarget(fill);
        }
        this.currentWriter.setHandler(text);
        // Text always closes its writer immediately, so each text command yields its own writer
        // node.
        flushWriter();
    }

    /**
     * Also remembered for a later writer that addTextCommand opens, and requires an open writer
     * now.
     */
    public final void setFont(Frame paint) {
        this.pendingPaint = paint;
        this.currentWriter.setSource(paint);
    }

    public final void setMatrix(Sample fill) {
        this.pendingFill = fill;
        this.currentWriter.setTarget(fill);
    }

    public final void clearShape() {
        flushWriter();
        // Later shape attributes need a new fill record before they can be added.
        this.currentItem = null;
    }

    public final void addGroupRecord(FloatRect settings) {
        flushWriter();
        var node = new DocumentNode();
        node.setSettings(settings);
        currentContainer().getChildren().addItem(node);
        // Pushing the added node makes it the container for later writers and groups until
        // resetRecords pops it.
        this.stack.push((DocumentNode) currentContainer().getChildren().getItem(currentContainer().getChildren().size() - 1));
    }

    public final SettingsNode takeGroup() {
        flushWriter();
        var group = this.pendingGroup;
        this.pendingGroup = null;
        return group;
    }

    /**
     * Pops the entry that addShapeAttributes pushed; the pops must match the pushes in order.
     */
    public final void resetPath() {
        flushWriter();
        this.currentShape = null;
        this.stack.pop();
    }

    public final void resetRecords() {
        flushWriter();
        this.stack.pop();
    }

    /**
     * Flushes the previous writer first, so the writers of consecutive elements never merge.
     */
    public final void startWriter() {
        flushWriter();
        this.currentWriter = new ResourceNode();
        this.pendingFill = null;
        this.pendingPaint = null;
    }

    // The names the CMX chunk readers use.
    public final void storeStyleRecord(StyleRecord attributes) { addShapeAttributes(attributes); }
    public final void setTransform(Transform2D matrix) { addElement(matrix); }
    /** Begin procedure: its bounds start the group that getNode takes. */
    public final void storeRect(FloatRect bounds) { setGroup(bounds); }
    /** Begin group: a group record that stays open until endProfile. */
    public final void storeRectValue(FloatRect settings) { addGroupRecord(settings); }
    public final void storeBox(Box block) { addPaintCommand(block); }
    public final void storeRecord(Record image) { addStrokeCommand(image); }
    public final void storeCellGroup(CellGroup group) { addFillCommand(group); }
    public final void storeMargins(Margins margins) { addClipCommand(margins); }
    public final void storeFieldInfo(FieldInfo text) { addTextCommand(text); }
    public final void addFrame(Frame paint) { setFont(paint); }
    public final void addSample(Sample fill) { setMatrix(fill); }
    public final SettingsNode getNode() { return takeGroup(); }
    public final void prepareElement() { startWriter(); }
    /** End layer. */
    public final void endStyle() { resetPath(); }
    /** End group. */
    public final void endProfile() { resetRecords(); }
    /** End page. */
    public final void endShape() { clearShape(); }
}
