/*
 * PathRecord variant differing only in its type code, 0x5E.
 */
package pdf.markers.records;

public final class PolyPathRecord extends PathRecord {

	@Override
	public final int typeCode(){ return 0x5E; }
}
