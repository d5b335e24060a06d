/*
 * Creates one false condition when the context is built, and returns that same instance to every
 * condition made with the context.
 */
package xml.schema.model;

/**
 * Shared state of the conditions built together: the one false constant they compare against.
 */
class ConditionContext {

	private final Condition constantFalse = new Condition.FalseCondition(this);

	public Condition constantFalse() {
		return constantFalse;
	}
}
