package font.cache3;

/**
 * Bare public holder for a payload's version, checksum and data object.
 */
public class EncodedPayload {
	public Object version;
	public int checksum;
	public Object data;
	
}
