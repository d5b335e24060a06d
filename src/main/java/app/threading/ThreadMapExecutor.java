/*
 * Scheduled executor that, when finalized, interrupts every WorkerThread in its registry map and
 * empties the map before the superclass finalizer runs.
 */
package app.threading;

import java.util.HashMap;
import java.util.concurrent.ScheduledThreadPoolExecutor;

final class ThreadMapExecutor extends ScheduledThreadPoolExecutor {
    private HashMap<?, WorkerThread> registry = new HashMap<Object, WorkerThread>(1000);
    
    @Override
    protected final void finalize() {
        for (WorkerThread t: registry.values()) {
            t.interrupt();
        }
        
        registry.clear();
        super.finalize();
    }
    
	public ThreadMapExecutor(int corePoolSize) {
		super(corePoolSize);
	}
}
