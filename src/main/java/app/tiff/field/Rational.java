package app.tiff.field;

import a.a.a.x5.b.a.array.DoubleUtil;
import a.a.a.x5.b.a.array.StringUtils;
import a.a.a.x5.b.a.array.UnsignedHelper;

/**
* Represents a rational value.
*/
/// <remarks>
///  The rational value is determined as {@link #getNumerator() numerator}/{@link #getDenominator() denominator}.
/// </remarks>
public class Rational
{
	/**
	* Initializes a new instance of the <b>Rational</b> class.
	*/
	public Rational()
	{
	}

	/**
	* Initializes a new instance of the <b>Rational</b> class with
	* specified numerator and a denominator of 1.
	*
	* @param numerator The numerator.
	*/
	public Rational(final long numerator)
	{
		this.numerator = numerator;
		this.denominator = 1;
	}

	/**
	* Initializes a new instance of the <b>Rational</b> class with
	* specified {@link #numerator} and {@link #denominator}.
	*
	* @param numerator
	* @param denominator
	*/
	public Rational(final long numerator, final long denominator)
	{
		this.numerator = numerator;
		this.denominator = denominator;
	}

	/**
	* Gets the denominator.
	*/
	public final long getDenominator()
	{
		return this.denominator;
	}

	private long denominator;

	/**
	* Gets the numerator.
	*/
	public final long getNumerator()
	{
		return this.numerator;
	}

	private long numerator;

	/**
	* Gets the value of numerator divided by denominator.
	*/
	public final double toDouble()
	{
		// A zero denominator gives Infinity or NaN here, not an exception; 3/4 gives 0.75.
		return (double)this.numerator / this.denominator;
	}

	/**
	 * Determines whether the specified <b>Object</b> is equal to this instance.
	 *
	 * @param obj Another object to compare to.
	 *
	 * @return <b>true</b> if equal; otherwise, <b>false</b>.
	 */
	@Override	
	public boolean equals(Object obj)
	{
		if (obj == this)
			return true;

		if (!(obj instanceof Rational))
			return false;

		final Rational right = (Rational)obj;
		// Raw terms are compared, so 1/2 and 2/4 are not equal.
		return (right.numerator == this.numerator) && (right.denominator == this.denominator);
	}

	/**
	 * Returns a hash code for the <b>Rational</b> object.
	 * @return An integer value that specifies a hashcode for the current <b>Rational</b> object.
	 */
	@Override	
	public int hashCode()
	{
		// XOR of the low 32 bits of each term; equal terms give equal hashes, and 3/4 hashes to 7.
		return (int)((this.numerator & 0xFFFFFFFFL) ^ (0xFFFFFFFFL & (this.denominator )));
	}

	/**
	 * Returns a string representation of this class.
	 *
	 * @return A <b>String</b> that represents the current <b>Object</b>.
	 */
	@Override	
	public String toString()
	{
		// Terms are printed as unsigned 64-bit values after the value formatted with F2, giving
		// the shape "<value> (3/4)".
		return StringUtils.concatObjects
		(
			DoubleUtil.formatWithPattern(this.toDouble(), "F2"), " (",
			UnsignedHelper.uint64ToString(this.numerator), "/",
			UnsignedHelper.uint64ToString(this.denominator), ')'
		);
	}
}
