/*
 * Loads a WMF metafile from a stream into record objects, plays them onto a Graphics2D and can
 * write them back out in WMF layout. The constructor reads records up to the end record (function
 * id 0), adjusts the frame from the first size marker, and under an evaluation license tallies
 * which pen state most drawing records fall under. prepareCanvas then derives logical bounds, unit
 * scale and device bounds and may splice a block of text-drawing records in ahead of the body.
 * getBounds measures painted extent by a full playback and caches it; paintInto and readData work
 * on the final record array.
 */
package app.canvas;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Stack;
import app.error.DecodeException;
import app.geometry.util.LicenseType;
import app.geometry.util.ServiceProvider;
import app.imaging.ImagingConstants;
import app.imaging.IntRect;
import app.io.files.Stream;
import metadata.reader.ReservedMarker;

public final class WmfImage extends ImageRenderer {
    /**
     * Select-object values tried in this order when fitting the inserted text area into 16-bit
     * page coordinates; the first one that fits is used.
     */
    private static int[] fitScales = new int[]{6, 5, 3, 4, 2};
    /**
     * Maps a select-object value 1..8 (at index value - 1) to a pen state 0..3; e.g. value 7 gives
     * 2 and value 1 gives 0.
     */
    private static int[] penStates = new int[]{0, 1, 1, 1, 1, 1, 2, 3};
    // Function ids that are not counted as drawing records
    private static HashSet nonDrawingCodes = new HashSet();
    /**
     * Bounds in the metafile's logical units; device bounds follow as logical / unitScale * dpiX.
     */
    private Rectangle logicalBounds;
    /**
     * Logical units matching dpiX device pixels; it equals dpiX unless a header supplies another
     * value.
     */
    private float unitScale;
    private float dpiX;
    /**
     * Screen size when a display is available, else 1024x768; replaced by the placeable bounds
     * when present, and used as view and clip rectangle during playback.
     */
    private Rectangle frameBounds;
    private float dpiY;
    private BitmapHeader wmfHeader = null;
    private ClipSpec placeableHeader = null;
    private ClipboardHeader extendedHeader = null;
    /**
     * Painted extent in device units from getBounds; null means the next getBounds call plays all
     * records to measure it.
     */
    private Rectangle cachedBounds = null;
    /**
     * Pen state 0..7 under which most drawing records were counted; stays 0 unless the license is
     * an evaluation one.
     */
    private int dominantPen = 0;
    private Record[] records = null;
    /**
     * Index of the first ZeroOp record; insertIndex starts equal to it, and prepareCanvas moves it
     * past any records it inserts.
     */
    private int bodyStart;
    private int insertIndex;
    /**
     * Net save level after scanning all records: one per SaveStateRecord3, plus each ShortRecord's
     * delta.
     */
    private int maxStackDepth;

    private WmfImage() {
        this.initDefaults();
    }

