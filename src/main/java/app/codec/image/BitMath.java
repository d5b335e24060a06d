/*
 * Computes sign masks without branches, using an arithmetic shift.
 */
package app.codec.image;

/**
 * Provides auxiliary functions.
 */
public final class BitMath {
	/**
	 * Gets a bit mask from the given value.
	 * 
	 * @param value
	 *            Value to check.
	 * @return -1, if the value is negative, and 0 otherwise.
	 */
	public static int signMask(int value) {
		// The arithmetic shift copies the sign bit into all 32 bits.
		return value >> 31;
	}

	/**
	 * Gets 1 or -1 depending on a given value.
	 * 
	 * @param value
	 *            Parameter to check.
	 * @return -1, if value is negative and 1 otherwise.
	 */
	public static int signOrOne(int value) {
		// OR with 1 turns the 0 mask into 1 and leaves -1 unchanged: 5 gives 1, 0 gives 1, -3
		// gives -1.
		return signMask(value) | 1;
	}
}
