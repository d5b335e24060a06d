/*
 * Sends each WMF record to a handler chosen by its exact class. The viewportOnly flag picks
 * between measuring into the presenter's bounds and drawing on the presenter's PictureCanvas.
 * HANDLERS is filled once in the static initializer and only read afterwards. State and
 * object-table handlers change the canvas's DeviceContext and ObjectTable whatever the flag, so
 * both passes see the same mapping, selected objects and current point. Shared helpers turn record
 * bytes into regions (toRegion) and bottom-up DIBs (toFrame), and route raster operations through
 * fill and sourceless.
 */
package app.map.view;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.codec.pixels.DeviceContext;
import app.codec.pixels.ObjectTable;
import app.codec.pixels.PictureCanvas;
import app.draw.style.TextMetrics;
import app.emf.geometry.PointArrayConverter;
import app.emf.styles.StyleConverter;
import app.engine.drawing.ConvertUtil;
import app.image.state.RenderState;
import app.imaging.FloatPoint;
import app.imaging.FloatRect;
import app.imaging.FloatSize;
import app.imaging.IntPoint;
import app.imaging.IntRect;
import app.lib.common.imaging.records.AlphaRecord;
import app.lib.common.imaging.records.ArcRecord;
import app.lib.common.imaging.records.ArrayRecord;
import app.lib.common.imaging.records.BrushRecord;
import app.lib.common.imaging.records.CodeRecord;
import app.lib.common.imaging.records.ColorRecord;
import app.lib.common.imaging.records.DataRecord;
import app.lib.common.imaging.records.EllipseRecord;
import app.lib.common.imaging.records.EscapeRecord;
import app.lib.common.imaging.records.FillRecord;
import app.lib.common.imaging.records.FontRecord;
import app.lib.common.imaging.records.FrameRecord;
import app.lib.common.imaging.records.GdiRecord;
import app.lib.common.imaging.records.GlyphRecord;
import app.lib.common.imaging.records.GraphicsRecord;
import app.lib.common.imaging.records.HandleRecord;
import app.lib.common.imaging.records.HatchRecord;
import app.lib.common.imaging.records.IconRecord;
import app.lib.common.imaging.records.ImageRecord;
import app.lib.common.imaging.records.PadRecord;
import app.lib.common.imaging.records.ShapeRecord;
import app.lib.common.imaging.records.TypedRecord;
import app.protocol.records.AttributeHolder;
import app.protocol.records.AttributeSet2;
import app.protocol.records.BitmapDataRecord;
import app.protocol.records.BufferSubRecord;
import app.protocol.records.ChannelRecord;
import app.protocol.records.CodeHolder;
import app.protocol.records.CodeValue;
import app.protocol.records.ConfigBlock;
import app.protocol.records.ConfigEntry;
import app.protocol.records.CountHolder;
import app.protocol.records.DataBlockBase;
import app.protocol.records.DataHeader0;
import app.protocol.records.DibBitsRecord;
import app.protocol.records.DibRecord;
import app.protocol.records.DualCounter;
import app.protocol.records.ExtraAttributes;
import app.protocol.records.FlagHolder;
import app.protocol.records.GridIndex;
import app.protocol.records.IndexPair;
import app.protocol.records.ItemList;
import app.protocol.records.ItemListShort;
import app.protocol.records.LevelHolder;
import app.protocol.records.MetricsHeader;
import app.protocol.records.ModeValue;
import app.protocol.records.Placeholder2;
import app.protocol.records.Placeholder3;
import app.protocol.records.RangePair;
import app.protocol.records.RectBounds;
import app.protocol.records.ResponseFrame;
import app.protocol.records.RetryCounter;
import app.protocol.records.SampleCount;
import app.protocol.records.SegmentRecord;
import app.protocol.records.SequenceCounter;
import app.protocol.records.SessionBlock;
import app.protocol.records.ShortHolder;
import app.protocol.records.ShortPair;
import app.protocol.records.ShortTag;
import app.protocol.records.SignalSlot;
import app.protocol.records.TaggedCounter;
import app.protocol.records.TickCounter;
import app.protocol.records.TickStamp;
import app.protocol.records.TypedFrameRecord;
import app.protocol.records.WmfRecord;
import document.render.CopyableState;
import xmp.model.Accessor;
import xmp.model.BoxWriter;
import xmp.model.EntryRecord;
import xmp.model.TableInfo;

/**
 * The player of the WMF records (MS-WMF 2.3) that MapViewport walks, one handler per record class
 * as the reader creates them (OperatorRegistry). The state records (mapping, colours, modes, the
 * object table, SaveDC/RestoreDC) are played in every pass, since the measured bounds are taken
 * through the same mapping. A drawing record grows the presenter's bounds by the points or
 * rectangles it covers when only the viewport is measured, and is drawn on the presenter's
 * PictureCanvas otherwise, as the EMF player draws the matching EMF record. Clipping records act
 * only when drawing.
 *
 * Records that change nothing in the drawing model are passed over: META_EOF, META_ESCAPE (an
 * embedded picture is taken by MapViewport itself), META_SETRELABS (reserved),
 * META_SETTEXTCHAREXTRA and META_SETTEXTJUSTIFICATION (text runs are drawn without extra spacing),
 * META_FLOODFILL, META_EXTFLOODFILL and META_INVERTREGION (no pixel operations in a scene tree;
 * the inverted region is still measured),
 * META_ANIMATEPALETTE and META_SETPALENTRIES (the reader keeps no entries), and unknown records.
 * META_DIBBITBLT and META_SETDIBTODEV keep no bitmap in their records, so only their extent and a
 * raster operation without source are played.
 */
public final class RecordHandlers {

