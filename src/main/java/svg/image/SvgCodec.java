/*
 * Contract for codecs that take options and decode bytes into text.
 */
package svg.image;

public interface SvgCodec{
	void configure(ImageOptions source);
	String decode(byte[] data, String baseUrl);
	String decodeWithFlags(
		byte[] data,
		int length,
		String baseUrl,
		boolean[] inferredLayers);
}
