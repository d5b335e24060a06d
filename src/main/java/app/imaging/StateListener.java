/*
 * Declares callbacks for an index change and for completion, on top of ByteSink.
 */
package app.imaging;

public interface StateListener extends ByteSink
{
    void onIndexChanged(int time);

    void onFinished();
}
