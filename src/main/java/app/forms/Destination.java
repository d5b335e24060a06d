package app.forms;

/**
 * Where a link, outline item or action leads: an explicit destination, a named reference or an
 * action (see {@link DestinationFactory}).
 */
public interface Destination {
}
