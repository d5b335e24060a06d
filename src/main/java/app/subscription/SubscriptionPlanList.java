/*
 * SynchronizedList of SubscriptionPlan entries built by getSubscriptionPlans, one per child of the
 * response root.
 */
package app.subscription;

import app.collections.sync.SynchronizedList;

public final class SubscriptionPlanList extends SynchronizedList<SubscriptionPlan> {
}
