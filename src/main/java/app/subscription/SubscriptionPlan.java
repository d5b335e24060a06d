package app.subscription;

/**
 * One subscription read from the subscriptions response.
 */
public final class SubscriptionPlan {
	private long id;
	private String filteredStatus;
	/**
	 * This list is never replaced. The parser adds pricing plans through the getter, so it is
	 * never null.
	 */
	private SubscriptionPricingPlanList subscriptionPricingPlans = new SubscriptionPricingPlanList();

	public SubscriptionPlan() {
	}

	/** The id of the subscription. */
	public final long getId() {
		return id;
	}

	/** The pricing plans of the subscription. */
	public final SubscriptionPricingPlanList getSubscriptionPricingPlans() {
		return subscriptionPricingPlans;
	}

	/** The Status of the plan. */
	public final String getFilteredStatus() {
		return filteredStatus;
	}

	/** The Status of the plan. */
	public final void setFilteredStatus(String filteredStatus) {
		this.filteredStatus = filteredStatus;
	}

	/** The id of the subscription. */
	public final void setId(long id) {
		this.id = id;
	}

}
