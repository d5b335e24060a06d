/*
 * Searches upward from a minimum for the first prime by trial division.
 */
package app.util.support.hashing.primes;

/** Prime numbers for sizing hash tables. */
public final class PrimeUtil {
    private PrimeUtil() {
    }

    /** Returns the smallest prime that is at least {@code min}. */
    public static int nextPrime(int min) {
        // Minimums below 2 start the search at 2, so nextPrime(0) is 2; nextPrime(14) tries 14, 15
        // and 16 and returns 17.
        for (int candidate = Math.max(min, 2); candidate < Integer.MAX_VALUE; candidate++) {
            if (isPrime(candidate)) {
                return candidate;
            }
        }
        // Reached only when no prime lies between the start and Integer.MAX_VALUE; min is then
        // returned unchanged.
        return min;
    }

    private static boolean isPrime(int n) {
        if (n < 2) {
            return false;
        }
        // Even numbers are settled here, so the loop below tests odd divisors only.
        if (n % 2 == 0) {
            return n == 2;
        }
        // d * d is computed in long so it cannot overflow near Integer.MAX_VALUE.
        for (int d = 3; (long) d * d <= n; d += 2) {
            if (n % d == 0) {
                return false;
            }
        }
        return true;
    }
}
