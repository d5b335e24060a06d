package app.crypto;

/**
 * <p>The <code>FilterType</code> interface exposes the
 * type of a filter.</p>
 */
public interface FilterType {
	/**
	 * <p>Gets the type of the filter.</p>
	 *
	 * @return the type name.
	 */
	public String getType();
}
