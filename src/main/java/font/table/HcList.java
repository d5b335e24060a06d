/*
 * ObjectList of BufferState with nothing added.
 */
package font.table;

import app.collections4.ObjectList;

final class HcList extends ObjectList<BufferState> {
    public HcList() {}
}