    /** Plays one kind of record. */
    public interface RecordHandler {
        /**
         * Plays the record: grows the presenter's bounds when viewportOnly, else draws on its
         * canvas; state records act in both cases.
         */
        void handle(WmfRecord record, boolean viewportOnly, MapPresenter presenter);
    }

    /** GDI's combine mode RGN_COPY: the region replaces the clipping region. */
    private static final int RGN_COPY = 5;

    /** TA_CENTER, TA_RIGHT, TA_BOTTOM and TA_BASELINE of the text alignment. */
    private static final int TA_CENTER = 6;
    /**
     * TA_CENTER's value includes TA_RIGHT's bit and TA_BASELINE's includes TA_BOTTOM's, so text
     * tests the wider flag first.
     */
    private static final int TA_RIGHT = 2;
    private static final int TA_BOTTOM = 8;
    private static final int TA_BASELINE = 24;

    /**
     * A shared no-op for records without a handler, so forRecord never returns null.
     */
    private static final RecordHandler IGNORED = (record, viewportOnly, presenter) -> {
    };

    /**
     * Keyed by exact class: a subclass of a listed record class finds no entry and is passed over.
     */
    private static final Map<Class<?>, RecordHandler> HANDLERS = new HashMap<Class<?>, RecordHandler>();

