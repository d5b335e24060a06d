/*
 * SynchronizedList of ProductPricingPlan entries that getProduct fills from the PricingPlans
 * element.
 */
package app.subscription;

import app.collections.sync.SynchronizedList;

public final class ProductPricingPlanList extends SynchronizedList<ProductPricingPlan> {
}
