/*
 * Wraps a parsed key/value collection and exposes the list stored under key 1230.
 */
package fenroro;

import app.collections.Attributes;
import a.a.a.x5.collections.GrowableList;

/**
 * Wraps a dictionary of values parsed from a compact font table.
 */
public class MetricsMap {

    private Attributes values = new Attributes();

    public MetricsMap(Attributes values) {
        this.values = values;
    }

    public final GrowableList<Double> getValueMap() {
        // The stored item is cast without checks and returned as stored.
        return (GrowableList) values.getItem(1230);
    }
}
