package app.codec.block;

import app.codec.meta.Jpeg2000Encoder;
import a.a.a.x5.b.a.tiffwriter.TiffWriter;

/**
 * Plain holder. Both references start null and enabled starts false until the setters run.
 */
public class ReaderHolder {
	private TiffWriter primary;
	private Jpeg2000Encoder secondary;
	private boolean enabled;
	
	/**
	 * Sets the enabled.
	 *
	 * @param value the new enabled
	 */
	public void setEnabled(final boolean value) {
		enabled = value;
	}
	
	/**
	 * Sets the primary.
	 *
	 * @param value the new primary
	 */
	public void setPrimary(final TiffWriter value) {
		primary = value;
	}

	/**
	 * Sets the secondary.
	 *
	 * @param value the new secondary
	 */
	public void setSecondary(final Jpeg2000Encoder value) {
		secondary = value;
	}
	
	/**
	 * Gets the primary.
	 *
	 * @return the primary
	 */
	public TiffWriter getPrimary() {
		return primary;
	}
	
	/**
	 * Gets the secondary.
	 *
	 * @return the secondary
	 */
	public Jpeg2000Encoder getSecondary() {
		return secondary;
	}
}
