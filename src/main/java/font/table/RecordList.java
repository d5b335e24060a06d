/*
 * An ObjectList of PathSink whose constructor is package-private, so only code in this package can
 * create one.
 */
package font.table;

import app.collections4.ObjectList;

public class RecordList extends ObjectList<PathSink> {
    RecordList() {
    }
}
