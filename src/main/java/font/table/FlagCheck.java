/*
 * Contract for a single boolean flag.
 */
package font.table;

public interface FlagCheck {
    /**
     * Returns True when this flag have True value
     */
    boolean isActive();
}
