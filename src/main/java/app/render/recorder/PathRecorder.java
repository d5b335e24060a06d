/*
 * Records drawing calls as protocol records in a DocumentContext list, which buildCommands wraps
 * into an EmfDocument. Most calls append one record. reset seeds the list with a header record
 * that shares the FileHeader built in the constructor, followed by default mode records, and
 * buildCommands later patches that header with the record and register counts. Objects registered
 * through the base class are emitted by drawObject. flush appends closing records before the base
 * class inserts state-change records and remaps operand indices. The current origin, the last
 * font-like selection and the layer bounds are state shared between the drawing methods.
 */
package app.render.recorder;

import a.a.a.x5.b.a.array.MathOps;
import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.b.a.paint.FloatSize;
import image.region.RegionMath;
import a.a.a.x5.image.PngImage;
import a.a.a.x5.model.Header;
import a.a.a.x5.model.Shape2;
import a.a.a.x5.model.Tag;
import app.render.arc.ArcMath;
import app.render.shape2.ShapeFactory;
import app.render.shape2.ShapeResolver;
import app.fax.records.AlphaRecord;
import a.a.a.x5.model.Bytes;
import app.fax.records.FlagSetA;
import app.lib.graphics.imaging.records.SingleRefRecord;
import app.fax.records.PairMatrixRecord;
import app.fax.records.RecordBase;
import app.fax.records.FlagSetB;
import app.fax.records.ModeRecord;
import app.fax.tasks.Node2;
import app.geometry.util.GeometryUtil;
import app.image.AffineUtil;
import app.image.state.RenderState;
import app.imaging.FigureGroup;
import app.imaging.FloatRect;
import app.imaging.IntPoint;
import app.imaging.IntRect;
import app.imaging.IntSize;
import app.imaging.RasterImage;
import app.imaging.Transform2D;
import app.io.files.ByteArraySource;
import app.io.files.Stream;
import app.path.PathBuilder;
import app.path.PathIndexes;
import app.protocol.packets.ArrayRecordA;
import app.protocol.packets.BaseRecord;
import app.protocol.packets.ButtonNode;
import app.protocol.packets.ColorNode;
import app.protocol.packets.CountPacket;
import app.protocol.packets.CountRecordA;
import app.protocol.packets.CountRecordD;
import app.protocol.packets.CountRecordE;
import app.protocol.packets.CountRecordF;
import app.protocol.packets.CountRecordH;
import app.protocol.packets.CountRecordI;
import app.protocol.packets.DualTablePacket;
import app.protocol.packets.EntryListPacket;
import app.protocol.packets.ShortPairListRecord;
import app.protocol.packets.FooterNode;
import app.protocol.packets.FrameNode;
import app.protocol.packets.GroupNode;
import app.protocol.packets.IntArrayPacket;
import app.protocol.packets.MatrixNode;
import app.protocol.packets.NamedPayloadPacket;
import app.protocol.packets.BufferRecord;
import app.protocol.packets.ObjectRecordB;
import app.protocol.packets.SizeRecord;
import app.protocol.packets.RestoreStateRecord;
import app.protocol.packets.RootNode;
import app.protocol.packets.RootNodeBase;
import app.protocol.packets.SaveStateRecord;
import app.protocol.packets.SimpleBufferPacket;
import app.protocol.packets.SizedRecordBase;
import app.protocol.packets.SizedRecordBaseF;
import app.protocol.packets.SpriteNode;
import app.protocol.packets.TableArray2Packet;
import app.protocol.packets.TableArray3Packet;
import app.protocol.packets.TableArrayPacket;
import app.protocol.packets.TableNode;
import app.protocol.packets.TableOnlyPacket;
import app.protocol.packets.TableRecordA;
import app.protocol.packets.TableRecordB;
import app.protocol.packets.TableRecordE;
import app.protocol.packets.TagNode;
import app.protocol.packets.DibRecord;
import app.protocol.packets.TransformNodeBase;
import app.protocol.packets.ValuePacket;
import app.protocol.records.ResponseFrame;
import document.render.CopyableState;
import document.render.DocumentContext;
import document.render.EmfDocument;
import xmp.model.Accessor;
import xmp.model.ArrayDescriptor;
import xmp.model.BoxHeader;
import xmp.model.BoxWriter;
import xmp.model.Descriptor;
import xmp.model.EntryRecord;
import xmp.model.FileHeader;
import xmp.model.IndexEntry;
import xmp.model.PropertyList;

