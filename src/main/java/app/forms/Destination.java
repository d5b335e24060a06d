/*
 * Gives every Destination one shared registry list through a static accessor on the interface.
 */
package app.forms;

import java.util.ArrayList;
import java.util.List;

/**
 * Where a link, outline item or action leads: an explicit destination, a named reference or an
 * action (see {@link DestinationFactory}).
 */
public interface Destination {

    /** The destinations gathered while a document is laid out; cleared before links are rebuilt. */
    static Registry getInstance() {
        return Registry.INSTANCE;
    }

    final class Registry {
        /**
         * Created eagerly; the private constructor keeps this the only Registry instance.
         */
        static final Registry INSTANCE = new Registry();

        private final List<Destination> entries = new ArrayList<Destination>();

        private Registry() {
        }

        public List<Destination> getEntries() {
            // Returns the live list, not a copy, so callers add and clear entries on it directly.
            return entries;
        }
    }
}
