/*
 * Closes both console streams so each passes its leftover buffered text to the log.
 */
package app.util.support;

final class StreamCloser
	implements Runnable
{
		final public void run()
		{
			ConsoleStreams.out.close();
			ConsoleStreams.err.close();
		}
	}
