/*
 * Gives out one shared FlagCheck, a FlagHolder created when the class loads and returned on every
 * call.
 */
package font.table;

public final class DefaultProvider
{
    /**
     * Gets the shared FlagCheck instance.
     * @return The shared FlagCheck instance.
     */
    public static FlagCheck getInstance()
    {
        return instance;
    }

    // The shared instance of FlagCheck.
    private static FlagCheck instance = new FlagHolder();
}
