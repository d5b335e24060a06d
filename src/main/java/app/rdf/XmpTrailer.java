package app.rdf;

import a.a.a.x5.b.a.array.BooleanHelper;
import a.a.a.x5.b.a.array.StringUtils2;

/**
 * As called xmp trailer - small part of packet, which needs to define writable or not is xmp packet.
 */
public final class XmpTrailer implements XmpPart {
	private boolean isWritable;
	/**
	 * Initializes new instance of XmpTrailer that is not writable.
	 */
	public XmpTrailer() {
		this(false);
	}
	/**
	 * Initializes new instance of XmpTrailer with the provided writable flag.
	 */
	public XmpTrailer(final boolean isWritable) {
		this.isWritable = isWritable;
	}
	/**
	 * Generates string representation of this trailer. e.g.
	 * <?xpacket end='w'?>
	 */
	@Override
	public final String toXmlString() {
		// A writable trailer writes end='w'; otherwise end='r'.
		return StringUtils2.formatMessage("<?{0} end='{1}'?>", "xpacket",
			(this.isWritable ? "w" : "r"));
	}
	@Override
	public final boolean equals(final Object obj) {
		if (obj == this) {
			return true;
		}
		if (!(obj instanceof XmpTrailer)) {
			return false;
		}
		final XmpTrailer other = (XmpTrailer)obj;
		if (other == null) {
			return false;
		}
		// Only the writable flag takes part in equality.
		return (BooleanHelper.equalBooleans(this.isWritable, other.isWritable));
	}
	@Override
	public final int hashCode() {
		// Derived from the flag alone, so equal trailers share a hash.
		return StringUtils2.concatObjects("XMpTrailer", this.isWritable).hashCode();
	}
}
