/*
 * Wraps a ProgressTracker created for a given length and adds the Source's settings to it as a
 * listener during construction. create returns null for a null source, and StateHelper treats a
 * null holder as a no-op.
 */
package state;

import app.progress.ProgressTracker;

public class StateWrapper implements StateHolder {

    private final ProgressTracker state;

    public static StateWrapper create(int size, Source holder) {
        return holder == null ? null : new StateWrapper(size, holder);
    }

    private StateWrapper(int length, Source holder) {
        state = ProgressTracker.create(length);
        state.addListener(holder.getSettings());
    }

    @Override
    public final ProgressTracker getState() {
        return state;
    }

}