public class PathRecorder extends RecorderBase {
    /**
     * Ordered record list. Index 0 holds the header record placed by reset, which buildCommands
     * casts back and patches.
     */
    private DocumentContext commands;
    /**
     * Id from the last setFlag call whose entry is a Descriptor; drawText uses that entry as its
     * font, and reset restores a fixed starting value.
     */
    private int savedId;
    private Listener listener;
    /**
     * Integer bounds of the last rendered layer, set by renderLayer and written into each save and
     * restore record.
     */
    private IntRect bounds;
    /**
     * Counter whose low byte tags each bitmap record; reset does not clear it, so numbering
     * continues across resets and wraps within the byte.
     */
    private int version;
    /**
     * Set once loadImage has inserted its setup packet; flush then appends a matching closing
     * packet, and reset clears it.
     */
    private boolean pending;
    /**
     * Header shared by every bitmap Tag and by the setup ModeRecord, so all of them refer to this
     * one instance.
     */
    private final Header paint;
    /**
     * Header data built in the constructor; reset attaches it to the first record of each new
     * list.
     */
    private FileHeader state;

    /**
     * Callback base for direction changes; this class only stores and returns the listener and
     * never invokes it.
     */
    public abstract static class Listener extends Node2 {
        public abstract void onDirectionChanged(float drawMode);

        /** Sets the listener's value: reported as a direction change. */
        public void setValue(float value) {
            onDirectionChanged(value);
        }
    }

    /**
     * The region scaled from sourceSize to targetSize goes to the primary buffer and the unscaled
     * region to the secondary buffer. reset() runs last because it reads state to build the header
     * record; run before state is assigned, the header would get null.
     */
    public PathRecorder(IntRect region, IntSize sourceSize, IntSize targetSize) {
        this.bounds = new IntRect();
        this.version = 0;
        this.pending = false;
        Header value = new Header();
        this.paint = value;
        value.setFlags(1);
        this.paint.setMagic(900097);
        FileHeader value2 = new FileHeader();
        IntRect scaled = RegionMath.scaleRegion(region, sourceSize, targetSize);
        value2.copyPrimaryBufferTo(scaled);
        value2.copySecondaryBufferTo(region);
        value2.copyFirstTableTo(sourceSize);
        value2.copySecondTableTo(targetSize);
        value2.setMagic(1179469088);
        this.state = value2;
        reset();
    }

    /**
     * Results come back through single-element arrays. The box starts at the current origin, so it
     * contains the pen position, and an empty array yields a zero-size box at the origin. Example:
     * origin (0,0) with points (5,3) and (-2,7) gives min (-2,0) and max (5,7).
     */
    private void computeBounds(IntPoint[] items, int[] resultMinX, int[] resultMinY, int[] resultMaxX, int[] resultMaxY) {
        int tmpOriginX = getOriginX();
        resultMinX[0] = tmpOriginX;
        int tmpOriginY = getOriginY();
        resultMinY[0] = tmpOriginY;
        resultMaxX[0] = tmpOriginX;
        resultMaxY[0] = tmpOriginY;
        for (int i = 0; i < items.length; i++) {
            IntPoint t = items[i];
            int x = t.getX();
            if (resultMinX[0] > x) {
                resultMinX[0] = t.getX();
            } else if (resultMaxX[0] < t.getX()) {
                resultMaxX[0] = t.getX();
            }
            int y = t.getY();
            if (resultMinY[0] > y) {
                resultMinY[0] = t.getY();
            } else if (resultMaxY[0] < t.getY()) {
                resultMaxY[0] = t.getY();
            }
        }
    }

