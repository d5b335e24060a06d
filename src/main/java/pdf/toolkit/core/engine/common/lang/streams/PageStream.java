/*
 * Collects WMF records for one page in a list, starting with the mapping mode, window origin and
 * extent, and the default modes that the constructor appends. Drawing calls append their records
 * at once, except renderLayer, which only stores flattened polygons; pushState later draws them as
 * outlines and popState as filled polygons. drawObject creates objects and setFlag selects them
 * under the base recorder's entry indices, and addStateChange inserts the deletes. flush appends
 * META_EOF, after which assignIndices rewrites every index to its object table slot. getDocument
 * then moves the records into the document, so it belongs after flush.
 */
package pdf.toolkit.core.engine.common.lang.streams;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.document.Document;
import app.imaging.FigureGroup;
import app.imaging.IntPoint;
import app.imaging.IntRect;
import app.imaging.IntSize;
import app.imaging.Transform2D;
import app.image.state.RenderState;
import app.lib.common.imaging.records.ArcRecord;
import app.lib.common.imaging.records.BrushRecord;
import app.lib.common.imaging.records.CodeRecord;
import app.lib.common.imaging.records.ColorRecord;
import app.lib.common.imaging.records.EllipseRecord;
import app.lib.common.imaging.records.FillRecord;
import app.lib.common.imaging.records.HatchRecord;
import app.lib.common.imaging.records.ImageRecord;
import app.lib.common.imaging.records.PadRecord;
import app.lib.common.imaging.records.TypedRecord;
import app.protocol.records.ConfigEntry;
import app.protocol.records.CountHolder;
import app.protocol.records.DibBitsRecord;
import app.protocol.records.EmptyRecord;
import app.protocol.records.FlagHolder;
import app.protocol.records.GridIndex;
import app.protocol.records.ItemList;
import app.protocol.records.ItemListShort;
import app.protocol.records.LevelHolder;
import app.protocol.records.ResponseFrame;
import app.protocol.records.SampleCount;
import app.protocol.records.ShortHolder;
import app.protocol.records.TaggedCounter;
import app.protocol.records.TypedFrameRecord;
import app.protocol.records.WmfRecord;
import app.render.recorder.RecorderBase;
import doc.render.convert.PageConverter;
import a.a.a.x5.b.a.paint2.GlyphPath;
import document.render.CopyableState;
import xmp.core.geometry.FrameState;
import xmp.model.Accessor;
import xmp.model.ArrayDescriptor;
import xmp.model.Descriptor;
import xmp.model.IndexEntry;
import xmp.model.PropertyList;

import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

/**
 * Records drawing calls as WMF records (MS-WMF 2.3) for one page: a placeable header with the
 * page's bounds and resolution, the window set to the bounds, then the records. WMF has no paths,
 * curves or world transform, so a figure group is flattened into polygons and every point goes
 * through the transform set last. Object indices are entry indices until flush, which turns them
 * into WMF object table slots.
 */
public final class PageStream extends RecorderBase {
    /** The key for the null pen (the stock NULL_PEN of the EMF writer). */
    public static final int NULL_PEN = 0x80000008;

    /** The key for the null brush (the stock NULL_BRUSH of the EMF writer). */
    public static final int NULL_BRUSH = 0x80000005;

    /** SRCCOPY, the raster operation of a plain bitmap copy. */
    private static final int SRCCOPY = 0x00CC0020;

    /**
     * Holds the records in output order; addStateChange inserts into it by position, and
     * getDocument empties it.
     */
    private final List<WmfRecord> records = new ArrayList<WmfRecord>();
    private final Document document = new Document();
    /** A LogPen of style PS_NULL (5), created when NULL_PEN is first selected. */
    private final PropertyList nullPen = new PropertyList();
    /** A LogBrush of style BS_NULL (1), created when NULL_BRUSH is first selected. */
    private final IndexEntry nullBrush = new IndexEntry();
    /**
     * Set by addTextureFill and applied by map to every point when its record is made, so changing
     * the transform later does not move points already recorded.
     */
    private AffineTransform transform = new AffineTransform();
    /** The polygons of the figure group rendered last, and which of them are closed. */
    private List<IntPoint[]> polygons = new ArrayList<IntPoint[]>();
    /**
     * Runs parallel to polygons: entry i tells whether polygon i ended with a close segment.
     */
    private List<Boolean> closed = new ArrayList<Boolean>();
    /** The entry index of the font selected last, which drawText sets the escapement of. */
    private int fontId = -1;

