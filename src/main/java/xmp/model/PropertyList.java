/*
 * Accessor implementation storing start and end without checks, plus an IntPoint created once and
 * never reassigned. copy() only defers to the base copy, and copyPropertiesTo passes the stored
 * point to target.copyTo.
 */
package xmp.model;

import app.imaging.IntPoint;
import document.render.CopyableState;

public final class PropertyList extends Accessor
{
    private int start; 
    private int end;
    private IntPoint properties = new IntPoint();

    @Override
    public final CopyableState copy() {
        return super.copy(); 
    }
    
    @Override
    public final int getStart() { return this.start; }
    @Override
    public final void setStart(int value) { this.start = value; }
    @Override
    public final int getEnd() { return this.end; }
    @Override
    public final void setEnd(int value) { this.end = value; }
    
    public final IntPoint getProperties() { return this.properties; }
    public final void copyPropertiesTo(IntPoint target) { target.copyTo(this.properties); }
}
