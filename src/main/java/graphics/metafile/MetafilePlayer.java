/*
 * Abstract base for replaying a metafile: start() binds the metafile and sink, fills the record
 * table according to the metafile type, creates a fresh DrawingState and save stack, and resets
 * the bounds before calling the subclass hook onInit. The protected final methods then do one of
 * three things during playback. They forward drawing and clip calls to the sink, they update the
 * DrawingState (committing it after window, viewport and map-mode changes), or they edit the
 * record table. endState and popState form a matched save/restore pair over a shared stack. Every
 * other method relies on start() having run first, because state, records and handler are unset
 * until then.
 */
package graphics.metafile;

import app.convert.InvalidStateException;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.b.a.paint.FloatPoint;
import a.a.a.x5.b.a.paint.FloatRect;
import a.a.a.x5.b.a.paint.FloatSize;
import app.collections.ObjectStack;
import app.draw.style.Color2;

/**
 * Replays metafile records into the rendering pipeline.
 */
abstract class MetafilePlayer {

    private Metafile metafile;
    private RecordList records;
    private DrawingState state;
    private ObjectStack stateStack;
    /**
     * Holds the viewport origin and size; setOrigin and setSize replace this object, while
     * popState copies saved values into it.
     */
    private FloatRect currentRect = FloatRect.EMPTY.copy();
    /**
     * Updated in place by updatePoint, so a reference returned by getCurrentPoint keeps reflecting
     * later moves.
     */
    private FloatPoint currentPoint = FloatPoint.ORIGIN.copy();
    protected boolean initialized;
    protected MetafileSink handler;

    private void addBrushRecord(Color2 color) {
        FontRecord brushRecord = new FontRecord();
        // A color equal to paletteColor142 gives a record with mode 1 and no style color; any
        // other color is stored as the style.
        if (Color2.isSameColor(color, Color2.paletteColor142))
            brushRecord.setMode(1);
        else
            brushRecord.setStyle(color);

        records.add(brushRecord);
    }

    private void addPenRecord(Color2 color) {
        PenRecord penRecord = new PenRecord();
        // As with brushes, paletteColor142 selects style 5 instead of storing the color on the
        // pen.
        if (Color2.isSameColor(color, Color2.paletteColor142))
            penRecord.setStyle(5);

        else
            penRecord.setColor(color);

        records.add(penRecord);
    }

    /**
     * Converts a Windows GDI fill mode value.
     */
    static int toFillModeIndex(int fillMode) {
        // Maps 1 to 0 and 2 to 1; any other value, for example 0 or 3, throws with the value in
        // the message.
        switch (fillMode) {
            case 1:
                return 0;

            case 2:
                return 1;

            default:
                throw new InvalidStateException(StringUtils2.formatMessage("Unknown GDI fill mode[{0}].", fillMode));
        }
    }

    private void addFontRecord(String faceName) {
        FontInfo font = new FontInfo();
        font.setFaceName(faceName);
        records.add(font);
    }

    private void addResetRecord() {
        IntRecord intRecord = new IntRecord();
        records.add(intRecord);
    }

    private FloatRect mapBounds(FloatRect source) {
        // Only the top-left and bottom-right corners go through the state transform, then the
        // rectangle is rebuilt from them; for example (10, 20, 30, 40) transforms the corners (10,
        // 20) and (40, 60).
        FloatPoint[] points =
                new FloatPoint[]{ new FloatPoint(source.getX(), source.getY()),
                        new FloatPoint(source.getX() + source.getWidth(), source.getY() + source.getHeight()) };

        state.getTransform().transformPoints(points);
        return FloatRect.fromCorners(points[0].getX(), points[0].getY(), points[1].getX(), points[1].getY());
    }

    /**
     * Moves the current point.
     */
    protected final void moveTo(FloatPoint targetPoint) {
        // Only the tracked point moves here. The sink is just told to end its pending subpath open.
        updatePoint(targetPoint);
        handler.flushPendingPath(false);
    }

    /**
     * Sets the background mode.
     */
    protected final void setBackgroundMode(int newMode) {
        state.setBackgroundMode(newMode);
    }

