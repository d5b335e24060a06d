package font.table;

import app.convert.ValueSupplier;
import app.value.ValueConverter;

/**
 * Metrics of one glyph. The bounds and the cached minX and maxY are computed lazily from the
 * contour data the first time they are read.
 */
public class GlyphMetrics implements ValueSupplier, Cloneable {
    /** A memberwise copy (the value copy of ValueSupplier). */
    public Object getValue2() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }



    /** the index of the glyph in the font */
    private int glyphIndex;
    /** the number of data units per em in the font */
    private int unitsPerEm;
    /** the bounding box of the glyph */
    private BoundingBox bounds;
    /** the nominal width of the glyph */
    private double advanceWidth;
    /** the left side bearing of the glyph */
    private double leftBearing;

    /** the contour data of the glyph */
    private ContextHolder table;

    /** the source the glyph contour data is loaded from */
    ResultFactory font;
    /** the cached left bound of the bounds, which is not the same as leftBearing */
    private double minX = -Double.MAX_VALUE;
    /** cached top bound of the bounds */
    private double maxY = -Double.MAX_VALUE;
    /**
     * Each lock guards the lazy initialisation of its own field only, so computing minX or maxY
     * also takes boundsLock through getBounds.
     */
    private Object boundsLock = new Object();
    private Object minXLock = new Object();
    private Object maxYLock = new Object();

    /**
     * Returns the bounding box of the glyph.
     * The bounds are evaluated from the glyph data on first access.
     * @return the bounding box of the glyph
     */
    public BoundingBox getBounds() {
        // Preset bounds from setBounds are returned as they are, without reading the contour data.
        if (bounds == null) {
            synchronized (boundsLock) {
                if (bounds == null) {
                    BoundingBox temp = new BoundingBox();
                    bounds = temp;
                    if (temp != null) {
                        double valueX = 0, valueY = 0, minX = 0, maxX = 0, minY = 0, maxY = 0;
                        // An empty contour list gives all-zero bounds.
                        if (getTable().getContext().size() == 0) {
                            // no contour data: empty bounds
                            minX = 0;
                            maxY = 0;
                        } else {
                            // Minimums start at MAX_VALUE and maximums at -MAX_VALUE so the first
                            // entry with coordinates sets them. If no entry has coordinates, the
                            // bounds keep these extremes, for example xMin = MAX_VALUE and xMax =
                            // -MAX_VALUE.
                            minX = Double.MAX_VALUE;
                            maxY = -Double.MAX_VALUE;
                            minY = Double.MAX_VALUE;
                            maxX = -Double.MAX_VALUE;

                            // recalculate the bounding box
                            for (PathSink field : getTable().getContext()) {
                                Object builderData = field;

                                // calculate the X/Y of the data
                                MutablePoint2 point2 = ValueConverter.as(builderData, MutablePoint2.class);
                                if (point2 != null) {
                                    valueX = point2.getX();
                                    valueY = point2.getY();
                                } else {
                                    MutablePoint pt1 = ValueConverter.as(builderData, MutablePoint.class);
                                    if (pt1 != null) {
                                        valueX = pt1.getPosX();
                                        valueY = pt1.getPosY();
                                    } else {
                                        AffineMatrix matrix2D = ValueConverter.as(builderData,AffineMatrix.class);
                                        if (matrix2D != null) {
                                            valueX = matrix2D.getShearX();
                                            valueY = matrix2D.getTranslateY();

                                        } else {
                                            // marks an entry without coordinates
                                            valueX = -2.147483648E09;
                                            valueY = valueX;
                                        }
                                    }
                                }


                                // An entry is skipped if either coordinate equals the sentinel.
                                if (valueX != -2.147483648E09 && valueY != -2.147483648E09) {
                                    if (valueX < minX) {
                                        minX = valueX;
                                    }
                                    if (valueX > maxX) {
                                        maxX = valueX;
                                    }
                                    if (valueY < minY) {
                                        minY = valueY;
                                    }
                                    if (valueY > maxY) {
                                        maxY = valueY;
                                    }
                                }

                            }
                        }
                        temp.xMin = minX;
                        temp.xMax = maxX;
                        temp.yMin = minY;
                        temp.yMax = maxY;
                    }

                }
            }
        }

        return bounds;
    }

    /**
     * Returns the left most coordinate of the glyph bounds.
     * @return the left coordinate of the glyph bounds
     */
    public double getMinX() {
        // -Double.MAX_VALUE means "not cached". If the bounds really hold that value, it is read
        // again on every call.
        if ( minX==-Double.MAX_VALUE)
            synchronized (minXLock) {
                if ( minX==-Double.MAX_VALUE)
                    minX = getBounds().xMin;

            }
        return minX;
    }

    /**
     * Returns the top most coordinate of the glyph bounds.
     * @return the top coordinate of the glyph bounds
     */
    public double getMaxY() {
        // Glyphs with no coordinate entries keep yMax at -MAX_VALUE, so this check never stops
        // matching for them.
        if ( maxY==-Double.MAX_VALUE)
            synchronized (maxYLock) {
                if ( maxY==-Double.MAX_VALUE)
                   maxY = getBounds().yMax;
            }
        return maxY;
    }


    /**
     * Starts with zero units per em, empty hints and an empty contour table, which getTable
     * returns until a font is set.
     */
    public GlyphMetrics() {
        setUnitsPerEm(0);
        hints=new ContourListCollection();
        table=new ContextHolder();
    }

    /**
     * Returns the data table of the glyph.
     * The Glyph may be lazy loaded.
     * @return the glyph data
     */
    public ContextHolder getTable() {
        // With a font set, the table is loaded once through newResult and then replaces the table
        // built in the constructor.
        if(getFont()!=null&& !loaded)
        {
            synchronized (sourceLock) {
                if (!loaded) {
                	table = font.newResult();
                	loaded=true;
                }
            }
        }
        return table;
    }

    /**
     * Returns the index of the glyph in the font.
     * @return the index of the glyph in the font
     */
    public int getGlyphIndex() {
        return glyphIndex;
    }

    /**
     * Returns the number of data units per em in the font.
     * @return the number of data units per em in the font
     */
    public int getUnitsPerEm() {
        return unitsPerEm;
    }

    /**
     * Returns the nominal width of the glyph.
     * @return the advanceWidth of the glyph
     */
    public double getAdvanceWidth() {
        return advanceWidth;
    }

    /**
     * Returns the left side bearing of the glyph.
     * @return the left side bearing of the glyph
     */
    public double getLeftBearing() {
        return leftBearing;
    }

    /** The x of the glyph's origin (its left side bearing point): getLeftBearing. */
    public double getOriginX() {
        return getLeftBearing();
    }

    /** The y of the glyph's origin; glyphs keep no vertical side bearing, so 0. */
    public double getOriginY() {
        return 0.0;
    }

    final void setData(GlyphData value) {
    	data=value;

    }


    private GlyphData      data=GlyphData.DEFAULT;
    private boolean        loaded = false;

    private Object sourceLock = new Object();
    /**
     * Clearing loaded makes the next getTable call load again from the new factory.
     */
    void setFont(ResultFactory value) {
    	font=value;
        loaded=false;
    }

    ResultFactory getFont() {
    	return font;
    }

    final GlyphData getData() {
    	return data;
    }

    final ContourListCollection getHints() {
    	return hints;
    }
    /**
     * Program data of a glyph: its encoding, program and raw bytes.
     */
    static final class GlyphData implements ValueSupplier
    {
        public GlyphData(FontNode value,GlyphId enc,byte[] data)
        {
            bytes=data; program=value;encoding=enc;
        }
        private GlyphId encoding;
        
        private FontNode program;
        private byte[]   bytes;
        public static GlyphData DEFAULT = new GlyphData(null,IntValue.ZERO,null);
        public final GlyphId getEncoding() {return encoding;}
        public final FontNode getProgram(){return program;}
        public final byte[] getBytes() {return bytes;}
        public Object getValue2() {return new GlyphData(program, encoding, bytes);}
    }
    private ContourListCollection		hints;

    /**
     * Replacing the bounds does not reset cached minX and maxY, so values read earlier stay in
     * place.
     */
    public void setBounds(BoundingBox bounds) {
        this.bounds = bounds;
    }

    /**
     * Setting -Double.MAX_VALUE makes getMinX read the value from the bounds again.
     */
    public void setMinX(double minX) {
        this.minX = minX;
    }

    public void setMaxY(double maxY) {
        this.maxY = maxY;
    }

    public void setGlyphIndex(int glyphIndex) {
        this.glyphIndex = glyphIndex;
    }

    public void setUnitsPerEm(int unitsPerEm) {
        this.unitsPerEm = unitsPerEm;
    }

    public void setAdvanceWidth(double advanceWidth) {
        this.advanceWidth = advanceWidth;
    }

    public void setLeftBearing(double leftBearing) {
        this.leftBearing = leftBearing;
    }
}
