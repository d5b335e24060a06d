/*
 * Holds the caller's metrics map by reference and reads the list of doubles stored under integer
 * key 1230.
 */
package app.font;

import a.a.a.x5.collections.GrowableList;
import app.map.ObjectMap;

final class MetricsCache {
	
	private ObjectMap attributes = new ObjectMap();
	
	MetricsCache(ObjectMap metrics) {
		
		this.attributes = metrics;
	}
	
	final GrowableList<Double> getMetric() {
		
		return (GrowableList<Double>) this.attributes.get(Integer.valueOf(1230));
	}
}
