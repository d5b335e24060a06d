/*
 * SynchronizedList of SubscriptionPricingPlan entries added for each element under
 * SubscriptionPricingPlans.
 */
package app.subscription;

import app.collections.sync.SynchronizedList;

public final class SubscriptionPricingPlanList extends SynchronizedList<SubscriptionPricingPlan> {
}
