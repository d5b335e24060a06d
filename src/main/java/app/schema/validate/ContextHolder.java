package app.schema.validate;

import java.util.HashMap;
import java.util.Map;

/**
 * Name table of a parse or validation session: every name goes through add, which hands back one
 * shared instance per distinct string, so names can be compared by reference.
 */
public class ContextHolder {
    private final Map<String, String> names = new HashMap<>();

    public String add(String name) {
        if (name == null) {
            return null;
        }
        synchronized (this.names) {
            String existing = this.names.putIfAbsent(name, name);
            return existing != null ? existing : name;
        }
    }
}
