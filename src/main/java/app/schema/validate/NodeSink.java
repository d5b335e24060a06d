package app.schema.validate;

/**
 * Receiver that value handlers pass their results to.
 */
public interface NodeSink {
}
