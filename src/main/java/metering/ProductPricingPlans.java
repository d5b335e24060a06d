/*
 * Result of getProduct: the pricing plans parsed from a product response, starting as an empty
 * list.
 */
package metering;

final class ProductPricingPlans {

	public ProductPricingPlans() {
	}

	private PricingPlanList plans = new PricingPlanList();

	public final PricingPlanList getPlans() {
		return this.plans;
	}
}
