package font.cache3;

/**
 * Bare public holder for the fields that PayloadDecoder.decode reads from a payload.
 */
public class GlyphData {
	public int width;
	public int spacing;
	public byte[] table;
	public float scale;
	public int height;
	public int baseline;
	public byte[] bitmap;
	
}
