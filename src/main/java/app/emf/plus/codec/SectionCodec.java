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
		
		switch(r.getType()) {
			case 0:
				r.setTarget(ShapeCodec.read(sr));
				break;
			case 1:
				r.setTarget(PathShapeCodec.read(sr));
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
				ShapeCodec.write(ValueConverter.coerce(link.getTarget(),Shape22.class), sw);
				break;
			case 1:
				PathShapeCodec.write(ValueConverter.coerce(link.getTarget(),Path.class), sw);
				break;
		}
	}
}