    static {
        // ---- device context state (both passes) ----
        // META_SETBKMODE
        HANDLERS.put(ShortHolder.class, (r, v, p) -> dc(p).setBackgroundMode(((ShortHolder) r).getValue()));
        // META_SETMAPMODE
        HANDLERS.put(LevelHolder.class, (r, v, p) -> dc(p).setMapMode(((LevelHolder) r).getMapMode()));
        // META_SETROP2
        HANDLERS.put(CountHolder.class, (r, v, p) -> dc(p).setRop2(((CountHolder) r).getDrawMode()));
        // META_SETPOLYFILLMODE
        HANDLERS.put(FlagHolder.class, (r, v, p) -> dc(p).setFillMode(StyleConverter.convert(((FlagHolder) r).getPolyFillMode())));
        // META_SETSTRETCHBLTMODE
        HANDLERS.put(CodeValue.class, (r, v, p) -> dc(p).setStretchBltMode(((CodeValue) r).getCode()));
        // META_SETTEXTALIGN
        HANDLERS.put(SampleCount.class, (r, v, p) -> dc(p).setTextAlign(((SampleCount) r).getAlignment()));
        // META_SETTEXTCOLOR
        HANDLERS.put(TaggedCounter.class, (r, v, p) -> dc(p).setTextColor(((TaggedCounter) r).getColor()));
        // META_SETBKCOLOR
        HANDLERS.put(ImageRecord.class, (r, v, p) -> dc(p).setBackgroundColor(((ImageRecord) r).getColor()));
        // META_SETMAPPERFLAGS
        HANDLERS.put(SequenceCounter.class, (r, v, p) -> dc(p).setMapperFlags(((SequenceCounter) r).getMapperFlags()));
        // META_SETLAYOUT
        HANDLERS.put(TickCounter.class, (r, v, p) -> dc(p).setLayout(((TickCounter) r).getLayout()));
        // META_SETWINDOWORG
        HANDLERS.put(ColorRecord.class, (r, v, p) -> dc(p).setWindowOrigin(ConvertUtil.toPoint(((ColorRecord) r).getBuffer())));
        // META_SETWINDOWEXT
        HANDLERS.put(BrushRecord.class, (r, v, p) -> dc(p).setWindowExtent(toSize(((BrushRecord) r).getBuffer())));
        // META_SETVIEWPORTORG
        HANDLERS.put(ShapeRecord.class, (r, v, p) -> dc(p).setViewportOrigin(ConvertUtil.toPoint(((ShapeRecord) r).getBuffer())));
        // META_SETVIEWPORTEXT
        HANDLERS.put(BufferSubRecord.class, (r, v, p) -> dc(p).setViewportExtent(toSize(((BufferSubRecord) r).getBuffer())));
        // META_OFFSETWINDOWORG
        HANDLERS.put(ChannelRecord.class, (r, v, p) -> dc(p).offsetWindowOrigin(ConvertUtil.toPoint(((ChannelRecord) r).getBuffer())));
        // META_OFFSETVIEWPORTORG
        HANDLERS.put(HandleRecord.class, (r, v, p) -> dc(p).offsetViewportOrigin(ConvertUtil.toPoint(((HandleRecord) r).getBuffer())));
        // META_SCALEWINDOWEXT
        HANDLERS.put(ArrayRecord.class, RecordHandlers::scaleWindowExtent);
        // META_SCALEVIEWPORTEXT
        HANDLERS.put(AlphaRecord.class, RecordHandlers::scaleViewportExtent);
        // META_MOVETO
        HANDLERS.put(PadRecord.class, (r, v, p) -> p.getModel().stateHolder().setCurrentPoint(IntPoint.toFloat(((PadRecord) r).getBuffer())));
        // META_SAVEDC
        HANDLERS.put(Placeholder3.class, (r, v, p) -> p.getModel().saveDc());
        // META_RESTOREDC
        HANDLERS.put(ShortTag.class, (r, v, p) -> p.getModel().restoreDc(((ShortTag) r).getSavedDc()));

        // ---- object table (both passes) ----
        // META_CREATEPENINDIRECT
        HANDLERS.put(DibBitsRecord.class, (r, v, p) -> objects(p).put(((DibBitsRecord) r).getIndex(), ((DibBitsRecord) r).getObject()));
        // META_CREATEBRUSHINDIRECT
        HANDLERS.put(TypedRecord.class, (r, v, p) -> objects(p).put(((TypedRecord) r).getIndex(), ((TypedRecord) r).getObject()));
        // META_CREATEFONTINDIRECT
        HANDLERS.put(CodeRecord.class, (r, v, p) -> objects(p).put(((CodeRecord) r).getIndex(), ((CodeRecord) r).getDescriptor()));
        // META_CREATEPALETTE
        HANDLERS.put(DibRecord.class, RecordHandlers::createPalette);
        // META_CREATEPATTERNBRUSH
        HANDLERS.put(BitmapDataRecord.class, RecordHandlers::createPatternBrush);
        // META_DIBCREATEPATTERNBRUSH
        HANDLERS.put(TypedFrameRecord.class, RecordHandlers::createDibPatternBrush);
        // META_CREATEREGION
        HANDLERS.put(GraphicsRecord.class, (r, v, p) -> objects(p).put(((GraphicsRecord) r).getIndex(), toRegion(((GraphicsRecord) r).getData())));
        // META_SELECTOBJECT
        HANDLERS.put(FillRecord.class, RecordHandlers::selectObject);
        // META_SELECTPALETTE
        HANDLERS.put(GdiRecord.class, (r, v, p) -> objects(p).select(((GdiRecord) r).getIndex()));
        // META_DELETEOBJECT
        HANDLERS.put(HatchRecord.class, (r, v, p) -> objects(p).delete(((HatchRecord) r).getIndex()));
        // META_REALIZEPALETTE
        HANDLERS.put(Placeholder2.class, (r, v, p) -> dc(p).clearState());
        // META_RESIZEPALETTE
        HANDLERS.put(TickStamp.class, RecordHandlers::resizePalette);

        // ---- clipping (drawing only) ----
        // META_EXCLUDECLIPRECT
        HANDLERS.put(ExtraAttributes.class, (r, v, p) -> {
            if (!v) {
                // Only the drawing pass passes the data to setMode, so measured bounds ignore
                // clipping changes.
                p.getModel().setMode(((ExtraAttributes) r).getData());
            }
        });
        // META_INTERSECTCLIPRECT
        HANDLERS.put(AttributeHolder.class, (r, v, p) -> {
            if (!v) {
                // The same drawing-only rule as the exclude record above.
                p.getModel().setFillMode(((AttributeHolder) r).getAttributes());
            }
        });
        // META_OFFSETCLIPRGN
        HANDLERS.put(FontRecord.class, (r, v, p) -> {
            if (!v) {
                // The record's point gives the x and y offsets passed to offsetView.
                IntPoint offset = ((FontRecord) r).getBuffer();
                p.getModel().offsetView(offset.getX(), offset.getY());
            }
        });
        // META_SELECTCLIPREGION
        HANDLERS.put(EscapeRecord.class, (r, v, p) -> {
            if (!v) {
                // Unlike META_SELECTOBJECT this doesn't check the slot's type first;
                // selectClipRegion handles a slot that holds no region.
                selectClipRegion(p, objects(p).get(((EscapeRecord) r).getIndex()));
            }
        });

        // ---- lines and shapes ----
        // META_LINETO
        HANDLERS.put(ArcRecord.class, RecordHandlers::lineTo);
        // META_POLYLINE
        HANDLERS.put(ItemList.class, (r, v, p) -> {
            IntPoint[] points = ((ItemList) r).getItems();
            // Measuring grows the bounds by each vertex; a null point array measures nothing.
            if (v) {
                grow(p, points);
            } else {
                p.getModel().polyBezier(PointArrayConverter.toPoints(points));
            }
        });
        // META_POLYGON
        HANDLERS.put(ItemListShort.class, (r, v, p) -> {
            IntPoint[] points = ((ItemListShort) r).getItems();
            if (v) {
                grow(p, points);
            } else {
                p.getModel().polygon(PointArrayConverter.toPoints(points));
            }
        });
        // META_POLYPOLYGON
        HANDLERS.put(GridIndex.class, (r, v, p) -> {
            IntPoint[][] polygons = ((GridIndex) r).getGrid();
            if (v) {
                // Each polygon's vertices go to grow in turn.
                for (IntPoint[] points : polygons) {
                    grow(p, points);
                }
            } else {
                p.getModel().polyPolyBezier(PointArrayConverter.toPointGrid(polygons));
            }
        });
        // META_RECTANGLE
        HANDLERS.put(DataBlockBase.class, RecordHandlers::rectangle);
        // META_ELLIPSE
        HANDLERS.put(AttributeSet2.class, (r, v, p) -> {
            IntRect rect = ((AttributeSet2) r).getData();
            // Measuring takes the whole bounding rectangle rather than the curve.
            if (v) {
                p.refreshBounds(rect);
            } else {
                p.getModel().clipRect(FloatRect.fromIntRect(rect));
            }
        });
        // META_ROUNDRECT: the corner ellipse's width and height
        HANDLERS.put(ShortPair.class, (r, v, p) -> {
            ShortPair round = (ShortPair) r;
            if (v) {
                p.refreshBounds(round.getData());
            } else {
                // getLow and getHigh give the corner ellipse's width and height.
                p.getModel().drawRoundRect(FloatRect.fromIntRect(round.getData()), new FloatSize(round.getLow(), round.getHigh()));
            }
        });
        // META_ARC: the record holds the end radial before the start radial
        HANDLERS.put(IndexPair.class, (r, v, p) -> {
            IndexPair arc = (IndexPair) r;
            if (v) {
                // Measuring takes the record's whole rectangle, not just the arc's span.
                p.refreshBounds(arc.getData());
            } else {
                p.getModel().lineTo(arc.getData(), arc.getSecond(), arc.getFirst());
            }
        });
        // META_PIE
        HANDLERS.put(RangePair.class, (r, v, p) -> {
            RangePair pie = (RangePair) r;
            if (v) {
                p.refreshBounds(pie.getData());
            } else {
                p.getModel().drawPie(pie.getData(), pie.getUpper(), pie.getLower());
            }
        });
        // META_CHORD
        HANDLERS.put(IconRecord.class, (r, v, p) -> {
            IconRecord chord = (IconRecord) r;
            if (v) {
                p.refreshBounds(chord.getData());
            } else {
                p.getModel().arcTo(chord.getData(), chord.getUpper(), chord.getLower());
            }
        });
        // META_SETPIXEL
        HANDLERS.put(CodeHolder.class, (r, v, p) -> {
            IntPoint point = ((CodeHolder) r).getBuffer();
            if (v) {
                // A single point grows the bounds by that point alone.
                p.handlePoint(point);
            } else {
                p.getModel().moveTo(IntPoint.toFloat(point));
            }
        });

        // ---- regions ----
        // META_FILLREGION
        HANDLERS.put(DualCounter.class, (r, v, p) -> {
            DualCounter fill = (DualCounter) r;
            // The region is looked up in both passes; an empty slot yields an empty region, which
            // grows nothing.
            BoxWriter region = regionAt(p, fill.getRegionIndex());
            if (v) {
                grow(p, region);
            } else {
                // The brush goes on as its object-table index and is not resolved here.
                p.getModel().setAlign(region, fill.getBrushIndex());
            }
        });
        // META_PAINTREGION
        HANDLERS.put(RetryCounter.class, (r, v, p) -> {
            BoxWriter region = regionAt(p, ((RetryCounter) r).getRegionIndex());
            if (v) {
                grow(p, region);
            } else {
                p.getModel().setLayer(region);
            }
        });
        // META_FRAMEREGION: region, brush, height and width of the border
        HANDLERS.put(SegmentRecord.class, (r, v, p) -> {
            SegmentRecord frame = (SegmentRecord) r;
            // getFlags supplies the region's object-table index.
            BoxWriter region = regionAt(p, frame.getFlags());
            if (v) {
                grow(p, region);
            } else {
                p.getModel().drawRegion(frame.getSize(), frame.getOffset(), region, frame.getKind());
            }
        });
        // META_INVERTREGION: measured only
        HANDLERS.put(ModeValue.class, (r, v, p) -> {
            if (v) {
                // Drawing does nothing; only the measuring pass takes the region's rectangles.
                grow(p, regionAt(p, ((ModeValue) r).getRegionIndex()));
            }
        });

        // ---- text ----
        // META_TEXTOUT
        HANDLERS.put(FrameRecord.class, (r, v, p) -> text(p, v, ((FrameRecord) r).getText(), ((FrameRecord) r).getBuffer()));
        // META_EXTTEXTOUT
        HANDLERS.put(ConfigEntry.class, (r, v, p) -> text(p, v, ((ConfigEntry) r).getLabel(), ((ConfigEntry) r).getBuffer()));

        // ---- bitmaps ----
        // META_PATBLT: raster operation, height, width and the upper-left corner
        HANDLERS.put(SignalSlot.class, (r, v, p) -> {
            SignalSlot blt = (SignalSlot) r;
            IntPoint at = blt.getBuffer();
            // The rectangle is (x, y, getWeight, getPriority) from the upper-left corner, and
            // getId is played through fill as the raster operation.
            fill(p, v, new IntRect(at.getX(), at.getY(), blt.getWeight(), blt.getPriority()), blt.getId());
        });
        // META_BITBLT
        HANDLERS.put(GlyphRecord.class, RecordHandlers::bitBlt);
        // META_STRETCHBLT
        HANDLERS.put(DataRecord.class, RecordHandlers::stretchBlt);
        // META_DIBBITBLT: the record keeps no bitmap
        HANDLERS.put(SessionBlock.class, (r, v, p) -> {
            SessionBlock blt = (SessionBlock) r;
            IntPoint at = blt.getSecond();
            // getFlagB is the width, getFlagA the height and getTotal the raster operation; with
            // no bitmap, drawing happens only when that operation reads no source.
            IntRect dest = new IntRect(at.getX(), at.getY(), blt.getFlagB(), blt.getFlagA());
            sourceless(p, v, dest, blt.getTotal());
        });
        // META_DIBSTRETCHBLT
        HANDLERS.put(ConfigBlock.class, RecordHandlers::dibStretchBlt);
        // META_STRETCHDIB
        HANDLERS.put(EllipseRecord.class, (r, v, p) -> {
            EllipseRecord blt = (EllipseRecord) r;
            // Measuring uses the destination rectangle whether or not a DIB is present.
            if (v) {
                p.refreshBounds(new IntRect(blt.getXDest(), blt.getYDest(), blt.getDestWidth(), blt.getDestHeight()));
            } else if (blt.getFrame() != null) {
                p.getModel().drawDibPattern(blt.getFrame(), location(blt.getXDest(), blt.getYDest()),
                        size(blt.getDestWidth(), blt.getDestHeight()), blt.getColorUsage());
            } else {
                // Without a DIB the raster operation is played alone, and only if it reads no
                // source.
                sourceless(p, false, new IntRect(blt.getXDest(), blt.getYDest(), blt.getDestWidth(), blt.getDestHeight()), blt.getRasterOperation());
            }
        });
        // META_SETDIBTODEV: the record keeps no bitmap, only its extent is measured
        HANDLERS.put(RectBounds.class, (r, v, p) -> {
            // Only measured; the drawing pass does nothing with this record.
            if (v) {
                RectBounds dib = (RectBounds) r;
                p.refreshBounds(new IntRect(dib.getOrigin().getX(), dib.getOrigin().getY(), dib.getWidth(), dib.getHeight()));
            }
        });
    }