    /**
     * Reads records until the reader returns null or a record with function id 0 has been added.
     * Any failure, checked or not, leaves through rethrow unchanged.
     */
    public WmfImage(InputStream input) throws DecodeException {
        this();
        try {
            WmfReader reader = new WmfReader();
            reader.open(input);
            this.wmfHeader = reader.header;
            // A missing standard header means the stream is not a WMF, and no record is read.
            if (this.wmfHeader == null) {
                throw new DecodeException("Not WMF metafile");
            }
            this.placeableHeader = reader.placeable;
            this.extendedHeader = reader.headerReader;
            ArrayList records = new ArrayList();
            boolean hasCompressedPen = false;
            ReservedMarker estimatedSize = null;

            Record record;
            do {
                record = reader.readRecord();
                if (record != null) {
                    records.add(record);
                    // A clone of the first SelectRecord2's marker serves as the size estimate;
                    // later ones are ignored.
                    if (record instanceof SelectRecord2 && estimatedSize == null) {
                        estimatedSize = (ReservedMarker)((SelectRecord2)record).marker.clone();
                    } else if (record instanceof SelectObjectRecord) {
                        hasCompressedPen = true;
                    }
                }
            } while(record != null && record.getFunctionId() != 0);

            this.records = new Record[records.size()];
            records.toArray(this.records);
            // Only without a placeable header, and only if a select-object record and a size
            // marker were seen: an estimate with area above 10000 sets the frame size and the
            // cached bounds; a smaller portrait estimate just swaps the frame's sides, e.g.
            // 1024x768 becomes 768x1024.
            if (this.placeableHeader == null && hasCompressedPen && estimatedSize != null) {
                if (estimatedSize.getHeight() * estimatedSize.getWidth() > 10000.0) {
                    this.frameBounds.setSize(estimatedSize);
                    this.cachedBounds = new Rectangle(estimatedSize);
                } else if (estimatedSize.getWidth() < estimatedSize.getHeight()) {
                    int temp = this.frameBounds.width;
                    Rectangle frame = this.frameBounds;
                    frame.width = frame.height;
                    this.frameBounds.height = temp;
                }
            }

            // Stores any matched record runs in indices before the indices below are set.
            this.detectPattern();
            // Index of the first ZeroOp record, or the record count if there is none
            int firstDrawRecord = 0;
            while (firstDrawRecord < this.records.length && !(this.records[firstDrawRecord] instanceof ZeroOp)) {
                ++firstDrawRecord;
            }

            // Equal values tell prepareCanvas that no inserted block exists yet, so it adds save
            // records first.
            this.bodyStart = firstDrawRecord;
            this.insertIndex = firstDrawRecord;
            // Under an evaluation license, replays the pen and save/restore logic over every
            // record to count drawing records per pen state, giving dominantPen and maxStackDepth
            // for prepareCanvas.
            if (ServiceProvider.create() == LicenseType.Evaluation) {
                // planes becomes at least 1; playback uses it as the object table capacity.
                if (this.wmfHeader.planes <= 0) {
                    this.wmfHeader.planes = 1;
                }

                int currentPenState = 3;
                int[] penCounters = new int[8];
                Stack penStack = new Stack();
                int saveLevel = 0;

                for(int i = 0; i < this.records.length; ++i) {
                    Record rec = this.records[i];
                    if (rec instanceof SelectObjectRecord) {
                        int index = ((SelectObjectRecord)rec).value;
                        // Values outside 1..8 reset the state to 0.
                        if (index > 0 && index <= 8) {
                            currentPenState = penStates[index - 1];
                        } else {
                            currentPenState = 0;
                        }
                    } else if (rec instanceof SaveStateRecord3) {
                        // Each save pushes the current state so a later restore can bring it back.
                        penStack.add(Integer.valueOf(currentPenState));
                        ++saveLevel;
                    } else if (rec instanceof ShortRecord) {
                        // A negative delta pops that many saved states, as far as the stack
                        // allows, and restores the last one popped; e.g. delta -2 with 3 on top of
                        // 1 pops 3, then 1, leaving state 1. A positive delta only changes the
                        // level.
                        int delta = ((ShortRecord)rec).value;
                        saveLevel += delta;

                        Object penSave;
                        for(penSave = null; delta < 0 && !penStack.isEmpty(); ++delta) {
                            penSave = penStack.pop();
                        }

                        if (penSave != null) {
                            currentPenState = ((Integer)penSave).intValue();
                        }
                    } else if (rec instanceof SetRegionRecord) {
                        // Bit 4 marks drawing after a region was set; it stays until a
                        // select-object or restore replaces the state.
                        currentPenState |= 4;
                    } else if (!nonDrawingCodes.contains(rec.getFunctionId())) {
                        ++penCounters[currentPenState];
                    }
                }

                // Ties keep the lower state, since only a strictly greater count replaces the
                // maximum.
                int maxCount = penCounters[0];
                this.maxStackDepth = saveLevel;
                this.dominantPen = 0;

                for(int i = 1; i < 8; ++i) {
                    if (maxCount < penCounters[i]) {
                        maxCount = penCounters[i];
                        this.dominantPen = i;
                    }
                }
            }

            EmfParser.groupEnhancedMetafiles(this.records);
            // Needs the headers, records, bodyStart, insertIndex and dominantPen set above.
            this.prepareCanvas();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Derives logicalBounds, unitScale and device bounds, then, under an evaluation license or
     * when insertIndex < bodyStart, rebuilds records with a restore, setup and three text records
     * spliced in at insertIndex.
     */
    private void prepareCanvas() {
        float pointScale = this.dpiX;
        this.unitScale = pointScale;
        Rectangle patchBounds = null;
        this.logicalBounds = null;
        this.bounds = null;
        ClipSpec placeable = this.placeableHeader;
        // A placeable header gives bounds and unit scale directly and also becomes the frame.
        if (placeable != null) {
            this.logicalBounds = placeable.bounds;
            this.unitScale = (float)placeable.mode;
            this.frameBounds = this.logicalBounds;
        } else if (this.extendedHeader != null) {
            switch(this.extendedHeader.version) {
                case 2:
                    pointScale = 254.0F;
                    break;
                case 3:
                case 7:
                case 8:
                    pointScale = 2540.0F;
                    break;
                case 4:
                    pointScale = 100.0F;
                    break;
                case 5:
                    pointScale = 1000.0F;
                    break;
                case 6:
                    pointScale = 1440.0F;
            }

            this.unitScale = pointScale;
            // Negative extents are taken as their absolute values.
            this.logicalBounds = new Rectangle(0, 0, Math.abs(this.extendedHeader.width), Math.abs(this.extendedHeader.height));
        }

        // With no header bounds, measures the painted extent through getBounds, a full playback,
        // then drops the cache so the next call measures the final records; a zero width or height
        // counts as no bounds.
        if (this.logicalBounds == null) {
            this.logicalBounds = new Rectangle(this.getBounds().left(), this.getBounds().top(), this.getBounds().width(), this.getBounds().height());
            this.cachedBounds = null;
            if (this.logicalBounds.width == 0 || this.logicalBounds.height == 0) {
                this.logicalBounds = null;
            }
        }

        // Device bounds come from the measured extent and are converted back to logical units as
        // device / dpiX * unitScale, rounded.
        if (this.logicalBounds == null) {
            Rectangle imageBounds = new Rectangle(this.getBounds().left(), this.getBounds().top(), this.getBounds().width(), this.getBounds().height());
            this.bounds = new Rectangle2D.Float((float)imageBounds.x, (float)imageBounds.y, (float)imageBounds.width, (float)imageBounds.height);
            this.logicalBounds = new Rectangle(Math.round(this.bounds.x / this.dpiX * this.unitScale), Math.round(this.bounds.y / this.dpiX * this.unitScale), Math.round(this.bounds.width / this.dpiX * this.unitScale), Math.round(this.bounds.height / this.dpiX * this.unitScale));
        } else if (this.bounds == null) {
            this.bounds = new Rectangle2D.Float(this.logicalBounds.x / this.unitScale * this.dpiX, this.logicalBounds.y / this.unitScale * this.dpiX, this.logicalBounds.width / this.unitScale * this.dpiX, this.logicalBounds.height / this.unitScale * this.dpiX);
        }

        // A product that overflows int turns negative and is replaced by a fixed cap.
        this.maxPixels = this.getWidth() * this.getHeight();
        if (this.maxPixels < 0) {
            this.maxPixels = 214748364;
        }

        // Inserts the text records of the evaluation notice ahead of the body records
        if (ServiceProvider.create() == LicenseType.Evaluation || this.insertIndex < this.bodyStart) {
            // maxStack is 1 when the final save level is positive, else level + 1; outStack is
            // level + 1 when positive, else 1; e.g. level 3 gives maxStack 1 and outStack 4.
            int maxStack = this.maxStackDepth > 0 ? 0 : this.maxStackDepth;
            maxStack += 1;
            int outStack = this.maxStackDepth <= 0 ? 0 : this.maxStackDepth;
            outStack += 1;
            ArrayList newRecords = new ArrayList(this.records.length + 30 - this.bodyStart + this.insertIndex);
            int i;
            // When no block was inserted yet, maxStack save records go first and both indices
            // shift by maxStack.
            if (this.insertIndex == this.bodyStart) {
                this.insertIndex += maxStack;
                this.bodyStart += maxStack;

                for(i = maxStack; i > 0; --i) {
                    newRecords.add(new SaveStateRecord3());
                }
            }

            // E.g. with the first ZeroOp at 5 and maxStack 1, one save record is followed by
            // records 0..5; the restore and notice records are then inserted from index 6, ahead
            // of record 5, which ends up right after the block, and the body resumes at record 6.
            // Records between an unshifted insertIndex and bodyStart are not copied.
            for(i = 0; i < this.insertIndex; ++i) {
                newRecords.add(this.records[i]);
            }

            // The restore goes first, with delta -outStack, unwinding saved states before the
            // notice draws.
            ShortRecord popState = new ShortRecord();
            popState.value = (short)(-outStack);
            // curIndex is the next insertion slot, moved one past each inserted record so the
            // records keep their order.
            int curIndex = this.insertIndex + 1;
            newRecords.add(this.insertIndex, popState);
            int nextIndex;
            // The pen state's low two bits choose the text area: 1 fits a device-derived box into
            // 16-bit page coordinates, 0 uses logicalBounds with select value 1, and 2 or 3 use
            // select value 7 or 8 plus a frame-sized marker and origin.
            if ((this.dominantPen & 3) == 1) {
                // Converts device bounds back to logical units, rounding by adding 0.5 and
                // truncating; x and width use dpiX, y and height use dpiY.
                Rectangle ibounds = new Rectangle((int)(this.bounds.getMinX() * (double)this.unitScale / (double)this.dpiX + 0.5D), (int)(this.bounds.getMinY() * (double)this.unitScale / (double)this.dpiY + 0.5D), (int)(this.bounds.getWidth() * (double)this.unitScale / (double)this.dpiX + 0.5D), (int)(this.bounds.getHeight() * (double)this.unitScale / (double)this.dpiY + 0.5D));
                double deviceUnitsPerMillimetreX = this.dpiX / 25.0F;
                double deviceUnitsPerMillimetreY = this.dpiY / 25.0F;
                int bestFitScale = fitScales[0];

                // Keeps the first scale whose converted box has x, y, width and height all within
                // -32768..32767; if none fits, the loop ends on the last scale, 2.
                for(i = 0; i < fitScales.length; ++i) {
                    bestFitScale = fitScales[i];
                    Rectangle2D.Float box = VectorCanvas.toPageUnits(ibounds, bestFitScale, deviceUnitsPerMillimetreX, deviceUnitsPerMillimetreY);
                    if (!(box.getX() < -32768.0D) && !(box.getX() > 32767.0D) && !(box.getY() < -32768.0D) && !(box.getY() > 32767.0D) && !(box.getWidth() < -32768.0D) && !(box.getWidth() > 32767.0D) && !(box.getHeight() < -32768.0D) && !(box.getHeight() > 32767.0D)) {
                        patchBounds = new Rectangle((int)(box.getX() + 0.5D), (int)(box.getY() + 0.5D), (int)(box.getWidth() + 0.5D), (int)(box.getHeight() + 0.5D));
                        break;
                    }
                }

                SelectObjectRecord selectObject = new SelectObjectRecord();
                selectObject.value = (short)bestFitScale;
                nextIndex = curIndex + 1;
                newRecords.add(curIndex, selectObject);
                curIndex = nextIndex;
            } else if ((this.dominantPen & 3) == 0) {
                SelectObjectRecord selectObject = new SelectObjectRecord();
                selectObject.value = 1;
                nextIndex = curIndex + 1;
                newRecords.add(curIndex, selectObject);
                curIndex = nextIndex;
                patchBounds = this.logicalBounds;
            } else {
                SelectObjectRecord selectObject = new SelectObjectRecord();
                selectObject.value = (short)((this.dominantPen & 3) == 2 ? 7 : 8);
                nextIndex = curIndex + 1;
                newRecords.add(curIndex, selectObject);
                curIndex = nextIndex;
                patchBounds = this.logicalBounds;
                SelectRecord2 select = new SelectRecord2();
                // The marker carries the frame size and the origin record the frame's top-left
                // corner.
                select.marker = new ReservedMarker(this.frameBounds.width, this.frameBounds.height);
                nextIndex = curIndex + 1;
                newRecords.add(curIndex, select);
                curIndex = nextIndex;
                OriginRecord origin = new OriginRecord();
                origin.position = this.frameBounds.getLocation();
                nextIndex = curIndex + 1;
                newRecords.add(curIndex, origin);
                curIndex = nextIndex;
            }

            SetTextRecord align = new SetTextRecord();
            align.value = 0;
            nextIndex = curIndex + 1;
            newRecords.add(curIndex, align);
            curIndex = nextIndex;
            BlockRecord textBlock = new BlockRecord();
            FontSpec font = new FontSpec();
            textBlock.fontSpec = font;
            textBlock.fontSpec.reserved2 = 2;
            textBlock.fontSpec.faceName = "Courier";
            // font and textBlock.fontSpec are the same object. Size is min(height / 22, width /
            // 30) with integer division, at least 1; e.g. a 2200x3000 area gives 100.
            font.size = Math.min(Math.abs(patchBounds.height / 22), Math.abs(patchBounds.width / 30));
            if (textBlock.fontSpec.size == 0) {
                textBlock.fontSpec.size = 1;
            }

            textBlock.fontSpec.familyClass = 1;
            textBlock.fontSpec.styleKind = 2;
            textBlock.fontSpec.weight = 400;
            nextIndex = curIndex + 1;
            newRecords.add(curIndex, textBlock);
            curIndex = nextIndex;
            SetMapModeRecord mapMode = new SetMapModeRecord();
            mapMode.value = 0;
            nextIndex = curIndex + 1;
            newRecords.add(curIndex, mapMode);
            curIndex = nextIndex;
            StateSaveRecord record = new StateSaveRecord();
            record.value = 30;
            nextIndex = curIndex + 1;
            newRecords.add(curIndex, record);
            curIndex = nextIndex;
            PaletteIndexRecord paletteIndex = new PaletteIndexRecord();
            paletteIndex.value = 0;
            nextIndex = curIndex + 1;
            newRecords.add(curIndex, paletteIndex);
            curIndex = nextIndex;
            SetClipRecord col = new SetClipRecord();
            col.color = new Color(255, 160, 200, 255);
            nextIndex = curIndex + 1;
            newRecords.add(curIndex, col);
            curIndex = nextIndex;
            WordRecord interpret = new WordRecord();
            interpret.value = 1;
            nextIndex = curIndex + 1;
            newRecords.add(curIndex, interpret);
            curIndex = nextIndex;
            SetBrushRecord mode = new SetBrushRecord();
            mode.value = 13;
            nextIndex = curIndex + 1;
            newRecords.add(curIndex, mode);
            curIndex = nextIndex;
            // Three text lines: the middle one joins a literal name and ImagingConstants.NAME
            // between decoded pieces, the last embeds VectorCanvas.VERSION.
            String[] str = new String[]{VectorCanvas.decodeText(VectorCanvas.ENCODED_GLYPH_DATA[0]), VectorCanvas.decodeText(VectorCanvas.ENCODED_GLYPH_DATA[1]) + "Vector Toolkit" + VectorCanvas.decodeText(VectorCanvas.ENCODED_GLYPH_DATA[2]) + ImagingConstants.NAME + VectorCanvas.decodeText(VectorCanvas.ENCODED_GLYPH_DATA[3]), VectorCanvas.decodeText(VectorCanvas.ENCODED_GLYPH_DATA[4]) + VectorCanvas.VERSION + VectorCanvas.decodeText(VectorCanvas.ENCODED_GLYPH_DATA[5])};
            // Line height is min(height / 10, width / 13), at least 1; e.g. a 1000x1300 area gives
            // 100.
            int txtHeight = Math.min(Math.abs(patchBounds.height / 10), Math.abs(patchBounds.width / 13));
            if (txtHeight == 0) {
                txtHeight = 1;
            }

            // Each line is centered horizontally, and the three-line block is centered vertically:
            // y = top + (height - 3h) / 2 + i * h; e.g. top 0, height 1000, h 100 gives 350, 450
            // and 550.
            for(i = 0; i < 3; ++i) {
                PolygonRecord3 text = new PolygonRecord3();
                PolyPolygonParser data = new PolyPolygonParser();
                text.data = data;
                // getBytes uses the platform default charset.
                data.data = str[i].getBytes();
                text.data.position = new Point((int)Math.round(patchBounds.getCenterX()), patchBounds.y + (patchBounds.height - txtHeight * 3) / 2 + i * txtHeight);
                nextIndex = curIndex + 1;
                newRecords.add(curIndex, text);
                curIndex = nextIndex;
            }

            // The body from bodyStart on follows the inserted block unchanged.
            for(i = this.bodyStart; i < this.records.length; ++i) {
                newRecords.add(this.records[i]);
            }

            // bodyStart now points just past the inserted block.
            this.bodyStart = curIndex;
            Record[] temp = new Record[0];
            this.records = (Record[])newRecords.toArray(temp);
        }
    }

    /**
     * Returns the first index at or after start where the records' exact classes equal sequence in
     * order (subclasses do not match), or -1.
     */
    private int findRecordSequence(Class[] sequence, int start) {
        for(int i = start; i < this.records.length - sequence.length; ++i) {
            boolean isMatch = true;

            for(int j = 0; j < sequence.length && isMatch; ++j) {
                isMatch = this.records[i + j].getClass() == sequence[j];
            }

            if (isMatch) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Sets 96 dpi on both axes and a screen-sized frame, falling back to 1024x768 when headless or
     * when the screen query fails.
     */
    private void initDefaults() {
        this.dpiY = 96.0F;
        this.dpiX = 96.0F;
        this.frameBounds = null;

        try {
            // The headless check comes first because getScreenSize throws in a headless
            // environment.
            if (Toolkit.getDefaultToolkit() != null && !GraphicsEnvironment.isHeadless()) {
                this.frameBounds = new Rectangle(Toolkit.getDefaultToolkit().getScreenSize());
            }
        } catch (Exception e) {
            // no screen available; the default size below is used
        }

        if (this.frameBounds == null) {
            this.frameBounds = new Rectangle(0, 0, 1024, 768);
        }

    }

    /**
     * Plays every record in order onto the painter, scaled by dpi / unitScale on top of its
     * current transform, then puts that transform back.
     */
    private void renderTo(Graphics2D painter) throws DecodeException {
        AffineTransform save = painter.getTransform();
        // E.g. unitScale 1440 at 96 dpi scales by 1/15, so 1440 logical units map to 96 pixels.
        AffineTransform patch = AffineTransform.getScaleInstance(this.dpiX / this.unitScale, this.dpiY / this.unitScale);
        if (save != null) {
            // preConcatenate applies the unit scaling before the painter's existing transform.
            patch.preConcatenate(save);
        }

        painter.setTransform(patch);
        patch = painter.getTransform();
        VectorCanvas gm = new VectorCanvas(painter);
        gm.state.lineCap = 8;
        // Copies, so playback changes to view and clip rectangles leave frameBounds as is.
        gm.state.viewBounds = (Rectangle)this.frameBounds.clone();
        gm.state.clipBounds = (Rectangle)this.frameBounds.clone();
        gm.objects.ensureCapacity(this.wmfHeader.planes);
        gm.skipTransform = true;
        gm.pageSize = this.frameBounds.getSize();
        // Device size is the frame in pixels * 25 / dpi, rounded; e.g. 1024 px at 96 dpi gives
        // 267.
        gm.deviceSize = new ReservedMarker((int)Math.round(this.frameBounds.getWidth() * 25.0D / (double)this.dpiX), (int)Math.round(this.frameBounds.getHeight() * 25.0D / (double)this.dpiY));
        gm.dpiX = gm.pageSize.getWidth() / gm.deviceSize.getWidth();
        gm.dpiY = gm.pageSize.getHeight() / gm.deviceSize.getHeight();
        // E.g. unitScale 1440 at dpiX 96 gives 15.
        gm.scaleFactor = this.unitScale / this.dpiX;
        int c = this.records.length;

        for(int i = 0; i < c; ++i) {
            try {
                this.records[i].apply(gm, this, i);
            } catch (DecodeException e) {
                // The graphics state is restored before the error, wrapped with the failing
                // record's index, is thrown.
                gm.restoreGraphics();
                throw new DecodeException("Error playing metafile", new DecodeException("Error rendering record number " + i, e));
            }
        }

        gm.restoreGraphics();
        // Any traced pens gathered during playback become this image's children, in order.
        if (gm.traceList != null) {
            int count = gm.traceList.size();
            this.children = new PenDescriptor[count];

            for(int i = 0; i < count; ++i) {
                this.children[i] = (PenDescriptor)gm.traceList.get(i);
            }
        }

        painter.setTransform(save);
    }

    @Override
    public final IntRect getBounds() {
        try {
            if (this.cachedBounds == null) {
                StubGraphics2D pic = new StubGraphics2D();
                this.renderTo(pic);
                Rectangle2D clip = pic.getPaintedBounds();
                if (clip == null) {
                    clip = new Rectangle2D.Float(0.0F, 0.0F, 1.0F, 1.0F);
                }

                this.cachedBounds = new Rectangle((int)clip.getX(), (int)clip.getY(), (int)Math.ceil(clip.getWidth()), (int)Math.ceil(clip.getHeight()));
            }

            return new IntRect(this.cachedBounds.x, this.cachedBounds.y, this.cachedBounds.width, this.cachedBounds.height);
        } catch (DecodeException e) {
            throw rethrow(e);
        }
    }

    @Override
    protected final void readData(Stream file) {
        Record[] loadedRecords = this.records;
        int placeableSize = this.placeableHeader != null ? 22 : 0;
        int offset = placeableSize;
        int maxRecordSize = placeableSize;
        if (this.wmfHeader != null) {
            int headerSize = this.wmfHeader.totalSize();
            offset += headerSize;
            if (headerSize > maxRecordSize) {
                maxRecordSize = headerSize;
            }
        }

        int recordSize;
        int i;
        for(i = 0; i < this.records.length; ++i) {
            recordSize = this.records[i].getKind();
            // Odd sizes get one padding byte, e.g. 7 becomes 8.
            int paddedSize = recordSize + (recordSize & 1);
            offset += paddedSize;
            if (paddedSize > maxRecordSize) {
                maxRecordSize = paddedSize;
            }
        }

        // Header sizes are in 16-bit words and exclude the placeable header; e.g. an 18-byte
        // header plus one 8-byte record gives (26 + 1) / 2 = 13. offset holds the largest block in
        // words.
        this.wmfHeader.size = (offset - placeableSize + 1) / 2;
        this.wmfHeader.offset = maxRecordSize / 2;

        label174: {
            try {
                byte[] temp = new byte[maxRecordSize];
                recordSize = 0;
                // Placeable layout: key int, zero word, four bound shorts (right and bottom
                // written as x + width and y + height), mode, zero int and checksum, 22 bytes in
                // all.
                if (this.placeableHeader != null) {
                    EmfParser.writeInt(temp, recordSize, -1698247209);
                    recordSize += 4;
                    EmfParser.writeShort(temp, recordSize, (short)0);
                    recordSize += 2;
                    // XOR of the header words; the key and the reserved words fold into the start value
                    int checksum = 0x5711;
                    short value = (short)this.placeableHeader.bounds.x;
                    checksum ^= value;
                    EmfParser.writeShort(temp, recordSize, value);
                    recordSize += 2;
                    value = (short)this.placeableHeader.bounds.y;
                    checksum ^= value;
                    EmfParser.writeShort(temp, recordSize, value);
                    recordSize += 2;
                    value = (short)(this.placeableHeader.bounds.x + this.placeableHeader.bounds.width);
                    checksum ^= value;
                    EmfParser.writeShort(temp, recordSize, value);
                    recordSize += 2;
                    value = (short)(this.placeableHeader.bounds.y + this.placeableHeader.bounds.height);
                    checksum ^= value;
                    EmfParser.writeShort(temp, recordSize, value);
                    recordSize += 2;
                    checksum ^= this.placeableHeader.mode;
                    EmfParser.writeShort(temp, recordSize, this.placeableHeader.mode);
                    recordSize += 2;
                    EmfParser.writeInt(temp, recordSize, 0);
                    recordSize += 4;
                    // Only the low 16 bits of the checksum are written.
                    EmfParser.writeShort(temp, recordSize, (short)checksum);
                    recordSize += 2;
                    file.writeBlock(temp, 0, recordSize);
                }

                if (this.wmfHeader != null) {
                    int curHeaderSize = this.wmfHeader.totalSize();
                    recordSize = 0;
                    EmfParser.writeShort(temp, recordSize, this.wmfHeader.type);
                    recordSize += 2;
                    EmfParser.writeShort(temp, recordSize, this.wmfHeader.halfSize());
                    recordSize += 2;
                    EmfParser.writeShort(temp, recordSize, this.wmfHeader.bits);
                    recordSize += 2;
                    EmfParser.writeInt(temp, recordSize, this.wmfHeader.size);
                    recordSize += 4;
                    EmfParser.writeShort(temp, recordSize, this.wmfHeader.planes);
                    recordSize += 2;
                    EmfParser.writeInt(temp, recordSize, this.wmfHeader.offset);
                    recordSize += 4;
                    EmfParser.writeShort(temp, recordSize, (short)0);
                    recordSize += 2;
                    if (this.wmfHeader.data != null) {
                        System.arraycopy(this.wmfHeader.data, 0, temp, recordSize, this.wmfHeader.data.length);
                        recordSize += this.wmfHeader.data.length;
                    }

                    // The written fields plus extra data must match totalSize, else an
                    // AssertionError stops the write.
                    if (curHeaderSize != recordSize) {
                        throw new AssertionError("Internal error writing WmfHeader");
                    }

                    file.writeBlock(temp, 0, recordSize);
                }

                i = 0;

                while(true) {
                    if (i >= this.records.length) {
                        break label174;
                    }

                    // writeData is given offset 6 and returns its end offset, so getKind must be
                    // the whole record length including the 6-byte prefix; e.g. a 12-byte body
                    // gives 18 bytes and a word count of 9.
                    recordSize = this.records[i].getKind();
                    short functionId = this.records[i].getFunctionId();
                    EmfParser.writeInt(temp, 0, (recordSize + 1) / 2);
                    EmfParser.writeShort(temp, 4, functionId);
                    int len = this.records[i].writeData(temp, 6);
                    if (recordSize != len) {
                        throw new AssertionError("Internal error writing WMF record (" + this.records[i].getFunctionId() + ")");
                    }

                    // Odd lengths write one extra buffer byte to keep records on 16-bit
                    // boundaries.
                    file.writeBlock(temp, 0, len + (len & 1));
                    ++i;
                }
            } finally {
                // The flush runs even when writing fails.
                this.records = loadedRecords;
                file.flush();
            }

        }
    }

    @Override
    public final void paintInto(Graphics2D graphics, AffineTransform magnifier) throws DecodeException {
        if (magnifier == null) {
            this.renderTo(graphics);
        } else {
            AffineTransform oldTransform = graphics.getTransform();
            AffineTransform targetTransform = oldTransform == null ? new AffineTransform() : (AffineTransform)oldTransform.clone();
            targetTransform.concatenate(magnifier);
            graphics.setTransform(targetTransform);
            this.renderTo(graphics);
            graphics.setTransform(oldTransform);
        }

    }

    /**
     * Finds a five-record run (align 0, style 1, map mode 0, empty text, align 0) after index 0,
     * then a later run with a ColorRecord2 of originX 5 instead of the style, ending in a
     * ShortRecord. indices receives the first run's start and that ShortRecord's index, or null;
     * returns whether both were found.
     */
    final boolean detectPattern() {
        int[] indices = null;
        int index = this.findRecordSequence(new Class[]{SetTextRecord.class, StyleRecord.class, SetMapModeRecord.class, PolygonRecord3.class, SetTextRecord.class}, 0);
        if (index > 0 && ((SetTextRecord)this.records[index]).value == 0 & ((StyleRecord)this.records[index + 1]).style.style == 1 & ((SetMapModeRecord)this.records[index + 2]).value == 0 & ((PolygonRecord3)this.records[index + 3]).data.data.length == 0 & ((SetTextRecord)this.records[index + 4]).value == 0) {
            int next = this.findRecordSequence(new Class[]{SetTextRecord.class, ColorRecord2.class, SetMapModeRecord.class, PolygonRecord3.class, SetTextRecord.class, ShortRecord.class}, index + 5);
            if (next > 0 && ((SetTextRecord)this.records[next]).value == 0 & ((ColorRecord2)this.records[next + 1]).originX == 5 & ((SetMapModeRecord)this.records[next + 2]).value == 0 & ((PolygonRecord3)this.records[next + 3]).data.data.length == 0 & ((SetTextRecord)this.records[next + 4]).value == 0) {
                indices = new int[]{index, next + 5};
            }
        }

        return (this.indices = indices) != null;
    }

    // Rethrows any throwable unchanged, including checked ones not declared here
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        // The ids are stored as Short so contains matches the autoboxed short from getFunctionId;
        // 523, the OriginRecord id, is among them.
        nonDrawingCodes.add((short) 1078);
        nonDrawingCodes.add((short) 764);
        nonDrawingCodes.add((short) 763);
        nonDrawingCodes.add((short) 247);
        nonDrawingCodes.add((short) 505);
        nonDrawingCodes.add((short) 762);
        nonDrawingCodes.add((short) 1791);
        nonDrawingCodes.add((short) 496);
        nonDrawingCodes.add((short) 322);
        nonDrawingCodes.add((short) 0);
        nonDrawingCodes.add((short) 1574);
        nonDrawingCodes.add((short) 529);
        nonDrawingCodes.add((short) 527);
        nonDrawingCodes.add((short) 53);
        nonDrawingCodes.add((short) 313);
        nonDrawingCodes.add((short) 295);
        nonDrawingCodes.add((short) 30);
        nonDrawingCodes.add((short) 1042);
        nonDrawingCodes.add((short) 1040);
        nonDrawingCodes.add((short) 301);
        nonDrawingCodes.add((short) 564);
        nonDrawingCodes.add((short) 513);
        nonDrawingCodes.add((short) 258);
        nonDrawingCodes.add((short) 329);
        nonDrawingCodes.add((short) 259);
        nonDrawingCodes.add((short) 561);
        nonDrawingCodes.add((short) 262);
        nonDrawingCodes.add((short) 261);
        nonDrawingCodes.add((short) 260);
        nonDrawingCodes.add((short) 263);
        nonDrawingCodes.add((short) 302);
        nonDrawingCodes.add((short) 264);
        nonDrawingCodes.add((short) 521);
        nonDrawingCodes.add((short) 522);
        nonDrawingCodes.add((short) 526);
        nonDrawingCodes.add((short) 525);
        nonDrawingCodes.add((short) 524);
        nonDrawingCodes.add((short) 523);
    }
}
