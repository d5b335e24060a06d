/*
 * A LogSink.Handler subclass that adds nothing to what it inherits.
 */
package app.debug;

import app.logging.LogSink;

final class NullLevel extends LogSink.Handler {}
