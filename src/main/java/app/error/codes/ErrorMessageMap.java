/*
 * A HashMap filled once by its package-private constructor; looking up a code with no entry gives
 * null from get.
 */
package app.error.codes;

import java.util.HashMap;

/**
 * The message table of ErrorMessages, keyed by system error code. It holds the codes this library
 * can report: ErrorState's last error is always 0 (ERROR_SUCCESS of the Windows system error
 * codes), so that is the one entry; any other code gets ErrorMessages' "Unknown error" text.
 */
final class ErrorMessageMap extends HashMap<Integer, String> {
    private static final long serialVersionUID = 1L;

    ErrorMessageMap() {
        put(0, "The operation completed successfully.");
    }
}
