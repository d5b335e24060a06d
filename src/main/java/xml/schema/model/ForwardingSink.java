package xml.schema.model;

/**
 * Sink that forwards every item to the inner sink of its source.
 */

final class ForwardingSink extends Sink {

	private Source delegate;

	/**
	 * Creates a new ForwardingSink.
	 * @param outer the Source that contains the inner Sink.
	 */
	ForwardingSink(Source outer) {
		delegate = outer;
	}

	@Override
	public final void accept(Object item, ValidationEvent receiver) {
		// The inner sink is read on each call, so replacing it takes effect for later items.
		delegate.innerSink.accept(item, receiver);
	}
}
