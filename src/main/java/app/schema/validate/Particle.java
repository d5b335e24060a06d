/*
 * Base type for schema content particles. It stores the declared minOccurs and maxOccurs as
 * Decimal values and uses two flag bits to record whether each was given explicitly.
 * computeEffectiveRange turns the declared values into the effective range, and derivation checks
 * and group totals read that range. Validation hooks default to doing nothing or returning false
 * or null, and subclasses override them. A single shared EmptyParticle stands for an empty
 * particle. Some Decimals are changed in place through copyInto, which is why cloning gives each
 * copy its own instances.
 */
package app.schema.validate;

import a.a.a.x5.b.a.array.Decimal;

import java.util.Iterator;

public abstract class Particle extends SchemaObject implements Cloneable {

	private static Particle emptyParticle;

	private int flags;
	/**
	 * Bit 1 marks an explicit minOccurs and bit 2 an explicit maxOccurs; the string getters return
	 * null when the bit is clear.
	 */
	private static final int FLAG_HAS_MIN_OCCURS = 1;
	private static final int FLAG_HAS_MAX_OCCURS = 2;

	boolean restricted;
	private Decimal maxOccurs;
	private Decimal minOccurs;
	// Cached properties
	private Decimal effectiveMin;
	private Decimal effectiveMax;

	int index;
	/**
	 * Starts at MinusOne, a sentinel meaning the group total has not been computed yet.
	 */
	private Decimal totalMaxOccurs;
	Particle enclosing;

	/**
	 * Defaults give an occurrence range of exactly 1..1 until setters or computeEffectiveRange
	 * change it.
	 */
	protected Particle() {
		maxOccurs = Decimal.One.copy58();
		minOccurs = Decimal.One.copy58();
		effectiveMin = Decimal.One.copy58();
		effectiveMax = Decimal.One.copy58();
		index = -1;
		totalMaxOccurs = Decimal.MinusOne.copy58();
	}

	/**
	 * Created on the first call and returned on every later one.
	 */
	static Particle getEmptyParticle() {
		if (emptyParticle == null) {
			emptyParticle = new EmptyParticle();
		}
		return emptyParticle;
	}

	void validateChildren(int i, TreeNode eventsIter, Item parent) {
	}

	void validateParticle(SchemaMap manager, TreeNode eventsIter, Item parent) {
	}

	void validateAttributes(SchemaMap manager, app.collections.ObjectArrayList attributes,
							TreeNode location, Item parent) {
	}

	/**
	 * Shared empty particle: it validates nothing, accepts every derivation, resolves to itself
	 * and subsumes only the empty particle.
	 */
	static final class EmptyParticle extends Particle {

		@Override
		final void validateChildren(int i, TreeNode eventsIter, Item parent) {
		}

		@Override
		final void validateParticle(SchemaMap manger, TreeNode eventsIter, Item parent) {
		}

		@Override
		final void validateAttributes(SchemaMap manager, app.collections.ObjectArrayList attributes, TreeNode location, Item parent) {
		}

		@Override
		final boolean checkDerivation(Particle other, TreeNode source, Item parent, boolean finiteRestrictionOffset) {
			return true;
		}

		@Override
		final Particle resolveParticle(boolean quiet) {
			return this;
		}

		@Override
		final boolean subsumes(Particle other) {
			return other == this || other == Particle.getEmptyParticle();
		}
	}

	/**
	 * Rejects negative or fractional values. A maxOccurs of 0 with no explicit minOccurs also sets
	 * minOccurs to 0, so a declaration of maxOccurs=0 alone gives the range 0..0.
	 */
	public void setMaxOccursValue(Decimal v) {
		if (Decimal.lessThan(v, Decimal.Zero) || Decimal.notEqual(v, Decimal.toWholeNumber(v)))
			throw new app.errors.xml.XmlSchemaException("The value for the 'maxOccurs' attribute must be xsd:nonNegativeInteger or 'unbounded'");

		v.copyInto(maxOccurs);
		if (Decimal.areEqual(maxOccurs, Decimal.Zero) &&
					(flags & FLAG_HAS_MIN_OCCURS) == 0) {
			Decimal.Zero.copyInto(minOccurs);
		}

		flags |= FLAG_HAS_MAX_OCCURS;
	}

