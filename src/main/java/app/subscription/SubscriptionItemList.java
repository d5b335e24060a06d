/*
 * SynchronizedList of SubscriptionItem entries that putSubscriptionItems writes as XML in list
 * order.
 */
package app.subscription;

import app.collections.sync.SynchronizedList;

public final class SubscriptionItemList extends SynchronizedList<SubscriptionItem> {
}
