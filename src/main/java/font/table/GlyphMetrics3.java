/*
 * Supplies font-wide metrics from a FontTables instance. It takes bounds and units per em from
 * head, advance widths from hmtx, and ascender and descender from hhea, with a fixed fallback
 * whenever a table is missing. The constructor asks cmap to adjust glyphs once. The bounding box
 * is then built on first request and cached.
 */
package font.table;

import app.convert.IntegerOps;
import app.value.ValueConverter;

public class GlyphMetrics3 extends ScaledMetrics {
   
    private BoundingBox bounds;
    private Object boundsLock = new Object();
    private Object advanceLock = new Object();
    private FontTables fontData;

    /**
     * When fData and its cmap are both present, cmap.adjustGlyphs(3, 1) runs once here, before any
     * getter is used.
     */
    GlyphMetrics3 (FontTables fData) {
        this.fontData = fData;
                
        if ((fData != null 
        		&& fData.getCmap() != null)) {
            fData.getCmap().adjustGlyphs(3, 1);
        }
    }

    /**
     * The second null check inside the lock stops two first callers from both building the box;
     * without a head table the box is all zeros.
     */
    @Override
    public BoundingBox getMatrix () {
        if (this.bounds == null) {
            synchronized (this.boundsLock) {
                if (this.bounds == null) {
                    if (this.fontData.getHead() != null) {
                       this.bounds = new BoundingBox(this.fontData.getHead().getXMin(), this.fontData.getHead().getYMin(), this.fontData.getHead().getXMax(), this.fontData.getHead().getYMax());
                    } else {
                        this.bounds = new BoundingBox(0d, 0d, 0d, 0d);				
                    }
                }
            }
        }
        return this.bounds;
    }

    /**
     * Only ids that convert to IntValue are looked up here; every other id goes to the superclass.
     */
    @Override
    public double applyTo (GlyphId index) {
        IntValue intValue = ValueConverter.coerceTo(index, IntValue.class);
        
        if ((intValue != null)) {
        	double advance = 0d;
            
            // A single hmtx entry supplies its advance for every index; masking with 65535 keeps
            // the low 16 bits unsigned.
            if ((this.fontData.getHmtx() != null 
            		&& this.fontData.getHmtx().getEntries().size() == 1)) {
                advance = (this.fontData.getHmtx().getEntries().get(0).advanceWidth ) & 65535;
            } else if ((this.fontData.getHmtx() == null)) {
                if ((this.fontData.getHhea() == null)) {
                    return advance;
                }
                
                advance = (this.fontData.getHhea().getNumberOfHMetrics()) & 65535;
            } else if (((intValue.getValue() ) > (this.fontData.getHmtx().getEntries().size() - 1 ))) {
                advance = (this.fontData.getHmtx().getTailOffset()) & 65535;
            } else {
                advance = (this.fontData.getHmtx().getEntries().get(intValue.getValue()).advanceWidth ) & 65535;
            }
            
            return advance;
        }
        
        return super.applyTo(index);
    }

    /**
     * Units per em come from head, defaulting to 1000 when head is missing.
     */
    @Override
    public long getFlags () {
        if ((this.fontData.getHead() == null)) {
            return 1000;
        }
        
        return this.fontData.getHead().getUnitsPerEm();
    }

    @Override
    public double getAdvance () {
        if (this.fontData.getHhea() != null) {
            return this.fontData.getHhea().getAscender();
        }
        
        return 0d;
    }

    @Override
    public double getSize () {
        if (this.fontData.getHhea() != null) {
            return this.fontData.getHhea().getDescender();
        }
        
        return 0d;
    }

    /**
     * An id that converts to IntValue yields its integer value; any other id yields its hashCode.
     */
    @Override
    final int getIndex (GlyphId index) {
        IntValue intValue = ValueConverter.coerceTo(index, IntValue.class);
        
        if ((intValue != null)) {
            return IntegerOps.toInteger(intValue.getValue());
        }
        
        return index.hashCode();
    }
}
