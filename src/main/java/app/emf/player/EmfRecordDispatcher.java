/*
 * Replays a stream of drawing records onto a PictureCanvas, one record at a time. processRecords
 * walks a DocumentContext and hands each item to processRecord, which switches on the record's
 * type number, casts the record to the matching packet class and forwards its fields to the
 * canvas, its device context, its state holder or its object table. State carries across calls: a
 * running record counter, a flag that marks an embedded record group as still open, and the
 * position of the previous text-like draw. Because of that shared state, records must be fed in
 * stream order through a single instance. Embedded entry lists are played by a RecordPlayer into
 * ContentWriter groups, which are attached to the canvas as containers once closed.
 */
package app.emf.player;

import app.chart.settings.CountSettings;
import app.codec.pixels.DeviceContext.Point2;
import app.codec.pixels.Metadata;
import app.codec.pixels.ObjectTable;
import app.codec.pixels.PictureCanvas;
import app.debug.Log2;
import app.draw.style.Transform;
import a.a.a.x5.b.a.array.IntConversions;
import a.a.a.x5.b.a.array.MathOps;
import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.array.StringUtils2;
import app.convert.NotSupportedException;
import app.convert.UnsupportedFormatException;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.engine.drawing.ConvertUtil;
import app.emf.geometry.PointArrayConverter;
import a.a.a.x5.b.a.state.Extent;
import a.a.a.x5.b.a.scene.ContainerElement;
import app.emf.styles.StyleConverter;
import font.codec.MatrixUtil;
import app.error.ColorException;
import app.fax.tasks.BitFlags;
import a.a.a.x5.gdi.DibUsage;
import a.a.a.x5.gdi.EmfRecordType;
import app.image.PointConverter;
import app.image.state.RenderState;
import app.imaging.FloatPoint;
import app.imaging.FloatRect;
import app.imaging.FloatSize;
import app.imaging.IntPoint;
import app.imaging.IntRect;
import app.imaging.IntSize;
import app.protocol.packets.ArrayNode;
import app.protocol.packets.ArrayRecord;
import app.protocol.packets.BitmapNode;
import app.protocol.packets.BlobRecord;
import app.protocol.packets.BufferRecord;
import app.protocol.packets.ClipRecord;
import app.protocol.packets.CompressedPathRecord;
import app.protocol.packets.DibRecord;
import app.protocol.packets.ObjectRecord;
import app.protocol.packets.PairTableRecord;
import app.protocol.packets.PenRecord;
import app.protocol.packets.PolyPolygonPacket;
import app.protocol.packets.ShortPairListRecord;
import app.lib.graphics.imaging.records.SingleRefRecord;
import app.protocol.packets.SizeRecord;
import app.protocol.packets.TextOutRecord;
import app.lib.graphics.imaging.records.WrappedValueRecord;
import app.protocol.packets.ArrayRecordA;
import app.protocol.packets.ArrayRecordB;
import app.protocol.packets.ArrayRecordC;
import app.protocol.packets.BaseRecord;
import app.protocol.packets.BufferOnlyPacket;
import app.protocol.packets.ButtonNode;
import app.protocol.packets.CameraNode;
import app.protocol.packets.ColorNode;
import app.protocol.packets.CounterNode;
import app.protocol.packets.CounterPacket;
import app.protocol.packets.CountPacket;
import app.protocol.packets.CountRecordA;
import app.protocol.packets.CountRecordB;
import app.protocol.packets.CountRecordC;
import app.protocol.packets.CountRecordD;
import app.protocol.packets.CountRecordE;
import app.protocol.packets.CountRecordF;
import app.protocol.packets.CountRecordG;
import app.protocol.packets.CountRecordH;
import app.protocol.packets.CountRecordI;
import app.protocol.packets.DialogNode;
import app.protocol.packets.DualTablePacket;
import app.protocol.packets.EntryListPacket;
import app.protocol.packets.EventNode;
import app.protocol.packets.FloatRecordA;
import app.protocol.packets.FrameNode;
import app.protocol.packets.GridNode;
import app.protocol.packets.GroupNode;
import app.protocol.packets.HandleRecordA;
import app.protocol.packets.IconNode;
import app.protocol.packets.ImageNode;
import app.protocol.packets.IntArrayPacket;
import app.protocol.packets.LabelNode;
import app.protocol.packets.LightNode;
import app.protocol.packets.ListNode;
import app.protocol.packets.MatrixNode;
import app.protocol.packets.MenuNode;
import app.protocol.packets.NamedPayloadPacket;
import app.protocol.packets.ObjectRecordA;
import app.protocol.packets.ObjectRecordB;
import app.protocol.packets.OffsetIndexPacket;
import app.protocol.packets.PairRecordB;
import app.protocol.packets.ProgressNode;
import app.protocol.packets.RawChunkPacket;
import app.protocol.packets.RecordA;
import app.protocol.packets.RecordB;
import app.protocol.packets.RectNode;
import app.protocol.packets.RectPairRecord;
import app.protocol.packets.RootNode;
import app.protocol.packets.RootNodeBase;
import app.protocol.packets.ScaledMesh2Packet;
import app.protocol.packets.ScaledMeshPacket;
import app.protocol.packets.ScaledTablePacket;
import app.protocol.packets.ScrollNode;
import app.protocol.packets.SimpleBufferPacket;
import app.protocol.packets.SliderNode;
import app.protocol.packets.SpriteNode;
import app.protocol.packets.TableArray2Packet;
import app.protocol.packets.TableArray3Packet;
import app.protocol.packets.TableArrayPacket;
import app.protocol.packets.TableCountPacket;
import app.protocol.packets.TableGridPacket;
import app.protocol.packets.TableNode;
import app.protocol.packets.TableOnlyPacket;
import app.protocol.packets.TableRecordA;
import app.protocol.packets.TableRecordB;
import app.protocol.packets.TableRecordD;
import app.protocol.packets.TableRecordE;
import app.protocol.packets.TagNode;
import app.protocol.packets.TextNode;
import app.protocol.packets.ToggleNode;
import app.protocol.packets.TypedRecordRoot;
import app.protocol.packets.ValuePacket;
import document.render.DocumentContext;
import render.ContentWriter;
import state.Source;
import xmp.model.Accessor;
import xmp.model.ArrayDescriptor;
import xmp.model.EntryRecord;
import xmp.model.TableInfo;