    private RecordHandlers() {
    }

    /** The handler of the record's class; records without one are passed over. */
    public static RecordHandler forRecord(WmfRecord record) {
        // A null record and any class without an entry both get IGNORED.
        RecordHandler handler = record == null ? null : HANDLERS.get(record.getClass());
        return handler != null ? handler : IGNORED;
    }

    private static DeviceContext dc(MapPresenter presenter) {
        return presenter.getModel().getDeviceContext();
    }

    private static ObjectTable objects(MapPresenter presenter) {
        return presenter.getModel().objectTable();
    }

    /** An extent record's point as a size. */
    private static a.a.a.x5.b.a.paint.IntSize toSize(IntPoint extent) {
        // The extent's x becomes the width and its y the height.
        return new a.a.a.x5.b.a.paint.IntSize(extent.getX(), extent.getY());
    }

    private static a.a.a.x5.b.a.paint.FloatPoint location(int x, int y) {
        // Converted to the paint package's point type, which the canvas's bitmap calls take.
        return ConvertUtil.toFloatPoint(new FloatPoint(x, y));
    }

    private static a.a.a.x5.b.a.paint.FloatSize size(int width, int height) {
        return ConvertUtil.toFloatSize(new FloatSize(width, height));
    }

    private static void grow(MapPresenter presenter, IntPoint[] points) {
        // A record without points adds nothing to the bounds.
        if (points == null) {
            return;
        }
        for (IntPoint point : points) {
            presenter.handlePoint(point);
        }
    }

