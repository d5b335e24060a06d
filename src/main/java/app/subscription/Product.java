/*
 * Holds a product's pricing plans in a list created with the object, so getPricingPlans does not
 * return null.
 */
package app.subscription;

public final class Product {
	private ProductPricingPlanList pricingPlans = new ProductPricingPlanList();

	public Product() {
	}

	/**
	 * Returns the pricing plans
	 */
	public final ProductPricingPlanList getPricingPlans() {
		return this.pricingPlans;
	}

}
