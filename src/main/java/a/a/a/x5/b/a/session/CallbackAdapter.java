package a.a.a.x5.b.a.session;
import app.convert.Awaitable;
import app.convert.Dispatcher;

import app.util.thread.Job;

final class CallbackAdapter
    extends Job {

    private Dispatcher target;

    CallbackAdapter(Dispatcher callback) {
        target = callback;
    }

    @Override
    public final void execute(Object response) {
        // Runtime exceptions from the callback are discarded so they never leave the job. Errors that
        // are not RuntimeExceptions still propagate.
        try {
            target.handle((Awaitable) response);
        } catch (RuntimeException ignored) {
        }
    }
}
