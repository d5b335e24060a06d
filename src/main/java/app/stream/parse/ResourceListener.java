/*
 * Adds onResource; StreamParser runs its resource pass only for these listeners.
 */
package app.stream.parse;

interface ResourceListener
        extends ParseListener
{
    void onResource(int id, byte[] data);
}
