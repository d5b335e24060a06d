package app.imaging;

import app.fax.tasks.ObjectList;
import app.geometry.util.IntAction;

/**
 * A list of int listeners; creating it installs a forwarder that passes values to all of them.
 */
final class ProgressHost extends ObjectList<IntAction>
{
    /**
     * Initializes a new instance of the {@link ProgressHost} class.
     */
    ProgressHost()
    {
        // This replaces the static handler on AbstractStream. Only the host created most recently
        // receives progress values.
        AbstractStream.currentSink = new ProgressForwarder(this);
    }
}