    /** The pattern brush records and their entry indices (they keep no index field of their own). */
    private final List<TypedFrameRecord> patterns = new ArrayList<TypedFrameRecord>();
    /**
     * Runs parallel to patterns, because a pattern record stores its index in its length field and
     * assignIndices has to find each saved index again.
     */
    private final List<Integer> patternIds = new ArrayList<Integer>();

    /**
     * A page of the bounds at the resolution (logical units per inch, the placeable header's
     * Inch field).
     */
    public PageStream(IntRect bounds, int resolution) {
        // The null pen and brush are configured here but registered only when setFlag first
        // selects them.
        this.nullPen.setStart(5);
        this.nullPen.copyPropertiesTo(new IntPoint(1, 0));
        this.nullBrush.setStartIndex(1);
        // Resolution, width and height go into the header metrics first, because box is read from
        // them afterwards.
        FrameState header = this.document.getHeader();
        header.setReady(true);
        header.setKind((short) 1);
        header.setLimit((short) 9);
        header.setMaxLimit((short) 0x300);
        header.getMetrics().setScale(resolution);
        header.applyWidth(bounds.width());
        header.applyHeight(bounds.height());
        // box carries the width and height just applied; only its origin is replaced by the
        // bounds' top-left.
        IntRect box = header.getMetrics().getTransform();
        header.getMetrics().copyTransformTo(new IntRect(bounds.x(), bounds.y(), box.width(), box.height()));
        // MM_ANISOTROPIC, then META_SETWINDOWORG and META_SETWINDOWEXT map the bounds onto the frame.
        LevelHolder mapMode = new LevelHolder();
        mapMode.setMapMode((short) 8);
        // These setup records are appended before any drawing call can add records, so they always
        // lead the list.
        append(mapMode);
        ColorRecord origin = new ColorRecord();
        origin.setBuffer(new IntPoint(bounds.x(), bounds.y()));
        append(origin);
        BrushRecord extent = new BrushRecord();
        extent.setBuffer(new IntPoint(bounds.width(), bounds.height()));
        append(extent);
        // As the EMF writer starts: transparent background, baseline text, R2_COPYPEN.
        ShortHolder bkMode = new ShortHolder();
        bkMode.setValue((short) 1);
        append(bkMode);
        SampleCount textAlign = new SampleCount();
        textAlign.setAlignment(24);
        append(textAlign);
        CountHolder rop2 = new CountHolder();
        rop2.setDrawMode(13);
        append(rop2);
    }

    private void append(WmfRecord record) {
        this.records.add(record);
    }

    private IntPoint map(float x, float y) {
        // The point is transformed, then rounded to whole logical units: (10.4, 3.6) under the
        // identity gives (10, 4).
        Point2D p = this.transform.transform(new Point2D.Float(x, y), null);
        return new IntPoint((int) Math.round(p.getX()), (int) Math.round(p.getY()));
    }

    /** The document of the records, complete once flush has run. */
    public Document getDocument() {
        // Moves the pending records into the document and empties the list, so a second call adds
        // only the records appended since the first. Records moved before flush miss the EOF
        // record and keep their entry indices, because assignIndices sees only this list.
        for (WmfRecord record : this.records) {
            this.document.addRecord(record);
        }
        this.records.clear();
        return this.document;
    }

    /** META_SETTEXTCOLOR. */
    @Override
    public void setStrokeWidth(int pen) {
        TaggedCounter record = new TaggedCounter();
        record.setColor(pen);
        append(record);
    }

    /** META_DELETEOBJECT of the entry, inserted where its last use ends. */
    @Override
    protected void addStateChange(int recordIndex, int slot) {
        HatchRecord record = new HatchRecord();
        record.setIndex(slot);
        // Inserting by position shifts every later record one place on, so each position handed in
        // must refer to the list as it stands at that call.
        this.records.add(recordIndex, record);
    }

