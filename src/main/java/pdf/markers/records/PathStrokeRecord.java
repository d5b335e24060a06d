/*
 * PathRecord variant differing only in its type code, 0x5D.
 */
package pdf.markers.records;

public final class PathStrokeRecord extends PathRecord {
	
	@Override
	public final int typeCode(){ return 0x5D; }
}
