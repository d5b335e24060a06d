/*
 * Adds no members, so it behaves exactly as the DefaultHolder it extends.
 */
package a.a.a.x5.b.a.records;

import a.a.a.x5.b.a.array.DefaultHolder;

public class RecordAdapter extends DefaultHolder {
}