    /**
     * Sets the viewport size (the size of the bounds) for mapped drawing.
     */
    protected final void setViewportSize(FloatSize newExtent) {
        // Only the size of the bounds changes, the origin is kept, and the state is committed so
        // the new size takes effect.
        setSize(newExtent);
        state.commit();
    }

    final FloatRect getBoundsRect() {
        return currentRect;
    }

    /**
     * Sets the current text alignment.
     */
    protected final void setTextAlign(int newMode) {
        state.setTextAlignment(newMode);
    }

    /**
     * Sets the viewport extent for mapped drawing.
     */
    protected final void setViewportExtent(FloatSize newExtent) {
        // Unlike setViewportSize, the extent is also passed to the state before the commit.
        setSize(newExtent);
        state.applyViewportExtent(newExtent);
        state.commit();
    }

    /**
     * Draws a line to the specified point.
     */
    protected final void lineTo(FloatPoint targetPoint) {
        // The sink gets the target through its lineTo before the tracked current point is updated.
        handler.lineTo(targetPoint);
        updatePoint(targetPoint);
    }

    final void updatePoint(FloatPoint newPoint) {
        // Copies into the existing point object rather than replacing it, so the caller's argument
        // is not retained.
        newPoint.copyTo(currentPoint);
    }

    /**
     * Initializes the metafile playback.
     */
    protected abstract void onInit();

    /**
     * Sets the background color.
     */
    protected final void setBackgroundColor(Color2 newColor) {
        state.setBackgroundColor(newColor);
    }

    /**
     * Adds a GDI record to drawing operations.
     */
    protected final void addRecord(IntCallback record) {
        records.add(record);
    }

    final void start(Metafile sourceMetafile, MetafileSink sink, RenderOptions options) {
        metafile = sourceMetafile;
        handler = sink;
        // Types 1 and 2 get a placeholder table, types 3 to 5 get a table preloaded with stock
        // objects, and any other type aborts before state is created.
        switch (metafile.getType()) {
            case 1:
            case 2: {
                records = new RecordList(false);
                // Adds one null entry per frame reported by the metafile, comparing the index as
                // unsigned against the frame count.
                for (long index = 0; ValueConverter.toUnsignedLongByType(index, 10) < metafile.getFrameCount(); index++)
                    records.add(null);
                break;
            }

            case 3:
            case 4:
            case 5: {
                // Preloads six brush records, four pen records, five fonts, a lookup table, two
                // more fonts and two reset records, in that order, so each entry's position
                // follows the order of these calls; deleteObject removes entries by that position.
                records = new RecordList(true);
                Color2 paletteColor137 = Color2.paletteColor137;
                addBrushRecord(paletteColor137);

                Color2 paletteColor8 = Color2.paletteColor8;
                addBrushRecord(paletteColor8);
                addBrushRecord(Color2.paletteColor50);
                addBrushRecord(new Color2(64, 64, 64));
                addBrushRecord(paletteColor8);

                Color2 paletteColor142 = Color2.paletteColor142;
                addBrushRecord(paletteColor142);

                addPenRecord(paletteColor137);
                addPenRecord(paletteColor8);
                addPenRecord(paletteColor142);
                addPenRecord(paletteColor142);
                addFontRecord("Microsoft Sans Serif");
                addFontRecord("Courier New");
                addFontRecord("Microsoft Sans Serif");
                addFontRecord("Tahoma");
                addFontRecord("Microsoft Sans Serif");

                LookupTable paletteRecord = new LookupTable();
                records.add(paletteRecord);

                addFontRecord("Microsoft Sans Serif");
                addFontRecord("Microsoft Sans Serif");
                addResetRecord();
                addResetRecord();
                break;
            }

            default:
                throw new InvalidStateException("Unknown metafile type.");
        }

        // Created only after the table exists, and given this player.
        state = new DrawingState(this);
        stateStack = new ObjectStack();
        FloatPoint initialPoint = FloatPoint.ORIGIN.copy();
        FloatSize defaultSize = Metafile.DEFAULT_SIZE.copy();
        // Copies of the shared constants are used so later in-place changes to the bounds cannot
        // alter them.
        currentRect = new FloatRect(initialPoint, defaultSize);
        // The sink is not notified for type 1 metafiles or when no sink was supplied.
        if (metafile.getType() != 1 && handler != null)
            handler.onStart();

        // Runs last so the subclass sees the table, state, stack and bounds already set up.
        onInit();
    }