import java.util.Iterator;

public class EmfRecordDispatcher {

    /**
     * Zero-based position of the record being handled, used in log lines and passed to
     * RecordPlayer; it starts at -1 so the first increment in processRecord yields 0.
     */
    private int recordIndex;
    /**
     * True while an embedded group opened in case 70 is still open; while set, processRecord
     * ignores every record that is not an EntryListPacket.
     */
    private boolean bool;
    /**
     * Whether the previous record that reached the end of processRecord was type 84; case 84 uses
     * it to decide whether to realign a run against the previous one.
     */
    private boolean bool2;
    /**
     * Bounds of the last entry drawn by case 84, read on the next type 84 record to measure the
     * horizontal gap.
     */
    private FloatRect lastBounds;
    /**
     * Device rectangle of the last type 84 record, used with lastBounds to compute the gap in the
     * record's own coordinates.
     */
    private IntRect lastPoint;
    private final PictureCanvas picDC;
    private final ContentWriter writer;
    /**
     * When equal to 5, processRecord drops every record except type 70.
     */
    private final int flags;
    private CountSettings header;

    /**
     * The ContentWriter is built over the same canvas, so groups it closes can be handed back to
     * that canvas through addContainer.
     */
    public EmfRecordDispatcher(NamedPayloadPacket bin, PictureCanvas picDC, int flags, CountSettings header, Source ctx) {
        this.recordIndex = -1;
        this.bool = false;
        this.bool2 = false;
        this.lastBounds = new FloatRect();
        this.lastPoint = new IntRect();
        this.picDC = picDC;
        this.writer = new ContentWriter(this.picDC, ctx);
        this.flags = flags;
        this.header = header;
    }

    /**
     * Each element is cast to BaseRecord, so the context must hold only records; any other element
     * raises ClassCastException and stops the loop part way.
     */
    public void processRecords(DocumentContext contextDoc) {
        for (Iterator it = contextDoc.iterator(); it.hasNext();) {
            BaseRecord baseRecord = (BaseRecord) it.next();
            processRecord(baseRecord);
        }
    }