    private static void grow(MapPresenter presenter, BoxWriter region) {
        // A region with no rectangle array measures nothing; otherwise each rectangle grows the
        // bounds.
        if (region.getPayloadBuffers() == null) {
            return;
        }
        for (IntRect rect : region.getPayloadBuffers()) {
            presenter.refreshBounds(rect);
        }
    }

    /** META_SCALEWINDOWEXT: only the scalable map modes (isotropic, anisotropic) take it. */
    private static void scaleWindowExtent(WmfRecord record, boolean viewportOnly, MapPresenter presenter) {
        DeviceContext context = dc(presenter);
        // Example: a window extent of 1000 by 500 scaled by 1/2 and 3/1 becomes 500 by 1500.
        // Integer division truncates, so 999 times 1/2 gives 499, and a zero denominator throws
        // ArithmeticException.
        if (context.usesImageScale()) {
            ArrayRecord scale = (ArrayRecord) record;
            a.a.a.x5.b.a.paint.IntSize windowExtent = context.getWindowExtent();
            windowExtent.setWidth((windowExtent.getWidth() * scale.getXNum()) / scale.getXDenom());
            windowExtent.setHeight((windowExtent.getHeight() * scale.getYNum()) / scale.getYDenom());
            context.setWindowExtent(windowExtent);
        }
    }

    /** META_SCALEVIEWPORTEXT, as META_SCALEWINDOWEXT for the viewport extent. */
    private static void scaleViewportExtent(WmfRecord record, boolean viewportOnly, MapPresenter presenter) {
        DeviceContext context = dc(presenter);
        // The same arithmetic as scaleWindowExtent on the viewport extent; outside the scalable
        // map modes the record changes nothing.
        if (context.usesImageScale()) {
            AlphaRecord scale = (AlphaRecord) record;
            a.a.a.x5.b.a.paint.IntSize viewportExtent = context.getViewportExtent();
            viewportExtent.setWidth((viewportExtent.getWidth() * scale.getXNum()) / scale.getXDenom());
            viewportExtent.setHeight((viewportExtent.getHeight() * scale.getYNum()) / scale.getYDenom());
            context.setViewportExtent(viewportExtent);
        }
    }

    /** META_CREATEPALETTE: the PaletteEntry values as a logical palette (start 0x0300). */
    private static void createPalette(WmfRecord record, boolean viewportOnly, MapPresenter presenter) {
        DibRecord palette = (DibRecord) record;
        TableInfo table = new TableInfo();
        table.setKind((short) 0x0300);
        table.setValues(palette.getPalette().getColors());
        // The palette is stored in the slot that getLength gives.
        objects(presenter).put(palette.getLength(), table);
    }

    /** META_RESIZEPALETTE: the selected palette takes the new number of entries. */
    private static void resizePalette(WmfRecord record, boolean viewportOnly, MapPresenter presenter) {
        TableInfo table = objects(presenter).currentTableInfo();
        // With no palette selected the record does nothing.
        if (table != null) {
            // Arrays.copyOf truncates or pads with zeros: four entries resized to six gain two
            // zero entries, and a palette with no values becomes that many zeros.
            int[] values = table.getValues() != null ? table.getValues() : new int[0];
            table.setValues(Arrays.copyOf(values, ((TickStamp) record).getEntryCount()));
        }
    }

    /** META_CREATEPATTERNBRUSH: a brush of the Bitmap16 pattern. */
    private static void createPatternBrush(WmfRecord record, boolean viewportOnly, MapPresenter presenter) {
        BitmapDataRecord pattern = (BitmapDataRecord) record;
        RenderState brush = new RenderState();
        // toFrame reads the text and background colours and the selected palette now, so a
        // monochrome pattern keeps the colours current when the brush is created. It gives null
        // for missing bits or a bit count it doesn't take.
        brush.setPalette(toFrame(presenter.getModel(), pattern.getHeader(), pattern.getData()));
        // Stored in the slot that getLength gives.
        objects(presenter).put(pattern.getLength(), brush);
    }

    /** META_DIBCREATEPATTERNBRUSH: a brush of the DIB pattern, with its colour usage. */
    private static void createDibPatternBrush(WmfRecord record, boolean viewportOnly, MapPresenter presenter) {
        TypedFrameRecord pattern = (TypedFrameRecord) record;
        RenderState brush = new RenderState();
        brush.setPalette(pattern.getFrame());
        brush.setPosition(pattern.getSize());
        objects(presenter).put(pattern.getLength(), brush);
    }

