/*
 * Gives each thread a new ThreadFlag the first time it reads this thread-local.
 */
package app.threadflag;

final class ThreadFlagLocal extends ThreadLocal {
    @Override
	protected final Object initialValue() {
        return new ThreadFlag();
    }
}
