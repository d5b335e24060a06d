/*
 * Holds static guard methods. The public fields are aliases of one instance made through the
 * private constructor, so calls through any of them reach the same static code.
 */
package app.convert;

/**
 * Contract checks: a precondition that fails is an argument error, any other check that fails is
 * an invalid state.
 */
public final class ProxySelector2 {
    /** The same checks, reached as an instance. */
    public static final ProxySelector2 checks = new ProxySelector2();

    /**
     * Check, Guard and Checks are the same object as checks.
     */
    public static final ProxySelector2 Check = checks;

    public static final ProxySelector2 Guard = checks;

    public static final ProxySelector2 Checks = checks;

    private ProxySelector2() {
    }

    /**
     * A true condition returns without doing anything; only a false one throws, using the caller's
     * message.
     */
    public static void require(boolean condition, String message) {
        if (!condition) {
            throw new ArgumentException(message);
        }
    }

    public static void check(boolean condition) {
        // Uses the fixed message Check failed. when the caller gives none.
        check(condition, "Check failed.");
    }

    public static void check(boolean condition, String message) {
        if (!condition) {
            throw new InvalidStateException(message);
        }
    }
}