    /**
     * META_SELECTOBJECT: a region is selected as the clipping region (as SelectObject does with a
     * region); any other object becomes the selected pen, brush, font or palette.
     */
    private static void selectObject(WmfRecord record, boolean viewportOnly, MapPresenter presenter) {
        int index = ((FillRecord) record).getIndex();
        CopyableState object = objects(presenter).get(index);
        // A region is never selected as pen, brush, font or palette, and in the measuring pass it
        // does nothing at all.
        if (object instanceof BoxWriter) {
            if (!viewportOnly) {
                selectClipRegion(presenter, object);
            }
        } else {
            // Other objects are selected in both passes, so measuring sees the same selection as
            // drawing; an empty slot's index goes to select as well.
            objects(presenter).select(index);
        }
    }

    /** The region replaces the clipping region; no region resets it. */
    private static void selectClipRegion(MapPresenter presenter, CopyableState object) {
        // A null or non-region object is passed on as a new empty BoxWriter.
        BoxWriter region = object instanceof BoxWriter ? (BoxWriter) object : new BoxWriter();
        presenter.getModel().scale(RGN_COPY, region);
    }

    /** The region object at index, an empty region when the slot holds none. */
    private static BoxWriter regionAt(MapPresenter presenter, int index) {
        // Never returns null, so callers can hand the result to grow or to the canvas directly.
        CopyableState object = objects(presenter).get(index);
        return object instanceof BoxWriter ? (BoxWriter) object : new BoxWriter();
    }

    /**
     * A Region object (MS-WMF 2.2.1.5): nextInChain, ObjectType, ObjectCount, RegionSize,
     * ScanCount, MaxScan and the bounding rectangle (22 bytes), then ScanCount Scan objects: a
     * count of left and right values, top, bottom, the left/right pairs and the count again. Each
     * pair gives one rectangle; a region without scans is its bounding rectangle.
     */
    static BoxWriter toRegion(byte[] data) {
        List<IntRect> rects = new ArrayList<IntRect>();
        // Data under 22 bytes has no full header and yields an empty region.
        if (data != null && data.length >= 22) {
            // ScanCount is the 16-bit value at offset 10; the bounds come later from offsets 14 to
            // 20 as left, top, right, bottom.
            int scanCount = uint16(data, 10);
            int at = 22;
            // Each scan needs 6 header bytes, so a truncated array stops after the last whole
            // scan.
            for (int scan = 0; scan < scanCount && at + 6 <= data.length; scan++) {
                int count = uint16(data, at);
                int top = int16(data, at + 2);
                int bottom = int16(data, at + 4);
                at += 6;
                // count is the number of left and right values, so count 4 gives two rectangles
                // and an odd last value is skipped. Example: count 4, top 0, bottom 10 and pairs
                // (0, 5) and (8, 12) give rectangles spanning x 0 to 5 and x 8 to 12, both over y
                // 0 to 10.
                for (int i = 0; i + 1 < count && at + 4 <= data.length; i += 2) {
                    rects.add(IntRect.fromCorners(int16(data, at), top, int16(data, at + 2), bottom));
                    at += 4;
                }
                // Skips the scan's trailing copy of the count; in the example the next scan starts
                // at 22 + 6 + 8 + 2 = 38.
                at += 2;
            }
            // The bounding rectangle is used only when no scan gave a rectangle, and then only if
            // its width and height are both non-zero.
            if (rects.isEmpty()) {
                IntRect bounds = IntRect.fromCorners(int16(data, 14), int16(data, 16), int16(data, 18), int16(data, 20));
                if (bounds.width() != 0 && bounds.height() != 0) {
                    rects.add(bounds);
                }
            }
        }
        BoxWriter region = new BoxWriter();
        // An empty array rather than null when nothing was found.
        region.setPayloadBuffers(rects.toArray(new IntRect[0]));
        return region;
    }

    private static int uint16(byte[] data, int at) {
        // Little-endian: bytes 0x34, 0x12 give 0x1234.
        return (data[at] & 0xFF) | (data[at + 1] & 0xFF) << 8;
    }

    private static int int16(byte[] data, int at) {
        // Sign-extended for coordinates that may be negative: bytes 0xFF, 0xFF give -1.
        return (short) uint16(data, at);
    }

    /** META_LINETO: a line from the current position, which then moves to the end point. */
    private static void lineTo(WmfRecord record, boolean viewportOnly, MapPresenter presenter) {
        PictureCanvas canvas = presenter.getModel();
        // The current point is read before it moves, since it is the line's start.
        FloatPoint origin = canvas.stateHolder().getCurrentPoint();
        FloatPoint target = IntPoint.toFloat(((ArcRecord) record).getBuffer());
        if (viewportOnly) {
            // Measuring adds both ends of the line.
            presenter.handlePoint(IntPoint.fromFloat(origin));
            presenter.handlePoint(((ArcRecord) record).getBuffer());
        } else {
            canvas.setViewport(origin, target);
        }
        // Updated in both passes, so the next LINETO starts where this one ended.
        canvas.stateHolder().setCurrentPoint(target);
    }

