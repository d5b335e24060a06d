package app.rdf;

/**
 * Common interface for Xmp parts. Part - component of Xmp packet (header, trailer, xmpmeta...).
 */
public interface XmpPart {
	/**
	 * Returns this part as the XML text it contributes to the packet.
	 */
	public String toXmlString();
}