	boolean checkDerivation(Particle base, TreeNode iterator, Item parent, boolean r) {
		return false;
	}

	/**
	 * Valid when this range lies inside the base range: the minimum must not be lower, and unless
	 * the base maximum is MaxValue, the maximum must not be higher. For example, base 1..5 against
	 * this 2..6 fails, while base 1..unbounded against 1..100 passes. An error is reported only
	 * when r is true.
	 */
	final boolean checkOccurrenceRange(Particle base, TreeNode iterator, boolean r) {
		boolean valid = true;
		if (Decimal.lessThan(effectiveMin.copy58(), base.effectiveMin.copy58()) ||
				(Decimal.notEqual(base.effectiveMax.copy58(), Decimal.MaxValue) &&
						 Decimal.greaterThan(effectiveMax.copy58(), base.effectiveMax.copy58()))) {
			valid = false;
			if (r)
				reportError(iterator,
						"Invalid derivation occurence range was found.");
		}
		return valid;
	}

	Particle resolveParticle(boolean parse) {
		return null;
	}

	public void setMinOccursValue(Decimal v) {
		if (Decimal.lessThan(v, Decimal.Zero) || Decimal.notEqual(v, Decimal.toWholeNumber(v)))
			throw new app.errors.xml.XmlSchemaException("The value for the 'minOccurs' attribute must be xsd:nonNegativeInteger");

		v.copyInto(minOccurs);
		flags |= FLAG_HAS_MIN_OCCURS;
	}

	boolean subsumes(Particle k) {
		return false;
	}

	/**
	 * Reports an error when min exceeds max, except when max is 0 and minOccurs was never given;
	 * in the error case the effective values are left unchanged. For example, min 2 with max 1 is
	 * reported.
	 */
	final void computeEffectiveRange(TreeNode parent) {
		if (Decimal.greaterThan(getMinOccurs(), getMaxOccurs()) &&
					(!Decimal.areEqual(getMaxOccurs(), Decimal.Zero) ||
							 getMinOccursString() != null)) {
			reportError(parent, "minOccurs must be less than or equal to maxOccurs");
		} else {
			// Compute effective range
			effectiveMax = ( 	"unbounded".equals(getMaxOccursString()) ? 
					Decimal.MaxValue : maxOccurs).copy58();
			// An effective maximum of zero forces the effective minimum to zero whatever minOccurs
			// holds.
			if (Decimal.areEqual(effectiveMax, Decimal.Zero)) {
				effectiveMin = Decimal.Zero.copy58();
			} else {
				effectiveMin = minOccurs.copy58();
			}
		}
	}

	/**
	 * Besides the shallow clone, the three Decimals that setters and getTotalOccurs change in
	 * place through copyInto are re-copied, so editing the clone cannot change the original. The
	 * effective Decimals are only ever reassigned, never changed in place.
	 */
	protected Object cloneParticle() {
		try {
			Particle p = (Particle) clone();
			p.maxOccurs = maxOccurs.copy58();
			p.minOccurs = minOccurs.copy58();
			p.totalMaxOccurs = totalMaxOccurs.copy58();
			return p;
		} catch (CloneNotSupportedException x) {
			throw new IllegalStateException(x);
		}
	}

	Decimal getMinCopy() {
		return effectiveMin.copy58();
	}

	final Decimal getEffectiveMin() {
		return effectiveMin.copy58();
	}

	final Decimal getEffectiveMax() {
		return effectiveMax.copy58();
	}

	final Particle copy() {
		return (Particle) cloneParticle();
	}

	final Decimal getTotalOccurs() {
		// Sum of getMinCopy() over the group's particles, cached once non-negative.
		if (Decimal.greaterThanOrEqual(totalMaxOccurs, Decimal.Zero)) {
			return totalMaxOccurs.copy58();
		}

		Decimal total = Decimal.Zero.copy58();

		for (Iterator e = (this instanceof GroupParticle ?
				((GroupParticle) this).getParticles() : ((CompositeParticle) this).getParticles()).iterator();
			 e.hasNext(); ) {
			Particle k = (Particle) e.next();
			total = Decimal.add(total, k.getMinCopy());
		}

		total.copyInto(totalMaxOccurs);
		return total;
	}

