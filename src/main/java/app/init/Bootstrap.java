/*
 * Each initialize call overwrites the one static stage field, so only the latest value is kept.
 */
package app.init;

/**
 * One-time set-up step that ContextBase runs when its class loads. The stage that each caller
 * passes is remembered; the callers show no further work for it.
 */
public final class Bootstrap
{
    private static int stage;

    private Bootstrap()
    {
    }

    public static void initialize(int value)
    {
        stage = value;
    }
}
