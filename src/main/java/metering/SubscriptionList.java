/*
 * A list of subscription objects.
 */
package metering;

import java.util.ArrayList;

final class SubscriptionList extends ArrayList<Subscription> {
}
