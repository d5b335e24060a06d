/*
 * Builds a Mark from two consecutive int32 values, stored as first and then second.
 */
package app.emf.plus.codec;

import app.io.BinaryReader;
import a.a.a.x5.model.Mark;

public final class HeaderCodec {
	
	public static Mark read(BinaryReader sr) {
		Mark h = new Mark();
		h.setFirst(sr.readInt32());
		h.setSecond(sr.readInt32());
		return h;
	}

}