	public Decimal getMaxOccurs() {
		return maxOccurs.copy58();
	}

	public String getMaxOccursString() {
		if ((flags & FLAG_HAS_MAX_OCCURS) == 0)
			return null;

		// MaxValue is written back as "unbounded".
		return !Decimal.areEqual(maxOccurs, Decimal.MaxValue) ?
				Strings.formatDecimal(maxOccurs) : "unbounded";
	}

	public Decimal getMinOccurs() {
		return minOccurs.copy58();
	}

	public String getMinOccursString() {
		return (flags & FLAG_HAS_MIN_OCCURS) != 0 ?
					   Strings.formatDecimal(minOccurs) : null;
	}

	/**
	 * True once the effective minimum is zero, for example after minOccurs=0 or maxOccurs=0 have
	 * passed through computeEffectiveRange.
	 */
	final boolean isOptional() {
		return Decimal.areEqual(effectiveMin,
				Decimal.Zero) || Decimal.areEqual(getMinCopy(),
				Decimal.Zero);
	}

	public void setMaxOccurs(String value) {
		// Null resets maxOccurs to the default 1 and clears the explicit flag, so
		// getMaxOccursString returns null again.
		if (value == null) {
			Decimal.One.copyInto(maxOccurs);
			flags &= ~FLAG_HAS_MAX_OCCURS;
		} else {
			if ("unbounded".equals(value)) {
				Decimal.MaxValue.copyInto(maxOccurs);
			} else {
				maxOccurs = Strings.parseDecimal(value);
				if (Decimal.lessThan(maxOccurs, Decimal.Zero))
					throw new app.errors.xml.XmlSchemaException("The value for the 'maxOccurs' attribute must be xsd:nonNegativeInteger or 'unbounded'");
				if (Decimal.areEqual(maxOccurs,
						Decimal.Zero) && (flags & FLAG_HAS_MIN_OCCURS) == 0)
					Decimal.Zero.copyInto(minOccurs);
			}

			flags |= FLAG_HAS_MAX_OCCURS;
		}
	}

	public void setMinOccurs(String value) {
		// Null resets minOccurs to the default 1 and marks it as not given.
		if (value == null) {
			Decimal.One.copyInto(minOccurs);
			flags &= ~FLAG_HAS_MIN_OCCURS;
		} else {
			minOccurs = Strings.parseDecimal(value);
			if (Decimal.lessThan(minOccurs, Decimal.Zero))
				throw new app.errors.xml.XmlSchemaException("The value for the 'minOccurs' attribute must be xsd:nonNegativeInteger");
			flags |= FLAG_HAS_MIN_OCCURS;
		}
	}

	@Override
	final void copyInto(Particle k) {
		super.copyInto(k);
		// The target gets MaxValue when this particle is unbounded, and otherwise this particle's
		// effective maximum as both its declared and effective maximum.
		if ("unbounded".equals(getMaxOccursString())) {
			k.effectiveMax = Decimal.MaxValue.copy58();
			k.maxOccurs = Decimal.MaxValue.copy58();
		} else {
			k.effectiveMax = effectiveMax.copy58();
			k.maxOccurs = effectiveMax.copy58();
		}

		if (Decimal.areEqual(getMaxOccurs(), Decimal.Zero)) {
			k.effectiveMin = Decimal.Zero.copy58();
			k.minOccurs = Decimal.Zero.copy58();
		} else {
			k.effectiveMin = effectiveMin.copy58();
			k.minOccurs = effectiveMin.copy58();
		}

		// The explicit declared values are then reapplied through the string setters, which set
		// the target's flags and replace the declared min and max just copied, leaving the copied
		// effective range in place.
		if (getMinOccursString() != null)
			k.setMinOccurs(getMinOccursString());
		if (getMaxOccursString() != null)
			k.setMaxOccurs(getMaxOccursString());
		// do NOT copy enclosing or index
	}
}
