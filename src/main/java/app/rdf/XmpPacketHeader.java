package app.rdf;

import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.array.StringUtils2;

/**
 * As called xmp packet header - start of metadata stream.
 */
public final class XmpPacketHeader implements XmpPart {
	private String packetId = null;
	/**
	 * Initializes new instance of XmpPacketHeader without packet unique identifier.
	 */
	public XmpPacketHeader() {
	}
	/**
	 * Initializes new instance of XmpPacketHeader with packet unique identifier.
	 */
	public XmpPacketHeader(final String id) {
		this.packetId = id;
	}
	/**
	 * Generates string representation of header part, the xpacket processing instruction with
	 * a byte order mark and the packet identifier.
	 */
	@Override
	public final String toXmlString() {
		// The begin value is the U+FEFF byte order mark; the id is inserted unchanged.
		return StringUtils2.formatMessage("<?{0} begin=\"{1}\" id=\"{2}\" ?>", "xpacket", "\uFEFF",
			this.packetId);
	}
	@Override
	public final boolean equals(final Object obj) {
		if (obj == this) {
			return true;
		}
		if (!(obj instanceof XmpPacketHeader)) {
			return false;
		}
		final XmpPacketHeader other = (XmpPacketHeader)obj;
		if (other == null) {
			return false;
		}
		if (ArrayUtil.refEquals(this.packetId, other.packetId)) {
			return true;
		}
		// Null and empty ids count as equal; an empty id never equals a non-empty one.
		if (StringUtils2.isNullOrEmpty(this.packetId) && StringUtils2.isNullOrEmpty(other.packetId)) {
			return true;
		}
		if (StringUtils2.isNullOrEmpty(this.packetId)
			|| StringUtils2.isNullOrEmpty(other.packetId)) {
			return false;
		}
		return (StringUtils2.equalsWithComparison(this.packetId, other.packetId,
			(short) 5));
	}
	@Override
	public final int hashCode() {
		// A null id yields the base constant; otherwise the hash of the lower-cased id is added.
		return ((packetId != null) ? (-675676555
			+ StringUtils2.toLowerCurrent(this.packetId).hashCode()) : -675676555);
	}
}
