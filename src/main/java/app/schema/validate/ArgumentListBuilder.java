/*
 * Forms an immutable singly linked chain of argument expressions built by prepending: new
 * ArgumentListBuilder(a, rest) puts a before rest. fillArguments walks the chain from this node
 * and appends every first, null ones included, so the chain a, b, c adds a, b, c in that order.
 */
package app.schema.validate;

import app.collections.ObjectArrayList;

/**
 * The arguments of a function call as a chain: one argument and the chain of those after it.
 */
final class ArgumentListBuilder {
	private final Expression first;
	private final ArgumentListBuilder rest;

	ArgumentListBuilder(Expression first) {
		this(first, null);
	}

	ArgumentListBuilder(Expression first, ArgumentListBuilder rest) {
		this.first = first;
		this.rest = rest;
	}

	/** The first argument, or null. */
	public Expression getFirst() {
		return first;
	}

	/** The arguments after the first, or null. */
	public ArgumentListBuilder getRest() {
		return rest;
	}

	/** Adds the arguments to the list in order. */
	public void fillArguments(ObjectArrayList list) {
		for (ArgumentListBuilder node = this; node != null; node = node.rest) {
			list.add(node.first);
		}
	}
}