    /**
     * Accepts only data that opens as a PngImage; any other image returns false with nothing
     * appended. The image and stream are disposed in finally, before the records are built, so
     * only the bounds read beforehand are used afterwards. On success it appends one
     * EntryListPacket holding the bitmap style, a placement record and a flag set, then advances
     * version.
     */
    private boolean appendBitmap(byte[] renderData, IntRect region) {
        IntRect intRect = null;
        RasterImage rasterImage = null;
        Stream instance;
        instance = new ByteArraySource(renderData);
        try {
           rasterImage = RasterImage.openStreamAtStart(instance);
           if (ValueConverter.isInstanceOfType(rasterImage, PngImage.class)) {
               intRect = rasterImage.getBounds();
           } else {
               return false;
           }
        } finally {
            if (rasterImage != null) {
                rasterImage.dispose();
            }
            instance.dispose();
        }
        Bytes instance2 = new Bytes();
        instance2.setPayload(renderData);
        Shape2 instance3 = new Shape2();
        instance3.setCount(1);
        instance3.setFill(instance2);
        // The third value is width shifted left by 2, that is width × 4: a 10-pixel-wide image
        // gives 40.
        instance3.setX(intRect.height());
        instance3.setOrder(intRect.width());
        instance3.setRadius(intRect.width() << 2);
        instance3.setY(0);
        Tag instance4 = new Tag();
        instance4.setKind(1);
        instance4.setContent(instance3);
        instance4.setPaint(paint);
        AlphaRecord changeFlagValue = new AlphaRecord(new RecordBase());
        changeFlagValue.setStyle(instance4);
        // Only the low byte of version is kept, so version 257 is stored as 1.
        changeFlagValue.setLowByte((byte) this.version);
        // Clears bits 8 through 14 (mask 0x7F00), then the next line sets bits 8 and 10 (0x500),
        // leaving the other flag bits as the record had them.
        changeFlagValue.setFlags((short) (changeFlagValue.getFlags() & (~32512)));
        changeFlagValue.setFlags((short) (changeFlagValue.getFlags() | 1280));
        PairMatrixRecord changeFlagValue2 = new PairMatrixRecord(new RecordBase());
        changeFlagValue2.setFlag(14, true);
        changeFlagValue2.setWidth(-1);
        // Left holds the destination region and right holds the image's pixel bounds.
        changeFlagValue2.copyIntoLeft(FloatRect.fromIntRect(region));
        changeFlagValue2.copyIntoRight(FloatRect.fromIntRect(intRect));
        changeFlagValue2.setHeight(2);
        changeFlagValue2.setLowByte((byte) this.version);
        EntryListPacket changeFlagValue3 = new EntryListPacket(new BaseRecord());
        changeFlagValue3.setType(70);
        changeFlagValue3.setKind(726027589);
        RecordBase[] entryArr = {changeFlagValue, changeFlagValue2, new FlagSetB(new RecordBase())};
        changeFlagValue3.setEntries(entryArr);
        // Appended after the existing records; loadImage may then insert its setup packet ahead of
        // it at index 1.
        this.commands.addRecord(changeFlagValue3);
        this.version++;
        return true;
    }

    @Override
    public void setStrokeWidth(int pen) {
        CountRecordF m = new CountRecordF();
        m.setTextColor(pen);
        append(m);
    }

    @Override
    protected final void addStateChange(int index, int slot) {
        SingleRefRecord recordAddCB = new SingleRefRecord();
        recordAddCB.setState(slot);
        this.commands.insertRecord(index, recordAddCB);
    }

    public Listener getListener() {
        return this.listener;
    }

    public void setFillColor(int color) {
        CountRecordH recordAddP = new CountRecordH();
        recordAddP.setArcDirection(color);
        append(recordAddP);
    }