    /**
     * META_RECTANGLE: with the null pen (PS_NULL) the rectangle is one unit smaller on the right
     * and bottom, as the EMF player draws EMR_RECTANGLE.
     */
    private static void rectangle(WmfRecord record, boolean viewportOnly, MapPresenter presenter) {
        IntRect rect = ((DataBlockBase) record).getData();
        // Measuring uses the full rectangle; the null-pen shrink applies only when drawing.
        if (viewportOnly) {
            presenter.refreshBounds(rect);
            return;
        }
        FloatRect bounds = FloatRect.fromIntRect(rect);
        Accessor pen = objects(presenter).current();
        // Example: with a pen whose getStart has both the 1 and the 4 bit set, a 10 by 20
        // rectangle is drawn 9 by 19; with no current pen it stays unchanged.
        if (pen != null && (pen.getStart() & 5) == 5) {
            bounds.setWidth(bounds.getWidth() - 1.0F);
            bounds.setHeight(bounds.getHeight() - 1.0F);
        }
        presenter.getModel().intersectClip(bounds);
    }

    /**
     * META_TEXTOUT and META_EXTTEXTOUT: the string at its reference point with the selected font,
     * text colour and alignment. Measuring takes the box the text covers there.
     */
    private static void text(MapPresenter presenter, boolean viewportOnly, String text, IntPoint at) {
        // Null or empty text neither measures nor draws.
        if (text == null || text.isEmpty()) {
            return;
        }
        PictureCanvas canvas = presenter.getModel();
        if (viewportOnly) {
            TextMetrics font = canvas.getPathType();
            // Without a font only the reference point is measured.
            if (font == null) {
                presenter.handlePoint(at);
                return;
            }
            a.a.a.x5.b.a.paint.FloatSize extent = font.measureBounds(text);
            float x = at.getX();
            float y = at.getY();
            int align = canvas.getDeviceContext().getTextAlign();
            // Horizontally, centred text moves left by half its width and right-aligned text by
            // its whole width; left-aligned text stays.
            if ((align & TA_CENTER) == TA_CENTER) {
                x -= extent.getWidth() / 2.0F;
            } else if ((align & TA_RIGHT) == TA_RIGHT) {
                x -= extent.getWidth();
            }
            // Vertically, baseline text moves up by the font's ascent and bottom-aligned text by
            // its height; top-aligned text stays. Example: reference (100, 50), extent 40 by 12,
            // ascent 9, TA_CENTER with TA_BASELINE gives a box at (80, 41), 40 by 12.
            if ((align & TA_BASELINE) == TA_BASELINE) {
                y -= font.getAscent();
            } else if ((align & TA_BOTTOM) == TA_BOTTOM) {
                y -= extent.getHeight();
            }
            // The float box is rounded to whole units before it grows the bounds.
            presenter.refreshBounds(IntRect.roundOf(new FloatRect(x, y, extent.getWidth(), extent.getHeight())));
            return;
        }
        // Drawing wraps the string and its reference point in an EntryRecord for the canvas.
        EntryRecord entry = new EntryRecord();
        entry.setName(text);
        entry.copyAttributesTo(at);
        // graphics mode GM_COMPATIBLE (1): WMF has no world transform
        canvas.drawEntry(entry, 1, 0.0F, 0.0F);
    }

    /**
     * The raster operation reads a source bitmap: its ternary code differs when the source bit
     * is flipped (the P, S, D index of the ternary raster operations).
     */
    private static boolean usesSource(int rasterOperation) {
        // Bits 16 to 23 hold the operation's index, with S as the 2-weight bit of each result
        // position. Shifting by 2 lines each S=1 result up against the same P and D with S=0; the
        // mask keeps those S=0 positions. Example: SRCCOPY's 0xCC gives 0x33 ^ 0xCC masked to
        // 0x33, so it reads a source. PATCOPY's 0xF0 gives 0x3C ^ 0xF0 = 0xCC, masked to 0, so it
        // does not.
        return (((rasterOperation >>> 2) ^ rasterOperation) & 0x00330000) != 0;
    }

    /** A raster operation without a source bitmap over dest (BLACKNESS, WHITENESS, the brush). */
    private static void fill(MapPresenter presenter, boolean viewportOnly, IntRect dest, int rasterOperation) {
        if (viewportOnly) {
            // Measuring takes the destination rectangle whatever the operation.
            presenter.refreshBounds(dest);
        } else {
            // Drawn with only the destination and the operation: no source offset and no source
            // bitmap.
            presenter.getModel().drawBitmap(dest.x(), dest.y(), dest.width(), dest.height(), rasterOperation,
                    0, 0, null, 0, 0, null);
        }
    }

    /**
     * A bitmap record without a bitmap: only a raster operation that reads no source (the record
     * form without one, MS-WMF 2.3.1) is played; one that reads the missing source draws nothing.
     */
    private static void sourceless(MapPresenter presenter, boolean viewportOnly, IntRect dest, int rasterOperation) {
        // In the measuring pass every such record is measured; when drawing, an operation that
        // reads a source draws nothing.
        if (viewportOnly || !usesSource(rasterOperation)) {
            fill(presenter, viewportOnly, dest, rasterOperation);
        }
    }

    /** META_BITBLT: the Bitmap16 source at the destination, or the raster operation without it. */
    private static void bitBlt(WmfRecord record, boolean viewportOnly, MapPresenter presenter) {
        GlyphRecord blt = (GlyphRecord) record;
        // The destination takes the source width and height, since BITBLT copies without
        // stretching.
        IntRect dest = new IntRect(blt.getXDest(), blt.getYDest(), blt.getSrcWidth(), blt.getSrcHeight());
        // toFrame is only called when drawing, so measuring always goes through sourceless.
        ResponseFrame bitmap = viewportOnly ? null : toFrame(presenter.getModel(), blt.getBitmap(), blt.getBits());
        // A drawing pass whose bitmap can't be built falls back to the source-free operation.
        if (bitmap == null) {
            sourceless(presenter, viewportOnly, dest, blt.getRasterOperation());
            return;
        }
        // The source offset picks where in the bitmap the copy starts.
        presenter.getModel().drawBitmap(dest.x(), dest.y(), dest.width(), dest.height(), blt.getRasterOperation(),
                blt.getXSrc(), blt.getYSrc(), null, 0, 0, bitmap);
    }

