package app.subscription;

/**
 * Holds the plan parsed from a ProductPricingPlan element. It stays null when that element is
 * absent.
 */
public final class SubscriptionPricingPlan {
	private ProductPricingPlan productPricingPlan;

	public SubscriptionPricingPlan() {
	}

	/** The pricing plan of the subscription. */
	public final void setProductPricingPlan(ProductPricingPlan productPricingPlan) {
		this.productPricingPlan = productPricingPlan;
	}

	/** The pricing plan of the subscription. */
	public final ProductPricingPlan getProductPricingPlan() {
		return productPricingPlan;
	}

}