    public void addStyledText(int columns, ResponseFrame renderFrame, int brush) {
        TableNode textRecord = new TableNode();
        textRecord.setColumnCount(columns);
        textRecord.setCells(renderFrame);
        textRecord.setRowCount(brush);
        append(textRecord);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Null and identity transforms write nothing. Mode 1 records a count of 3 and every other mode
     * records 2.
     */
    public void drawTexture(Transform2D transform, int mode) {
        if (transform == null || AffineUtil.isIdentity(transform)) {
            return;
        }
        CountPacket instance = new CountPacket();
        instance.setExtent(AffineUtil.copy(transform));
        instance.setCount(mode == 1 ? 3 : 2);
        append(instance);
    }

    public void addClip(IntRect clip) {
        SimpleBufferPacket instance = new SimpleBufferPacket();
        instance.copyBufferTo(clip);
        append(instance);
    }

    /**
     * ArcMath.arcPoints fills the start and end points through single-element arrays, and these
     * are copied back into the local points. Unlike drawArc, this method leaves the origin
     * unchanged.
     */
    public void drawLine(IntRect region, float weightX, float weightY) {
        IntPoint instance = new IntPoint();
        IntPoint instance2 = new IntPoint();
        IntPoint[] items = {instance};
        IntPoint[] resultEnd = {instance2};
        ArcMath.arcPoints(region, weightX, weightY, items, resultEnd);
        items[0].copyTo(instance);
        resultEnd[0].copyTo(instance2);
        FrameNode instance3 = new FrameNode();
        instance3.copyTransformTo(region);
        instance3.copyTopTextTo(instance);
        instance3.copyBottomTextTo(instance2);
        append(instance3);
    }

    public void addTransform(IndexEntry entry, int index) {
        ButtonNode buttonNode = new ButtonNode();
        buttonNode.setListener(entry);
        buttonNode.setState(index);
        append(buttonNode);
    }

    public void addShape(Descriptor descriptor, int index) {
        TableRecordA record = new TableRecordA();
        record.setHandle(descriptor);
        record.setCount(index);
        append(record);
    }

    /**
     * ArrayDescriptor accessors become a TableRecordB. Every other accessor is coerced to
     * PropertyList and becomes an ObjectRecordB, whatever its actual type.
     */
    public void addPathOp(Accessor pe, int kind) {
        SizedRecordBase sizedRecord;
        if (ValueConverter.isInstanceOfType(pe, ArrayDescriptor.class)) {
            TableRecordB record = new TableRecordB();
            sizedRecord = record;
            record.setHandle(ValueConverter.coerce(pe, ArrayDescriptor.class));
            record.setCount(kind);
        } else {
            ObjectRecordB node = new ObjectRecordB();
            sizedRecord = node;
            node.setList(ValueConverter.coerce(pe, PropertyList.class));
            node.setIndex(kind);
        }
        append(sizedRecord);
    }

    /**
     * Single sink for appended records. getCount reflects each call at once, which register relies
     * on to note where an entry's record starts.
     */
    public void append(BaseRecord record) {
        this.commands.addRecord(record);
    }

    /**
     * Null or empty point arrays write nothing. An empty bounds is filled from the points in
     * place, so the caller's rectangle changes too, while the record gets a copy.
     */
    public void addPolygonClip(IntPoint[] points, IntRect bounds) {
        if (points == null || points.length == 0) {
            return;
        }
        if (bounds.isEmpty()) {
            GeometryUtil.boundsOfPoints(points).copyTo(bounds);
        }
        BaseRecord record;
        // 16-bit coordinates when the bounds fit, 32-bit otherwise
        if (-32768 <= bounds.x() && bounds.right() <= 32767 && -32768 <= bounds.y() && bounds.bottom() <= 32767) {
            TableArray2Packet record2 = new TableArray2Packet();
            record = record2;
            record2.setTables(points);
            record2.copyBufferTo(bounds.copy());
        } else {
            TableArrayPacket record3 = new TableArrayPacket();
            record = record3;
            record3.setTables(points);
            record3.copyBufferTo(bounds.copy());
        }
        append(record);
    }

    /**
     * Only the outer array is checked. bounds must be non-null and is stored as a copy.
     */
    public void addPolygons(IntPoint[][] points, IntRect bounds) {
        if (points == null || points.length == 0) {
            return;
        }
        BufferRecord polygonsPacket = new BufferRecord();
        polygonsPacket.setPolygons(points);
        polygonsPacket.setBounds(bounds.copy());
        append(polygonsPacket);
    }

    /**
     * Patches the header at index 0 with the current record count and the register count plus one,
     * then wraps the header and the list in an EmfDocument. The counts cover only the records
     * present now, so records added later are not reflected in them.
     */
    public EmfDocument buildCommands() {
        NamedPayloadPacket t = (NamedPayloadPacket) this.commands.recordAt(0);
        t.getKeyRef().setFlags(this.commands.size());
        t.getKeyRef().setRegisterCount((short) (getRegisterCount() + 1));
        EmfDocument streamItem = new EmfDocument();
        streamItem.setSource((NamedPayloadPacket) this.commands.recordAt(0));
        streamItem.setDefaults(this.commands);
        return streamItem;
    }

    /**
     * Computes its endpoints the same way as drawLine, but the end point becomes the new origin,
     * so a later polygon fill's bounds start from there.
     */
    public void drawArc(IntRect region, float weightX, float weightY) {
        IntPoint instance = new IntPoint();
        IntPoint instance2 = new IntPoint();
        IntPoint[] items = {instance};
        IntPoint[] resultEnd = {instance2};
        ArcMath.arcPoints(region, weightX, weightY, items, resultEnd);
        items[0].copyTo(instance);
        resultEnd[0].copyTo(instance2);
        DualTablePacket instance3 = new DualTablePacket();
        instance3.copyBufferTo(region);
        instance3.copyFirstTableTo(instance);
        instance3.copySecondTableTo(instance2);
        append(instance3);
        setOriginFrom(instance2);
    }

    /**
     * Needs at least one point, because the last point becomes the origin. The bounds include the
     * origin from before the call: origin (0,0) with points (5,3) and (-2,7) gives the rectangle
     * (-2,0) with width 7 and height 7. Boxes within the signed 16-bit range use
     * ShortPairListRecord, and others use MatrixNode.
     */
    public void addPolygonFill(IntPoint[] points) {
        int[] minX = {0};
        int[] minY = {0};
        int[] maxX = {0};
        int[] maxY = {0};
        computeBounds(points, minX, minY, maxX, maxY);
        int tlX = minX[0];
        int tlY = minY[0];
        int brX = maxX[0];
        int brY = maxY[0];
        BaseRecord record;
        if (-32768 <= tlX && brX <= 32767 && -32768 <= tlY && brY <= 32767) {
            ShortPairListRecord polygonFillRecord = new ShortPairListRecord();
            record = polygonFillRecord;
            polygonFillRecord.setPoints(points);
            polygonFillRecord.setBounds(new IntRect(tlX, tlY, brX - tlX, brY - tlY));
        } else {
            MatrixNode polygonFillXform = new MatrixNode();
            record = polygonFillXform;
            polygonFillXform.setCells(points);
            polygonFillXform.copyTransformTo(new IntRect(tlX, tlY, brX - tlX, brY - tlY));
        }
        append(record);
        setOriginFrom(points[points.length - 1]);
    }

    /**
     * Makes the same 16-bit or 32-bit choice as addPolygonClip. Here an empty bounds is replaced
     * only locally, so the caller's rectangle is untouched, and bounds is passed without copying.
     */
    public void addPolygonStroke(IntPoint[] points, IntRect bounds) {
        if (points == null || points.length == 0) {
            return;
        }
        if (bounds.isEmpty()) {
            bounds = GeometryUtil.boundsOfPoints(points);
        }
        BaseRecord record;
        if (-32768 <= bounds.x() && bounds.right() <= 32767 && -32768 <= bounds.y() && bounds.bottom() <= 32767) {
            ArrayRecordA record2 = new ArrayRecordA();
            record = record2;
            record2.setItems(points);
            record2.copyBuffer(bounds);
        } else {
            TableArray3Packet record3 = new TableArray3Packet();
            record = record3;
            record3.setTables(points);
            record3.copyBufferTo(bounds);
        }
        append(record);
    }

    /**
     * Stores the same endpoints as drawLine in a GroupNode, and the origin stays where it was.
     */
    public void drawQuad(IntRect region, float weightX, float weightY) {
        IntPoint instance = new IntPoint();
        IntPoint instance2 = new IntPoint();
        IntPoint[] items = {instance};
        IntPoint[] resultEnd = {instance2};
        ArcMath.arcPoints(region, weightX, weightY, items, resultEnd);
        items[0].copyTo(instance);
        resultEnd[0].copyTo(instance2);
        GroupNode instance3 = new GroupNode();
        instance3.copyTransformTo(region);
        instance3.copyFirstTextTo(instance);
        instance3.copySecondTextTo(instance2);
        append(instance3);
    }

    public void addSave() {
        append(new FooterNode());
    }

    public void addRestore() {
        TagNode snapshotRecord = new TagNode();
        snapshotRecord.setTag(-1);
        append(snapshotRecord);
    }

    public void addReset() {
        append(new SizedRecordBaseF());
    }

    /**
     * PathBuilder.render receives this recorder, so any records it adds through it land in the
     * same list. The float bounds it returns are converted to integers and kept for the save and
     * restore records.
     */
    @Override
    public void renderLayer(FigureGroup group) {
        FloatRect rect = new FloatRect();
        FloatRect[] result = {rect};
        PathBuilder.render(group, this, result);
        result[0].copyTo(rect);
        ShapeFactory.toBounds(rect).copyTo(this.bounds);
    }

    /**
     * A null transform still appends a RootNode, with a newly constructed Transform2D as its
     * extent.
     */
    @Override
    public void addTextureFill(Transform2D transform) {
        if (transform == null) {
            RootNodeBase node = new RootNode();
            node.setExtent(new Transform2D());
            append(node);
            return;
        }
        RootNodeBase node2 = new RootNode();
        node2.setExtent(AffineUtil.copy(transform));
        append(node2);
    }

    @Override
    public void drawNinePatch(ResponseFrame renderFrame, IntRect region, IntRect bounds) {
        DibRecord drawImageRecord = new DibRecord();
        drawImageRecord.setBounds(region);
        drawImageRecord.setBitmap(renderFrame);
        // region serves both as the record's bounds and as its outer (destination) rect.
        drawImageRecord.setDestX(region.getX()); drawImageRecord.setDestY(region.getY()); drawImageRecord.setDestWidth(region.getWidth()); drawImageRecord.setDestHeight(region.getHeight());
        // bounds supplies the source rectangle within the bitmap.
        drawImageRecord.setSourceX(bounds.getX()); drawImageRecord.setSourceY(bounds.getY()); drawImageRecord.setSourceWidth(bounds.getWidth()); drawImageRecord.setSourceHeight(bounds.getHeight());
        drawImageRecord.setBackgroundColor(-1);
        drawImageRecord.setFlags(0);
        drawImageRecord.setRasterOperation(13369376);
        drawImageRecord.setSourceMatrix(new Transform2D());
        append(drawImageRecord);
    }

    /**
     * register calls this with the new entry index as code. Types are tested in order and the
     * first match wins. An object of none of the four types appends nothing, though it stays
     * registered.
     */
    @Override
    public void drawObject(Object pen, int code) {
        if (ValueConverter.isInstanceOfType(pen, IndexEntry.class)) {
            addTransform((IndexEntry) pen, code);
        } else if (ValueConverter.isInstanceOfType(pen, RenderState.class)) {
            RenderState objectPen = ValueConverter.coerce(pen, RenderState.class);
            addStyledText(objectPen.getPosition(), objectPen.getPalette(), code);
        } else if (ValueConverter.isInstanceOfType(pen, Accessor.class)) {
            addPathOp((Accessor) pen, code);
        } else if (ValueConverter.isInstanceOfType(pen, Descriptor.class)) {
            addShape((Descriptor) pen, code);
        }
    }

    @Override
    public void drawText(String text, IntPoint point, float height) {
        EntryRecord entryRecord = new EntryRecord();
        entryRecord.setName(text);
        entryRecord.copyAttributesTo(point);
        Descriptor font = (Descriptor) getEntryTarget(this.savedId);
        font.setFileOffset(ValueConverter.doubleToInt(MathOps.rint(height * 10.0f)));
        FloatSize measure = ShapeResolver.resolveFont(font).measureBounds(text);
        IntRect region = new IntRect(point.getX(), point.getY(), ValueConverter.floatToInt(measure.getWidth()), ValueConverter.floatToInt(measure.getHeight()));
        SpriteNode sprite = new SpriteNode();
        sprite.copyTransformTo(region);
        sprite.setTexture(entryRecord);
        sprite.setWidth(1);
        sprite.setScaleX(1.0f);
        sprite.setScaleY(1.0f);
        append(sprite);
    }

    @Override
    protected final void assignIndices(int[] indices) {
        PathIndexes.remapOperands(this.commands, indices);
    }

    @Override
    public boolean loadImage(byte[] data, IntRect region) {
        if (appendBitmap(data, region)) {
            int offset = 0;
            if (this.commands.size() > 1) {
                if (ValueConverter.isInstanceOfType(this.commands.recordAt(1), EntryListPacket.class)) {
                    return true;
                }
                offset = 1;
            }
            ModeRecord changeFlagValue = new ModeRecord(new RecordBase());
            changeFlagValue.setKindA(96);
            changeFlagValue.setKindB(96);
            changeFlagValue.setFlag(0, true);
            changeFlagValue.setMode(1);
            changeFlagValue.setFlags((short) 1);
            changeFlagValue.setEnabled(true);
            changeFlagValue.setStyle(this.paint);
            EntryListPacket changeFlagValue2 = new EntryListPacket(new BaseRecord());
            changeFlagValue2.setType(70);
            changeFlagValue2.setKind(726027589);
            RecordBase[] entryArr = {changeFlagValue, new FlagSetB(new RecordBase())};
            changeFlagValue2.setEntries(entryArr);
            if (offset != 0) {
                this.commands.insertRecord(1, changeFlagValue2);
            } else {
                this.commands.addRecord(changeFlagValue2);
            }
            this.pending = true;
            return true;
        }
        return false;
    }

    @Override
    public int getCount() {
        return this.commands.size();
    }

    @Override
    public void flush() {
        if (this.pending) {
            EntryListPacket changeFlagValue = new EntryListPacket(new BaseRecord());
            changeFlagValue.setType(70);
            changeFlagValue.setKind(726027589);
            RecordBase[] entryArr = {new FlagSetA(new RecordBase())};
            changeFlagValue.setEntries(entryArr);
            this.commands.addRecord(changeFlagValue);
        }
        append(new IntArrayPacket());
        super.flush();
    }

    @Override
    public void reset() {
        super.reset();
        this.commands = new DocumentContext();
        NamedPayloadPacket streamItem = new NamedPayloadPacket();
        streamItem.setKeyRef(this.state);
        append(streamItem);
        ColorNode colorRecord = new ColorNode();
        colorRecord.setBackgroundMode(1);
        append(colorRecord);
        CountRecordD record = new CountRecordD();
        record.setTextAlign(24);
        append(record);
        CountRecordA record2 = new CountRecordA();
        record2.setRop2(13);
        append(record2);
        IntRect.empty().copyTo(this.bounds);
        // drawText reads this id until setFlag selects a Descriptor.
        this.savedId = -2147483635;
        this.pending = false;
    }

    @Override
    public void setFlag(int id) {
        switch (id) {
            case -2147483630:
            case -2147483629:
            case -2147483640:
            case -2147483643:
                break;
            default:
                CopyableState target = getEntryTarget(id);
                if ((!ValueConverter.isInstanceOfType(target, IndexEntry.class)) && (!ValueConverter.isInstanceOfType(target, RenderState.class)) && (!ValueConverter.isInstanceOfType(target, Accessor.class)) && ValueConverter.isInstanceOfType(target, Descriptor.class)) {
                    this.savedId = id;
                    break;
                }
                break;
        }
        CountRecordE record = new CountRecordE();
        record.setCount(id);
        append(record);
    }

    @Override
    public void pushState() {
        SaveStateRecord instance = new SaveStateRecord();
        instance.setBounds(this.bounds);
        append(instance);
    }

    @Override
    public void popState() {
        RestoreStateRecord instance = new RestoreStateRecord();
        instance.setBounds(this.bounds);
        append(instance);
    }

    @Override
    public void setAlpha(int alpha) {
        ValuePacket colorRecord = new ValuePacket();
        colorRecord.setValue(alpha);
        append(colorRecord);
    }

    @Override
    public void setMatrixOp(int op) {
        CountRecordI record = new CountRecordI();
        record.setBackgroundColor(op);
        append(record);
    }

    @Override
    public void moveRelative(int x, int y) {
        TableOnlyPacket record = new TableOnlyPacket();
        IntPoint instance = new IntPoint(x, y);
        record.copyTableTo(instance);
        append(record);
        setOrigin(x, y);
    }

    @Override
    public void clearClip() {
        TableRecordE record = new TableRecordE();
        record.setLink(new BoxWriter());
        record.getLink().setBoxHeader(new BoxHeader());
        record.getLink().getBoxHeader().setLength(0);
        record.getLink().setPayloadBuffers(new IntRect[0]);
        record.setSecond(5);
        append(record);
    }

    @Override
    public void setLayer(int layer) {
        ColorNode colorRecord = new ColorNode();
        colorRecord.setBackgroundMode(layer);
        append(colorRecord);
    }

    @Override
    public void lineRelative(int x, int y) {
        SizeRecord record = new SizeRecord();
        IntPoint instance = new IntPoint(x, y);
        record.setPoint(instance);
        append(record);
        setOrigin(x, y);
    }

}