    /**
     * Applies one record: filters it, dispatches on getType(), then remembers whether it was type
     * 84. Types without a case, such as 51, 53, 65 or 66, reach the default branch and are only
     * logged.
     */
    public void processRecord(BaseRecord baseRecord) {
        // The counter advances before any filtering, so skipped records still consume an index and
        // log lines keep matching stream positions.
        this.recordIndex++;
        // In mode 5 only type 70 records are processed; the early return also leaves bool2
        // untouched.
        if (this.flags == 5 && baseRecord.getType() != 70) {
            return;
        }
        // While an embedded group is open, only further entry lists pass through; drawing records
        // in between are dropped without changing bool2.
        if (this.bool) {
            if (!ValueConverter.isInstanceOfType(baseRecord, EntryListPacket.class)) {
                return;
            }
        }
        // Captured before the switch so the value can be stored at the very end; a record that
        // throws inside the switch never updates bool2.
        boolean isEntryDraw = baseRecord.getType() == 84;
        switch (baseRecord.getType()) {
            // Type 1 is accepted and does nothing.
            case 1:
                break;
            case 2:
                FloatPoint[] PointArray = PointArrayConverter.toPoints(((ArrayNode) baseRecord).getChildren());
                this.picDC.polyline(PointArray);
                break;
            case 3:
                this.picDC.polygon(PointArrayConverter.toPoints(((TableArrayPacket) baseRecord).getTables()));
                break;
            case 4:
                this.picDC.polyBezier(PointArrayConverter.toPoints(((TableArray3Packet) baseRecord).getTables()));
                break;
            case 5:
                // Relative points are resolved against the current point, and the current point
                // then moves to the last resolved point so the next relative record continues from
                // there; an empty point list would fail on the length - 1 index.
                FloatPoint[] PointArray2 = PointConverter.toPoints(((MatrixNode) baseRecord).getCells(), this.picDC.stateHolder().getCurrentPoint());
                this.picDC.polyline(PointArray2);
                this.picDC.stateHolder().setCurrentPoint(PointArray2[PointArray2.length - 1]);
                break;
            case 6:
                FloatPoint[] PointArray3 = PointConverter.toPoints(((ArrayRecordB) baseRecord).getItems(), this.picDC.stateHolder().getCurrentPoint());
                this.picDC.polyBezier(PointArray3);
                this.picDC.stateHolder().setCurrentPoint(PointArray3[PointArray3.length - 1]);
                break;
            case 7:
                // The grid form keeps each polygon as its own row of points, so several shapes
                // come from one record.
                this.picDC.polyPolygon(PointArrayConverter.toPointGrid(((PolyPolygonPacket) baseRecord).getPoints()));
                break;
            case 8:
                FloatPoint[][] PointGrid = PointArrayConverter.toPointGrid(((BufferRecord) baseRecord).getPairs());
                this.picDC.polyPolyBezier(PointGrid);
                break;
            case 9:
                // Types 9 to 12 set window and viewport extents and origins, which together define
                // the logical-to-device mapping used by later drawing calls.
                this.picDC.deviceContext().setWindowExtent(ConvertUtil.toSize(((ImageNode) baseRecord).getExtent()));
                break;
            case 10:
                this.picDC.deviceContext().setWindowOrigin(ConvertUtil.toPoint(((RectNode) baseRecord).getBounds()));
                break;
            case 11:
                this.picDC.deviceContext().setViewportExtent(ConvertUtil.toSize(((HandleRecordA) baseRecord).getExtent()));
                break;
            case 12:
                this.picDC.deviceContext().setViewportOrigin(ConvertUtil.toPoint(((TextNode) baseRecord).getText()));
                break;
            case 13:
                // The brush origin is passed through the state holder's converter before it is
                // stored, unlike the window and viewport values above, which are set as given.
                this.picDC.deviceContext().setBrushOrigin(this.picDC.stateHolder().getConverter().convert(PointConverter.toDimension(((LabelNode) baseRecord).getOrigin())));
                break;
            case 14:
                // A fresh TableInfo receives the record's values and becomes the device context's
                // table; any group the writer still has open is then closed.
                TableInfo palette = new TableInfo();
                palette.setValues(((IntArrayPacket) baseRecord).getValues());
                this.picDC.deviceContext().setTableInfo(palette);
                // Closing here collects content written by earlier embedded groups; the result is
                // guarded for null and attached only when it holds at least one child.
                ContainerElement endGroup = this.writer.endGroup();
                if (null != endGroup && endGroup.getChildCount() > 0) {
                    this.picDC.addContainer(endGroup);
                    break;
                }
                break;
                case 15:
                // Sets the drawing position from the record's table point without drawing.
                this.picDC.moveTo(PointArrayConverter.toPoint(((TableCountPacket) baseRecord).getTable()));
                    break;
            case 16:
                this.picDC.deviceContext().setMapperFlags(((WrappedValueRecord) baseRecord).getValue());
                break;
            case 17:
                this.picDC.deviceContext().setMapMode(((ClipRecord) baseRecord).getMapMode());
                break;
            case 18:
                this.picDC.deviceContext().setBackgroundMode(((ColorNode) baseRecord).getBackgroundMode());
                break;
            case 19:
                this.picDC.deviceContext().setFillMode(StyleConverter.convert(((ValuePacket) baseRecord).getValue()));
                break;
            case 20:
                this.picDC.deviceContext().setRop2(((CountRecordA) baseRecord).getRop2());
                break;
            case 21:
                this.picDC.deviceContext().setStretchBltMode(((CountRecordB) baseRecord).getStretchBltMode());
                break;
            case 22:
                this.picDC.deviceContext().setTextAlign(((CountRecordD) baseRecord).getTextAlign());
                break;
            case 23:
                this.picDC.deviceContext().setShortRecord(((EventNode) baseRecord).getEvent());
                break;
            case 24:
                this.picDC.deviceContext().setTextColor(((CountRecordF) baseRecord).getTextColor());
                break;
            case 25:
                this.picDC.deviceContext().setBackgroundColor(((CountRecordI) baseRecord).getBackgroundColor());
                break;
            case 26:
                // Shifts the view by the record's x and y offsets.
                this.picDC.offsetView(((TableRecordD) baseRecord).getTable().getX(), ((TableRecordD) baseRecord).getTable().getY());
                break;
            case 27:
                // Unlike moveTo in case 15, this writes the current point straight into the state
                // holder.
                this.picDC.stateHolder().setCurrentPoint(IntPoint.toFloat(((TableOnlyPacket) baseRecord).getTable()));
                break;
            case 28:
                this.picDC.reset();
                break;
            case 29:
                this.picDC.setMode(((BufferOnlyPacket) baseRecord).getBuffer());
                break;
            case 30:
                this.picDC.setFillMode(((ArrayRecord) baseRecord).getBounds());
                break;
            case 31:
                // Scaling only applies when the device context reports image scaling; otherwise
                // the record has no effect.
                if (this.picDC.deviceContext().usesImageScale()) {
                    RecordA scaleRecord = (RecordA) baseRecord;
                    a.a.a.x5.b.a.paint.IntSize viewportExtent = this.picDC.deviceContext().getViewportExtent();
                    // Each axis is multiplied by a numerator and divided by a denominator with
                    // integer division: width 1000 with first 3 and second 2 gives 3000 / 2 =
                    // 1500, and 1001 with 1/3 truncates to 333. A zero denominator raises
                    // ArithmeticException.
                    viewportExtent.setWidth((viewportExtent.getWidth() * scaleRecord.getFirst()) / scaleRecord.getSecond());
                    viewportExtent.setHeight((viewportExtent.getHeight() * scaleRecord.getThird()) / scaleRecord.getFourth());
                    // The modified extent is written back explicitly, so the new size takes effect
                    // through the device context's setter.
                    this.picDC.deviceContext().setViewportExtent(viewportExtent);
                    break;
                }
                break;
            case 32:
                if (this.picDC.deviceContext().usesImageScale()) {
                    RecordB scaleRecordB = (RecordB) baseRecord;
                    a.a.a.x5.b.a.paint.IntSize windowExtent = this.picDC.deviceContext().getWindowExtent();
                    // Same numerator/denominator scaling as type 31, applied to the window extent
                    // instead of the viewport extent.
                    windowExtent.setWidth((windowExtent.getWidth() * scaleRecordB.getFirst()) / scaleRecordB.getSecond());
                    windowExtent.setHeight((windowExtent.getHeight() * scaleRecordB.getThird()) / scaleRecordB.getFourth());
                    this.picDC.deviceContext().setWindowExtent(windowExtent);
                    break;
                }
                break;
            case 33:
                // saveDc and restoreDc work as a pair; the tag from type 34 selects which saved
                // state restoreDc returns to.
                this.picDC.saveDc();
                break;
            case 34:
                this.picDC.restoreDc(((TagNode) baseRecord).getTag());
                break;
            case 35:
                // Replaces the whole transform with the record's matrix.
                this.picDC.stateHolder().setTransform(MatrixUtil.toMatrix(((RootNodeBase) baseRecord).getExtent()));
                break;
            case 36:
                Transform convert;
                // The count picks how the matrix is combined: 1 resets the transform, 2 applies it
                // with mode 0, 3 with mode 1, 4 replaces the transform, and any other value raises
                // UnsupportedFormatException.
                int count = ((CountPacket) baseRecord).getCount();
                if (count == 1) {
                    this.picDC.stateHolder().resetTransform();
                    break;
                } else if (count != 2) {
                    if (count != 3) {
                        if (count != 4) {
                            throw new UnsupportedFormatException();
                        }
                        convert = MatrixUtil.toMatrix(((RootNodeBase) baseRecord).getExtent());
                        this.picDC.stateHolder().setTransform(convert);
                        break;
                    } else {
                        convert = MatrixUtil.toMatrix(((RootNodeBase) baseRecord).getExtent());
                        this.picDC.stateHolder().applyTransformMode(convert, 1);
                        break;
                    }
                } else {
                    convert = MatrixUtil.toMatrix(((RootNodeBase) baseRecord).getExtent());
                    this.picDC.stateHolder().applyTransformMode(convert, 0);
                    break;
                }
            case 37:
                // Selecting by index makes that stored object current for later drawing; types 48
                // and 100 do the same through other record classes.
                this.picDC.objectTable().select(((CountRecordE) baseRecord).getCount());
                break;
            case 38:
                ObjectTable objectTable = this.picDC.objectTable();
                // The record's index is the slot key, so a later put with the same index
                // overwrites the earlier object in that slot.
                int kn = ((ObjectRecordB) baseRecord).getIndex();
                objectTable.put(kn, ((ObjectRecordB) baseRecord).getValue());
                break;
            case 39:
                ObjectTable objectTable2 = this.picDC.objectTable();
                int state = ((ButtonNode) baseRecord).getState();
                objectTable2.put(state, ((ButtonNode) baseRecord).getListener());
                break;
            case 40:
                // Frees the slot named by the record's reference; type 101 does the same with a
                // wrapped value.
                this.picDC.objectTable().delete(((SingleRefRecord) baseRecord).getRef());
                break;
            case 41:
                // The clip rectangle is built around the table point with half-size count2 on both
                // axes: center (50, 40) and count 10 give left 40, top 30, right 60, bottom 50.
                int count2 = ((ScaledTablePacket) baseRecord).getCount();
                this.picDC.clipEllipse(FloatRect.fromIntRect(new IntRect(((ScaledTablePacket) baseRecord).getTable().getX() - count2, ((ScaledTablePacket) baseRecord).getTable().getY() - count2, ((ScaledTablePacket) baseRecord).getTable().getX() + count2, ((ScaledTablePacket) baseRecord).getTable().getY() + count2)), ((ScaledTablePacket) baseRecord).getScaleX(), ((ScaledTablePacket) baseRecord).getScaleY());
                break;
            case 42:
                this.picDC.clipRect(FloatRect.fromIntRect(((SimpleBufferPacket) baseRecord).getBuffer()));
                break;
            case 43:
                FloatRect fromIntRect = FloatRect.fromIntRect(((CameraNode) baseRecord).getTransform());
                // If the current object has both bits of mask 5 set in its start value, the
                // rectangle is shrunk by one unit in width and height: a 20 by 10 rectangle
                // becomes 19 by 9. No current object means no shrinking.
                Accessor current = this.picDC.objectTable().current();
                if (null != current && ((current.getStart() & 5) == 5)) {
                    fromIntRect.setWidth(fromIntRect.getWidth() - 1.0f);
                    fromIntRect.setHeight(fromIntRect.getHeight() - 1.0f);
                }
                this.picDC.intersectClip(fromIntRect);
                break;
            case 44:
                // The second argument gives the corner size used for the rounded rectangle.
                this.picDC.drawRoundRect(FloatRect.fromIntRect(((IconNode) baseRecord).getTransform()), IntSize.toFloatSize(((IconNode) baseRecord).getImage()));
                break;
            case 45:
                // Types 45 to 47 pass a bounding transform plus two points to the arc-style canvas
                // calls.
                this.picDC.lineTo(((FrameNode) baseRecord).getTransform(), ((FrameNode) baseRecord).getTopText(), ((FrameNode) baseRecord).getBottomText());
                break;
            case 46:
                this.picDC.arcTo(((DialogNode) baseRecord).getTransform(), ((DialogNode) baseRecord).getTitleText(), ((DialogNode) baseRecord).getBodyText());
                break;
            case 47:
                this.picDC.drawPie(((GroupNode) baseRecord).getTransform(), ((GroupNode) baseRecord).getFirstText(), ((GroupNode) baseRecord).getSecondText());
                break;
            case 48:
                this.picDC.objectTable().select(((CountRecordG) baseRecord).getCount());
                break;
            case 49:
                ObjectTable objectTable3 = this.picDC.objectTable();
                int state2 = ((ObjectRecordA) baseRecord).getIndex();
                // Same slot store as type 38, here from an ObjectRecordA.
                objectTable3.put(state2, ((ObjectRecordA) baseRecord).getValue());
                break;
            case 50:
                // Patches part of a palette already in the object table: the slot comes from
                // offset A, the start position inside it from offset B, and the count from the
                // length. The slot must hold a TableInfo or the cast fails.
                OffsetIndexPacket paletteRecord = (OffsetIndexPacket) baseRecord;
                TableInfo dCampPallete = (TableInfo) this.picDC.objectTable().get(paletteRecord.getOffsetA());
                int[] values = paletteRecord.getIndices();
                int[] values2 = dCampPallete.getValues();
                int offsetA = paletteRecord.getOffsetB();
                int LogLength = paletteRecord.getLength();
                // The destination must fit: a 16-entry palette with offset 12 and length 4 reaches
                // 16 and is copied, while length 5 reaches 17 and raises ColorException. The
                // source array is not checked here, so a shorter index array makes arraycopy
                // throw.
                if (offsetA + LogLength <= values2.length) {
                    System.arraycopy(values, 0, values2, offsetA, LogLength);
                    break;
                } else {
                    throw new ColorException("The source palette values is outside of the destination palette.");
                }
            case 52:
                this.picDC.deviceContext().clearState();
                break;
            case 54:
                // The canvas receives both the current point and the target; the current point
                // then moves to the target so following relative records start there.
                FloatPoint origin = this.picDC.stateHolder().getCurrentPoint();
                FloatPoint target = IntPoint.toFloat(((SizeRecord) baseRecord).getValue());
                this.picDC.setViewport(origin, target);
                this.picDC.stateHolder().setCurrentPoint(target);
                break;
            case 55:
                DualTablePacket twoPointRecord = (DualTablePacket) baseRecord;
                IntPoint secondTable = twoPointRecord.getSecondTable();
                // The record's buffer and two points go to lineTo, and the second point becomes
                // the new current point.
                this.picDC.lineTo(twoPointRecord.getBuffer(), twoPointRecord.getFirstTable(), secondTable);
                this.picDC.stateHolder().setCurrentPoint(IntPoint.toFloat(secondTable));
                break;
            case 56:
                PairTableRecord polyDrawRecordB = (PairTableRecord) baseRecord;
                // Each point is paired with an entry of the data array, which polyDraw uses to
                // decide how that point is drawn.
                this.picDC.polyDraw(PointArrayConverter.toPoints(polyDrawRecordB.getPairs()), polyDrawRecordB.getData());
                break;
            case 57:
                this.picDC.deviceContext().setArcDirection(((CountRecordH) baseRecord).getArcDirection());
                break;
            case 58:
                this.picDC.deviceContext().setMiterLimit(((CounterPacket) baseRecord).getValue());
                break;
            case 59:
                // Types 59 to 64 and 68 drive path building on the canvas: begin, end, stroke,
                // fill, flatten, widen and abort. Their effect depends on the canvas having
                // received them in this order.
                this.picDC.beginBatch();
                break;
            case 60:
                this.picDC.endPath();
                break;
            case 61:
                this.picDC.strokePath();
                break;
            case 62:
                this.picDC.fillPath();
                break;
            case 63:
                this.picDC.flatten();
                break;
            case 64:
                this.picDC.widenPath();
                break;
            case 67:
                this.picDC.setWorldMode(((CountRecordC) baseRecord).getCount());
                break;
            case 68:
                this.picDC.abortPath();
                break;
            case 70:
                // Only comments of the one recognised kind are cast to EntryListPacket; any other
                // kind is logged with its class name and skipped.
                TypedRecordRoot kInternalType = (TypedRecordRoot) baseRecord;
                // Comments of this kind carry embedded EMF+ records
                if (kInternalType.getKind() == 726027589) {
                    // Set before the entry list is checked, so the open-group filter stays on
                    // until a player reports stop or end of file.
                    this.bool = true;
                    EntryListPacket entries = (EntryListPacket) kInternalType;
                    if (entries.getEntries() != null && entries.getEntries().length > 0) {
                        // A new group is opened before playing so everything the player writes
                        // lands in that group.
                        this.writer.beginGroup();
                        // The player receives the current record index, which ties its output to
                        // this position in the stream.
                        RecordPlayer player = new RecordPlayer(entries.getEntries(), this.recordIndex, this.writer);
                        player.play();
                        player.getClipped();
                        // Only a stop or end-of-file result closes the group here; otherwise the
                        // group stays open for later entry lists, and bool keeps filtering the
                        // records in between.
                        if (player.getStopped() || player.getEndOfFile()) {
                            this.bool = false;
                            ContainerElement endGroup2 = this.writer.endGroup();
                            // An empty group is dropped rather than attached to the canvas.
                            if (endGroup2.getChildCount() > 0) {
                                this.picDC.addContainer(endGroup2);
                            }
                        }
                        break;
                    } else {
                        Log2.logLine(StringUtils2.concat("Emf Player [", IntConversions.formatIntDefault(this.recordIndex), "] Emf+ comment is empty"));
                        break;
                    }
                } else {
                    Log2.logLine(StringUtils2.concat("Emf Player [", IntConversions.formatIntDefault(this.recordIndex), "] NotImplemented Comment record type: ", ArrayUtil.typeOf(kInternalType).getName()));
                    break;
                }
            case 71:
                SliderNode intersectClipRectW = (SliderNode) baseRecord;
                // Forwards the record's handler and maximum value to setAlign.
                this.picDC.setAlign(intersectClipRectW.getHandler(), intersectClipRectW.getMaxValue());
                break;
            case 72:
                ToggleNode extSelectClipRgn = (ToggleNode) baseRecord;
                // The record's fields are passed in the order third, fourth, handler, second to
                // match drawRegion's parameters.
                this.picDC.drawRegion(extSelectClipRgn.getThird(), extSelectClipRgn.getFourth(), extSelectClipRgn.getHandler(), extSelectClipRgn.getSecond());
                break;
            case 74:
                this.picDC.setLayer(((LightNode) baseRecord).getMaterial());
                break;
            case 75:
                this.picDC.scale(((TableRecordE) baseRecord).getSecond(), ((TableRecordE) baseRecord).getLink());
                break;
            case 76:
                BitmapNode persp = (BitmapNode) baseRecord;
                // All source and destination coordinates, the raster operation, the source matrix,
                // the background color, the usage and the bitmap are forwarded unchanged.
                this.picDC.drawBitmap(persp.getDestX(), persp.getDestY(), persp.getDestWidth(), persp.getDestHeight(), persp.getRasterOperation(), persp.getSourceX(), persp.getSourceY(), persp.getSourceMatrix(), persp.getBackgroundColor(), persp.getUsage(), persp.getBitmap());
                break;
            case 77:
                DibRecord bitmapRecord = (DibRecord) baseRecord;
                // Destination position and size are wrapped in float types and converted before
                // the call; the record's flags control how the bitmap is stretched.
                this.picDC.drawStretchedBitmap(bitmapRecord.getBitmap(), ConvertUtil.toFloatPoint(new FloatPoint(bitmapRecord.getDestX(), bitmapRecord.getDestY())), ConvertUtil.toFloatSize(new FloatSize(bitmapRecord.getDestWidth(), bitmapRecord.getDestHeight())), bitmapRecord.getFlags());
                break;
            case 81:
                TextOutRecord bitmap32Record = (TextOutRecord) baseRecord;
                // Uses the same conversion of destination position and size as type 77, with the
                // usage value passed in place of flags.
                this.picDC.drawDibPattern(bitmap32Record.getBitmap(), ConvertUtil.toFloatPoint(new FloatPoint(bitmap32Record.getDestX(), bitmap32Record.getDestY())), ConvertUtil.toFloatSize(new FloatSize(bitmap32Record.getDestWidth(), bitmap32Record.getDestHeight())), bitmap32Record.getUsage());
                break;
            case 82:
                ObjectTable objectTable4 = this.picDC.objectTable();
                int count3 = ((TableRecordA) baseRecord).getCount();
                objectTable4.put(count3, ((TableRecordA) baseRecord).getHandle());
                break;
            case 83:
                FloatRecordA indexedBitmapRecord = (FloatRecordA) baseRecord;
                // Draws a single shape with the record's count and x and y scales.
                this.picDC.drawEntry(indexedBitmapRecord.getShape(), indexedBitmapRecord.getCount(), indexedBitmapRecord.getScaleX(), indexedBitmapRecord.getScaleY());
                break;
            case 84:
                SpriteNode extCreateRegionRecord = (SpriteNode) baseRecord;
                // The texture is the entry to draw; its attributes may be rewritten below before
                // drawing.
                EntryRecord texture = extCreateRegionRecord.getTexture();
                // Pull a run on the same line as the previous one closer when the gap between them is large
                if (this.bool2 && MathOps.absFloat(texture.getAttributes().getY() - this.lastBounds.getTop()) <= 0.01d && texture.getAttributes().getX() - this.lastBounds.getLeft() - this.lastBounds.getWidth() > 100.0f) {
                    // The gap is measured again in the record's own rectangle: the new left minus
                    // the previous left minus the previous width.
                    int left = extCreateRegionRecord.getTransform().getLeft() - this.lastPoint.getLeft();
                    int width = this.lastPoint.getWidth();
                    int i = left - width;
                    // Only a small positive gap of 1 to 9 counts as the same run; the x is then
                    // set 5 units past the end of the previous bounds. Previous left 200 and width
                    // 50 with a device gap of 5 move x to 255.
                    if (i > 0 && i < 10) {
                        int floatToInt = ValueConverter.floatToInt(this.lastBounds.getLeft() + this.lastBounds.getWidth() + 5.0f);
                        texture.copyAttributesTo(new IntPoint(floatToInt, texture.getAttributes().getY()));
                    }
                }
                this.picDC.drawEntry(texture, extCreateRegionRecord.getWidth(), extCreateRegionRecord.getScaleX(), extCreateRegionRecord.getScaleY());
                // Bounds and rectangle are saved after drawing, so the next type 84 record
                // compares against what was just drawn, including any moved position.
                this.lastBounds = texture.getOptions();
                this.lastPoint = extCreateRegionRecord.getTransform();
                break;
            case 85:
                // Types 85 to 87 draw from absolute point lists, so unlike types 5, 6, 88 and 89
                // they leave the current point alone.
                this.picDC.polyline(PointArrayConverter.toPoints(((GridNode) baseRecord).getCells()));
                break;
            case 86:
                this.picDC.polygon(PointArrayConverter.toPoints(((TableArray2Packet) baseRecord).getTables()));
                break;
            case 87:
                this.picDC.polyBezier(PointArrayConverter.toPoints(((ArrayRecordA) baseRecord).getItems()));
                break;
            case 88:
                ShortPairListRecord polyLineRecordC = (ShortPairListRecord) baseRecord;
                // Like type 5, points are relative to the current point, which then moves to the
                // last point.
                FloatPoint[] PointArray4 = PointConverter.toPoints(polyLineRecordC.getPairs(), this.picDC.stateHolder().getCurrentPoint());
                this.picDC.polyline(PointArray4);
                this.picDC.stateHolder().setCurrentPoint(PointArray4[PointArray4.length - 1]);
                break;
            case 89:
                ArrayRecordC arrayRecordC = (ArrayRecordC) baseRecord;
                FloatPoint[] PointArray5 = PointConverter.toPoints(arrayRecordC.getItems(), this.picDC.stateHolder().getCurrentPoint());
                this.picDC.polyBezier(PointArray5);
                this.picDC.stateHolder().setCurrentPoint(PointArray5[PointArray5.length - 1]);
                break;
            case 90:
                this.picDC.polyPolygon(PointArrayConverter.toPointGrid(((TableGridPacket) baseRecord).getTableGrid()));
                break;
            case 91:
                this.picDC.polyPolyBezier(PointArrayConverter.toPointGrid(((BlobRecord) baseRecord).getPairs()));
                break;
            case 92:
                CompressedPathRecord PolyBezierTo16Record = (CompressedPathRecord) baseRecord;
                // Same path as type 56, reading short point pairs and a payload for the per-point
                // data.
                this.picDC.polyDraw(PointArrayConverter.toPoints(PolyBezierTo16Record.getShortPairs()), PolyBezierTo16Record.getPayload());
                break;
            case 93:
                ObjectTable objectTable5 = this.picDC.objectTable();
                int state3 = ((ProgressNode) baseRecord).getValue();
                objectTable5.put(state3, ((ProgressNode) baseRecord).getIndicator());
                break;
            case 94:
                ObjectTable objectTable6 = this.picDC.objectTable();
                // A render state is built from the record's cells and column count and stored
                // under the row count as its slot key.
                RenderState bitmapState = new RenderState();
                bitmapState.setPalette(((TableNode) baseRecord).getCells());
                bitmapState.setPosition(((TableNode) baseRecord).getColumnCount());
                objectTable6.put(((TableNode) baseRecord).getRowCount(), bitmapState);
                break;
            case 95:
                ObjectTable objectTable7 = this.picDC.objectTable();
                ArrayDescriptor dCampColRow = ((TableRecordB) baseRecord).getHandle();
                // The link is written into the descriptor taken from the record before that same
                // descriptor object is stored in the table.
                dCampColRow.setExtra(((TableRecordB) baseRecord).getLink());
                objectTable7.put(((TableRecordB) baseRecord).getCount(), dCampColRow);
                break;
            case 96:
                // Every item is drawn with the same count and scales, which are read from the
                // record on each pass.
                for (EntryRecord entryRecord : ((ScaledMeshPacket) baseRecord).getItems()) {
                    this.picDC.drawEntry(entryRecord, ((ScaledMeshPacket) baseRecord).getCount(), ((ScaledMeshPacket) baseRecord).getScaleX(), ((ScaledMeshPacket) baseRecord).getScaleY());
                }
                break;
            case 97:
                for (EntryRecord entryRecord2 : ((ScaledMesh2Packet) baseRecord).getItems()) {
                    this.picDC.drawEntry(entryRecord2, ((ScaledMesh2Packet) baseRecord).getCount(), ((ScaledMesh2Packet) baseRecord).getScaleX(), ((ScaledMesh2Packet) baseRecord).getScaleY());
                }
                break;
            case 98:
                this.picDC.deviceContext().setIcmMode(((app.protocol.packets.NumberNode) baseRecord).getNumber());
                break;
            case 99:
                ObjectTable objectTable8 = this.picDC.objectTable();
                int state4 = ((ScrollNode) baseRecord).getOffset();
                objectTable8.put(state4, ((ScrollNode) baseRecord).getScroller());
                break;
            case 100:
                this.picDC.objectTable().select(((CounterNode) baseRecord).getCount());
                break;
            case 101:
                this.picDC.objectTable().delete(((WrappedValueRecord) baseRecord).getValue());
                break;
            case 104:
                this.picDC.deviceContext().setByteRecord(((ListNode) baseRecord).getItems());
                break;
            case 112:
                // Types 112 and 113 build identical Metadata from the record's style, name and
                // payload, and each replaces the device context's metadata.
                Metadata bufferOnly = new Metadata();
                bufferOnly.setFlags(((PenRecord) baseRecord).getStyle());
                bufferOnly.setName(((PenRecord) baseRecord).getName());
                bufferOnly.setData(((PenRecord) baseRecord).getPayload());
                this.picDC.deviceContext().setMetadata(bufferOnly);
                break;
            case 113:
                Metadata metadataRecordB = new Metadata();
                metadataRecordB.setFlags(((PenRecord) baseRecord).getStyle());
                metadataRecordB.setName(((PenRecord) baseRecord).getName());
                metadataRecordB.setData(((PenRecord) baseRecord).getPayload());
                this.picDC.deviceContext().setMetadata(metadataRecordB);
                break;
            case 114:
                RectPairRecord metafileRecordB = (RectPairRecord) baseRecord;
                // Usage values 0 and 1 both draw the source rectangle into the destination
                // rectangle; any other usage is logged with the record and usage names and nothing
                // is drawn.
                if (metafileRecordB.getUsage() != 0) {
                    if (metafileRecordB.getUsage() != 1) {
                        Log2.logPrefixed(StringUtils2.concat("Emf Player [", IntConversions.formatIntDefault(this.recordIndex), "]"), StringUtils2.concat(BitFlags.nameOf(EmfRecordType.class, baseRecord.getType()), " NotImplemented UsageSrc: ", BitFlags.nameOf(DibUsage.class, metafileRecordB.getUsage())));
                        break;
                    } else {
                        this.picDC.drawImageRect(metafileRecordB.getMode(), new IntRect(metafileRecordB.getLeft(), metafileRecordB.getTop(), metafileRecordB.getRight(), metafileRecordB.getBottom()), new IntRect(metafileRecordB.getDestLeft(), metafileRecordB.getDestTop(), metafileRecordB.getDestRight(), metafileRecordB.getDestBottom()), metafileRecordB.getFirstValue(), metafileRecordB.getSecondValue(), metafileRecordB.getThirdValue());
                        break;
                    }
                } else {
                    this.picDC.drawImageRect(metafileRecordB.getMode(), new IntRect(metafileRecordB.getLeft(), metafileRecordB.getTop(), metafileRecordB.getRight(), metafileRecordB.getBottom()), new IntRect(metafileRecordB.getDestLeft(), metafileRecordB.getDestTop(), metafileRecordB.getDestRight(), metafileRecordB.getDestBottom()), metafileRecordB.getFirstValue(), metafileRecordB.getSecondValue(), metafileRecordB.getThirdValue());
                    break;
                }
            case 115:
                this.picDC.deviceContext().setLayout(((ObjectRecord) baseRecord).getObjectId());
                break;
            case 119:
                this.picDC.deviceContext().setLinkedUfis(((WrappedValueRecord) baseRecord).getValue());
                break;
            case 120:
                // The second value is set as y before the first is set as x.
                Point2 point2 = new Point2();
                point2.setY(((PairRecordB) baseRecord).getSecond());
                point2.setX(((PairRecordB) baseRecord).getFirst());
                this.picDC.deviceContext().setPoint2(point2);
                break;
            case 121:
                RawChunkPacket rawImageData = (RawChunkPacket) baseRecord;
                // The device context's current state is cleared before the sequence is checked, so
                // even records that then throw have already cleared it.
                this.picDC.deviceContext().clearCurrent();
                // Sequence values 1, 2 and 3 each end in an exception, with 3 raising
                // NotSupportedException only when the fill mode is 2; any other value leaves only
                // the clearing done above.
                int sequence = rawImageData.getSequence();
                if (sequence == 1) {
                    throw null;
                }
                if (sequence == 2) {
                    throw null;
                }
                if (sequence != 3) {
                    break;
                }
                if (this.picDC.deviceContext().getFillMode() != 2) {
                    throw null;
                }
                throw new NotSupportedException();
            case 122:
                ObjectTable objectTable9 = this.picDC.objectTable();
                int state5 = ((MenuNode) baseRecord).getIndex();
                // The menu items are stored under the record's index, replacing whatever that slot
                // held.
                objectTable9.put(state5, ((MenuNode) baseRecord).getMenuItems());
                break;
            default:
                // The type number is turned into a name through the record-type flags for the log
                // line; processing goes on with the next record.
                Log2.logLine(StringUtils2.concat("Emf Player [", IntConversions.formatIntDefault(this.recordIndex), "] Unknown record: ", BitFlags.nameOf(EmfRecordType.class, baseRecord.getType())));
                break;
        }
        // Runs for every record that reached the switch and did not throw, so one non-84 record
        // between two 84 records turns off realignment.
        this.bool2 = isEntryDraw;
    }
}
