package app.tiff.field;

import a.a.a.x5.b.a.array.DoubleUtil;
import a.a.a.x5.b.a.array.IntConversions;
import a.a.a.x5.b.a.array.StringUtils;

/**
* Represents a rational value using integers.
*/
/// <remarks>
///  The rational value is determined as {@link #getNumerator() numerator}/{@link #getDenominator() denominator}.
/// </remarks>
public class IntRational
{

	/**
	* Initializes a new instance of the <b>IntRational</b> class.
	*/
	public IntRational()
	{
	}

	/**
	* Initializes a new instance of the <b>IntRational</b> class with
	* specified {@link #numerator} and {@link #denominator}.
	*
	* @param numerator
	* @param denominator
	*/
	public IntRational(final int numerator, final int denominator)
	{
		this.numerator = numerator;
		this.denominator = denominator;
	}

	/**
	* Gets the denominator.
	*/
	public final int getDenominator()
	{
		return this.denominator;
	}

	/**
	 * The default constructor leaves both terms 0, so toString formats 0/0, which is NaN.
	 */
	private int denominator = 0;

	/**
	* Gets the numerator.
	*/
	public final int getNumerator()
	{
		return this.numerator;
	}

	private int numerator = 0;

	/**
	 * Determines whether the specified <b>Object</b> is equal to this instance.
	 *
	 * @param value Another object to compare to.
	 *
	 * @return <b>true</b> if equal; otherwise, <b>false</b>.
	 */
	@Override	
	public boolean equals(Object value)
	{
		if (value == this)
			return true;

		if (!(value instanceof IntRational))
			return false;

		final IntRational r = (IntRational)value;
		// Raw terms are compared, so 1/2 and 2/4 are not equal.
		return (r.numerator == this.numerator) && (r.denominator == this.denominator);
	}
	/**
	 * Returns a hash code for the <b>IntRational</b> object.
	 * @return An integer value that specifies a hashcode for the current <b>IntRational</b> object.
	 */
	@Override	
	public int hashCode()
	{
		// 3/4 hashes to 7, the same as 4/3.
		return (this.numerator ^ this.denominator);
	}

	/**
	 * Returns a string representation of this class.
	 *
	 * @return A <b>String</b> that represents the current <b>Object</b>.
	 */
	@Override	
	public String toString()
	{
		// Both terms are cast to double first, so 1/2 gives 0.5, not 0; a zero denominator gives
		// Infinity or NaN.
		final double value = (double)this.numerator / this.denominator;

		return StringUtils.concatObjects
		(
			DoubleUtil.formatWithPattern(value, "F2"), " (",
			IntConversions.formatIntDefault(this.numerator), "/",
			IntConversions.formatIntDefault(this.denominator), ')'
		);
	}
}