    /**
     * Flattens the figure group into polygons, one per subpath, kept until pushState or popState
     * draws them.
     */
    @Override
    public void renderLayer(FigureGroup figureGroup) {
        // Fresh lists are made on every call, so polygons of an earlier figure group never leak
        // into this one. If the group converts to no path, pushState and popState then draw
        // nothing.
        this.polygons = new ArrayList<IntPoint[]>();
        this.closed = new ArrayList<Boolean>();
        GlyphPath path = PageConverter.convertPage(figureGroup);
        if (path == null) {
            return;
        }
        try {
            List<IntPoint> current = new ArrayList<IntPoint>();
            float[] coords = new float[6];
            // A flatness of 0.25 makes the iterator split curves into line segments within a
            // quarter unit, so only move, line and close segments come out.
            for (PathIterator it = path.getPath().getPathIterator(null, 0.25); !it.isDone(); it.next()) {
                switch (it.currentSegment(coords)) {
                    case PathIterator.SEG_MOVETO:
                        // A move ends the subpath before it, which is kept as an open polygon.
                        addPolygon(current, false);
                        current = new ArrayList<IntPoint>();
                        current.add(map(coords[0], coords[1]));
                        break;
                    case PathIterator.SEG_LINETO:
                        current.add(map(coords[0], coords[1]));
                        break;
                    case PathIterator.SEG_CLOSE:
                        addPolygon(current, true);
                        current = new ArrayList<IntPoint>();
                        break;
                    default:
                        break;
                }
            }
            // The last subpath, if it never closed, is kept as open.
            addPolygon(current, false);
        } finally {
            // The converted path is disposed even when mapping a point throws.
            path.dispose();
        }
    }

    private void addPolygon(List<IntPoint> points, boolean isClosed) {
        // A subpath with fewer than two points, such as a lone move, draws nothing and is dropped;
        // both lists always grow together.
        if (points.size() > 1) {
            this.polygons.add(points.toArray(new IntPoint[0]));
            this.closed.add(isClosed);
        }
    }

    /** The transform later points go through (WMF has no world transform); null is the identity. */
    @Override
    public void addTextureFill(Transform2D transform2D) {
        // The Transform2D values go in the order AffineTransform's six-value constructor takes
        // them: m00, m10, m01, m11, m02, m12.
        this.transform = transform2D == null ? new AffineTransform()
                : new AffineTransform(transform2D.getScaleX(), transform2D.getShearY(), transform2D.getShearX(),
                        transform2D.getScaleY(), transform2D.getTranslateX(), transform2D.getTranslateY());
    }

    /** META_STRETCHDIB of the source rectangle of the bitmap onto the destination. */
    @Override
    public void drawNinePatch(ResponseFrame renderFrame, IntRect dest, IntRect source) {
        IntPoint topLeft = map(dest.x(), dest.y());
        IntPoint bottomRight = map(dest.right(), dest.bottom());
        EllipseRecord record = new EllipseRecord();
        record.setRasterOperation(SRCCOPY);
        record.setColorUsage((short) 0);
        // WMF record fields are 16-bit, so each value is cast to short.
        record.setXSrc((short) source.x());
        record.setYSrc((short) source.y());
        record.setSrcWidth((short) source.width());
        record.setSrcHeight((short) source.height());
        // Taking the min corner and the absolute size keeps the rectangle positive under a
        // flipping transform. For example, dest (0, 0, 100, 50) under a y-flip maps to (0, 0) and
        // (100, -50), which gives y -50 and height 50.
        record.setXDest((short) Math.min(topLeft.getX(), bottomRight.getX()));
        record.setYDest((short) Math.min(topLeft.getY(), bottomRight.getY()));
        record.setDestWidth((short) Math.abs(bottomRight.getX() - topLeft.getX()));
        record.setDestHeight((short) Math.abs(bottomRight.getY() - topLeft.getY()));
        record.setFrame(renderFrame);
        append(record);
    }