    /**
     * Intersects the clip with the rectangle (IntersectClipRect).
     */
    protected final void intersectClipRect(FloatRect targetRect) {
        FloatRect bounds = mapBounds(targetRect);
        handler.intersectClipRect(bounds);
    }

    final void setSize(FloatSize value) {
        currentRect = new FloatRect(currentRect.getX(), currentRect.getY(), value.getWidth(), value.getHeight());
    }

    final void setOrigin(FloatPoint value) {
        currentRect = new FloatRect(value.getX(), value.getY(), currentRect.getWidth(), currentRect.getHeight());
    }

    final void endState() {
        // The rectangle is pushed before the state, so popState must pop the state first and then
        // the rectangle.
        stateStack.push(currentRect);
        stateStack.push(state);
        // Later changes go to a duplicate, leaving the pushed state as the saved copy.
        state = state.duplicate();
        handler.onEnd();
    }

    /**
     * Sets the map mode.
     */
    protected final void setMapMode(int value) {
        state.setMapMode(value);
        state.commit();
    }

    /**
     * Sets the text color.
     */
    protected final void setTextColor(Color2 newColor) {
        state.setTextColor(newColor);
    }

    /**
     * Removes the rectangle from the clip (ExcludeClipRect).
     */
    protected final void excludeClipRect(FloatRect targetRect) {
        FloatRect bounds = mapBounds(targetRect);
        handler.excludeClipRect(bounds);
    }

    /**
     * Scales the current viewport extent.
     */
    protected final void scaleViewport(FloatSize scaleFactor) {
        // The window extent becomes the factor times the current transform scale, for example a
        // width factor of 2 with scaleX 0.5 gives 1; unlike the other setters, no commit follows.
        state.getWindow().setExtent(scaleFactor.getWidth() * state.getTransform().getScaleX(),
                scaleFactor.getHeight() * state.getTransform().getScaleY());
    }

    /**
     * Sets the window origin.
     */
    protected final void setWindowOrigin(FloatPoint targetPoint) {
        state.setWindowOrigin(targetPoint);
        state.commit();
    }

    final void popState() {
        // The sink is notified before the saved state replaces the current one.
        handler.onFinish();
        state = (DrawingState) stateStack.pop();
        // This second pop is the rectangle pushed first by endState; its values are copied into
        // the current bounds object.
        ValueConverter.castNonNull(stateStack.pop(), FloatRect.class).copyTo(currentRect);
    }

    /**
     * Selects a GDI object by index.
     */
    protected final void selectObject(int index) {
        state.selectObject(index);
    }

    /**
     * Draws a rectangle with the current pen and brush.
     */
    protected final void drawRectangle(FloatRect value) {
        handler.drawRectangle(value);
    }

    /**
     * Sets the window size.
     */
    protected final void setWindowSize(FloatSize newSize) {
        state.setWindowSize(newSize);
        state.commit();
    }

    /**
     * Sets the viewport origin.
     */
    protected final void setViewportOrigin(FloatPoint targetPoint) {
        setOrigin(targetPoint);
        state.commit();
    }

    /**
     * Returns the metafile being played.
     */
    final Metafile getMetafile() {
        return metafile;
    }

    /**
     * Returns the current drawing state.
     */
    final DrawingState getState() {
        return state;
    }

    /**
     * Returns the current point.
     */
    final FloatPoint getCurrentPoint() {
        return currentPoint;
    }

    /**
     * Returns the recorded GDI records.
     */
    final RecordList getRecords() {
        return records;
    }

    /**
     * Deletes a GDI object by index.
     */
    protected final void deleteObject(int index) {
        // Removes by position, so entries after it move down by one.
        records.remove(index);
    }

}
