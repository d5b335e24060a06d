/*
 * Encodes a Link as PngBasicInfoCodec data, an int32 kind, then a body picked by type: cap data
 * for 0, arrow data for 1, and nothing for any other value. Every body field has a fixed width and
 * there is no length prefix, so readers and writers must keep an identical field order.
 */
package app.emf.plus.codec;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import a.a.a.x5.model.Link;
import a.a.a.x5.model.Path;
import a.a.a.x5.model.Shape22;

public final class SectionCodec {

	public static Link read(BinaryReader sr) {
		Link r = new Link();
		r.setParent(PngBasicInfoCodec.read(sr));
		r.setKind(sr.readInt32());
		
		// Values other than 0 and 1 carry no body, so the target is null; write likewise emits
		// nothing after them.
		switch(r.getType()) {
			case 0:
				r.setTarget(readCapData(sr));
				break;
			case 1:
				r.setTarget(readArrowData(sr));
				break;
			default:
				r.setTarget(null);
				break;
		}
		return r;
	}
	
	public static void write(Link link, BinaryWriter sw) {
		PngBasicInfoCodec.write(link.getParent(), sw);
		sw.writeInt32(link.getType());
		
		switch(link.getType()) {
			case 0:
				writeCapData(ValueConverter.coerce(link.getTarget(),Shape22.class), sw);
				break;
			case 1:
				writeArrowData(ValueConverter.coerce(link.getTarget(),Path.class), sw);
				break;
		}
	}

	// EmfPlusCustomLineCapData (cap type 0): flags, base cap, base inset, stroke start cap,
	// stroke end cap, stroke join, stroke miter limit, width scale, fill hot spot, stroke hot
	// spot, then the optional fill and line paths the flags select.
	private static Shape22 readCapData(BinaryReader sr) {
		Shape22 d = new Shape22();
		d.setRows(sr.readInt32());       // flags
		d.setColumns(sr.readInt32());    // base cap
		d.setWeight(sr.readFloat());     // base inset
		d.setStride(sr.readInt32());     // stroke start cap
		d.setOffset(sr.readInt32());     // stroke end cap
		d.setCount(sr.readInt32());      // stroke join
		d.setTilt(sr.readFloat());       // stroke miter limit
		d.setAngle(sr.readFloat());      // width scale
		d.setOrigin(PointFCodec.readPointF(sr)); // fill hot spot
		d.setSize(PointFCodec.readPointF(sr));   // stroke hot spot
		// Whether any optional data is read depends only on the flags word read first;
		// writeCapData passes the same word when writing.
		d.setSpec(PngOptionalCodec.readOptional(d.getRows(), sr));
		return d;
	}

	private static void writeCapData(Shape22 d, BinaryWriter sw) {
		sw.writeInt32(d.getRows());
		sw.writeInt32(d.getColumns());
		sw.writeFloat(d.getWeight());
		sw.writeInt32(d.getStride());
		sw.writeInt32(d.getOffset());
		sw.writeInt32(d.getCount());
		sw.writeFloat(d.getTilt());
		sw.writeFloat(d.getAngle());
		PointFCodec.writePointF(d.getOrigin(), sw);
		PointFCodec.writePointF(d.getSize(), sw);
		// With a null spec nothing follows the stroke hot spot, so for a round trip the flags must
		// not select optional data in that case.
		if (d.getSpec() != null) {
			PngOptionalCodec.writeOptional(d.getSpec(), d.getRows(), sw);
		}
	}

	// EmfPlusCustomLineCapArrowData (cap type 1): width, height, middle inset, fill state, line
	// start cap, line end cap, line join, line miter limit, width scale, fill hot spot, line hot
	// spot.
	private static Path readArrowData(BinaryReader sr) {
		Path d = new Path();
		d.setZScale(sr.readFloat());     // width
		d.setOpacity(sr.readFloat());    // height
		d.setRotation(sr.readFloat());   // middle inset
		// Any non-zero fill state reads as true and is written back as 1, so a stored 5 comes back
		// as 1.
		d.setClosed(sr.readInt32() != 0); // fill state
		d.setFirst(sr.readInt32());      // line start cap
		d.setMode(sr.readInt32());       // line end cap
		d.setCount(sr.readInt32());      // line join
		d.setXScale(sr.readFloat());     // line miter limit
		d.setYScale(sr.readFloat());     // width scale
		d.setStart(PointFCodec.readPointF(sr)); // fill hot spot
		d.setEnd(PointFCodec.readPointF(sr));   // line hot spot
		return d;
	}

	private static void writeArrowData(Path d, BinaryWriter sw) {
		sw.writeFloat(d.getZScale());
		sw.writeFloat(d.getOpacity());
		sw.writeFloat(d.getRotation());
		sw.writeInt32(d.isClosed() ? 1 : 0);
		sw.writeInt32(d.getFirst());
		sw.writeInt32(d.getMode());
		sw.writeInt32(d.getCount());
		sw.writeFloat(d.getXScale());
		sw.writeFloat(d.getYScale());
		PointFCodec.writePointF(d.getStart(), sw);
		PointFCodec.writePointF(d.getEnd(), sw);
	}
}
