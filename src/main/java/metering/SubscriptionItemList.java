/*
 * A list of the items that belong to one subscription.
 */
package metering;

import java.util.ArrayList;

final class SubscriptionItemList extends ArrayList<SubscriptionItem> {
}
