/*
 * Short-valued record that adds only its record type code to ShortRecord.
 */
package io.records.draw;

import io.records.ShortRecord;

public final class SetClipRegion extends ShortRecord {

    public final int getRecordType() {
        return 0x12A;
    }

}