    /**
     * The record creating the registered object under its entry index: META_CREATEPENINDIRECT for a
     * LogPen (an extended pen keeps its style's low byte, width and colour), META_CREATEBRUSHINDIRECT
     * for a LogBrush, META_DIBCREATEPATTERNBRUSH for a pattern brush, META_CREATEFONTINDIRECT for a
     * LogFont.
     */
    @Override
    public void drawObject(Object pen, int code) {
        // The type of the object picks the create record, and an object of none of the four types
        // appends nothing.
        if (pen instanceof Accessor) {
            PropertyList logPen;
            if (pen instanceof ArrayDescriptor) {
                ArrayDescriptor extPen = (ArrayDescriptor) pen;
                logPen = new PropertyList();
                // An extended pen is reduced to a plain LogPen: its style keeps only the low byte,
                // so 0x00010203 gives 0x03, and its columns value becomes the point's x.
                logPen.setStart(extPen.getStart() & 0xFF);
                logPen.copyPropertiesTo(new IntPoint(extPen.getColumns(), 0));
                logPen.setEnd(extPen.getEnd());
            } else {
                // Any other Accessor must be a PropertyList, or this cast throws.
                logPen = (PropertyList) pen;
            }
            DibBitsRecord record = new DibBitsRecord();
            record.setIndex(code);
            record.setObject(logPen);
            append(record);
        } else if (pen instanceof IndexEntry) {
            TypedRecord record = new TypedRecord();
            record.setIndex(code);
            record.setObject((IndexEntry) pen);
            append(record);
        } else if (pen instanceof RenderState) {
            TypedFrameRecord record = new TypedFrameRecord();
            // A pattern brush record keeps its entry index in its length field, which is why it is
            // also listed in patterns.
            record.setLength(code);
            record.setKind(5);
            record.setFrame(((RenderState) pen).getPalette());
            append(record);
            this.patterns.add(record);
            this.patternIds.add(code);
        } else if (pen instanceof Descriptor) {
            CodeRecord record = new CodeRecord();
            record.setIndex(code);
            record.setDescriptor((Descriptor) pen);
            append(record);
        }
    }

    /**
     * META_EXTTEXTOUT at the point. The angle, in degrees, becomes the selected font's escapement
     * in tenths of a degree, as the EMF writer sets it.
     */
    @Override
    public void drawText(String text, IntPoint point, float fontSizeOrLabel55) {
        // The escapement is set only when a font has been selected; the angle is written into that
        // font's descriptor, so 45.0 degrees gives 450.
        if (this.fontId >= 0) {
            Descriptor font = (Descriptor) getEntryTarget(this.fontId);
            font.setFileOffset(Math.round(fontSizeOrLabel55 * 10.0f));
        }
        ConfigEntry record = new ConfigEntry();
        // The point goes through the current transform like every other coordinate.
        record.setBuffer(map(point.getX(), point.getY()));
        record.setLabel(text);
        append(record);
    }

    /** Turns the entry indices of the create, select and delete records into their slots. */
    @Override
    protected void assignIndices(int[] indexSet) {
        for (WmfRecord record : this.records) {
            if (record instanceof DibBitsRecord) {
                DibBitsRecord r = (DibBitsRecord) record;
                // The index becomes its slot, and the length field is then set to that same slot
                // value.
                r.setIndex(slot(indexSet, r.getIndex()));
                r.setLength(r.getIndex());
            } else if (record instanceof TypedRecord) {
                TypedRecord r = (TypedRecord) record;
                r.setIndex(slot(indexSet, r.getIndex()));
                r.setLength(r.getIndex());
            } else if (record instanceof CodeRecord) {
                CodeRecord r = (CodeRecord) record;
                r.setIndex(slot(indexSet, r.getIndex()));
                r.setLength(r.getIndex());
            } else if (record instanceof FillRecord) {
                FillRecord r = (FillRecord) record;
                r.setIndex(slot(indexSet, r.getIndex()));
            } else if (record instanceof HatchRecord) {
                HatchRecord r = (HatchRecord) record;
                r.setIndex(slot(indexSet, r.getIndex()));
            }
        }
        // Pattern records keep the index in their length field, so they are remapped from their
        // saved entry indices rather than from that field.
        for (int i = 0; i < this.patterns.size(); i++) {
            this.patterns.get(i).setLength(slot(indexSet, this.patternIds.get(i)));
        }
    }

    private static int slot(int[] indexSet, int index) {
        // An index outside the table is kept as it is: with indexSet {2, 0, 1}, index 1 gives 0
        // and index 5 stays 5.
        return index >= 0 && index < indexSet.length ? indexSet[index] : index;
    }

    /** A WMF has no place for an embedded PNG, so images are always drawn as bitmaps. */
    @Override
    public boolean loadImage(byte[] renderData, IntRect region) {
        return false;
    }

