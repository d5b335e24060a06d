package app.lib.core.runtime.base.system.transport;

/**
 * Marks a request or response type that can be handed on whole (HttpTransport, Route); it
 * declares no members.
 */
public interface Transportable {
}
