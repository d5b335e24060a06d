/*
 * Immutable pair of an int states value and an optional context object, handed with a FieldWriter
 * to Describable.describe; the one-argument constructor leaves the context null.
 */
package app.lib.core.runtime.compat.system.description;

/**
 * The context a description is written for (the source or destination of the data, and an
 * optional caller-defined value).
 */
public final class FieldSpec {
	private final int states;
	private final Object context;

	public FieldSpec(int states) {
		this(states, null);
	}

	public FieldSpec(int states, Object context) {
		this.states = states;
		this.context = context;
	}

	public int getStates() {
		return this.states;
	}

	public Object getContext() {
		return this.context;
	}
}
