package metering;

/**
 * Subscription item.
 */
final class SubscriptionItem {
 /**
  * May be null, and MeterClient then restores pending usage instead of reporting it.
  */
 private PricingPlan plan;

 public final void setPlan(PricingPlan value) {
  this.plan = value;
 }

 /**
 * Gets pricing plan.
 */
 public final PricingPlan getPlan() {
  return this.plan;
 }
}
