/*
 * Conditions over a literal: subclasses define bind and simplify, and and builds conjunctions.
 * Each condition belongs to one ConditionContext. and compares the operands with that context's
 * single false instance by reference, so the false shortcut works only between conditions of the
 * same context.
 */
package xml.schema.model;

/**
 * A condition over a literal: bind narrows it by a literal, simplify gives its reduced form.
 * Conditions of one context share that context's false constant, which callers compare by reference.
 */
abstract class Condition {

	private final ConditionContext context;

	protected Condition(ConditionContext ctx) {
		this.context = ctx;
	}

	public final ConditionContext getContext() {
		return context;
	}

	public abstract Condition bind(String literal);

	public abstract boolean isConstant();

	public abstract Condition simplify();

	// Conjunction of this and other; a false operand makes the whole false.
	public Condition and(Condition other) {
		ConditionContext ctx = getContext();
		// The shortcut tests only for the exact false instance; any other condition that always
		// fails is still wrapped in an AndCondition.
		if (this == ctx.constantFalse() || other == ctx.constantFalse())
			return ctx.constantFalse();
		return new AndCondition(ctx, this, other);
	}

	// Conjunction with this as the right operand.
	public Condition andWith(Condition other) {
		// The operands are swapped: a.andWith(b) builds b and a.
		return other.and(this);
	}

	/** The constant false condition: binds to itself and is constant. */
	static final class FalseCondition extends Condition {
		FalseCondition(ConditionContext ctx) {
			super(ctx);
		}

		@Override
		public Condition bind(String literal) {
			// Binding false to any literal stays false.
			return this;
		}

		@Override
		public boolean isConstant() {
			return true;
		}

		@Override
		public Condition simplify() {
			return this;
		}
	}
}
