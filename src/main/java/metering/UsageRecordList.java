/*
 * A list of usage records sent together in one update call.
 */
package metering;

import java.util.ArrayList;

final class UsageRecordList extends ArrayList<UsageRecord> {
}
