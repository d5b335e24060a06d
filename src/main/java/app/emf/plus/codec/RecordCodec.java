/*
 * Encodes a Script record: opcode, operand, a point, a length-prefixed compact-int table, then a
 * container or polygon chosen by opcode bit 0x1. FlagCodec extras follow when hasExtra accepts the
 * opcode, which also serves as their flag word.
 */
package app.emf.plus.codec;

import image.region.Cursor2;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import a.a.a.x5.model.Branch;
import a.a.a.x5.model.Script;
import a.a.a.x5.model.Table;

public final class RecordCodec {
	
	public static Script read(BinaryReader sr) {
		Script r = new Script();
		r.setOpcode(sr.readInt32());
		r.setOperand(sr.readInt32());
		
		r.setBuffer(PointFCodec.readPointF(sr));
		
		int itemCount = sr.readInt32();
		r.setTable(CompactIntCodec.readCompactInts(itemCount, sr));
		// Example: opcode 0x03 is odd, so a container follows; 0x03 & 0xDE = 0x02, so FlagCodec
		// then reads a transform.
		r.setOp((r.getOpcode() & 1) == 1 ? ContainerCodec.readContainer(sr) : PolygonCodec.readPolygon(sr));
		if(FlagCodec.hasExtra(r.getOpcode()))
			r.setState(FlagCodec.read(r.getOpcode(), sr));
		
		return r;
	}
	
	public static void write(Script script, BinaryWriter sw, Cursor2 cursor) {
		sw.writeInt32(script.getOpcode());
		sw.writeInt32(script.getOperand());
		
		PointFCodec.writePointF(script.getBuffer(), sw);
		
		sw.writeInt32(script.getTable().length);
		CompactIntCodec.writeCompactInts(script.getTable(), sw);
		
		// This must test the same opcode bits as read, or the reader takes the wrong branch.
		if((script.getOpcode() & 1) == 1)
			ContainerCodec.writeContainer(ValueConverter.coerce(script.getOp(), Branch.class),sw);
		else
			PolygonCodec.writePolygon(ValueConverter.coerce(script.getOp(), Table.class),sw);
		
		if(FlagCodec.hasExtra(script.getOpcode()))
			FlagCodec.write(script.getState(), script.getOpcode(), sw);
	}

}