    /** META_STRETCHBLT: the Bitmap16 source stretched over the destination. */
    private static void stretchBlt(WmfRecord record, boolean viewportOnly, MapPresenter presenter) {
        DataRecord blt = (DataRecord) record;
        // The destination carries its own width and height, unlike BITBLT.
        IntRect dest = new IntRect(blt.getXDest(), blt.getYDest(), blt.getDestWidth(), blt.getDestHeight());
        ResponseFrame bitmap = viewportOnly ? null : toFrame(presenter.getModel(), blt.getBitmap(), blt.getBits());
        if (bitmap == null) {
            sourceless(presenter, viewportOnly, dest, blt.getRasterOperation());
            return;
        }
        presenter.getModel().drawStretchedBitmap(bitmap, location(dest.x(), dest.y()), size(dest.width(), dest.height()), 0);
    }

    /** META_DIBSTRETCHBLT: the DIB source stretched over the destination. */
    private static void dibStretchBlt(WmfRecord record, boolean viewportOnly, MapPresenter presenter) {
        ConfigBlock blt = (ConfigBlock) record;
        // Opt5 to Opt8: destination height, width, y and x
        IntRect dest = new IntRect(blt.getOpt8(), blt.getOpt7(), blt.getOpt6(), blt.getOpt5());
        // Measuring and a record without a DIB both go through sourceless, with getVersion passed
        // as the raster operation.
        if (viewportOnly || blt.getFrame() == null) {
            sourceless(presenter, viewportOnly, dest, blt.getVersion());
            return;
        }
        presenter.getModel().drawStretchedBitmap(blt.getFrame(), location(dest.x(), dest.y()), size(dest.width(), dest.height()), 0);
    }

    /**
     * A Bitmap16 (MS-WMF 2.2.2.1) as a bottom-up device-independent bitmap: its rows are top-down
     * and padded to 16 bits, a DIB's bottom-up and padded to 32. A monochrome bitmap takes the
     * text colour for 0 and the background colour for 1, as GDI blits it; other palette depths
     * take the selected logical palette. Null without bits or with a bit count a DIB cannot hold.
     */
    static ResponseFrame toFrame(PictureCanvas canvas, DataHeader0 header, byte[] bits) {
        // Nothing can be built without a header or bits.
        if (header == null || bits == null) {
            return null;
        }
        // Header fields are masked to unsigned values: width, height and source stride to 16 bits,
        // the bit count to 8.
        int width = header.getLength() & 0xFFFF;
        int height = header.getOffset() & 0xFFFF;
        int sourceStride = header.getStride() & 0xFFFF;
        int bitCount = header.getLevel() & 0xFF;
        // Any other bit count gives null, and callers then fall back to the source-free raster
        // operation.
        if (bitCount != 1 && bitCount != 4 && bitCount != 8 && bitCount != 16 && bitCount != 24 && bitCount != 32) {
            return null;
        }
        // DIB rows are padded to 32 bits: width 10 at 4 bits is 40 bits, rounded up to 64, a
        // stride of 8 bytes.
        int stride = ((width * bitCount + 31) / 32) * 4;
        byte[] pixels = new byte[stride * height];
        for (int row = 0; row < height; row++) {
            // Source row r goes to destination row height - 1 - r, which turns top-down into
            // bottom-up. Each copy takes the shorter of the two strides and stops at the end of
            // bits, so missing rows stay zero.
            int from = row * sourceStride;
            int length = Math.min(Math.min(sourceStride, stride), bits.length - from);
            if (length > 0) {
                System.arraycopy(bits, from, pixels, (height - 1 - row) * stride, length);
            }
        }
        // Palette depths get 2, 16 or 256 entries of 4 bytes; 16 bits and above get no colour
        // table.
        int colors = bitCount <= 8 ? 1 << bitCount : 0;
        byte[] table = new byte[colors * 4];
        if (bitCount == 1) {
            // The colours are taken from the device context at the moment the bitmap is built.
            putQuad(table, 0, canvas.getDeviceContext().getTextColor());
            putQuad(table, 1, canvas.getDeviceContext().getBackgroundColor());
        } else if (colors > 0) {
            TableInfo palette = canvas.objectTable().currentTableInfo();
            int[] entries = palette != null ? palette.getValues() : null;
            // With no palette selected, or fewer entries than colors, the remaining table entries
            // stay zero, which is black.
            for (int i = 0; entries != null && i < colors && i < entries.length; i++) {
                // PaletteEntry: red, green, blue, flags
                int entry = entries[i];
                // The low byte is red: an entry of 0x00332211 gives 0x112233, which putQuad stores
                // as 0x33, 0x22, 0x11.
                putQuad(table, i, (entry & 0xFF) << 16 | (entry & 0xFF00) | (entry >> 16) & 0xFF);
            }
        }
        MetricsHeader info = new MetricsHeader();
        info.setZeta(width);
        info.setDelta(height);
        info.setPlanes((short) 1);
        info.setBitCount((short) bitCount);
        info.setEpsilon(pixels.length);
        info.setBeta(colors);
        ResponseFrame frame = new ResponseFrame();
        frame.setHeader(info);
        frame.setPayload(table);
        frame.setSignature(pixels);
        return frame;
    }

    /** An RGB colour as the RGBQuad (blue, green, red, reserved) at index. */
    private static void putQuad(byte[] table, int index, int rgb) {
        // The fourth, reserved byte is left as it was, which is zero in a new table.
        table[index * 4] = (byte) rgb;
        table[index * 4 + 1] = (byte) (rgb >> 8);
        table[index * 4 + 2] = (byte) (rgb >> 16);
    }
}