    @Override
    public int getCount() {
        // Gives the number of pending records, which is also the position the next appended record
        // takes.
        return this.records.size();
    }

    /** Ends the records with META_EOF, then assigns the object slots. */
    @Override
    public void flush() {
        // The EOF record goes in before super.flush, so it is already the last record when the
        // slots are assigned.
        append(new EmptyRecord());
        super.flush();
    }

    /**
     * META_SELECTOBJECT of the entry. The null keys select a null pen or brush, created with the
     * first selection.
     */
    @Override
    public void setFlag(int id) {
        int entry = id;
        if (id == NULL_PEN) {
            // Each null key is swapped for the entry that registering the null object returns, so
            // the select record never carries the key itself.
            entry = register(this.nullPen);
        } else if (id == NULL_BRUSH) {
            entry = register(this.nullBrush);
        } else if (ValueConverter.isInstanceOfType(getEntryTarget(id), Descriptor.class)) {
            // Selecting a font stores its entry for drawText's escapement; selecting a pen or
            // brush leaves fontId alone.
            this.fontId = id;
        }
        FillRecord record = new FillRecord();
        record.setIndex(entry);
        append(record);
    }

    /**
     * Draws the polygons of the last figure group with the selected pen only: closed ones as
     * META_POLYGON (the null brush is selected), open ones as META_POLYLINE.
     */
    @Override
    public void pushState() {
        for (int i = 0; i < this.polygons.size(); i++) {
            // The parallel closed list tells closed polygons apart from open polylines.
            if (this.closed.get(i)) {
                ItemListShort record = new ItemListShort();
                record.setItems(this.polygons.get(i));
                // The point count goes into a 16-bit field.
                record.setCount((short) this.polygons.get(i).length);
                append(record);
            } else {
                ItemList record = new ItemList();
                record.setItems(this.polygons.get(i));
                record.setCount((short) this.polygons.get(i).length);
                append(record);
            }
        }
    }

    /** Fills and outlines the polygons of the last figure group as one META_POLYPOLYGON. */
    @Override
    public void popState() {
        // With no polygons, nothing is written.
        if (this.polygons.isEmpty()) {
            return;
        }
        // The closed flags are not read here, so open subpaths are included as well. The counts
        // give each polygon's size: polygons of 4 and 3 points give counts {4, 3} and a count of
        // 2.
        IntPoint[][] grid = this.polygons.toArray(new IntPoint[0][]);
        int[] counts = new int[grid.length];
        for (int i = 0; i < grid.length; i++) {
            counts[i] = grid[i].length;
        }
        GridIndex record = new GridIndex();
        record.setGrid(grid);
        record.setIndexes(counts);
        record.setCount(grid.length);
        append(record);
    }

    /** META_SETPOLYFILLMODE. */
    @Override
    public void setAlpha(int alpha) {
        FlagHolder record = new FlagHolder();
        // The value is written as given; PageState.toIndex produces values of this form, 1 for
        // alternate and 2 for winding.
        record.setPolyFillMode((short) alpha);
        append(record);
    }

    /** META_SETBKCOLOR. */
    @Override
    public void setMatrixOp(int op) {
        ImageRecord record = new ImageRecord();
        record.setColor(op);
        append(record);
    }

    /** META_MOVETO. */
    @Override
    public void moveRelative(int x, int y) {
        PadRecord record = new PadRecord();
        // The record gets the transformed point, while setOrigin gets the untransformed x and y.
        record.setBuffer(map(x, y));
        append(record);
        setOrigin(x, y);
    }

    /**
     * The page never gets a clip region (the writer selects none), so the clip is already the whole
     * page and no record is needed.
     */
    @Override
    public void clearClip() {
    }

    /** META_SETBKMODE. */
    @Override
    public void setLayer(int layer) {
        ShortHolder record = new ShortHolder();
        record.setValue((short) layer);
        append(record);
    }

    /** META_LINETO. */
    @Override
    public void lineRelative(int x, int y) {
        ArcRecord record = new ArcRecord();
        record.setBuffer(map(x, y));
        append(record);
        // As in moveRelative, the record's point is transformed while the origin is kept in
        // untransformed units.
        setOrigin(x, y);
    }
}
