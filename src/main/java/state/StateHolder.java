/*
 * Exposes a ProgressTracker, which may be null; StateHelper checks for that.
 */
package state;

import app.progress.ProgressTracker;

public interface StateHolder {

    ProgressTracker getState();
}
